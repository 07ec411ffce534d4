/*
 * Drives the app's secondary screens through the AppEnv helpers and checks what each screen shows
 * or starts. One test walks every row of the main screen's popup menu. Others cover the about,
 * agreement, help and official-account screens, the double back press on the main screen, and the
 * countdown service. The service's static handler is swapped for a recorder and reset at the end.
 * Network state is set through the Robolectric connectivity shadow before the launches and again
 * before the retries.
 */
package com.bratadex.fwsy_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.bratadex.fwsy_common.ui.AboutActivity;
import com.bratadex.fwsy_common.ui.AgreementActivity;
import com.bratadex.fwsy_common.ui.HelpActivity;
import com.bratadex.fwsy_common.ui.MainActivity;
import com.bratadex.fwsy_common.ui.NoticeActivity;
import com.bratadex.fwsy_common.ui.WeChatActivity;
import com.bratadex.fwsy_common.ui.service.RegisterCodeTimerService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

/** Menu, about, agreement, help, official account, leaving; the countdown service. */
public class OtherScreensTest extends AppEnv {

    @Test
    public void menuOpensEveryScreen() {
        MainActivity m = launch(MainActivity.class, null);
        tap(m.findViewById(R.id.iv_pop));
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // Each row holds the menu item id, the screen it must start, and the "type" extra expected
        // on that intent. Null means no extra, since getStringExtra returns null then. Both
        // agreement rows open the same screen and differ only by type "0" or "1".
        Object[][] rows = {{R.id.ll_notice, NoticeActivity.class, null}, {R.id.ll_about, AboutActivity.class, null},
                {R.id.ll_agreement, AgreementActivity.class, "0"}, {R.id.ll_privacy, AgreementActivity.class, "1"},
                {R.id.ll_help, HelpActivity.class, null}, {R.id.ll_attention, WeChatActivity.class, null}};
        for (Object[] row : rows) {
            // The loop reuses the one popup captured above for all six rows.
            tap(menu.getContentView().findViewById((Integer) row[0]));
            @SuppressWarnings("unchecked")
            Intent i = started((Class<? extends Activity>) row[1]);
            assertEquals(row[2], i.getStringExtra("type"));
        }
    }

    @Test
    public void aboutShowsTheVersionAndFindsTheNewerOne() {
        AboutActivity a = launch(AboutActivity.class, null);
        assertEquals("放心验", text(a, R.id.tv_name));
        assertEquals("版本 1.0", text(a, R.id.tv_version));
        tap(a.findViewById(R.id.rl_update));
        toast("发现新版本 1.1");
    }

    @Test
    public void agreementAndPrivacyDocuments() {
        AgreementActivity service = launch(AgreementActivity.class, new Intent().putExtra("type", "0"));
        AgreementActivity privacy = launch(AgreementActivity.class, new Intent().putExtra("type", "1"));
        assertEquals("用户服务协议", text(service, R.id.tv_title));
        assertEquals("隐私政策", text(privacy, R.id.tv_title));
        assertFalse(text(privacy, R.id.tv_body).isEmpty());
        // The two types must give different body text, not just different titles.
        assertFalse(text(service, R.id.tv_body).equals(text(privacy, R.id.tv_body)));
    }

    @Test
    public void helpAndOfficialAccountWaitForTheNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means both screens see no connection when they launch.
        shadowOf(cm).setActiveNetworkInfo(null);
        HelpActivity h = launch(HelpActivity.class, null);
        WeChatActivity w = launch(WeChatActivity.class, null);
        assertEquals(View.VISIBLE, h.findViewById(R.id.rl_wifi).getVisibility());
        assertEquals(View.GONE, w.findViewById(R.id.ll_body).getVisibility());
        tap(h.findViewById(R.id.tv_rnew));
        // Retrying while still offline must show the network error toast.
        toast("网络异常，请检测后重试");
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Once a connected Wi-Fi network is set, each retry reloads its screen: help hides its
        // offline panel and the official-account screen shows its body.
        tap(h.findViewById(R.id.tv_rnew));
        tap(w.findViewById(R.id.tv_rnew));
        assertEquals(View.GONE, h.findViewById(R.id.rl_wifi).getVisibility());
        assertEquals(View.VISIBLE, w.findViewById(R.id.ll_body).getVisibility());
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity m = launch(MainActivity.class, null);
        // No time passes between the two presses, so the second lands right after the first.
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        toast("再按一次退出");
        assertFalse(m.isFinishing());
        m.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(m.isFinishing());
    }

    @Test
    public void countdownServiceTicksEverySecond() throws Exception {
        // getServiceInfo throws if the service is not declared in the manifest, so this also
        // checks the declaration.
        assertEquals(RegisterCodeTimerService.class.getName(),
                app.getPackageManager().getServiceInfo(new ComponentName(app, RegisterCodeTimerService.class), 0).name);
        List<String> got = new ArrayList<>();
        // The service reports through a static handler, and this recorder stores each message as
        // "what obj".
        RegisterCodeTimerService.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what + " " + msg.obj);
            }
        });
        // startCommand(0, 1) passes no flags and start id 1.
        ServiceController<RegisterCodeTimerService> s = Robolectric.buildService(RegisterCodeTimerService.class).create().startCommand(0, 1);
        idleFor(1);
        // After one idle second two ticks have arrived: message 1001 with "60s", then "59s".
        assertEquals("[1001 60s, 1001 59s]", got.toString());
        idleFor(60);
        // Sixty more seconds run the count out, and the last message is 1002 with the reset text.
        assertEquals("1002 重新获取", got.get(got.size() - 1));
        s.destroy();
        // The handler is static, so it is cleared here to keep this test's recorder from receiving
        // messages in later tests.
        RegisterCodeTimerService.setHandler(null);
    }
}
