/*
 * Gives a reusable transformer for compose() that moves subscription work onto RxJava's io
 * scheduler and delivers results on the Android main thread.
 */
package com.cyrelio.mwplatform.utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observable;

public class RxSchedulersHelper {

    /**
     * Each call returns a new transformer, with T inferred at the call site.
     */
    public static <T> ObservableTransformer<T, T> toMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
    //先切换至子线程，回调到主线程
}
