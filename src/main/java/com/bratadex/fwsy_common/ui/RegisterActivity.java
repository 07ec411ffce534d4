/*
 * Collects a phone number, SMS code and password, and registers the account through
 * LoginPresenter. The code button checks the number, asks the presenter to send an SMS and starts
 * a 60-second RegisterCodeTimer; its messages reach mCodeHandler, which relabels the button and
 * later re-enables it. A shared TextWatcher and the MyCheckView finish callback both recompute
 * whether the register button looks active, and ischeck records that the slider check was
 * completed. A successful ToRegister reply stores the user id and avatar in preferences and moves
 * to MainActivity.
 */
package com.bratadex.fwsy_common.ui;

import android.content.Intent;
import android.os.Build;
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
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.base.BaseMvpActivity;
import com.bratadex.fwsy_common.bean.LoginBean;
import com.bratadex.fwsy_common.presenter.LoginPresenter;
import com.bratadex.fwsy_common.ui.weight.MyCheckView;
import com.bratadex.fwsy_common.utils.PreferencesUtils;
import com.bratadex.fwsy_common.utils.RegisterCodeTimer;
import com.bratadex.fwsy_common.utils.StringToAscii;
import com.bratadex.fwsy_common.utils.ToastUtils;
import com.bratadex.fwsy_common.view.LoginView;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseMvpActivity<LoginPresenter> implements LoginView, View.OnClickListener {
    @BindView(R.id.register_toolbar)
    Toolbar register_toolbar;
    @BindView(R.id.ed_number)
    EditText ed_number;
    @BindView(R.id.ed_code)
    EditText ed_code;
    @BindView(R.id.bt_code)
    Button bt_code;
    @BindView(R.id.ed_pwb)
    EditText ed_pwb;
    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.tv_plogin)
    TextView tv_plogin;
    @BindView(R.id.myCheckView)
    MyCheckView myCheckView;
    @BindView(R.id.im_delete)
    ImageView im_delete;
    @BindView(R.id.im_code_delete)
    ImageView im_code_delete;
    @BindView(R.id.im_pwb_delete)
    ImageView im_pwb_delete;
    /**
     * Set to true when MyCheckView reports completion and never set back to false in this class;
     * registration is refused while it is false.
     */
    private boolean ischeck;
    private RegisterCodeTimer mCodeTimer;

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        register_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt_code.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_plogin.setOnClickListener(this);
        // Runs when the slider check completes and repeats the watcher's readiness test, so the
        // register button turns active even if no text changes afterwards.
        myCheckView.setFinishListener(new MyCheckView.FinishListener() {
            @Override
            public void finish() {
                ischeck = true;
                String number = ed_number.getText().toString();
                String pwb = ed_pwb.getText().toString();
                String code = ed_code.getText().toString();
                if (!TextUtils.isEmpty(number)&&!TextUtils.isEmpty(pwb)&&!TextUtils.isEmpty(code)&&ischeck){
                    tv_register.setBackgroundResource(R.drawable.ahpae_comfirm);
                }else {
                    tv_register.setBackgroundResource(R.drawable.ahpae_down);
                }
            }
        });
        // All three fields share one watcher that rereads every field on each change, so the order
        // in which it is attached does not matter.
        ed_pwb.addTextChangedListener(watcher);
        ed_code.addTextChangedListener(watcher);
        ed_number.addTextChangedListener(watcher);

    }

    @Override
    protected void initData() {
        // 60000 ms in total with a 1000 ms interval; the timer reports its progress as messages to
        // mCodeHandler.
        mCodeTimer = new RegisterCodeTimer(60 * 1000, 1000, mCodeHandler);


    }

    @Override
    protected int getLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_plogin:
                // LoginActivity receives IsToLogin as true, and this screen finishes so Back does
                // not return to registration.
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("IsToLogin", true);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_code:
                String number = ed_number.getText().toString();
                // An invalid number stops here, before any SMS request or countdown, so the button
                // stays enabled.
                boolean mobile = StringToAscii.isMobile(number);
                if (!mobile) {
                    ToastUtils.showToast("手机号码不合法");
                    return;
                }
                mvpPresenter.sendSMS(number);
                // The button is disabled and restyled before the timer starts; the END_RUNNING
                // branch in mCodeHandler is what re-enables it.
                bt_code.setBackgroundColor(getResources().getColor(R.color.color_bcbcbc));
                bt_code.setEnabled(false);
                bt_code.setBackgroundResource(R.drawable.shape_auth_code03);
                bt_code.setTextColor(getResources().getColor(R.color.color_b5b5b5));
                mCodeTimer.start();
                break;
            case R.id.tv_register:
                String num = ed_number.getText().toString();
                String code = ed_code.getText().toString();
                String Pwd = ed_pwb.getText().toString();
                // Checks run in order: all fields filled, slider completed, then password format;
                // the first failure shows its toast and returns without sending a request.
                if (TextUtils.isEmpty(num) || TextUtils.isEmpty(code) || TextUtils.isEmpty(Pwd)) {
                    ToastUtils.showToast("请先将内容输入完整");
                    return;
                }
                if (!ischeck){
                    ToastUtils.showToast("请滑动验证码");
                    return;
                }
                Map<String, Object> map = new HashMap<>();
                // 7 to 13 letters or digits, not all digits and not all letters: "abc1234" passes,
                // "1234567" and "abcdefg" fail, and "ab1" fails on length.
                boolean matches = Pwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{7,13}$");
                if (!matches){
                    ToastUtils.showToast("请输入7-13位字母、数字组合密码");
                    return;
                }
                // Only the StringToAscii.md5 result of the password goes into the request, under
                // the password key.
                final String pwd = StringToAscii.md5(Pwd);
                map.put("code", code);
                map.put("openId",num);
                map.put("openSrc", "phone");
                map.put("password", pwd);
                map.put("customerId",47281108034781184L);
                map.put("phoneModel", Build.MODEL);
                mvpPresenter.ToRegister(map);
                break;
        }
    }

    @Override
    public void sendSMSSucces(LoginBean getCodeBean) {
        // Only code 200 is reported as sent; the countdown already started in onClick keeps
        // running either way.
        int code = getCodeBean.getCode();
        if (code==200){
            ToastUtils.showToast("发送成功");
        }else {
            ToastUtils.showToast("发送失败");
        }
    }

    @Override
    public void sendSMSEorr(String string) {
        ToastUtils.showToast("网络错误");
    }

    /**
     * The login and third-party callbacks of LoginView are left empty because this screen asks the
     * presenter only for sendSMS and ToRegister.
     */
    @Override
    public void ThirdPartyCheckSucces(LoginBean submitBaseBean, HashMap<String, Object> map) {

    }

    @Override
    public void ThirdPartyCheckEorr(String string) {

    }

    @Override
    public void ToLoginSucces(LoginBean loginBaseBean) {

    }

    @Override
    public void ToLoginEorr(String string) {

    }

    /*注册*/
    @Override
    public void ToRegisterSucces(LoginBean loginBaseBean) {
        // Success needs both code 200 and data.isResult(); the inner failure branch toasts the
        // message from data, the outer one the message from the top-level bean.
        int code = loginBaseBean.getCode();
        if (code==200){
            LoginBean.User data = loginBaseBean.getData();
            boolean result = data.isResult();
            if (result){
                LoginBean.User.Data data1 = data.getData();
                String id = data1.getId();
                String avatar = data1.getAvatar();
                // istate, userid and avatar are written before MainActivity starts, so that screen
                // can read them from preferences.
                PreferencesUtils.putBoolean(this,"istate",true);
                PreferencesUtils.putString(this,"userid", id);
                PreferencesUtils.putString(this,"avatar",avatar);
                ToastUtils.showToast(data.getMsg());
                Intent intent=new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
            }else {
                ToastUtils.showToast(data.getMsg());
            }
        }else {
            ToastUtils.showToast(loginBaseBean.getMsg());
        }
    }

    @Override
    public void ToRegisterEorr(String string) {
        ToastUtils.showToast("网络错误");
    }
    @OnClick(R.id.im_delete)
    public void OnClickDelete(){
        ed_number.setText("");
    }
    @OnClick(R.id.im_code_delete)
    public void OnClickCodeDelete(){
        ed_code.setText("");
    }
    @OnClick(R.id.im_pwb_delete)
    public void OnClickPwbDelete(){
        ed_pwb.setText("");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        /*取消计时*/
        if (mCodeTimer != null) {
            // Cancels the countdown when the screen is destroyed; the null check covers a timer
            // that was never created.
            mCodeTimer.cancel();
        }

    }

    /*验证码倒计时*/
    Handler mCodeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // IN_RUNNING messages carry the label to show in msg.obj; END_RUNNING carries the
            // final label and also re-enables the button with the shape_auth_code background and
            // color_db4633 text.
            if (msg.what == RegisterCodeTimer.IN_RUNNING) {

                /*倒计时显示*/
                bt_code.setText( msg.obj.toString());

            } else if (msg.what == RegisterCodeTimer.END_RUNNING) {

                /*可重新发送验证码*/
                bt_code.setEnabled(true);
                bt_code.setBackgroundResource(R.drawable.shape_auth_code);
                bt_code.setTextColor(getResources().getColor(R.color.color_db4633));
                bt_code.setText(msg.obj.toString());

            }
        }
    };
    /**
     * Fires for each edit in any of the three fields: each delete icon is visible only while its
     * own field has text, and the register background turns active only when all three are
     * non-empty and ischeck is true.
     */
    TextWatcher watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String number = ed_number.getText().toString();
            String pwd = ed_pwb.getText().toString();
            String code = ed_code.getText().toString();
            if (!TextUtils.isEmpty(number)){
                im_delete.setVisibility(View.VISIBLE);
            }else {
                im_delete.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(pwd)){
                im_pwb_delete.setVisibility(View.VISIBLE);
            }else {
                im_pwb_delete.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(code)){
                im_code_delete.setVisibility(View.VISIBLE);
            }else {
                im_code_delete.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(number)&&!TextUtils.isEmpty(pwd)&&!TextUtils.isEmpty(code)&&ischeck){
                tv_register.setBackgroundResource(R.drawable.ahpae_comfirm);
            }else {
                tv_register.setBackgroundResource(R.drawable.ahpae_down);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

}
