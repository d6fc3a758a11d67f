/*
 * Keeps one shared controller that polls the live-push core for the subscribed streamers now live
 * and turns each result into a short colored notice. Polling runs on a main-thread handler:
 * requestRunnable asks for the list and re-posts itself every refreshIntervalMs, and
 * scheduleLiveNotice, requestNoticeDataImmediately and removeRequest start, restart or stop that
 * loop. Results arrive in onQueryLivePushList, which compares them with subscribedList. The core's
 * pending-notice flag picks between a count summary and a single newly live name. Notices and
 * their hiding are pushed to ILiveClient listeners, and login, logout and kick-off events reset
 * the state.
 */
package com.yy.mobile.ui.home;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.basicfunction.livenotice.model.SubscriptionInfo;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.config.Config;
import com.garvato.core.config.model.LiveNoticeConfig;
import com.garvato.core.livepush.ILivePushClient;
import com.garvato.core.livepush.ILivePushCore;
import com.garvato.core.media.ILiveClient;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.ISubscribeCore;

import java.util.ArrayList;
import java.util.List;

public class LiveNoticeController{
    /**
     * Both counts are set to 1 whenever a notice is built and back to 0 on logout or kick-off.
     */
    private int liveCount = 0;
    private int pendingCount = 0;
    private static final String TAG = "LiveNoticeController";
    private SpannableStringBuilder noticeText;
    /**
     * Delay before listeners are told to hide the notice tips, 5 s after each notice.
     */
    public static int TIPS_HIDE_DELAY_MS = 1000 * 5;
    /**
     * Polling period shared by all instances. It starts at 2 minutes (120000 ms) and is replaced
     * by the configured minutes once onGetTimeConfig sees a value.
     */
    public static int refreshIntervalMs =  1000 * 60 * 2;
    /**
     * Stays -1 until a configured period has been applied. While it is -1, scheduleLiveNotice and
     * requestNoticeDataImmediately ask the core to load the config again.
     */
    public static int configuredIntervalMs = -1;
    private static final int MINUTE_MS = 60 * 1000;
    /**
     * Last list received for the current user. The next result is compared against it to find
     * streamers who just went live.
     */
    private List<SubscriptionInfo> subscribedList = new ArrayList<>();
    /**
     * Scratch list rebuilt on each comparison. It holds the entries of the new list that have no
     * equal entry in the baseline.
     */
    private List<SubscriptionInfo> newlyLiveList = new ArrayList<>();
    /**
     * All posts and removals go through this main-looper handler, so polling callbacks run on the
     * UI thread.
     */
    private MainThreadHandler handler = new MainThreadHandler(Looper.getMainLooper());
    /**
     * Colors reused for every notice: numberSpan marks the middle part and labelSpan the whole
     * text.
     */
    private ForegroundColorSpan numberSpan;
    private ForegroundColorSpan labelSpan;
    private static LiveNoticeController instance = null;

    public static View createRightView(Activity activity) {
        if (activity != null) {
            return activity.getLayoutInflater().inflate(R.layout.fragment_live_right_view, null);
        }
        return null;
    }

