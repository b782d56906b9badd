package com.lorlenix.wygamesdk.base;

/**
 * MVP 中 Presenter 的基础接口
 */
public interface BasePresenter {

    void start();
}
