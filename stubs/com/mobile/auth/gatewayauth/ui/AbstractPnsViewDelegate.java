/*
 * Stand-in for Aliyun's number-authentication SDK (com.mobile.auth.gatewayauth): delegate for a custom XML view
 * on the auth page. This stand-in shows no auth page, so it never inflates the view nor calls onViewCreated.
 */
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    public View findViewById(int id) {
        // rootView is never set in this stub, so this throws NullPointerException; the SDK's
        // delegate searches the view it inflated.
        return rootView.findViewById(id);
    }
}
