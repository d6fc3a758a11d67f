/*
 * Shows a single moment as a detail page by reusing the moment item view built by
 * MomentLayoutManager, then hiding its list-only parts and adjusting margins. The moment arrives
 * serialized in the arguments and is read in onCreate, so the layout manager exists before
 * onCreateView builds the view. As a MsgRequestClientTag, the fragment records a request id
 * through onUidRequested and a moment through onMomentRequested. A replay-info event is acted on
 * only when its timestamp matches that id, and it then opens either the live message's URL or a
 * replay page for the recorded moment's user.
 */
package com.yy.mobile.ui.moment.momentList;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.moment.msgParser.MomentLayoutManager;
import com.yy.mobile.ui.moment.msgParser.MsgRequestClientTag;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.MobileLiveConstant;
import com.garvato.core.moment.IMomentClient;
import com.garvato.core.moment.IMomentCore;
import com.garvato.core.moment.MomentInfo;

import java.util.List;

/**
 *@Description: 动态详情 动态内容 页
 */
public class MomentBodyFragment extends BaseFragment implements MsgRequestClientTag {

    /**
     * Notified when a replay-info event matching this fragment's stored timestamp arrives, before
     * any navigation.
     */
    public interface OnGetReplayInfoListener {
        void onReplayInfoReceived();
    }

    /**
     * Argument key for an optional mid; when present and not blank, configureItemViews passes it
     * to requestReplayInfo.
     */
    public static final String MID_TAG_KEY = "mid_tag";
    protected MomentLayoutManager layoutManager;
    protected MomentInfo momentInfo;
    protected View rootView;
    protected MomentInfo referMomentInfo;
    /**
     * Holds the id given to onUidRequested, which each replay-info event's timestamp is compared
     * with. It starts at 0.
     */
    protected long timeStamp;
    private OnGetReplayInfoListener replayInfoListener;

