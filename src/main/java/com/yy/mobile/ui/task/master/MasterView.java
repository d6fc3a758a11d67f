/*
 * View contract for the master-pairing screen: a banner, master info, errors, plain tips, and the
 * pairing-success step carrying the partner uid.
 */
package com.yy.mobile.ui.task.master;

import com.yy.mobile.mvp.MvpView;
import com.garvato.core.bean.ActyBannerResult;
import com.garvato.core.bean.MasterInfoResult;

/**
 * 成为师徒界面的view定义
 *
 */
public interface MasterView extends MvpView {

    void showBanner(ActyBannerResult result);

    void showError(String error);

    void showMasterInfo(MasterInfoResult result);

    void showMasterSuccess(long tuid);

    void showTips(String text);

}
