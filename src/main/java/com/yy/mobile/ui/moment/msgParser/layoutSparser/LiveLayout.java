/*
 * Builds the card for a replayable video message: a snapshot image with a centred play icon, a
 * replay badge at the top-right, and a hidden loading view in the centre. When the network is up,
 * a tap reports an event, sends the message to the moment core and makes a millisecond timestamp
 * as the request id. If the body's fragment tag holds a MomentListFragment or MomentBodyFragment,
 * it then registers a callback that restores the idle look, switches to the loading look, and
 * passes the id and the tagged MomentInfo to that fragment. Playback then starts by pid, or else
 * the action URL is opened. The tags are read only at click time, so they must be set on the
 * returned view before a tap.
 */
package com.yy.mobile.ui.moment.msgParser.layoutSparser;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.PressedRecycleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.ui.gamelive.Utils;
import com.yy.mobile.ui.moment.momentList.MomentBodyFragment;
import com.yy.mobile.ui.moment.momentList.MomentListFragment;
import com.yy.mobile.ui.moment.msgParser.MsgLayout;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.moment.IMomentCore;
import com.garvato.core.moment.MomentInfo;
import com.garvato.core.moment.msgParser.msg.LiveMsg;
import com.garvato.core.moment.msgParser.msg.Msg;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.ixnofen.R;

import java.util.List;

public class LiveLayout extends BaseLayout implements MsgLayout {
    private static final int DEFAULT_VIEW_ID = 0x00000001;
    private int imageWidth = calculateImageWidth(AppConfig.getInstance().getScreenWidth());
    /**
     * The same 4:3 truncating ratio as the image card: a width of 300 gives a height of 225.
     */
    private int imageHeight = imageWidth * 3 / 4;

    @Override
    public View buildView(Msg msg, Context context, List subMsgs) {
        // The cast throws ClassCastException for any Msg that is not a LiveMsg.
        return createLiveLayout((LiveMsg) msg, context, subMsgs);
    }

