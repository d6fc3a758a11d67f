/*
 * Drives a small floating bar that shows the channel the user is in and lets them return to it or
 * leave it. The constructor registers the object with NotificationCenter, so the methods marked
 * CoreEvent receive room, auth and UI events until release is called. The bar's views are inflated
 * lazily from a ViewStub on the first show. checkChannelState maps the room core's state to
 * showing the bar with a running animation, or hiding it. isNewVersion is set by onShowSmallLiving
 * and decides what the bar shows and where a tap navigates.
 */
package com.yy.peiwan.channel;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.image.CircleImageView;
import com.yy.common.util.FP;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.channel.ChannelInfo;
import com.yy.core.channel.ChannelState;
import com.garvato.core.CoreError;
import com.yy.core.ent.peiwan.function.IRoomClient;
import com.yy.core.room.IBossRoomCore;
import com.yy.core.room.IRoomCore;
import com.yy.core.room.IRoomV2Core;
import com.yy.core.room.client.IBossRoomClient;
import com.yy.core.room.client.IRoomV2Client;
import com.yy.core.room.protocol.RoomDetailRspInfo;
import com.yy.core.room.protocol.RoomUserEntity;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.basicchanneltemplate.TemplateManager;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationChannelApi;
import com.yy.peiwan.app.BearMainApp;
import com.yy.peiwan.baseui.BaseCompatActivity;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.channel.client.IChannelUIClient;
import com.yy.peiwan.channel.type.ChannelVersionType;
import com.garvato.core.CoreFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 浮动频道小窗口，显示当前所在频道的信息
 */
public class ChannelNormalllivingLayout {

    private Activity activity;
    private CircleImageView avatarView;
    private TextView artistNameView;
    private TextView descriptionView;
    private ViewGroup livingContainer;
    private View closeView;
    private ImageView playingGifView;
    /**
     * Written only by onShowSmallLiving; updateLivingInfo and enterChannel read it, so it must be
     * set before they run.
     */
    private boolean isNewVersion  = false;

