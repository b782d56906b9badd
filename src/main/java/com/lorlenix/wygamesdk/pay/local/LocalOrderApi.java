package com.lorlenix.wygamesdk.pay.local;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

public interface LocalOrderApi {
    /**
     * 创建订单.
     * @param orderId 订单id
     * @param payMethod 支付方式
     * @param observer 回调
     */
    void createOrder(String orderId,String payMethod, Observer<ResponseBody> observer);
}