    /**
     * 点播类
     */
    public View createLiveLayout(final LiveMsg liveMsg, final Context context, List<Msg> subMsgs) {
        RelativeLayout body = null;
        // instanceof is false only for a null liveMsg, which is the only case that returns null.
        if (liveMsg instanceof LiveMsg) {
            body = new RelativeLayout(context);
            RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            body.setLayoutParams(bodyParams);

            final PressedRecycleImageView photo = new PressedRecycleImageView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            layoutParams.setMargins(0, Utils.dipToPx(context, 2.0f), 0, 0);
            photo.setLayoutParams(layoutParams);
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            photo.setId(DEFAULT_VIEW_ID);
            // RelativeLayout draws its children in the order they were added, so the photo goes in
            // first and the icons and loading view paint over it.
            body.addView(photo);
            ImageLoader.displayImage(liveMsg.snapshot, photo, ImageOptions.getDefaultOptions(), R.drawable.icon_default_live);

            final RecycleImageView playIcon = new RecycleImageView(context);
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            playIcon.setLayoutParams(iconParams);
            playIcon.setBackgroundResource(R.drawable.moment_play);
            body.addView(playIcon);

            RecycleImageView replayIcon = new RecycleImageView(context);
            RelativeLayout.LayoutParams replayParmas = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            replayParmas.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            replayParmas.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            replayIcon.setLayoutParams(replayParmas);
            replayIcon.setBackgroundResource(com.yy.mobile.plugin.main.R.drawable.moment_replay);
            body.addView(replayIcon);

            // Inflating with a null root discards the layout params of the XML root, so fresh
            // params are set below. The cast throws if that layout's root is not a RelativeLayout.
            final RelativeLayout loadingView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fragment_loading, null);
            RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            loadingView.setLayoutParams(loadingParams);
            // The loading view starts INVISIBLE. It is shown only between a tap and either the
            // replay-info callback or the action branch.
            loadingView.setVisibility(View.INVISIBLE);
            body.addView(loadingView);

            // This final alias lets the anonymous listener read body's tags when the tap happens
            // rather than when the view is built.
            final RelativeLayout layoutRef = body;
            photo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Logger2.debug(this, "Moment_LiveLayout clicked");
                    // Offline taps only show a toast. No event is reported and the view's
                    // visibility is left as it was.
                    if(NetworkUtils.isNetworkAvailable(context)){
                        CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50501","0009");
                        CoreManager.getCore(IMomentCore.class).sendLiveMsg(liveMsg);
                        // The current time in milliseconds serves as the request id. The same
                        // value goes to the fragment's onUidRequested and, as a decimal string, to
                        // startLive.
                        final long LiveUid = System.currentTimeMillis();
                        // Only one of the two fragment types is handled. Any other tag value, or
                        // no tag at all, skips the loading look and the fragment notifications but
                        // still reaches the pid/action step below.
                        if (layoutRef.getTag(com.yy.mobile.plugin.main.R.id.tag_moment_fragment) instanceof MomentListFragment) {
                            ((MomentListFragment) layoutRef.getTag(com.yy.mobile.plugin.main.R.id.tag_moment_fragment)).setOnGetReplayInfoListener(new MomentListFragment.OnGetReplayInfoListener() {
                                @Override
                                public void onReplayInfoLoaded() {

                                    // Fired by the fragment once replay info arrives: the play
                                    // icon comes back and the loading view is hidden again.
                                    if (playIcon != null) {
                                        playIcon.setVisibility(View.VISIBLE);
                                    }

                                    if (loadingView != null) {
                                        loadingView.setVisibility(View.INVISIBLE);
                                    }

                                }
                            });
                            // Switches to the loading look. The callback registered above is the
                            // only thing that reverses this on the pid path.
                            if (playIcon != null) {
                                playIcon.setVisibility(View.INVISIBLE);
                            }

                            if (loadingView != null) {
                                loadingView.setVisibility(View.VISIBLE);
                            }

                            ((MomentListFragment) layoutRef.getTag(com.yy.mobile.plugin.main.R.id.tag_moment_fragment)).onUidRequested(LiveUid);
                            ((MomentListFragment) layoutRef.getTag(com.yy.mobile.plugin.main.R.id.tag_moment_fragment)).onMomentRequested((MomentInfo) layoutRef.getTag(com.yy.mobile.plugin.main.R.id.tag_moment_momentinfo));

                        } else if (layoutRef.getTag(com.yy.mobile.plugin.main.R.id.tag_moment_fragment) instanceof MomentBodyFragment) {
                            ((MomentBodyFragment) layoutRef.getTag(com.yy.mobile.plugin.main.R.id.tag_moment_fragment)).setReplayInfoListener(new MomentBodyFragment.OnGetReplayInfoListener() {
                                @Override
                                public void onReplayInfoReceived() {
                                    // Mirrors the MomentListFragment callback: it restores the
                                    // play icon and hides the loading view.
                                    if (playIcon != null) {
                                        playIcon.setVisibility(View.VISIBLE);
                                    }

                                    if (loadingView != null) {
                                        loadingView.setVisibility(View.INVISIBLE);
                                    }

                                }
                            });
                            // Loading look for the MomentBodyFragment host, undone only by the
                            // callback above or by the action branch.
                            if (playIcon != null) {
                                playIcon.setVisibility(View.INVISIBLE);
                            }

                            if (loadingView != null) {
                                loadingView.setVisibility(View.VISIBLE);
                            }

                            ((MomentBodyFragment) layoutRef.getTag(com.yy.mobile.plugin.main.R.id.tag_moment_fragment)).onUidRequested(LiveUid);
                            ((MomentBodyFragment) layoutRef.getTag(com.yy.mobile.plugin.main.R.id.tag_moment_fragment)).onMomentRequested((MomentInfo) layoutRef.getTag(com.yy.mobile.plugin.main.R.id.tag_moment_momentinfo));
                        }

                        // pid takes priority over action. If both are null, neither starts
                        // anything, and any loading look stays until the fragment callback fires.
                        if (liveMsg.pid != null) {
                            Logger2.debug(this, "Moment_LiveLayout clicked , pid : " + liveMsg.pid);
                            // startLive gets the pid together with the same timestamp id that was
                            // given to the fragment.
                            CoreFactory.getCore(IMobileLiveCore.class).startLive(liveMsg.pid, Long.toString(LiveUid));

                        } else if (liveMsg.action != null) {
                            Logger2.debug(this, "Moment_LiveLayout clicked , action : " + liveMsg.action);
                            // Casting context to Activity throws ClassCastException if the view
                            // was built with a non-Activity context.
                            NavigationUtils.openRestUrl((Activity) context, liveMsg.action);
                            // On the action path the idle look is restored at once, without
                            // waiting for the fragment callback.
                            if (playIcon != null) {
                                playIcon.setVisibility(View.VISIBLE);
                            }

                            if (loadingView != null) {
                                loadingView.setVisibility(View.INVISIBLE);
                            }

                        }

                    }else {
                        // This is the only feedback a tap gives while the network is unavailable.
                        Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // This is null only when liveMsg was null.
        return body;
    }
}
