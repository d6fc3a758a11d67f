/*
 * Shows a small floating bar for the room the user is currently in, with the room name, an image,
 * an optional host nickname and a looping animation. It listens for core events through
 * NotificationCenter. It binds its views lazily on the first update or show, then shows or hides
 * itself from the room core's channel state. Tapping the bar re-enters the room by a route chosen
 * from isNewVersion and the template type. Tapping close leaves the room, except that in
 * new-version rooms a boss or room admin first triggers queryNeedShowRemind, whose answer comes
 * back through onGetNeedShowRemind. isNewVersion is written only by onShowSmallLiving and read by
 * both the update path and the navigation path.
 */
package com.yy.peiwan.channel;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

@Deprecated
public class ChannelNormalLivingLayout {

    private Activity activity;
    private ViewGroup livingContainer;
    private TextView descriptionView;
    private ImageView playingGifView;
    private View closeView;
    private CircleImageView avatarView;
    private TextView artistNameView;
    private boolean isNewVersion;

    public ChannelNormalLivingLayout(Activity activity) {
        this.activity = activity;
        NotificationCenter.INSTANCE.addObserver(this);
    }

    /**
     * Callers run this only while livingContainer is null, so the lookups normally happen once;
     * every later view access assumes these finds succeeded under channelliving_relativelayout.
     */
    private void initViews() {
        livingContainer = activity.findViewById(R.id.channelliving_relativelayout);
        avatarView = livingContainer.findViewById(R.id.channelliveing_img);
        closeView = livingContainer.findViewById(R.id.channelliving_colse_view);
        descriptionView = livingContainer.findViewById(R.id.channelliveing_miaoshu);
        artistNameView = livingContainer.findViewById(R.id.channelliveing_artisname);
        playingGifView = livingContainer.findViewById(R.id.gif_playing);
        // A failure to set the animation drawable is logged and swallowed, so the rest of setup
        // and the listener binding still run.
        try {
            playingGifView.setImageResource(com.yy.core.R.drawable.living_music_anim);
        } catch (Throwable throwable) {
            MLog.error(this, throwable);
        }
        // Starts hidden and stopped; the animation only shows once checkChannelState sees
        // In_Channel and the container is visible.
        stopPlayAnimation();
        bindClickListeners();
    }

