/*
 * Builds one shared Retrofit instance backed by one OkHttpClient, both created lazily on first use
 * and kept in static fields. Requests pass through the interceptors in the order they are added:
 * logging, then the base URL rewrite, then the cache-control rewrite. Responses are stored in a 10
 * MB disk cache, and cookies are kept through shared preferences. Gson parsing is wrapped by a
 * factory that turns malformed values into null or empty objects instead of failing the whole
 * response.
 */
package com.bratadex.fwsy_common.net;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.socks.library.KLog;
import com.bratadex.fwsy_common.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppClient{
    /**
     * Set only by getRetrofit, which returns this same instance on every later call.
     */
    public static Retrofit mRetrofit;
    private static OkHttpClient okHttpClient;
    private static ClearableCookieJar cookieJar;

    /**
     *    缓存过期时间（秒）
     */
    private static final long CACHE_STALE_SEC = 60 * 60 * 24 * 28;
    /**
     * 查询网络的Cache-Control设置头部
     */
    private static final String CACHE_CONTROL_NETWORK = "max-age=" + 0;
    /**
     * 无网络时使用的Cache-Control设置头部
     */
    private static final String CACHE_CONTROL_CACHE = "public, only-if-xcached, max-stale=" + CACHE_STALE_SEC;

    /**
     * Before sending, an offline request is allowed to accept cached responses up to 365 days
     * stale. After the response returns, its headers are rewritten according to connectivity at
     * that moment, which is checked a second time.
     */
    static Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            okhttp3.CacheControl.Builder cacheBuilder = new okhttp3.CacheControl.Builder();
            cacheBuilder.maxAge(0, TimeUnit.SECONDS);
            cacheBuilder.maxStale(365, TimeUnit.DAYS);
            okhttp3.CacheControl cacheControl = cacheBuilder.build();

            okhttp3.Request request = chain.request();
            if (!MyApplication.isNetworkAvailable(MyApplication.getContext())) {
                request = request.newBuilder()
                        .cacheControl(cacheControl)
                        .build();
            }
            okhttp3.Response originalResponse = chain.proceed(request);
            if (MyApplication.isNetworkAvailable(MyApplication.getContext())) {
                return originalResponse.newBuilder()
                        .removeHeader("Pragma") //清除头信息
                        .header("Cookie","JSESSIONID=")
                        .header("Cache-Control", "public ," + CACHE_CONTROL_NETWORK)
                        .build();
            } else {
                return originalResponse.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", CACHE_CONTROL_CACHE)
                        .build();
            }
        }
    };

    /**
     * The first call builds Retrofit with MyApi.BASE_URL, the Gson instance wrapped by
     * SafeTypeAdapterFactory, RxJava Observable support and the shared client.
     */
    public static Retrofit getRetrofit() {
        if (mRetrofit == null) {

            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new SafeTypeAdapterFactory())
                    .create();
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(MyApi.BASE_URL)
                    //解析方法
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    //支持RxJava
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(getOkHttpClient())
                    .build();
        }

        return mRetrofit;
    }

    /**
     * Creates a new jar on each call and replaces the field. It pairs an in-memory SetCookieCache
     * with SharedPrefsCookiePersistor, so cookies survive app restarts; getOkHttpClient calls it
     * once, when the client is built.
     */
    public static ClearableCookieJar getcooKieJar() {
        cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(MyApplication.getContext()));
        return cookieJar;
    }

    private static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(new BaseInterceptor());//打印请求信息
            builder.addInterceptor(new BaseUrlInterceptor());//根据header中的url_name重定向url

            //设置缓存
            File httpCacheDirectory = new File(MyApplication.getContext().getExternalCacheDir(), "res");
            // 10 * 1024 * 1024 = 10,485,760 bytes of disk cache, under a res folder in the
            // external cache directory.
            builder.cache(new Cache(httpCacheDirectory, 10 * 1024 * 1024));
            builder.addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR);//设置缓存的Cache-Control头部
            // 添加Cookie 持久化（PersistentCookieJar）

            okHttpClient = builder
                    .cookieJar(getcooKieJar())
                    .build();
        }

        return okHttpClient;
    }

    /**
     * Logs each request, its elapsed time, its headers and its full body. Because reading the body
     * consumes it, the response is rebuilt with a new body holding the same content and media
     * type.
     */
    private static class BaseInterceptor implements okhttp3.Interceptor {

        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request=chain.request();

            long startTime=System.nanoTime();
            Response response=chain.proceed(request);
            MediaType mediaType=response.body().contentType();
            // string() reads the whole body into memory and consumes it, which is why a
            // replacement body is created below.
            String content=response.body().string();
            KLog.i(chain.request().toString());
            // Elapsed nanoseconds divided by 1e6 gives milliseconds; for example, 12,345,678 ns
            // prints as 12.3ms.
            KLog.i(String.format(Locale.getDefault(), "Received response for %s in %.1fms%n%s",response.request().url(), (double) (System.nanoTime() - startTime) / 1e6d, response.headers()));
            KLog.i(content);
            KLog.json(content);
            if (response.body()==null){
                return response;
            }else {
                ResponseBody responseBody=ResponseBody.create(mediaType,content);
                return response.newBuilder().body(responseBody).build();
            }
        }
    }

    /**
     * Wraps the adapter Gson would otherwise use for every type, so a bad value yields null or an
     * empty object instead of aborting parsing of the whole response.
     */
    private static class SafeTypeAdapterFactory implements TypeAdapterFactory {

        @Override
        public <T> TypeAdapter<T> create(Gson gson, final TypeToken<T> type) {

            // getDelegateAdapter returns the next adapter after this factory, so the wrapper never
            // calls itself.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);

            return new TypeAdapter<T>() {

                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    // If writing fails with an IOException, null is written in place of the value.
                    try {
                        delegate.write(out, value);
                    } catch (IOException e) {
                        delegate.write(out, null);
                    }

                }

                @Override
                public T read(JsonReader in) throws IOException {
                    // On an IOException or IllegalStateException, the current JSON value is
                    // skipped and null is returned.
                    try {
                        return delegate.read(in);
                    } catch (IOException e) {
                        in.skipValue();
                    } catch (IllegalStateException e) {
                        in.skipValue();
                    } catch (JsonSyntaxException e) {
                        in.skipValue();
                        // After a JsonSyntaxException, only a plain Class gets a fresh instance
                        // from its no-arg constructor. For example, a bean becomes an empty
                        // object, while a generic type such as List<String> is not a Class and
                        // yields null; a failed construction also yields null.
                        if (type.getType() instanceof Class) {
                            try {
                                return ((Class<T>) type.getType()).newInstance();
                            } catch (Exception e1) {
                                return null;
                            }
                        }
                    }
                    return null;
                }
            };
        }
    }
}
