package com.obsalio.x3dgame.wangyu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 用户协议与隐私政策弹窗，同意后才能进入游戏
 */
public class X3dPrivacyDialog extends Dialog {

    public interface X3dPrivacyDialogEventListener {
        void confirm();

        void refuse();
    }

    private final X3dPrivacyDialogEventListener listener;
    private TextView contentText;

    public X3dPrivacyDialog(Context context, X3dPrivacyDialogEventListener listener) {
        super(context);
        this.listener = listener;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView titleText = new TextView(context);
        titleText.setText("用户协议与隐私政策");
        titleText.setTextSize(18);
        titleText.setGravity(Gravity.CENTER);
        root.addView(titleText);

        ScrollView scrollView = new ScrollView(context);
        contentText = new TextView(context);
        contentText.setText("加载中...");
        contentText.setPadding(0, padding, 0, padding);
        scrollView.addView(contentText);
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (300 * density)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button refuseButton = new Button(context);
        refuseButton.setText("拒绝");
        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.refuse();
            }
        });
        Button confirmButton = new Button(context);
        confirmButton.setText("同意");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.confirm();
            }
        });
        buttons.addView(refuseButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirmButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);
        loadTexts();
    }

    /** 协议文本地址（默认 X3dGameConstants；运行环境可指向本机） */
    public static String userAgreementUrl = X3dGameConstants.URL_X3D_GAME_USER;
    public static String privacyPolicyUrl = X3dGameConstants.URL_X3D_GAME_PRIVACY;

    /**
     * 子线程下载协议文本，主线程显示
     */
    private void loadTexts() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String user = X3dHttpUtil.SendGetRequest(userAgreementUrl);
                String privacy = X3dHttpUtil.SendGetRequest(privacyPolicyUrl);
                final String text = "《用户协议》\n" + (user != null ? user : "加载失败")
                        + "\n\n《隐私政策》\n" + (privacy != null ? privacy : "加载失败");
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        contentText.setText(text);
                    }
                });
            }
        }).start();
    }
}
