/*
 * The delegate calls back into its owner through these methods to make, read and store the
 * presenter and to get the view.
 */
package com.yy.mobile.mvp;

import android.support.annotation.NonNull;

/**
 * What {@link MvpInnerDelegate} needs from the activity or fragment that owns a presenter.
 */
public interface MvpInnerDelegateCallback<P extends MvpPresenter<V>, V extends MvpView> {

    P createPresenter();

    @NonNull
    P getPresenter();

    void setPresenter(@NonNull P presenter);

    @NonNull
    V getMvpView();

    MvpInnerDelegate<P, V> getMvpDelegate();
}
