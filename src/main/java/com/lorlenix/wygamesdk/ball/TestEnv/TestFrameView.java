package com.lorlenix.wygamesdk.ball.TestEnv;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.utils.SdkUtils;

/**
 * 测试环境面板：run_env 为 test 时在游戏界面上方显示环境与角色信息
 */
public class TestFrameView {

    private TextView mTestView;
    private FrameLayout mContainer;    // activity root view layer

    private static volatile TestFrameView mInstance = null;

    private TestFrameView() {
    }

    public static TestFrameView get() {
        if (null == mInstance) {
            synchronized (TestFrameView.class) {
                if (null == mInstance) {
                    mInstance = new TestFrameView();
                }
            }
        }
        return mInstance;
    }

    public TestFrameView add() {
        synchronized (this) {
            if (mTestView == null) {
                mTestView = new TextView(SdkUtils.getAppContext());
                mTestView.setTextColor(Color.RED);
                mTestView.setTextSize(12);
                mTestView.setBackgroundColor(0x66000000);
                mTestView.setClickable(false);
                mTestView.setLayoutParams(getParams());
                if (mContainer == null) {
                    mContainer = SdkUtils.getActivityRoot(WyGameHandler.currentActivity);
                }
                if (mContainer != null) {
                    mContainer.addView(mTestView);
                }
            }
            refreshText();
        }
        return this;
    }

    public TestFrameView attach(Activity activity) {
        FrameLayout parent = SdkUtils.getActivityRoot(activity);
        if (parent != null && mTestView != null) {
            refreshText();
            SdkUtils.moveView(mTestView, parent);
        }
        mContainer = parent;
        return this;
    }

    public void remove() {
        synchronized (this) {
            if (mTestView != null) {
                SdkUtils.removeFromParent(mTestView);
                mTestView = null;
            }
        }
    }

    private void refreshText() {
        mTestView.setText("run_env：" + SdkConfig.runEnv + "  uid：" + SdkConfig.uid + "  " + SdkConfig.testRoleInfo);
    }

    private FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
    }
}
