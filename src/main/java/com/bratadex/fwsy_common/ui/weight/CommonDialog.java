/*
 * Provides a modal dialog, inflated from one layout, whose visible sections depend on a numeric
 * type set through chained setters before show. onCreate finds the views, applies the type and
 * wires the three buttons to an optional listener. show applies the type again, so changes made
 * between shows take effect on the next one. Touching outside does not dismiss it, and no button
 * handler here dismisses it by itself.
 */
package com.bratadex.fwsy_common.ui.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratadex.fwsy_common.R;

public class CommonDialog extends Dialog {

    private TextView dialog_body2, dialog_comfirm, dialog_body, tv_title;
    private ImageView im_avtor;
    private TextView tv_positive, tv_Negtive, tv_dialog_body03, tv_dialog_body04;

    private LinearLayout ll_fail, ll_hint;
    private String message;
    private String title;
    private String positive;
    private String negtive;
    private int imageResId = -1;

    private boolean isSingle = false;
    private View columnLineView;
    /**
     * Picks the layout in refreshView: 1 and 2 show the fail section, and 3 to 5 show the hint
     * section. 0, the default, and any other value change nothing and leave the layout's own
     * visibility.
     */
    private int isType;
    /**
     * Body text: type 2 always writes it to dialog_body, and type 4 writes it only when it is
     * non-empty.
     */
    private String body;


    public CommonDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_fail);
        setCanceledOnTouchOutside(false);
        // initView must run first because refreshView and initEvent dereference the view fields it
        // fills.
        initView();
        refreshView();
        initEvent();
    }

    private void refreshView() {
        // Each branch sets only the views it names. Type 3 writes no texts, so switching from type
        // 4 or 5 to type 3 keeps the title and positive label they wrote.
        if (isType == 1) {
            ll_fail.setVisibility(View.VISIBLE);
            im_avtor.setVisibility(View.GONE);
            dialog_body.setVisibility(View.GONE);
            dialog_body2.setVisibility(View.VISIBLE);
            ll_hint.setVisibility(View.GONE);
        } else if (isType == 2) {
            ll_fail.setVisibility(View.VISIBLE);
            im_avtor.setVisibility(View.VISIBLE);
            dialog_body.setVisibility(View.VISIBLE);
            dialog_body2.setVisibility(View.GONE);
            dialog_body.setText(body);
            ll_hint.setVisibility(View.GONE);
        } else if (isType == 3) {
            ll_fail.setVisibility(View.GONE);
            ll_hint.setVisibility(View.VISIBLE);
            tv_dialog_body03.setVisibility(View.VISIBLE);
            tv_dialog_body04.setVisibility(View.GONE);

        } else if (isType == 4) {
            ll_fail.setVisibility(View.GONE);
            ll_hint.setVisibility(View.VISIBLE);
            tv_dialog_body03.setVisibility(View.GONE);
            tv_dialog_body04.setVisibility(View.VISIBLE);
            tv_positive.setText("去设置");
            tv_title.setText("NFC服务已关闭");
            // An empty or null body keeps whatever tv_dialog_body04 already shows, for example the
            // layout's default or an earlier type 5 message.
            if (!TextUtils.isEmpty(body)) {
                tv_dialog_body04.setText(body);
            }

        }else if (isType == 5) {
            ll_fail.setVisibility(View.GONE);
            ll_hint.setVisibility(View.VISIBLE);
            tv_dialog_body03.setVisibility(View.GONE);
            tv_dialog_body04.setVisibility(View.VISIBLE);
            tv_positive.setText("去设置");
            tv_title.setText("定位服务已关闭");
            tv_dialog_body04.setText("请在“设置”中开启“定位服务”服务，然后再试一次");
        }
    }

    private void initEvent() {

        // Each handler reads the listener at click time, so it may be set before or after showing.
        // With no listener, the click does nothing.
        dialog_comfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onComfirmClick();
                }
            }
        });


        tv_Negtive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onNegtiveClick();
                }
            }
        });

        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickBottomListener != null) {
                    onClickBottomListener.onPositiveClick();
                }
            }
        });
    }

    @Override
    public void show() {
        // On the first show, Dialog.show triggers onCreate, which already refreshes, so
        // refreshView runs twice then. Later shows skip onCreate, and only this call applies new
        // settings.
        super.show();
        refreshView();
    }

    private void initView() {
        ll_fail = findViewById(R.id.ll_fail);
        tv_title = findViewById(R.id.tv_title);
        im_avtor = findViewById(R.id.im_avtor);
        dialog_body = findViewById(R.id.dialog_body);
        dialog_body2 = findViewById(R.id.dialog_body2);
        dialog_comfirm = findViewById(R.id.dialog_comfirm);
        ll_hint = findViewById(R.id.ll_hint);
        tv_dialog_body03 = findViewById(R.id.tv_dialog_body03);
        tv_dialog_body04 = findViewById(R.id.tv_dialog_body04);
        tv_positive = findViewById(R.id.tv_Positive);
        tv_Negtive = findViewById(R.id.tv_Negtive);
    }

    public OnClickBottomListener onClickBottomListener;

    /**
     * Setters return this so calls can chain, for example new
     * CommonDialog(ctx).setIsType(4).setBody(text).show().
     */
    public CommonDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
        this.onClickBottomListener = onClickBottomListener;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getPositive() {
        return positive;
    }

    public CommonDialog setPositive(String positive) {
        this.positive = positive;
        return this;
    }

    public String getNegtive() {
        return negtive;
    }

    public CommonDialog setNegtive(String negtive) {
        this.negtive = negtive;
        return this;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isSingle() {
        return isSingle;
    }

    public CommonDialog setIsType(int isType) {
        this.isType = isType;
        return this;
    }

    public CommonDialog setBody(String body) {
        this.body = body;
        return this;
    }

    public CommonDialog setImageResId(int imageResId) {
        this.imageResId = imageResId;
        return this;
    }

    public CommonDialog setSingle(boolean single) {
        isSingle = single;
        return this;
    }


    /**
     * One method per button: tv_positive, tv_Negtive and dialog_comfirm each call their matching
     * method.
     */
    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();

        void onComfirmClick();
    }
}
