/*
 * Screen-side contract the presenter drives: read the phone and code input, show errors and
 * messages, open bind-phone or real-name screens, report login results, and start the SMS
 * countdown.
 */
package com.lorlenix.wygamesdk.login.phone;

import com.lorlenix.wygamesdk.base.BaseView;
import com.lorlenix.wygamesdk.bean.AccountInfo;

public interface PhoneLoginView extends BaseView<PhoneLoginPresenter> {

    String getPhone();

    String getCode();
    //错误提醒
    void showError(String error);
    //提示信息
    void showMsg(String msg);
    //跳转到绑定手机号界面
    void showBindPhone(AccountInfo accountInfo);
    //跳转到实名认证界面
    void showRealName(AccountInfo accountInfo);
    //登录结果回调
    void onLoginResult(boolean isSuccess, AccountInfo accountInfo, String msg);
    //发送短信验证按钮后，开始倒计时
    void startCountdown();

}
