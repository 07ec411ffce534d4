/*
 * Covers app start: the splash screen's first-run consent dialog, its countdown to the main
 * screen, and what the main screen shows on launch, which is an update dialog followed by a notice
 * dialog. The tests share preference state through PreferencesUtils. Accepting consent writes
 * isFirst false, and the later-run test sets it false itself to skip the dialog. The update test
 * follows the download from the enqueued DownloadManager request, through
 * DownloadService.complete, to the install intent. The notice tests check both the dialog and the
 * notice list screen.
 */
package com.bratadex.fwsy_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bratadex.fwsy_common.host.DownloadService;
import com.bratadex.fwsy_common.ui.AgreementActivity;
import com.bratadex.fwsy_common.ui.MainActivity;
import com.bratadex.fwsy_common.ui.NoticeActivity;
import com.bratadex.fwsy_common.ui.NoticeDetailActivity;
import com.bratadex.fwsy_common.ui.SplashAcivity;
import com.bratadex.fwsy_common.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/** Splash and consent, version check, notices. */
public class StartAndMainTest extends AppEnv {

    @Test
    public void firstRunAsksConsentThenCountsDownToMain() {
        SplashAcivity s = launch(SplashAcivity.class, null);
        TextView body = (TextView) inDialog(R.id.tv_body);
        // The consent text carries clickable spans: the first opens the service agreement (type
        // "0") and the second the privacy policy (type "1").
        ClickableSpan[] links = ((Spanned) body.getText()).getSpans(0, body.length(), ClickableSpan.class);
        links[0].onClick(body);
        assertEquals("0", started(AgreementActivity.class).getStringExtra("type"));
        links[1].onClick(body);
        assertEquals("1", started(AgreementActivity.class).getStringExtra("type"));
        tap(inDialog(R.id.tv_ok));
        // getBoolean defaults to true here, so false proves that accepting stored the flag.
        assertFalse(PreferencesUtils.getBoolean(app, "isFirst", true));
        until("countdown", () -> text(s, R.id.start).startsWith("跳过 "));
        // Four idle seconds let the countdown finish, which starts the main screen and finishes
        // the splash.
        idleFor(4);
        started(MainActivity.class);
        assertTrue(s.isFinishing());
    }

    @Test
    public void refusingConsentCloses() {
        SplashAcivity s = launch(SplashAcivity.class, null);
        tap(inDialog(R.id.tv_no));
        assertTrue(s.isFinishing());
        // Refusing leaves isFirst true or unset, so the dialog shows again on the next start.
        assertTrue(PreferencesUtils.getBoolean(app, "isFirst", true));
    }

    @Test
    public void laterRunsSkipTheCountdownOnTapAndLeavingStopsIt() {
        PreferencesUtils.putBoolean(app, "isFirst", false);
        // This splash runs through its whole lifecycle at once. If destroying did not stop its
        // countdown, the five idle seconds below would start the main screen.
        Robolectric.buildActivity(SplashAcivity.class).setup().pause().stop().destroy();
        idleFor(5);
        assertNull(shadowOf(app).getNextStartedActivity());
        SplashAcivity s = launch(SplashAcivity.class, null);
        // Tapping the countdown label skips the wait.
        tap(s.findViewById(R.id.start));
        started(MainActivity.class);
        assertTrue(s.isFinishing());
    }

    @Test
    public void newerVersionOffersTheApkDownload() {
        launch(MainActivity.class, null);
        View update = inDialog(R.id.tv_update);
        // The update dialog's title names the newer version, 1.1, that the server reports.
        assertEquals("版本更新-1.1", ((TextView) update.getRootView().findViewById(R.id.tv_title)).getText().toString());
        tap(update);
        toast("开始下载");
        Cursor c = ((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        assertTrue(c.moveToFirst());
        // The download request points at the APK path on the test server's base URL.
        assertEquals(server().baseUrl() + "/files/app.apk", c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
        assertTrue(DownloadService.complete(app));
        toast("下载完成");
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ausee.apk");
        Intent[] install = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so the lambda keeps the latest
        // one in install[0] and stops at the ACTION_VIEW intent.
        until("installer", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_VIEW.equals(install[0].getAction()));
        // The installer gets a content URI from the app's FileProvider authority for ausee.apk in
        // the external downloads directory, with the APK MIME type.
        assertEquals(FileProvider.getUriForFile(app, "com.bratadex.fwsy_common.fileprovider", apk), install[0].getData());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void laterShowsTheNoticesWithTheirDetails() {
        launch(MainActivity.class, null);
        // Declining the update moves on to the latest notice.
        tap(inDialog(R.id.tv_no_update));
        View details = inDialog(R.id.tv_notice_details);
        assertEquals("系统升级通知", ((TextView) details.getRootView().findViewById(R.id.tv_title)).getText().toString());
        tap(details);
        // The detail screen is launched with the intent the dialog started, so it shows that
        // notice's data.
        NoticeDetailActivity d = launch(NoticeDetailActivity.class, started(NoticeDetailActivity.class));
        assertEquals("系统升级通知", text(d, R.id.tv_name));
        assertEquals("发布时间：2024-05-20 09:30:00", text(d, R.id.tv_created_time));
        assertTrue(shadowOf(d.<WebView>findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("系统升级"));
    }

    @Test
    public void noticeListOpensANotice() {
        NoticeActivity n = launch(NoticeActivity.class, null);
        // The list rows sit inside the first child of the rectangles container.
        ViewGroup rows = (ViewGroup) ((ViewGroup) n.findViewById(R.id.rectangles)).getChildAt(0);
        until("two notices", () -> rows.getChildCount() == 2);
        // Calls the list's error callback directly, which must show the toast and the offline
        // panel.
        n.selectNoticeListEorr("Network failure");
        toast("Network failure");
        assertEquals(View.VISIBLE, n.findViewById(R.id.rl_wifi).getVisibility());
        tap(n.findViewById(R.id.tv_rnew));
        // After retry the list is visible again and holds more rows than the two loaded first.
        until("the list again", () -> n.findViewById(R.id.rectangles).getVisibility() == View.VISIBLE && rows.getChildCount() > 2);
        tap(rows.getChildAt(1).findViewById(R.id.rl_notice));
        // The second row's detail intent carries that notice in the "info" extra.
        assertTrue(started(NoticeDetailActivity.class).getStringExtra("info").contains("新品上市"));
    }
}
