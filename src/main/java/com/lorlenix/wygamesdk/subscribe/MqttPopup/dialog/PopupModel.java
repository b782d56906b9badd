/*
 * Creates an order: it builds a request from the payment info, with an empty first argument, and
 * passes it to the shared Retrofit client. The result arrives through the given observer.
 */
package com.lorlenix.wygamesdk.subscribe.MqttPopup.dialog;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

public class PopupModel implements Popup.Model {
    @Override // com.lorlenix.wygamesdk.subscribe.MqttPopup.dialog.Popup.Model
    public void createOrder(PaymentInfo paymentInfo, Observer<ResponseBody> observer) {
        RetrofitUtils.getInstance().createOrder(RequestBuilder.getInstance().createOrderRequest("", paymentInfo), observer);
    }
}
