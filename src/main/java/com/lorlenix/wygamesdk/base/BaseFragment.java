package com.lorlenix.wygamesdk.base;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.lorlenix.wygamesdk.utils.SdkUtils;

/**
 * SDK 内各页面(登录、支付)的基类.
 * 页面之间通过 FragmentUtils 叠加在同一个容器里, 所以根布局要拦截触摸, 不让点击落到下面的页面.
 */
public class BaseFragment extends Fragment implements View.OnTouchListener {

    /*主线程 Handler, 子类用来延时执行*/
    protected Handler handler = new Handler(Looper.getMainLooper());
    /*标题栏返回按钮(wy_back_iv), 布局里没有时为 null*/
    protected ImageView backIv;
    private ProgressDialog loadingDialog;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backIv = view.findViewById(SdkUtils.getResourceId("wy_back_iv", "id"));
        if (backIv != null) {
            backIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 吃掉触摸事件, 不传给下层页面
        return true;
    }

    /**
     * 显示加载框
     */
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
            loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    /**
     * 隐藏加载框, 没有显示时什么也不做
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /**
     * 一次请求结束(成功或失败)时调用: 结束加载状态, 页面留在原处
     */
    public void finishFragment() {
        hideLoading();
    }

    /**
     * 页面关闭时的回调, 子类可覆盖
     */
    public void onClose() {
        hideLoading();
    }

    /**
     * 返回上一个页面
     */
    public void goBack() {
        onClose();
        getFragmentManager().popBackStack();
    }

    /**
     * 返回按钮, 子类可覆盖
     */
    public void onBackPressed() {
        goBack();
    }

    /**
     * 关闭当前页面
     */
    public void closePage() {
        goBack();
    }

    /**
     * 登录失败后回到下面的选择页面
     */
    public void refreshView() {
        goBack();
    }

    @Override
    public void onDestroyView() {
        hideLoading();
        super.onDestroyView();
    }
}
