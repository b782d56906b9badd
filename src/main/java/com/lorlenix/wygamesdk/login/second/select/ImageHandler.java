/*
 * Handles messages with what 0 by setting the Bitmap in msg.obj on the fragment's logo view,
 * reached through the fragment's static accessor. Other messages are ignored.
 */
package com.lorlenix.wygamesdk.login.second.select;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {
    final SwitchLoggedinAccountFragment fragment;

    ImageHandler(SwitchLoggedinAccountFragment switchLoggedinAccountFragment) {
        this.fragment = switchLoggedinAccountFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            Bitmap bitmap = (Bitmap) msg.obj;
            SwitchLoggedinAccountFragment.getLogoImage(this.fragment).setImageBitmap(bitmap);
        }
    }
}
