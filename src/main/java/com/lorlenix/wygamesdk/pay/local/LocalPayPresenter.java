package com.lorlenix.wygamesdk.pay.local;

import com.lorlenix.wygamesdk.base.BasePresenter;

public interface LocalPayPresenter extends BasePresenter {


     /**
      * 发送请求支付请求.
      * orderId String 订单id
      * titleName String 支付方式类型
      * url String 支付链接
      * showPopup String 弹窗参数
      */
     void requestPay(String orderId, String titleName, String url, String showPopup);
}
