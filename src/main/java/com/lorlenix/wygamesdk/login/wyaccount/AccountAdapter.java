/*
 * Feeds a list of account name strings into a RecyclerView. Each row is inflated from a layout
 * resource looked up by name and bound to its string and position through WyAccountViewHolder. A
 * tap on a row reaches the single OnItemClickListener as a position.
 */
package com.lorlenix.wygamesdk.login.wyaccount;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;

import com.lorlenix.wygamesdk.utils.SdkUtils;

import java.util.List;

/**
 * 账号列表Adapter
 */

public class AccountAdapter extends RecyclerView.Adapter<WyAccountViewHolder> {

    /**
     * Holds the list it is given, not a copy; getItemCount and onBindViewHolder read it at call
     * time.
     */
    private List<String> items;

    private OnItemClickListener itemClickListener;

    public AccountAdapter(List<String> items, OnItemClickListener itemClickListener) {

        this.items = items;

        this.itemClickListener = itemClickListener;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(WyAccountViewHolder holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public WyAccountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WyAccountViewHolder(LayoutInflater.from(SdkUtils.getAppContext()).inflate(SdkUtils.getResourceId("wy_item_wk_account", "layout"), parent, false), itemClickListener);
    }

    interface OnItemClickListener {
        void onItemClick(int position);
    }

}
