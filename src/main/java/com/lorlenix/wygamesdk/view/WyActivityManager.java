package com.lorlenix.wygamesdk.view;

import android.app.Activity;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 记录游戏的 Activity, 退出游戏时全部关闭
 */
public class WyActivityManager {

    private static final WyActivityManager sInstance = new WyActivityManager();
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private WyActivityManager() {
    }

    public static WyActivityManager getInstance() {
        return sInstance;
    }

    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }

    /**
     * 关闭记录的所有 Activity
     */
    public void appExit(Context context) {
        for (WeakReference<Activity> reference : activities) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
