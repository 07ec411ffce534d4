/*
 * Exercises the user profile screen against a fresh logged-in account in each test. open() creates
 * a new phone number, logs it in, builds the screen and waits until the number shows. It also
 * keeps the phone, the user id and the activity controller in fields that info() and the WeChat
 * helper use afterwards. The avatar tests go through the action sheet and answer the permission
 * requests and the picked or shot pictures by hand. They then confirm through the server's getInfo
 * that the new avatar URL was stored. The logout and account-cancellation tests check the cleared
 * user id preference.
 */
package com.bratadex.fwsy_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratadex.fwsy_common.ui.EditActivity;
import com.bratadex.fwsy_common.ui.LoginActivity;
import com.bratadex.fwsy_common.ui.SetPwbActivity;
import com.bratadex.fwsy_common.wxapi.UserActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The user screen. */
public class UserScreenTest extends AppEnv {
    /**
     * Both are set by open(); id is what info() queries.
     */
    private String phone, id;
    /**
     * Kept so that tests can pass the controller to weChat.
     */
    private ActivityController<UserActivity> screen;

    private UserActivity open() throws Exception {
        phone = newPhone();
        id = loggedIn(phone);
        screen = Robolectric.buildActivity(UserActivity.class).setup();
        UserActivity u = screen.get();
        // Waits until the shown phone number matches the logged-in one before any test acts on the
        // screen.
        until("user info", () -> phone.equals(text(u, R.id.tv_iphone_number)));
        return u;
    }

    private JsonObject info() throws Exception {
        // Asks the server for the stored record of the logged-in id.
        return call("/app/getInfo?id=" + id);
    }

    /** Taps a row of the action sheet the avatar opens, and returns the request it makes. */
    private IntentForResult avatarFrom(UserActivity u, String row) {
        tap(u.findViewById(R.id.im_avtor));
        ViewGroup rows = (ViewGroup) inDialog(R.id.ll_sheet_items);
        // Every row whose label equals row is tapped. If none matches, nothing is started and the
        // result below is null.
        for (int k = 0; k < rows.getChildCount(); k++) {
            if (((TextView) rows.getChildAt(k)).getText().toString().equals(row)) tap(rows.getChildAt(k));
        }
        // The returned request may be a permission request rather than a picker, as the album test
        // shows by answering its code through onRequestPermissionsResult.
        return shadowOf(u).getNextStartedActivityForResult();
    }

    private void uploaded() throws Exception {
        toast("修改成功");
        // Success means the stored avatar now points under the server's uploaded-files path.
        assertTrue(info().getAsJsonObject("data").get("avatar").getAsString().startsWith(server().baseUrl() + "/files/up"));
    }

    private static void copyPicture(File to) throws Exception {
        // REPLACE_EXISTING lets the copy overwrite a file that already exists, such as the one
        // createTempFile just made.
        Files.copy(UserScreenTest.class.getResourceAsStream("/files/product1.png"), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @Test
    public void showsTheUserAndEditsTheNickname() throws Exception {
        UserActivity u = open();
        assertEquals("未绑定", text(u, R.id.tv_wechat));
        tap(u.findViewById(R.id.ll_edit));
        IntentForResult edit = shadowOf(u).getNextStartedActivityForResult();
        // The edit screen is started for result with request code 100, and saving sets result code
        // 100 as well.
        assertEquals(100, edit.requestCode);
        EditActivity e = launch(EditActivity.class, edit.intent);
        type(e, R.id.ed_nickname, "茶友小王");
        tap(e.findViewById(R.id.tv_save));
        assertEquals(100, shadowOf(e).getResultCode());
        // Robolectric does not pass results between activities by itself, so the edit screen's
        // result is handed to the user screen here.
        shadowOf(u).receiveResult(edit.intent, 100, shadowOf(e).getResultIntent());
        toast("修改成功");
        until("new nickname", () -> "茶友小王".equals(text(u, R.id.tv_nice)));
    }

    @Test
    public void avatarFromTheAlbum() throws Exception {
        UserActivity u = open();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(321, avatarFrom(u, "从相册选择").requestCode);
        // 321 is the code the permission request used. A denial opens the dialog saying storage
        // access is off.
        u.onRequestPermissionsResult(321, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("存储权限已关闭", ((TextView) inDialog(R.id.tv_title)).getText().toString());
        // Granting in the shadow as well as in the callback lets the screen's own permission check
        // pass.
        shadowOf(app).grantPermissions(storage);
        u.onRequestPermissionsResult(321, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        IntentForResult pick = shadowOf(u).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = File.createTempFile("avatar", ".png");
        copyPicture(picture);
        // The picked picture comes back as a file URI, which the screen uploads.
        shadowOf(u).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        uploaded();
    }

    @Test
    public void avatarFromTheCamera() throws Exception {
        // Mounted storage and a resolvable ACTION_IMAGE_CAPTURE activity are set up so that the
        // camera path can start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "android";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        UserActivity u = open();
        // Without the camera permission, the tap only asks for it with code 1 and starts no
        // camera, as the null on the next line confirms.
        assertEquals(1, avatarFrom(u, "拍照").requestCode);
        assertNull(shadowOf(u).getNextStartedActivityForResult());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        IntentForResult shot = avatarFrom(u, "拍照");
        // With the permission granted, the camera intent uses code 22 and names its output file in
        // EXTRA_OUTPUT.
        assertEquals(22, shot.requestCode);
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written where the camera would write it: the external pictures directory,
        // under the URI's last path segment.
        copyPicture(new File(u.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()));
        // The camera result carries no data, so the screen must read the file it named.
        shadowOf(u).receiveResult(shot.intent, Activity.RESULT_OK, null);
        uploaded();
    }

    @Test
    public void rowsOpenPasswordPhoneAndWeChat() throws Exception {
        UserActivity u = open();
        tap(u.findViewById(R.id.rl_setpwd));
        Intent set = started(SetPwbActivity.class);
        // Type 0 sets the password for the shown phone number, and type 1 binds a phone.
        assertEquals(0, set.getIntExtra("type", -1));
        assertEquals(phone, set.getStringExtra("accountNumber"));
        tap(u.findViewById(R.id.rl_bind_iphne));
        assertEquals(1, started(SetPwbActivity.class).getIntExtra("type", -1));
        // weChat with null leaves the account unbound, and with a name it binds.
        weChat(screen, R.id.rl_bind_wechat, null);
        assertEquals("未绑定", text(u, R.id.tv_wechat));
        weChat(screen, R.id.rl_bind_wechat, "另一位");
        until("WeChat bound", () -> "已绑定".equals(text(u, R.id.tv_wechat)));
    }

    @Test
    public void logOut() throws Exception {
        UserActivity u = open();
        tap(u.findViewById(R.id.tv_outlogin));
        tap(inDialog(R.id.tv_ok));
        started(LoginActivity.class);
        assertTrue(u.isFinishing());
        // Logging out clears the stored user id to an empty string.
        assertEquals("", pref("userid"));
    }

    @Test
    public void cancelTheAccount() throws Exception {
        UserActivity u = open();
        tap(u.findViewById(R.id.rl_cancellogin));
        tap(inDialog(R.id.tv_ok));
        toast("注销成功");
        started(LoginActivity.class);
        assertEquals("", pref("userid"));
        // After cancellation the server answers getInfo for the old id with code 500.
        assertEquals(500, info().get("code").getAsInt());
    }
}
