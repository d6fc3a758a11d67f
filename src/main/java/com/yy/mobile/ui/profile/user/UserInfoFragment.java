/*
 * Shows a user's profile summary: a signature line plus count rows for moments, photos, qupai,
 * live replays, tiezi and shenqu, each opening a page when tapped. onCreate reads the uid that
 * newInstance stored in the arguments. onCreateView inflates the layout, and initViews wires the
 * clicks and sends one request per count, plus user and profile lookups. Replies arrive later
 * through the @CoreEvent handlers, which drop replies for other uids and store count text and page
 * URLs in fields that the click listeners read. isAnchorUser, taken from the cached or fetched
 * profile, decides which statistics event and which gallery route a click uses.
 */
package com.yy.mobile.ui.profile.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.NoBrTextView;
import com.yy.mobile.ui.widget.headerviewpager.ScrollableListener;
import com.yy.mobile.ui.widget.headerviewpager.HeaderScrollDelegate;
import com.yy.mobile.ui.widget.headerviewpager.ScrollDelegate;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveLinkClient;
import com.garvato.core.moment.IMomentClient;
import com.garvato.core.moment.IMomentCore;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserInfoClient;
import com.garvato.core.user.IUserInfoCore;
import com.garvato.core.user.UserInfo;

import java.util.Map;

/**
 * Implements ScrollableListener so a header view pager can reach the inner ScrollView through
 * getDelegateView and getViewDelegate.
 */
public class UserInfoFragment extends BaseFragment implements View.OnClickListener, ScrollableListener<ScrollView> {

    private View rootView;
    private PullToRefreshScrollView scrollView;
    private View qupaiLayout;
    private View photocenterLayout;
    private View momentLayout;
    private TextView qupaiNum;
    private TextView photocenterNum;
    private TextView momentNum;
    private View liveReplayLayout;
    private TextView liveReplayNum;
    private View tieziLayout;
    private TextView tieziNum;
    private View shenquLayout;
    private TextView shenquNum;
    private NoBrTextView signatureText;
    /**
     * One delegate per fragment, created with it and handed out unchanged by getViewDelegate.
     */
    private HeaderScrollDelegate scrollDelegate = new HeaderScrollDelegate();

    /**
     * Stays 0 until onCreate reads the argument. Every response handler compares its incoming uid
     * with this value, and onClick treats 0 the same as the logged-in user's own id.
     */
    private long userId = 0;

    /**
     * Key under which newInstance writes the uid and onCreate reads it back.
     */
    public static final String ARG_UID = "EXTRA_UID";

    /**短拍的页面*/
    private String qupaiUrl = "";
    /**
     * Both stay empty until the matching response succeeds, and their click listeners do nothing
     * while a URL is empty.
     */
    private String tieziUrl = "";
    private String shenquUrl = "";
    /**相册的页面*/
    private String galleryUrl = "";

    @Override
    public View getDelegateView() {
        return getScrollView();
    }

