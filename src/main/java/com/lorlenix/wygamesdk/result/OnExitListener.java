package com.lorlenix.wygamesdk.result;

/**
 * 退出游戏监听
 */
public interface OnExitListener {

    void onExit();
}
