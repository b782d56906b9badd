/*
 * Forwards login results to WyGameHandler.loginCallBack when one is set. It shows a tip either
 * way: a fixed success text on success, or the failure message on failure.
 */
package com.lorlenix.wygamesdk.fusion;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;
import com.lorlenix.wygamesdk.common.WyGameHandler;
import com.lorlenix.wygamesdk.result.IResult;
import com.lorlenix.wygamesdk.utils.ResultTipUtils;

class FusionLoginCallback implements IResult<LoginInfo> {

    final FusionUtil fusionUtil;

    FusionLoginCallback(FusionUtil fusionUtil) {
        this.fusionUtil = fusionUtil;
    }

    @Override
    public void onSuccess(LoginInfo data) {
        if (WyGameHandler.loginCallBack != null) {
            WyGameHandler.loginCallBack.onSuccess(data);
        }
        // Shown even when no callback is registered.
        ResultTipUtils.showTip("登录成功");
    }

    @Override
    public void onFail(String msg) {
        if (WyGameHandler.loginCallBack != null) {
            WyGameHandler.loginCallBack.onFail(msg);
        }
        ResultTipUtils.showTip(msg);
    }
}
