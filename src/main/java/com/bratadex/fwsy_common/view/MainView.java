/*
 * Callbacks for the main screen's requests: login switch, user info, notice, verification, version
 * update and two random callbacks. Each request has a success method taking a bean and an error
 * method taking a message string, except the two random callbacks.
 */
package com.bratadex.fwsy_common.view;

import android.content.Intent;

import com.bratadex.fwsy_common.BodyBean;
import com.bratadex.fwsy_common.bean.LoginSwitchBean;
import com.bratadex.fwsy_common.bean.NoticeBean;
import com.bratadex.fwsy_common.bean.UserInfoBean;
import com.bratadex.fwsy_common.bean.VerityBean;
import com.bratadex.fwsy_common.bean.VersionBean;

public interface MainView {
    void getLoginSwitchSucceed(LoginSwitchBean loginSwitchBean);
    void getLoginSwitchEorr(String eorr);

    void getInfoSuccess(UserInfoBean bean);
    void getInfoEorr(String eorr);

    void getNoticeSucceed(NoticeBean noticeBean);
    void getNoticeEorr(String eorr);

    /**
     * No error method shares this name; getInspectEorr is the one listed beside it.
     */
    void verityDenseTubeSucceed(VerityBean verityBean);
    void getInspectEorr(String eorr);


    void updateVersionSucces(VersionBean versionBean);
    void updateVersionEorr(String eorr);

    /**
     * Both random callbacks also pass an Intent and have no error method.
     */
    void getRandomSucceed(BodyBean bodyBean, Intent intent);
    void getJMRandomSucceed(BodyBean bodyBean, Intent intent);
}
