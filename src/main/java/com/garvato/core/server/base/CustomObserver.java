/*
 * Turns RxJava events into DataCallBack calls: an item whose ret is 0 goes to onSuccess, any other
 * ret goes to onFailure with the code as its message, and stream errors also go to onFailure.
 */
package com.garvato.core.server.base;

import android.util.Log;

import com.garvato.core.bean.HttpResult;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CustomObserver<T> implements Observer<T> {
    private DataCallBack<T> callback;


    public CustomObserver(DataCallBack callback2) {
        this.callback = callback2;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        HttpResult result = (HttpResult) t;
        if (result.ret == 0) {
            callback.onSuccess(t);
        } else {
            // For ret 401 the listener gets a Throwable whose message is "401".
            callback.onFailure(new Throwable("" + result.getRet()));
        }


    }

    @Override
    public void onError(Throwable e) {
        // An error that is null is dropped, and the callback then hears nothing.
        if (e != null) {

            Log.i("onError", e.toString());
            callback.onFailure(e);
        }

    }

    @Override
    public void onComplete() {


    }
}
