/*
 * Handles SMS codes, password changes and phone binding for one SetPwbView. Each method gives an
 * apiStores request plus an ApiCallback to addSubscription. The callback forwards the result bean
 * or the failure message to the matching view method; none of the three does any work in onFinish.
 */
package com.bratadex.fwsy_common.presenter;

import com.bratadex.fwsy_common.base.BasePresenter;
import com.bratadex.fwsy_common.bean.BindBean;
import com.bratadex.fwsy_common.bean.LoginBean;
import com.bratadex.fwsy_common.net.ApiCallback;
import com.bratadex.fwsy_common.view.SetPwbView;

import java.util.HashMap;

public class SetPwbPresenter extends BasePresenter<SetPwbView> {

    public SetPwbPresenter(SetPwbView view) {
        attachView(view);
    }

    /**
     * 发送验证码
     */
    public void sendSMS(String phone) {
        // Same request as LoginPresenter.sendSMS. The phone string is sent without any check here,
        // so format validation belongs to the caller.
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
     * 修改密码
     */
    public void updatePassword(HashMap<String, Object> map) {
        // The caller builds the map. The result arrives as a LoginBean, the same type that login
        // returns.
        addSubscription(apiStores.updatePassword(map), new ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean model) {
                mvpView.updatePasswordSucces(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.updatePasswordEorr(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 绑定手机号
     */
    public void bindPhone(String phone, String code, Long userId, long type) {
        // userId is a boxed Long and type is a primitive long. All four values go to
        // apiStores.bindPhone in the order received, and the result comes back as a BindBean.
        addSubscription(apiStores.bindPhone(phone, code, userId, type), new ApiCallback<BindBean>() {
            @Override
            public void onSuccess(BindBean model) {
                mvpView.bindPhoneSucces(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.bindPhoneEorr(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }


}
