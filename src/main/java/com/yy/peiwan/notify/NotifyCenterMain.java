/*
 * A singleton that, once registered, binds the logged-in user's id to PushMgr on login and unbinds
 * it on logout or kick-off. It also turns an unread IM count into either an ordered push broadcast
 * or a vibration. When the first bind or unbind call returns false, it is retried once, 10 seconds
 * later. register must run before onNewUnreadMsgNotice, because that method reads the context
 * stored there.
 */
package com.yy.peiwan.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.AppHelperUtils;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.asynctask.ScheduledTask;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.im.core.IIm1v1MsgClient;
import com.yy.mobile.sdkwrapper.core.SdkWrapper;
import com.yy.mobile.util.log.Logger;
import com.yy.pushsvc.PushMgr;

public class NotifyCenterMain {
    private static NotifyCenterMain instance;
    /**
     * Set only by register; null until then.
     */
    private Context context;

    public void register(Context context) {
        this.context = context;
        try {
            // context is stored before this try, so it stays set even if adding the observer or
            // starting SdkWrapper throws; such failures are only logged.
            NotificationCenter.INSTANCE.addObserver(this);
            SdkWrapper.start();
        } catch (Exception e) {
            Logger.error(this, e.toString(), new Object[0]);
        }
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls can't create two.
     */
    public static synchronized NotifyCenterMain getInstance() {
        if (instance == null) {
            instance = new NotifyCenterMain();
        }
        return instance;
    }


    @CoreEvent(IAuthNotify.class)
    public void onLoginSucceed(final long userId) {
        MLog.info("YYPushTest", "onLoginSucceed:" + String.valueOf(userId));
        // The bind runs as a task posted to ScheduledTask with zero delay, rather than inside the
        // login callback itself.
        ScheduledTask.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A false result from appBind triggers one retry after 10 * 1000 = 10000 ms, and
                // the retry's result is only logged.
                if (!PushMgr.getInstace().appBind(String.valueOf(userId))) {
                    MLog.info("YYPushTest", "appBind mRemoteService == null or Exception ");
                    ScheduledTask.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MLog.info("YYPushTest", "appBind ret= " + PushMgr.getInstace().appBind(String.valueOf(userId)) + " uid:" + userId);
                        }
                    }, 10 * 1000);
                }
            }
        }, 0);
    }

    @CoreEvent(IAuthNotify.class)
    public void onLogout() {
        // The current account comes from AuthCore; without one, nothing is unbound. Unlike login,
        // the first unbind call runs immediately.
        AccountInfo accountInfo = AuthCore.getInstance().getCurrentAccount();
        if (accountInfo != null) {
            final long userId = accountInfo.userId;
            MLog.info("YYPushTest", "onLogout:" + String.valueOf(userId));
            if (!PushMgr.getInstace().appUnbind(String.valueOf(userId))) {
                MLog.info("YYPushTest", "onLogout appUnbind mRemoteService == null or Exception ");
                ScheduledTask.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MLog.info("YYPushTest", "appUnbind ret= " + PushMgr.getInstace().appUnbind(String.valueOf(userId)) + " uid:" + userId);
                    }
                }, 10 * 1000);
            }
        }
    }

    @CoreEvent(IAuthNotify.class)
    public void onKickOff(byte[] nextToken, int loginState) {
        // Follows the same unbind-and-retry path as onLogout.
        AccountInfo accountInfo = AuthCore.getInstance().getCurrentAccount();
        if (accountInfo != null) {
            final long userId = accountInfo.userId;
            MLog.info("YYPushTest", "onKickOff onLogout:" + String.valueOf(userId));
            if (!PushMgr.getInstace().appUnbind(String.valueOf(userId))) {
                MLog.info("YYPushTest", "onKickOff appUnbind mRemoteService == null or Exception ");
                ScheduledTask.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MLog.info("YYPushTest", "appBind ret= " + PushMgr.getInstace().appUnbind(String.valueOf(userId)) + " uid:" + userId);
                    }
                }, 10 * 1000);
            }
        }
    }

    @CoreEvent(IIm1v1MsgClient.class)
    public void onNewUnreadMsgNotice(int unreadcount, String msgli) {
        MLog.info(this, "onNewUnreadMsgNotice unreadcount = " + unreadcount);
        // An unread count of zero or less does nothing.
        if (unreadcount > 0) {
            // 应用在后台时发推送广播，否则只震动
            if (AppHelperUtils.isAppInBackground((AppContextHolder.getInstance().getAppContext()))) {
                // In the background, the message text is wrapped in a NotifyInfo marked
                // MSG_IM_TYPE with skiptype -1, a value that matches neither SKIP_CHANNEL (0) nor
                // SKIP_WEB (1).
                String action = ACTION_PUSH_MSG;
                NotifyInfo notifyInfo = new NotifyInfo();
                notifyInfo.imtype = NotifyInfo.MSG_IM_TYPE;
                notifyInfo.skiplink = "garvato://IM/Message";
                notifyInfo.skiptype = -1;
                notifyInfo.pushtext = msgli;
                Intent intent = new Intent(action);
                // setPackage limits the broadcast to receivers in this app; they read payload, uid
                // (0 here) and the unread count under EXTRA_CLIENT.
                intent.setPackage(context.getApplicationContext().getPackageName());
                intent.putExtra("payload", notifyInfo);
                intent.putExtra("uid", 0L);
                intent.putExtra(EXTRA_CLIENT, unreadcount);
                // Sent as an ordered broadcast with no receiver permission.
                context.getApplicationContext().sendOrderedBroadcast(intent, null);
            } else {
                // In the foreground the user gets only a 1000 ms vibration.
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(1000);
            }
        }
    }


    /**
     * Extra key and broadcast action used by onNewUnreadMsgNotice; a receiver must use the same
     * values.
     */
    public static String EXTRA_CLIENT = "imclient";
    public static String ACTION_PUSH_MSG = "com.yy.peiwan.push.receiver.msg";

}