    /**
     * Only the moment goes into the arguments. MID_TAG_KEY is read from the same Bundle later, so
     * a caller that needs it must add it to the arguments itself.
     */
    public static MomentBodyFragment newInstance(MomentInfo momentInfo) {
        MomentBodyFragment momentBodyFragment = new MomentBodyFragment();
        Bundle args = new Bundle();
        args.putSerializable("bundle_data_moment_info", momentInfo);
        momentBodyFragment.setArguments(args);
        return momentBodyFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Read in onCreate so that onCreateView can build the item view from it. The arguments
        // must have been set, since they are used without a null check.
        momentInfo = (MomentInfo) args.getSerializable("bundle_data_moment_info");
        layoutManager = new MomentLayoutManager(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = layoutManager.createMomentItemView(momentInfo);
        // The created view must contain internal_line, because the lookup result is used directly.
        View internalLine = rootView.findViewById(R.id.internal_line);
        internalLine.setVisibility(View.GONE);
        configureItemViews();
        return rootView;
    }

    /**
     * The root's tag must be a MomentListItemmomentViewHolder, or each cast throws
     * ClassCastException. The live heading rows and the function row are hidden, and the item row
     * is disabled with its click listener removed, so tapping the body does nothing here.
     */
    private void configureItemViews() {
        ((MomentLayoutManager.MomentListItemmomentViewHolder) rootView.getTag()).livingHead.setVisibility(View.GONE);
        ((MomentLayoutManager.MomentListItemmomentViewHolder) rootView.getTag()).livingHeadNone1.setVisibility(View.GONE);
        ((MomentLayoutManager.MomentListItemmomentViewHolder) rootView.getTag()).livingHeadNone2.setVisibility(View.GONE);
        ((MomentLayoutManager.MomentListItemmomentViewHolder) rootView.getTag()).livingInternalLine.setVisibility(View.GONE);
        ((MomentLayoutManager.MomentListItemmomentViewHolder) rootView.getTag()).itemLayout.setEnabled(false);
        ((MomentLayoutManager.MomentListItemmomentViewHolder) rootView.getTag()).functionLayout.setVisibility(View.GONE);
        ((MomentLayoutManager.MomentListItemmomentViewHolder) rootView.getTag()).itemLayout.setOnClickListener(null);

        // A moment with no referenced messages gets a disabled refer bubble. The bubble's bottom
        // margin is 12 dp in both cases.
        if (momentInfo.referMsgList == null || momentInfo.referMsgList.size() <= 0){
            ((MomentLayoutManager.MomentListItemmomentViewHolder) rootView.getTag()).referBubble.setEnabled(false);
        }
        ((RelativeLayout.LayoutParams) (((MomentLayoutManager.MomentListItemmomentViewHolder) rootView.getTag()).referBubble.getLayoutParams())).bottomMargin = DensityUtils.dip2px(AppConfig.getInstance().getAppContext(), 12.0F);

        RelativeLayout.LayoutParams contentTextLp = (RelativeLayout.LayoutParams) ((MomentLayoutManager.MomentListItemmomentViewHolder) rootView.getTag()).contentText.getLayoutParams();

        // The content text gets a 12 dp bottom margin only when there are referenced messages;
        // otherwise the margin is 0.
        if (momentInfo.referMsgList != null && momentInfo.referMsgList.size() > 0) {
            contentTextLp.bottomMargin = DensityUtils.dip2px(AppConfig.getInstance().getAppContext(), 12.0F);
        } else {
            contentTextLp.bottomMargin = DensityUtils.dip2px(AppConfig.getInstance().getAppContext(), 0.0F);
        }

        String mid = getArguments().getString(MID_TAG_KEY);
        if (!ValidUtils.isBlank(mid)) {
            requestReplayInfo(mid);

        }
    }

    private void requestReplayInfo(String mid) {
        CoreManager.getCore(IMomentCore.class).deleteMoment(mid);
    }

    @CoreEvent(IMomentClient.class)
    public void onQueryMomentRsp(int result, List<MomentInfo> data) {
        // Skips building the log string unless debug logging is enabled.
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "onQueryMomentRsp result = " + result, new Object[0]);
        }
        // Used only for result 0 with a layout manager and a non-empty list, and only data.get(0)
        // is passed on.
        if (result == 0 && !ValidUtils.isNull(layoutManager) && !ValidUtils.isEmpty(data)) {
            layoutManager.createMomentItemView(data.get(0));
            configureItemViews();
        }
    }

    @CoreEvent(IMobileLiveClient.class)
    public void onGetReplayInfos(final int result, final String playUrl, final String imgUrl, int isLiving, long timeStamp) {
        // Events whose timestamp differs from the id stored by onUidRequested are ignored
        // entirely, including the listener callback.
        if (timeStamp == this.timeStamp) {
            if (replayInfoListener != null) {
                replayInfoListener.onReplayInfoReceived();
            }
            Logger2.info(this, "onGetReplayInfos result=" + result + " playUrl=" + playUrl
                    + " imgUrl=" + imgUrl + " isLiving=" + isLiving + " timeStamp" + timeStamp + "mTimestamp" + this.timeStamp, new Object[0]);
            // Navigation runs only while the fragment is not hidden. isLiving 1 opens the live
            // message's action URL, 0 opens a replay, and any other value only notifies and logs.
            if (!isHidden()) {
                if (isLiving == 1) {
                    String moretUrl = CoreManager.getCore(IMomentCore.class).getLiveMsg().action;
                    NavigationUtils.openRestUrl((Activity) getContext(), moretUrl);
                } else if (isLiving == 0) {
                    // If the recorded moment refers to a non-deleted message that has entries, the
                    // replay opens for referUid; otherwise it opens for the moment's own uid.
                    // Either way nothing opens without ILivePluginCore, and referMomentInfo must
                    // have been set by onMomentRequested first.
                    if (referMomentInfo.referIsDelete == 0 && !ValidUtils.isEmpty(referMomentInfo.referMsgList) && referMomentInfo.referMsgList.size() > 0) {
                        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                            NavigationUtils.toReplayWithTitle(getContext(), CoreManager.getCore(IMomentCore.class).getLiveMsg().pid,
                                    referMomentInfo.referUid, playUrl, imgUrl,
                                    "", MobileLiveConstant.TYPE_REPLAY);
                        }
                    } else {
                        if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                            NavigationUtils.toReplayWithTitle(getContext(), CoreManager.getCore(IMomentCore.class).getLiveMsg().pid,
                                    referMomentInfo.uid, playUrl, imgUrl,
                                    "", MobileLiveConstant.TYPE_REPLAY);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onUidRequested(long uid) {
        // This value becomes the timestamp that onGetReplayInfos matches against.
        timeStamp = uid;
    }

    @Override
    public void onMomentRequested(MomentInfo moment) {
        // Keeps the moment whose replay may be opened when the matching replay-info event arrives.
        referMomentInfo = moment;
    }

    public void setReplayInfoListener(OnGetReplayInfoListener replayInfoListener) {
        this.replayInfoListener = replayInfoListener;
    }
}
