/*
 * Declares the model, view and presenter contracts for the popup dialog screen.
 */
package com.lorlenix.wygamesdk.subscribe.MqttPopup.dialog;

import io.reactivex.Observer;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.base.BasePresenter;
import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.cp.PaymentInfo;

/**
 * 弹框的Model、View、Presenter接口定义
 */
public interface Popup {

    /**
     * The model places an order from the payment info and hands the raw response body to the
     * RxJava observer.
     */
    interface Model {
        void createOrder(PaymentInfo paymentInfo, Observer<ResponseBody> observer);
    }

    interface View extends BaseView<Presenter> {
        /**
         * 仅消息提示
         *
         * @param msg
         */
        void showMsg(String msg);

    }

    interface Presenter extends BasePresenter {
    }
}
