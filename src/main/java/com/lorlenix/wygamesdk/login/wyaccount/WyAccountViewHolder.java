/*
 * Holds one account row. bind stores the row position and shows the name, and a click anywhere on
 * the row reports that stored position to the adapter's listener.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorlenix.wygamesdk.utils.SdkUtils;

/**
 * 账号列表View Holder类
 */

public class WyAccountViewHolder extends RecyclerView.ViewHolder {

    private TextView accountTv;

    private int position;

    private AccountAdapter.OnItemClickListener listener;

    public WyAccountViewHolder(View itemView, AccountAdapter.OnItemClickListener listener) {

        super(itemView);

        this.listener = listener;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads the position field at click time, so a recycled holder reports the
                // position from its latest bind, not its first.
                WyAccountViewHolder.this.listener.onItemClick(position);

            }
        });

        accountTv = itemView.findViewById(SdkUtils.getResourceId("wk_account_tv", "id"));

    }

    public void bind(String account, int position) {

        this.position = position;

        accountTv.setText(account);

    }

}
