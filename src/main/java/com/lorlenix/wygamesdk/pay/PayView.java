/*
 * Callbacks the payment presenter uses on its dialog: receiving the created order, reporting
 * failure and supplying the payment details.
 */
package com.lorlenix.wygamesdk.pay;

import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderBody;

public interface PayView extends BaseView<PayPresenter> {

  void onOrderCreated(ResultCreateOrderBody body);

  void showPayFail(String msg);

  PaymentInfo getPaymentInfo();

}
