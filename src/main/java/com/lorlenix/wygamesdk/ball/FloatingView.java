package com.lorlenix.wygamesdk.ball;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.utils.SdkUtils;

/**
 * 悬浮球管理：把 FloatingMagnetView 放进当前 Activity 的内容层
 */
public class FloatingView {

    private FloatingMagnetView mMagnetView;
    private FrameLayout mContainer;    // activity root view layer

    private static volatile FloatingView mInstance = null;

    private FloatingView() {
    }

    public static FloatingView get() {
        if (null == mInstance) {
            synchronized (FloatingView.class) {
                if (null == mInstance) {
                    mInstance = new FloatingView();
                }
            }
        }
        return mInstance;
    }

    /**
     * 创建悬浮球并加入当前 Activity
     */
    public FloatingView add() {
        synchronized (this) {
            if (mMagnetView == null) {
                mMagnetView = new FloatingMagnetView(SdkUtils.getAppContext(), WyGameHandler.currentActivity);
                mMagnetView.setLayoutParams(getParams());
                if (mContainer == null) {
                    mContainer = SdkUtils.getActivityRoot(WyGameHandler.currentActivity);
                }
                if (mContainer != null) {
                    mContainer.addView(mMagnetView);
                }
            }
        }
        return this;
    }

    /**
     * 把悬浮球移到这个 Activity 的内容层
     */
    public FloatingView attach(Activity activity) {
        FrameLayout parent = SdkUtils.getActivityRoot(activity);
        if (parent != null && mMagnetView != null) {
            SdkUtils.moveView(mMagnetView, parent);
        }
        mContainer = parent;
        return this;
    }

    public void setVisibility(boolean visible) {
        if (mMagnetView != null) {
            mMagnetView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 悬浮球提醒
     *
     * @param action  show / show_once / hide 时为红点，其它为气泡文字
     * @param content 红点时为侧边栏打开的链接，气泡时为文字
     */
    public void floatBallNotification(String action, String content) {
        if (mMagnetView == null) {
            return;
        }
        if ("show".equals(action) || "show_once".equals(action) || "hide".equals(action)) {
            mMagnetView.setNotificationImWithRedView(action, content);
        } else if (!TextUtils.isEmpty(content)) {
            mMagnetView.setNotificationImWithMessage(content);
        }
    }

    /**
     * 移除悬浮球
     */
    public void remove() {
        synchronized (this) {
            if (mMagnetView != null) {
                mMagnetView.onRemove();
                SdkUtils.removeFromParent(mMagnetView);
                mMagnetView = null;
            }
        }
    }

    private FrameLayout.LayoutParams getParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
