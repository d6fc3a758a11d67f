/*
 * Routes an activity's launch intent to a destination. An intent with a data URI goes straight to
 * navigateToUri. One without a URI goes to handlePushIntent, which reads a notification payload
 * from the extras, reports open statistics, builds a URI from the payload and reuses
 * navigateToUri. If neither applies, the main screen opens with the extras. navigateToUri resolves
 * the URI through ARouter's route table and dispatches by route type; its callback falls back to
 * the main activity plus a path handler when no route matches. All methods are static and share no
 * state apart from the log tag.
 */
package com.yy.mobile.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.baseapi.common.CommonPushHelper;
import com.yy.mobile.router.BussinessService;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.notify.INotifyClient;
import com.yy.mobile.ui.notify.NotifyCenter;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.notify.NotifyState;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.lanch.LanchStatistic;
import com.garvato.core.statistic.IHiidoStatisticCore;

/**
 * 处理由外界scheme及Push导致的跳转
 */
public class SchemeLaunchHandler {

    private static String logTag = "SchemeLaunchHandler";

    /**
     * Entry point for an incoming intent. fromOnCreate is always passed as true here, so the push
     * path always notifies INotifyClient listeners. When the push path finds no "info" payload,
     * the ad label and all extras go to the main screen, so nothing in the intent is dropped.
     */
    public static void handleIntent(Intent intent, Activity context) {
        Uri uri = intent.getData();
        if (uri != null) {
            navigateToUri(uri,context);
        } else {
            // uri为null, 可能是由Push导致
            if (!handlePushIntent(intent, true, context)) {
                NavigationUtils.toMainWithBundle(context, intent.getStringExtra("EXTRA_AD_LABEL"), intent.getExtras());
            }
        }
    }

    /**
     * Parse uri and navigate to其他页面<br>
     *
     * @param uri
     * @param activity
     */
    public static void navigateToUri(Uri uri,final Activity activity) {
        //ARouter支持url Router
        final NavigationCallback navigationCallback = new NavigationCallback() {
            @Override
            public void onFound(Postcard postcard) {

            }

            // Runs when no route matches the URI. MainActivity is started before dispatching, so
            // the main screen opens even when the scheme is rejected or the postcard URI is null.
            // http URIs are dispatched by their action query parameter, the two app schemes by the
            // whole URI string, and any other scheme is only logged.
            @Override
            public void onLost(Postcard postcard) {
                Log.i("devlog","onLost");


                Intent intent = new Intent(activity, MainActivity.class);
                activity.startActivity(intent);

                Uri uri = postcard.getUri();
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "devtrace  gotouri=" + uri);
                }
                if (uri != null) {
                    if ("http".equals(uri.getScheme())) {
                        // For a URL whose query has action=a/b the target is a/b; without that
                        // parameter the target is null.
                        String target = uri.getQueryParameter("action");
                        NavRestHandler.getInstance().navigateToPathWithData(activity, target, true);
                    } else if ("yymelon".equals(uri.getScheme())) {
                        NavRestHandler.getInstance().navigateToPathWithData(activity, uri.toString(), true);
                    } else if ("garvato".equals(uri.getScheme())) {
                        NavRestHandler.getInstance().navigateToPathWithData(activity, uri.toString(), true);
                    } else {
                        Logger2.error("SchemeLaunchHandler", "error uri!!!");
                    }
                }
            }

            @Override
            public void onArrival(Postcard postcard) {

            }

