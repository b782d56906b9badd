package com.lorlenix.wygamesdk.result;

import com.google.gson.Gson;
import com.lorlenix.wygamesdk.utils.ResultTipUtils;

import java.io.IOException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * 网络请求观察者：onNext 读取一次响应体并解码，子类通过 getBody 取得解析后的对象
 */
public abstract class WyObserver<T> implements Observer<T> {

    private final String loadingText; // 请求中的提示文字（本构建没有通用的加载框，仅保存）
    private String bodyText;

    public WyObserver() {
        this("");
    }

    public WyObserver(String loadingText) {
        this.loadingText = loadingText;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        if (t instanceof ResponseBody) {
            try {
                bodyText = ResultTipUtils.decode(((ResponseBody) t).string());
            } catch (IOException e) {
                e.printStackTrace();
                bodyText = null;
            }
        }
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

    /**
     * 解码后的响应文本（响应体只能读取一次，子类需要原文时用这里）
     */
    protected String getBodyText() {
        return bodyText;
    }

    protected <B> B getBody(Class<B> clazz) {
        if (bodyText == null) {
            return null;
        }
        return new Gson().fromJson(bodyText, clazz);
    }
}
