/*
 * Asks the server for extra data about an order before payment continues, then tells the view how
 * to proceed. The presenter registers itself with its view on construction, and requestPay sends
 * the order id and pay type through LocalOrderApi. The pay type, URL and flag are passed back
 * untouched to the view. Only an "ok" answer carrying a popup diverts to showPopup; every other
 * outcome ends in onPayResult, so this request never blocks the payment.
 */
package com.lorlenix.wygamesdk.pay.local;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.result.ResultOrderExtra.ResultOrderExtraBody;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.LogUtils;

public class OrderExtraPresenter implements LocalPayPresenter {
    private LocalOrderApi dataSource;
    private LocalPayView view;

    public OrderExtraPresenter(LocalOrderApi dataSource, LocalPayView view) {
        this.dataSource = dataSource;
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void requestPay(String orderId, String payType, String payUrl, String payFlag) {
        dataSource.requestOrderExtra(orderId, payType, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody result) {
                super.onNext(result);
                try {
                    ResultOrderExtraBody orderExtra = getBody(ResultOrderExtraBody.class);

                    if (orderExtra != null) {
                        // A null status throws here and falls into the catch below, which still
                        // proceeds with onPayResult.
                        if (orderExtra.getStatus().equals("ok")) {
                            // The popup path hands the payment arguments to showPopup and returns,
                            // so onPayResult is not called here.
                            if (orderExtra.getPopup() != null) {
                                view.showPopup(orderExtra.getPopup(), payType, payUrl, payFlag);
                                return;
                            }
                            view.onPayResult(payType, payUrl, payFlag);
                        } else {
                            LogUtils.logErrorMessage(orderExtra.getErrmsg());
                            view.onPayResult(payType, payUrl, payFlag);
                        }
                    } else {
                        view.onPayResult(payType, payUrl, payFlag);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    //如果解析异常，就不显示弹窗
                    view.onPayResult(payType, payUrl, payFlag);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                view.onPayResult(payType, payUrl, payFlag);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }
}