            @Override
            public void onInterrupt(Postcard postcard) {

            }
        };
        Postcard postcard = ARouter.getInstance().build(uri);
        // tryCompletion fills in the postcard's route type and destination from the route table,
        // or calls onLost on a miss. The null check below skips dispatch for a postcard that was
        // not completed.
        ARouter.getInstance().tryCompletion(postcard, navigationCallback);

        if (postcard.getType() != null) {
            switch (postcard.getType()) {
                case ACTIVITY:
                    postcard.navigation(activity);
                    break;
                // Provider routes open no screen themselves. Only a BussinessService provider
                // receives the URI to redirect; any other provider is ignored.
                case PROVIDER:
                    IProvider provider = postcard.getProvider();
                    if (provider instanceof BussinessService) {
                        ((BussinessService) provider).handleRedirect(postcard.getUri(), activity);
                    }
                    break;
                // Fragment routes are not navigated to. Instead the main activity route is opened,
                // carrying the fragment postcard's extras.
                case FRAGMENT:
                    ARouter.getInstance().build("/Entrance/MainActivity")
                            .with(postcard.getExtras())
                            .navigation(activity);
                    break;
                default:
                    break;

            }
        }
    }


    /**
     * Returns true only when the extras hold a NotifyInfo under "info". A null bundle or a missing
     * payload returns false and does nothing else. The uid is used only for statistics and stays 0
     * when the context is null, the preference is absent or parsing throws.
     */
    private static boolean handlePushIntent(Intent intent, boolean fromOnCreate, Activity context) {
        long mCurrentUid = 0;

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            try {
                if (context != null) {
                    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
                    if (sp != null) {

                        // The stored uid defaults to the string "0", so with no saved uid the
                        // events report uid 0.
                        mCurrentUid = StringUtils3.parseUid(sp.getString("PREF_DEFAULT_UID", "0"));

                    }
                } else {
                    Logger2.warn(logTag, " get uid ctx == null");
                }
            } catch (Throwable e) {
                Logger2.warn(logTag, "get uid error:" + e);
                mCurrentUid = 0;
            }


            NotifyInfo info = (NotifyInfo) bundle.getSerializable("info");
            if (info != null) {
                // 统计推送来源：yyPush 或第三方推送通道
                String pushFrom = "yyPush";
                Property property = new Property();
                try {
                    // Only third-party pushes change the channel label. On the first matching
                    // manufacturer, notifications are also enabled in NotifyCenter and the helper
                    // flag is set. Any error here is logged, and the label keeps the value it had
                    // reached.
                    if (info.pushFromThird) {
                        if (Build.MANUFACTURER.equals("HUAWEI")) {
                            pushFrom = "huaweiPush";
                            NotifyCenter center = NotifyCenter.getInstance();
                            center.setNotifyEnabled(true);
                            CommonPushHelper.setHuaweiPush(true);
                        } else if (DeviceUtils.isXiaomi()) {
                            pushFrom = "xiaomiPush";
                        }
                    }
                } catch (Throwable e) {
                    Logger2.logError(context, e);
                }

                property.putString("key1", pushFrom);
                Logger2.info("YYPushTest", "uid = " + mCurrentUid + " info:" + (StringUtils2.isEmpty(info.action) ? info.skiplink : info.action) +
                        " isOnCreate:" + fromOnCreate + " PushFrom:" + pushFrom);
                // Each event label is a prefix plus pushId; for example pushId 42 with type 1
                // gives Activities_42. skiptype 9 takes its own prefix and skips the type and IM
                // events. Otherwise a type outside 0 and 1 reports no type event. An IM event is
                // added only for imtype yy3_0 with a pushId other than -1.
                if (info.skiptype == 9) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(mCurrentUid, "PushOpenSucceed", "LivePreviewAudience_" + info.pushId, property);
                } else {
                    if (info.type == 0) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(mCurrentUid, "PushOpenSucceed", "LiveNotice_" + info.pushId, property);
                    } else if (info.type == 1) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(mCurrentUid, "PushOpenSucceed", "Activities_" + info.pushId, property);
                    }

                    if (info.imtype != null && info.imtype.equals("yy3_0") && info.pushId != -1) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(mCurrentUid, "PushOpenSucceed", "IM_" + info.pushId, property);
                    }
                }

                // Both branches parse the same target: action when it is non-empty, otherwise
                // skiplink.
                if (info.skiptype == 7 || info.skiptype == 9 || info.skiptype == 10) {
                    navigateToUri(Uri.parse(StringUtils2.isEmpty(info.action) ? info.skiplink : info.action),context);
                } else {
                    navigateToUri(Uri.parse(StringUtils2.isEmpty(info.action) ? info.skiplink : info.action),context);
                }
                // NotifyState is set before listeners are notified, so onNotify handlers can read
                // whether the open came from onCreate.
                NotifyState.getInstance().isOnCreate = fromOnCreate;
                if (fromOnCreate) {
                    CoreManager.notifyClients(INotifyClient.class, "onNotify", info);
                }

                String action = StringUtils2.isEmpty(info.action) ? info.skiplink : info.action;
                // The comparison is exact, so a channel URI with any further path or query is not
                // counted.
                if (action.equals("garvato://Channel/")) {
                    //统计push打开频道页面总数
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportSimpleEvent("12009");
                }

                // Without an IM type, the NotifyCenter revert count is enabled directly. With one,
                // an ordered broadcast carrying RevertImCount true is sent instead, and that step
                // uses the context, so it needs a non-null one.
                if (ValidUtils.isEmpty(info.imtype)) {
                    NotifyCenter.getInstance().enableRevertCount();
                } else {
                    Intent revertIntent = new Intent(NotifyCenter.PUSH_MSG_ACTION);
                    revertIntent.putExtra("RevertImCount", true);
                    context.sendOrderedBroadcast(revertIntent, null);
                }

                // Recorded last, after navigation and reporting, with the push id as the source
                // detail.
                LanchStatistic.saveLaunchSource(2, info.pushId);

                return true;
            }
        }
        return false;
    }


}
