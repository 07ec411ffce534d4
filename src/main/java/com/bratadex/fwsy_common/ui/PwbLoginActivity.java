/*
 * Collects an account number and password and, only while the terms checkbox is ticked, sends them
 * to LoginPresenter with the password passed through StringToAscii.md5. The presenter answers
 * through ToLoginSucces or ToLoginEorr. An accepted login stores a flag, the user id and the
 * avatar in preferences and closes the screen, while a rejected one shows CommonDialog type 3,
 * whose positive button opens SetPwbActivity. Other links open LoginActivity or AgreementActivity.
 * The register and third-party callbacks of LoginView do nothing here, and the SMS ones only show
 * a toast.
 */
package com.bratadex.fwsy_common.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.base.BaseMvpActivity;
import com.bratadex.fwsy_common.bean.LoginBean;
import com.bratadex.fwsy_common.presenter.LoginPresenter;
import com.bratadex.fwsy_common.ui.weight.CommonDialog;
import com.bratadex.fwsy_common.utils.PreferencesUtils;
import com.bratadex.fwsy_common.utils.StringToAscii;
import com.bratadex.fwsy_common.utils.ToastUtils;
import com.bratadex.fwsy_common.view.LoginView;

import java.util.HashMap;

/**
 * Password login screen. Clicks on the login button, tv_state, cb_state, tv_agreement and tv_clause
 * all go to onClick below.
 */
public class PwbLoginActivity extends BaseMvpActivity<LoginPresenter> implements LoginView ,View.OnClickListener  {
    @BindView(R.id.pwblogin_toolbar)
    Toolbar pwblogin_toolbar;
    @BindView(R.id.ed_number)
    EditText ed_number;
    @BindView(R.id.ed_pwb)
    EditText ed_pwb;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.bt_login)
    Button bt_login;
    @BindView(R.id.tv_agreement)
    TextView tv_agreement;
    @BindView(R.id.tv_clause)
    TextView tv_clause;
    @BindView(R.id.cb_state)
    CheckBox cb_state;
    /**
     * Holds one dialog at a time; initDialog dismisses the previous one before replacing it.
     */
    private CommonDialog dialog;
    @Override
    protected int getLayout() {
        return R.layout.activity_pwb_login;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true,0.2f).init();
       pwblogin_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               finish();
           }
       });
       bt_login.setOnClickListener(this);
       tv_state.setOnClickListener(this);
       cb_state.setOnClickListener(this);
       tv_agreement.setOnClickListener(this);
       tv_clause.setOnClickListener(this);
    }

    @Override
    protected LoginPresenter createPresenter() {
        return new LoginPresenter(this);
    }

    @Override
    public void sendSMSSucces(LoginBean bean) {
        // Only code 200 counts as sent; any other code shows the failure toast.
        if (bean.getCode()==200){
            ToastUtils.showToast("发送成功");
        }else{
            ToastUtils.showToast("发送失败");
        }
    }

    @Override
    public void sendSMSEorr(String message) {
        ToastUtils.showToast("网络错误");
    }

    @Override
    public void ToLoginSucces(LoginBean bean) {
        // Success has two levels: the outer code must be 200, and then data.isResult() must be
        // true. A 200 with a false result shows dialog type 3 and the inner message, while any
        // other code shows the outer message.
        if(bean.getCode()==200){
            LoginBean.User data = bean.getData();
            if (data.isResult()){
                LoginBean.User.Data data1 = data.getData();
                String id = data1.getId();
                String avatar = data1.getAvatar();
                // Written under fixed key names ("istate", "userid", "avatar"), so any reader of
                // these values must use the same keys.
                PreferencesUtils.putBoolean(this,"istate",true);
                PreferencesUtils.putString(this,"userid",id);
                PreferencesUtils.putString(this,"avatar",avatar);
                finish();
            }else{
                initDialog(3);
                ToastUtils.showToast(data.getMsg());
            }
        }else{
            ToastUtils.showToast(bean.getMsg());
        }

    }

    @Override
    public void ToLoginEorr(String message) {
        ToastUtils.showToast("网络错误");
    }

    @Override
    public void ToRegisterSucces(LoginBean bean) {

    }

    @Override
    public void ToRegisterEorr(String message) {

    }

    @Override
    public void ThirdPartyCheckSucces(LoginBean bean, HashMap<String, Object> map) {

    }

    @Override
    public void ThirdPartyCheckEorr(String message) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Opens LoginActivity and finishes this screen, so the two login screens do not pile
            // up on the back stack.
            case R.id.tv_state:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_agreement:
                Intent intent1 = new Intent(this, AgreementActivity.class);
                // AgreementActivity is told which document to show through the "type" extra: "1"
                // from tv_agreement and "0" from tv_clause.
                intent1.putExtra("type","1");
                startActivity(intent1);
                break;
            case R.id.tv_clause:
                Intent intent2 = new Intent(this, AgreementActivity.class);
                intent2.putExtra("type","0");
                startActivity(intent2);
                break;
            case R.id.bt_login:
                // cb_state is registered as a click target but has no case, so clicking it only
                // toggles the box that gates this branch. Empty fields are not checked here and
                // reach the presenter as empty strings.
                if(cb_state.isChecked()){
                    String number = ed_number.getText().toString();
                    String pwb = ed_pwb.getText().toString();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("accountNumber",number);
                    map.put("pwd",StringToAscii.md5(pwb));
                    // This screen always sends "0" as the loginType.
                    map.put("loginType","0");
                    mvpPresenter.ToLogin(map);
                }else{
                    ToastUtils.showToast("请勾选条款协议");
                }
                break;
        }
    }
    /**
     * Builds a new CommonDialog of the given type after dismissing any earlier one. Only type 3
     * makes the positive button open SetPwbActivity, and every button dismisses the dialog
     * afterwards. isType is captured by the listener, so it must stay effectively final.
     */
    private void initDialog(int isType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new CommonDialog(this);
        dialog.setIsType(isType).setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                if (isType == 3) {
                    Intent intent = new Intent(PwbLoginActivity.this, SetPwbActivity.class);
                    startActivity(intent);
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
}