    /**
     * Inflates the tips label and pins it to the right edge with a 35 dp top margin and a 5 dp
     * right margin. The alignment rule only takes effect inside a RelativeLayout parent. Returns
     * null for a null activity.
     */
    public static TextView createTipsView(Activity activity) {
        if (activity != null) {
            final TextView tipsView = (TextView) activity.getLayoutInflater().inflate(R.layout.layout_live_notice_tips, null);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, DensityUtils.dpToPx(activity, 35.0f), DensityUtils.dpToPx(activity, 5.0f), 0);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            tipsView.setLayoutParams(lp);
            return tipsView;
        }
        return null;
    }

    /**
     * Lazily creates the shared controller. Later calls return the existing one and ignore the
     * activity passed in; peekInstance returns it without creating one.
     */
    public static LiveNoticeController getInstance(Activity activity){
        if (instance == null) {
            instance = new LiveNoticeController(activity);
        }
        return instance;
    }

    /**
     * Attaches the notice panel fragment to the activity, then reports a statistics event for the
     * current user.
     */
    public static void showInActivity(FragmentActivity activity) {
        LiveNoticeFragment.addToActivity(activity);
        IHiidoStatisticCore hiidoStatisticCore = CoreFactory.getCore(IHiidoStatisticCore.class);
        hiidoStatisticCore.reportEvent(LoginUtil.getCurrentUserId(), "50010", "0001");
    }

    public static LiveNoticeController peekInstance() {
        return instance;
    }

    public LiveNoticeController(Activity activity) {
        numberSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.moment_toast_bg_color));
        labelSpan = new ForegroundColorSpan(activity.getResources().getColor(com.ixnofen.R.color.common_color_11));
        CoreManager.addClient(this);
        if (LoginUtil.isLoggedIn() && CoreFactory.getCore(ILivePushCore.class).hasPendingNotice()) {
            ILivePushCore livePushCore = ICoreManagerBase.getCore(ILivePushCore.class);
            livePushCore.requestLivePushList(LoginUtil.getCurrentUserId(),0,0);
        }
    }

    public SpannableStringBuilder getNoticeText() {
        return noticeText;
    }

    public int getLiveCount() {
        return liveCount;
    }

    public void setLiveCount(int liveCount) {
        this.liveCount = liveCount;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uId){
        // showNotice sets the subscribe flag, so a set flag means a notice was already shown. The
        // list is fetched after login only when no notice has been shown.
        if (!CoreFactory.getCore(ISubscribeCore.class).isSubscribeFlag()) {
            ILivePushCore livePushCore = CoreManager.getCore(ILivePushCore.class);
            livePushCore.requestLivePushList(LoginUtil.getCurrentUserId(), 0, 0);
        }
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLogout(){
        // Clears the counts, the view and the baseline, and re-arms the pending flag so the first
        // list after the next login is shown as a count summary instead of being diffed. Periodic
        // polling stops. onKickOff performs the same reset.
        liveCount = 0;
        pendingCount = 0;
        hideNoticeView();
        subscribedList.clear();
        ILivePushCore livePushCore = CoreFactory.getCore(ILivePushCore.class);
        livePushCore.setPendingNotice(true);
        removeRequest();
    }

    @CoreEvent(value = IAuthClient.class)
    public void onKickOff(byte[] mainPack, int packLen) {
        liveCount = 0;
        pendingCount = 0;
        hideNoticeView();
        subscribedList.clear();
        ILivePushCore livePushCore = CoreFactory.getCore(ILivePushCore.class);
        livePushCore.setPendingNotice(true);
        removeRequest();
    }

    @CoreEvent(value = ILivePushClient.class)
    public void onQueryLivePushList(int result, int pageNo, int pageSize, int totalCount, List<SubscriptionInfo> list, long uid){
        Logger2.info(this,"[onQueryLivePushList] list.size() = " + list.size());
        // changed is true when the result belongs to another user or is empty. In that case
        // nothing is shown, the pending flag is cleared and the baseline is emptied. The next
        // non-empty result is then diffed against an empty list, so its first entry is announced
        // as newly live.
        boolean changed = !(uid == LoginUtil.getCurrentUserId() && list.size() > 0);
        if (changed) {
            ILivePushCore livePushCore = CoreFactory.getCore(ILivePushCore.class);
            livePushCore.setPendingNotice(false);
            //清除列表
            if (subscribedList.size() > 0){
                subscribedList.clear();
            }
            return;
        }

        // With the pending flag set, this is the first result to report. The whole list becomes
        // the baseline, the count summary is shown, and the flag is cleared so that later results
        // take the diff branch.
        boolean isLiving = CoreFactory.getCore(ILivePushCore.class).hasPendingNotice();
        if (isLiving) {
            subscribedList.clear();
            subscribedList.addAll(list);
            showNotice("你关注的主播",String.valueOf(list.size()),"个正在直播");
            ILivePushCore livePushCore = CoreFactory.getCore(ILivePushCore.class);
            livePushCore.setPendingNotice(false);
        } else {
            if (newlyLiveList == null) {
                newlyLiveList = new ArrayList<>();
            }
            newlyLiveList.clear();
            newlyLiveList.addAll(list);
            // Removes from the scratch list every entry equal to one in the baseline. Example:
            // baseline [A, B] and result [B, C] leave [C], so C is announced and [B, C] becomes
            // the new baseline.
            for (int i=0;i<list.size();i++) {
                for (SubscriptionInfo s : subscribedList) {
                    if (list.get(i).equals(s)) {
                        newlyLiveList.remove(s);
                    }
                }
            }
            //只显示最新开播的第一个主播
            if (newlyLiveList.size() > 0){
                SubscriptionInfo info = newlyLiveList.get(0);
                showNotice("你关注的", info.getName(), "正在开播");
            }

            //清除列表
            if (subscribedList.size() > 0){
                subscribedList.clear();
            }
            // The baseline is replaced even when nothing new was found. Streamers who went offline
            // drop out of it and are announced again when they return.
            subscribedList.addAll(list);
        }
    }

    /**
     * Builds the three-part notice, marks a notice as shown through the subscribe flag, and
     * publishes it. The label color covers the whole text and the number color is laid over the
     * middle part. For example, a first part of 6 characters and a middle part of "3" color the
     * range 6 to 7. Span or listener errors are logged instead of thrown.
     */
    private void showNotice(String firstStr,String motherStr,String lastStr){
        setLiveCount(1);
        setPendingCount(1);

        ISubscribeCore subscribeCore = CoreFactory.getCore(ISubscribeCore.class);
        subscribeCore.setSubscribeFlag(true);
        noticeText = new SpannableStringBuilder(firstStr+motherStr+lastStr);
        try {
            noticeText.setSpan(labelSpan, 0, noticeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            noticeText.setSpan(numberSpan, firstStr.length(), firstStr.length() + motherStr.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            updateNoticeView();
        } catch (Exception e) {
            Logger2.error(this,e);
        }
    }

    /**
     * Sends the text to ILiveClient listeners, then posts a hide of the tips after
     * TIPS_HIDE_DELAY_MS. Each notice posts its own hide.
     */
    private void updateNoticeView() {
        CoreManager.notifyClients(ILiveClient.class,"updateLiveNoticeView",noticeText);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CoreManager.notifyClients(ILiveClient.class,"hideLiveNoticeViewTips");
            }
        }, TIPS_HIDE_DELAY_MS);
    }

    private void hideNoticeView() {
        CoreManager.notifyClients(ILiveClient.class,"hideLiveNoticeView");
    }

    @CoreEvent(value = ILivePushClient.class)
    public void onGetTimeConfig(Config timeConfig){
        Logger2.info(this,"onGetTimeConfig");
        // Null configs, configs that are not LiveNoticeConfig, and an empty value all leave the
        // period unchanged.
        if (timeConfig == null) {
            return;
        }

        if (!(timeConfig instanceof LiveNoticeConfig)) {
            return;
        }

        LiveNoticeConfig.Data data = ((LiveNoticeConfig)timeConfig).getTypedData();
        if (data!=null && !StringUtils2.isEmptyString(data.key1Value)) {
            Logger2.info(this,"onGetTimeConfig config = " + data.toString());
            // The configured value is in minutes: "3" gives 3 * 60000 = 180000 ms. The new period
            // applies from the next post; a request already queued keeps its old delay.
            LiveNoticeController.refreshIntervalMs = Integer.parseInt(data.key1Value) * LiveNoticeController.MINUTE_MS;
            configuredIntervalMs = LiveNoticeController.refreshIntervalMs;
        }
    }

    /**
     * Cancels any queued request and queues one a full period from now. Repeated calls therefore
     * push the next request back instead of stacking requests.
     */
    public void requestLiveNotice() {
        if (!Logger2.isLogLevelAboveDebug())
            Logger2.debug(TAG,"[requestLiveNotice runnable]" + requestRunnable);
        handler.removeCallbacks(requestRunnable);
        handler.postDelayed(requestRunnable, refreshIntervalMs);
    }

    public void scheduleLiveNotice() {
        // 未获取到配置的刷新时间时先请求配置
        if (configuredIntervalMs == -1) {
            CoreManager.getCore(ILivePushCore.class).loadNoticeConfig();
        }
        requestLiveNotice();
    }

    /**
     * Requests the list for the current user and re-posts itself. Polling continues every
     * refreshIntervalMs until removeRequest or the next reschedule removes it.
     */
    private Runnable requestRunnable = new Runnable() {
        @Override
        public void run() {
            Logger2.info(TAG, "onLivePushList");
            ILivePushCore livePushCore = CoreManager.getCore(ILivePushCore.class);
            livePushCore.requestLivePushList(LoginUtil.getCurrentUserId(), 0, 0);
            handler.postDelayed(requestRunnable, refreshIntervalMs);
        }
    };

    /**
     * Works like scheduleLiveNotice but runs the first request at once on the main handler. The
     * runnable then keeps its own periodic schedule.
     */
    public void requestNoticeDataImmediately() {
        if (!Logger2.isLogLevelAboveDebug())
            Logger2.debug(TAG,"[requestNoticeDataImmediately] runnable" + requestRunnable);
        if (configuredIntervalMs == -1) {
            CoreManager.getCore(ILivePushCore.class).loadNoticeConfig();
        }
        handler.removeCallbacks(requestRunnable);
        handler.post(requestRunnable);
    }

    /**
     * Stops polling by removing the queued request from the handler.
     */
    public void removeRequest() {
        if (!Logger2.isLogLevelAboveDebug())
            Logger2.debug(TAG,"[removeRequest]");
        handler.removeCallbacks(requestRunnable);
    }


}
