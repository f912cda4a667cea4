package com.evronex.scene.util.forest;

import com.dtflys.forest.annotation.JSONBody;
import com.dtflys.forest.annotation.Post;
import com.dtflys.forest.annotation.Var;
import com.dtflys.forest.callback.OnError;
import com.dtflys.forest.callback.OnSuccess;

/**
 * A Forest HTTP client (bound from its annotations, like httpclient.MyClient). The outcome goes to
 * the callbacks; an error is handed to onError instead of being thrown.
 */
public interface HttpClient {

    /**
     * POSTs body as JSON to http://host:port + api (api starts with "/").
     */
    @Post(url = "http://${host}:${port}${api}", contentType = "application/json")
    void postJson(@Var("host") String host, @Var("port") int port, @Var("api") String api,
                  @JSONBody Object body, OnSuccess<String> onSuccess, OnError onError);
}
