/*
 * Implements LocalOrderApi by building an order-extra request from order id and type and sending
 * it through the shared Retrofit client to the caller's observer.
 */
package com.lorlenix.wygamesdk.pay.local;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

public class RemoteOrderExtraDataSource implements LocalOrderApi {
    @Override
    public void requestOrderExtra(String orderId, String type, Observer<ResponseBody> callback) {
        RetrofitUtils.getInstance().orderExtra(RequestBuilder.getInstance().orderExtraRequest(orderId, type), callback);
    }
}
