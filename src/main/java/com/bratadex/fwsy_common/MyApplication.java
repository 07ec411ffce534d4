/*
 * Keeps process-wide state as statics: the application context, screen size and density, logged-in
 * user fields and a click timestamp. onCreate fills the context and screen metrics and starts the
 * toast helper, AutoSize and WeChat login, so static helpers that read mContext or screenDensity
 * depend on it having run. Two activity registries are kept: an instance list managed by
 * addActivity and removeActivity, and a static name-keyed map that destoryActivity closes all at
 * once. Unit conversion, double-click throttling, version, locale and network checks are plain
 * static helpers.
 */
package com.bratadex.fwsy_common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.bratadex.fwsy_common.swipbackhelper.CustomApplication;
import com.bratadex.fwsy_common.utils.ToastUtils;
import com.bratadex.fwsy_common.wxapi.WxLogin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import me.jessyan.autosize.AutoSizeConfig;

public class MyApplication extends CustomApplication {

    /**
     * Keyed by the caller's name, so registering a second activity under the same name replaces
     * the first, and only the newer one gets finished.
     */
    private static Map<String, Activity> destoryMap = new HashMap<>();

    private static MyApplication myApplication;
    public static Context mContext;
    public static HashMap<String, Long> map;


    public static String mUserId;
    public static String mUserName;
    public static String mUserOrgId;
    public static String mUserOrgName;
    public static String mFullCode;

    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;

    private static long mLastClickTime = 0L;


    public static WindowManager mWdm;


    /**
     * Null until onCreate creates it.
     */
    private ArrayList<Activity> appActivityList = null;//app中已打开的activity

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void onCreate() {
        super.onCreate();
        myApplication = this;
        mContext = getApplicationContext();
        screenDensity = this.getResources().getDisplayMetrics().density;
        mWdm = (WindowManager)this.getSystemService(getApplicationContext().WINDOW_SERVICE);
        ToastUtils.init(mContext);

        appActivityList = new ArrayList<>();

        initScreenSize();

        AutoSizeConfig.getInstance().restart();

        WxLogin.initWx(MyApplication.this);


    }

    public static synchronized MyApplication getInstance() {
        return myApplication;
    }


    public static String getVersion() {
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to an empty string when the package info can't be read.
            return "";
        }

    }

    public static String getLanguage() {
        return Locale.getDefault().toString();
    }


    /**
     * 获得屏幕的高度和宽度
     */
    private void initScreenSize() {

        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
        screenDensity = displayMetrics.density;
    }

    /*
     * 根据手机的分辨率 将 dp 的单位转 成为 px
     */
    public static int dp2px(int dip) {
        // Adding 0.5 before the int cast rounds to nearest for positive results: density 2.75 and
        // 10 dp give 27.5 + 0.5 = 28 px. Before onCreate sets screenDensity it is 0, and every
        // result is 0.
        return (int) (dip * screenDensity + 0.5f);
    }

    /*
     * 根据手机的分辨率 将 px 的单位转 成为 dp
     */
    public static int px2dp(int px) {
        // Same rounding in reverse: 28 px at density 2.75 gives 10.18 + 0.5, cast to 10.
        return (int) (px / screenDensity + 0.5f);
    }

    public static boolean isFastDoubleClick() {
        long sysTime = System.currentTimeMillis();
        long span = sysTime - mLastClickTime;

        // A click within 400 ms of the last accepted one is rejected and does not move the
        // timestamp, so taps at 1000, 1300 and 1450 ms give false, true, false. A negative span,
        // as after a clock change, is accepted.
        if (0 <= span && span <= 400)// 太快了，不需要处理
            return true;
        mLastClickTime = sysTime;
        return false;
    }


    public static Context getContext() {
        // 返回Context对象的方法
        return mContext;
    }


    public void addActivity(Activity activity) {
        appActivityList.add(activity);

    }

    public void removeActivity(Activity activity) {
        appActivityList.remove(activity);

    }

    //关闭全部的acitivity;
    public void removeAllActivity() {
        // Finishes each tracked activity but leaves it in the list; entries leave only through
        // removeActivity.
        for (Activity activity : appActivityList) {
            Log.d("activity", activity.getLocalClassName());
            activity.finish();
        }
    }

    public ArrayList<Activity> getActivityList() {
        return appActivityList;
    }


    public static boolean isNetworkAvailable(Context context) {
        // A null context or no active network both give false; otherwise the active network's
        // availability is returned.
        if (context != null) {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    public static void addDestoryActivity(Activity activity, String activityName) {

        destoryMap.put(activityName, activity);
    }


    public static void destoryActivity() {
        Set<String> set = destoryMap.keySet();
        for (String key : set) {
            destoryMap.get(key).finish();
        }
        // Cleared after finishing, so the same activities aren't finished again on the next call.
        destoryMap.clear();
    }




}
