/*
 * Loads a user's notice list for a notice type the caller chooses. The NoticeBean or the error
 * message goes to the NoticeView attached in the constructor.
 */
package com.bratadex.fwsy_common.presenter;

import com.bratadex.fwsy_common.base.BasePresenter;
import com.bratadex.fwsy_common.bean.NoticeBean;
import com.bratadex.fwsy_common.net.ApiCallback;
import com.bratadex.fwsy_common.view.NoticeView;

public class NoticePresenter extends BasePresenter<NoticeView> {

    public NoticePresenter(NoticeView view) {
        this.attachView(view);
    }

    public void selectNoticeList( long userId,String type) {
        // userId and type are passed straight to apiStores.selectNoticeList in that order. No
        // paging, filtering or cleanup happens here.
        addSubscription(apiStores.selectNoticeList(userId, type), new ApiCallback<NoticeBean>() {
            @Override
            public void onSuccess(NoticeBean model) {
                mvpView.selectNoticeListSucceed(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.selectNoticeListEorr(msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }


}
