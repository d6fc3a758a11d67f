package com.yy.peiwan.baseui.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.yy.mobile.util.log.LogUtil;
import com.yy.peiwan.baseui.BaseMainFragment;

/**
 * Type parameters are in P, V order, the reverse of BaseMvpActivity.
 */
public abstract class BaseMvpFragment<P extends BasePresenter, V extends PresenterView>
        extends BaseMainFragment implements PresenterView {

    protected P presenter;

    /**
     * create presenter
     *
     * @return presenter
     */
    protected abstract P createPresenter();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.debug(this,"onCreate");
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView((V) this, savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (presenter != null) {
            presenter.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // attachView runs only in onCreate, so the presenter keeps its view until here, through a
        // view that is destroyed and made again (back from the back stack).
        if (presenter != null) {
            presenter.detachView();
            presenter.onDestroy();
        }
        presenter = null;
    }
}
