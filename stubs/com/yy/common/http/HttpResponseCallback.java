// Stand-in for the common HTTP layer's com.yy.common.http.HttpResponseCallback: an rxjava observer of one request's result.
package com.yy.common.http;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class HttpResponseCallback<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    /** Receives the result; onNext hands it here. */
    public void onSuccess(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
