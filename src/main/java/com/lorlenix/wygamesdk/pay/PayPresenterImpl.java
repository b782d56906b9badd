/*
 * Creates an order through OrderApi from the view's payment info and turns the response into
 * either a ready order or a failure message for the view. The constructor wires the presenter into
 * the view, and start sends the request; the anonymous WyObserver then parses the body as
 * ResultCreateOrderBody. On an ok status with a payment list, up to four methods are copied into
 * static SdkConfig slots, which LocalPayFragment reads for its per-slot click ids, and only then
 * is onOrderCreated called. Every other path, including exceptions and transport errors, ends in
 * showPayFail with a resource string plus detail.
 */
package com.lorlenix.wygamesdk.pay;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderBody;
import com.lorlenix.wygamesdk.bean.result.ResultCreateOrder.ResultCreateOrderPaymentMethod;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;

import java.util.List;

public class PayPresenterImpl implements PayPresenter {
    /**
     * Both collaborators are fixed at construction; start reads payment info from the view and
     * hands it to the model.
     */
    private PayView view;
    private OrderApi model;

    /**
     * 构造方法
     */
    public PayPresenterImpl(PayView view, OrderApi model) {
        this.view = view;
        this.model = model;
        // Registers this presenter with the view during construction, so the view holds its
        // presenter before start is ever called; a null view makes construction throw here.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // Payment info is read from the view at the moment start runs, so it must be filled in
        // before then; the callbacks below run when the create-order response or error arrives.
        model.createOrder(view.getPaymentInfo(), new WyObserver<ResponseBody>("") {
            // No Disposable is kept, so this request cannot be cancelled from this class.
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                // super.onNext runs before getBody so the base observer sees this response first;
                // any exception from here to the end of the try, such as a null status or a null
                // method name, is turned into a showPayFail message by the catch.
                super.onNext(responseBody);
                try {
                    ResultCreateOrderBody resultCreateOrderBody = getBody(ResultCreateOrderBody.class);
                    // 判断resultCreateOrderBody是否为空
                    if (resultCreateOrderBody != null) {
                        // 判断支付接口是否访问成功
                        if (resultCreateOrderBody.getStatus().equals("ok")) {
                            // 判断支付方式是否为空
                            if (resultCreateOrderBody.getOrder() != null && resultCreateOrderBody.getOrder().getPay_method() != null) {
                                // Each item goes to the slot of the first of the first four list
                                // entries with the same name, so item 0 fills slot 1, item 1 slot
                                // 2, and so on; an item repeating an earlier name overwrites that
                                // earlier slot, e.g. names A, B, A make the third item rewrite
                                // slot 1 and blank logos 2 and 3 again.
                                List<ResultCreateOrderPaymentMethod> list = resultCreateOrderBody.getOrder().getPay_method();
                                for (ResultCreateOrderPaymentMethod item : list) {
                                    // In every slot, logo, name, order URL and type keep their
                                    // previous SdkConfig value when the item's field is null,
                                    // while popup is reset to an empty string.
                                    if (item.getName().equals(list.get(0).getName())) {
                                        if (item.getLogo() != null) {
                                            SdkConfig.payMethod1Logo = item.getLogo();
                                        }
                                        if (item.getName() != null) {
                                            SdkConfig.payMethod1Name = item.getName();
                                        }
                                        if (item.getOrder_url() != null) {
                                            SdkConfig.payMethod1OrderUrl = item.getOrder_url();
                                        }
                                        if (item.getType() != null) {
                                            SdkConfig.payMethod1Type = item.getType();
                                        }
                                        if (item.getPopup() != null) {
                                            SdkConfig.payMethod1Popup = item.getPopup();
                                        } else {
                                            SdkConfig.payMethod1Popup = "";
                                        }
                                        // Filling slot 1 blanks the logos of slots 2 and 3, and
                                        // slots 1 to 3 also blank slot 4's logo after the branch;
                                        // later items refill them, so a two-item list ends with
                                        // logos 1 and 2 set and logos 3 and 4 empty, while names,
                                        // URLs and types of unused slots keep old values.
                                        SdkConfig.payMethod2Logo = "";
                                        SdkConfig.payMethod3Logo = "";
                                    } else if (item.getName().equals(list.get(1).getName())) {
                                        if (item.getLogo() != null) {
                                            SdkConfig.payMethod2Logo = item.getLogo();
                                        }
                                        if (item.getName() != null) {
                                            SdkConfig.payMethod2Name = item.getName();
                                        }
                                        if (item.getOrder_url() != null) {
                                            SdkConfig.payMethod2OrderUrl = item.getOrder_url();
                                        }
                                        if (item.getType() != null) {
                                            SdkConfig.payMethod2Type = item.getType();
                                        }
                                        if (item.getPopup() != null) {
                                            SdkConfig.payMethod2Popup = item.getPopup();
                                        } else {
                                            SdkConfig.payMethod2Popup = "";
                                        }
                                        SdkConfig.payMethod3Logo = "";
                                    } else if (item.getName().equals(list.get(2).getName())) {
                                        if (item.getLogo() != null) {
                                            SdkConfig.payMethod3Logo = item.getLogo();
                                        }
                                        if (item.getName() != null) {
                                            SdkConfig.payMethod3Name = item.getName();
                                        }
                                        if (item.getOrder_url() != null) {
                                            SdkConfig.payMethod3OrderUrl = item.getOrder_url();
                                        }
                                        if (item.getType() != null) {
                                            SdkConfig.payMethod3Type = item.getType();
                                        }
                                        if (item.getPopup() != null) {
                                            SdkConfig.payMethod3Popup = item.getPopup();
                                        } else {
                                            SdkConfig.payMethod3Popup = "";
                                        }
                                    } else if (item.getName().equals(list.get(3).getName())) {
                                        if (item.getLogo() != null) {
                                            SdkConfig.payMethod4Logo = item.getLogo();
                                        }
                                        if (item.getName() != null) {
                                            SdkConfig.payMethod4Name = item.getName();
                                        }
                                        if (item.getOrder_url() != null) {
                                            SdkConfig.payMethod4OrderUrl = item.getOrder_url();
                                        }
                                        if (item.getType() != null) {
                                            SdkConfig.payMethod4Type = item.getType();
                                        }
                                        if (item.getPopup() != null) {
                                            SdkConfig.payMethod4Popup = item.getPopup();
                                        } else {
                                            SdkConfig.payMethod4Popup = "";
                                        }
                                        // continue skips the slot-4 logo clearing after the
                                        // branch, so the logo just stored for the fourth item
                                        // survives.
                                        continue;
                                    } else {
                                        // Items whose names match none of the first four entries
                                        // are skipped.
                                        continue;
                                    }
                                    // 前三种支付方式清空第四种的图标
                                    SdkConfig.payMethod4Logo = "";
                                }
                                // The view is told only after all slots are written, so it can
                                // read SdkConfig at once.
                                view.onOrderCreated(resultCreateOrderBody);
                            } else {
                                // An ok status without an order or without a payment list is
                                // reported as request failed with a fixed note appended.
                                view.showPayFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_pay_request_fail","string"))
                                        + ",msg:" + "resultCreateOrderBody.getOrder() is null");
                            }
                        } else {
                            // A non-ok status logs the server's errmsg and passes it to the view
                            // unchanged.
                            LogUtils.log(resultCreateOrderBody.getErrmsg());
                            view.showPayFail(resultCreateOrderBody.getErrmsg());
                        }
                    } else {
                        view.showPayFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_pay_request_fail","string"))
                                + ",msg:" + "resultCreateOrderBody is null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions from parsing or slot filling reach the view as request-failed
                    // text with the exception appended.
                    view.showPayFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_pay_request_fail","string"))
                            + ",msg:" + e);
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                super.onError(throwable);
                // Transport errors use the network-error string rather than the request-failed
                // one, after super.onError has seen the throwable.
                view.showPayFail(SdkUtils.getStringById(SdkUtils.getResourceId("wy_net_work_error","string"))
                        + ",msg:" + throwable);
            }

            @Override
            public void onComplete() {
                // Nothing extra happens on completion; the result was already delivered in onNext.
                super.onComplete();
            }
        });
    }
}
