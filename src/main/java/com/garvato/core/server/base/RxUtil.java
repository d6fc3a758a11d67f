/*
 * Supplies RxJava transformers, applied with compose(), that run upstream work on the io scheduler
 * and hand results to the Android main thread, so callbacks can update UI directly.
 */
package com.garvato.core.server.base;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public class RxUtil {

    /**
     * The Flowable counterpart of observableIoToMain, with one Schedulers.io() step instead of
     * two.
     */
    public static <T> FlowableTransformer<T, T> flowableIoToMain() {
        // A new transformer object is made on each call; it holds no state.
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> ObservableTransformer<T, T> observableIoToMain() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // unsubscribeOn(io) makes a dispose() issued on the main thread run the upstream's
                // teardown on an io thread instead.
                return upstream.subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
