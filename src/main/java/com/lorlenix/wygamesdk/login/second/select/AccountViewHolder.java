/*
 * Holds the views of one saved-account row and fills them from an account name and a login type.
 * The row's root must be a RelativeLayout, because the constructor casts it. clearButton and
 * itemLayout are public so the adapter can attach its listeners.
 */
package com.lorlenix.wygamesdk.login.second.select;

import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.ViewTintHelper;

public class AccountViewHolder extends RecyclerView.ViewHolder {
    private TextView accountText;
    public Button clearButton;
    public RelativeLayout itemLayout;
    private ImageView typeIcon;

    public AccountViewHolder(View v) {
        super(v);
        this.itemLayout = (RelativeLayout) v;
        this.typeIcon = v.findViewById(SdkUtils.getResourceId("wy_account_type_icon_iv", "id"));
        this.accountText = v.findViewById(SdkUtils.getResourceId("wy_logged_in_account_tv", "id"));
        this.clearButton = v.findViewById(SdkUtils.getResourceId("wy_clear_btn", "id"));
    }

    public void bindAccount(String account, String loginType) {
        // Each known login type string from resources picks its icon. Any other value, including
        // null, falls back to the phone icon.
        if (SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_visitor", "string")).equals(loginType)) {
            this.typeIcon.setImageResource(SdkUtils.getResourceId("wy_iv_visitor_login_small", "drawable"));
        } else if (SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_wk_account", "string")).equals(loginType)) {
            this.typeIcon.setImageResource(SdkUtils.getResourceId("wy_iv_wk_account_login_small", "drawable"));
        } else if (SdkUtils.getStringById(SdkUtils.getResourceId("wy_login_type_wx", "string")).equals(loginType)) {
            this.typeIcon.setImageResource(SdkUtils.getResourceId("wy_iv_wx_login_small", "drawable"));
        } else {
            this.typeIcon.setImageResource(SdkUtils.getResourceId("wy_iv_phone_login_small", "drawable"));
        }
        ViewTintHelper.applyTintByType(this.typeIcon);
        this.accountText.setText(account);
    }
}
