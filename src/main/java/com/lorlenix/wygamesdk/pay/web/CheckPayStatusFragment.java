/*
 * Confirms a payment after the user leaves the pay page and reports the outcome to the global
 * WyGameHandler.payCallBack. Tapping the cancel or complete text starts a countdown. If the
 * arguments supplied a non-empty order id, it also starts a static timer that polls the order
 * status every two seconds through StatusPollHandler and PollResultCallback. A paid answer sets
 * paySuccess and finishes at once, while failed answers count up in the static failureCount until
 * the chosen limit. finishWithResult is also reached when the countdown ends or the contact text
 * is used; it stops both timers, reports success or failure, and closes the pay dialog.
 */
package com.lorlenix.wygamesdk.pay.web;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.base.BaseFragment;
import com.lorlenix.wygamesdk.bean.result.ResultCheckOrder.ResultCheckOrderBody;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.fusion.FusionUtil;
import com.lorlenix.wygamesdk.fusion.OtherUtils;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;
import com.lorlenix.wygamesdk.utils.SdkUtils;
import com.lorlenix.wygamesdk.utils.ToastUtils;
import com.lorlenix.wygamesdk.utils.ViewTintHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 支付完成查询支付结果
 */
public class CheckPayStatusFragment extends BaseFragment implements View.OnClickListener {
    private RelativeLayout statusLayout;
    private LinearLayout adkPayLayout;
    private LinearLayout countDownLayout;
    /**
     * Set to true only by PollResultCallback on a paid answer. finishWithResult reads it to choose
     * between the success and fail callback, so it stays false when the countdown or the contact
     * text ends the screen first.
     */
    boolean paySuccess = false;

    private TextView cancelPayText;
    private TextView completePayText;
    private TextView countDownText;
    private TextView callCustomerText;

    /**
     * Stays empty when no arguments are given, and then startCountDown runs the countdown without
     * polling.
     */
    private String orderId = "";
    /**
     * Holds the callback of the latest checkOrderStatus call; the response observer reads this
     * field when the answer arrives, not the value at request time.
     */
    private IResult<String> resultCallback;
    private CountDownTimer countDownTimer;

    /**
     * Static, so the count of failed poll answers is shared by every instance; it is reset when
     * the limit is hit or the countdown ends.
     */
    static int failureCount = 0;
    /**
     * Static poll timer and task; finishWithResult cancels and nulls both, which lets the next
     * startPolling schedule a new timer.
     */
    private static Timer pollTimer = null;
    private static TimerTask pollTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(SdkUtils.getResourceId("wy_fragment_check_order", "layout"),
                container, false);
        view.setOnTouchListener(this);
        // The argument key is itself a string resource; once the id is copied, the global
        // payOrderId is cleared.
        if (getArguments() != null) {
            orderId = getArguments().getString(SdkUtils.getStringById(
                    SdkUtils.getResourceId("wy_order_id", "string")));
            WyGameHandler.payOrderId = "";
        }
        bindViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus in touch mode is needed for the key listener to receive keys; only the key-up of
        // back is consumed, and other keys and actions pass through.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.ACTION_UP == event.getAction() && KeyEvent.KEYCODE_BACK == keyCode) {
                    //截获back按钮响应，不返回
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    private void bindViews(View view) {
        statusLayout = view.findViewById(SdkUtils.getResourceId("wy_pay_status_ly", "id"));
        adkPayLayout = view.findViewById(SdkUtils.getResourceId("wy_adk_pay_ly", "id"));
        countDownLayout = view.findViewById(SdkUtils.getResourceId("wy_count_down_pb_ly", "id"));
        cancelPayText = view.findViewById(SdkUtils.getResourceId("wy_already_cancel_pay_tv", "id"));
        completePayText = view.findViewById(SdkUtils.getResourceId("wy_already_complete_pay_tv", "id"));
        countDownText = view.findViewById(SdkUtils.getResourceId("wy_count_down_tv", "id"));
        callCustomerText = view.findViewById(SdkUtils.getResourceId("wy_please_call_customer_q_tv", "id"));
        callCustomerText.setOnClickListener(this);
        cancelPayText.setOnClickListener(this);
        completePayText.setOnClickListener(this);
        // The contact text is the resource prefix followed by SdkConfig.serviceQq, and it is
        // hidden when that value is empty.
        if (!TextUtils.isEmpty(SdkConfig.serviceQq)) {
            String content = SdkUtils.getStringById(SdkUtils.getResourceId("wy_contact_customer_q", "string"));
            callCustomerText.setText(content + SdkConfig.serviceQq);
        } else {
            callCustomerText.setVisibility(View.GONE);
        }
        ViewTintHelper.applyRoundBackground(statusLayout);
        ViewTintHelper.applyRoundBackground(adkPayLayout);
        ViewTintHelper.applyRoundBackground(countDownLayout);
        ViewTintHelper.applyTintByType(completePayText);
        ViewTintHelper.applyTintByType(cancelPayText);
        ViewTintHelper.applyTextColor(callCustomerText);
    }

