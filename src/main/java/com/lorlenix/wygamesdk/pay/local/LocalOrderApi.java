package com.lorlenix.wygamesdk.pay.local;

import io.reactivex.Observer;
import okhttp3.ResponseBody;

/**
 * Fetches extra data for one order and payment method; the result arrives through observer.
 */
public interface LocalOrderApi {
    /**
     * 请求订单附加信息.
     * @param orderId 订单id
     * @param payMethod 支付方式
     * @param observer 回调
     */
    void requestOrderExtra(String orderId,String payMethod, Observer<ResponseBody> observer);
}
