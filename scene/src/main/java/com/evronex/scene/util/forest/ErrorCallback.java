/*
 * Forest OnError callback that only logs the request URL, the HTTP status and the exception
 * message; it does not rethrow.
 */
package com.evronex.scene.util.forest;

import com.dtflys.forest.callback.OnError;
import com.dtflys.forest.exceptions.ForestRuntimeException;
import com.dtflys.forest.http.ForestRequest;
import com.dtflys.forest.http.ForestResponse;

import lombok.extern.slf4j.Slf4j;

/**
 * Logs a failed request: an error status or no connection.
 */
@Slf4j
public class ErrorCallback implements OnError {

    @Override
    public void onError(ForestRuntimeException ex, ForestRequest request, ForestResponse response) {
        // response is null when no reply arrived, so the status is logged as null in that case.
        log.error("request failed, url:{}, status:{}, error:{}", request.getUrl(),
                response == null ? null : response.getStatusCode(), ex.getMessage());
    }
}
