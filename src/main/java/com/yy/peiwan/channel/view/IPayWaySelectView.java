/*
 * View contract the pay-way presenter calls to close the dialog, list reward presents and show the
 * queried balance.
 */
package com.yy.peiwan.channel.view;

import com.yy.core.reward.bean.RewardPresentBean;
import com.yy.peiwan.baseui.mvp.PresenterView;

import java.util.List;

public interface IPayWaySelectView extends PresenterView {

  void dismissDialog();

  void showRewardPresents(List<RewardPresentBean> list);

  //查余额回调
  void showBalance(String balance);
}
