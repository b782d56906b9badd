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
    public void requestPay(String orderId, String type, String money, String hideFlag) {
        dataSource.createOrder(orderId, type, new WyObserver<ResponseBody>("") {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody result) {
                super.onNext(result);
                try {
                    ResultOrderExtraBody orderCreate = getBody(ResultOrderExtraBody.class);

                    if (orderCreate != null) {
                        if (orderCreate.getStatus().equals("ok")) {
                            if (orderCreate.getPopup() != null) {
                                view.showPopup(orderCreate.getPopup(), type, money, hideFlag);
                                return;
                            }
                            view.onPayResult(type, money, hideFlag);
                        } else {
                            LogUtils.logErrorMessage(orderCreate.getErrmsg());
                            view.onPayResult(type, money, hideFlag);
                        }
                    } else {
                        view.onPayResult(type, money, hideFlag);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    //如果解析异常，就不显示弹窗
                    view.onPayResult(type, money, hideFlag);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                view.onPayResult(type, money, hideFlag);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }
}
