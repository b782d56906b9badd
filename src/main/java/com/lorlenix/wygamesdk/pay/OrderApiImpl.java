/*
 * Creates an order by building a request from the payment details, with an empty string as the
 * first argument, and sending it through RetrofitUtils to the given observer.
 */
package com.lorlenix.wygamesdk.pay;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

public class OrderApiImpl implements
    OrderApi {

  @Override
  public void createOrder(PaymentInfo paymentInfo,
      Observer<ResponseBody> wyObserver) {
    RetrofitUtils.getInstance().createOrder(RequestBuilder.getInstance()
        .createOrderRequest("", paymentInfo), wyObserver);
  }
}
