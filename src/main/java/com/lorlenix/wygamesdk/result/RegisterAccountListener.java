package com.lorlenix.wygamesdk.result;

import com.lorlenix.wygamesdk.bean.cp.LoginInfo;

/**
 * 新账号注册监听
 */
public interface RegisterAccountListener {

    void onRegister(LoginInfo loginInfo);
}
