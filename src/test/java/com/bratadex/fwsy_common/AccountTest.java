/*
 * Robolectric tests that drive the account screens the way a user would, using AppEnv helpers
 * against the test backend. Each test then checks the resulting toasts, started screens, stored
 * preferences and server records. Accounts are prepared directly through the server API with
 * register or loggedIn, and each test takes fresh numbers from newPhone so tests do not share
 * users. Resend countdowns are run out with idleFor on the main looper's virtual clock.
 */
package com.bratadex.fwsy_common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.bratadex.fwsy_common.ui.AgreementActivity;
import com.bratadex.fwsy_common.ui.LoginActivity;
import com.bratadex.fwsy_common.ui.MainActivity;
import com.bratadex.fwsy_common.ui.PwbLoginActivity;
import com.bratadex.fwsy_common.ui.RegisterActivity;
import com.bratadex.fwsy_common.ui.SetPwbActivity;
import com.bratadex.fwsy_common.ui.service.RegisterCodeTimerService;
import com.bratadex.fwsy_common.utils.PreferencesUtils;
import com.bratadex.fwsy_common.utils.RegisterCodeTimer;
import com.bratadex.fwsy_common.utils.StringToAscii;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Login, register, password screen, WeChat, set password and bind phone. */
public class AccountTest extends AppEnv {

    /** Asks for an SMS code on the screen and types it in. */
    private void smsCode(android.app.Activity a, String phone) {
        // Waiting for the success toast makes sure the send request has finished before the code
        // is read back from the server.
        type(a, R.id.ed_number, phone);
        tap(a.findViewById(R.id.bt_code));
        toast("发送成功");
        type(a, R.id.ed_code, server().smsCode(phone));
    }

    private static JsonObject passwordLogin(String phone, String password) throws Exception {
        // Posts the form the app sends for password login: loginType 0 and the MD5 of the
        // password. Returns the response's data object, which itself holds result and a nested
        // data.
        return call("/app/login", "accountNumber", phone, "loginType", "0", "pwd", StringToAscii.md5(password))
                .getAsJsonObject("data");
    }

    @Test
    public void smsCodeLogin() throws Exception {
        // A null password registers the account without one.
        String phone = newPhone(), id = register(phone, null);
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = c.get();
        smsCode(a, phone);
        Button send = a.findViewById(R.id.bt_code);
        // Right after sending, the code button is disabled and shows 60s.
        assertFalse(send.isEnabled());
        assertEquals("60s", send.getText().toString());
        // Taking the screen through background and back checks that the countdown survives it.
        c.pause().stop().restart().resume();
        // Sixty virtual seconds let the countdown finish, which re-enables the button with the
        // retry text.
        idleFor(60);
        assertTrue(send.isEnabled());
        assertEquals("重新获取", send.getText().toString());
        type(a, R.id.ed_code, server().smsCode(phone));
        tap(a.findViewById(R.id.cb_state));
        tap(a.findViewById(R.id.tv_login));
        // Login is refused with a prompt to slide until the slider has been dragged. After the
        // slide, the same tap goes through.
        toast("请滑动验证码");
        slide(a.findViewById(R.id.myCheckView));
        tap(a.findViewById(R.id.tv_login));
        started(MainActivity.class);
        // A successful login shows in preferences: userid holds the registered id and istate is
        // true.
        assertEquals(id, pref("userid"));
        assertTrue(PreferencesUtils.getBoolean(app, "istate", false));
    }

    @Test
    public void passwordLoginWithoutPasswordOffersToSetOne() throws Exception {
        String phone = newPhone();
        register(phone, null);
        LoginActivity a = launch(LoginActivity.class, null);
        // tv_state switches the screen to password mode, which retitles it and hides the code
        // field.
        tap(a.findViewById(R.id.tv_state));
        assertEquals("密码登录", text(a, R.id.tv_login_titile));
        assertEquals(View.GONE, a.findViewById(R.id.ed_code).getVisibility());
        type(a, R.id.ed_number, phone);
        type(a, R.id.ed_password, "abc12345");
        tap(a.findViewById(R.id.cb_state));
        slide(a.findViewById(R.id.myCheckView));
        tap(a.findViewById(R.id.tv_login));
        // An account without a password gets a toast and a dialog. Its positive button opens
        // SetPwbActivity with type 0 and the phone as accountNumber.
        toast("该账号未设置密码");
        tap(inDialog(R.id.tv_Positive));
        Intent set = started(SetPwbActivity.class);
        assertEquals(0, set.getIntExtra("type", -1));
        assertEquals(phone, set.getStringExtra("accountNumber"));
    }

    @Test
    public void registerWithCodeAndPassword() throws Exception {
        String phone = newPhone();
        RegisterActivity a = launch(RegisterActivity.class, null);
        smsCode(a, phone);
        // 1234567 has only digits, so the letters-and-digits rule rejects it; abc12345 mixes both
        // and passes.
        type(a, R.id.ed_pwb, "1234567");
        slide(a.findViewById(R.id.myCheckView));
        tap(a.findViewById(R.id.tv_register));
        toast("请输入7-13位字母、数字组合密码");
        type(a, R.id.ed_pwb, "abc12345");
        tap(a.findViewById(R.id.tv_register));
        toast("注册成功");
        started(MainActivity.class);
        // Logging in through the server with the new password proves it was stored, and the id
        // returned must match the one the app saved.
        JsonObject login = passwordLogin(phone, "abc12345");
        assertTrue(login.get("result").getAsBoolean());
        assertEquals(login.getAsJsonObject("data").get("id").getAsString(), pref("userid"));
    }

