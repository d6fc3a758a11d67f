/*
 * Presenter for an IMainFragment view; it adds only a TAG to BasePresenter.
 */
package com.yy.peiwan.home.presenter;

import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.home.view.IMainFragment;

public class MainPresenter extends BasePresenter<IMainFragment> {
    public static String TAG = "MainPresenter";


    public MainPresenter() {
    }
}
