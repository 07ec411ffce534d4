/*
 * Manages the user's profile: loading info, uploading a file, updating fields, cancelling the
 * account and binding a third-party account. Most methods give an apiStores request and an
 * ApiCallback to addSubscription and forward the result to UserView through mvpView. The upload
 * instead posts a multipart request through a fresh OkHttpClient. It then moves back to the UI
 * thread with Activity.runOnUiThread before touching the view, because OkHttp runs enqueue
 * callbacks on a background thread.
 */
package com.bratadex.fwsy_common.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.google.gson.Gson;
import com.bratadex.fwsy_common.base.BasePresenter;
import com.bratadex.fwsy_common.bean.BindBean;
import com.bratadex.fwsy_common.bean.CancelAccountBean;
import com.bratadex.fwsy_common.bean.FileBean;
import com.bratadex.fwsy_common.bean.LoginBean;
import com.bratadex.fwsy_common.bean.RequetBean;
import com.bratadex.fwsy_common.bean.UserInfoBean;
import com.bratadex.fwsy_common.net.ApiCallback;
import com.bratadex.fwsy_common.ui.weight.loadDialogUtils;
import com.bratadex.fwsy_common.utils.ToastUtils;
import com.bratadex.fwsy_common.view.UserView;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class UserPresenter extends BasePresenter<UserView> {

    public UserPresenter(UserView view) {
        attachView(view);
    }

    /**
     * 获取个人信息
     */
    public void getInfo(long userId) {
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
     * 上传图片
     */
    public void uploadMultiFile(File mFile, final Activity activity, Dialog dialog) {
        // A null or missing file never reaches the network. The else branch closes the dialog and
        // shows a toast instead of calling the view.
        if (mFile != null && mFile.exists()) {
            OkHttpClient client;
            // A new client is built for each upload. Connect and read give up after 20 seconds,
            // while the 120-second write timeout allows more time to send the file body.
            client = new OkHttpClient().newBuilder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .build();
            String url;
            // The file is sent as raw bytes under the form field "file" with the fixed name
            // "test.jpeg", whatever the file's real name is.
            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), mFile);
            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.ALTERNATIVE)
                    .addFormDataPart("file", "test.jpeg", fileBody)
                    .build();

            // The app.uploadUrl system property overrides the upload URL; if it is not set, the
            // built-in default is used.
            url = System.getProperty("app.uploadUrl", "http://203.0.113.10:8084/file/upload");
            final Request request = new Request.Builder()
                    .url(url)
                    .addHeader("User-Agent", "android")
                    .header("Content-Type", "text/html; charset=utf-8;")
                    .post(requestBody)
                    .build();
            Log.e("intercept", "request:" + request.url());
            // enqueue returns at once, so this method finishes before the upload does. Results
            // reach the view only through the callbacks below.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("intercept", "onFailure: " + e.getMessage());
                    // The view receives the fixed message "网络错误" for network failures; the
                    // exception text is only logged.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mvpView.uploadEorror("网络错误");
                        }
                    });

                }

                @Override
                public void onResponse(Call call, okhttp3.Response response) throws IOException {
                    // The body is read here on the background thread because string() blocks. HTTP
                    // error statuses also arrive in onResponse and go through the same parsing.
                    final String string = response.body().string();
                    Log.e("intercept", "response:" + string);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Parsing happens inside the UI runnable, so any Gson exception, such
                            // as one from non-JSON text, becomes the "数据错误" message instead of
                            // escaping.
                            try {
                                FileBean mFileBean = new Gson().fromJson(string, FileBean.class);
                                mvpView.uploadSucced(mFileBean);
                            } catch (Exception e1) {
                                mvpView.uploadEorror("数据错误");
                            }
                        }
                    });
                }
            });
        } else {
            // The dialog is used only on this branch; this method does not close it on the network
            // path.
            loadDialogUtils.closeDialog(dialog);
            Log.e("intercept", "screencap is failed");
            ToastUtils.showToast("没有该图片");
        }
    }

    /**
     * 更新用户信息
     */
    public void updateUser(RequetBean map) {
        // Takes a RequetBean rather than a map. The server's reply is decoded as a LoginBean.
        addSubscription(apiStores.updateUser(map), new ApiCallback<LoginBean>() {
            @Override
            public void onSuccess(LoginBean model) {
                mvpView.updateUserSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.updateUserEorr(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 注销
     */
    public void cancelAccount(Long userId) {
        // userId is a boxed Long passed unchanged. The outcome goes to cancelAccountSuccess or
        // cancelAccountEorr.
        addSubscription(apiStores.cancelAccount(userId), new ApiCallback<CancelAccountBean>() {
            @Override
            public void onSuccess(CancelAccountBean model) {
                mvpView.cancelAccountSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.cancelAccountEorr(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 绑定第三方
     */
    public void bindThirdParty(long userId, String token, String type) {
        // Arguments are forwarded as userId, type, token, which swaps token and type relative to
        // this method's own parameter order.
        addSubscription(apiStores.bindThirdParty(userId, type, token), new ApiCallback<BindBean>() {
            @Override
            public void onSuccess(BindBean model) {
                mvpView.bindThirdPartySuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.bindThirdPartyEorr(msg);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
