/*
 * Callbacks for user-info fetch, third-party binding, user update, account cancellation and file
 * upload, each with a success method taking its result bean and an error method taking a message.
 */
package com.bratadex.fwsy_common.view;

import com.bratadex.fwsy_common.bean.BindBean;
import com.bratadex.fwsy_common.bean.CancelAccountBean;
import com.bratadex.fwsy_common.bean.FileBean;
import com.bratadex.fwsy_common.bean.LoginBean;
import com.bratadex.fwsy_common.bean.UserInfoBean;

public interface UserView {
    void getInfoSuccess(UserInfoBean bean);
    void getInfoEorr(String eorr);

    void bindThirdPartySuccess(BindBean bean);
    void bindThirdPartyEorr(String eorr);

    void updateUserSuccess(LoginBean loginBean);
    void updateUserEorr(String eorr);

    /**
     * The parameter is named loginBean but is typed CancelAccountBean.
     */
    void cancelAccountSuccess(CancelAccountBean loginBean);
    void cancelAccountEorr(String eorr);

    void uploadSucced(FileBean fileBean);
    void uploadEorror(String eorr);
}
