package com.yy.mobile.mvp;

import android.os.Bundle;

public class MvpInnerDelegate<P extends MvpPresenter<V>, V extends MvpView> {

    private MvpInnerDelegateCallback<P, V> callback;

    public MvpInnerDelegate(MvpInnerDelegateCallback<P, V> callback) {

        this.callback = callback;
    }

    /**
     * The presenter is built from the runtime class of the callback, not from the declared generic
     * types.
     */
    public P createPresenter() {

        return (P) PresenterUtil.instantiatePresenter(this.callback.getClass());
    }

    public void onCreate(Bundle savedInstanceState) {

        boolean needsAttach = false;

        // getInterfaces lists only the interfaces declared directly on the runtime class, not
        // inherited ones. A subclass that does not itself name an MvpView interface is never
        // attached, and its presenter's onCreate is skipped.
        Class[] interfaces = callback.getClass().getInterfaces();

        for (Class inter : interfaces) {
            if (MvpView.class.isAssignableFrom(inter)) {
                needsAttach = true;
                break;
            }
        }

        if (needsAttach) {
            callback.getPresenter().attachView(callback.getMvpView());
            callback.getPresenter().onCreate(savedInstanceState);
            return;
        }

    }
}
