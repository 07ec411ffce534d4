/*
 * A form with one field: it loads the passed nickname, checks it on save and hands it back to the
 * caller as the activity result.
 */
package com.bratadex.fwsy_common.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.gyf.immersionbar.ImmersionBar;
import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.base.BaseMvpActivity;
import com.bratadex.fwsy_common.base.BasePresenter;
import com.bratadex.fwsy_common.utils.ToastUtils;

/**
 * Edits the nickname (extra "nickname"). Saving returns result code 100 with extra "nickName";
 * UserActivity sends it to the server.
 */
public class EditActivity extends BaseMvpActivity {

    private EditText ed_nickname;

    @Override
    protected int getLayout() {
        return R.layout.activity_edit;
    }

    @Override
    protected void initView() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        Toolbar edit_toolbar = findViewById(R.id.edit_toolbar);
        edit_toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ed_nickname = findViewById(R.id.ed_nickname);
    }

    @Override
    protected void initData() {
        // A missing extra gives null, which leaves the field empty.
        ed_nickname.setText(getIntent().getStringExtra("nickname"));
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim makes a spaces-only entry count as empty; "  Ann " is saved as "Ann".
                String name = ed_nickname.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showToast("昵称不能为空");
                    return;
                }
                // The caller must check for result code 100. Leaving through the toolbar sets no
                // result, so the caller gets RESULT_CANCELED.
                setResult(100, new Intent().putExtra("nickName", name));
                finish();
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; BaseMvpActivity skips detachView when it is null.
        return null;
    }
}
