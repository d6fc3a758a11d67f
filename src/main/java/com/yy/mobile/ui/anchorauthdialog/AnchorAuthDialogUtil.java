/*
 * Shows the prompt telling a queued user it is their turn to go live, and turns the user's choice
 * into an anchor authorization request through the mobile live core. One shared instance keeps the
 * last request's arguments, a weak context and a weak dialog handle. The dialog callbacks, the
 * result handler and the fallback queue dialog all read and clear that same state. The usual path
 * is showAnchorAuthDialog (or showAnchorAuthDirect, which shows no prompt), then
 * requestAnchorAuthReq with an 8 second timer, then onGetAnchorAuth, which opens the live room on
 * result 0 and otherwise falls back to showMicQueueDialog. While the first prompt is open,
 * clientListener watches mic queue updates and closes the prompt once the user is no longer first
 * in line.
 */
package com.yy.mobile.ui.anchorauthdialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.yy.core.channel.ChannelState;
import com.garvato.core.live.livedata.LocationInfo;
import com.garvato.core.mic.IMicClient;
import com.garvato.core.mobilelive.AnchorAuthParam;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.MobileLiveConstant;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.IHandlerCore;

import java.lang.ref.WeakReference;
import java.util.List;

public class AnchorAuthDialogUtil {
    private static final String TAG = "AnchorAuthDialogUtil";

    /**
     * Created lazily by getInstance. Every register and unregister call in this class passes
     * getInstance(), so they all act on this one object.
     */
    private static AnchorAuthDialogUtil instance = null;

    /**
     * Held weakly so the utility does not keep a finished screen alive. Each callback checks both
     * the reference and its referent before use. Each exit path sets it to null to mark the flow
     * as finished, which makes a late onGetAnchorAuth return early.
     */
    private WeakReference<Context> mContext;
    /**
     * Uptime in milliseconds of the last accepted show call; any call within 2000 ms of it is
     * ignored. It starts at 0, so the first call passes once the device has been up for at least 2
     * s.
     */
    private long lastShowTime = 0;

    /**
     * The DialogLinkManager is held only weakly here, so get() may return null after it is
     * collected. That is why every use checks it, and why showMicQueueDialog creates a new one
     * when the referent is gone.
     */
    private WeakReference<DialogLinkManager> mLinkDialog;

    /**
     * Bound to the main looper; it is what posts and cancels timeoutTask.
     */
    private MainThreadHandler handler = new MainThreadHandler(Looper.getMainLooper());

    /**
     * Channel ids from the last accepted call, used when opening the live room; showMicQueueDialog
     * overwrites them with its own arguments.
     */
    private long mTopsid;
    private long mSubsid;

    //本次请求的参数
    private String mLocation;
    private String mTitle;
    private String mLastTimesTamp;
    private String mPhotoUrl;
    private String mRecentLiveId;
    private boolean mCreateAndBind;
    private long mCtype;

    /**
     * Double-checked creation under the class lock; every call after the first returns the same
     * object.
     */
    public static AnchorAuthDialogUtil getInstance(){
        if(instance == null){
            synchronized (AnchorAuthDialogUtil.class){
                if(instance == null){
                    instance = new AnchorAuthDialogUtil();
                }
            }
        }
        return instance;
    }


