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

        // getInterfaces lists only the interfaces declared directly on a class, not inherited
        // ones, so the superclasses of the runtime class are checked as well.
        for (Class type = callback.getClass(); type != null && !needsAttach; type = type.getSuperclass()) {
            Class[] interfaces = type.getInterfaces();

            for (Class inter : interfaces) {
                if (MvpView.class.isAssignableFrom(inter)) {
                    needsAttach = true;
                    break;
                }
            }
        }

        if (needsAttach) {
            callback.getPresenter().attachView(callback.getMvpView());
            callback.getPresenter().onCreate(savedInstanceState);
            return;
        }

    }
}
