/*
 * Tracks the app's foreground activity by registering one set of activity lifecycle callbacks and
 * wrapping the current activity in a BaseActivityProxy, then forwards core events to that proxy.
 * Creation and resume make an activity current, destroy clears it only if it is still current, and
 * pause reaches the proxy only when the paused activity is the one it wraps. Resume and pause also
 * queue statistics reports off the callback, skipping the splash screen. Because init registers
 * this object with ICoreManagerBase, the @CoreEvent methods receive auth, notify, live, update,
 * push, verification and broadcast events, and most of them do nothing while no activity is
 * current.
 */
package com.yy.mobile.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.main.ui.splash.SplashActivity;
import com.yy.mobile.ui.IDialogBaseActivity;
import com.yy.mobile.ui.notify.INotifyClient;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.utils.KickOffUtils;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.AuthCoreImpl;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.broadcast.broadcase.IBroadCastCaseClent;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.noble.EntUserNobleInfo;
import com.garvato.core.push.IPushClient;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.updateversion.IUpdateVersionClient;
import com.garvato.core.verification.IVerificationClient;

import java.util.HashMap;

/**
 * Single-element enum used as the one shared instance; its only mutable state is the proxy below.
 */
public enum GlobalActivityManager {

    INSTANCE;

    private static final String TAG = "GlobalActivityManager";
    /**
     * Wraps the current activity, or is null when there is none; getCurrentActivity and
     * getLastActivityClass read through it, and the event forwarders null-check it before use.
     */
    private BaseActivityProxy mBaseActivityProxy;



    /**
     * Registering on the Application lets the callbacks see every activity of the process; adding
     * this object as a client is what lets the core deliver the annotated events below.
     */
    public void init(Application application) {

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Logger2.info("BaseActivity", "activity onCreate: %s",activity);
                setCurrentActivity(activity);
                // setCurrentActivity with a non-null activity always leaves a proxy in place, so
                // the force-update check runs against the newly created activity.
                mBaseActivityProxy.checkForceUpdate();
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                Logger2.info("BaseActivity", "activity onResume: %s",activity);
                setCurrentActivity(activity);
                // Statistics are queued before the proxy itself is told about the resume.
                onResume(activity);
                mBaseActivityProxy.onResume();

            }

