/*
 * Handles an order-check response and reports the outcome to the given FusionUtil. A parsed status
 * of "ok" calls fusionNotifyResultSuccess. A stream error, a null parse result, any other status,
 * or any exception calls fusionNotifyResultFail.
 */
package com.lorlenix.wygamesdk.fusion;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;
import com.lorlenix.wygamesdk.bean.result.ResultNotifyCheckOrder.ResultNotifyCheckOrderBody;
import com.lorlenix.wygamesdk.result.WyObserver;
import com.lorlenix.wygamesdk.utils.JsonUtils;

class FusionCheckOrderObserver extends WyObserver<ResponseBody> {

    final FusionUtil fusionUtil;

    FusionCheckOrderObserver(FusionUtil fusionUtil) {
        this.fusionUtil = fusionUtil;
    }

    /**
     * Empty override, so the subscription handle is not kept.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onComplete() {
        super.onComplete();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        e.printStackTrace();
        fusionUtil.fusionNotifyResultFail();
    }

    @Override
    public void onNext(ResponseBody body) {
        super.onNext(body);
        try {
            String bodyText = getBodyText();
            ResultNotifyCheckOrderBody resultBody = JsonUtils.fromJson(bodyText, ResultNotifyCheckOrderBody.class);
            if (null == resultBody) {
                fusionUtil.fusionNotifyResultFail();
            } else {
                // A null status makes equals throw inside the try, which the catch reports as a
                // failure.
                if (resultBody.getStatus().equals("ok")) {
                    fusionUtil.fusionNotifyResultSuccess();
                } else {
                    fusionUtil.fusionNotifyResultFail();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            fusionUtil.fusionNotifyResultFail();
        }

    }
}
