package com.lorlenix.wygamesdk.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通用确认框: 标题、内容、取消和确定按钮.
 * 按钮点击时回调 OnCloseListener, 由调用方决定是否 dismiss.
 */
public class CommonDialog extends Dialog {

    private final TextView titleTv;
    private final TextView negativeBtn;
    private final TextView positiveBtn;
    private final OnCloseListener listener;

    public CommonDialog(Context context, boolean cancelable, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);

        LinearLayout root = createCard(context, "", content);
        titleTv = (TextView) root.getChildAt(0);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        negativeBtn = createButton(context, Color.GRAY, false);
        positiveBtn = createButton(context, Color.parseColor("#1E88E5"), true);
        buttons.addView(negativeBtn, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        buttons.addView(positiveBtn, new LinearLayout.LayoutParams(0, dp(context, 44), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private TextView createButton(Context context, int color, final boolean confirm) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setVisibility(View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(CommonDialog.this, confirm);
            }
        });
        return button;
    }

    /**
     * 白色圆角卡片: 标题("" 时隐藏)和内容, 按钮行由调用方加入
     */
    static LinearLayout createCard(Context context, String title, String content) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 8));
        root.setBackground(background);
        root.setMinimumWidth(dp(context, 280));
        root.setPadding(dp(context, 20), dp(context, 16), dp(context, 20), dp(context, 8));

        TextView titleTv = new TextView(context);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        setTextOrHide(titleTv, title);
        root.addView(titleTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView contentTv = new TextView(context);
        contentTv.setTextColor(Color.DKGRAY);
        contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentTv.setPadding(0, dp(context, 12), 0, dp(context, 12));
        contentTv.setText(content);
        root.addView(contentTv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    private static void setTextOrHide(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * 确定按钮文字, "" 时隐藏
     */
    public CommonDialog setPositiveButton(String text) {
        setTextOrHide(positiveBtn, text);
        return this;
    }

    /**
     * 取消按钮文字, "" 时隐藏
     */
    public CommonDialog setNegativeButton(String text) {
        setTextOrHide(negativeBtn, text);
        return this;
    }

    /**
     * 标题, "" 时隐藏
     */
    public CommonDialog setTitle(String title) {
        setTextOrHide(titleTv, title);
        return this;
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
