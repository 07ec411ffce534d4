/*
 * Home screen of the tag-verification app. On start it checks the network, then asks the presenter
 * for a version check, the login switch and, when a user id is stored, the user's avatar. A
 * continuous AMap location client keeps address, province, city and district fields current. When
 * the base class reports an NFC tag, it fetches a server random and passes it to NfcTechAnalysis
 * for the tag exchange. It then posts tid, token and random with the cached location for
 * verification. The version result decides between an update dialog, which downloads and installs
 * an APK through DownloadManager, and showing server notices.
 */
package com.bratadex.fwsy_common.ui;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.bratadex.fwsy_common.BodyBean;
import com.bratadex.fwsy_common.Constants;
import com.bratadex.fwsy_common.MyApplication;
import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.base.BaseMvpActivity;
import com.bratadex.fwsy_common.bean.LoginSwitchBean;
import com.bratadex.fwsy_common.bean.NoticeBean;
import com.bratadex.fwsy_common.bean.UserInfoBean;
import com.bratadex.fwsy_common.bean.VerityBean;
import com.bratadex.fwsy_common.bean.VersionBean;
import com.bratadex.fwsy_common.message.nfcMessage;
import com.bratadex.fwsy_common.presenter.MainPresenter;
import com.bratadex.fwsy_common.ui.weight.CommonDialog;
import com.bratadex.fwsy_common.ui.weight.MyDialog;
import com.bratadex.fwsy_common.ui.weight.loadDialogUtils;
import com.bratadex.fwsy_common.utils.AppUtils;
import com.bratadex.fwsy_common.utils.DialogUtils;
import com.bratadex.fwsy_common.utils.NetWorkUtils;
import com.bratadex.fwsy_common.utils.PreferencesUtils;
import com.bratadex.fwsy_common.utils.ToastUtils;
import com.bratadex.fwsy_common.utils.nfcVerify.NfcTechAnalysis;
import com.bratadex.fwsy_common.view.MainView;
import com.bratadex.fwsy_common.wxapi.UserActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import me.jessyan.autosize.internal.CustomAdapt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseMvpActivity<MainPresenter> implements MainView, View.OnClickListener, CustomAdapt {
    @BindView(R.id.iv_pop)
    ImageView iv_pop;
    @BindView(R.id.iv_user)
    ImageView iv_user;//用户信息
    @BindView(R.id.ll_illust)
    LinearLayout ll_illust;
    /**
     * Read from the "userid" preference. An empty value is treated as not logged in when gating
     * NFC verification, and the value is sent as "userId" in every verification request.
     */
    private String userid;//用户id

    /**
     * Written only by locationListener on each fix, together with the address fields below.
     */
    double latitude;//纬度
    double longitude;//经度

    /**
     * Taken from the login-switch response's msg. The value "1" lets NFC verification run without
     * a stored user id; it stays null until a 200 response arrives.
     */
    private String isLogin;//是否需要（账号密码、验证码登录）登录

    /**
     * One CommonDialog slot per initDialog kind (location, NFC, failure), so a new dialog of the
     * same kind dismisses the old one first.
     */
    private CommonDialog dialogLoction;
    private CommonDialog dialogNFC;
    private CommonDialog dialogfail;
    /**
     * Request code for the location settings screen; onActivityResult matches on it.
     */
    private static final int REQUEST_CODE_GPS = 1;

    private boolean isFirst;

    /**
     * Rebuilt on every onStart and set to null by destroyLocation, so any use between those points
     * must tolerate null.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Last reverse-geocoded address and region names. They stay empty until the first fix and are
     * sent as address/province/city/county with each verification.
     */
    String addstr = "";
    private String province = "";
    private String city = "";
    private String country = "";//区

    AMapLocationClientOption option = new AMapLocationClientOption();

    /**
     * Download URL from the latest version response, read later by the update dialog's confirm
     * button.
     */
    private String urlpath;

    private MyDialog wifidialog;
    private MyDialog mMyDialog;

    /**
     * Id returned by DownloadManager.enqueue. The completion receiver compares broadcasts against
     * it so that other apps' downloads are ignored.
     */
    private long refrence;
    /**
     * 弹窗：无网络
     */
    DialogUtils.Lensater lensater = new DialogUtils.Lensater() {

        @Override
        public void OnLensater() {
            // Retry callback for the no-network dialog: reruns the startup requests through
            // loadingData, which checks connectivity again.
            loadingData();
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // Dark status bar icons; 0.2f is the bar alpha ImmersionBar falls back to where dark icons
        // are unsupported.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        iv_user.setOnClickListener(this);
        iv_pop.setOnClickListener(this);
        ll_illust.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        //检测更新
        if (NetWorkUtils.isNetworkConnected(MainActivity.this)) {
            // Here the version name comes from the app_name resource, whereas loadingData sends a
            // literal string for the same field.
            String versionName = getResources().getString(R.string.app_name);//版本名称
            int versioncode = AppUtils.getVersionCode(MainActivity.this);//版本号
            // Version check parameters: platform flag, local version code, name and the fixed
            // customer id. The reply arrives in updateVersionSucces or updateVersionEorr.
            HashMap<String, Object> updateParams = new HashMap<>();
            updateParams.put("appFlag", "Android");
            updateParams.put("version", versioncode);
            updateParams.put("versionName", versionName);
            updateParams.put("customerId", 47281108034781184L);
            mvpPresenter.updateVersion(updateParams);
            // The reply sets isLogin in getLoginSwitchSucceed. Until it arrives, NFC verification
            // requires a stored user id.
            mvpPresenter.getLoginSwitch(47281108034781184L);
            userid = PreferencesUtils.getString(MainActivity.this, "userid", "");
            // User info is requested only for a stored id; the avatar is loaded in getInfoSuccess.
            if (!TextUtils.isEmpty(userid)) {
                mvpPresenter.getInfo(Long.valueOf(userid));
            }
        } else {
            // Offline: nothing is requested, and the dialog's retry goes through lensater to
            // loadingData.
            DialogUtils.NoWifiDialogShow(MainActivity.this, lensater);

        }
    }

    /**
     * 有网络进入判断
     */
    public void loadingData() {
        // Same startup requests as initData. When no user is stored, it also resets the avatar to
        // the default round icon.
        if (NetWorkUtils.isNetworkConnected(MainActivity.this)) {
            //检测更新
            int versioncode = AppUtils.getVersionCode(MainActivity.this);//版本号
            HashMap<String, Object> updateParams = new HashMap<>();
            updateParams.put("appFlag", "Android");
            updateParams.put("version", versioncode);
            updateParams.put("versionName", "放心验");
            updateParams.put("customerId", 47281108034781184L);
            mvpPresenter.updateVersion(updateParams);//检测是否要更新版本
            //获取是否需要登录
            mvpPresenter.getLoginSwitch(47281108034781184L);
            userid = PreferencesUtils.getString(MainActivity.this, "userid", "");
            if (!TextUtils.isEmpty(userid)) {
                mvpPresenter.getInfo(Long.valueOf(userid));
            } else {
                // No stored user, so the default icon is set for every Glide state, cropped to a
                // circle like a real avatar.
                Glide.with(this).load(R.mipmap.home_icon1_wu).error(R.mipmap.home_icon1_wu).placeholder(R.mipmap.home_icon1_wu).fallback(R.mipmap.home_icon1_wu).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_user);
            }
        } else {
            DialogUtils.NoWifiDialogShow(MainActivity.this, lensater);
        }
    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        //初始化client
        try {
            // If construction throws (for example before the privacy calls in onStart), the
            // exception is only printed. locationClient stays null, and startLocation's catch then
            // absorbs the failed call.
            locationClient = new AMapLocationClient(getApplicationContext());
            locationOption = getDefaultOption();
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        // Later setters override earlier ones. The mode ends as Battery_Saving and the HTTP
        // timeout as 20000 ms, not the high-accuracy mode and 30000 ms set first.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(true);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true

        //设置逆地理信息的语言
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        //改为低功耗模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置单位是毫秒，默认30000毫秒
        mOption.setHttpTimeOut(20000);

        // SignIn sets an AMap usage scenario. The restart below makes the scenario take effect.
        mOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);

        // When called from initLocation, the client has already been assigned. So this block
        // applies the option and starts location before initLocation sets the same option again.
        if (null != locationClient) {
            locationClient.setLocationOption(mOption);
            //设置场景模式后最好调用一次stop，再调用start以保证场景模式生效
            locationClient.stopLocation();
            locationClient.startLocation();
        }

        return mOption;
    }

    /**
     * Each callback overwrites the shared location fields that the verification requests read, so
     * a verification uses whatever fix arrived last. A null location leaves them unchanged.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation location) {
            if (null != location) {
                final String str = location.getAddress();
                double jing = location.getLongitude();
                double wei = location.getLatitude();
                addstr = str;
                longitude = jing;
                latitude = wei;
                province = location.getProvince();
                city = location.getCity();
                country = location.getDistrict();
                Log.e("aaaaaa", "str:" + str + "lon:" + jing + "lat:" + wei + "province:" + province + ",city:" + city + ",country\uff1a" +
                        country + "\u7cbe    \u5ea6" + location.getAccuracy() + "\u7c73");

            }
        }
    };

    /**
     * 开始定位。
     */
    private void startLocation() {
        // 设置定位参数
        try {
            // Blocks the calling thread (the main thread when called from onStart) for 200 ms
            // before starting. A null client throws here and is caught by the same handler.
            Thread.sleep(200);
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // The catch also covers a null client, for example after destroyLocation or a failed
        // initLocation.
        try {
            // 停止定位
            locationClient.stopLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁定位
     */
    private void destroyLocation() {
        // Destroys the SDK client and clears both references, so the next onStart builds a fresh
        // client and option.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The AMap SDK requires these privacy consent calls before a client is constructed. That
        // is why they come before initLocation.
        AMapLocationClient.updatePrivacyShow(MainActivity.this, true, true);
        AMapLocationClient.updatePrivacyAgree(MainActivity.this, true);

        // Destroy, init, start: each onStart gets a new client, and onStop only stops it.
        // Returning to the screen therefore never reuses a stale client.
        destroyLocation();
        initLocation();
        startLocation();
    }

    /**
     * 判断定位服务是否开启
     */
    public static boolean isLocServiceEnable(Context context) {
        // 检查定位权限设备的定位是否打开
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True if either the GPS or the network provider is enabled; both must be off for false.
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); // GPS定位
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); // 网络定位
        return (gpsEnabled || networkEnabled);
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public boolean isState() {
        return true;
    }

    @Override
    protected void onStop() {
        // Guarded so that stopping twice, or stopping without a prior registration, does not call
        // unregister on an unknown subscriber.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Location updates pause while the screen is hidden. The next onStart rebuilds the client.
        stopLocation();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The download receiver is registered only once an update download starts, so
        // unregistering here goes through the wrapper that swallows the error for an unregistered
        // receiver.
        unregisterReceiver();
        destroyLocation();
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. It builds a verification request from the message's random,
     * tid and token plus the cached user and location, without the customerId that the
     * getJMRandomSucceed path adds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onnfcMsg(nfcMessage message) {
        //发送鉴伪
        HashMap<String, Object> verityParams = new HashMap<>();
        verityParams.put("random", message.getRandom());
        verityParams.put("tid", message.getTid());
        verityParams.put("token", message.getToken());
        verityParams.put("userId", userid);
        verityParams.put("address", addstr);
        verityParams.put("province", province);
        verityParams.put("city", city);
        verityParams.put("county", country);
        verityParams.put("type", "0");
        mvpPresenter.verity(verityParams);
    }

    /**
     * 加密管标签
     */
    @Override
    public void doNfcTechAnalysisDenseTube(Intent intent) {
        // The loading dialog opens first. Each branch that does not reach the presenter closes it;
        // on the presenter path it is closed in the later result callbacks.
        loadDialogUtils.createLoadingDialog(MainActivity.this, "安全解密运算中...");
        //无需登录或已登录时请求随机数，否则提示登录
        if (NetWorkUtils.isNetworkConnected(MainActivity.this)) {
            // Proceeds when the switch says "1" or a user id exists. Example: isLogin still null
            // and userid "" → the dialog closes and the login prompt shows.
            if (!TextUtils.isEmpty(isLogin) && isLogin.equals("1")) {
                //接口
                mvpPresenter.getRandom(intent);
            } else {
                if (TextUtils.isEmpty(userid)) {
                    loadDialogUtils.closeDialog2();
                    showLoginDialog();
                } else {
                    //接口
                    mvpPresenter.getRandom(intent);
                }
            }
        } else {
            loadDialogUtils.closeDialog2();
            DialogUtils.NoWifiDialogShow(MainActivity.this, lensater);
        }
        // The base class handling runs after the request is started, whichever branch was taken.
        super.doNfcTechAnalysisDenseTube(intent);
    }

    @Override
    public void doNfcTechAnalysis02(Intent intent) {
        // Same gating as doNfcTechAnalysisDenseTube, but it requests the other random. The result
        // goes to getJMRandomSucceed, which sends the tag data to the verity endpoint.
        loadDialogUtils.createLoadingDialog(MainActivity.this, "安全解密运算中...");
        //无需登录或已登录时请求随机数，否则提示登录
        if (NetWorkUtils.isNetworkConnected(MainActivity.this)) {
            if (!TextUtils.isEmpty(isLogin) && isLogin.equals("1")) {
                //接口
                mvpPresenter.getJMRandom(intent);
            } else {
                if (TextUtils.isEmpty(userid)) {
                    loadDialogUtils.closeDialog2();
                    showLoginDialog();
                } else {
                    mvpPresenter.getJMRandom(intent);
                }
            }
        } else {
            loadDialogUtils.closeDialog2();
            DialogUtils.NoWifiDialogShow(MainActivity.this, lensater);
        }
        super.doNfcTechAnalysis02(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pop:
                showPopupWindow(iv_pop);
                break;
            case R.id.iv_user:
                // The "istate" preference, not userid, decides whether the user screen opens or
                // the login prompt shows.
                if (PreferencesUtils.getBoolean(this, "istate", false)) {
                    startActivity(new Intent(MainActivity.this, UserActivity.class));
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.ll_illust:

                startActivity(new Intent(MainActivity.this, HelpActivity.class));
                break;
        }
    }

    @Override
    public void getRandomSucceed(BodyBean bodyBean, Intent intent) {
        // Registers the result callback on the NfcTechAnalysis singleton, then runs the tag
        // exchange with the server random. doQualityVerify posts to verityDenseTube, whose result
        // closes the loading dialog in verityDenseTubeSucceed or getInspectEorr.
        String random = bodyBean.getData();
        //查看随机数
        try {
            NfcTechAnalysis.getInstance().setOnGetVerifyResultListener(new NfcTechAnalysis.OnGetVerifyResultListener() {
                @Override
                public void doQualityVerify(String tid, String token, String finalRandom, String cmdNum, String errorMessage) {
                    Log.e("---tid", tid + ",token:" + token + ",random:" + finalRandom);
                    HashMap<String, Object> verityParams = new HashMap<>();
                    verityParams.put("customerId", 47281108034781184L);
                    verityParams.put("random", finalRandom);
                    verityParams.put("tid", tid);
                    verityParams.put("token", token);
                    verityParams.put("type", "0");
                    verityParams.put("userId", userid);
                    verityParams.put("address", addstr);
                    verityParams.put("province", province);
                    verityParams.put("city", city);
                    verityParams.put("county", country);
                    mvpPresenter.verityDenseTube(verityParams);
                }

                @Override
                public void notQualityVerify(String errorMessage) {
                    loadDialogUtils.closeDialog2();
                    ToastUtils.showToast("解密中断，请再试一次");
                }
            }).doNfcTechAnalysisDenseTube(intent, "0", "", random);
        } catch (Exception e) {
            // An exception thrown while starting the exchange also closes the dialog; otherwise
            // the loading dialog would stay open.
            e.printStackTrace();
            loadDialogUtils.closeDialog2();
        }
    }

    @Override
    public void getJMRandomSucceed(BodyBean bodyBean, Intent intent) {
        // Same tag exchange as getRandomSucceed, but the resulting tid/token/random are posted to
        // verity instead of verityDenseTube.
        String random = bodyBean.getData();
        //查看随机数
        try {
            NfcTechAnalysis.getInstance().setOnGetVerifyResultListener(new NfcTechAnalysis.OnGetVerifyResultListener() {
                @Override
                public void doQualityVerify(String tid, String token, String finalRandom, String cmdNum, String errorMessage) {
                    Log.e("---tid", tid + ",token:" + token + ",random:" + finalRandom + ",addstr:" + addstr + ",province:" + province + ",city" + city + ",country:" + country);

                    HashMap<String, Object> verityParams = new HashMap<>();
                    verityParams.put("customerId", 47281108034781184L);
                    verityParams.put("random", finalRandom);
                    verityParams.put("tid", tid);
                    verityParams.put("token", token);
                    verityParams.put("type", "0");
                    verityParams.put("userId", userid);
                    verityParams.put("address", addstr);
                    verityParams.put("province", province);
                    verityParams.put("city", city);
                    verityParams.put("county", country);
                    mvpPresenter.verity(verityParams);
                }

                @Override
                public void notQualityVerify(String errorMessage) {
                    loadDialogUtils.closeDialog2();
                    ToastUtils.showToast("解密中断，请再试一次");
                }
            }).doNfcTechAnalysisDenseTube(intent, "0", "", random);
        } catch (Exception e) {
            loadDialogUtils.closeDialog2();
            e.printStackTrace();
        }
    }

    @Override
    public void updateVersionSucces(VersionBean bean) {
        // With code 200 and result true, notices are fetched directly. With result false, the
        // server version string is compared numerically with the local code. Example: local 5,
        // server "7" → update dialog, and notices wait until the user declines. Server "5" →
        // notices. A non-200 code shows msg and still fetches notices.
        int code = bean.getCode();
        String msg = bean.getMsg();
        if (code == 200) {
            VersionBean.Data data = bean.getData();
            boolean result = data.getResult();
            if (result) {
                mvpPresenter.getNotice(47281108034781184L);

            } else {
                //比较版本号
                int versionCode = AppUtils.getVersionCode(MainActivity.this);//版本号
                int version = Integer.valueOf(bean.getData().getVersion());
                if (versionCode < version) {
                    //弹窗
                    urlpath = data.getPath();
                    showVersionDialog(data.getVersionName(), data.getRemark());
                } else {
                    mvpPresenter.getNotice(47281108034781184L);

                }
            }
        } else {
            mvpPresenter.getNotice(47281108034781184L);
            ToastUtils.showToast(msg);

        }
    }

    /**
     * An error ends the startup chain here: notices are not requested.
     */
    @Override
    public void updateVersionEorr(String error) {

    }

    @Override
    public void getInfoSuccess(UserInfoBean bean) {
        String avatar = bean.getData().getAvatar();
        // Glide falls back to the default icon for a null URL (fallback), while loading
        // (placeholder) or on failure (error), and crops the result to a circle.
        Glide.with(this).load(avatar).error(R.mipmap.home_icon1_wu).placeholder(R.mipmap.home_icon1_wu).fallback(R.mipmap.home_icon1_wu).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(iv_user);
    }

    @Override
    public void getInfoEorr(String error) {

    }

    @Override
    public void getLoginSwitchSucceed(LoginSwitchBean bean) {
        if (bean.getCode() == 200) {
            // The switch value travels in msg. A non-200 reply leaves isLogin unchanged, null if
            // no earlier reply arrived.
            isLogin = bean.getMsg();
        }

    }

    @Override
    public void getLoginSwitchEorr(String error) {

    }

    @Override
    public void verityDenseTubeSucceed(VerityBean bean) {
        // Closes the loading dialog before branching. Success needs the outer code 200, the inner
        // result string "true" and the inner code 200. The inner data is then passed to
        // NFCDetailActivity as Gson JSON under "strinfo".
        loadDialogUtils.closeDialog2();
        if (bean.getCode() == 200) {
            VerityBean.verityInfo data = bean.getData();
            int code = data.getCode();
            if (data.getResult().equals("true") && code == 200) {
                String strinfo = new Gson().toJson(data);
                Intent intent = new Intent(MainActivity.this, NFCDetailActivity.class);
                intent.putExtra("strinfo", strinfo);
                startActivity(intent);
            } else {
                // Codes 100 and 101 show the dialog, and 102 and 108 show a toast. Any other inner
                // code closes the loading dialog with no message.
                if (code == 100 || code == 101) {
                    showVeriryDialog("非官方标签");
                } else if (code == 102 || code == 108) {
                    ToastUtils.showToast("验伪失败");
                }
            }
        } else {
            // A non-200 outer code shows the same toast as 102/108.
            ToastUtils.showToast("验伪失败");
        }
    }

    @Override
    public void getInspectEorr(String error) {
        loadDialogUtils.closeDialog2();
        ToastUtils.showToast("验伪失败");
    }

    @Override
    public void getNoticeSucceed(NoticeBean bean) {
        ArrayList<NoticeBean.NoticeInfo> data = bean.getData();
        // Iterates from last to first, opening one non-cancelable dialog per notice. Later dialogs
        // stack on top, so with three notices, index 0 is shown last and seen first.
        for (int i = data.size() - 1; i > -1; i--) {
            showNoticeDialog(data.get(i));
        }
    }

    @Override
    public void getNoticeEorr(String error) {
        // Notices failed: only a toast; there is no retry.
        ToastUtils.showToast("网络错误");

    }

    /**
     * Menu anchored to the window. Each of its six rows launches a screen; agreement and privacy
     * open the same AgreementActivity, told apart by the "type" extra "0" or "1".
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.popwondow, null);
        LinearLayout ll_notice = contentView.findViewById(R.id.ll_notice);
        LinearLayout ll_about = contentView.findViewById(R.id.ll_about);
        LinearLayout ll_agreement = contentView.findViewById(R.id.ll_agreement);
        LinearLayout ll_privacy = contentView.findViewById(R.id.ll_privacy);
        LinearLayout ll_help = contentView.findViewById(R.id.ll_help);
        LinearLayout ll_attention = contentView.findViewById(R.id.ll_attention);

        ll_notice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, NoticeActivity.class));
            }
        });
        ll_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AboutActivity.class));
            }
        });
        ll_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AgreementActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            }
        });
        ll_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AgreementActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        ll_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, HelpActivity.class);
                startActivity(intent);
            }
        });
        ll_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, WeChatActivity.class));
            }
        });

        //创建并显示popWindow

        contentView.setFocusable(true);
        // The content view is made focusable so that its key listener below receives the back key.
        contentView.setFocusableInTouchMode(true);

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);

        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back dismisses only the popup and consumes the key. Without this, onKeyDown
                // would run the exit toast.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    popupWindow.dismiss();
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Placed at the window's top-right corner, shifted 6dp from the right and 75dp down,
        // converted to pixels.
        popupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, DensityUtil.dp2px(6), DensityUtil.dp2px(75));

    }

    /**
     * 公告
     */
    private void showNoticeDialog(NoticeBean.NoticeInfo noticeInfo) {
        // Notice dialog that can only be closed with its buttons. The details button serializes
        // the notice with fastjson as the "info" extra.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_notice, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_body = view.findViewById(R.id.tv_body);
        TextView tv_notice_details = view.findViewById(R.id.tv_notice_details);
        TextView tv_close = view.findViewById(R.id.tv_close);

        final MyDialog mMyDialog = new MyDialog(this, view, R.style.CustomDialog);
        tv_title.setText(noticeInfo.getNoticeTitle());
        String synopsis = noticeInfo.getSynopsis();
        // A synopsis longer than 17 characters gets the escaped two-character prefix. Example: 20
        // chars → prefixed; 10 chars → unchanged.
        tv_body.setText(synopsis.length() > 17 ? "\u3000\u3000" + synopsis : synopsis);
        tv_notice_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strinfo = JSON.toJSONString(noticeInfo);//转化成字符串后传入下一个界面
                Intent intent = new Intent(MainActivity.this, NoticeDetailActivity.class);
                intent.putExtra("info", strinfo);
                startActivity(intent);
                mMyDialog.dismiss();
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });
        mMyDialog.setCancelable(false);
        mMyDialog.show();
    }

    public void setLines(TextView tv_body, String synopsis) {
        // Waits for the first layout pass, because the line count and line offsets exist only
        // after the TextView has been measured.
        tv_body.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first, so the setText below does not trigger the listener again.
                tv_body.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (tv_body.getLineCount() > 4) {
                    int lineEndIndex = tv_body.getLayout().getLineEnd(1);
                    String text = synopsis.substring(0, tv_body.getText().length() - lineEndIndex) + "...";
                    tv_body.setText(text);
                }
            }
        });
    }

    /**
     * 弹窗：4 为NFC设置，5 为定位设置，其它为失败提示
     */
    private void initDialog(final int isType, String msg) {
        // isType selects the dialog: 4 offers NFC settings, 5 offers location settings, anything
        // else shows msg as a failure notice. Each button dismisses the field that matches the
        // type.
        CommonDialog.OnClickBottomListener bottomListener = new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                if (isType == 4) {
                    startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
                    dialogNFC.dismiss();
                } else if (isType == 5) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // Some devices have no location settings screen. The result comes back to
                    // onActivityResult under REQUEST_CODE_GPS.
                    if (intent.resolveActivity(MainActivity.this.getPackageManager()) != null) { // 部分手机上不一定有对应的页面
                        startActivityForResult(intent, REQUEST_CODE_GPS);
                    } else {
                        Toast.makeText(MainActivity.this, "\u8be5\u8bbe\u5907\u4e0d\u652f\u6301\u4f4d\u7f6e\u670d\u52a1", Toast.LENGTH_SHORT).show();
                    }
                    dialogLoction.dismiss();
                } else {
                    dialogfail.dismiss();
                }
            }

            @Override
            public void onNegtiveClick() {
                if (isType == 4) {
                    // Declining clears the shared first-time flag for the matching prompt.
                    Constants.IsfirstNFC = false;
                    dialogNFC.dismiss();
                } else if (isType == 5) {
                    Constants.IsfirstLocation = false;
                    dialogLoction.dismiss();
                } else {
                    dialogfail.dismiss();

                }

            }

            @Override
            public void onComfirmClick() {
                if (isType == 4) {
                    Constants.IsfirstNFC = false;
                    dialogNFC.dismiss();
                } else if (isType == 5) {
                    Constants.IsfirstLocation = false;
                    dialogLoction.dismiss();
                } else {
                    dialogfail.dismiss();
                }

            }
        };
        // Any earlier dialog of the same type is dismissed before its field is replaced, so none
        // is left orphaned on screen.
        if (isType == 4) {
            if (dialogNFC != null) {
                dialogNFC.dismiss();
            }
            dialogNFC = new CommonDialog(this);
            dialogNFC.setIsType(isType).setOnClickBottomListener(bottomListener).show();
        } else if (isType == 5) {
            if (dialogLoction != null) {
                dialogLoction.dismiss();
            }
            dialogLoction = new CommonDialog(this);
            dialogLoction.setIsType(isType).setOnClickBottomListener(bottomListener).show();
        } else {
            if (dialogfail != null) {
                dialogfail.dismiss();
            }
            dialogfail = new CommonDialog(this);
            dialogfail.setIsType(isType).setBody(msg).setOnClickBottomListener(bottomListener).show();
        }
    }

    /**
     * Non-cancelable prompt; the login button opens LoginActivity with "IsToLogin" set to false.
     */
    private void showLoginDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_login_hint, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_tologin = view.findViewById(R.id.tv_tologin);

        final MyDialog mMyDialog = new MyDialog(this, view, R.style.CustomDialog);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });
        tv_tologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.putExtra("IsToLogin", false);
                startActivity(intent);
                mMyDialog.dismiss();
            }
        });
        mMyDialog.setCancelable(false);
        mMyDialog.show();
    }

    /**
     * 版本更新
     */
    private void showVersionDialog(String versionName, String remark) {
        // Non-cancelable, so the user must choose. Update starts the download of urlpath;
        // declining requests the notices the version check had held back.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_version02, null);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_body = view.findViewById(R.id.tv_body);
        TextView tv_no_update = view.findViewById(R.id.tv_no_update);
        TextView tv_update = view.findViewById(R.id.tv_update);
        tv_title.setText("版本更新-" + versionName);
        tv_body.setText(remark);
        final MyDialog mMyDialog = new MyDialog(this, view, R.style.CustomDialog);
        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title shows only in the notification. downloadFile always saves the file as
                // "ausee.apk".
                downloadFile(urlpath, "放心验.apk");
                mMyDialog.dismiss();
            }
        });
        tv_no_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mvpPresenter.getNotice(47281108034781184L);
                mMyDialog.dismiss();
            }
        });
        mMyDialog.setCancelable(false);
        mMyDialog.show();
    }

    /**
     * 标签是非官方
     *
     * @param msg
     */
    private void showVeriryDialog(String msg) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_hint, null);
        TextView tv_bady = view.findViewById(R.id.tv_bady);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        tv_bady.setText(msg);
        final MyDialog mMyDialog = new MyDialog(this, view, R.style.CustomDialog);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyDialog.dismiss();
            }
        });
        mMyDialog.setCancelable(false);
        mMyDialog.show();
    }

    /**
     * 权限
     */
    private void showPermissionDialog() {
        // At most one permission dialog at a time: the mMyDialog field is dismissed and replaced.
        // It reuses the login-hint layout with new texts.
        if (mMyDialog != null) {
            mMyDialog.dismiss();
            mMyDialog = null;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_login_hint, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_tologin = view.findViewById(R.id.tv_tologin);
        TextView tv_body = view.findViewById(R.id.tv_body);
        tv_title.setText("定位权限已关闭");
        tv_tologin.setText("去设置");
        mMyDialog = new MyDialog(this, view, R.style.CustomDialog);
        tv_body.setText("请在设置->隐私中开启定位权限，然后再试一次");
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the flag that onActivityResult checks before asking for
                // location permission again.
                Constants.IsfirstAppLocation = false;
                mMyDialog.dismiss();
            }
        });
        tv_tologin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到应用的详情界面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // Opens this app's system details page, identified by a package URI built from
                // getPackageName.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                mMyDialog.dismiss();
            }
        });
        mMyDialog.setCancelable(false);
        mMyDialog.show();
    }

    /**
     * 下载安装包
     */
    private void downloadFile(String url, String fileTitle) {
        // Accepts only strings starting with "http", which also admits "https"; null or anything
        // else gets a toast and no download.
        if (url == null || !url.startsWith("http")) {
            Toast.makeText(getApplicationContext(), "下载地址异常", Toast.LENGTH_LONG).show();
            return;
        }
        //1、创建请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        //设置允许使用的网络类型，这里只允许wifi
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
        //保存到应用外部存储的 Download 目录下，文件名为 ausee.apk
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "ausee.apk");
        //下载中和下载完成后都在通知栏显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //在系统下载列表中可见
        request.setVisibleInDownloadsUi(true);
        //设置下载的头功能
        request.setTitle(fileTitle);
        //设置下载描述
        request.setDescription("下载完成后请点击打开");
        //允许媒体扫描器扫描
        request.allowScanningByMediaScanner();
        // The MIME type lets the completed file be opened as an installable package.
        request.setMimeType("application/vnd.android.package-archive");
        //2、获取系统下载管理器，并启动
        DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The id is kept for matching in the receiver. The receiver is registered only after a
        // download is queued, and onDestroy removes it.
        refrence = downloadManager.enqueue(request);
        registerReceiver();
        Toast.makeText(getApplicationContext(), "开始下载", Toast.LENGTH_LONG).show();
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(broadcast, filter);
    }

    BroadcastReceiver broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // Broadcasts for other downloads, or ones missing the extra (-1), fail the id
            // comparison and are ignored.
            long myDwnloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (myDwnloadID == refrence) {
                //接下来就是需要下载后的操作
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(refrence);
                // Queries only this download. If there is no row, or no local URI because the
                // download failed, no installer opens.
                Cursor c = manager.query(query);
                if (c.moveToFirst()) {
                    String path = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    if (path != null) {
                        Toast.makeText(getApplicationContext(), "下载完成", Toast.LENGTH_LONG).show();
                        openAPK(path);
                    }
                }
                // The cursor is closed on every path that reaches the query.
                c.close();

            }
        }
    };

    /**
     * 打开系统安装界面
     */
    private void openAPK(String apk) {
        Uri uri = Uri.parse(apk);
        File file = new File(uri.getPath());
        // Runs chmod on the download's parent directory through a shell process; failures are only
        // printed.
        String comand = "chmod 777 " + file.getParentFile().getAbsolutePath();
        try {
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(comand);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // From API 24 the installer needs a content URI from FileProvider, under an authority that
        // must match the provider declaration, plus a read grant. Older versions take the plain
        // file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(this, "com.bratadex.fwsy_common.fileprovider", file);
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(i);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    protected void unregisterReceiver() {
        try{
            unregisterReceiver(broadcast);
        }catch (Exception e){

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. The toast appears on every press, and exitApp decides
        // whether to finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //拦截返回按钮
            ToastUtils.showToast("再按一次退出");
            exitApp(2000);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 判断如果在2秒之内连续点击返回按钮则退出应用
     *
     * @param timeout 超时时长 毫秒
     */
    private long firstTime = 0;

    private void exitApp(long timeout) {
        long secondTime = System.currentTimeMillis();
        // firstTime starts at 0, so the first press always records the time. Example: a second
        // press 1500 ms later finishes the activity; 2500 ms later records a new time instead.
        if (secondTime - firstTime < timeout) {
            finish();
        } else {
            firstTime = System.currentTimeMillis();
        }
    }

    /**
     * 请求权限
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    private void startRequestPermission() {
        // Requests both location permissions under code 321, which onRequestPermissionsResult
        // matches.
        ActivityCompat.requestPermissions(this, permissions, 321);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 321) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults.length > 0) {
                    // Indexes 0 and 1 follow the permissions array order, fine then coarse. Both
                    // must be granted before location restarts.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        initLocation();
                        startLocation();
                    } else {
                        //提示用户开户权限
                        showPermissionDialog();
                    }
                } else {
                    showPermissionDialog();
                }
            }
        } else {
            // Any other request code: a denied first permission leads to the permission dialog
            // when a location provider is on, otherwise to the location-settings dialog (type 5).
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED && isFirst) {
                //先判断是否有开启定位服务
                if (isLocServiceEnable(MainActivity.this)) {
                    showPermissionDialog();
                } else {
                    //没有打开则弹出对话框
                    initDialog(5, "");
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return from location settings, only the GPS provider counts here, unlike
        // isLocServiceEnable. If GPS is still off, nothing happens.
        super.onActivityResult(requestCode, resultCode, data);
        //GPS
        if (requestCode == REQUEST_CODE_GPS) {

            // 检测GPS是否开启
            if (!((LocationManager) getSystemService(
                    Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return;
            }
            //如果有开启
            /**
             * 打开定位就申请权限
             */
            if (Constants.IsfirstAppLocation && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Permission is requested only while IsfirstAppLocation holds, which the
                // permission dialog's cancel clears, and only when fine location is not granted.
                boolean permissionAllowed = ContextCompat.checkSelfPermission(MyApplication
                        .getContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED;
                if (!permissionAllowed) {
                    startRequestPermission();
                }
            }
        }
    }

    @Override
    public boolean isBaseOnWidth() {
        // Returning false makes AutoSize scale by height, using the 736dp from getSizeInDp.
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 736;
    }

    @Override
    public boolean isRegisterEventBus() {
        // Returns true. onStop unregisters this subscriber when it is registered, so onnfcMsg
        // receives messages only while the screen is visible.
        return true;
    }
}
