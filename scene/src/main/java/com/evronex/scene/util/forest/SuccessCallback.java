/*
 * Forest OnSuccess callback that only logs the request URL with the reply body as text; the reply
 * is neither parsed nor returned.
 */
package com.evronex.scene.util.forest;

import com.dtflys.forest.callback.OnSuccess;
import com.dtflys.forest.http.ForestRequest;
import com.dtflys.forest.http.ForestResponse;

import lombok.extern.slf4j.Slf4j;

/**
 * Logs the reply of a successful request.
 */
@Slf4j
public class SuccessCallback implements OnSuccess<String> {

    @Override
    public void onSuccess(String data, ForestRequest request, ForestResponse response) {
        log.info("request success, url:{}, result:{}", request.getUrl(), data);
    }
}
