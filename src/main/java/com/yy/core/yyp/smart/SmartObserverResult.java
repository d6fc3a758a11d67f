/*
 * An RxJava observer base whose subscribe, error and completion callbacks do nothing, so
 * subclasses implement only onNext, which may receive null.
 */
package com.yy.core.yyp.smart;

import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;

public abstract class SmartObserverResult<T> implements Observer<T> {
    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public abstract void onNext(@Nullable T t);
}
