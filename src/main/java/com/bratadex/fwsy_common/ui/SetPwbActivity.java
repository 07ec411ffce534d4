/*
 * Screen that either sets a new password using an SMS code or binds a phone number to the stored
 * user, depending on the integer "type" extra (0 or 1). initView attaches a shared text watcher to
 * the code and password fields, and initData sets up the fields for the chosen mode and creates
 * the resend timer. onClick checks the input and passes it to the presenter, which answers through
 * the sendSMS, updatePassword and bindPhone callbacks. Those callbacks show toasts and, on
 * success, either return to login or close the screen. The watcher, onClick and initData all
 * branch on the same type field.
 */
package com.bratadex.fwsy_common.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.base.BaseMvpActivity;
import com.bratadex.fwsy_common.bean.BindBean;
import com.bratadex.fwsy_common.bean.LoginBean;
import com.bratadex.fwsy_common.presenter.SetPwbPresenter;
import com.bratadex.fwsy_common.utils.PreferencesUtils;
import com.bratadex.fwsy_common.utils.RegisterCodeTimer;
import com.bratadex.fwsy_common.utils.StringToAscii;
import com.bratadex.fwsy_common.utils.ToastUtils;
import com.bratadex.fwsy_common.view.SetPwbView;

import java.util.HashMap;

/**
 * 设置密码
 */
public class SetPwbActivity extends BaseMvpActivity<SetPwbPresenter> implements SetPwbView, View.OnClickListener {
    @BindView(R.id.pwb_toolbar)
    Toolbar pwb_toolbar;
    @BindView(R.id.ed_number)
    EditText ed_number;
    @BindView(R.id.ed_code)
    EditText ed_code;
    @BindView(R.id.ed_secoid_pwb)
    EditText ed_secoid_pwb;
    @BindView(R.id.bt_code)
    Button bt_code;
    @BindView(R.id.tv_pwb_commit)
    TextView tv_pwb_commit;
    @BindView(R.id.setPeb_title)
    TextView setPeb_title;
    @BindView(R.id.im_delete)
    ImageView im_delete;
    @BindView(R.id.im_pwb_delete)
    ImageView im_pwb_delete;
    @BindView(R.id.im_code_delete)
    ImageView im_code_delete;
    @BindView(R.id.view_line)
    View view_line;
    /**
     * Runs the 60-second wait before another code can be requested. It is created in initData and
     * cancelled in onDestroy.
     */
    private RegisterCodeTimer mCodeTimer;
    /**
     * Mode taken from the intent: 0 sets a password and 1 binds a phone. Any other value leaves
     * the default layout, and both onClick's commit branch and the watcher then do nothing.
     */
    private int type;
    /**
     * Filled in only in mode 0.
     */
    private String accountNumber;

    @Override
    protected int getLayout() {
        return R.layout.activity_setpwd;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        pwb_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The number field is not watched here. initData adds the watcher to it only when the
        // field is editable.
        ed_code.addTextChangedListener(watcher);
        ed_secoid_pwb.addTextChangedListener(watcher);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra defaults to 0, which is the password mode.
        type = intent.getIntExtra("type", 0);
        if (type == 0) {
            accountNumber = intent.getStringExtra("accountNumber");
            setPeb_title.setText("设置密码");
            im_delete.setVisibility(View.GONE);
            ed_number.setText(accountNumber);
            // A prefilled number is locked against editing. An empty or missing one leaves the
            // field editable so the user can type a number.
            ed_number.setFocusable(TextUtils.isEmpty(accountNumber));
            ed_number.setFocusableInTouchMode(TextUtils.isEmpty(accountNumber));
            if (TextUtils.isEmpty(accountNumber)) {
                ed_number.addTextChangedListener(watcher);
            }
        } else if (type == 1) {
            setPeb_title.setText("账号绑定");
            // Binding needs no password, so the password field and its divider are hidden, and the
            // mode-1 commit check skips the password.
            ed_secoid_pwb.setVisibility(View.GONE);
            ed_number.addTextChangedListener(watcher);
            view_line.setVisibility(View.GONE);
        }
        // 60 000 ms in total with 1 000 ms ticks. mCodeHandler below handles the IN_RUNNING and
        // END_RUNNING messages the timer sends.
        mCodeTimer = new RegisterCodeTimer(60 * 1000, 1000, mCodeHandler);
        bt_code.setOnClickListener(this);
        tv_pwb_commit.setOnClickListener(this);

    }

