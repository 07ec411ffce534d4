/*
 * Callbacks for password update, phone binding and SMS sending; successes carry a LoginBean,
 * except phone binding, which carries a BindBean.
 */
package com.bratadex.fwsy_common.view;

import com.bratadex.fwsy_common.bean.BindBean;
import com.bratadex.fwsy_common.bean.LoginBean;

public interface SetPwbView {
    void updatePasswordSucces(LoginBean loginBean);
    void updatePasswordEorr(String eorr);

    void bindPhoneSucces(BindBean bindBean);
    void bindPhoneEorr(String eorr);

    void sendSMSSucces(LoginBean loginBean);
    void sendSMSEorr(String eorr);
}
