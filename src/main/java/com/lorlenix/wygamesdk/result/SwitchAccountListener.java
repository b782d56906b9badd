package com.lorlenix.wygamesdk.result;

/**
 * 切换账号（注销）监听
 */
public interface SwitchAccountListener {

    void onLogout();
}
