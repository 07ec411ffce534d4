/*
 * Asks the server whether a newer app version exists and passes the result to an AboutView. The
 * constructor attaches the view first, because each callback writes to mvpView, which is inherited
 * from BasePresenter.
 */
package com.bratadex.fwsy_common.presenter;

import com.bratadex.fwsy_common.base.BasePresenter;
import com.bratadex.fwsy_common.bean.VersionBean;
import com.bratadex.fwsy_common.net.ApiCallback;
import com.bratadex.fwsy_common.view.AboutView;

import java.util.HashMap;

public class AboutPresenter extends BasePresenter<AboutView> {


    public AboutPresenter(AboutView view) {
        this.attachView(view);
    }

    /**
     * 更新app
     */
    public void updateVersion(HashMap<String, Object> map) {
        // The caller's map is sent as-is. A VersionBean goes to updateVersionSucces and a failure
        // message goes to updateVersionEorr; onFinish does nothing.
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


}
