/*
 * Checks the net layer by calling its parts directly rather than over a connection. A recorder
 * ApiCallback logs onSuccess, onFailure and onFinish in order, so each test compares the whole
 * sequence. onError is fed HttpExceptions built from retrofit error responses, and plain
 * IOExceptions. The Gson converter from AppClient's Retrofit is run on malformed bodies. The two
 * interceptors are driven through a proxy Chain that echoes the forwarded request. Network state,
 * for the rules that depend on it, is set through the connectivity shadow.
 */
package com.bratadex.fwsy_common.net;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bratadex.fwsy_common.bean.LoginBean;
import com.bratadex.fwsy_common.bean.NoticeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import rx.Observable;

/**
 * Rules of the net layer every server call goes through. Own sandbox (instrumentedPackages): MyApi.BASE_URL is
 * fixed when MyApi is first loaded, so reading it here must not fix it for the screen tests that point it at the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.bratadex.fwsy_common.net")
public class NetRulesTest {

    private static void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Online is a connected Wi-Fi network; offline is no active network at all.
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** An ApiCallback that writes down its calls. */
    private static ApiCallback<String> recorder(List<String> calls) {
        return new ApiCallback<String>() {
            @Override
            public void onFinish() {
                calls.add("finish");
            }

            @Override
            public void onSuccess(String model) {
                calls.add("success " + model);
            }

            @Override
            public void onFailure(String msg) {
                calls.add(msg);
            }
        };
    }

    private static List<String> onError(Throwable e) {
        List<String> calls = new ArrayList<>();
        recorder(calls).onError(e);
        return calls;
    }

    private static HttpException http(int code) {
        // retrofit2.Response.error builds a raw response whose message is "Response.error()",
        // which is where several expected failure strings below come from.
        return new HttpException(retrofit2.Response.error(code, ResponseBody.create(null, "{}")));
    }

    /** Runs the request through the interceptor; the returned response carries the request that was sent on. */
    private static Response intercept(Interceptor interceptor, Request request) throws IOException {
        return interceptor.intercept((Interceptor.Chain) Proxy.newProxyInstance(Interceptor.class.getClassLoader(),
                new Class<?>[] {Interceptor.Chain.class}, (self, m, args) -> m.getName().equals("request") ? request
                        : new Response.Builder().request((Request) args[0]).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .header("Pragma", "no-cache").build()));
    }

    @Test
    public void apiCallbackMapsErrorsToMessages() {
        network(true);
        // A 504 gives a fixed network-failure text, and 404 and 502 give the response message. A
        // 500 gives the HttpException message "HTTP 500 Response.error()". An IOException gives
        // its own message, and one without a message reports no failure at all. In every case here
        // onFinish comes last.
        assertEquals(asList("Network failure", "finish"), onError(http(504)));
        assertEquals(asList("Response.error()", "finish"), onError(http(404)));
        assertEquals(asList("Response.error()", "finish"), onError(http(502)));
        assertEquals(asList("HTTP 500 Response.error()", "finish"), onError(http(500)));
        assertEquals(asList("timeout", "finish"), onError(new IOException("timeout")));
        assertEquals(asList("finish"), onError(new IOException()));
        network(false);
        // Offline, an HTTP error is reported as a connectivity problem instead of with its own
        // message.
        assertEquals(asList("Check the network connection", "finish"), onError(http(404)));
    }

    @Test
    public void apiCallbackPassesResultsThenFinishes() {
        List<String> calls = new ArrayList<>();
        // A single item ends in onSuccess then onFinish, with no failure.
        Observable.just("m").subscribe(recorder(calls));
        assertEquals(asList("success m", "finish"), calls);
    }

    @Test
    public void gsonOfAppClientSkipsBrokenValues() throws IOException {
        network(true);
        // Wrong-typed values become defaults instead of failing the parse: code "x" reads as 0 and
        // an object for msg as null. The string type inside data does not stop result and msg from
        // loading.
        LoginBean login = AppClient.getRetrofit().<LoginBean>responseBodyConverter(LoginBean.class, new Annotation[0])
                .convert(ResponseBody.create(null, "{\"code\":\"x\",\"msg\":{\"a\":1},\"data\":{\"result\":true,\"type\":\"y\",\"msg\":\"m\"}}"));
        assertEquals(0, login.getCode());
        assertNull(login.getMsg());
        assertTrue(login.getData().isResult());
        assertEquals("m", login.getData().getMsg());

        // A string where data expects an object still yields code 200 and a non-null data.
        login = AppClient.getRetrofit().<LoginBean>responseBodyConverter(LoginBean.class, new Annotation[0])
                .convert(ResponseBody.create(null, "{\"code\":200,\"data\":\"oops\"}"));
        assertEquals(200, login.getCode());
        assertNotNull(login.getData()); // a new, empty User
        assertFalse(login.getData().isResult());

        NoticeBean notices = AppClient.getRetrofit().<NoticeBean>responseBodyConverter(NoticeBean.class, new Annotation[0])
                .convert(ResponseBody.create(null, "{\"data\":[{\"noticeTitle\":\"a\"},7,{\"noticeTitle\":\"b\"}]}"));
        // The number inside the list keeps its slot as an entry with no title, so later entries
        // keep their positions: 3 entries, with "b" at index 2.
        assertEquals(3, notices.getData().size());
        assertNull(notices.getData().get(1).getNoticeTitle());
        assertEquals("b", notices.getData().get(2).getNoticeTitle());
    }

    @Test
    public void baseUrlInterceptorMovesUrlNameRequestsToBaseUrl() throws IOException {
        Request request = new Request.Builder().url("http://old.example:81/api/x?a=1")
                .addHeader("url_name", "x").addHeader("url_name", "y").addHeader("k", "v").build();
        Request sent = intercept(new BaseUrlInterceptor(), request).request();
        HttpUrl base = HttpUrl.parse(MyApi.BASE_URL);
        // Scheme, host and port come from BASE_URL, while the path /api/x and the query a=1 are
        // kept. Every url_name header is dropped and other headers pass through.
        assertEquals(base.newBuilder().encodedPath("/api/x").query("a=1").build(), sent.url());
        assertEquals(asList(), sent.headers("url_name"));
        assertEquals("v", sent.header("k"));

        request = new Request.Builder().url("http://old.example:81/api/x").build();
        // Without url_name the interceptor forwards the very same request object.
        assertSame(request, intercept(new BaseUrlInterceptor(), request).request());
    }

    @Test
    public void cacheInterceptorAllowsStaleAnswersOnlyOffline() throws IOException {
        Request request = new Request.Builder().url("http://old.example/api/x").build();
        network(true);
        Response online = intercept(AppClient.REWRITE_CACHE_CONTROL_INTERCEPTOR, request);
        assertSame(request, online.request());
        assertEquals("public ,max-age=0", online.header("Cache-Control"));
        assertNull(online.header("Pragma"));

        network(false);
        Response offline = intercept(AppClient.REWRITE_CACHE_CONTROL_INTERCEPTOR, request);
        // Offline, the request is rewritten to accept a cached answer up to 365*24*3600 =
        // 31,536,000 seconds stale, and the response's Cache-Control is replaced as shown.
        assertEquals(365 * 24 * 3600, offline.request().cacheControl().maxStaleSeconds());
        assertEquals("public, only-if-xcached, max-stale=2419200", offline.header("Cache-Control"));
        assertNull(offline.header("Pragma"));
    }
}
