package com.lorlenix.wygamesdk.pay.local;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorlenix.wygamesdk.utils.ImageLoader;
import com.lorlenix.wygamesdk.utils.SdkUtils;

import java.util.List;
import java.util.Map;

public class PayMethodAdapter extends BaseAdapter {
    private List<Map<String, Object>> list;
    private Context context;
    private int layoutId; // 需要绑定的布局资源文件
    private int selectedPosition = 0; // 记录选中的item位置
    private OnItemSelectListener itemSelectListener; // 用于监听选中事件的接口

    // 自定义接口，用于监听item选中事件
    public interface OnItemSelectListener {
        void onItemSelected(View view, int position, boolean selected);
    }

    // 构造函数
    public PayMethodAdapter(List<Map<String, Object>> list, Context context, int layoutId) {
        this.list = list;
        this.context = context;
        this.layoutId = layoutId;
    }



    public void setItemSelectListener(OnItemSelectListener listener) {
        this.itemSelectListener = listener;
    }

    @Override
    public CharSequence[] getAutofillOptions() {
        return new CharSequence[0];
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PayViewHolder holder = null;
        if (view == null) {
            holder = new PayViewHolder();
            view = LayoutInflater.from(context).inflate(layoutId, null);
            // 初始化View
            holder.titleView = view.findViewById(SdkUtils.getResourceId("wy_pay_info_type_title","id"));
            holder.container = view.findViewById(SdkUtils.getResourceId("wy_pay_main_ry","id"));
            holder.buttonLayout = view.findViewById(SdkUtils.getResourceId("wy_pay_info_type_extend_ly","id"));
            holder.subtitleView = view.findViewById(SdkUtils.getResourceId("wy_pay_info_type_extend1","id"));
            holder.confirmView = view.findViewById(SdkUtils.getResourceId("wy_pay_info_type_extend2","id"));
            holder.countdownView = view.findViewById(SdkUtils.getResourceId("wy_pay_info_type_extend3","id"));
            holder.logoImage = view.findViewById(SdkUtils.getResourceId("wy_pay_left_icon","id"));
            holder.statusIcon = view.findViewById(SdkUtils.getResourceId("wy_pay_right_icon","id"));
            view.setTag(holder);
        } else {
            holder = (PayViewHolder) view.getTag();
        }
        Map<String, Object> item = list.get(i);
        holder.titleView.setText((String) item.get("wy_pay_info_type_title"));

        // 根据数据设置可见性和内容
        if (TextUtils.isEmpty((String) item.get("wy_pay_info_type_extend1"))) {
            holder.buttonLayout.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty((String) item.get("wy_pay_info_type_extend1")) && !TextUtils.isEmpty((String) item.get("wy_pay_info_type_extend2"))) {
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.subtitleView.setText((String) item.get("wy_pay_info_type_extend1"));
            holder.confirmView.setText((String) item.get("wy_pay_info_type_extend2"));
            holder.countdownView.setText((String) item.get("wy_pay_info_type_extend3"));
        } else if (!TextUtils.isEmpty((String) item.get("wy_pay_info_type_extend1"))) {
            holder.buttonLayout.setVisibility(View.VISIBLE);
            holder.subtitleView.setText((String) item.get("wy_pay_info_type_extend1"));
            holder.confirmView.setText((String) item.get("wy_pay_info_type_extend2"));
            holder.countdownView.setText((String) item.get("wy_pay_info_type_extend3"));
        }

        ImageLoader.loadImage((String) item.get("wy_pay_left_icon"), holder.logoImage);
        // 设置右侧图标

        if (i == selectedPosition) {
            holder.statusIcon.setImageDrawable(SdkUtils.getAppContext().getResources().getDrawable(SdkUtils.getResourceId("wy_iv_coupon_true","drawable")));
            holder.container.setBackgroundResource(SdkUtils.getResourceId("wy_coupon_select_list_bg","drawable"));
        } else {
            holder.statusIcon.setImageDrawable(SdkUtils.getAppContext().getResources().getDrawable(SdkUtils.getResourceId("wy_iv_pay_un_check","drawable")));
            holder.container.setBackgroundResource(SdkUtils.getResourceId("wy_coupon_un_select_list_bg","drawable"));
        }

        // 图标切换逻辑
        final ImageView statusIcon = holder.statusIcon;
        final RelativeLayout container = holder.container;
        final int position = i;
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 通知选中项
                itemSelectListener.onItemSelected(v, position, true);
                // 图标切换逻辑
                statusIcon.setImageDrawable(SdkUtils.getAppContext().getResources().getDrawable(SdkUtils.getResourceId("wy_iv_coupon_true","drawable")));
                container.setBackgroundResource(SdkUtils.getResourceId("wy_coupon_select_list_bg","drawable"));
                // 其他逻辑
                selectedPosition = position;
                PayMethodAdapter.this.notifyDataSetChanged();
            }
        });

        return view;
    }
}
