/*
 * Holds process-wide order-switch state in one lazily created instance: a cached OrderSwitchBean
 * set from outside, plus two flags that callers read and write. The cached bean drives
 * isOrderSwitchOff and showOnlineNotification, so setOrderSwitch must run first. Until it does,
 * the switch counts as off and no notification is posted. showCloseConfirmDialog only asks the
 * user for confirmation. Closing itself goes through requestCloseOrderSwitch, which sends the
 * change and reports back on the main thread.
 */
package com.yy.peiwan.accounts.items.orderswitch.controller;

import android.content.Context;
import android.support.annotation.Nullable;

import com.yy.common.util.VersionUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.core.order.OrderApi;
import com.yy.core.order.bean.OrderSwitchBean;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.BaseCompatActivity;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.notify.NotificationsUtils;
import com.yy.peiwan.notify.NotifyInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class OrderSwitchController {

    /**
     * A plain flag with no logic attached. It starts false and changes only through
     * setSwitchEnabled.
     */
    private boolean switchEnabled = false;
    private OrderSwitchBean orderSwitch;
    /**
     * Kept only in memory, so it starts false again in each new process and nothing here sets it
     * automatically.
     */
    private boolean shownTip = false;

    private OrderSwitchController() {
    }

    public static OrderSwitchController getInstance() {
        // The JVM initializes the holder class on first access, so the instance is created lazily
        // and exactly once without explicit locking.
        return SingletonInstance.instance;
    }

    public boolean getSwitchEnabled() {
        return switchEnabled;
    }

    public void setSwitchEnabled(boolean enabled) {
        this.switchEnabled = enabled;
    }

    /** Whether the online notification was shown already in this process. */
    public boolean hasShownTip() {
        return shownTip;
    }

    public void setShownTip(boolean shown) {
        this.shownTip = shown;
    }

    public void setOrderSwitch(OrderSwitchBean bean) {
        this.orderSwitch = bean;
    }

    public boolean isOrderSwitchOff(){
        // A null cached bean counts as off. Only status 0 counts as on, so every other status
        // value reads as off.
        return orderSwitch == null || orderSwitch.status != 0;
    }

    /**
     * Does nothing for a null context or for one that is neither a BaseCompatActivity nor a
     * BaseActivity. Both branches show the same three texts through that activity's own
     * DialogManager, and the listener receives the user's choice.
     */
    public void showCloseConfirmDialog(Context ctx, final DialogManager.OkCancelDialogListener listener) {
        if (ctx != null) {
            if (ctx instanceof BaseCompatActivity) {
                BaseCompatActivity compatActivity = (BaseCompatActivity) ctx;
                compatActivity.getDialogManager().showOkCancelDialog(compatActivity.getResources().getString(R.string.str_order_switch_dialog_tips4), compatActivity.getResources().getString(R.string.str_order_switch_dialog_btn2),
                        compatActivity.getResources().getString(com.yy.core.R.string.str_cancel), listener);
            } else if (ctx instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) ctx;
                baseActivity.getDialogManager().showOkCancelDialog(baseActivity.getResources().getString(R.string.str_order_switch_dialog_tips4), baseActivity.getResources().getString(R.string.str_order_switch_dialog_btn2),
                        baseActivity.getResources().getString(com.yy.core.R.string.str_cancel), listener);
            }
        }
    }

    // The callback is invoked after the request ends, whether it succeeded or failed.
    public void requestCloseOrderSwitch(final ICloseOrderSwitchCallBack callBack) {
        // The local version name is sent with the request. It is read through the application
        // context, so it does not depend on any activity.
        String version = VersionUtil.getLocalVersion(AppContextHolder.getInstance().getAppContext()).getVersionName();
        // observeOn delivers the observer callbacks on the main thread, so callBack may update
        // views directly.
        SmartFlyper.getInstance().createProxy(OrderApi.class).setOrderSwitch(1, 2, version).observeOn(AndroidSchedulers.mainThread()).subscribe(new SmartObserverResult() {
            @Override
            public void onNext(@Nullable Object entity) {
                // The emitted value is cast without a type check, and handleResult does not look
                // at its content, so any emitted value leads to the callback.
                BaseEntity baseEntity = (BaseEntity) entity;
                handleResult(baseEntity);
            }

            public void handleResult(@Nullable BaseEntity baseEntity) {
                if (callBack != null) {
                    callBack.onCloseSuccess();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The base observer's own error handling runs before the caller is notified.
                super.onError(throwable);
                if (callBack != null) {
                    callBack.onCloseSuccess();
                }
            }
        });
    }

    private static class SingletonInstance {
        private static final OrderSwitchController instance = new OrderSwitchController();
    }

    public interface ICloseOrderSwitchCallBack{
        void onCloseSuccess();
    }

    public void showOnlineNotification(Context context){
        // Posts only when a bean is cached and its status is 0, the value isOrderSwitchOff treats
        // as on. The text comes from resources, and tapping the notification opens a fixed in-app
        // link.
        if(context != null && orderSwitch != null && orderSwitch.status == 0) {
            NotifyInfo info = new NotifyInfo();
            info.type = 1;
            info.pushtext = context.getResources().getString(R.string.str_order_switch_notification_titile);
            info.link = "peiwan://PeiWan/SideMenu";
            NotificationsUtils.showNotification(context, info);
        }
    }
}
