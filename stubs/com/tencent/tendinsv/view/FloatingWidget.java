/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's app view placed between the login button and the privacy text.
 */
package com.tencent.tendinsv.view;

import android.view.View;

import com.tencent.tendinsv.listener.TenDINsvCustomInterface;

public class FloatingWidget {
    public View view;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public boolean finishOnClick;
    public TenDINsvCustomInterface clickListener;
}
