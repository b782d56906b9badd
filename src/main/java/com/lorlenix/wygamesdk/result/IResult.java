package com.lorlenix.wygamesdk.result;

/**
 * 通用结果回调
 */
public interface IResult<T> {

    void onSuccess(T result);

    void onFail(String msg);
}