            @Override
            public void onActivityPaused(Activity activity) {
                Logger2.info("BaseActivity", "activity onPause: %s",activity);
                onPause(activity);
                // Only the proxy that wraps this activity is paused; the pause of some other
                // activity leaves the current proxy alone.
                if(mBaseActivityProxy != null && mBaseActivityProxy.getActivity() == activity) {
                    mBaseActivityProxy.onPause();
                }

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Logger2.info("BaseActivity", "activity onDestroy: %s",activity);
                // Another activity may already be current when an old one is destroyed, so the
                // proxy is dropped only when the destroyed activity matches it.
                if(isCurrentActivity(activity)) {
                    setCurrentActivity(null);
                }
            }
        });

        ICoreManagerBase.addClient(this);
    }

    private void onResume(Activity activity) {
        // The splash screen is left out of statistics; the report is posted with zero delay so the
        // lifecycle callback does not wait on it.
        if (!isSplash(activity)) {
            AsyncTaskExecutor.getInstance().scheduleDelayed(new HiidoResumeRunnable(activity), 0L);
        }
    }

    private void onPause(Activity activity) {
        if (!isSplash(activity)) {
            AsyncTaskExecutor.getInstance().scheduleDelayed(new HiidoPauseRunnable(activity), 0L);
            KeyboardUtils.hideKeyboard(activity);
        }
    }



    private boolean isSplash(Activity activity){
        // Compares exact class names, so a subclass of the splash activity does not count as
        // splash.
        return StringUtils3.isEqual(SplashActivity.getSplashActivityClassName(), activity.getClass().getName());
    }

    private boolean isCurrentActivity(Activity activity){
        return activity == getCurrentActivity();
    }

    /**
     * Swaps the proxy: the old one is released unless it already wraps this activity, then a new
     * proxy is built around the activity and given the previous activity's class. Example: A is
     * current and B resumes, so A's proxy is released and a proxy for B is created with A's class;
     * B resuming again changes nothing; passing null releases the proxy and clears it.
     */
    private void setCurrentActivity(Activity activity) {
        Logger2.info(TAG, "set current activity: %s",activity);
        // Taken before any release so the new proxy can be handed the previous activity's class.
        final Class currentClass = mBaseActivityProxy == null ? null : mBaseActivityProxy.getActivity().getClass();
        if(mBaseActivityProxy != null && !isCurrentActivity(activity)) {
            mBaseActivityProxy.release();
        }
        if(activity == null) {
            mBaseActivityProxy = null;
        } else if(mBaseActivityProxy == null || mBaseActivityProxy.getActivity() != activity) {
            mBaseActivityProxy = new BaseActivityProxy(activity, currentClass);
        }

    }

    /**
     * The kick-off broadcast is sent in every case; the rest runs only while a current activity
     * exists and is not finishing, acknowledging the kick-off and letting KickOffUtils handle
     * navigation. Activities that don't implement IDialogBaseActivity get the defaults set below:
     * no auto-finish, no account binding, return to main.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onKickOff(byte[] strReason, int uReason) {

        // The reason bytes are decoded with the platform default charset; null or zero-length
        // reasons log as an empty string.
        Logger2.info(TAG, "onKickOff strReason=" + (strReason != null && strReason.length > 0 ? new String(strReason) : "") + ", uReason=" + uReason);

        AppConfig.getInstance().getContext().sendBroadcast(new Intent("com.duowan.mobile.momo.action.KICKOFF_FROM_WAKUANG"));

        Logger2.info("BaseActivity", "onKickOff current activity: %s, isFinishing: %s",getCurrentActivity(), getCurrentActivity() != null && getCurrentActivity().isFinishing());
        if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
            AuthCoreImpl.getInstance().responseKickoff();
            KeyboardUtils.hideKeyboard(getCurrentActivity());
            boolean finishWhenKickedOff = false;
            boolean bindAccount = false;
            boolean backToMainWhenKickedOff = true;
            if (getCurrentActivity() instanceof IDialogBaseActivity) {
                finishWhenKickedOff = ((IDialogBaseActivity) getCurrentActivity()).needAutoFinishWhenKickedOff();
                bindAccount = ((IDialogBaseActivity) getCurrentActivity()).isBindingYYAccount();
                backToMainWhenKickedOff = ((IDialogBaseActivity) getCurrentActivity()).needBackToMainWhenKickedOff();
            } else {
                Logger2.warn(TAG, "All Activities should implement IDialogBaseActivity");
            }
            KickOffUtils.handleKickOff(getCurrentActivity(), strReason, uReason, EntUserNobleInfo.NOBLE_CODE, bindAccount, backToMainWhenKickedOff, finishWhenKickedOff);
        }
    }

    @CoreEvent(value = INotifyClient.class)
    public void onNotify(final NotifyInfo info) throws Exception {
        if(mBaseActivityProxy != null) {
            mBaseActivityProxy.onNotify(info);
        }
    }

    @CoreEvent(value = INotifyClient.class)
    public void onTaskNotify(final NotifyInfo info) throws Exception {
        if(mBaseActivityProxy != null) {
            mBaseActivityProxy.onNotify(info);
        }
    }

    @CoreEvent(value = IMobileLiveClient.class)
    public void onAnchorAbandonPredict(int result) {
        Logger2.info(TAG, "baseActivity onAnchorAbandonPredict/ result= " + result);
    }

    @CoreEvent(value = IMobileLiveClient.class)
    public void onGetAnchorAuth(long sid, long ssid, String sessionTopic, String sessionLink, String callback, int result, int errorCode) {
        if(mBaseActivityProxy != null) {
            mBaseActivityProxy.onGetAnchorAuth(sid, ssid, sessionTopic, sessionLink, callback, result, errorCode);
        }
    }

    @CoreEvent(value = IUpdateVersionClient.class)
    public void onUpdateVersionActive(final int result,
                                      final String currentVersion,
                                      boolean isNeedUpdate){
        if(!Logger2.isDebugLogging()){
            Logger2.debug("al","onUpdateVersionActive-result "+result+" ---- currentVersion - "+currentVersion
                    +" needUpdate----- "+ isNeedUpdate);
        }
        // Navigation needs an activity to start from, so an update is not shown while none is
        // current.
        if (isNeedUpdate && mBaseActivityProxy != null) {
            NavigationUtils.toMainWithUpdate(mBaseActivityProxy.getActivity(), true);
        }
    }

    @CoreEvent(value = IPushClient.class)
    public void onHandlePush(Intent intent) {
        if(mBaseActivityProxy != null) {
            mBaseActivityProxy.handleNotifyIntent(intent);
        }
    }


    @CoreEvent(value = IVerificationClient.class)
    public void showVerityDialog(final int verityType, final Bitmap bitmapImg) {
        if(mBaseActivityProxy != null ) {
            mBaseActivityProxy.onVerificationRequired(verityType, bitmapImg);
        }
    }

    @CoreEvent(value = IVerificationClient.class)
    public void dismissDialog(){
        if(mBaseActivityProxy != null ) {
            mBaseActivityProxy.dismissDialog();
        }
    }

    @CoreEvent(value = IBroadCastCaseClent.class)
    public void onBroadCastCase(int eventNo, HashMap<String, String> params) {
        if(mBaseActivityProxy != null) {
            mBaseActivityProxy.onBroadCastMessage(eventNo, params);
        }
    }

    /**
     * Both getters return null while no activity is current.
     */
    public Activity getCurrentActivity() {
        return mBaseActivityProxy == null ? null : mBaseActivityProxy.getActivity();
    }

    public Class<? extends Activity> getLastActivityClass() {
        return mBaseActivityProxy == null ? null : mBaseActivityProxy.getActivityClass();
    }

    private static class HiidoResumeRunnable extends HiidoRunnable {

        HiidoResumeRunnable(final Activity activity) {
            super(activity);
        }

        @Override
        public void run() {
            CoreFactory.getCore(IHiidoStatisticCore.class).reportResume(
                    LoginUtil.getCurrentUserId(),
                    getActivityClassName());
        }
    }

    private static class HiidoPauseRunnable extends HiidoRunnable {

        public HiidoPauseRunnable(final Activity activity) {
            super(activity);
        }

        @Override
        public void run() {
            // Failures of the pause report are logged and swallowed, while the resume report has
            // no such guard.
            try {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportPause(getActivityClassName());
            } catch (Throwable throwable) {
                Logger2.error(this, "[robin] onPause", throwable);
            }
        }
    }

    /**
     * Keeps only the class name, read when the runnable is created, so the queued report does not
     * hold on to the activity; a null activity gives an empty name.
     */
    private static abstract class HiidoRunnable implements Runnable {

        private final String activityClassName;

        HiidoRunnable(final Activity activity) {
            if (activity != null) {
                activityClassName = activity.getClass().getName();
            } else {
                activityClassName = "";
            }
        }

        protected String getActivityClassName() {
            return activityClassName;
        }
    }




}