    private void startPolling(final String orderId, final int maxFailures) {
        // The Handler is bound to the calling thread's looper, the main thread when reached from
        // onClick, so each status query starts there rather than on the timer thread.
        final Handler handler = new Handler(new StatusPollHandler(this, orderId, maxFailures));
        // If a poll timer from an earlier start is still alive, no new one is created, and this
        // handler with its limit is never used.
        if (pollTimer == null) {
            pollTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            };
            pollTimer = new Timer(true);
            // Daemon timer: the first tick comes after 500 ms and then every 2000 ms; each tick
            // sends message 1, which triggers one order query.
            pollTimer.schedule(pollTask, 500, 2000);
        }
    }

    /**
     * 显示倒计时并开始轮询订单状态
     */
    private void startCountDown(final int maxFailures) {
        adkPayLayout.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.VISIBLE);
        // The integer resource is in seconds and becomes milliseconds here, ticking once per
        // second. The display shows whole seconds left, e.g. 29999 ms remaining shows 29.
        countDownTimer = new CountDownTimer(SdkUtils.getIntegerRes(
                SdkUtils.getResourceId("wy_check_order_count_down", "integer")) * 1000, 1000) {
            //花费毫秒数，间隔毫秒数
            @Override
            public void onTick(long millisUntilFinished) {
                countDownText.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                // Time ran out: the failure count is cleared for the next run, and the result is
                // reported with the current paySuccess value.
                failureCount = 0;
                finishWithResult();
            }
        };
        countDownTimer.start();
        //如果有orderID，调用startPolling
        if (orderId != null && !orderId.equals("")) {
            startPolling(orderId, maxFailures);//每两秒查询一次
        }
    }

    /**
     * 停止计时并回调支付结果
     */
    final void finishWithResult() {
        // Cancelling the countdown first keeps onFinish from calling this method a second time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }

        //根据查询结果返回
        if (paySuccess) {
            IResult<String> payCallBack = WyGameHandler.payCallBack;
            if (payCallBack != null) {
                payCallBack.onSuccess(SdkUtils.getStringById(SdkUtils.getResourceId(
                        "wy_pay_success", "string")));
            }
        } else {
            IResult<String> payCallBack = WyGameHandler.payCallBack;
            if (payCallBack != null) {
                payCallBack.onFail(SdkUtils.getStringById(SdkUtils.getResourceId(
                        "wy_pay_fail", "string")));
            }
        }
        closePayDialog();
    }

    private void closePayDialog() {
        // Clears the global paying flag and removes the dialog; for a package that is not the
        // original, the channel side is also asked to check the order.
        WyGameHandler.isPaying = false;
        WyGameHandler.removePayDialog();
        if (!FusionUtil.getInstance().isOriginalPackage()) {
            OtherUtils.getInstance().checkOrderStateForChannel(orderId);
        }
    }

    public void checkOrderStatus(String orderId, IResult<String> callback) {
        resultCallback = callback;
        RetrofitUtils.getInstance().checkOrderState(RequestBuilder.getInstance().checkOrderRequest(orderId), new WyObserver<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull ResponseBody result) {
                super.onNext(result);

                try {
                    ResultCheckOrderBody checkOrder = getBody(ResultCheckOrderBody.class);
                    if (checkOrder != null) {
                        if (checkOrder.getStatus().equals("ok")) {
                            // Starts empty, so an ok answer without an order or pay_status matches
                            // neither branch below and calls no callback, counting as neither
                            // success nor failure.
                            String paymentStatus = "";

                            if (checkOrder.getOrder() != null) {
                                String oId = "";
                                String amount = "";
                                if (checkOrder.getOrder().getId() != null) {
                                    oId = checkOrder.getOrder().getId();
                                }
                                if (checkOrder.getOrder().getAmount() != null) {
                                    amount = checkOrder.getOrder().getAmount();
                                }
                                if (checkOrder.getOrder().getPay_status() != null) {
                                    paymentStatus = checkOrder.getOrder().getPay_status();
                                }
                            }

                            // When polling, "1" makes PollResultCallback finish with success at
                            // once, and "0" counts one failure.
                            if (paymentStatus.equals("1")) {//支付状态（0未支付 1已支付），已支付
                                if (resultCallback != null) {
                                    resultCallback.onSuccess("success");
                                }

                            } else if (paymentStatus.equals("0")) {//支付状态（0未支付 1已支付），未支付
                                if (resultCallback != null) {
                                    resultCallback.onFail("fail");
                                }
                            }
                        } else {
                            // A non-ok status, a null body, a parse exception and a network error
                            // each report fail, so each counts as one failed poll.
                            if (resultCallback != null) {
                                resultCallback.onFail("fail");
                            }
                            LogUtils.logErrorMessage(checkOrder.getErrmsg());
                        }
                    } else {
                        if (resultCallback != null) {
                            resultCallback.onFail("fail");
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (resultCallback != null) {
                        resultCallback.onFail("fail");
                    }
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                LogUtils.logMessage("订单查询错误，请检查");
                if (resultCallback != null) {
                    resultCallback.onFail("fail");
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The limit depends on the button: cancel allows 3 failed answers and complete allows 6.
        // With 6, ticks at 500, 2500, 4500, 6500, 8500 and 10500 ms mean about 10.5 s plus network
        // time before a failure result, unless the countdown ends first.
        int maxFailures = -1;
        if (v.getId() == SdkUtils.getResourceId("wy_already_cancel_pay_tv", "id")) {
            maxFailures = 3;
        } else if (v.getId() == SdkUtils.getResourceId("wy_already_complete_pay_tv", "id")) {
            maxFailures = 6;
        } else if (v.getId() == SdkUtils.getResourceId("wy_please_call_customer_q_tv", "id")) {
            //call customer QQ
            try {
                // Opens a chat with the support account from SdkConfig.serviceQq through its app
                // URL scheme, then finishes with the current result.
                String url = "mqqwpa://im/chat?chat_type=wpa&uin=" +
                        SdkConfig.serviceQq + "&version=1";
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                finishWithResult();
            } catch (ActivityNotFoundException e) {
                // No app handles the scheme: a toast asks the user to check the client, and the
                // screen still finishes.
                ToastUtils.show(SdkUtils.getStringById(SdkUtils.getResourceId(
                        "wy_check_client_install", "string")));
                finishWithResult();
                return;
            }
            return;
        } else {
            //其他按钮的事件
            return;
        }

        // Only the cancel and complete buttons reach here, so maxFailures is always 3 or 6 at this
        // call.
        startCountDown(maxFailures);
    }
}
