/*
 * Holds the URL prefixes that ShiroConfig binds to JWT filters. getFilterPattern returns only the
 * four prefixes guarded by the user filter, leaving out the manager, agent and app prefixes.
 */
package com.evronex.web.constant;

import java.util.ArrayList;
import java.util.List;

public class FilterConstant {
    public static final String FILTER_USER_URL = "/service/user";
    public static final String FILTER_SCENE_URL = "/service/scene/edit";
    public static final String FILTER_DEVICE_URL = "/service/device";
    public static final String FILTER_PAY_URL = "/service/order/scanPay";
    public static final String FILTER_MANAGER_URL = "/service/manager";
    public static final String FILTER_AGENT_URL = "/service/agent";
    public static final String FILTER_APP_URL = "/service/app";

    /**
     * Builds a new list on each call, so callers may change it.
     */
    public static List<String> getFilterPattern() {
        List<String> arr = new ArrayList<>();
        arr.add(FILTER_USER_URL);
        arr.add(FILTER_SCENE_URL);
        arr.add(FILTER_DEVICE_URL);
        arr.add(FILTER_PAY_URL);
        return arr;
    }
}
