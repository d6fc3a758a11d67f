/*
 * Screen contract the task-center presenter fills: wallet balance as two ints, user and master
 * info, and an error text.
 */
package com.yy.mobile.ui.task.taskcenter;

import com.yy.mobile.mvp.MvpView;
import com.garvato.core.bean.MasterInfoResult;
import com.garvato.core.user.UserInfo;

public interface TaskCenterView extends MvpView {
    void refresh();

    void showWalletRemain(int melonCoin, int cash);

    void showUserInfo(UserInfo userInfo);

    void showMasterInfo(MasterInfoResult masterInfoResult);

    void showError(String str);
}
