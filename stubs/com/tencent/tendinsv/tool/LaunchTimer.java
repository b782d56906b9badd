/*
 * Stand-in for two roles the tendinsv SDK's renamed code gives this name: the launch timing (getInstance/recordLaunch,
 * ctauth) and an app widget on the auth page (UiConfig.getExtraWidgets, NSVOneKeyActivity).
 */
package com.tencent.tendinsv.tool;

import android.view.View;

import com.tencent.tendinsv.listener.TenDINsvCustomInterface;
import com.tencent.tendinsv.utils.LogUtils;

public class LaunchTimer {
    private static final LaunchTimer instance = new LaunchTimer();
    private View view;
    private boolean inNavigationBar;
    private boolean finishOnClick;
    private TenDINsvCustomInterface clickListener;

    public static LaunchTimer getInstance() {
        return instance;
    }

    public void recordLaunch(Object launchId, long uptime, long wallTime) {
        LogUtils.log("LaunchTimer", "launch", launchId, "uptime", uptime, "wall", wallTime);
    }

    public View getView() {
        return view;
    }

    public boolean isInNavigationBar() {
        return inNavigationBar;
    }

    public boolean isFinishOnClick() {
        return finishOnClick;
    }

    public TenDINsvCustomInterface getClickListener() {
        return clickListener;
    }
}
