/*
 * Activity base that ties a presenter to the activity lifecycle: onCreate builds it through the
 * subclass's createPresenter and attaches this activity as its view, onSaveInstanceState forwards
 * the bundle to it, and onDestroy detaches and destroys it before dropping the reference.
 */
package com.yy.peiwan.baseui.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.yy.peiwan.baseui.BaseActivity;

/**
 * MVP Activity基类
 */
public abstract class BaseMvpActivity<V extends PresenterView, P extends BasePresenter<V>> extends BaseActivity implements PresenterView {
    protected P presenter;

    /**
     * 具体返回的是xxPresenter
     */
    protected abstract P createPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        if (presenter != null) {
            // The cast to V is unchecked and holds only if the subclass really implements the V it
            // declares.
            presenter.attachView((V) this, savedInstanceState);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.detachView();
            presenter.onDestroy();
        }
        // Cleared so neither the presenter nor its view stays referenced from this activity after
        // destroy.
        presenter = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }
}
