/*
 * Round-trips a user through SSOLoginHelper.login and loginCheck against an in-memory
 * SSOLoginStore.
 */
package com.evronex.web.user;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.test.util.ReflectionTestUtils;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SSOLoginHelperTest {

    @Test
    void loginCheckFindsTheUserOfItsToken() {
        Map<String, SSOUser> users = new HashMap<>();
        // Keeps users in a map keyed by user name and ignores loginType, token and time, so only
        // the lookup by name is exercised.
        SSOLoginStore store = new SSOLoginStore() {
            @Override
            public void put(String loginType, String userName, String token, Integer time, SSOUser ssoUser) {
                users.put(userName, ssoUser);
            }

            @Override
            public SSOUser get(String userName) {
                return users.get(userName);
            }
        };
        SSOLoginHelper helper = new SSOLoginHelper();
        // Sets the field by its name, so renaming ssoLoginStore in SSOLoginHelper breaks this
        // test.
        ReflectionTestUtils.setField(helper, "ssoLoginStore", store);
        SSOUser user = new SSOUser();
        user.setId(7L);
        user.setUserName("alice");
        // Equality comes from Lombok's @Data, which compares id and userName.
        assertEquals(user, helper.loginCheck(helper.login(user)));
    }
}
