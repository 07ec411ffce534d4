/*
 * Rewrites the scheme, host and port of any request carrying a url_name header to those of
 * MyApi.BASE_URL, keeping the path and query. It strips that header before sending, and other
 * requests pass through unchanged. Only the header's presence matters; its value is never read.
 */
package com.bratadex.fwsy_common.net;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BaseUrlInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request oldRequest = chain.request();  //获取原始的originalRequest
        //获得url信息
        HttpUrl oldHttpUrl = oldRequest.url();
        //获取原始的请求
        Request.Builder builder = oldRequest.newBuilder();

        //获取请求头
        List<String> urlnameList = oldRequest.headers("url_name");
        if (urlnameList != null && urlnameList.size() > 0) {
            //删除原有配置中的值
            builder.removeHeader("url_name");
            //获取baseurl
            HttpUrl baseUrl = HttpUrl.parse(MyApi.BASE_URL);
            //重建新的HttpUrl
            HttpUrl newHttpUrl = oldHttpUrl.newBuilder()
                    .scheme(baseUrl.scheme())
                    .host(baseUrl.host())
                    .port(baseUrl.port())
                    .build();
            // Logs the rewritten URL before sending it.
            Log.d("url",newHttpUrl.url().toString());
            //重建这个request，通过builder.url(newFullUrl).build()；
            //然后返回一个response至此结束修改
            return chain.proceed(builder.url(newHttpUrl).build());
        }
        return chain.proceed(oldRequest);
    }
}
