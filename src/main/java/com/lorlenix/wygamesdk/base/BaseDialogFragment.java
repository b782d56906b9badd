package com.lorlenix.wygamesdk.base;

import android.app.DialogFragment;

/**
 * SDK 内弹框(登录、支付、侧边栏、推送弹窗)的基类
 */
public abstract class BaseDialogFragment extends DialogFragment {
}