    /**
     * ent may be null. Views are created on demand, so this can be the first call that touches the
     * layout.
     */
    public void updateLivingInfo(RoomUserEntity ent){
        if (livingContainer == null) {
            initViews();
        }

        ChannelInfo curChannelInfo = CoreFactory.getCore(IRoomV2Core.class).getChannelInfo();

        if (descriptionView != null) {
            // A blank channel name clears the text rather than leaving an old value on screen.
            String desc = "";
            if (!TextUtils.isEmpty(curChannelInfo.channelName)) {
                desc = curChannelInfo.channelName;
            }
            descriptionView.setText(desc);
        }
        if (artistNameView != null ) {
            /**
             * 新版本艺人浮层
             * */
            if(isNewVersion){
                // The nickname shows only in the new version with a non-empty nick; otherwise
                // INVISIBLE hides it but keeps its space in the layout.
                if (ent != null && !FP.empty( ent.nick)){
                    artistNameView.setVisibility(View.VISIBLE);
                    artistNameView.setText(ent.nick);
                }else{
                    artistNameView.setVisibility(View.INVISIBLE);
                }
            }else{
                artistNameView.setVisibility(View.INVISIBLE);
            }
        }
        if (avatarView != null) {
            // The channel logo is always requested first; in the new version with a non-null ent,
            // a second load of ent.imgUrl is issued into the same view.
            ImageManager.getInstance().loadImage(curChannelInfo.channelLogo,
                    avatarView,
                    ImageConfig.defaultImageConfig(),
                    com.yy.core.R.drawable.default_portrait);

            if(isNewVersion) {
                if (ent != null ) {
                    ImageManager.getInstance().loadImage(ent.imgUrl ,
                            avatarView,
                            ImageConfig.defaultImageConfig(),
                            com.yy.core.R.drawable.default_portrait);
                }
            }
            // Visibility and animation are re-synced here only when avatarView was found, since
            // this call sits inside that null check.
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
                // With no room there is nothing to leave, so the tap is ignored.
                if (CoreFactory.getCore(IRoomV2Core.class).getChannelState() == ChannelState.No_Channel) {
                    return;
                }
                //退出时需要处理管理员关闭的房间
                if (CoreFactory.getCore(IRoomV2Core.class).getVersionType() == IRoomCore.VersionType.Version_New.mType) {
                    if(CoreFactory.getCore(IRoomV2Core.class).isBoss() ||
                            CoreFactory.getCore(IRoomV2Core.class).isRoomAdmin(AuthCore.getInstance().getUid())) {
                        CoreFactory.getCore(IRoomV2Core.class).queryNeedShowRemind();
                    }else {
                        CoreFactory.getCore(IRoomV2Core.class).leaveCurrentChannel();
                    }
                }else{
                    CoreFactory.getCore(IRoomV2Core.class).leaveCurrentChannel();
                }
            }
        });
    }

    /**
     * 管理员或老板退出频道提示
     */
    @CoreEvent(IRoomV2Client.class)
    public void onGetNeedShowRemind(boolean needShow ){
        // Works against the top activity, not the one passed to the constructor. It returns
        // without acting when any of the three NavigationChannelApi page checks reports true.
        // Later it casts that activity to BaseCompatActivity for its dialog manager.
        Activity activity = BearMainApp.lifeCycleCallBack.getTopActivity();
        if ((CoreApiManager.getInstance()
                .getApi(NavigationChannelApi.class).isAuthRoomShowing(activity)) ||//认证房间
                (CoreApiManager.getInstance().getApi(NavigationChannelApi.class).isActivityPageShowing(activity))||//活动页
                (CoreApiManager.getInstance().getApi(NavigationChannelApi.class).isSettingPageShowing(activity))//设置页
                ) {
            return;
        }

        //管理员或老板才需要对退出频道做处理
        if(CoreFactory.getCore(IRoomV2Core.class).isBoss() ||
                CoreFactory.getCore(IRoomV2Core.class).isRoomAdmin(AuthCore.getInstance().getUid())) {
            if (needShow) {
                //需要判断是否管理员，如果是管理员需要提示
                final DialogManager manager = ((BaseCompatActivity) activity).getDialogManager();
                // On OK the room is closed before leaving; cancel does nothing and the user stays.
                manager.showOkCancelDialog("当前房间只有您一位管理员，您离开后房间将自动关闭",
                        "离开房间", "取消", new DialogManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel2() {
                            }

                            @Override
                            public void onOk() {
                                CoreFactory.getCore(IRoomV2Core.class).closeRoom();
                                //离开房间
                                CoreFactory.getCore(IRoomV2Core.class).leaveCurrentChannel();
                            }
                        });
            } else { //不需要弹提示直接退出房间
                CoreFactory.getCore(IRoomV2Core.class).leaveCurrentChannel();
            }
        }
    }

    public void enterChannel() {
        //没有房间直接返回
        if (CoreFactory.getCore(IRoomV2Core.class).getChannelState() == ChannelState.No_Channel) {
            return;
        }

        ChannelInfo channelInfo = CoreFactory.getCore(IRoomV2Core.class).getChannelInfo();
        long topSid = channelInfo.topSid;
        long subSid = channelInfo.subSid;

        // Starts at 1L and stays there when isNewVersion is true but the template type is neither
        // 0 nor 1. If 1L matches none of the three version types, neither navigation call below
        // runs. Example: isNewVersion true and template 1 gives Channel_boss, which leads to
        // toBossChannel.
        long channelType = 1L;

        if(isNewVersion){
            if(TemplateManager.getInstance().getTemplateType () == 0){
                channelType = ChannelVersionType.Channel_New.mType;
            }else if(TemplateManager.getInstance().getTemplateType () == 1){
                channelType = ChannelVersionType.Channel_boss.mType;
            }
        }else{
            channelType = ChannelVersionType.Channel_Old.mType;
        }

        // New and old rooms share toChannel, which takes the type as an argument; the boss room
        // has its own entry point.
        if(channelType == ChannelVersionType.Channel_New.mType ||
           channelType == ChannelVersionType.Channel_Old.mType){
            CoreApiManager.getInstance().getApi(NavigationChannelApi.class)
                    .toChannel(activity,channelType,topSid, subSid);
        }else if(channelType == ChannelVersionType.Channel_boss.mType) {
            CoreApiManager.getInstance().getApi(NavigationChannelApi.class)
                    .toBossChannel(activity, topSid, subSid);
        }
    }

    /**
     * Safe to call before views exist. It hides the view and stops the frame animation.
     */
    public void stopPlayAnimation() {
        if (playingGifView != null) {
            playingGifView.setVisibility(View.INVISIBLE);
            if (playingGifView.getDrawable() != null && playingGifView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) playingGifView.getDrawable()).stop();
            }
        }
    }

    public void startPlayAnimation() {
        // Runs only while the container is visible, so checkChannelState makes the container
        // visible before calling this.
        if (livingContainer != null && (livingContainer.getVisibility() == View.VISIBLE) && playingGifView != null) {
            playingGifView.setVisibility(View.VISIBLE);
            if (playingGifView.getDrawable() != null && playingGifView.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) playingGifView.getDrawable()).setOneShot(false);
                playingGifView.getDrawable().setVisible(true, true);
                ((AnimationDrawable) playingGifView.getDrawable()).start();
            }
        }
    }

    public void setLivingVisible(boolean visible) {
        // Showing creates the views if needed. Hiding before creation does nothing. GONE, unlike
        // INVISIBLE, frees the bar's layout space.
        if (visible && livingContainer == null) {
            initViews();
        }
        if (livingContainer != null) {
            int visibility = visible ? View.VISIBLE : View.GONE;
            livingContainer.setVisibility(visibility);
        }
    }

    /**
     * Leaving a room or finishing a join request both re-sync the bar with the new channel state.
     */
    @CoreEvent(IRoomClient.class)
    public void leaveCurrentChannel(ChannelInfo channelInfo) {
        checkChannelState();
    }

    @CoreEvent(IRoomClient.class)
    public void onRequestJoinChannel(ChannelInfo channelInfo, CoreError error) {
        checkChannelState();
    }

    @CoreEvent(IChannelUIClient.class)
    public void onShowSmallLiving(boolean isNewVersion) {
        // Stored before updateLivingInfo, which reads it together with enterChannel.
        this.isNewVersion = isNewVersion;
        RoomUserEntity ent = null;
        // Template 1 takes bossDetail from the boss room core and template 0 takes receiveDetail
        // from the room core; any other type, or a missing detail, passes null.
        if(TemplateManager.getInstance().getTemplateType() == 1){
            RoomDetailRspInfo info = CoreFactory.getCore(IBossRoomCore.class).getBossRoomDetail();
            if(info != null && info.channelDetail != null){
                ent = info.channelDetail.bossDetail;
            }
        }else if(TemplateManager.getInstance().getTemplateType() == 0) {
            RoomDetailRspInfo info = CoreFactory.getCore(IRoomV2Core.class).getRoomDetail();
            if (info != null && info.channelDetail != null) {
                ent = info.channelDetail.receiveDetail;
            }
        }
        updateLivingInfo(ent);
    }

    // 老板退出房间
    @CoreEvent(IBossRoomClient.class)
    public void onBossLeaveRoom(){
        // Acts only while the bar is showing. After 3 seconds it clicks close, so the same leave
        // rules apply. bindView ends the timer if the container detaches first.
        if(livingContainer != null && livingContainer.getVisibility() == View.VISIBLE){
            CommonToast.showText("老板离开了,3秒后将自动退出");
            Observable.timer(3L, TimeUnit.SECONDS)
                    .compose(RxLifecycleAndroid.bindView(livingContainer))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            closeView.performClick();
                        }
                    });
        }
    }

    /**
     * Every state other than In_Channel hides the bar. When hiding, the animation is stopped
     * before the container is hidden. When showing, the container is made visible first, because
     * startPlayAnimation needs it visible.
     */
    private void checkChannelState() {
        MLog.debug("ChannelLivingLayout", "->checkChannelState " + CoreFactory.getCore(IRoomV2Core.class).getChannelState());
        /**
         * 不需要显示的频道，直接在这里过滤
         * */
        switch (CoreFactory.getCore(IRoomV2Core.class).getChannelState()) {
            default:
                stopPlayAnimation();
                setLivingVisible(false);
                break;
            case In_Channel:
                setLivingVisible(true);
                startPlayAnimation();
                break;

        }
    }

    @CoreEvent(IAuthNotify.class)
    public void onLogout() {
        // A non-null closeView means the views were bound. Only then, and only when a room is
        // active, does logout make the user leave it.
        if(closeView != null) {
            if (CoreFactory.getCore(IRoomV2Core.class).getChannelState() != ChannelState.No_Channel) {
                CoreFactory.getCore(IRoomV2Core.class).leaveCurrentChannel();
            }
        }
    }

    public void release() {
        NotificationCenter.INSTANCE.removeObserver(this);
    }
}
