package com.lorlenix.wygamesdk.pay;

import com.lorlenix.io.reactivex.Observer;
import com.lorlenix.okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;

public interface OrderApi {
  void createOrder(PaymentInfo paymentInfo,
      Observer<ResponseBody> wyObserver);

}
