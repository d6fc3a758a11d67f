package com.yy.peiwan.util;

import android.support.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class RxTimerUtil {

    /**
     * One shared handle: each start call disposes the timer or interval it holds before taking its
     * place, so at most one runs and dispose() stops it.
     */
    private static Disposable disposable = null;

    //延迟 delay 毫秒后在主线程回调，结束或出错时释放
    public static void startTimer(long delay, IRxNext listener) {
        Observable.timer(delay,
                TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    private Disposable self;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        self = d;
                        dispose();
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long number) {
                        // A null listener means ticks are silently dropped.
                        if (listener != null) {
                            listener.onTick(number);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Acts on the shared field only while it still holds this subscription.
                        if (disposable == self) {
                            dispose();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (disposable == self) {
                            dispose();
                        }
                    }
                });
    }

    //每隔 delay 毫秒在主线程回调一次
    public static void startInterval(long delay, IRxNext listener) {
        // onError and onComplete do nothing here. This runs until dispose() is called or another
        // start call replaces it.
        Observable.interval(delay,
                TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        dispose();
                        disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Long number) {
                        if (listener != null) {
                            listener.onTick(number);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public static void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public interface IRxNext {
        void onTick(long number);
    }
}
