/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's GIF page background: shows the image's first frame.
 */
package com.tencent.tendinsv.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.InputStream;

public class BackgroundLoader {
    private static final BackgroundLoader instance = new BackgroundLoader();
    private Drawable drawable;

    public static BackgroundLoader getInstance() {
        return instance;
    }

    public void load(InputStream in) {
        drawable = Drawable.createFromStream(in, null);
    }

    public void applyTo(View view) {
        view.setBackground(drawable);
    }

    public void release() {
        drawable = null;
    }
}
