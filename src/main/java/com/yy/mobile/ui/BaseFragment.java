package com.yy.mobile.ui;

import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.mvp.MvpFragment;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;

/**
 * <p>公共Fragment基类</p>
 *
 * The MVP page fragment, a BaseLinkFragment with a presenter: what the page fragments share is in
 * com.yy.mobile.ui.widget.BaseFragment, below BaseLinkFragment, so that pages without a presenter
 * (the second app's, which make theirs in their own createPresenter) share it too; the login
 * state, which the second app's fragments read in their own type, stays here.
 */
public class BaseFragment<P extends MvpPresenter<V>, V extends MvpView> extends MvpFragment<P, V>{

    public LoginStateType getLoginState() {
        return LoginUtil.getLoginState();
    }
}
