/*
 * builder() inflates the sheet and creates the Dialog, so setCancelable, setCanceledOnTouchOutside
 * and setCancelItem must come after it. addSheetItem only queues items. show() turns the queue
 * into rows, wires their clicks and shows the dialog. The style helper applies an enum color and
 * size to both the item rows and the cancel row.
 */
package com.bratadex.fwsy_common.ui.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratadex.fwsy_common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of items with a "取消" row, shown at the bottom of the screen. Calls are chained:
 * builder() first, show() last. Tapping an item closes the sheet and calls its listener with
 * the item's 1-based position.
 */
public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout ll_sheet_items;
    private TextView tv_sheet_cancel;
    /**
     * Items wait here until show() builds their rows.
     */
    private List<SheetItem> sheetItems = new ArrayList<>();

    public ActionSheetDialog(Context context) {
        this.context = context;
    }

    public ActionSheetDialog builder() {
        // Inflating with a null parent drops the layout's root size, so the window size is set
        // below.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_sheet, null);
        ll_sheet_items = view.findViewById(R.id.ll_sheet_items);
        tv_sheet_cancel = view.findViewById(R.id.tv_sheet_cancel);
        tv_sheet_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new Dialog(context, R.style.CustomDialog);
        dialog.setContentView(view);
        // Bottom gravity with full width and wrapped height makes the sheet span the screen along
        // its lower edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, SheetItemSize size,
                                          OnSheetItemClickListener listener) {
        sheetItems.add(new SheetItem(text, color, size, listener));
        return this;
    }

    public ActionSheetDialog setCancelItem(SheetItemColor color, SheetItemSize size) {
        style(tv_sheet_cancel, color, size);
        return this;
    }

    public void show() {
        // Each call of show() adds one new row per queued item to the container and keeps any rows
        // from an earlier call.
        for (int i = 0; i < sheetItems.size(); i++) {
            final SheetItem item = sheetItems.get(i);
            // which is 1-based: the first item added reports 1, and the third reports 3.
            final int which = i + 1;
            TextView textView = new TextView(context);
            textView.setText(item.text);
            textView.setGravity(Gravity.CENTER);
            style(textView, item.color, item.size);
            // 50 dp is turned into pixels for this screen, for example 150 px at density 3.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                    context.getResources().getDisplayMetrics());
            ll_sheet_items.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the listener runs, so the listener may open another
                    // dialog.
                    dialog.dismiss();
                    item.listener.onClick(which);
                }
            });
        }
        dialog.show();
    }

    private void style(TextView textView, SheetItemColor color, SheetItemSize size) {
        // parseColor throws IllegalArgumentException on a malformed string; each enum value holds
        // a fixed hex code.
        textView.setTextColor(Color.parseColor(color.color));
        // The size is in sp, so it follows the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.sp);
    }

    private static class SheetItem {
        String text;
        SheetItemColor color;
        SheetItemSize size;
        OnSheetItemClickListener listener;

        SheetItem(String text, SheetItemColor color, SheetItemSize size, OnSheetItemClickListener listener) {
            this.text = text;
            this.color = color;
            this.size = size;
            this.listener = listener;
        }
    }

    public enum SheetItemColor {
        /**
         * This is the only value, so the items and the cancel row can only take this color.
         */
        CANCEL("#333333");

        private String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public enum SheetItemSize {
        SIZE_16(16);

        private int sp;

        SheetItemSize(int sp) {
            this.sp = sp;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }
}
