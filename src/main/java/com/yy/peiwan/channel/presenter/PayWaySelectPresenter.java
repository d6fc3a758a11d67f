/*
 * Drives the pay-way dialog: it reads the order from a Bundle, keeps the chosen pay type, coupon
 * and reward present, and on pay() settles the order through the order core, starts a third-party
 * payment for what is left after the coupon, or sends a reward present. Results come back as core
 * events that update the view with the balance, the present list, the pay result and the reward
 * order result, and some of them dismiss the dialog. loadArguments and setPayType must run before
 * pay, since pay returns early while payType is null or orderId is empty.
 */
package com.yy.peiwan.channel.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.SingleToastUtil;
import com.yy.common.util.StringUtils;
import com.yy.core.auth.AuthCore;
import com.yy.core.centerorder.CenterOrderCore;
import com.yy.core.coupon.bean.CouponBean;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.pay.PayCenter;
import com.yy.core.pay.PayCenterBroadcast;
import com.yy.core.pay.PayCenterResult;
import com.yy.core.reward.IRewardCore;
import com.yy.core.reward.RewardClient;
import com.yy.core.reward.bean.RewardGetInfoBean;
import com.yy.core.reward.bean.RewardOrderBean;
import com.yy.core.reward.bean.RewardPresentBean;
import com.yy.core.room.IRoomV2Core;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.SOrderPref;
import com.yy.core.speedorder.bean.UserBalanceBean;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.channel.client.IChannelUIClient;
import com.yy.peiwan.channel.view.IPayWaySelectView;
import com.garvato.core.CoreFactory;

import java.util.List;

public class PayWaySelectPresenter extends BasePresenter<IPayWaySelectView> {

  private static final String TAG = PayWaySelectPresenter.class.getSimpleName();

  private BaseActivity activity;

  private double allMoney; //实际总的未减优惠\优惠券的金额
  private double needPay;  //单位元
  private String orderId;
  /**
   * Null until setPayType is called; pay does nothing while it is null.
   */
  PayCenter.PayType payType;

  /**
   * Replaced only by notifyRewardGetInfo with a non-empty list; presentIndex indexes into it.
   */
  public List<RewardPresentBean> rewardPresents;
  /**
   * -1 means no present is chosen; pay and onPayResult send a present only when it is 0 or more.
   */
  private int presentIndex = -1;
  private boolean isReward = false;
  private long servicerUid;
  private int categoryId;
  /**
   * Read from the "order" key; in reward mode it also becomes orderId, and pay passes it to
   * sendPresent.
   */
  private long orderNo;

  public PayWaySelectPresenter(BaseActivity act) {
    activity = act;
    CoreFactory.getCore(IRewardCore.class).clearPresents();
  }

  /**
   * 读取展示页面时需要的参数
   */
  public void loadArguments(Bundle bundle) {
    // Missing keys read as 0, false or null, so a bundle without needPay makes third-party pay
    // return early.
    needPay = bundle.getDouble("needPay");
    allMoney = bundle.getDouble("allMoney");
    orderId = bundle.getString("orderId");
    isReward = bundle.getBoolean("isReward");
    servicerUid = bundle.getLong("servicerUid");
    categoryId = bundle.getInt("categoryId");
    orderNo = bundle.getLong("order"); //订单号
    if (isReward) {
      // Reward orders use the order number as orderId, so the empty check in pay passes; order
      // 12345 gives "12345".
      orderId = String.valueOf(orderNo);
    }
  }

  CouponBean coupon; //优惠券

  @CoreEvent(IChannelUIClient.class)
  public void setCoupConValue(CouponBean coupon) {
    // A null coupon is ignored, so a coupon stays in use once it is set.
    if (coupon != null) {
      this.coupon = coupon;
    }
  }

  public void pay(int event) {

    long couponId = 0;
    if (payType == null) {
      return;
    }
    //记录所选的支付方式
    SOrderPref.getInstance().setPayMethod(payType.getValue());

    if (payType == PayCenter.PayType.YY_Type) {
      if (StringUtils.isEmpty(orderId)) {
        return;
      }

      // In reward mode with a chosen present, YY-type payment sends one present against orderNo
      // and skips both the statistics and the order core.
      if (isReward && rewardPresents != null && rewardPresents.size() > 0 && presentIndex >= 0) {
        //yy币支付
        final RewardPresentBean present = rewardPresents.get(presentIndex);
        CoreFactory.getCore(IRewardCore.class)
            .sendPresent(servicerUid, present.id, 1, categoryId, orderNo);
        return;
      }

      if (coupon != null) {
        couponId = coupon.couponId;
      }
      reportPayStatistic(event);
      CenterOrderCore.getInstance()
          .payOrderForm(AuthCore.getInstance().getUid(),
              CoreFactory.getCore(IRoomV2Core.class).getTopSid(),
              CoreFactory.getCore(IRoomV2Core.class).getTopSid(), orderId,
              payType.getValue(), couponId);
    } else { //第三方支付

      // Third-party pay needs a positive needPay; in reward mode needPay comes from selectPresent.
      if (StringUtils.isEmpty(orderId) || needPay <= 0) {
        return;
      }
      reportPayStatistic(event);

      double couponAmount = 0;
      if (coupon != null) {
        couponAmount = coupon.amount;
        couponId = coupon.couponId;
      }
      // The coupon is taken off a copy of needPay. For example, needPay 30 and a coupon amount of
      // 10 leave 20 to charge.
      double chargeAmount = needPay - (double) couponAmount;


      // A coupon that covers the whole amount (needPay 30, coupon 30 leaves 0) skips the
      // third-party flow and settles the order through the order core with the coupon id.
      if (chargeAmount > 0) { //作为第三方支付
        PayCenter.getInstance()
            .startPay(payType, PayCenter.PayMethod.PM_WAP_AND_APP,
                CoreFactory.getCore(IRoomV2Core.class).getTopSid(),
                CoreFactory.getCore(IRoomV2Core.class).getSubSid(),
                chargeAmount > 0 ? chargeAmount : 0,
                PayCenter.PayUnit.YUAN, orderId);
      } else {
        CenterOrderCore.getInstance()
            .payOrderForm(AuthCore.getInstance().getUid(),
                CoreFactory.getCore(IRoomV2Core.class).getTopSid(),
                CoreFactory.getCore(IRoomV2Core.class).getTopSid(), orderId,
                payType.getValue(), couponId);
      }
    }
  }

