/*
 * Declares order creation from payment details, delivering the raw response body to an observer.
 */
package com.lorlenix.wygamesdk.pay;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;

public interface OrderApi {
  void createOrder(PaymentInfo paymentInfo,
      Observer<ResponseBody> wyObserver);

}
