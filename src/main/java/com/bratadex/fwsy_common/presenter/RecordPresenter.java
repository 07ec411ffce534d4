/*
 * Requests security info from a string-to-string parameter map. The RecordBean or the error
 * message goes to the RecordView attached in the constructor.
 */
package com.bratadex.fwsy_common.presenter;

import com.bratadex.fwsy_common.base.BasePresenter;
import com.bratadex.fwsy_common.bean.RecordBean;
import com.bratadex.fwsy_common.net.ApiCallback;
import com.bratadex.fwsy_common.view.RecordView;

import java.util.HashMap;

public class RecordPresenter extends BasePresenter<RecordView> {

    public RecordPresenter(RecordView view) {
        attachView(view);
    }

    public void securityInfo(HashMap<String, String> map) {
        // Unlike the other presenters, this map holds only String values. It is sent unchanged,
        // and onFinish does no cleanup.
        addSubscription(apiStores.securityInfo(map), new ApiCallback<RecordBean>() {
            @Override
            public void onSuccess(RecordBean model) {
                mvpView.securityInfoSucceed(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.securityInfoEorr(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }


}
