/*
 * Serves the main screen. It fetches user info, notices, the version check and the third-party
 * login switch, and it starts the two inspection requests and the two same-person checks. Every
 * method wraps one apiStores request in an ApiCallback given to addSubscription and forwards the
 * outcome to MainView through mvpView. The inspection and verification calls all use
 * getInspectEorr as their failure path, so the view handles those errors in one place. Intents
 * passed in are never read here; they are only carried through to the success handler.
 */
package com.bratadex.fwsy_common.presenter;

import android.content.Intent;

import com.bratadex.fwsy_common.BodyBean;
import com.bratadex.fwsy_common.base.BasePresenter;
import com.bratadex.fwsy_common.bean.LoginSwitchBean;
import com.bratadex.fwsy_common.bean.NoticeBean;
import com.bratadex.fwsy_common.bean.UserInfoBean;
import com.bratadex.fwsy_common.bean.VerityBean;
import com.bratadex.fwsy_common.bean.VersionBean;
import com.bratadex.fwsy_common.net.ApiCallback;
import com.bratadex.fwsy_common.view.MainView;

import java.util.HashMap;

public class MainPresenter extends BasePresenter<MainView> {

    public MainPresenter(MainView view) {
        this.attachView(view);
    }

    /**
     * 获取个人信息
     */
    public void getInfo(long userId) {
        // Failures surface only through getInfoEorr. onFinish does nothing, so no shared cleanup
        // runs after either outcome.
        addSubscription(apiStores.getInfo(userId), new ApiCallback<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean model) {
                mvpView.getInfoSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getInfoEorr(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 大众检测
     */
    public void getRandom(final Intent intent) {
        // The callback captures the intent unchanged and hands it back together with the BodyBean,
        // so the view can act on both at once.
        addSubscription(apiStores.getRandom(), new ApiCallback<BodyBean>() {
            @Override
            public void onSuccess(BodyBean model) {
                mvpView.getRandomSucceed(model, intent);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getInspectEorr(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 精密检测
     */
    public void getJMRandom(final Intent intent) {
        // Same flow as getRandom, but it calls getJMRandom and reports through getJMRandomSucceed.
        // Its failures go to the shared getInspectEorr.
        addSubscription(apiStores.getJMRandom(), new ApiCallback<BodyBean>() {
            @Override
            public void onSuccess(BodyBean model) {
                mvpView.getJMRandomSucceed(model, intent);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getInspectEorr(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 检验是否为同一人(稀疏读)
     */
    public void verity(HashMap<String, Object> map) {
        // Both verity and verityDenseTube report success through verityDenseTubeSucceed and
        // failure through getInspectEorr. From the callback alone, the view cannot tell which of
        // the two requests answered.
        addSubscription(apiStores.verity(map), new ApiCallback<VerityBean>() {
            @Override
            public void onSuccess(VerityBean model) {
                mvpView.verityDenseTubeSucceed(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getInspectEorr(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 检验是否为同一人(稠密读)
     */
    public void verityDenseTube(HashMap<String, Object> map) {
        addSubscription(apiStores.verityDenseTube(map), new ApiCallback<VerityBean>() {
            @Override
            public void onSuccess(VerityBean model) {
                mvpView.verityDenseTubeSucceed(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getInspectEorr(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获取通知信息
     */
    public void getNotice(long userId) {
        // The type is fixed at "2" here, whereas NoticePresenter lets its caller choose the type.
        String type = "2";
        addSubscription(apiStores.getNotice(userId, type), new ApiCallback<NoticeBean>() {
            @Override
            public void onSuccess(NoticeBean model) {
                mvpView.getNoticeSucceed(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getNoticeEorr(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 更新app
     */
    public void updateVersion(HashMap<String, Object> map) {
        // Uses the same request and view callbacks as AboutPresenter.updateVersion, so MainView
        // must also declare updateVersionSucces and updateVersionEorr.
        addSubscription(apiStores.updateVersion(map), new ApiCallback<VersionBean>() {
            @Override
            public void onSuccess(VersionBean model) {
                mvpView.updateVersionSucces(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.updateVersionEorr(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 获取第三方登录开关
     */
    public void getLoginSwitch(long userId) {
        // The request is keyed by userId. A LoginSwitchBean goes to getLoginSwitchSucceed and a
        // failure message goes to getLoginSwitchEorr.
        addSubscription(apiStores.getLoginSwitch(userId), new ApiCallback<LoginSwitchBean>() {
            @Override
            public void onSuccess(LoginSwitchBean model) {
                mvpView.getLoginSwitchSucceed(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getLoginSwitchEorr(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
