package com.obsalio.x3dgame.wangyu;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.ptdxsmall.xxgame.R;
import com.telvotec.x3dgame.lib.X3dPreferenceManager;

/**
 * Shows the privacy dialog until the user agrees. After that it shows the notice image for 2000
 * ms, then starts MainActivity and finishes.
 */
public class X3dPrivacyActivity extends Activity implements X3dPrivacyDialog.X3dPrivacyDialogEventListener {

    private X3dPrivacyDialog x3dPrivacyDialog = null;
    private ImageView gonggao_image;
    private int x3d_gonggao_drawable_id;

    private X3dPreferenceManager preferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or requestWindowFeature throws.
        openFullScreenModel();
        setContentView(R.layout.x3dgame_privacy);

        initView();
        initPreferenceManager();

        // 是否同意用户协议
        int iAgree = preferenceManager.getInt(X3dGameConstants.PREFERENCE_KEY_X3D_PROTOCOL_HAVE_AGREE, 0);
        if (iAgree == 1) {
            showGonggao();
        } else {
            x3dPrivacyDialog = new X3dPrivacyDialog(X3dPrivacyActivity.this, X3dPrivacyActivity.this);
            x3dPrivacyDialog.show();
        }
    }

    private void initView() {
        gonggao_image = findViewById(R.id.x3dgame_splash_gonggao);
    }

    private void initPreferenceManager() {
        preferenceManager = new X3dPreferenceManager(X3dGameConstants.PREFERENCE_NAME_X3D_PROTOCOL, X3dPrivacyActivity.this);
    }

    public void openFullScreenModel() {
        // Below API 28 the window is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //android.os.Build.VERSION_CODES.P代表的是android 9.0 大于等于9.0的手机适用
            // 全面屏适配
            // 去掉标题栏
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // 刷新参数
            getWindow().setAttributes(lp);
            // 在绘制的时候，绘制到DisplayCutout区域
            int flags = getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    }

    private void showGonggao() {

        // The dialog is null when agreement was already stored.
        if (x3dPrivacyDialog != null) {
            x3dPrivacyDialog.dismiss();
        }

        //显示公告
        x3d_gonggao_drawable_id = getResources().getIdentifier("x3d_gonggao", "drawable", this.getPackageName());
        gonggao_image.setImageResource(x3d_gonggao_drawable_id);

        GameApplication.getsHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoMain();
            }
        }, 2000);
    }

    private void gotoMain() {
        Intent intent = new Intent(X3dPrivacyActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing keeps this screen out of the back stack, so Back does not return to it.
        finish();
    }

    @Override
    public void confirm() {
        //标记同意用户协议
        preferenceManager.putInt(X3dGameConstants.PREFERENCE_KEY_X3D_PROTOCOL_HAVE_AGREE, 1);
        showGonggao();
    }

    @Override
    public void refuse() {
        // The 3-second toast matches the 3000 ms delay before System.exit(0) ends the process.
        Toast.makeText(X3dPrivacyActivity.this, "3秒后游戏将自动退出", Toast.LENGTH_LONG).show();
        if (x3dPrivacyDialog != null) {
            x3dPrivacyDialog.dismiss();
        }

        GameApplication.getsHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        }, 3000);
    }
}
