/*
 * Launch screen that waits a few seconds with a skip countdown and then opens MainActivity. On
 * first run (the "isFirst" preference is missing or true) it first shows a non-cancellable
 * agreement dialog whose text links to two AgreementActivity pages. Agreeing stores isFirst as
 * false and starts the same countdown, while refusing closes the screen. The countdown updates the
 * skip label each second through a java.util.Timer, and a main-thread Handler posts a 4-second
 * Runnable that navigates. The skip button and onDestroy remove that Runnable.
 */
package com.bratadex.fwsy_common.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.gyf.immersionbar.ImmersionBar;
import com.qw.soul.permission.SoulPermission;
import com.qw.soul.permission.bean.Permission;
import com.qw.soul.permission.bean.Permissions;
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener;
import com.bratadex.fwsy_common.R;
import com.bratadex.fwsy_common.base.BaseMvpActivity;
import com.bratadex.fwsy_common.base.BasePresenter;
import com.bratadex.fwsy_common.ui.weight.MyDialog;
import com.bratadex.fwsy_common.utils.PreferencesUtils;

import java.util.Timer;
import java.util.TimerTask;

public class SplashAcivity extends BaseMvpActivity {
    @BindView(R.id.start)
    TextView start;

    /**
     * Seconds shown on the skip label, counted down by task.
     */
    private int recLen = 3;
    /**
     * Holds the navigation Runnable most recently posted, so the skip button and onDestroy can
     * remove it.
     */
    private Runnable runnable;
    private Handler handler;
    /**
     * A TimerTask can be scheduled only once, so on each launch exactly one of the two paths
     * schedules task on this timer.
     */
    Timer timer = new Timer();

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // Looks the view up again, replacing the bound field with the same view.
        start = findViewById(R.id.start);
        // Skipping opens MainActivity at once and removes the pending Runnable, so MainActivity is
        // not opened a second time.
        start.setOnClickListener(v -> {
            PreferencesUtils.getString(SplashAcivity.this, "userid", "");
            startActivity(new Intent(SplashAcivity.this, MainActivity.class));
            finish();
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }

        });

        // The default of true means a fresh install shows the agreement dialog.
        if (PreferencesUtils.getBoolean(this, "isFirst", true)) {
            showLoginDialog();
        } else {
            // The first tick comes after 1 s and then one every second. Navigation comes after 4
            // s, which is around the fourth tick.
            timer.schedule(task, 1000, 1000);
            handler = new Handler();
            handler.postDelayed(runnable = new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashAcivity.this, MainActivity.class));
                    finish();
                }
            }, 4000);
        }
    }
    private MyDialog mMyDialog;
    private void showLoginDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_praite, null);
        TextView tv_body = view.findViewById(R.id.tv_body);
        TextView tv_no = view.findViewById(R.id.tv_no);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        // A transparent highlight keeps a tapped link from tinting the text.
        tv_body.setHighlightColor(getResources().getColor(android.R.color.transparent));
        SpannableString msp = new SpannableString("　　欢迎使用样例通！请务必认真阅读本应用的《示例科技服务协议》和《示例科技隐私政策》，帮助您了解我们为您提供的服务，我们如何处理个人信息以及您享有的权力。我们会严格按照相关法律法规要求，采取各种安全措施来保护您的个人信息。\n　　点击“同意”按钮，表示您已知情并同意以上条款和以下约定。\n　　1.为了保障应用的稳定运行和账户安全，我们会申请收集您的设备信息。\n　　2.上传或拍摄图片，需要使用您的存储、相机权限。\n　　3.识别商品上的NFC标签，进而定位商品位置信息，需要使用您的位置权限。");
        // 服务协议与隐私政策两处链接
        msp.setSpan(new Clickable(clickListener, 1), 21, 31, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Both ranges are character offsets into msp, so changing the text before the two titles
        // means moving both ranges. The numbers 1 and 2 are the values clickListener switches on.
        msp.setSpan(new Clickable(clickListener, 2), 32, 42, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_body.setText(msp);
        // LinkMovementMethod is what passes taps to the ClickableSpans.
        tv_body.setMovementMethod(LinkMovementMethod.getInstance());
        mMyDialog = new MyDialog(this, view, R.style.CustomDialog);
        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refusing only closes the splash screen; nothing is stored and MainActivity is
                // not opened.
                finish();
                mMyDialog.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferencesUtils.putBoolean(SplashAcivity.this, "isFirst", false);
                // Starts the same countdown and 4-second navigation as a later launch, once the
                // user has agreed.
                timer.schedule(task, 1000, 1000);
                handler = new Handler();
                handler.postDelayed(runnable = new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(SplashAcivity.this, MainActivity.class));
                        finish();
                    }
                }, 4000);
                mMyDialog.dismiss();
            }
        });
        // Back presses and taps outside the dialog are ignored, so the user has to pick one of the
        // two buttons.
        mMyDialog.setCancelable(false);
        mMyDialog.show();
    }

    /**
     * Reads the outer type field, which Clickable sets just before calling this listener. Type 1
     * opens AgreementActivity with "0", type 2 with "1", and any other value does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (type == 1) {
                Intent intent = new Intent(SplashAcivity.this, AgreementActivity.class);
                intent.putExtra("type", "0");
                startActivity(intent);
            } else if (type == 2) {
                Intent intent = new Intent(SplashAcivity.this, AgreementActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        }
    };

    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;
        private final int type;

        public Clickable(View.OnClickListener mListener, int type) {
            this.mListener = mListener;
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            // Writes the span's number into the outer field, because the shared listener has no
            // other way to tell which span was tapped.
            SplashAcivity.this.type = type;
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the colour is set. Since super is not called, the default link underline is not
            // applied.
            ds.setColor(getResources().getColor(R.color.color_c7000a));
        }
    }

    private int type;

    /**
     * Runs on the Timer thread, so the view work goes through runOnUiThread. Starting at 3, the
     * ticks show 2, 1 and 0, and on the fourth tick recLen becomes -1, the timer is cancelled and
     * the label is hidden.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            runOnUiThread(() -> {
                recLen--;
                start.setText("跳过 " + recLen);
                if (recLen < 0) {
                    timer.cancel();
                    start.setVisibility(View.GONE);
                }
            });
        }
    };

    /**
     * Asks for both storage permissions. If all are granted, MainActivity opens after 5 s; if any
     * is refused, the screen closes. It posts through the handler field, so a handler must already
     * exist.
     */
    public void setPermission() {
        SoulPermission.getInstance().checkAndRequestPermissions(Permissions.build(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                new CheckRequestPermissionsListener() {
                    @Override
                    public void onAllPermissionOk(Permission[] allPermissions) {
                        handler.postDelayed(runnable = new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(SplashAcivity.this, MainActivity.class));
                                finish();
                            }
                        }, 5000);
                    }

                    @Override
                    public void onPermissionDenied(Permission[] refusedPermissions) {
                        finish();
                    }

                });
    }

    @Override
    public boolean isState() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removes a pending navigation so a destroyed splash screen does not start MainActivity
        // later.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

}
