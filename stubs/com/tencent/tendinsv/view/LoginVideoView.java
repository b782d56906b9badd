/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's video background of the auth page.
 */
package com.tencent.tendinsv.view;

import android.content.Context;
import android.widget.VideoView;

public class LoginVideoView extends VideoView {
    public LoginVideoView(Context context) {
        super(context);
    }
}
