/*
 * Callbacks for login, third-party check, registration and SMS sending, each with a success method
 * taking a LoginBean and an error method taking a message string.
 */
package com.bratadex.fwsy_common.view;

import com.bratadex.fwsy_common.bean.LoginBean;

import java.util.HashMap;

public interface LoginView {
    void ToLoginSucces(LoginBean loginBean);
    void ToLoginEorr(String eorr);

    void ThirdPartyCheckSucces(LoginBean loginBean, HashMap<String,Object> hashMap);
    void ThirdPartyCheckEorr(String eorr);

    void ToRegisterSucces(LoginBean loginBean);
    void ToRegisterEorr(String eorr);

    void sendSMSSucces(LoginBean loginBean);
    void sendSMSEorr(String eorr);
}
