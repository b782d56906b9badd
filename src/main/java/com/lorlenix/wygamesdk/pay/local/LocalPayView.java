package com.lorlenix.wygamesdk.pay.local;

import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.result.ResultOrderExtra.ResultOrderExtraPopup;

/**
 * payFlag is the method's popup value; in onPayResult, "1" means open the external browser.
 */
public interface LocalPayView extends BaseView<LocalPayPresenter> {
    /**
     * 展示showPopup页面
     * resultOrderExtraPopup ResultOrderExtraPopup  showPopup方法参数
     * payType String 支付方式类型
     * payUrl String 支付链接
     * payFlag 是否web支付
     */
    void showPopup(ResultOrderExtraPopup resultOrderExtraPopup, String payType, String payUrl, String payFlag);

    /**
     * 根据获取到的url支付方式区分支付界面
     * payType  String 支付方式类型
     * payUrl String 支付链接
     * payFlag String 是否web支付
     */
    void onPayResult(String payType, String payUrl, String payFlag);

}
