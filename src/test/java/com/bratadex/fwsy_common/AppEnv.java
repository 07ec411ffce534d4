package com.bratadex.fwsy_common;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratadex.fwsy_common.host.Console;
import com.bratadex.fwsy_common.host.RealTagTechnology;
import com.bratadex.fwsy_common.host.WeChatApp;
import com.bratadex.fwsy_common.server.BackendServer;
import com.bratadex.fwsy_common.server.WeChatApi;
import com.bratadex.fwsy_common.utils.PreferencesUtils;
import com.bratadex.fwsy_common.utils.StringToAscii;
import com.bratadex.fwsy_common.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Base of the screen tests: the backend stand-in in this class loader (Robolectric sandbox), the app pointed at it,
 * and the moves of a user (tap, type, slide, wait for a screen, a dialog or a toast).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTagTechnology.class, Console.PhoneGeocoder.class})
public abstract class AppEnv {
    private static BackendServer server;
    private static WeChatApi weChatApi;
    private static long phone = 13800000000L;
    protected Application app;

    /** Starts the backend and WeChat API stand-ins once per class loader; MyApi reads app.baseUrl when it is first loaded. */
    protected static BackendServer server() {
        if (server == null) {
            server = BackendServer.start(0);
            weChatApi = WeChatApi.start();
        }
        System.setProperty("app.baseUrl", server.baseUrl());
        System.setProperty("app.uploadUrl", server.baseUrl() + "/file/upload");
        System.setProperty("app.wechatApiUrl", weChatApi.baseUrl());
        return server;
    }

    @Before
    public void startEnv() {
        server();
        Constants.WeXCode = "";
        app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
    }

    /** Lets the network calls still under way land, so nothing reaches the next test. */
    @After
    public void settle() throws InterruptedException {
        long quiet = System.currentTimeMillis(), end = quiet + 10000;
        while (System.currentTimeMillis() - quiet < 200 && System.currentTimeMillis() < end) {
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if ((t.getName().startsWith("Rx") || t.getName().startsWith("OkHttp")) && t.getState() == Thread.State.RUNNABLE) {
                    quiet = System.currentTimeMillis();
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static String newPhone() {
        return String.valueOf(++phone);
    }

    /** Pumps the main looper (with short real pauses for the io threads) until the condition holds, 10 s at most. */
    protected static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void idleFor(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The next activity the app starts of that class (others started before it are passed over). */
    protected Intent started(Class<? extends Activity> type) {
        Intent[] found = new Intent[1];
        until(type.getSimpleName() + " started", () -> {
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Taps the view that asks WeChat (installed now) for a sign-in, answers as that WeChat user (null: cancels), lets
     * WXEntryActivity take the answer and brings the screen back; returns the code the app keeps.
     */
    protected String weChat(ActivityController<? extends Activity> screen, int id, String nickname) throws Exception {
        WeChatApp wechat = new WeChatApp(app, weChatApi);
        tap(screen.get().findViewById(id));
        until("WeChat asked", () -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            return i != null && wechat.receive(i);
        });
        assertTrue(nickname == null ? wechat.deny() : wechat.allow(nickname));
        WXEntryActivity entry = launch(WXEntryActivity.class, started(WXEntryActivity.class));
        assertTrue(entry.isFinishing());
        String code = Constants.WeXCode;
        screen.pause().stop().restart().resume();
        return code;
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Drags the slide-to-verify bar from its left end to its right end. */
    protected static void slide(View v) {
        long down = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 1}, {MotionEvent.ACTION_MOVE, v.getWidth() / 2}, {MotionEvent.ACTION_MOVE, v.getWidth()}, {MotionEvent.ACTION_UP, v.getWidth()}}) {
            MotionEvent m = MotionEvent.obtain(down, SystemClock.uptimeMillis(), e[0], e[1], y, 0);
            v.dispatchTouchEvent(m);
            m.recycle();
        }
    }

    /** The view with that id in the newest showing dialog that has one, once one shows. */
    protected static View inDialog(int id) {
        View[] found = new View[1];
        until("a dialog with " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id), () -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            for (int k = shown.size() - 1; k >= 0; k--) {
                if (shown.get(k).isShowing() && (found[0] = shown.get(k).findViewById(id)) != null) return true;
            }
            return false;
        });
        return found[0];
    }

    protected static void toast(String text) {
        until("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected String pref(String key) {
        return PreferencesUtils.getString(app, key, null);
    }

    /** A call to the backend stand-in as the app makes it: GET with a query, or POST with a form (k, v, k, v...). */
    protected static JsonObject call(String path, String... form) throws Exception {
        Request.Builder r = new Request.Builder().url(server().baseUrl() + path);
        if (form.length > 0) {
            FormBody.Builder b = new FormBody.Builder();
            for (int i = 0; i < form.length; i += 2) b.add(form[i], form[i + 1]);
            r.post(b.build());
        }
        return JsonParser.parseString(new OkHttpClient().newCall(r.build()).execute().body().string()).getAsJsonObject();
    }

    /** Registers a phone user (with that password, or none) through the server's API; returns its id. */
    protected static String register(String phone, String password) throws Exception {
        call("/app/sendSMS?accountNumber=" + phone);
        JsonObject r = call("/app/register", "openId", phone, "openSrc", "phone", "code", server().smsCode(phone),
                "password", password == null ? "" : StringToAscii.md5(password), "customerId", "47281108034781184");
        return r.getAsJsonObject("data").getAsJsonObject("data").get("id").getAsString();
    }

    /** A registered phone user, logged in as the app records it. */
    protected String loggedIn(String phone) throws Exception {
        String id = register(phone, "abc12345");
        PreferencesUtils.putString(app, "userid", id);
        PreferencesUtils.putBoolean(app, "istate", true);
        return id;
    }
}
