/*
 * Runs the login screen's server calls: sending an SMS code, phone login, registration and the
 * third-party account check. Each method gives one apiStores request and an ApiCallback to
 * addSubscription. The callback forwards the decoded LoginBean or the failure message to the
 * matching LoginView method. All results reach the view attached in the constructor through
 * mvpView.
 */
package com.bratadex.fwsy_common.presenter;

import com.bratadex.fwsy_common.base.BasePresenter;
import com.bratadex.fwsy_common.bean.LoginBean;
import com.bratadex.fwsy_common.net.ApiCallback;
import com.bratadex.fwsy_common.view.LoginView;

import java.util.HashMap;
import java.util.Map;

public class LoginPresenter extends BasePresenter<LoginView> {

    public LoginPresenter(LoginView view) {
        attachView(view);
    }

    /**
     * 发送验证码
     */
    public void sendSMS(String phone) {
        addSubscription(apiStores.sendSMS(phone), new ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean model) {
                mvpView.sendSMSSucces(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.sendSMSEorr(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 登录
     */
    public void ToLogin(HashMap<String, Object> map) {
        // The caller builds the login parameters. onFinish is empty, so any loading state has to
        // be cleared in the view's success or error handler.
        addSubscription(apiStores.ToLogin(map), new ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean model) {
                mvpView.ToLoginSucces(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.ToLoginEorr(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 注册
     */
    public void ToRegister(Map<String, Object> map) {
        // Registration returns the same LoginBean type as login and SMS sending, so the view gets
        // the same shape of result for all three.
        addSubscription(apiStores.Toregister(map), new ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean model) {
                mvpView.ToRegisterSucces(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.ToRegisterEorr(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 第三方登录检测
     */
    public void thirdPartyCheck(HashMap<String, Object> map) {
        addSubscription(apiStores.thirdPartyCheck(map), new ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean model) {
                // The callback captures the request map and hands it back with the result, so the
                // view can reuse the parameters it sent without keeping its own copy.
                mvpView.ThirdPartyCheckSucces(model, map);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.ThirdPartyCheckEorr(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }


}
