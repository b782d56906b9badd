package com.lorlenix.wygamesdk.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast提示，可在任意线程调用（切到主线程显示）
 */
public class ToastUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static void showText(final String msg, final int duration) {
        final Context context;
        try {
            context = SdkUtils.getAppContext();
        } catch (NullPointerException e) {
            LogUtils.warn("toast without context: " + msg);
            return;
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN_HANDLER.post(show);
        }
    }

    public static void show(String msg) {
        showText(msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(String msg) {
        showText(msg, Toast.LENGTH_SHORT);
    }

    public static void showShort(String msg) {
        showText(msg, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(String msg) {
        showText(msg, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String msg) {
        showText(msg, Toast.LENGTH_SHORT);
    }

    public static void showSuccess(String msg) {
        showText(msg, Toast.LENGTH_SHORT);
    }

    public static void showError(String msg) {
        showText(msg, Toast.LENGTH_LONG);
    }

    public static void showLong(String msg) {
        showText(msg, Toast.LENGTH_LONG);
    }

    public static void showLongToast(String msg) {
        showText(msg, Toast.LENGTH_LONG);
    }
}
