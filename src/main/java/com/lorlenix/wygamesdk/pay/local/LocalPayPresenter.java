package com.lorlenix.wygamesdk.pay.local;

import com.lorlenix.wygamesdk.base.BasePresenter;

/**
 * Requests payment for one method; payFlag carries that method's popup value.
 */
public interface LocalPayPresenter extends BasePresenter {


     /**
      * 发送请求支付请求.
      * orderId String 订单id
      * payType String 支付方式类型
      * payUrl String 支付链接
      * payFlag String 弹窗参数
      */
     void requestPay(String orderId, String payType, String payUrl, String payFlag);
}