    @Override
    protected SetPwbPresenter createPresenter() {
        return new SetPwbPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_code:
                String s = ed_number.getText().toString();
                // Only the phone format is checked here. Invalid input returns before any request
                // is made or the button changes.
                if (!StringToAscii.isMobile(s)) {
                    ToastUtils.showToast("手机号码不合法");
                    return;
                }
                mvpPresenter.sendSMS(s);
                // The button is disabled and greyed before the server replies. Only an END_RUNNING
                // message turns it back on, so even after sendSMSEorr it stays off until the
                // countdown ends.
                bt_code.setEnabled(false);
                bt_code.setBackgroundResource(R.drawable.shape_auth_code03);
                bt_code.setTextColor(getResources().getColor(R.color.color_b5b5b5));
                mCodeTimer.start();
                break;

            case R.id.tv_pwb_commit:
                String code = ed_code.getText().toString();
                String pwd = ed_secoid_pwb.getText().toString();
                String number = ed_number.getText().toString();

                if (type == 0) {
                    if (TextUtils.isEmpty(pwd)) {
                        ToastUtils.showToast("请输入7-13位字母、数字组合密码");
                        return;
                    }
                    // The pattern accepts 7 to 13 letters or digits that are neither all digits
                    // nor all letters. For example, "abc1234" passes, while "1234567", "abcdefg"
                    // and "abc12" fail.
                    if (!pwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{7,13}$")) {
                        ToastUtils.showToast("请输入7-13位字母、数字组合密码");
                        return;
                    }

                    // The number and code are checked after the password, so an empty or badly
                    // formed password is reported first.
                    if (TextUtils.isEmpty(code)||TextUtils.isEmpty(number)){
                        ToastUtils.showToast("请输入手机号码或者验证码");
                        return;
                    }

                    // The map carries the digest from StringToAscii.md5, not the typed password.
                    String md5Pwd = StringToAscii.md5(pwd);
                    HashMap<String, Object> params = new HashMap<>();
                    String userId = PreferencesUtils.getString(this, "userid", "0");
                    params.put("accountNumber", number);
                    // An empty stored id is sent as 0. A value that is not a number makes
                    // Long.valueOf throw NumberFormatException.
                    params.put("id", Long.valueOf(TextUtils.isEmpty(userId) ? "0" : userId));
                    params.put("code", code);
                    params.put("pwd", md5Pwd);
                    mvpPresenter.updatePassword(params);
                } else if (type == 1) {
                    String userId = PreferencesUtils.getString(this, "userid", "0");

                    // Binding checks only that the number and code are non-empty. The phone format
                    // is checked only when a code is requested.
                    if (TextUtils.isEmpty(code)||TextUtils.isEmpty(number)){
                        ToastUtils.showToast("请输入手机号码或验证码");
                        return;
                    }

                    mvpPresenter.bindPhone(number,code,Long.valueOf(userId),47281108034781184L);
                }
                break;
        }
    }

    /**
     * One watcher serves every field, so each change re-reads all three fields and recomputes the
     * delete icons and the commit background. It changes only the look; onClick still validates on
     * commit.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String number = ed_number.getText().toString();
            String code = ed_code.getText().toString();
            String pwd = ed_secoid_pwb.getText().toString();
            // Mode 0 never shows im_delete, which initData hides.
            if (type == 0) {
                if (TextUtils.isEmpty(code)) {
                    im_code_delete.setVisibility(View.GONE);
                } else {
                    im_code_delete.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(pwd)) {
                    im_pwb_delete.setVisibility(View.GONE);
                } else {
                    im_pwb_delete.setVisibility(View.VISIBLE);
                }

                // The commit background becomes ahpae_comfirm only when the number, code and
                // password are all non-empty. A locked, prefilled number counts as filled.
                if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(pwd)) {
                    tv_pwb_commit.setBackground(getResources().getDrawable(R.drawable.ahpae_comfirm));
                } else {
                    tv_pwb_commit.setBackground(getResources().getDrawable(R.drawable.ahpae_down));
                }
            } else if (type == 1) {
                if (TextUtils.isEmpty(number)) {
                    im_delete.setVisibility(View.GONE);
                } else {
                    im_delete.setVisibility(View.VISIBLE);
                }
                if (TextUtils.isEmpty(code)) {
                    im_code_delete.setVisibility(View.GONE);
                } else {
                    im_code_delete.setVisibility(View.VISIBLE);
                }

                // Mode 1 ignores the hidden password field.
                if (!TextUtils.isEmpty(number) && !TextUtils.isEmpty(code)) {
                    tv_pwb_commit.setBackground(getResources().getDrawable(R.drawable.ahpae_comfirm));
                } else {
                    tv_pwb_commit.setBackground(getResources().getDrawable(R.drawable.ahpae_down));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it no longer sends messages to mCodeHandler once the screen is
        // gone.
        if (mCodeTimer != null) {
            mCodeTimer.cancel();
        }
    }

    /**
     * Built with the no-argument constructor while the activity is created, so it handles messages
     * on the main thread and may update views.
     */
    Handler mCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RegisterCodeTimer.IN_RUNNING) {
                // Each tick's label is whatever text the timer puts in msg.obj.
                bt_code.setText(msg.obj.toString());
            } else if (msg.what == RegisterCodeTimer.END_RUNNING) {
                bt_code.setEnabled(true);
                bt_code.setBackgroundResource(R.drawable.shape_auth_code);
                bt_code.setTextColor(getResources().getColor(R.color.color_db4633));
                bt_code.setText(msg.obj.toString());
            }
        }
    };

    @Override
    public void sendSMSSucces(LoginBean mLoginBean) {
        // Any code other than 200 shows a generic failure text instead of the server message.
        if (mLoginBean.getCode()==200){
            ToastUtils.showToast("发送成功");
        } else {
            ToastUtils.showToast("发送失败");
        }
    }

    @Override
    public void sendSMSEorr(String eorrMsg) {
        ToastUtils.showToast("网络错误");
    }

    @Override
    public void updatePasswordSucces(LoginBean mLoginBean) {
        if (mLoginBean.getCode()==200) {
            ToastUtils.showToast("密码修改成功");
            // A successful change logs the user out: istate becomes false and userid and avatar
            // are emptied before LoginActivity is started.
            PreferencesUtils.putBoolean(this,"istate",false);
            PreferencesUtils.putString(this,"userid","");
            PreferencesUtils.putString(this,"avatar","");
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            ToastUtils.showToast(mLoginBean.getMsg());
        }
    }

    @Override
    public void updatePasswordEorr(String msg) {
        ToastUtils.showToast("网络错误");
    }

    @Override
    public void bindPhoneSucces(BindBean mBindBean) {
        if (mBindBean.getCode()==200){
            BindBean.Data data = mBindBean.getData();
            // The screen closes only when data.isResult() is true. Otherwise it stays open with
            // the server's src text shown, so the user can try again.
            boolean isconst = data.isResult();
            ToastUtils.showToast(data.getSrc());
            if (isconst){
                finish();
            }
        } else {
            ToastUtils.showToast(mBindBean.getMsg());
        }
    }

    @Override
    public void bindPhoneEorr(String eorrMsg) {
        ToastUtils.showToast("网络错误");
    }

    public void delete_Ckick(View view){
        ed_number.setText("");
    }
    /**
     * Clearing a field fires its text watcher, if one is attached, which then hides the matching
     * delete icon and resets the commit background.
     */
    public void delete_codeCkick(View view){
        ed_code.setText("");
    }
    public void delete_pwb_Ckick(View view){
        ed_secoid_pwb.setText("");
    }

}