    public ChannelNormalllivingLayout(Activity activity){
        this.activity = activity;
        // Without a matching release call the observer stays registered and keeps receiving
        // events.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    /**
     * Runs at most once per instance, guarded by livingContainer being null, because a ViewStub
     * can be inflated only once.
     */
    private void initViews() {
        ViewStub stub = (ViewStub) activity.findViewById(R.id.channelliving_relativelayout_stub);
        stub.inflate();
        livingContainer = (ViewGroup) activity.findViewById(R.id.channelliving_relativelayout);
        avatarView = (CircleImageView) livingContainer.findViewById(R.id.channelliveing_img);
        closeView = livingContainer.findViewById(R.id.channelliving_colse_view);
        descriptionView = (TextView) livingContainer.findViewById(R.id.channelliveing_miaoshu);
        artistNameView = (TextView) livingContainer.findViewById(R.id.channelliveing_artisname);
        playingGifView = (ImageView) livingContainer.findViewById(R.id.gif_playing);
        // A failure while loading the animation resource is logged and the bar still works without
        // it.
        try {
            playingGifView.setImageResource(com.yy.core.R.drawable.living_music_anim);
        }catch (Throwable th) {
            MLog.error(this, th);
        }
        // The animation stays hidden and stopped until checkChannelState finds the user in a
        // channel.
        stopGifAnimation();
        bindClickListeners();
    }

    /**
     * Inflates the bar if needed, then fills the channel name, the receiver's nick and the avatar
     * from the room core and the given entity, and finally re-checks the channel state to show or
     * hide the bar.
     */
    public void updateLivingInfo(RoomUserEntity receiveEntity) {
        if(livingContainer == null){
            initViews();
        }
        ChannelInfo channelInfo = CoreFactory.getCore(IRoomV2Core.class).getChannelInfo();
        if(descriptionView != null){
            // An empty channel name is shown as an empty string rather than left at the previous
            // text.
            String channelName  = "";
            if(!TextUtils.isEmpty(channelInfo.channelName)){
                channelName = channelInfo.channelName;
            }
            descriptionView.setText(channelName);
        }

        if (artistNameView != null) {
            // The nick is visible only in the new version with a non-empty nick; otherwise the
            // view keeps its space but is invisible.
            if(isNewVersion) {
                if(receiveEntity == null || FP.empty(receiveEntity.nick)) {
                    artistNameView.setVisibility(View.INVISIBLE);
                } else {
                    artistNameView.setVisibility(View.VISIBLE);
                    artistNameView.setText(receiveEntity.nick);
                }
            }else {
                artistNameView.setVisibility(View.INVISIBLE);
            }
        }

        if (avatarView != null) {
            ImageManager.getInstance().loadImage(channelInfo.channelLogo, avatarView, ImageConfig.createDefault(), com.yy.core.R.drawable.default_portrait);
            // In the new version the receiver's image is loaded into the same view right after the
            // channel logo, replacing it.
            if(isNewVersion && receiveEntity != null) {
                ImageManager.getInstance().loadImage(receiveEntity.imgUrl, avatarView, ImageConfig.createDefault(), com.yy.core.R.drawable.default_portrait);
            }
            checkChannelState();
        }



    }

    private void bindClickListeners() {
        livingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterChannel();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no channel the tap does nothing. In the new version, a room that is
                // initialized or has blocked this user only clears its uid list. Any other case,
                // including every old-version room, leaves the channel.
                if(CoreFactory.getCore(IRoomV2Core.class).getCurrentState() != ChannelState.No_Channel){
                    if(CoreFactory.getCore(IRoomV2Core.class).getVersionType() == IRoomCore.VersionType.Version_New.mType) {
                        if (CoreFactory.getCore(IRoomV2Core.class).isRoomInitialized()
                                || CoreFactory.getCore(IRoomV2Core.class).isRoomBlocked(AuthCore.getInstance().getUid())) {
                            CoreFactory.getCore(IRoomV2Core.class).clearRoomUidList();
                        } else {
                            CoreFactory.getCore(IRoomV2Core.class).leaveCurrentChannel();
                        }
                    } else {
                        CoreFactory.getCore(IRoomV2Core.class).leaveCurrentChannel();
                    }
                }
            }
        });
    }

    @CoreEvent(IRoomV2Client.class)
    public void onGetNeedShowRemind(boolean showRemind){
        // Acts only when the top activity is none of the live, multi or boss room screens and the
        // room is initialized or has blocked the current user.
        Activity activity = BearMainApp.lifeCycleCallBack.getTopActivity();
        if(!CoreApiManager.getInstance().getApi(NavigationChannelApi.class).isInLiveRoom(activity)
                && !CoreApiManager.getInstance().getApi(NavigationChannelApi.class).isInMultiRoom(activity)
                && !CoreApiManager.getInstance().getApi(NavigationChannelApi.class).isInBossRoom(activity)
                && (CoreFactory.getCore(IRoomV2Core.class).isRoomInitialized()
                || CoreFactory.getCore(IRoomV2Core.class).isRoomBlocked(AuthCore.getInstance().getUid()))) {
            if(showRemind) {
                ((BaseCompatActivity)activity).getDialogManager().showOkCancelDialog("当前房间只有您一位管理员，您离开后房间将自动关闭", "离开房间", "取消", new DialogManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel2() {
                    }

                    @Override
                    public void onOk() {
                        // onRoomTimeout runs before leaving, so the room core handles the timeout
                        // while the channel is still current.
                        CoreFactory.getCore(IRoomV2Core.class).onRoomTimeout();
                        CoreFactory.getCore(IRoomV2Core.class).leaveCurrentChannel();
                    }
                });
            } else {
                // Without the reminder the user leaves at once, with no dialog.
                CoreFactory.getCore(IRoomV2Core.class).leaveCurrentChannel();
            }
        }
    }

    /**
     * 点击直播条，弹转到频道
     */
    public void enterChannel() {
        // Tapping the bar after the channel is gone does nothing.
        if (CoreFactory.getCore(IRoomV2Core.class).getCurrentState() == ChannelState.No_Channel) {
            return;
        }
        ChannelInfo currentChannelInfo = CoreFactory.getCore(IRoomV2Core.class).getChannelInfo();

        long sid = currentChannelInfo.topSid;
        long ssid = currentChannelInfo.subSid;
        // In the new version, template type 0 picks Channel_New and 1 picks Channel_boss. Any
        // other value keeps this default of 1L, which is then checked against the same three types
        // below.
        long templateType = 1L;
        if(isNewVersion){
            if(TemplateManager.getInstance().getTemplateType() == 0){
                templateType = ChannelVersionType.Channel_New.mType;
            }else if(TemplateManager.getInstance().getTemplateType() == 1){
                templateType = ChannelVersionType.Channel_boss.mType;
            }
        }else {
            templateType = ChannelVersionType.Channel_Old.mType;
        }

        // New and old channels share one navigation call with the type passed in; boss rooms use
        // their own call, which takes only the ids.
        if(templateType == ChannelVersionType.Channel_New.mType || templateType == ChannelVersionType.Channel_Old.mType){
            CoreApiManager.getInstance().getApi(NavigationChannelApi.class).navigateToChannel(activity, templateType,sid, ssid);
        }else if (templateType == ChannelVersionType.Channel_boss.mType){
            CoreApiManager.getInstance().getApi(NavigationChannelApi.class).navigateToBossChannel(activity, sid, ssid);
        }

    }

    public void stopGifAnimation() {
        if (playingGifView != null) {
            playingGifView.setVisibility(View.INVISIBLE);
            // The instanceof check already rules out a null drawable, so this works before the
            // views exist and with a non-animated image.
            if(playingGifView.getDrawable() != null && playingGifView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) playingGifView.getDrawable()).stop();
            }
        }
    }

    public void startGifAnimation() {
        // Starts only while the bar is visible; checkChannelState therefore shows the bar before
        // calling this.
        if (livingContainer != null && livingContainer.getVisibility() == View.VISIBLE && playingGifView != null) {
            playingGifView.setVisibility(View.VISIBLE);
            if(playingGifView.getDrawable() != null && playingGifView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) playingGifView.getDrawable()).setOneShot(false);
                playingGifView.getDrawable().setVisible(true, true);
                ((AnimationDrawable) playingGifView.getDrawable()).start();
            }
        }
    }

    /**
     * Only a request to show inflates the views; hiding before the first show changes nothing.
     */
    public void setLayoutVisible(boolean visible){
        if(visible){
            if(livingContainer == null){
                initViews();
            }
        }
        if(livingContainer != null){
            int visibility = visible?View.VISIBLE:View.GONE;
            livingContainer.setVisibility(visibility);
        }
    }

    @CoreEvent(IRoomClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        checkChannelState();
    }

    @CoreEvent(IRoomClient.class)
    public void onRequestJoinChannel(ChannelInfo channelInfo, CoreError coreError) {
        checkChannelState();
    }

    @CoreEvent(IChannelUIClient.class)
    public void onShowSmallLiving(boolean isNewVersion){
        // Stored before updateLivingInfo, which reads it to decide on the nick and avatar.
        this.isNewVersion = isNewVersion;
        final RoomUserEntity receiveEntity ;
        // Template type 1 takes the boss from the boss-room detail and 0 takes the receiver from
        // the room detail. Any other type, or a missing detail, leaves the entity null and the bar
        // shows only channel data.
        if(TemplateManager.getInstance().getTemplateType() == 1){
            RoomDetailRspInfo bossRoomDetail = CoreFactory.getCore(IBossRoomCore.class).getBossRoomDetail();
            receiveEntity = (bossRoomDetail!=null && bossRoomDetail.channelDetail != null) ? bossRoomDetail.channelDetail.bossDetail :null;
        }else if(TemplateManager.getInstance().getTemplateType() == 0){
            RoomDetailRspInfo roomBossDetail = CoreFactory.getCore(IRoomV2Core.class).getRoomDetail();
            receiveEntity = (roomBossDetail!=null && roomBossDetail.channelDetail != null) ? roomBossDetail.channelDetail.receiveDetail :null;
        }else {
            receiveEntity = null;
        }

        updateLivingInfo(receiveEntity);
    }

    @CoreEvent(IBossRoomClient.class)
    public void onBossLeaveRoom(){
        // Reacts only while the bar is on screen.
        if(livingContainer != null && livingContainer.getVisibility() == View.VISIBLE){
            CommonToast.showText("老板离开了,3秒后将自动退出");
            // Binding to the container disposes the timer if the view is detached before three
            // seconds pass. The tick runs on the main thread because it clicks a view.
            Observable.timer(3L, TimeUnit.SECONDS)
                    .compose(RxLifecycleAndroid.bindView(livingContainer))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            onTick(aLong);
                        }
                        public void onTick(Long value) {
                            // Reuses the close button's logic, so leaving follows the same version
                            // and room checks as a manual tap.
                            closeView.performClick();
                        }
                    });
        }

    }

    private void checkChannelState(){
        MLog.info("ChannellivingLayout", "->checkChannelState " + CoreFactory.getCore(IRoomV2Core.class).getCurrentState());
        // Only In_Channel shows the bar; every other state stops the animation before hiding it.
        switch (CoreFactory.getCore(IRoomV2Core.class).getCurrentState()) {
            case In_Channel:
                setLayoutVisible(true);
                startGifAnimation();
                break;
            default:
                stopGifAnimation();
                setLayoutVisible(false);
                break;
        }
    }

    @CoreEvent(IAuthNotify.class)
    public void onLogout() {
        // closeView is non-null only after the views were inflated, so logging out leaves the
        // channel only if the bar was ever shown.
        if (closeView != null) {
            if (CoreFactory.getCore(IRoomV2Core.class).getCurrentState() != ChannelState.No_Channel) {
                CoreFactory.getCore(IRoomV2Core.class).leaveCurrentChannel();
            }
        }
    }

    /**
     * Must be called when the owner is done, or event callbacks keep reaching this object and its
     * activity.
     */
    public void release(){
        NotificationCenter.INSTANCE.removeObserver(this);
    }

}
