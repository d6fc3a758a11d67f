/*
 * Activity base that owns a presenter, serves as its own view, and forwards each lifecycle
 * callback to the presenter after the superclass call. onCreate first builds the presenter through
 * the lazily created delegate, then lets the delegate attach this activity as the view and run the
 * presenter's onCreate. The later callbacks call getPresenter directly, so they rely on that
 * creation having produced a presenter.
 */
package com.yy.mobile.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.yy.mobile.ui.DialogBaseActivity;

public class MvpActivity<P extends MvpPresenter<V>, V extends MvpView> extends DialogBaseActivity implements MvpInnerDelegateCallback<P, V>, MvpView {

    protected P presenter;
    private MvpInnerDelegate<P, V> delegate;


    @Override
    public P createPresenter() {

        // Keeps a presenter already supplied, for example through setPresenter before onCreate,
        // instead of instantiating another.
        if (presenter == null) {
            presenter = getMvpDelegate().createPresenter();
        }
        return presenter;
    }

    @NonNull
    @Override
    public P getPresenter() {

        return presenter;
    }

    @Override
    public void setPresenter(@NonNull P presenter) {

        this.presenter = presenter;
    }

    @NonNull
    @Override
    public V getMvpView() {

        // Unchecked cast of this activity, so a subclass must really implement whatever V it
        // declares.
        return (V) this;
    }

    @Override
    public MvpInnerDelegate<P, V> getMvpDelegate() {

        if (delegate == null) {
            delegate = new MvpInnerDelegate<>(this);
        }
        return delegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before the delegate's onCreate, which reads getPresenter to attach the view.
        createPresenter();
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {

        super.onStart();
        getPresenter().onStart();
    }

    @Override
    protected void onPause() {

        super.onPause();
        getPresenter().onPause();
    }

    @Override
    protected void onResume() {

        super.onResume();
        getPresenter().onResume();
    }

    @Override
    protected void onStop() {

        super.onStop();
        getPresenter().onStop();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The presenter's onDestroy drops its view reference, after the activity itself has been
        // torn down.
        getPresenter().onDestroy();
    }
}
