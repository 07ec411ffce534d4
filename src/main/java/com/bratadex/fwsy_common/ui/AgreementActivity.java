/*
 * Has no presenter; it picks one of two raw text files by the intent extra and shows the whole
 * file under a matching title.
 */
package com.bratadex.fwsy_common.ui;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;
import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.base.BaseMvpActivity;
import com.bratadex.fwsy_common.base.BasePresenter;

import java.util.Scanner;

/**
 * Shows the user service agreement (extra "type" "0") or the privacy policy ("1"), read from
 * the plain-text raw resources.
 */
public class AgreementActivity extends BaseMvpActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_agreement;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        Toolbar agreement_toolbar = findViewById(R.id.agreement_toolbar);
        agreement_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Only the exact string "1" selects the privacy policy; a missing or different value shows
        // the agreement.
        boolean privacy = "1".equals(getIntent().getStringExtra("type"));
        TextView tv_title = findViewById(R.id.tv_title);
        TextView tv_body = findViewById(R.id.tv_body);
        tv_title.setText(privacy ? "隐私政策" : "用户服务协议");
        Scanner scanner = new Scanner(getResources().openRawResource(privacy ? R.raw.privacy : R.raw.agreement), "UTF-8");
        // The \A delimiter matches only the start of input, so next() returns the whole file as
        // one token. An empty file makes next() throw NoSuchElementException.
        tv_body.setText(scanner.useDelimiter("\\A").next());
        // Closing the Scanner also closes the raw resource stream.
        scanner.close();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
