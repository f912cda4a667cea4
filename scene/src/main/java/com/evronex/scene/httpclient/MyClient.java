/*
 * Forest HTTP client. downloadFile fetches url and saves the body as filename under dir, returning
 * that File. get calls url with a query string and maps the reply to ResultData.
 */
package com.evronex.scene.httpclient;

import com.dtflys.forest.annotation.Get;
import com.dtflys.forest.annotation.Var;
import com.dtflys.forest.extensions.DownloadFile;
import com.evronex.web.response.ResultData;

import java.io.File;

public interface MyClient {
    /**
     * 下载文件接口
     * @param url 文件地址
     * @param dir 本地文件存储目录
     * @param filename 本地文件名
     * @return  返回下载文件对象
     */
    @Get(
            url = "{url}"
    )
    @DownloadFile(dir = "{dir}",filename = "{filename}")
    File downloadFile(
            @Var("url")String url,
            @Var("dir") String dir,
            @Var("filename") String filename);

    /**
     * params is placed verbatim after "?", so callers pass a ready query string such as a=1&b=2.
     */
    @Get(url="${url}?${params}")
    ResultData get(@Var("url")String url, @Var("params") String params);
}
