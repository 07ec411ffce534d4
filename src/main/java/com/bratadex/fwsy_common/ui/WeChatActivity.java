/*
 * Shows a screen that switches between a body and a no-network panel, with exactly one of the two
 * visible. At setup the connection is checked once, and the retry text checks it again on each
 * tap, showing a network error toast when still offline. The toolbar's navigation icon closes the
 * screen.
 */
package com.bratadex.fwsy_common.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.base.BaseMvpActivity;
import com.bratadex.fwsy_common.base.BasePresenter;
import com.bratadex.fwsy_common.utils.NetWorkUtils;
import com.bratadex.fwsy_common.utils.ToastUtils;

public class WeChatActivity extends BaseMvpActivity {

    @BindView(R.id.wechat_toolbar)
    Toolbar wechat_toolbar;
    @BindView(R.id.rl_wifi)
    RelativeLayout rl_wifi;
    @BindView(R.id.tv_rnew)
    TextView tv_rnew;
    @BindView(R.id.ll_body)
    LinearLayout ll_body;

    @Override
    protected int getLayout() {
        return R.layout.activity_wechat;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        ImmersionBar
                .with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        wechat_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The two panels change only here and in the retry handler, and nothing else watches
        // connectivity, so a later change is picked up only through the retry tap.
        if (NetWorkUtils.isNetworkConnected(WeChatActivity.this)) {
            rl_wifi.setVisibility(View.GONE);
            ll_body.setVisibility(View.VISIBLE);
        }else {
            rl_wifi.setVisibility(View.VISIBLE);
            ll_body.setVisibility(View.GONE);
        }
        tv_rnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the screen was offline at setup and is online on the tap, the panel hides and
                // the body shows. If it is still offline, the toast appears and the panel stays.
                if (NetWorkUtils.isNetworkConnected(WeChatActivity.this)) {
                    rl_wifi.setVisibility(View.GONE);
                    ll_body.setVisibility(View.VISIBLE);
                }else {
                    ToastUtils.showToast("网络异常，请检测后重试");
                    rl_wifi.setVisibility(View.VISIBLE);
                    ll_body.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }
}
