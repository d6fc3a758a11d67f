/*
 * Implements IRouterRnCore, registered through DartsRegister, by turning each page request into a
 * call on the IRouterRnNotify observer from NotificationCenter. Every method takes no arguments
 * and calls one matching method, for example toBalancePage calls toUserBalance. The class holds no
 * state, and what each request opens is up to the registered observer.
 */
package com.yy.core.rnapi;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.notification.NotificationCenter;
import com.yy.peiwan.IRouterRnCore;
import com.yy.peiwan.router.IRouterRnNotify;

@DartsRegister(dependent = IRouterRnCore.class)
public class RouterRnCoreImpl implements IRouterRnCore {

    @Override
    public void toBalancePage() {
        NotificationCenter.INSTANCE.getObserver(IRouterRnNotify.class).toUserBalance();
    }

    @Override
    public void toCouponPage() {
        NotificationCenter.INSTANCE.getObserver(IRouterRnNotify.class).toUserCoupon();
    }

    @Override
    public void toGainsPage() {
        // Forwards to toUserGains, keeping the same naming pattern as the balance and coupon
        // routes.
        NotificationCenter.INSTANCE.getObserver(IRouterRnNotify.class).toUserGains();
    }

    @Override
    public void toOrderHistoryPage() {
        NotificationCenter.INSTANCE.getObserver(IRouterRnNotify.class).toOrderHistory();
    }

    @Override
    public void toSkillManagerPage() {
        NotificationCenter.INSTANCE.getObserver(IRouterRnNotify.class).toSkillManager();
    }

    @Override
    public void toSettingPage() {
        NotificationCenter.INSTANCE.getObserver(IRouterRnNotify.class).toSetting();
    }

    @Override
    public void toChatRoomPage() {
        NotificationCenter.INSTANCE.getObserver(IRouterRnNotify.class).toChatRoom();
    }

    @Override
    public void toPersonalPage() {
        NotificationCenter.INSTANCE.getObserver(IRouterRnNotify.class).toPersonal();
    }

    @Override
    public void toGradeDescPage() {
        NotificationCenter.INSTANCE.getObserver(IRouterRnNotify.class).toGradeDesc();
    }

    @Override
    public void toJoinPeiPeiPage() {
        // A new route added here needs a matching method on IRouterRnNotify to forward to.
        NotificationCenter.INSTANCE.getObserver(IRouterRnNotify.class).toJoinPeiPei();
    }
}
