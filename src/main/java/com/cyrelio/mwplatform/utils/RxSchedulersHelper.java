package com.cyrelio.mwplatform.utils;

import io.reactivex.a.b.a_2;
import io.reactivex.aa;
import io.reactivex.ab;
import io.reactivex.w;

public class RxSchedulersHelper {

    /**
     * Use with compose(): upstream work is subscribed on the io() scheduler, and results are
     * observed on the mainThread() scheduler.
     */
    public static <T> ab<T, T> toMain() {
        return new ab<T, T>() {
            @Override
            public aa<T> apply(w<T> upstream) {
                return upstream.subscribeOn(io.reactivex.f.a_2.io())
                        .observeOn(a_2.mainThread());
            }
        };
    }
    //先切换至子线程，回调到主线程
}
