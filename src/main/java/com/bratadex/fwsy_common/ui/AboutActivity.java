/*
 * Shows the app name and version. A tap on the update row sends an update check through the
 * presenter. The presenter answers through the two AboutView callbacks, which turn the reply or
 * the error into a toast.
 */
package com.bratadex.fwsy_common.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;
import com.bratadex.fwsy_common.MyApplication;
import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.base.BaseMvpActivity;
import com.bratadex.fwsy_common.bean.VersionBean;
import com.bratadex.fwsy_common.presenter.AboutPresenter;
import com.bratadex.fwsy_common.utils.AppUtils;
import com.bratadex.fwsy_common.utils.ToastUtils;
import com.bratadex.fwsy_common.view.AboutView;

import java.util.HashMap;

/**
 * App name and version, and a row that asks the server whether a newer version exists.
 */
public class AboutActivity extends BaseMvpActivity<AboutPresenter> implements AboutView {

    @Override
    protected int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        Toolbar about_toolbar = findViewById(R.id.about_toolbar);
        about_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        TextView tv_name = findViewById(R.id.tv_name);
        TextView tv_version = findViewById(R.id.tv_version);
        tv_name.setText(getString(R.string.app_name));
        // The version shown here comes from MyApplication, while the update check sends
        // AppUtils.getVersionCode.
        tv_version.setText("版本 " + MyApplication.getVersion());
        findViewById(R.id.rl_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same request as MainActivity.initData.
                HashMap<String, Object> updateParams = new HashMap<>();
                updateParams.put("appFlag", "Android");
                updateParams.put("version", AppUtils.getVersionCode(AboutActivity.this));
                // versionName carries the app name string, not a version label.
                updateParams.put("versionName", getString(R.string.app_name));
                updateParams.put("customerId", 47281108034781184L);
                mvpPresenter.updateVersion(updateParams);
            }
        });
    }

    @Override
    protected AboutPresenter createPresenter() {
        return new AboutPresenter(this);
    }

    @Override
    public void updateVersionSucces(VersionBean bean) {
        // Any code other than 200 shows the server's msg as it is.
        if (bean.getCode() == 200) {
            VersionBean.Data data = bean.getData();
            // The app counts as up to date when the server says so or when the server's version is
            // not above the installed code. With an installed code of 12, server "12" is up to
            // date and "13" is newer. When result is true, version is never parsed, so the ||
            // keeps a missing version from reaching Integer.valueOf.
            if (data.getResult() || Integer.valueOf(data.getVersion()) <= AppUtils.getVersionCode(this)) {
                ToastUtils.showToast("已是最新版本");
            } else {
                ToastUtils.showToast("发现新版本 " + data.getVersionName());
            }
        } else {
            ToastUtils.showToast(bean.getMsg());
        }
    }

    @Override
    public void updateVersionEorr(String eorr) {
        // The error text from the presenter is shown unchanged.
        ToastUtils.showToast(eorr);
    }
}
