/*
 * View contract for a moment list. A presenter pushes list and banner responses and empty, error,
 * loading and toast states into it, and reads back its Handler, current position and current
 * moment.
 */
package com.yy.peiwan.moment;

import android.os.Handler;

import com.yy.peiwan.baseui.mvp.PresenterView;
import com.yy.peiwan.moment.bean.BannerRsp;
import com.yy.peiwan.moment.bean.MomentItem;
import com.yy.peiwan.moment.bean.MomentListRsp;

public interface IMomentList extends PresenterView {
    void showMomentList(MomentListRsp result);

    void showBanner(BannerRsp result);

    void showEmpty();

    void scrollToPosition(int pos);

    void showLoading();

    void hideLoading();

    /** Ends the "loading more" state at the list's foot. */
    void hideLoadMore();

    Handler getHandler();

    void showError();

    void showToast(String msg);

    int getCurrentPosition();

    MomentItem getCurrentMoment();
}