    /**
     * The only shown place that sets arguments. onCreate calls getArguments() with no null check,
     * so the fragment has to be built here.
     */
    public static UserInfoFragment newInstance(long uid) {
        UserInfoFragment userInfoFragment = new UserInfoFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_UID, uid);
        userInfoFragment.setArguments(args);
        return userInfoFragment;
    }

    /**神曲个数*/
    private int shenquCount = 0;
    /**
     * False until a profile is known, so any click made before the profile reply arrives takes the
     * non-anchor branch.
     */
    private boolean isAnchorUser = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getLong returns 0 when the key is absent, which onClick then treats as the
        // current user.
        userId = getArguments().getLong(ARG_UID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_info, container, false);
        initViews();
        return rootView;
    }

    /**
     * Views are looked up before the requests go out, so that asynchronous replies find their
     * TextViews already assigned.
     */
    private void initViews() {
        scrollView = (PullToRefreshScrollView) rootView.findViewById(R.id.userinfo_scrollview);
        // Pull-to-refresh is switched off. The wrapper only serves as a scroll container, and its
        // inner view is exposed through getScrollView.
        scrollView.setMode(PullToRefreshBase.Mode.DISABLED);

        signatureText = (NoBrTextView) rootView.findViewById(R.id.signature);

        momentLayout = rootView.findViewById(R.id.moment_layout);
        momentNum = (TextView) rootView.findViewById(R.id.moment_num);
        momentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The statistics event differs for anchors and other users, but the navigation
                // below is the same for both.
                if(isAnchorUser){
                    /**主播动态Hiido统计*/
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50601",  "0001");
                }else{
                    /**普通用户动态Hiido统计*/
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50701", "0001");
                }
                NavigationUtils.toMomentList(getActivity(), - 1,userId, 1);
            }
        });
        photocenterLayout = rootView.findViewById(R.id.photocenter_layout);
        photocenterNum = (TextView) rootView.findViewById(R.id.photocenter_num);
        photocenterLayout.setOnClickListener(this);
        qupaiLayout = rootView.findViewById(R.id.qupai_layout);
        qupaiNum = (TextView) rootView.findViewById(R.id.qupai_num);
        qupaiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**视频Hiido统计*/
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1701", "0003");

                // The statistics event is reported even while the URL is empty. Navigation only
                // happens once onQupaiInfoRsp has stored a URL.
                if(!StringUtils3.isNullOrEmpty(qupaiUrl)){
                    NavigationUtils.openRestUrl(getActivity(), qupaiUrl);
                }
            }
        });
        liveReplayLayout = rootView.findViewById(R.id.live_replay_layout);
        liveReplayNum = (TextView) rootView.findViewById(R.id.live_replay_num);
        liveReplayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1701", "0010");

                // Always navigates, whether or not the replay count reply has arrived.
                NavigationUtils.toPersonalReplay(getContext(),userId);
            }
        });
        //精彩帖子屏蔽
        tieziLayout = rootView.findViewById(R.id.tiezi_layout);
        // The row is hidden, yet its request and listener are still set up and tieziNum is still
        // filled in.
        tieziLayout.setVisibility(View.GONE);
        tieziNum = (TextView) rootView.findViewById(R.id.tiezi_num);
        tieziLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!StringUtils3.isNullOrEmpty(tieziUrl)){
                    NavigationUtils.openRestUrl(getActivity(), tieziUrl);
                }
            }
        });
        shenquLayout =rootView.findViewById(R.id.shenqu_layout);
        shenquNum = (TextView) rootView.findViewById(R.id.shenqu_num);
        shenquLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!StringUtils3.isNullOrEmpty(shenquUrl)){
                    // The extra event fires only when the last parsed count is positive. Both
                    // events and the navigation require a URL.
                    if(shenquCount > 0){
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0211","0001");
                    }
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1701", "0002");
                    NavigationUtils.openRestUrl(getActivity(), shenquUrl);
                }
            }
        });

        // The same call is repeated in onDeleteMomentRsp once a deletion succeeds.
        CoreManager.getCore(IMomentCore.class).setLiveId(userId);
        /**查询短拍个数*/
        CoreManager.getCore(IUserInfoCore.class).requestQupaiInfo(userId);
        /**查询帖子个数*/
        CoreManager.getCore(IUserInfoCore.class).requestTieziInfo(userId);
        /**查询神曲个数*/
        CoreManager.getCore(IUserInfoCore.class).requestShenquInfo(userId);
        /**查询相册个数*/
        CoreManager.getCore(IUserInfoCore.class).requestGalleryInfo(userId);
        /**查询直播回放个数*/
        CoreManager.getCore(IMobileLiveCore.class).requestLiveReplayNum(userId);

        // A cached user is applied at once, with fromCache true and no error, so the signature
        // shows without waiting. A later onRequestDetailUserInfo call overwrites it.
        UserInfo userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(userId);
        if(userInfo != null){
            updateSignature(userId ,userInfo,true,null);
        }

        EntUserInfo userInfo2 = CoreManager.getCore(IProfileCore.class).findCachedProfile(userId);
        if(userInfo2 == null) {//请求用户信息,用来区分是不是主播
            CoreManager.getCore(IProfileCore.class).requestProfile(userId);
        }else{
            // A userType of 1 marks an anchor, and any other value leaves the flag false.
            isAnchorUser = userInfo2.userType == 1 ? true : false;
        }
    }

    /**
     * 动态个数查询结果
     *
     * @param code  结果码, 0 为成功
     * @param uid   被查询的用户
     * @param count 动态个数
     */
    @CoreEvent(value = IMomentClient.class)
    public void onQueryMomentCountByUidRsp(int code, long uid, int count) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.logDebug(this, "动态数: " + code + " " + uid + " " + count);
        }

        // A reply with a failing code or a different uid leaves the label unchanged. For example,
        // count 5 for our uid gives "(5)".
        if (code == 0 && uid == userId) {
            momentNum.setText("(" + count + ")");
        }
    }

    /**
     * 动态删除后重新查询
     *
     * @param code 结果码, 0 为成功
     */
    @CoreEvent(value = IMomentClient.class)
    public void onDeleteMomentRsp(long code) {
        // Only a successful deletion triggers the repeat of setLiveId with the same uid. Failed
        // deletions are ignored.
        if (code == 0) {
            CoreManager.getCore(IMomentCore.class).setLiveId(userId);
        }
    }


    @CoreEvent(value = IUserClient.class)
    public void onRequestDetailUserInfo(long uid, UserInfo userInfo, boolean fromCache, CoreError coreError) {//请求用户信息,用来设置个性签名
        updateSignature(uid, userInfo, fromCache, coreError);
    }

    private void updateSignature(long uid, UserInfo userInfo, boolean fromCache, CoreError coreError) {
        // Every other case, including a simple uid mismatch where coreError is null, is only
        // logged, and the signature text stays as it was.
        if (userId == uid && userInfo != null && coreError == null) {
            if(StringUtils3.isNullOrEmpty(userInfo.signature)){
                // The placeholder is written onto the passed UserInfo object itself, not onto a
                // local copy.
                userInfo.signature = "无";
            }
            // The colour span covers offsets 0 to 6, the start of the label. It is set before
            // setText.
            signatureText.setSpanColor(0, 6, Color.parseColor("#8A000000"));
            signatureText.setText("个性签名:  " + userInfo.signature);
        } else {
            Logger2.logError(this, "onQueryUserInfo error=" + coreError);
        }
    }
    /**
     * 短片个数查询结果
     *
     * @param code    结果码, 0 为成功
     * @param uid     被查询的用户
     * @param pageUrl 短片页面地址
     * @param map     k:count
     */
    @CoreEvent(value = IUserInfoClient.class)
    public void onQupaiInfoRsp(int code, long uid, String pageUrl , Map<String, String> map) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.logDebug(this, "短片数查询结果: " + map);
        }

        // The URL is stored whenever code is 0 for our uid, even when the map has no count.
        if (userId == uid && code == 0) {
            qupaiUrl = pageUrl;
            int countInt = 0;
            // With {"count":"12"} the label becomes "(12)". With an empty count string it shows
            // "(0)". Without the key the label is untouched.
            if (map != null && map.containsKey("count")) {
                String countStr = map.get("count");
                if(!StringUtils3.isNullOrEmpty(countStr)){
                    // The count string must be a decimal integer, because Integer.parseInt throws
                    // NumberFormatException on anything else.
                    countInt = Integer.parseInt(countStr);
                }
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.logDebug(this, "短拍数: " + countInt);
                }
                qupaiNum.setText("(" + countInt + ")");
            }
        }
    }

    /**
     * 帖子个数查询结果
     *
     * @param code    结果码, 0 为成功
     * @param uid     被查询的用户
     * @param pageUrl 帖子页面地址
     * @param map     K:count
     */
    @CoreEvent(value = IUserInfoClient.class)
    public void onTieziInfoRsp(int code, long uid, String pageUrl, Map<String, String> map) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.logDebug(this, "帖子数查询结果: " + map);
        }

        if (userId == uid && code == 0) {
            this.tieziUrl = pageUrl;
            if (map != null && map.containsKey("count")) {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.logDebug(this, "帖子数: " + map.get("count"));
                }
                // The raw map value is shown without parsing, so {"count":"7"} becomes "(7)".
                tieziNum.setText("(" + map.get("count") + ")");
            }
        }
    }

    /**
     * 神曲个数查询结果
     *
     * @param code    结果码, 0 为成功
     * @param uid     被查询的用户
     * @param pageUrl 神曲页面地址
     * @param map     K:count
     */
    @CoreEvent(value = IUserInfoClient.class)
    public void onShenquInfoRsp(int code, long uid, String pageUrl, Map<String, String> map) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.logDebug(this, "神曲数查询结果: " + map);
        }

        // Unlike the other count handlers, this one also requires isResumed(). A reply that
        // arrives while the fragment is not resumed is dropped, which leaves shenquUrl empty and
        // the click inert.
        if (isResumed() && userId == uid && code == 0) {
            this.shenquUrl = pageUrl;
            if (map != null && map.containsKey("count")) {
                String countStr = map.get("count");
                // An empty count string keeps the previous shenquCount, which starts at 0, instead
                // of resetting it.
                if(!StringUtils3.isNullOrEmpty(countStr)){
                    shenquCount = Integer.parseInt(countStr);
                }
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.logDebug(this, "神曲数: " + shenquCount);
                }
                shenquNum.setText("(" + shenquCount + ")");
            }
        }
    }

    /**
     * 相册个数查询结果
     *
     * @param code    结果码, 0 为成功
     * @param uid     被查询的用户
     * @param pageUrl 相册页面地址
     * @param map     K:count
     */
    @CoreEvent(value = IUserInfoClient.class)
    public void onGalleryInfoRsp(int code, long uid, String pageUrl, Map<String, String> map) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.logDebug(this, "相册数查询结果: " + map);
        }

        // galleryUrl is read by onClick and takes priority over the built-in gallery routes.
        if (userId == uid && code == 0) {
            this.galleryUrl = pageUrl;
            if (map != null && map.containsKey("count")) {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.logDebug(this, "相册数: " + map.get("count"));
                }
                photocenterNum.setText("(" + map.get("count") + ")");
            }
        }
    }


    @Override
    public ScrollDelegate<ScrollView> getViewDelegate() {
        return scrollDelegate;
    }

    public ScrollView getScrollView() {
        // Needs onCreateView to have run, since scrollView is only assigned in initViews.
        return scrollView.getRefreshableView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photocenter_layout:
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1701", "0009");
                // The break sits inside the if, so a known gallery URL skips all the routing
                // below.
                if(!StringUtils3.isNullOrEmpty(galleryUrl)){
                    NavigationUtils.openRestUrl(getActivity(), galleryUrl);
                    break;
                }
                long myUserId = LoginUtil.getCurrentUserId();
                // An unset uid or the logged-in user's own uid opens the user's own gallery, or
                // the login screen when not logged in.
                if ((userId == 0 || userId == myUserId)) {
                    if (isLogined()) {
                        NavigationUtils.toUserGallery(getActivity(), myUserId, false);
                    } else {
                        NavigationUtils.toLoginWithFlags(getContext(), true, false);
                    }
                } else {
                    if(isAnchorUser){
                        // Anchors open a tab of their person page, and other users open their
                        // gallery directly.
                        NavigationUtils.toPersonPageTab(getActivity(),userId,3);
                    }else {
                        NavigationUtils.toUserGallery(getActivity(), userId, false);
                    }
                }
                break;
            default:
                break;
        }
    }

    @CoreEvent(value = IProfileClient.class)
    public void onRequestProfile(EntUserInfo entUserInfo) {
        // A null profile leaves isAnchorUser as it was.
        if(entUserInfo != null){
            isAnchorUser = entUserInfo.userType == 1 ? true : false;
        }
    }

    /**
     * 回放数
     *
     * @param uid   被查询的用户
     * @param value 回放个数
     */
    @CoreEvent(value = IMobileLiveLinkClient.class)
    public void onGetReplayNum(long uid, int value) {
        // The null check covers a reply that arrives before onCreateView has assigned the views.
        if (uid == userId && liveReplayNum != null) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.logDebug(this, "回放数: " + value);
            }
            liveReplayNum.setText("(" + value + ")");
        }
    }

    @CoreEvent(value = IMobileLiveClient.class)
    public void onDeleteMobileLiveReplayHistories(int code) {
        if (code == 0) {
            // After a successful delete the count is requested again, and the new value comes back
            // through onGetReplayNum.
            CoreFactory.getCore(IMobileLiveCore.class).requestLiveReplayNum(userId);
        }
    }
}
