/*
 * Singleton helper with two jobs: checking that a delivery channel's configuration values are
 * present, and polling the backend for an order's payment state. checkFusionParameter maps channel
 * ids "1" to "6" to an index and logs an error when the matching values in SdkConfig are missing;
 * for "3" it checks FusionUtil.appId instead. checkOrderStateForChannel requests the order state.
 * When the order is paid it passes the order to FusionUtil.fusionPayAction. When it is unpaid it
 * retries after one second, up to three requests in all, counting attempts in checkTotal.
 */
package com.lorlenix.wygamesdk.fusion;

import android.os.Handler;
import android.text.TextUtils;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.result.ResultCheckOrder.ResultCheckOrder;
import com.lorlenix.wygamesdk.bean.result.ResultCheckOrder.ResultCheckOrderBody;
import com.lorlenix.wygamesdk.config.SdkConfig;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.LogUtils;
import com.lorlenix.wygamesdk.utils.RequestBuilder;
import com.lorlenix.wygamesdk.utils.RetrofitUtils;

public class OtherUtils {

    private static volatile OtherUtils sInstance = null;

    public static OtherUtils getInstance() {
        if (sInstance == null)
            synchronized (OtherUtils.class) {
                if (sInstance == null) {
                    sInstance = new OtherUtils();
                }
            }
        return sInstance;
    }

    /**
     * channelId must not be null, because a switch on a null String throws NullPointerException.
     */
    public void checkFusionParameter(String channelId) {
        int index = -1;
        switch (channelId) {    //1-GDT 2-TT 3-第三方 4-BD 5-UC 6-其他
            case "1":    //GDT
                index = 0;
                break;
            case "2":    //TT
                index = 1;
                break;
            case "3":    //第三方
                index = 2;
                break;
            case "4":    //BD
                index = 3;
                break;
            case "5":    //UC
                index = 4;
                break;
            case "6":    //OTHER
                index = 5;
                break;
            default:
                // Unknown ids are logged and the method returns before any value is checked.
                LogUtils.logError("未知渠道参数，请检查 ");
                return;
        }
        String errorMsg = "";
        boolean isParameter = false;    //是否含有参数
        // Each index checks its own values and keeps its own error text. Only GDT and TT also
        // reject the literal "0".
        switch (index) {
            case 0:    //GDT
                errorMsg = "GDT参数异常，请检查 ";
                // Both values must be non-empty and not "0". For example, gdtUid "0" with a valid
                // key still counts as missing.
                if ((!TextUtils.isEmpty(SdkConfig.gdtUid)&&!SdkConfig.gdtUid.equals("0"))
                        &&(!TextUtils.isEmpty(SdkConfig.gdtAppKey)&&!SdkConfig.gdtAppKey.equals("0"))){
                    isParameter = true;
                }
                break;
            case 1:    //TT
                errorMsg = "TT参数异常，请检查 ";
                if ((!TextUtils.isEmpty(SdkConfig.ttAppId)&&!SdkConfig.ttAppId.equals("0"))
                        &&(!TextUtils.isEmpty(SdkConfig.ttChannelId)&&!SdkConfig.ttChannelId.equals("0"))){
                    isParameter = true;
                }
                break;
            case 2:    //第三方
                errorMsg = "第三方参数异常，请检查 ";
                // Reads the appId field of the FusionUtil singleton rather than a value from
                // SdkConfig.
                if (!TextUtils.isEmpty(FusionUtil.getInstance().appId)){
                    isParameter = true;
                }
                break;
            case 3:    //BD
                errorMsg = "BD参数异常，请检查 ";
                if (!TextUtils.isEmpty(SdkConfig.bdAppId)){
                    isParameter = true;
                }

                break;
            case 4:    //UC
                errorMsg = "UC参数异常，请检查 ";
                if (!TextUtils.isEmpty(SdkConfig.ucAppId)){
                    isParameter = true;
                }
                break;
            case 5:    //OTHER
                errorMsg = "其他投放渠道参数异常，请检查 ";
                if (!TextUtils.isEmpty(SdkConfig.otherChannelAppId)){
                    isParameter = true;
                }
                break;
        }
        // Only logs. Nothing is returned or thrown, so callers go on regardless of the result.
        if (!isParameter){
            LogUtils.logError(errorMsg);
        }
    }

    /*
     * 查询渠道订单支付状态，已支付则上报，未支付则延迟重查
     */
    public void checkOrderStateForChannel(String orderId) {
        // The request is built from orderId. The anonymous observer below handles the reply and
        // may schedule this same method again.
        RetrofitUtils.getInstance().checkOrderState(RequestBuilder.getInstance().checkOrderRequest(orderId)
                , new WyObserver<ResponseBody>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ResponseBody body) {
                        super.onNext(body);
                        try {
                            // A null parse result ends the handling silently, with no retry.
                            ResultCheckOrderBody payBody = getBody(ResultCheckOrderBody.class);
                            if (null != payBody) {
                                LogUtils.logInfo(payBody.getStatus());
                                // A status other than "ok" logs the error message and stops
                                // without retrying.
                                if (payBody.getStatus().equals("ok")) {
                                    ResultCheckOrder resultCheckOrder = payBody.getOrder();
                                    // pay_status stays "" when the order or its field is null.
                                    // Neither branch below then runs, so there is no report and no
                                    // retry.
                                    String cpOrder = "", pay_status = "";    //pay_status 1=已支付 0=未支付
                                    if (resultCheckOrder != null) {
                                        if (payBody.getOrder().getId() != null) {
                                            cpOrder = payBody.getOrder().getId();    //cpOrder
                                        }
                                        if (payBody.getOrder().getAmount() != null) {
                                        }
                                        if (payBody.getOrder().getPay_status() != null) {
                                            pay_status = payBody.getOrder().getPay_status();    //pay_status
                                        }
                                    }
                                    if (pay_status.equals("1")) {
                                        // Reports with the order id from the response, which is ""
                                        // if the response had none, and the uid from SdkConfig.
                                        // The counter is then reset.
                                        FusionUtil.getInstance().fusionPayAction(cpOrder, SdkConfig.uid);
                                        checkTotal = 0;
                                    } else if (pay_status.equals("0")) {
                                        // Counts unpaid replies. The first and second replies
                                        // (counter 1 and 2) schedule a retry, and the third
                                        // (counter 3) stops and resets, giving at most three
                                        // requests.
                                        checkTotal++;
                                        if (checkTotal < 3){
                                            // A Handler built with no arguments uses the current
                                            // thread's Looper. This callback must therefore run on
                                            // a thread that has one, and the retry runs on that
                                            // thread.
                                            new Handler().postDelayed(new Runnable() {
                                                public void run() {
                                                    checkOrderStateForChannel(orderId);
                                                }
                                            }, 1000);
                                        }else {
                                            // Reset so the next polling run starts counting from
                                            // zero.
                                            checkTotal = 0;
                                        }
                                    }
                                } else {
                                    LogUtils.logInfo(payBody.getErrmsg());
                                }
                            }
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        super.onError(e);
                        // A request error only logs. It schedules no retry and leaves checkTotal
                        // unchanged.
                        LogUtils.logError("订单查询错误，请检查");
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * One counter on the singleton, shared by every order being polled.
     */
    private int checkTotal = 0;



}
