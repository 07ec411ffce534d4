/*
 * Runs phone login by SMS code or by password, plus WeChat login, and IsToLogin switches between
 * the two phone modes. A shared text watcher, the agreement checkbox and MyCheckView's finish
 * callback each recompute whether tv_login gets its enabled-looking background, using the field
 * contents and the ischeck flag. Tapping tv_login builds a parameter map for LoginPresenter, whose
 * results come back through the LoginView callbacks. A WeChat code found in Constants.WeXCode on
 * start is exchanged for a token, then for user info, then for a third-party check that leads to
 * either login or registration. A successful login stores the user in preferences.
 */
package com.bratadex.fwsy_common.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.bratadex.fwsy_common.Constants;
import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.base.BaseMvpActivity;
import com.bratadex.fwsy_common.bean.LoginBean;
import com.bratadex.fwsy_common.presenter.LoginPresenter;
import com.bratadex.fwsy_common.ui.weight.CommonDialog;
import com.bratadex.fwsy_common.ui.weight.MyCheckView;
import com.bratadex.fwsy_common.utils.PreferencesUtils;
import com.bratadex.fwsy_common.utils.RegisterCodeTimer;
import com.bratadex.fwsy_common.utils.StringToAscii;
import com.bratadex.fwsy_common.utils.ToastUtils;
import com.bratadex.fwsy_common.view.LoginView;
import com.bratadex.fwsy_common.wxapi.UIUtils;
import com.bratadex.fwsy_common.wxapi.WxLogin;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginView, View.OnClickListener {
    @BindView(R.id.login_toolbar)
    Toolbar login_toolbar;
    @BindView(R.id.tv_login_titile)
    TextView tv_login_titile;
    @BindView(R.id.im_delete)
    ImageView im_delete;
    @BindView(R.id.ed_number)
    EditText ed_number;
    @BindView(R.id.ed_code)
    EditText ed_code;
    @BindView(R.id.ed_password)
    EditText ed_password;
    @BindView(R.id.bt_code)
    Button bt_code;
    @BindView(R.id.im_code_delete)
    ImageView im_code_delete;

    @BindView(R.id.im_wx)
    ImageView im_wx;

    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.tv_register)
    TextView tv_register;
    @BindView(R.id.cb_state)
    CheckBox cb_state;
    @BindView(R.id.tv_state)
    TextView tv_state;

    @BindView(R.id.tv_clause)
    TextView tv_clause;

    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.tv_agreement2)
    TextView tv_agreement2;
    @BindView(R.id.myCheckView)
    MyCheckView myCheckView;
    private Intent mIntent;
    /**
     * Set to true only by MyCheckView's finish callback and never cleared in this class. Until it
     * is true, the login button keeps its disabled-looking background and tv_login refuses to
     * submit.
     */
    private boolean ischeck;
    private CommonDialog dialog;
    /**
     * True means password mode, with the password field shown. False means SMS-code mode. onStart
     * sets it from the launch intent and tv_state flips it.
     */
    private boolean IsToLogin;
    /**
     * openid, nickname and headimgurl are filled by the WeChat responses. They are read later,
     * when the third-party check result decides between login and registration.
     */
    private String openid;
    private String nickname;
    private String headimgurl;
    private RegisterCodeTimer mCodeTimer;
    @Override
    protected int getLayout() {
        return R.layout.activity_wxentry;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        login_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Each view listed here is handled in the onClick switch below. im_delete is wired
        // separately through @OnClick.
        im_wx.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_state.setOnClickListener(this);
        bt_code.setOnClickListener(this);
        tv_clause.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        tv_agreement2.setOnClickListener(this);
        tv_register.setOnClickListener(this);

        // One watcher serves all three fields, so editing any of them recomputes both delete icons
        // and the login button background.
        ed_code.addTextChangedListener(watcher);
        ed_password.addTextChangedListener(watcher);
        ed_number.addTextChangedListener(watcher);

        myCheckView.setFinishListener(new MyCheckView.FinishListener() {
            @Override
            public void finish() {
                // Completing the check sets ischeck, then applies the watcher's rule. Code mode
                // needs number and code, password mode needs number and password, and both modes
                // need the agreement checkbox ticked.
                ischeck = true;
                String str_number = ed_number.getText().toString();
                String str_password = ed_password.getText().toString();
                String str_code = ed_code.getText().toString();
                boolean checked = cb_state.isChecked();
                if (!IsToLogin) {
                    if (!TextUtils.isEmpty(str_number) && !TextUtils.isEmpty(str_code)&&ischeck&&checked) {
                        tv_login.setBackgroundResource(R.drawable.ahpae_comfirm);
                    } else {
                        tv_login.setBackgroundResource(R.drawable.ahpae_down);
                    }
                } else {
                    if (!TextUtils.isEmpty(str_number) && !TextUtils.isEmpty(str_password)&ischeck&&checked) {
                        tv_login.setBackgroundResource(R.drawable.ahpae_comfirm);
                    } else {
                        tv_login.setBackgroundResource(R.drawable.ahpae_down);
                    }
                }
            }
        });


        cb_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Applies the same rule as the watcher, but reads the agreement state from the
                // isChecked argument.
                String str_number = ed_number.getText().toString();
                String str_password = ed_password.getText().toString();
                String str_code = ed_code.getText().toString();
                boolean checked = cb_state.isChecked();
                if (!IsToLogin) {
                    if (!TextUtils.isEmpty(str_number) && !TextUtils.isEmpty(str_code)&&ischeck&&isChecked) {
                        tv_login.setBackgroundResource(R.drawable.ahpae_comfirm);
                    } else {
                        tv_login.setBackgroundResource(R.drawable.ahpae_down);
                    }
                } else {
                    if (!TextUtils.isEmpty(str_number) && !TextUtils.isEmpty(str_password) &ischeck&&isChecked) {
                        tv_login.setBackgroundResource(R.drawable.ahpae_comfirm);
                    } else {
                        tv_login.setBackgroundResource(R.drawable.ahpae_down);
                    }
                }
            }
        });


        // Built with a 60 000 ms total and a 1 000 ms step, and reports to mCodeHandler. It is
        // started only after an SMS request in onClick and cancelled in onDestroy.
        mCodeTimer = new RegisterCodeTimer(60 * 1000, 1000, mCodeHandler);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs again each time the activity returns from a screen that covered it, such as
        // AgreementActivity or RegisterActivity. Each time, the mode is reset to the launch
        // intent's value and both the code and password fields are emptied.
        IsToLogin = getIntent().getBooleanExtra("IsToLogin", false);
        if (IsToLogin) {
            bt_code.setVisibility(View.GONE);
            ed_code.setVisibility(View.GONE);
            ed_password.setVisibility(View.VISIBLE);
            ed_code.setText("");
            ed_password.setText("");
            tv_login_titile.setText(R.string.login_pwb);
            tv_state.setText("使用验证码登录");
        } else {
            bt_code.setVisibility(View.VISIBLE);
            ed_code.setVisibility(View.VISIBLE);
            ed_password.setVisibility(View.GONE);
            ed_code.setText("");
            ed_password.setText("");
            tv_login_titile.setText(R.string.login_code);
            tv_state.setText("使用密码登录");
        }

        // The token exchange runs only when a WeChat code is present. The code is cleared after a
        // failed token request and again once the third-party check answers, so the same code is
        // not exchanged on later starts.
        if (!TextUtils.isEmpty(Constants.WeXCode)){
            getAccess_token(Constants.WeXCode);
        }
    }

    /**
     * Shared by the number, code and password fields. Only onTextChanged does any work.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str_number = ed_number.getText().toString();
            String str_password = ed_password.getText().toString();
            String str_code = ed_code.getText().toString();

            // The number's delete icon appears only while the number field has text.
            if (!TextUtils.isEmpty(str_number)) {
                im_delete.setVisibility(View.VISIBLE);
            } else {
                im_delete.setVisibility(View.GONE);
            }

            // The code-delete icon appears when either the password or the code has text, because
            // only one of those two fields is visible in each mode.
            if (!(TextUtils.isEmpty(str_password) && TextUtils.isEmpty(str_code))) {
                im_code_delete.setVisibility(View.VISIBLE);
            } else {
                im_code_delete.setVisibility(View.GONE);
            }

            boolean checked = cb_state.isChecked();

            // Code mode needs number and code, password mode needs number and password. Both also
            // need ischeck and the agreement checkbox.
            if (!IsToLogin) {
                if (!TextUtils.isEmpty(str_number) && !TextUtils.isEmpty(str_code)&&ischeck&&checked) {
                    tv_login.setBackgroundResource(R.drawable.ahpae_comfirm);
                } else {
                    tv_login.setBackgroundResource(R.drawable.ahpae_down);
                }
            } else {
                if (!TextUtils.isEmpty(str_number) && !TextUtils.isEmpty(str_password) &ischeck&&checked) {
                    tv_login.setBackgroundResource(R.drawable.ahpae_comfirm);
                } else {
                    tv_login.setBackgroundResource(R.drawable.ahpae_down);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Bound by Butter Knife rather than through the onClick switch. It clears only the phone
     * number.
     */
    @OnClick(R.id.im_delete)
    public void OnClickDelete() {
        ed_number.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_wx://微信登录
                // WeChat login and phone login both stop here with a toast when the agreement
                // checkbox is not ticked.
                if (!cb_state.isChecked()) {
                    ToastUtils.showToast("请勾选条款协议");
                    return;
                }
                WxLogin.longWx();

                break;
            case R.id.tv_clause:

                mIntent = new Intent(this, AgreementActivity.class);
                // The clause link passes type "0" to AgreementActivity. The two agreement links
                // share type "1".
                mIntent.putExtra("type", "0");
                startActivity(mIntent);
                break;
            case R.id.tv_agreement:
            case R.id.tv_agreement2:
                mIntent = new Intent(this, AgreementActivity.class);
                mIntent.putExtra("type", "1");
                startActivity(mIntent);
                break;
            case R.id.tv_login://登录
                if (!cb_state.isChecked()) {
                    ToastUtils.showToast("请阅读并同意服务协议和隐私政策");
                    return;
                }


                String number = ed_number.getText().toString();

                String code;
                // In password mode the password travels in the same code variable, so one
                // non-empty check covers both modes.
                if (!IsToLogin) {
                    code = ed_code.getText().toString();
                } else {
                    code = ed_password.getText().toString();
                }

                // Submission needs ischeck, a number and a code or password. Any missing piece
                // falls through to the toast in the else branch.
                if (ischeck&&!TextUtils.isEmpty(number) && !TextUtils.isEmpty(code)) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("accountNumber", number);
                    // Every login and registration map built in this class carries this same fixed
                    // customerId.
                    map.put("customerId", 47281108034781184L);
                    // Code mode sends the raw code with loginType "1". Password mode sends the
                    // password run through StringToAscii.md5 with loginType "0". WeChat login
                    // later uses "2". fastType is "false" in every case.
                    if (!IsToLogin) {
                        map.put("code", code);
                        map.put("loginType", "1");
                        map.put("fastType", "false");
                    } else {
                        map.put("pwd", StringToAscii.md5(code));
                        map.put("loginType", "0");
                        map.put("fastType", "false");
                    }
                    mvpPresenter.ToLogin(map);
                } else {
                    ToastUtils.showToast("请滑动验证码");
                }

                break;
            case R.id.tv_register:
                mIntent = new Intent(this, RegisterActivity.class);
                startActivity(mIntent);
                break;
            case R.id.tv_state:
                // Toggles the mode and applies the same view setup as onStart, including clearing
                // both the code and password fields.
                if (IsToLogin) {
                    IsToLogin = false;
                    bt_code.setVisibility(View.VISIBLE);
                    ed_code.setVisibility(View.VISIBLE);
                    ed_password.setVisibility(View.GONE);
                    ed_code.setText("");
                    ed_password.setText("");
                    tv_login_titile.setText(R.string.login_code);
                    tv_state.setText("使用密码登录");
                } else {
                    IsToLogin = true;
                    bt_code.setVisibility(View.GONE);
                    ed_code.setVisibility(View.GONE);
                    ed_password.setVisibility(View.VISIBLE);
                    ed_code.setText("");
                    ed_password.setText("");
                    tv_login_titile.setText(R.string.login_pwb);
                    tv_state.setText("使用验证码登录");
                }
                break;
            case R.id.bt_code://发送验证码
                String s_number = ed_number.getText().toString();
                // The number must pass StringToAscii.isMobile before any request is sent.
                boolean mobile = StringToAscii.isMobile(s_number);
                if (!mobile) {
                    ToastUtils.showToast("手机号码不合法");
                    return;
                }

                mvpPresenter.sendSMS(s_number);
                // The button is disabled and greyed as soon as the request is handed to the
                // presenter, whatever its outcome. Only the timer's end message re-enables it.
                bt_code.setEnabled(false);
                bt_code.setBackgroundResource(R.drawable.shape_auth_code03);
                bt_code.setTextColor(getResources().getColor(R.color.color_b5b5b5));
                mCodeTimer.start();
                break;
        }
    }

    /**
     * Clears both the password and code fields, whichever mode is active.
     */
    public void delete_Ckick(View view) {
        ed_password.setText("");
        ed_code.setText("");
    }

    /**
     * Created with the no-argument constructor during field initialization, so it uses the Looper
     * of the thread that builds the activity. For both running and end messages, msg.obj supplies
     * the button text.
     */
    Handler mCodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == RegisterCodeTimer.IN_RUNNING) {
                // While the countdown runs, the button only shows the tick text, so it stays
                // disabled and greyed.
                bt_code.setText(msg.obj.toString());
            } else if (msg.what == RegisterCodeTimer.END_RUNNING) {
                // At the end, the button gets back its active background, colour and enabled
                // state.
                bt_code.setEnabled(true);
                bt_code.setBackgroundResource(R.drawable.shape_auth_code);
                bt_code.setTextColor(getResources().getColor(R.color.color_db4633));
                bt_code.setText(msg.obj.toString());
            }
        }
    };

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    /**
     * 获取access_token的URL（微信）
     *
     * @param code 授权时，微信回调给的
     */
    private void getAccess_token(String code) {

        // First step of the WeChat chain: the base host comes from the system property
        // app.wechatApiUrl, with the public API host as the default, followed by app credentials
        // and the authorization code.
        String url = System.getProperty("app.wechatApiUrl", "https://api.weixin.qq.com") + "/sns/oauth2/access_token?" + "appid=YOUR_WECHAT_APP_ID" + "&secret=YOUR_WECHAT_APP_SECRET"
                + "&code=" + code + "&grant_type=authorization_code";
        //网络请求
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                Log.e("-----", "onResponse received");
                // A response without openid or access_token throws JSONException. That path clears
                // WeXCode and shows an error toast instead of continuing.
                try {
                    JSONObject object = new JSONObject(response);
                    openid = object.getString("openid").toString().trim();
                    String access_token = object.getString("access_token").toString().trim();
                    // openid is kept in the field for later and also passed straight into the
                    // user-info request.
                    getUserMesg(access_token, openid);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Constants.WeXCode = "";
                    UIUtils.runOnUIToast("登陆错误,请重新再试");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A network failure clears WeXCode just as a bad response does.
                Constants.WeXCode = "";
                UIUtils.runOnUIToast("登陆错误,请重新再试");
            }
        });
    }

    /**
     * 获取微信的个人信息
     */
    private void getUserMesg(String access_token, String openid) {


        // Second step of the chain, using the token and openid from getAccess_token.
        String url = System.getProperty("app.wechatApiUrl", "https://api.weixin.qq.com") + "/sns/userinfo?"
                + "access_token=" + access_token
                + "&openid=" + openid;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onResponse(String response) {
                Log.e("------", "全部数据: " + response);
                try {
                    JSONObject object = new JSONObject(response);
                    nickname = object.getString("nickname");
                    // sex is only logged, not sent anywhere.
                    int sex = Integer.parseInt(object.get("sex").toString());
                    headimgurl = object.getString("headimgurl");
                    object.getString("openid");
                    Log.e("---", "用户基本信息:");
                    Log.e("---", "nickname:" + nickname);
                    Log.e("---", "sex:       " + sex);
                    Log.e("---", "headimgurl:" + headimgurl);
                    // Only openId and the source go to thirdPartyCheck. nickname and headimgurl
                    // stay in fields for the registration branch of ThirdPartyCheckSucces.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("openId", openid);
                    map.put("openSrc", "WeChat");
                    mvpPresenter.thirdPartyCheck(map);

                } catch (JSONException e) {
                    e.printStackTrace();
                    UIUtils.runOnUIToast("登陆错误,请重新再试");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                UIUtils.runOnUIToast("登陆错误,请重新再试");
            }
        });

    }

    //  获取验证码接口
    @Override
    public void sendSMSSucces(LoginBean bean) {
        // A server code of 200 means the SMS was sent. Any other code shows a failure toast, while
        // the countdown started in onClick keeps running either way.
        if (bean.getCode() == 200) {
            ToastUtils.showToast("发送成功");
        } else {
            ToastUtils.showToast("发送失败");
        }
    }

    @Override
    public void sendSMSEorr(String error) {
        ToastUtils.showToast("网络错误");
    }

    //    密码验证码登录
    @Override
    public void ToLoginSucces(LoginBean bean) {
        // Code 200 with result true means the user is logged in. istate, userid and avatar go to
        // preferences, MainActivity starts and this screen closes.
        if (bean.getCode() == 200) {

            LoginBean.User data_User = bean.getData();
            boolean result = data_User.isResult();
            int type = data_User.getType();
            if (result) {
                LoginBean.User.Data data = data_User.getData();
                String userId = data.getId();
                String avatar = data.getAvatar();
                PreferencesUtils.putBoolean(LoginActivity.this, "istate", true);
                PreferencesUtils.putString(LoginActivity.this, "userid", userId);
                PreferencesUtils.putString(LoginActivity.this, "avatar", avatar);
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                finish();
            } else {
                // Types 99, 100 and 102 only toast the server message. Type 101 also opens dialog
                // type 3, which offers password setup. Any other type shows nothing.
                if (type == 99) {
                    ToastUtils.showToast(data_User.getMsg());
                } else if (type == 100) {
                    ToastUtils.showToast(data_User.getMsg());
                } else if (type == 101) {
                    initDialog(3);
                    ToastUtils.showToast(data_User.getMsg());
                } else if (type == 102) {
                    ToastUtils.showToast(data_User.getMsg());
                }
            }
        } else {
            ToastUtils.showToast(bean.getMsg());
        }

    }

    @Override
    public void ToLoginEorr(String mgs) {
        ToastUtils.showToast("网络错误");
    }

    //    微信第三方登录
    @Override
    public void ToRegisterSucces(LoginBean bean) {
        // Success only closes this screen, without starting MainActivity the way ToLoginSucces
        // does.
        if (bean.getCode() == 200) {

            LoginBean.User data_User = bean.getData();
            boolean result = data_User.isResult();
            if (result) {
                LoginBean.User.Data data = data_User.getData();
                String userId = data.getId();
                String avatar = data.getAvatar();
                PreferencesUtils.putBoolean(LoginActivity.this, "istate", true);
                PreferencesUtils.putString(LoginActivity.this, "userid", userId);
                PreferencesUtils.putString(LoginActivity.this, "avatar", avatar);
                finish();
            } else {
                // Every unsuccessful registration result opens the type-3 dialog along with the
                // server message.
                initDialog(3);
                ToastUtils.showToast(data_User.getMsg());
            }
        } else {
            ToastUtils.showToast(bean.getMsg());
        }

    }

    //    注册
    @Override
    public void ToRegisterEorr(String msg) {
        ToastUtils.showToast("网络错误");
    }

    @Override
    public void ThirdPartyCheckSucces(LoginBean bean, HashMap<String, Object> map) {
        int code = bean.getCode();
        // WeXCode is cleared before branching, so onStart will not exchange the same code again.
        Constants.WeXCode="";
        // Code 200 logs in with loginType "2" using the map handed back with the check. Code 500
        // registers, adding the stored WeChat profile and the device model. Any other code does
        // nothing further.
        if (code == 200) {
            map.put("customerId", 47281108034781184L);
            map.put("loginType", "2");
            map.put("fastType", "false");
            mvpPresenter.ToLogin(map);
        } else if (code == 500) {
            map.put("headImg", headimgurl);
            map.put("nickName", nickname);
            map.put("customerId", 47281108034781184L);
            map.put("phoneModel", Build.MODEL);
            mvpPresenter.ToRegister(map);
        }
    }

    @Override
    public void ThirdPartyCheckEorr(String error) {
        ToastUtils.showToast(error);
    }


    /**
     * Dismisses any earlier dialog first, so only one is on screen at a time.
     */
    private void initDialog(int isType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new CommonDialog(LoginActivity.this);
        dialog.setIsType(isType).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                // Only type 3 acts on the positive button: it opens SetPwbActivity with type 0 and
                // the number currently typed. All three buttons then dismiss the dialog.
                if (isType == 3) {
                    String number = ed_number.getText().toString();
                    mIntent = new Intent(LoginActivity.this, SetPwbActivity.class);
                    mIntent.putExtra("type", 0);
                    mIntent.putExtra("accountNumber", number);
                    startActivity(mIntent);
                }
                dialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
            }

            @Override
            public void onComfirmClick() {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so it stops driving bt_code once the activity is destroyed.
        if (mCodeTimer != null) {
            mCodeTimer.cancel();
        }
    }


}