    @Test
    public void passwordScreenLogsIn() throws Exception {
        String phone = newPhone(), id = register(phone, "abc12345");
        PwbLoginActivity a = launch(PwbLoginActivity.class, null);
        tap(a.findViewById(R.id.tv_clause));
        // The clause link passes type as the string "0", not an int.
        assertEquals("0", started(AgreementActivity.class).getStringExtra("type"));
        type(a, R.id.ed_number, phone);
        type(a, R.id.ed_pwb, "abc12345");
        tap(a.findViewById(R.id.bt_login));
        // Login is refused until the terms checkbox is ticked.
        toast("请勾选条款协议");
        tap(a.findViewById(R.id.cb_state));
        tap(a.findViewById(R.id.bt_login));
        // This screen signals success by finishing itself.
        until("logged in", a::isFinishing);
        assertEquals(id, pref("userid"));
    }

    @Test
    public void weChatSignsUpThenLogsInAndItsCodeWorksOnce() throws Exception {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        tap(c.get().findViewById(R.id.im_wx));
        // WeChat sign-in also needs the terms ticked first.
        toast("请勾选条款协议");
        tap(c.get().findViewById(R.id.cb_state));
        // The code the app kept is saved here so it can be replayed at the end.
        String used = weChat(c, R.id.im_wx, "茶友");
        until("signed up", c.get()::isFinishing);
        String id = pref("userid");
        // The first sign-in creates an account whose nickname comes from the WeChat profile.
        assertEquals("茶友", call("/app/getInfo?id=" + id).getAsJsonObject("data").get("nickName").getAsString());
        // Clearing userid logs the app out, so the second WeChat sign-in on a new screen logs into
        // the same account and opens MainActivity.
        PreferencesUtils.putString(app, "userid", "");
        c = Robolectric.buildActivity(LoginActivity.class).setup();
        tap(c.get().findViewById(R.id.cb_state));
        weChat(c, R.id.im_wx, "茶友");
        started(MainActivity.class);
        assertEquals(id, pref("userid"));
        PreferencesUtils.putString(app, "userid", "");
        // The already used code is put back and LoginActivity is opened. The screen must stay open
        // and store no user, so a code cannot log in twice.
        Constants.WeXCode = used;
        LoginActivity replay = launch(LoginActivity.class, null);
        // settle lets the replay's network calls land before the checks.
        settle();
        assertFalse(replay.isFinishing());
        assertEquals("", pref("userid"));
    }

    @Test
    public void setPasswordThenItLogsIn() throws Exception {
        String phone = newPhone();
        // loggedIn stores a session first, and a successful password change must clear it.
        loggedIn(phone);
        ActivityController<SetPwbActivity> c = Robolectric.buildActivity(SetPwbActivity.class,
                new Intent().putExtra("type", 0).putExtra("accountNumber", phone)).setup();
        SetPwbActivity a = c.get();
        assertEquals("设置密码", text(a, R.id.setPeb_title));
        tap(a.findViewById(R.id.bt_code));
        toast("发送成功");
        // Going to the background and then waiting 60 virtual seconds must still re-enable the
        // code button.
        c.pause().stop().restart().resume();
        idleFor(60);
        assertTrue(a.findViewById(R.id.bt_code).isEnabled());
        type(a, R.id.ed_code, server().smsCode(phone));
        type(a, R.id.ed_secoid_pwb, "xyz98765");
        tap(a.findViewById(R.id.tv_pwb_commit));
        toast("密码修改成功");
        // After success the app returns to login with userid emptied, and the server accepts the
        // new password.
        started(LoginActivity.class);
        assertEquals("", pref("userid"));
        assertTrue(passwordLogin(phone, "xyz98765").get("result").getAsBoolean());
    }

    @Test
    public void codeTimerServiceStoppedEarlyEndsOnce() {
        List<Integer> what = new ArrayList<>();
        // The handler records the what code of each message the service's timer sends.
        RegisterCodeTimerService.setHandler(new Handler(Looper.getMainLooper(), m -> what.add(m.what)));
        // The service is created, started and destroyed at once, and 61 virtual seconds then pass.
        // Exactly one END_RUNNING may arrive, so stopping early must not also fire a later finish.
        Robolectric.buildService(RegisterCodeTimerService.class).create().startCommand(0, 1).destroy();
        idleFor(61);
        assertEquals(1, Collections.frequency(what, RegisterCodeTimer.END_RUNNING));
    }

    @Test
    public void bindAnotherPhone() throws Exception {
        String id = loggedIn(newPhone()), other = newPhone();
        // Type 1 turns the screen into phone binding.
        SetPwbActivity a = launch(SetPwbActivity.class, new Intent().putExtra("type", 1));
        assertEquals("账号绑定", text(a, R.id.setPeb_title));
        smsCode(a, other);
        tap(a.findViewById(R.id.tv_pwb_commit));
        toast("绑定成功");
        assertTrue(a.isFinishing());
        // The server's profile for the logged-in id must now have the other number as its
        // loginName.
        assertEquals(other, call("/app/getInfo?id=" + id).getAsJsonObject("data").get("loginName").getAsString());
    }
}
