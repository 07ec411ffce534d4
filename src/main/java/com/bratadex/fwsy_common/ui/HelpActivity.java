/*
 * Shows a help screen whose toolbar back arrow closes it and whose rl_wifi panel appears only
 * while NetWorkUtils reports no connection. initView sets a dark status bar font and the back
 * navigation. initData then checks connectivity once and lets tv_rnew repeat that check on demand.
 */
package com.bratadex.fwsy_common.ui;

import android.view.View;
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

public class HelpActivity extends BaseMvpActivity {
    @BindView(R.id.help_toolbar)
    Toolbar help_toolbar;

    @BindView(R.id.rl_wifi)
    RelativeLayout rl_wifi;
    @BindView(R.id.tv_rnew)
    TextView tv_rnew;

    @Override
    protected int getLayout() {
        return R.layout.activity_help;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        help_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {

        // Visibility follows the connection state when the screen loads. Later connectivity
        // changes do not update it unless tv_rnew is tapped.
        if (NetWorkUtils.isNetworkConnected(this)) {
            rl_wifi.setVisibility(View.GONE);
        } else {
            rl_wifi.setVisibility(View.VISIBLE);
        }


        tv_rnew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry re-checks the connection. While still offline it shows a toast and
                // keeps the panel visible. Once connected it hides the panel without any toast.
                if (NetWorkUtils.isNetworkConnected(HelpActivity.this)) {
                    rl_wifi.setVisibility(View.GONE);
                } else {
                    ToastUtils.showToast("网络异常，请检测后重试");
                    rl_wifi.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * No presenter is created for this screen.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
