/*
 * Stand-in for the Tencent Cloud number-verification (tendinsv) SDK's app view added to the auth page.
 */
package com.tencent.tendinsv.view;

import android.view.View;

import com.tencent.tendinsv.listener.TenDINsvCustomInterface;

public class CustomViewItem {
    public boolean inNavigationBar;
    public View view;
    public boolean finishOnClick;
    public TenDINsvCustomInterface clickListener;
}
