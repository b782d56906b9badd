/*
 * Feeds a list of saved accounts into a RecyclerView, binding each row through AccountViewHolder.
 * Row clicks and delete clicks are forwarded to a listener as positions in that list. The list is
 * held by reference, so the owner changes it and must call a notify method for the rows to match.
 */
package com.lorlenix.wygamesdk.login.second.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;

import com.lorlenix.wygamesdk.bean.AccountInfo;
import com.lorlenix.wygamesdk.utils.SdkUtils;

import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter<AccountViewHolder> {
    private List<AccountInfo> accounts;
    private OnAccountActionListener listener;

    interface OnAccountActionListener {
        void onItemClick(int position);

        void onItemDelete(int position);
    }

    public AccountAdapter(List<AccountInfo> accounts, OnAccountActionListener listener) {
        this.accounts = accounts;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.accounts.size();
    }

    @Override
    public void onBindViewHolder(AccountViewHolder holder, final int position) {
        AccountInfo info = this.accounts.get(position);
        holder.bindAccount(info.getAccount(), info.getLoginType());
        // The position is captured at bind time, so it stays right only while the owner rebinds
        // after every change, as the fragment's notifyDataSetChanged does.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountAdapter.this.listener.onItemClick(position);
            }
        });
        holder.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountAdapter.this.listener.onItemDelete(position);
            }
        });
        // With exactly one account the delete button is hidden, so the last entry cannot be
        // removed from the list.
        if (this.accounts.size() == 1) {
            holder.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public AccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AccountViewHolder(LayoutInflater.from(SdkUtils.getAppContext()).inflate(SdkUtils.getResourceId("wy_item_loggedin_account", "layout"), parent, false));
    }
}
