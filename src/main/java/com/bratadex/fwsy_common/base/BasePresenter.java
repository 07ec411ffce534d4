/*
 * addSubscription collects every request in one CompositeSubscription, and detachView cancels them
 * all together before it drops the view.
 */
package com.bratadex.fwsy_common.base;

import com.bratadex.fwsy_common.net.AppClient;
import com.bratadex.fwsy_common.net.MyApi;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Holds the view and the API; requests run on the io scheduler and report on the main thread.
 */
public class BasePresenter<V> {
    protected V mvpView;
    protected MyApi apiStores;
    private CompositeSubscription mCompositeSubscription;

    public void attachView(V mvpView) {
        this.mvpView = mvpView;
        // apiStores is null until attachView runs; each attach builds a fresh API proxy from the
        // shared Retrofit instance.
        apiStores = AppClient.getRetrofit().create(MyApi.class);
    }

    public void detachView() {
        if (mCompositeSubscription != null) {
            // The composite is not replaced after unsubscribe, so any request added after
            // detachView is unsubscribed at once.
            mCompositeSubscription.unsubscribe();
        }
        this.mvpView = null;
    }

    public <T> void addSubscription(Observable<T> observable, Subscriber<T> subscriber) {
        // The composite is created lazily, on the first request.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }
}
