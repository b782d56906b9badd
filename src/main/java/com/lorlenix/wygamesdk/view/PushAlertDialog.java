package com.lorlenix.wygamesdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 推送 alert 消息的对话框: 标题、内容和 1~3 个按钮
 */
public class PushAlertDialog extends Dialog {

    /**
     * When true, the back key does nothing and the dialog stays open until a button handles it.
     */
    private boolean backPressDisabled = false;

    public PushAlertDialog(int buttonCount, Activity activity, String title, String message,
                          View.OnClickListener listenerOne, View.OnClickListener listenerTwo, View.OnClickListener listenerThree,
                          String labelOne, String labelTwo, String labelThree) {
        super(activity);
        // Must come before setContentView, otherwise the window feature can no longer be
        // requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = CommonDialog.createCard(activity, title, message);

        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        View.OnClickListener[] listeners = {listenerOne, listenerTwo, listenerThree};
        String[] labels = {labelOne, labelTwo, labelThree};
        // Shows at most 3 buttons, and none when buttonCount is 0 or less. Labels and listeners
        // past the count are ignored.
        for (int i = 0; i < Math.min(buttonCount, 3); i++) {
            TextView button = new TextView(activity);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(Color.parseColor("#1E88E5"));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setText(labels[i]);
            button.setOnClickListener(listeners[i]);
            // Width 0 with weight 1 splits the row evenly among the buttons.
            buttons.addView(button, new LinearLayout.LayoutParams(0, CommonDialog.dp(activity, 44), 1));
        }
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        // A transparent window background lets the card from createCard show without the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 禁止返回键关闭对话框
     */
    public PushAlertDialog disableBackPress() {
        // Returns this so the call can be chained after the constructor.
        backPressDisabled = true;
        return this;
    }

    @Override
    public void onBackPressed() {
        if (!backPressDisabled) {
            super.onBackPressed();
        }
    }
}
