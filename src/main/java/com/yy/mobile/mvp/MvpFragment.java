/*
 * Ties a presenter to a fragment's lifecycle. onCreate makes the presenter through the lazily
 * created delegate and then hands creation to the delegate. Each later lifecycle callback is
 * forwarded to the presenter after the fragment's own super call. The fragment passes itself as
 * the view, so V must be a type this fragment implements.
 */
package com.yy.mobile.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.yy.mobile.ui.BaseLinkFragment;

/**
 * The fragment counterpart of {@link MvpActivity}: the fragment is its own view, and its
 * presenter follows the fragment's lifecycle.
 */
public class MvpFragment<P extends MvpPresenter<V>, V extends MvpView> extends BaseLinkFragment implements MvpInnerDelegateCallback<P, V>, MvpView {

    /**
     * Set by createPresenter or setPresenter; it stays null before onCreate, so getPresenter's
     * NonNull holds only after that.
     */
    protected P presenter;
    private MvpInnerDelegate<P, V> delegate;

    @Override
    public P createPresenter() {
        // The presenter is made once; one already given through setPresenter is kept.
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
        // Unchecked cast: it holds only when the subclass implements V, otherwise a
        // ClassCastException comes where the result is used as V.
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before the delegate's onCreate is called.
        createPresenter();
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter stays null if the delegate's createPresenter gave null, so every hook
        // checks for it.
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }
}