  /**
   * 支付统计
   */
  private void reportPayStatistic(int eventId) {
    // Only event 261 is reported; any other id does nothing.
    if (eventId == 261) {
      HiidoStatisticCore.getInstance()
          .reportStringValueForUid(AuthCore.getInstance().getUid(), "0502", "0004");
    }
  }

  public void selectPresent(int index) {
    // The index is stored before the checks, so pay may use it even when needPay is not updated.
    presentIndex = index;
    if (rewardPresents == null || rewardPresents.isEmpty()) {
      return;
    }
    if (rewardPresents.get(index) == null) {
      return;
    }
    // The price divided by 1000 becomes the amount to pay; a price of 30000 gives needPay 30.
    needPay = rewardPresents.get(index).price / 1000L;
    MLog.info(this, "setSeletPresentSize needPay = " + needPay);
  }


  /**
   * 查询用户余额
   */
  public void refreshBalance() {
    SOrderCore.getInstance().queryUserBalance();
  }

  /**
   * 用户余额响应
   */
  @CoreEvent(SOrderClient.class)
  public void notifyUserBalanceRsp(UserBalanceBean data) {
    if (data != null) {
      // A null reply leaves the shown balance unchanged.
      getView().showBalance(data.balance);
    }
  }

  public void setPayType(PayCenter.PayType mPayType) {
    this.payType = mPayType;
  }

  @CoreEvent(RewardClient.class)
  public void notifyRewardGetInfo(RewardGetInfoBean data) {
    if (data != null) {
      if (data.present != null && data.present.size() > 0) {
        rewardPresents = data.present;
      }
    }
    // The view is refreshed even on a null or empty reply, and then gets the list kept from
    // before, which may be null.
    getView().showRewardPresents(rewardPresents);
  }

  @CoreEvent(PayCenterBroadcast.class)
  public void onPayResult(int resultCode, String payedInfo, PayCenterResult mPayCenterResult) {
    // payedInfo is always shown first; a failure then shows a second toast with payedInfo or a
    // fallback text.
    SingleToastUtil.showToastDefault(payedInfo);

    if (resultCode == 9000) { //支付成功

      // After a successful third-party payment in reward mode, the chosen present is sent with its
      // own amount but at least 1 (an amount of 0 or less sends 1), and with order number 0.
      if (isReward && rewardPresents != null && rewardPresents.size() > 0 && presentIndex >= 0) {
        final RewardPresentBean present = rewardPresents.get(presentIndex);
        int amount = present.amount <= 0 ? 1 : present.amount;
        CoreFactory.getCore(IRewardCore.class)
            .sendPresent(servicerUid, present.id, amount, categoryId, 0L);
      }
    } else {
      SingleToastUtil
          .showToastDefault(TextUtils.isEmpty(payedInfo) ? "支付失败" : payedInfo);
      // Only the failure path closes the dialog here.
      getView().dismissDialog();
    }
  }

  ///////////////////////////////////////打赏///////////////////////////////////////////////////////////

  @CoreEvent(RewardClient.class)
  public void notifyRewardOrder(RewardOrderBean data) {
    if (data != null) {
      // Results 0 and 202 each have their own fallback text when msg is empty; any other result is
      // also logged as an error.
      if (data.result == 0) {
        SingleToastUtil
            .showToastDefault(com.yy.core.utils.StringUtils.isEmpty(data.msg) ? "支付成功" : data.msg);
      } else if (data.result == 202) {
        SingleToastUtil
            .showToastDefault(com.yy.core.utils.StringUtils.isEmpty(data.msg) ? "余额不足" : data.msg);
      } else {
        MLog.error(this, "notifyRewardOrder error =" + data);
        SingleToastUtil.showToastDefault(com.yy.core.utils.StringUtils.isEmpty(data.msg) ? "支付异常" : data.msg);
      }
    }

    // Closes the dialog even when data is null.
    getView().dismissDialog();
  }

  @CoreEvent(RewardClient.class)
  public void rewardOrderTimeOut() {
    // Only a toast is shown; the dialog stays open.
    SingleToastUtil.showToastDefault("打赏失败，稍后重试");
  }

  @CoreEvent(IChannelUIClient.class)
  public void closePayWay() {
    getView().dismissDialog();
  }
}
