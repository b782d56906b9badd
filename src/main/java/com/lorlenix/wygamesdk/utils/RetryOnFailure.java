package com.lorlenix.wygamesdk.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * 网络异常（IOException）时延迟重试，最多 MAX_RETRIES 次，其余错误直接传下去
 */
public class RetryOnFailure implements Function<Observable<Throwable>, ObservableSource<?>> {

    private static final int MAX_RETRIES = 2;
    private static final long RETRY_DELAY_MS = 1000;

    private int retryCount = 0;

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) {
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) {
                if (throwable instanceof IOException && retryCount < MAX_RETRIES) {
                    retryCount++;
                    return Observable.timer(RETRY_DELAY_MS, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