    /**
     * 主播授权
     * @param context context
     * @param location 位置
     * @param filterTitle 直播通知title
     * @param lastTimesTamp 时间戳
     * @param photoUrl 头像
     * @param recentLiveId 最近直播的频道ID
     * @param isCreateAndBind 是否需要绑定
     */
    public void showAnchorAuthDialog(Context context, final String location, final String filterTitle, final String lastTimesTamp,
                                     final String photoUrl, final String recentLiveId, final boolean isCreateAndBind,
                                     final long topSid, final long subSid, final long ctype){

        // A null context changes nothing, so an earlier dialog and its listeners stay as they
        // were.
        if(context == null){
            Logger2.info(TAG,"onGetAnchorAuth context is return" ,new Object[0]);
            return;
        }


        // Throttle example: last accepted at 10000 ms and now at 11500 ms gives 1500 < 2000, so
        // the call returns before touching any state; at 12000 ms it proceeds.
        long currentTime = SystemClock.elapsedRealtime();
        if(currentTime - lastShowTime < 2000){
            Logger2.info(TAG,"onGetAnchorAuth is return" ,new Object[0]);
            return;
        }


        // Cancels a timer left by an earlier Ok, so it cannot unregister the singleton after this
        // new flow has started.
        handler.removeCallbacks(timeoutTask);

        // The singleton is dropped from event clients here and added back only when the user
        // presses Ok. clientListener is removed before it is added, so repeated calls leave it
        // registered once.
        CoreManager.removeClient(AnchorAuthDialogUtil.getInstance());
        CoreManager.removeClient(clientListener);
        CoreManager.addClient(clientListener);

        // Closes a prompt still open from an earlier call before the new one replaces the
        // reference.
        if(mLinkDialog != null && mLinkDialog.get() != null && mLinkDialog.get().isDialogShowing()){
            mLinkDialog.get().dismissDialog();
        }

        mLinkDialog = null;
        mContext = null;

        // Only calls that pass the checks above refresh the throttle time and the stored request
        // arguments that onOk reads later.
        lastShowTime = currentTime;
        mContext = new WeakReference<>(context);
        mLocation = location;
        mTitle = filterTitle;
        mLastTimesTamp = lastTimesTamp;
        mPhotoUrl = photoUrl;
        mRecentLiveId = recentLiveId;
        mCreateAndBind = isCreateAndBind;

        mTopsid = topSid;
        mSubsid = subSid;
        mCtype = ctype;

        Logger2.info(TAG,"onGetAnchorAuth isCreateAndBind = " + isCreateAndBind + " cid = " + topSid + " subsid = " + subSid + " ctype= " + ctype,new Object[0]);

        String title = "轮麦提示";
        SpannableStringBuilder stringBuilder;
        // With the live plugin loaded, the prompt mentions the broadcast rules and highlights
        // their title, and onMessageClick then opens the rules page; without the plugin a plain
        // line is shown.
        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null && ICoreManagerBase.getCore(ILivePluginCore.class).isLivePluginLoaded(context)) {//开播前弹框加上《YY娱乐主播违规管理方法》提示信息
            title = "已经轮到你直播啦，请尽快开播!";
            final String toastString = "开播默认同意遵守《YY娱乐主播违规管理方法》";
            stringBuilder = new SpannableStringBuilder(toastString);
            final String mStrDirectBrondCast = "《YY娱乐主播违规管理方法》";
            // start is the index of the bracketed title, here 8, and end adds its 14 chars to give
            // 22. EXCLUSIVE_INCLUSIVE colors text later inserted right after the title, but not
            // text inserted before it.
            int start = toastString.indexOf(mStrDirectBrondCast);
            int end = start + mStrDirectBrondCast.length();
            ForegroundColorSpan foreGround = new ForegroundColorSpan(Color.parseColor("#74C7FF"));
            stringBuilder.setSpan(foreGround, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            stringBuilder = new SpannableStringBuilder("亲，已经轮到你开播啦，快进来开播吧！");
        }

        mLinkDialog = new WeakReference<>(new DialogLinkManager(mContext.get()));
        mLinkDialog.get().showOkDisDialog(title, stringBuilder, "开始直播", false, false,
                new DialogLinkManager.OkExitDialogListener() {
                    @Override
                    public void onExit() {
                        // Tells mic clients on the main thread to show a hint to go live, then
                        // ends the flow: it clears the context, closes the dialog and stops
                        // watching the mic queue.
                        Logger2.info(TAG, "onGetAnchorAuth onExit");
                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IMicClient.class, "notifyAnchorImMediateOPlayer", "点我可以开播哦！");
                        mContext = null;
                        if (mLinkDialog != null && mLinkDialog.get() != null && mLinkDialog.get().isDialogShowing()) {
                            mLinkDialog.get().dismissDialog();
                        }
                        mLinkDialog = null;
                        CoreManager.removeClient(clientListener);
                    }

                    @Override
                    public void onOk() {
                        // The mic queue watcher is dropped first, whatever follows. Without camera
                        // permission only a toast is shown; no request is sent and the stored
                        // state is kept.
                        CoreManager.removeClient(clientListener);
                        Logger2.info(TAG, "onGetAnchorAuth onOk");
                        if(!CoreManager.getCore(IMobileLiveCore.class).iskCameraVedioPermission()){
                            Toast.makeText(AppConfig.getInstance().getAppContext(),"您未开启摄像头权限",Toast.LENGTH_LONG).show();

                        }else{
                            // Removing before posting keeps at most one timer pending; if no
                            // result arrives within 8000 ms, the singleton is unregistered.
                            handler.removeCallbacks(timeoutTask);
                            handler.postDelayed(timeoutTask, 8000);
                            // The singleton is registered for onGetAnchorAuth before the request
                            // is sent.
                            CoreManager.addClient(AnchorAuthDialogUtil.getInstance());
                            LocationInfo locationInfo = new LocationInfo();
                            locationInfo.city = mLocation;
                            Logger2.info(TAG,"showAnchorAuthDialog requestAnchorAuthReq mLocation = " + mLocation+" mTitle = " + mTitle + " mLastTimesTamp = " + mLastTimesTamp + " mPhotoUrl = " + mPhotoUrl + " mRecentLiveId = " + mRecentLiveId + " mCreateAndBind = " + mCreateAndBind + " mTopsid = " + mTopsid + " mSubsid = " + mTitle + " mSubsid = " + mCtype, new Object[0]);
                            // Parameters come from the fields stored by showAnchorAuthDialog
                            // rather than the captured arguments, so a later accepted call would
                            // change what is sent. The location is passed only as the city.
                            AnchorAuthParam authParam = new AnchorAuthParam(locationInfo, mTitle, mLastTimesTamp, mPhotoUrl).setFrom(mCtype)
                                    .setRecentLiveId(mRecentLiveId)
                                    .setCreateAndBind(mCreateAndBind)
                                    .setTopSid(mTopsid, mSubsid);

                            CoreManager.getCore(IMobileLiveCore.class).requestAnchorAuthReq(authParam);
                            // The statistic is reported only if the context is still alive after
                            // the request is sent.
                            if(mContext != null && mContext.get() != null){
                                reportAnchorAuthStatistic(mContext.get());
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        CoreManager.removeClient(clientListener);
                        // Ends the flow like onExit, but sends no hint to mic clients.
                        Logger2.info(TAG, "onGetAnchorAuth onCancel");
                        mContext = null;

                        if (mLinkDialog != null && mLinkDialog.get() != null && mLinkDialog.get().isDialogShowing()) {
                            mLinkDialog.get().dismissDialog();
                        }
                        mLinkDialog = null;
                    }

                    @Override
                    public void onMessageClick() {
                        // Opens the rules page only with the live plugin loaded, matching the
                        // highlighted text; the context is cast to Activity.
                        if (mContext != null && mContext.get() != null) {
                            if (ICoreManagerBase.getCore(ILivePluginCore.class) != null && ICoreManagerBase.getCore(ILivePluginCore.class).isLivePluginLoaded(mContext.get())) {
                                NavigationUtils.toWebPage((Activity) mContext.get(), mContext.get().getString(R.string.mobile_live_rules_url));
                                return;
                            }
                        }
                    }
                });
    }

    /**
     * Both branches report the same event for the current uid, so the event goes out whether or
     * not the plugin is loaded.
     */
    private void reportAnchorAuthStatistic (Context context){
        if (context != null && ICoreManagerBase.getCore(ILivePluginCore.class) != null && ICoreManagerBase.getCore(ILivePluginCore.class).isLivePluginLoaded(context)) {
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getUid(), "51003", "0008");
        } else {
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getUid(), "51003", "0008");
        }
    }

    /**
     * 开始YY视频本地回调
     */
    @CoreEvent(value = IMobileLiveClient.class)
    public void onGetAnchorAuth(long result, long topSid, String msgTitle, String msgExtra, String msgSvr, int channelType, int resultStatus) {
        // Handles the result of the request sent by onOk or showAnchorAuthDirect. It cancels the
        // timer and unregisters itself first, so handling another result needs a fresh
        // registration.
        Logger2.info(TAG, "onGetAnchorAuth result = " + result + " cid = " + topSid + " channelType = " + channelType);
        handler.removeCallbacks(timeoutTask);
        CoreManager.removeClient(AnchorAuthDialogUtil.getInstance());
        // A null or collected context means the flow was already closed, so the result is dropped.
        if(mContext == null || mContext.get() == null){
            Logger2.info(TAG,"onGetAnchorAuth mContext is null" ,new Object[0]);
            return;
        }

        // Result 0 opens the live room with the stored channel ids, mode 2, the server message and
        // the saved mobile-mode preference (default true). With the live plugin loaded, the
        // current screen is cast to Activity and finished. Any other result opens
        // showMicQueueDialog with the current uid and the stored ids.
        if (result == 0) {
            if (mContext != null && mContext.get() != null) {
                Logger2.info(TAG, "onGetAnchorAuth toMobileLiveWithCidAndCtype mTopsid = "+ mTopsid + " mSubsid = " + mSubsid + " mCtype = " + mCtype);
                NavigationUtils.toLiveRoom(mContext.get(), mTopsid, mSubsid,2, msgSvr, "", PreferenceManager2.getInstance().getBoolean(MobileLiveConstant.UMENG_LIVE_SQUARE_ENNTER_MOBILE_MODE_TITLE, true), channelType);
                if (ICoreManagerBase.getCore(ILivePluginCore.class) != null && ICoreManagerBase.getCore(ILivePluginCore.class).isLivePluginLoaded(mContext.get())) {
                    ((Activity)mContext.get()).finish();
                }
            }
            // Clearing the context and closing the prompt mark the flow as done.
            mContext = null;

            if (mLinkDialog != null && mLinkDialog.get() != null && mLinkDialog.get().isDialogShowing()) {
                mLinkDialog.get().dismissDialog();
            }
            mLinkDialog = null;
        } else if (mContext != null && mContext.get() != null) {
            showMicQueueDialog(mContext.get(), LoginUtil.getUid(), mTopsid, mSubsid);
        }
    }

    /**
     * Fallback dialog shown when authorization fails. It stores the context and channel ids and
     * reuses the existing dialog object if it is still alive. It picks a one-button layout when
     * the live plugin is loaded and a two-button layout otherwise. A null context does nothing.
     */
    public void showMicQueueDialog(Context context, final long uid, final long cid, final long sid) {
        if (context == null) {
            return;
        }
        mContext = new WeakReference<>(context);
        mTopsid = cid;
        mSubsid = sid;
        if (mContext != null && mContext.get() != null) {
            // Captured once; every callback below reads channel state and channel info from it.
            final IChannelLinkCore linkCore = CoreManager.getChannelLinkCore();

            if (ICoreManagerBase.getCore(ILivePluginCore.class) != null && ICoreManagerBase.getCore(ILivePluginCore.class).isLivePluginLoaded(mContext.get())) {
                if (mLinkDialog == null || mLinkDialog.get() == null) {
                    mLinkDialog = new WeakReference<>(new DialogLinkManager(mContext.get()));
                }

                mLinkDialog.get().showOkDisDialog("轮麦提示", buildQueueHintText(), "下麦", false, false, new DialogLinkManager.OkExitDialogListener() {
                    @Override
                    public void onExit() {
                        Logger2.info(TAG, "onGetAnchorAuth LiveTemplateActivity onCancel");
                        mContext = null;

                        if (mLinkDialog != null && mLinkDialog.get() != null && mLinkDialog.get().isDialogShowing()) {
                            mLinkDialog.get().dismissDialog();
                        }
                        mLinkDialog = null;
                    }

                    @Override
                    public void onOk() {
                        Logger2.info(TAG, "onGetAnchorAuth LiveTemplateActivity onOk");
                        // In the one-button layout, Ok acts only while in the channel: it leaves
                        // the media channel and ends the flow. Outside the channel, the fields are
                        // left as they are.
                        if (linkCore.getChannelState() == ChannelState.In_Channel) {
                            linkCore.leaveMediaChannel();
                            mContext = null;
                            if (mLinkDialog != null && mLinkDialog.get() != null && mLinkDialog.get().isDialogShowing()) {
                                mLinkDialog.get().dismissDialog();
                            }
                            mLinkDialog = null;
                        }
                    }

                    @Override
                    public void onCancel() {
                        Logger2.info(TAG, "onGetAnchorAuth LiveTemplateActivity onCancel");
                        mContext = null;

                        if (mLinkDialog != null && mLinkDialog.get() != null && mLinkDialog.get().isDialogShowing()) {
                            mLinkDialog.get().dismissDialog();
                        }
                        mLinkDialog = null;
                    }

                    @Override
                    public void onMessageClick() {
                        // Navigates only from an Activity. The stored ids are used when both are
                        // nonzero; for example, a topsid of 0 falls back to the link core's
                        // current channel ids.
                        if (mContext != null && mContext.get() != null && mContext.get() instanceof Activity) {
                            if (mSubsid != 0 && mTopsid != 0) {
                                NavigationUtils.navigateToSquareChannel((Activity) mContext.get(), LoginUtil.getUid(), mTopsid, mSubsid);
                            } else {
                                NavigationUtils.navigateToSquareChannel((Activity) mContext.get(), LoginUtil.getUid(), linkCore.getChannelInfo().topSid, linkCore.getChannelInfo().subSid);
                            }
                        }
                    }
                });

            } else if (mContext != null && mContext.get() != null) {
                if (mLinkDialog == null || mLinkDialog.get() == null) {
                    mLinkDialog = new WeakReference<>(new DialogLinkManager(mContext.get()));
                }
                mLinkDialog.get().showOkCancelDoubleTextDisDialog("轮麦提示", buildQueueHintText(), "进入直播间", "下麦", false, false, new DialogLinkManager.OkExitDialogListener() {
                    @Override
                    public void onExit() {
                        Logger2.info(TAG, "onGetAnchorAuth onExit");
                        mContext = null;

                        if (mLinkDialog != null && mLinkDialog.get() != null && mLinkDialog.get().isDialogShowing()) {
                            mLinkDialog.get().dismissDialog();
                        }
                        mLinkDialog = null;
                    }

                    @Override
                    public void onOk() {
                        Logger2.info(TAG, "onGetAnchorAuth onOk");
                        // In the two-button layout, Ok leaves the media channel only if in it, but
                        // ends the flow in every case.
                        if (linkCore.getChannelState() == ChannelState.In_Channel) {
                            linkCore.leaveMediaChannel();
                        }
                        mContext = null;

                        if (mLinkDialog != null && mLinkDialog.get() != null && mLinkDialog.get().isDialogShowing()) {
                            mLinkDialog.get().dismissDialog();
                        }
                        mLinkDialog = null;
                    }

                    @Override
                    public void onCancel() {
                        Logger2.info(TAG, "onGetAnchorAuth onCancel");
                        // Re-enters the channel through the live plugin entry, using the current
                        // channel info, power org and source, but only while in the channel with a
                        // live context; the flow ends afterwards either way.
                        if (linkCore.getChannelState() == ChannelState.In_Channel && mContext != null && mContext.get() != null) {
                            if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                                ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().checkChannelDataAndStart(mContext.get(), linkCore.getChannelInfo().topSid, linkCore.getChannelInfo().subSid, "", linkCore.getCurrentPowerOrgByType(), linkCore.getCurrentSource());
                            }
                        }
                        mContext = null;
                        if (mLinkDialog != null && mLinkDialog.get() != null && mLinkDialog.get().isDialogShowing()) {
                            mLinkDialog.get().dismissDialog();
                        }
                        mLinkDialog = null;
                    }

                    @Override
                    public void onMessageClick() {
                        if (mContext != null && mContext.get() != null && mContext.get() instanceof Activity) {
                            if (mSubsid != 0 && mTopsid != 0) {
                                NavigationUtils.navigateToSquareChannel((Activity) mContext.get(), LoginUtil.getUid(), mTopsid, mSubsid);
                            } else {
                                NavigationUtils.navigateToSquareChannel((Activity) mContext.get(), LoginUtil.getUid(), linkCore.getChannelInfo().topSid, linkCore.getChannelInfo().subSid);
                            }
                        }
                    }
                });
            }
        } else {
            if (mLinkDialog != null && mLinkDialog.get() != null && mLinkDialog.get().isDialogShowing()) {
                mLinkDialog.get().dismissDialog();
            }
            mLinkDialog = null;//只做关闭动作
        }
    }

    /**
     * 轮麦提示弹框的文案，高亮“点此查看原因”
     */
    private SpannableStringBuilder buildQueueHintText() {

        // clickTip starts at index 16 and is 6 chars long, so indices 16 to 21 (end 22) get the
        // color.
        String deletedTip = "由于您当前没视频权限，建议下麦，点此查看原因。";
        SpannableStringBuilder sb = new SpannableStringBuilder(deletedTip);
        final String clickTip = "点此查看原因";
        int start = deletedTip.indexOf(clickTip);
        int end = start + clickTip.length();
        ForegroundColorSpan foreGround = new ForegroundColorSpan(Color.parseColor("#74C7FF"));
        sb.setSpan(foreGround, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return sb;
    }

    /**
     * 不弹框直接进入直播页面接口
     */
    public void showAnchorAuthDirect (Context context, final String location, final String filterTitle, final String lastTimesTamp,
                                         final String photoUrl, final String recentLiveId, final boolean isCreateAndBind,
                                         final long topSid, final long subSid, final long ctype){
        // Same 2000 ms throttle as the dialog path; the camera check below also returns before any
        // state changes.
        long currentTime = SystemClock.elapsedRealtime();
        if(currentTime - lastShowTime < 2000){
            Logger2.info(TAG,"onGetAnchorAuth is return" ,new Object[0]);
            return;
        }

        if(!CoreManager.getCore(IMobileLiveCore.class).iskCameraVedioPermission()){
            Toast.makeText(AppConfig.getInstance().getAppContext(),"您未开启摄像头权限",Toast.LENGTH_LONG).show();
            return;
        }
        
        // Unlike showAnchorAuthDialog, clientListener is neither added nor removed here, since no
        // prompt is shown.
        CoreManager.removeClient(AnchorAuthDialogUtil.getInstance());
        
        if(mLinkDialog != null && mLinkDialog.get() != null && mLinkDialog.get().isDialogShowing()){
            mLinkDialog.get().dismissDialog();
        }

        mLinkDialog = null;
        mContext = null;

        lastShowTime = currentTime;
        mContext = new WeakReference<>(context);
        mLocation = location;
        mTitle = filterTitle;
        mLastTimesTamp = lastTimesTamp;
        mPhotoUrl = photoUrl;
        mRecentLiveId = recentLiveId;
        mCreateAndBind = isCreateAndBind;

        mTopsid = topSid;
        mSubsid = subSid;
        mCtype = ctype;
        Logger2.info(TAG, "showAnchorAuthjianqian onOk");
        Logger2.info(TAG,"showAnchorAuthJianqian requestAnchorAuthReq mLocation = " + mLocation+" mTitle = " + mTitle + " mLastTimesTamp = " + mLastTimesTamp + " mPhotoUrl = " + mPhotoUrl + " mRecentLiveId = " + mRecentLiveId + " mCreateAndBind = " + mCreateAndBind + " mTopsid = " + mTopsid + " mSubsid = " + mTitle + " mSubsid = " + mCtype, new Object[0]);
        // Same timer and registration order as onOk, but the parameters are built from the
        // arguments, which equal the fields just stored.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 8000);
        CoreManager.addClient(AnchorAuthDialogUtil.getInstance());
        LocationInfo locationInfo = new LocationInfo();
        locationInfo.city = location;
        AnchorAuthParam authParam = new AnchorAuthParam(locationInfo, filterTitle, lastTimesTamp, photoUrl).setRecentLiveId(recentLiveId)
                .setCreateAndBind(isCreateAndBind)
                .setTopSid(topSid, subSid)
                .setFrom(ctype);
        CoreManager.getCore(IMobileLiveCore.class).requestAnchorAuthReq(authParam);

    }

    /**
     * Anonymous event client that is registered only while the first prompt is open;
     * showAnchorAuthDialog adds it, and the prompt's Ok, Exit and Cancel paths remove it.
     */
    Object clientListener = new Object(){

        // 麦序更新时，若麦序为空或首位不是自己，则关闭弹框并移除监听
        @CoreEvent(value = IChannelLinkClient.class)
        public void updateCurrentChannelMicQueue(List<Long> micList, long topSid, long subSid, boolean isMyFansGroup) {
            // Returns early when the list is non-empty and the user is either not logged in or
            // first in line; for example, queue [5, 7] with uid 5 keeps the dialog open. A null or
            // empty list, or a logged-in user who is not first (uid 9), closes it.
            if (micList != null && micList.size() > 0
                    && !(LoginUtil.isLogined() && micList != null && micList.size() > 0 && micList.get(0) != LoginUtil.getUid())) {
                return;
            }

            // The listener removes itself only when it actually closed a showing dialog; otherwise
            // it stays registered.
            if (mLinkDialog != null && mLinkDialog.get() != null && mLinkDialog.get().isDialogShowing()) {
                mLinkDialog.get().dismissDialog();
                Logger2.info(TAG,"updateCurrentChannelMicQueue dismissDialog and removeClient object",new Object[0]);
                CoreManager.removeClient(clientListener);
            }
        }
    };

    /**
     * Runs 8000 ms after a request unless onGetAnchorAuth cancels it first, and only unregisters
     * the singleton; the stored context and dialog are left untouched.
     */
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            CoreManager.removeClient(AnchorAuthDialogUtil.getInstance());
        }
    };
}
