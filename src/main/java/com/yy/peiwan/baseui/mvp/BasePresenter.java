/*
 * Base presenter that holds the attached view and registers itself with NotificationCenter from
 * construction onward. detachView clears the view and unregisters, onDestroy unregisters again,
 * and the remaining hooks are empty defaults for subclasses.
 */
package com.yy.peiwan.baseui.mvp;

import android.os.Bundle;

import com.trello.rxlifecycle2.LifecycleTransformer;
import com.yy.common.notification.NotificationCenter;

/**
 * presenter for MVP
 * 其中View指的是PresenterView 中介作用
 */
public class BasePresenter<V extends PresenterView> {

    protected V view;

    public BasePresenter() {
        NotificationCenter.INSTANCE.addObserver(this);
    }

    public void attachView(V view, Bundle savedInstanceState) {
        this.view = view;
    }

    public void detachView() {
        view = null;

        NotificationCenter.INSTANCE.removeObserver(this);
    }

    public V getView() {
        return view;
    }

    public void onDestroy() {
        NotificationCenter.INSTANCE.removeObserver(this);
    }


    /**
     * 绑定View的生命周期
     */
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // Delegates to the view, so it must only be called while attached; after detachView the
        // view is null.
        return view.bindToLifecycle();
    }

    public void onSaveInstanceState(Bundle outState) {

    }

    public void onPause(){

    };

    public void onResume(){

    };

}
