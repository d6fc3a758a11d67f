/*
 * Shows one user's profile page: a header with avatar, name, id, signature, gender icon, follow
 * and fan counts, a follow button when the page belongs to someone else, and a tab pager whose
 * first tab holds AnchorWorksFragment and whose optional second tab holds FavoriteVideoFragment.
 * onCreate works out userId and loginUserType from the arguments, onCreateView wires the views
 * through initViews and initTabs, and onResume or onHiddenChanged call queryDatas. queryDatas
 * fires asynchronous core requests whose answers arrive in the @CoreEvent methods, which mostly
 * compare the reported uid with userId before touching views. Login and logout callbacks switch
 * between the login layout and the user-info layout only when loginUserType is above zero. The
 * grid fields, dot flags and GridAdapter share gridItems and the dot state.
 */
package com.yy.mobile.ui.profile.personal;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.constant.Enums;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.memoryrecycle.views.YYRelativeLayout;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.statistic.StatisticManager;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.channelhear.IChannelHeartBaseClient;
import com.yy.mobile.ui.gamecenter.PluginUtil;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.home.FragmentTabInfo;
import com.yy.mobile.ui.home.ITabId;
import com.yy.mobile.ui.notify.INotifyClient;
import com.yy.mobile.ui.notify.NotifyInfo;
import com.yy.mobile.ui.profile.anchor.AnchorWorksFragment;
import com.yy.mobile.ui.profile.personal.favorite.FavoriteVideoFragment;
import com.yy.mobile.ui.profile.user.FansActivity;
import com.yy.mobile.ui.profile.user.UserCareActivity;
import com.yy.mobile.ui.rxevents.SubscribeStateEvent;
import com.yy.mobile.ui.setting.SettingActivity;
import com.yy.mobile.ui.shenqu.videoplayer.ShenquPersonInfoHandler;
import com.yy.mobile.ui.startask.AbsRechargeTaskProgressController;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.ProgressDialog;
import com.yy.mobile.ui.widget.NewCustomScrollView;
import com.yy.mobile.ui.widget.PagerSlidingTabStrip;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.headerviewpager.ScrollableListener;
import com.yy.mobile.ui.widget.headerviewpager.ScrollablePersonPageListener;
import com.yy.mobile.util.DateFormatUtil;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.EmptyChecks;
import com.yy.mobile.util.DisplayUtils;
import com.yy.mobile.util.StringChecks;
import com.yy.mobile.util.BitmapFileUtils;
import com.yy.mobile.util.json.JsonHelper;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.PreferenceManager;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.ylink.bridge.coreapi.ShenquPersonInfoHandlerApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.Proxy.ILivePluginProxy;
import com.garvato.core.UriProvider;
import com.garvato.core.artist.IArtistClient;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.authv.IAuthVCore;
import com.garvato.core.cavalier.CavalierInfo;
import com.garvato.core.im.event.ImLogoutEventArgs;
import com.garvato.core.im.event.NewUnreadMsgEntranceCountEventArgs;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.mobilelive.MobileLiveConstant;
import com.garvato.core.moment.IMomentClient;
import com.garvato.core.moment.IMomentCore;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.paosao.PaoSaoApi;
import com.garvato.core.playtogether.ICouponRedPointClient;
import com.garvato.core.playtogether.ICouponRedPointCore;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.shenqu.IShenquClient;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.statistic.ProfileCenterPageLoadCostSampling;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;
import com.garvato.core.truelove.ITrueLoveCore;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.core.user.Gender;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.IConnectivityClient;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.core.wspx.IFreeDataServiceCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  我的
 */
@Route(path = "/Me/Home")
public class MeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Suffix of a per-user preference key: the user id is prepended, so uid 42 reads
     * "42key_of_show_medal". onCreate reads it with default false and onLoginSucceed with default
     * true.
     */
    static final String SHOW_MEDAL_KEY = "key_of_show_medal";
    /**
     * Global preference key for the wallet dot, read in onCreate with default true and not tied to
     * any user id.
     */
    static final String SHOW_WALLET_KEY = "key_of_show_wallet";

    /**
     * Preference key holding a JSON object that maps a "yyyy-MM-dd" date string to a boolean.
     * markRedDotClicked writes it and isRedDotClicked reads it.
     */
    private static final String RED_DOT_NOTICE_KEY = "me_tab_red_dot_notice";
    /**
     * Caches the personal-space switch from onBroadcastPersonalSwitch; addPersonalItem reads it
     * with default false.
     */
    private static final String POSONAL_ITEM_KEY = "me_geidview_posonal_item";
    /**
     * Caches the game-hall switch from onBroadcastPersonalSwitch; addPlaygroundItem reads it with
     * default false.
     */
    private static final String GAME_ITEM_KEY = "me_gridview_game_item";
    private static final String UID_KEY = "KEY_UID";
    /**
     * Argument key for showBottom. newInstanceWithUid writes it next to the literal "uid" key, and
     * onCreate reads it with default 0.
     */
    private static final String SHOW_BOTTOM_KEY = "KEY_SHOW_BOTTOM";

    private SimpleTitleBar titleBar;
    private NewCustomScrollView scrollView;
    private RecycleImageView userLogo;
    private TextView userNameTv, concernCountTv, fansCountTv, idValueTv, signatureTv, addCareTv;
    private View loginLayout, userInfoLayout, scrollContainer;
    private YYRelativeLayout carePart;
    private RecycleImageView editIcon;
    private PagerSlidingTabStrip tabStrip;
    private ScrollerViewPage viewPager;
    private SmallVideoSubPageAdapter pagerAdapter;
    private UserInfo userInfo;
    /**
     * Holds -1 only until onCreate runs. After that it is either the argument uid or the current
     * login uid, and onLoginSucceed may replace it with the new login uid.
     */
    private long userId = -1L;
    /**
     * 2 means no uid argument, so the current user is shown; 1 means the argument uid equals the
     * current user; 0 means another user. Most own-page checks test for a value above zero.
     */
    int loginUserType = 0;
    private String nickName;
    private IShenquCore shenquCore;
    /**
     * Three medal slots that loadMedalIcon fills lazily. Index 0 to 2 are valid; any other index
     * throws ArrayIndexOutOfBoundsException.
     */
    private RecycleImageView[] medalViews = new RecycleImageView[3];
    /**
     * Reserved bottom height handed to viewPager.setReservedHeight in initTabs.
     */
    private int showBottom = 0;
    /**
     * Keyed by pager position. instantiateItem fills it and onDestroy clears it.
     */
    private SparseArray<ScrollablePersonPageListener> scrollListeners = new SparseArray<>();
    /**
     * Built in onCreate, before initTabs reads it. The count callbacks rewrite its entries in
     * place and then push a copy into the adapter.
     */
    private List<String> tabTitles;
    /**
     * Latest page fragments made by createPage, null until the pager builds those pages.
     * onLoginSucceed pushes the new uid or a reload into them.
     */
    private AnchorWorksFragment anchorWorksFragment;
    private FavoriteVideoFragment favoriteVideoFragment;

    /**
     * Every use checks for null first. It receives the pause, hide, visibility, resume and destroy
     * calls of this fragment.
     */
    AbsRechargeTaskProgressController rechargeTaskController;

    CavalierInfo cavalierInfo;
    private final String logTag = "MeFragment";

    /**
     * Disposables from subscribeEvents. unsubscribeEvents disposes and clears them in onDestroy.
     */
    List<Disposable> eventDisposables = new ArrayList<>();
    /**
     * setDotVisibility uses INVISIBLE rather than GONE, so the dot keeps its layout space while
     * hidden.
     */
    View dotView;

    // 真爱入口：已登录打开真爱个人中心网页，否则弹出登录框
    private View.OnClickListener trueLoveEntryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Own page (type 1 or 2): the URL is built from the channel core's client id, the
            // current top and sub channel ids, and the viewed uid.
            if (loginUserType > 0) {
                String url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.true_love_person_center_web,
                        CoreManager.getChannelLinkCore().getClientId(), CoreManager.getChannelLinkCore().getChannelInfo().topSid,
                        CoreManager.getChannelLinkCore().getChannelInfo().subSid, getUserId());
                // If NavigationUtilApi is not registered, the click builds the URL but opens
                // nothing.
                if (CoreApiManager.getInstance().getApi(NavigationUtilApi.class) != null) {
                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class)
                            .toJSSupportedWebView(getActivity(), url);
                }
            } else if (CoreApiManager.getInstance() != null
                    && CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                // On another user's page (type 0) this login prompt appears even when an account
                // is signed in, because only loginUserType is tested.
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class)
                        .showLoginDialogWithText(getActivity(), "请先登录");
            }
        }
    };


    /**
     * Without arguments, onCreate falls back to the current login uid and sets loginUserType to 2.
     */
    public static MeFragment newInstance() {
        return new MeFragment();
    }

    /**
     * A uid of zero or less behaves like newInstance. A uid equal to the current user gives type
     * 1, and any other uid gives type 0. showBottom becomes the pager's reserved height.
     */
    public static MeFragment newInstanceWithUid(long uid, int showBottom) {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putInt(SHOW_BOTTOM_KEY, showBottom);
        MeFragment fragment = new MeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Order matters here: the arguments are read and classified before subscribing, sampling
     * starts and is finished in onResume, and tabTitles must exist before onCreateView because
     * initTabs reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shenquCore = CoreManager.getCore(IShenquCore.class);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getLong returns 0 when "uid" is absent, and 0 falls into the zero-or-less branch
            // below.
            userId = bundle.getLong("uid");
            showBottom = bundle.getInt(SHOW_BOTTOM_KEY, 0);
        }

        // Example: an argument uid of 0 gives userId = current login uid and type 2; uid 42 while
        // logged in as 42 gives type 1; uid 42 while logged in as 7 gives type 0.
        if (userId <= 0) {
            userId = LoginUtil.getCurrentUserId();
            loginUserType = 2;
        } else if (userId == LoginUtil.getCurrentUserId()) {
            loginUserType = 1;
        } else {
            loginUserType = 0;
        }

        subscribeEvents();

        // Starts the page-load cost measurement; onResume finishes it, so the span runs from
        // creation to resume.
        StatisticManager.getInstance().getSampling(ProfileCenterPageLoadCostSampling.class)
                .startSampling();
        if (!Logger.isLogLevelAboveDebug()) {
            Logger.debug(logTag, "user center page load count begin");
        }

        // 获取用户信息
        CoreManager.getCore(IProfileCore.class).requestPersonalSwitch(UriProvider.PROFILE_URL);

        // The wallet flag is read for every viewer. The medal flag is read only on the own page
        // and otherwise stays false, so bindDot never shows the medal dot for another user.
        walletEnabled = PreferenceManager.getInstance().getBoolean(SHOW_WALLET_KEY, true);
        if (loginUserType > 0) {
            medalEnabled = PreferenceManager.getInstance().getBoolean(userId + SHOW_MEDAL_KEY, false);
        }

        tabTitles = new ArrayList<>();
        tabTitles.add("作品");
        // Compares with the login uid directly, so types 1 and 2 get the second tab and the pager
        // has either one or two pages.
        if (userId == LoginUtil.getCurrentUserId()) {
            tabTitles.add("喜欢");
        }
    }

    /**
     * Only userId changes. loginUserType and tabTitles keep the values onCreate derived, so
     * calling this after onCreate leaves them tied to the earlier id.
     */
    public void setUserId(long userId) {
        if (userId == -1) {
            this.userId = LoginUtil.getCurrentUserId();
        } else {
            this.userId = userId;
        }
    }

    /**
     * Any inflation failure, including OutOfMemoryError, is logged and null is returned. On
     * success, a valid account shows the info layout, an invalid account on the own page shows the
     * login layout, and an invalid account on another user's page still shows the info layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = null;
        try {
            // Inflated with a null parent, so the root view's layout params are not resolved
            // against container.
            view = inflater.inflate(R.layout.fragment_me, null);
        } catch (InflateException e) {
            Logger.errorWithThrowable(logTag, "onCreateView", e);
            return view;
        } catch (OutOfMemoryError e) {
            Logger.errorWithThrowable(logTag, "onCreateView", e);
            return view;
        } catch (Exception e) {
            Logger.errorWithThrowable(logTag, "onCreateView", e);
            return view;
        }
        // initViews assigns loginLayout and userInfoLayout, so it must run before the visibility
        // switch below.
        initViews(view);
        if (LoginUtil.isAccountValid()) {
            userInfoLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        } else if (loginUserType > 0) {
            loginLayout.setVisibility(View.VISIBLE);
            userInfoLayout.setVisibility(View.GONE);
        } else {
            userInfoLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * A null view makes the fragment remove itself through the activity's support fragment
     * manager. commitAllowingStateLoss does not throw after the state has been saved. The coupon
     * query runs in either case.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (view == null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        queryCouponRedPoint();
    }


    /**
     * On success, the "100*100" entry of the returned map becomes the avatar, with the default
     * portrait as the placeholder. The local file at portraitPath is deleted after both success
     * and error.
     */
    @CoreEvent(value = IUserClient.class)
    public void onUploadPortrait(String portraitPath, Map<String, String> imageIconUrlMap, RequestError requestError) {
        if (requestError != null) {
            if (!Logger.isLogLevelAboveDebug() && !Logger.isLogLevelAboveDebug()) {
                Logger.debug(logTag, "on onUploadPortrait error =" + requestError);
            }
        } else {
            if (!Logger.isLogLevelAboveDebug() && !Logger.isLogLevelAboveDebug()) {
                Logger.debug(logTag, "on onUploadPortrait response icons =" + imageIconUrlMap);
            }
            FaceHelper.loadFaceImage(imageIconUrlMap.get("100*100"), -1, FaceHelperFactory.FaceType.FriendFace, userLogo, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
        }
        //删除文件
        BitmapFileUtils.delete(portraitPath);
    }

    /**
     * -1 until the first onCouponRedPointChange call. bindDot shows the profit dot when this
     * equals 1.
     */
    int couponRedPoint = -1;

    /**
     * Stores the new value only when it differs from the stored one. The grid is not redrawn here,
     * so the dot follows the value the next time bindDot runs.
     */
    @CoreEvent(value = ICouponRedPointClient.class)
    public void onCouponRedPointChange(int redPoint) {
        if (!Logger.isLogLevelAboveDebug()) {
            Logger.debug(logTag, "onCouponRedPointChange : " + redPoint);
        }

        if (couponRedPoint != redPoint) {
            if ((couponRedPoint + redPoint) != -1) {
            }
            couponRedPoint = redPoint;
        }
    }

    /**
     * Counts become "0", the avatar becomes the default portrait, and name and id are emptied. The
     * signature text and the gender drawable are left as they were.
     */
    private void clearUserInfo() {
        concernCountTv.setText(String.valueOf(0));
        fansCountTv.setText(String.valueOf(0));
        userLogo.setImageResource(com.ixnofen.R.drawable.default_portrait);
        userNameTv.setText("");
        idValueTv.setText("");
    }

    private void queryDatas() {
        Logger.info(logTag, "queryDatas");
        // The three privilege-dot flags are reset on every query, before any request is made.
        tequanRedDotPending = false;
        tequanFlagUnused = false;
        tequanDotVisible = false;
        // Type 0 comes only from a positive argument uid, so this is false only when setUserId
        // later stored an id of zero or less for a type-0 page.
        if (loginUserType > 0 || (loginUserType == 0 && userId > 0)) {
            //查看自己的主页，或者查看其他人主页
            final ISubscribeCore subscribeCore = CoreManager.getCore(ISubscribeCore.class);
            // The answer arrives in onQueryAttentionFriendNumResult, which stores the count and
            // requests the subscribe count again.
            subscribeCore.queryAttentionFriendNum(getUserId());

            // This direct request can be answered before the attention count is stored;
            // onQuerySubscribeNumResult then skips it and relies on the second request.
            CoreFactory.getCore(ISubscribeCore.class).queryBookAnchorCount(userId);
            queryAuthVInfo();

            // Null-checked because the live plugin core may not be present.
            if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                ICoreManagerBase.getCore(ILivePluginCore.class).queryPluginUserInfo(getUserId());
            }

            // Stores userInfo before checking the views. If the view is not built yet or the
            // fragment is detached (getContext() is null), the header is left alone.
            ShenquPersonInfoHandler.newInstance().requestUserInfo(getUserId(), new ShenquPersonInfoHandlerApi.UserInfoListener() {
                @Override
                public void onRetrieve(UserInfo userInfo) {
                    MeFragment.this.userInfo = userInfo;
                    if (userNameTv == null || getContext() == null) {
                        Logger.info(logTag, "onRetrieve mUserNameTv == null return");
                        return;
                    }
                    nickName = userInfo.nickName;
                    // 设置头像
                    FaceHelper.loadFaceImage(userInfo.iconUrl_100_100, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, userLogo, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
                    // 设置用户昵称
                    userNameTv.setText(userInfo.nickName);

                    // reserve1不为空时优先显示
                    if (!StringChecks.isBlank(userInfo.reserve1)) {
                        userNameTv.setText(userInfo.reserve1);
                    }
                    if (!EmptyChecks.isEmptyString(userInfo.description)) {
                        signatureTv.setText(userInfo.description);
                    } else {
                        signatureTv.setText("这家伙很懒,什么都没有留下!");
                    }
                    idValueTv.setText(userInfo.yyId + "");
                    //性别
                    if (userInfo.gender == Gender.Female) {
                        Drawable drawable = getContext().getResources().getDrawable(R.drawable.m_me_gender_f);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        userNameTv.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        Drawable drawable = getContext().getResources().getDrawable(R.drawable.m_me_gender_m);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        userNameTv.setCompoundDrawables(null, null, drawable, null);
                    }
                }
            });
            // userType 1 asks the profile core for a profile; any other type asks the artist core
            // for artist info. Both use info.uid.
            ShenquPersonInfoHandler.newInstance().requestEntUserInfo(getUserId(), new ShenquPersonInfoHandlerApi.EntInfoListener() {
                @Override
                public void onRetrieve(EntUserInfo info) {
                    if (info.userType == 1) {
                        CoreManager.getCore(IProfileCore.class).requestProfile(info.uid);
                    } else {
                        CoreManager.getCore(IArtistCore.class).queryArtistInfo(info.uid);
                    }
                }
            });
        }

        // Per-user preference with default -1; the user id is prepended to the key.
        shortShotState = PreferenceManager.getInstance().getInt(userId + "pref_sketch_save_tpye", -1);

        // A "show" value forces shortShotState to 1. Example: no stored state (-1) and "hide"
        // leave -1, so bindDot shows no short-shot dot; "show" gives 1 and the dot appears.
        String state = PreferenceManager.getInstance().getString(userId + "my_favor_video_red_state", "hide");
        Logger.info(logTag, "[my_favor_video_red_state] state=" + state);
        if (state.equals("show")) {
            shortShotState = 1;
        }

    }

    /**
     * Levels 1 to 7 pick the matching drawable. Any other value, such as 0 or 9, falls back to the
     * level-1 drawable set before the switch.
     */
    private int getMedalDrawableRes(int medalLevel) {
        int res = com.ixnofen.R.drawable.run_medal1_bg;
        switch (medalLevel) {
            case 1:
                res = com.ixnofen.R.drawable.run_medal1_bg;
                break;
            case 2:
                res = com.ixnofen.R.drawable.run_medal2_bg;
                break;
            case 3:
                res = com.ixnofen.R.drawable.run_medal3_bg;
                break;
            case 4:
                res = com.ixnofen.R.drawable.run_medal4_bg;
                break;
            case 5:
                res = com.ixnofen.R.drawable.run_medal5_bg;
                break;
            case 6:
                res = com.ixnofen.R.drawable.run_medal6_bg;
                break;
            case 7:
                res = com.ixnofen.R.drawable.run_medal7_bg;
                break;
        }
        return res;
    }

    /**
     * No uid comparison is made; the info goes straight to updateUserInfo.
     */
    @CoreEvent(value = IUserClient.class)
    public void onImUserInfoChanged(long uid, UserInfo userInfo) {
        updateUserInfo(userInfo);
    }

    /**
     * Null info only logs. Non-null info is stored even before the views exist, and the header is
     * updated only after initViews has assigned userNameTv. The id is written before the reserve1
     * override, and the signature falls back to a fixed text when the description is empty.
     */
    private void updateUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            Logger.info(logTag, "onImUserInfoChanged UserInfo null");
            return;
        } else {
            Logger.info(logTag, "onImUserInfoChanged : " + userInfo.toString());
        }

        MeFragment.this.userInfo = userInfo;

        if (userNameTv != null) {
            nickName = userInfo.nickName;
            // 设置头像
            FaceHelper.loadFaceImage(userInfo.iconUrl_100_100, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, userLogo, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
            // 设置用户昵称
            userNameTv.setText(userInfo.nickName);
            idValueTv.setText(userInfo.yyId + "");

            // reserve1不为空时优先显示
            if (!StringChecks.isBlank(userInfo.reserve1)) {
                userNameTv.setText(userInfo.reserve1);
            }
            //性别
            if (userInfo.gender == Gender.Female) {
                // getContext() is used without a null check, so this path expects the fragment to
                // be attached whenever userNameTv is set.
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.m_me_gender_f);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                userNameTv.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.m_me_gender_m);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                userNameTv.setCompoundDrawables(null, null, drawable, null);
            }
            if (!EmptyChecks.isEmptyString(userInfo.description)) {
                signatureTv.setText(userInfo.description);
            } else {
                signatureTv.setText("这家伙很懒,什么都没有留下!");
            }
        }
    }

    /**
     * Results for a uid other than userId, and null info, are dropped before the header is
     * updated.
     */
    @CoreEvent(value = IUserClient.class)
    public void onRequestDetailUserInfo(long uid, UserInfo userInfo, boolean success, CoreError error) {
        if (!Logger.isLogLevelAboveDebug() && !Logger.isLogLevelAboveDebug()) {
            Logger.debug(this, "onRequestDetailUserInfo userId=" + uid + ",isLocalData=" + success);
        }
        if (userId != uid || userInfo == null) {
            return;
        }

        // 更新UI
        updateUserInfo(userInfo);
    }

    /**
     * The core answers through onCouponRedPointChange; nothing happens when the core is absent.
     */
    public void queryCouponRedPoint() {
        ICouponRedPointCore rps = CoreFactory.getCore(ICouponRedPointCore.class);
        if (rps != null) {
            rps.queryCouponRedPoint();
        }
    }

    /**
     * Only compares sid with userId and logs; no view is changed.
     */
    @CoreEvent(value = IChannelHeartBaseClient.class)
    public void onQueryUserInfoSucceed(long sid, int yyid, int tel, int gender, int age, int anchorlevel, int grade) {

        if (getUserId() != sid) {
            return;
        }
        Logger.info(logTag, "onQueryUserInfoSucceed");
    }


    /**
     * A momtId of 0 makes the moment core's live id this page's userId.
     */
    @CoreEvent(value = IMomentClient.class)
    public void onDeleteMomentRsp(long momtId) {
        if (momtId == 0) {
            CoreManager.getCore(IMomentCore.class).setLiveId(userId);
        }
    }

    /**
     * Only requested with a valid account and a positive userId; null is passed as the second
     * argument.
     */
    private void queryAuthVInfo() {
        if (LoginUtil.isAccountValid() && userId > 0) {
            CoreFactory.getCore(IAuthVCore.class).queryAuthV(userId, null);
        }
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initViews(View view) {
        // Title bar by type: type 2 gets the right view, a white background and no bottom line;
        // type 0 gets only a back button; type 1 gets both a back button and the right view. The
        // back buttons cast getContext() to Activity and finish it.
        titleBar = (SimpleTitleBar) view.findViewById(R.id.meTitleBar);
        addCareTv = (YYTextView) view.findViewById(R.id.add_care_tv);
        //查看自己主页
        if (loginUserType == 2) {
            View rightView = getActivity().getLayoutInflater().inflate(R.layout.layout_me_title_right, null);
            titleBar.setRightView(rightView);
            // The right view's clicks go to onClick, which acts on the clicked view's id.
            rightView.setOnClickListener(this);
            titleBar.setBottomLineVisibility(false);
            titleBar.setBg(com.ixnofen.R.color.white);
        } else if (loginUserType == 0) {      //查看其他人主页
            titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) getContext()).finish();
                }
            });
        } else if (loginUserType == 1) {  //通过uid查看自己的主页
            titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) getContext()).finish();
                }
            });
            View rightView = getActivity().getLayoutInflater().inflate(R.layout.layout_me_title_right, null);
            titleBar.setRightView(rightView);
            rightView.setOnClickListener(this);
        }
        signatureTv = (TextView) view.findViewById(R.id.signature);

        //关注布局
        carePart = (YYRelativeLayout) view.findViewById(R.id.carePart);
        editIcon = (RecycleImageView) view.findViewById(R.id.ico_me_edit);
        // Compared with the login uid rather than loginUserType: the own page hides the follow
        // block and shows the edit icon.
        if (userId == LoginUtil.getCurrentUserId()) {
            carePart.setVisibility(View.GONE);
            editIcon.setVisibility(View.VISIBLE);
        } else {
            carePart.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.GONE);
        }

        loginLayout = view.findViewById(R.id.login_layout);
        View loginButton = loginLayout.findViewById(R.id.me_login_tv);
        loginButton.setOnClickListener(this);

        userInfoLayout = view.findViewById(R.id.userInfo_layout);
        View userInfoBlock1 = userInfoLayout.findViewById(R.id.userInfoBlock1);
        View concernPart = userInfoLayout.findViewById(R.id.concernPart);
        View fansPart = userInfoLayout.findViewById(R.id.fansPart);

        concernPart.setOnClickListener(this);
        fansPart.setOnClickListener(this);

        // Only the own page can open profile editing from this block; for others it is disabled
        // and not clickable.
        if (loginUserType > 0) {    //查看自己的主页
            userInfoBlock1.setOnClickListener(this);
        } else {    //查看其他人主页
            userInfoBlock1.setEnabled(false);
            userInfoBlock1.setClickable(false);
        }


        /* ui widget */
        userNameTv = (TextView) userInfoLayout.findViewById(R.id.userNameTv);
        userLogo = (RecycleImageView) userInfoLayout.findViewById(R.id.userLogo);
        concernCountTv = (TextView) userInfoLayout.findViewById(R.id.concernCountTv);
        fansCountTv = (TextView) userInfoLayout.findViewById(R.id.fansCountTv);
        idValueTv = (TextView) userInfoLayout.findViewById(R.id.idValueTv);
        // Name clicks share the onClick case of userInfoBlock1.
        userNameTv.setOnClickListener(this);

        // scrollView is assigned before initTabs, so the pages createPage builds later receive a
        // non-null scroll view.
        scrollView = (NewCustomScrollView) view.findViewById(R.id.me_srcollView);
        scrollContainer = view.findViewById(R.id.me_scrollview_container);

        initTabs(view);
    }


    /**
     * Ignored until dotView is assigned.
     */
    private void setDotVisibility(boolean visible) {
        if (dotView != null) {
            dotView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Both streams are observed on the main thread, and their disposables are kept so
     * unsubscribeEvents can end them in onDestroy.
     */
    private void subscribeEvents() {
        Disposable mD = EventBus.getDefault().observe(ImLogoutEventArgs.class, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ImLogoutEventArgs>() {
                    @Override
                    public void accept(@NonNull ImLogoutEventArgs event) throws Exception {
                        onImLogout(event);
                    }

                    public void onImLogout(@NonNull ImLogoutEventArgs event) throws Exception {
                    }

                });
        eventDisposables.add(mD);

        mD = EventBus.getDefault().observe(NewUnreadMsgEntranceCountEventArgs.class, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewUnreadMsgEntranceCountEventArgs>() {
                    @Override
                    public void accept(@NonNull NewUnreadMsgEntranceCountEventArgs event) throws Exception {
                        onUnreadMsgEntrance(event);
                    }

                    public void onUnreadMsgEntrance(@NonNull NewUnreadMsgEntranceCountEventArgs event) throws Exception {

                    }
                });

        eventDisposables.add(mD);
    }

    /**
     * Disposes only live entries and then clears the list, so a second call does nothing.
     */
    private void unsubscribeEvents() {
        if (eventDisposables != null) {
            for (Disposable mD : eventDisposables) {
                if (mD != null && !mD.isDisposed()) {
                    mD.dispose();
                }
            }
            eventDisposables.clear();
        }
    }

    /**
     * Icons are 20 dp. Slot 0 gets 5 dp on both sides, slot 1 gets 5 dp on the right, and slot 2
     * gets 1 dp on the right. A slot's view is created once and reused, and the image loader shows
     * the default medal bitmap until jsonLoc loads.
     */
    private void loadMedalIcon(int medalIdx, String jsonLoc) {
        final int size = DisplayUtils.getInstance().dpToPx(20);   //勋章大小
        final int margin = DisplayUtils.getInstance().dpToPx(1);  //勋章间距
        if (medalViews[medalIdx] == null) {
            medalViews[medalIdx] = new RecycleImageView(getContext());
        }
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(size, size);
        if (medalIdx == 0) {
            llp.rightMargin = DisplayUtils.getInstance().dpToPx(5);
            llp.leftMargin = DisplayUtils.getInstance().dpToPx(5);
        } else if (medalIdx == 1) {
            llp.rightMargin = DisplayUtils.getInstance().dpToPx(5);
        } else if (medalIdx == 2) {
            llp.rightMargin = margin;
        }
        ImageLoader.displayImage(jsonLoc, medalViews[medalIdx], ImageOptions.defaultOptions(), R.drawable.xunzhang_default_bitmap);
    }

    /**
     * Asks the true-love core about userId when that core exists; only logging happens otherwise.
     */
    private void queryTrueLoveAnchor() {

        Logger.info(logTag, "onThisVisible login");

        ITrueLoveCore trueLoveCore = CoreManager.getCore(ITrueLoveCore.class);
        if (trueLoveCore != null) {
            trueLoveCore.queryTrueLoveAnchor(userId);
        }

        Logger.info(logTag, "queryAllTloveAnchor");
    }


    /**
     * The adapter's titles are set before tabStrip.setViewPager, so the strip builds its tabs from
     * the final titles. notifyDataSetChanged then updates the page count from the one or two
     * titles, and the pager starts on page 0.
     */
    public void initTabs(View view) {
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs_smallvideo);
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setTextSize(DensityUtils.sp2px(getContext(), 14));
        tabStrip.setTabBackground(com.ixnofen.R.drawable.nav_white_bg);
        tabStrip.setUseFadeEffect(true);
        tabStrip.setUseFadeEffect(true);
        tabStrip.setShouldExpand(true);
        tabStrip.setZoomMax(0.15F);

        viewPager = (ScrollerViewPage) view.findViewById(R.id.sp_smallvideo);
        // Pages are added through this fragment's child manager, not the activity's support
        // fragment manager.
        pagerAdapter = new SmallVideoSubPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.setTitles(tabTitles);
        tabStrip.setViewPager(viewPager);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        // showBottom from the arguments, 0 by default.
        viewPager.setReservedHeight(showBottom);
        hideStatus();
    }

    /**
     * Titles come from each tab id's string resource, and the order is kept. Tabs whose
     * getFragment() is null are dropped; example: three ids with one null fragment give two infos.
     */
    private List<FragmentTabInfo> buildTabInfos(Context context, ITabId[] tabIdArr) {

        List<FragmentTabInfo> tmpInfoList = new ArrayList<FragmentTabInfo>();

        int len = tabIdArr.length;
        for (int i = 0; i < len; i++) {
            FragmentTabInfo tabInfo = new FragmentTabInfo();
            tabInfo.setTitle(context.getString(tabIdArr[i].getFragmentNameId()));
            tabInfo.setTabId(tabIdArr[i]);
            if (tabIdArr[i].getFragment() != null) {
                tmpInfoList.add(tabInfo);
            }
        }
        return tmpInfoList;
    }


    /**
     * False if either list is null or the sizes differ. Otherwise each old tab id is searched in
     * the new list by reference (==), and the method returns false as soon as one is missing.
     * Order does not matter, and only membership is checked, so [A, A] against [A, B] returns
     * true.
     */
    private boolean isTabListSame(List<FragmentTabInfo> oldInfoList, List<FragmentTabInfo> infoList) {
        if (oldInfoList == null || infoList == null || oldInfoList.size() != infoList.size()) {
            return false;
        }

        boolean rv = true;
        int oldLen = oldInfoList.size();
        int newLen = infoList.size();

        for (int i = 0; i < oldLen; i++) {
            // rv holds whether the previous old tab was found; a miss ends the method at the next
            // outer step or at the final return.
            if (rv == true) {
                for (int j = 0; j < newLen; j++) {
                    if (oldInfoList.get(i).getTabId() == infoList.get(j).getTabId()) {
                        rv = true;
                        break;
                    } else {
                        rv = false;
                    }
                }
            } else {
                return rv;
            }
        }
        return rv;
    }

    /**
     * Only types 1 and 2 react. userId becomes the new login uid while loginUserType and tabTitles
     * stay unchanged. The medal flag is read with default true, unlike onCreate's false. The views
     * are null-checked because this can arrive before the view is built.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long yyuid) {
        Logger.info(logTag, "onLoginSucceed userId=" + yyuid + " ,isLoginUser= " + loginUserType);
        //登录用户非本身则不需要更新任何信息
        if (loginUserType > 0) {
            userId = yyuid;
            if (userInfoLayout != null) {
                userInfoLayout.setVisibility(View.VISIBLE);
            }

            if (loginLayout != null) {
                loginLayout.setVisibility(View.GONE);
            }

            medalEnabled = PreferenceManager.getInstance().getBoolean(yyuid + SHOW_MEDAL_KEY, true);

            // Refetches the header with the new userId before the existing pages are pointed at
            // it.
            queryDatas();

            if (anchorWorksFragment != null) {
                anchorWorksFragment.setAnchorUid(yyuid);
                Logger.info(logTag, "onLoginSucceed anchorWorksFragment setUId");
            }
            if (favoriteVideoFragment != null) {
                favoriteVideoFragment.reload();
                Logger.info(logTag, "onLoginSucceed favoriteVideoFragment initData");
            }

        }

    }

    /**
     * 用户注销回调
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLogout() {
        //登录用户非本身则不需要更新任何信息
        if (loginUserType > 0) {
            // 取消设置主播通知。
            CoreManager.getCore(IMomentCore.class).setLiveNotify(false);
            // These calls and clearUserInfo expect initViews to have run; without views they throw
            // NullPointerException.
            userInfoLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            clearUserInfo();
            clearLoginState();
        }
    }

    /**
     * Only these three states hide the dot; other states leave it as it is.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLoginStateChange(LoginStateType state) {
        if (state == LoginStateType.NotLogin || state == LoginStateType.Disconnect || state == LoginStateType.Failed) {
            Logger.info(logTag, "ytab--LoginStateChange state: " + state.name());
            setDotVisibility(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (rechargeTaskController != null) {
            rechargeTaskController.onPauseTask();
        }
    }

    /**
     * The scroll position is first set to the absolute height difference; example: a 1800 px
     * scroll view over a 2400 px container gives setScrollY(600). When the page is shown, the data
     * is queried again and the view jumps to the top; when it is hidden, the controller gets
     * onHide. onVisibilityChanged and the plugin command follow.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (scrollView != null && scrollContainer != null) {
            int scroY = scrollView.getHeight() - scrollContainer.getHeight();
            scrollView.setScrollY(Math.abs(scroY));
        }
        if (!hidden) {
            queryDatas();
            if (scrollView != null) {
                scrollView.fullScroll(View.FOCUS_UP);
            }
        } else {
            if (rechargeTaskController != null) {
                rechargeTaskController.onHide();
            }
        }
        if (rechargeTaskController != null) {
            rechargeTaskController.onVisibilityChanged(hidden);
        }

        if (!hidden) {
            if (ICoreManagerBase.getCore(ILivePluginProxy.class) != null) {
                ICoreManagerBase.getCore(ILivePluginProxy.class).sendCommand("cmdNotifyCRUserNobleTypeInfo");
            }
        }
    }

    /**
     * The data is queried only when not hidden, since onHiddenChanged covers the hidden-to-shown
     * case. The load sampling started in onCreate ends here. On the own page, three plugin
     * commands are sent, and the medal-wall query carries userId.
     */
    @Override
    public void onResume() {
        super.onResume();
        pendingRefresh = false;
        if (!isHidden()) {
            queryDatas();
        }
        if (rechargeTaskController != null) {
            rechargeTaskController.onResumeTask(isHidden());
        }

        StatisticManager.getInstance().getSampling(ProfileCenterPageLoadCostSampling.class)
                .finishSampling();
        if (!Logger.isLogLevelAboveDebug()) {
            Logger.debug(logTag, "user center page load count end");
        }

        if (loginUserType > 0) {
            if (ICoreManagerBase.getCore(ILivePluginProxy.class) != null) {
                ICoreManagerBase.getCore(ILivePluginProxy.class).sendCommand("cmdNotifyCRUserNobleTypeInfo");
                // 勋章墙信息查询
                ICoreManagerBase.getCore(ILivePluginProxy.class).sendCommand("cmdQueryMedalWallInfo", userId);
                // 查询我的页面红点
                ICoreManagerBase.getCore(ILivePluginProxy.class).sendCommand("cmdQueryCURedDotState");
            }
        }
    }

    /**
     * Dispatch is by view id; unknown ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_login_tv:
                NavigationUtils.toLoginWithFlags(getContext(), true, false);
                break;

            case R.id.userInfoBlock1:
            case R.id.userNameTv:
                //编辑资料页面
                if (userId == LoginUtil.getCurrentUserId()) {
                    EditProfileActivity.start(getActivity(), userId);
                }
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(userId, "50207", "0001");
                break;
            case R.id.fansPart:
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(userId, "0403", "0002");
                FansActivity.start(getActivity(), getUserId());
                break;
            case R.id.concernPart:
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(userId, "0403", "0003");
                UserCareActivity.start(getActivity(), getUserId());
                break;
            case R.id.me_setting:
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(userId, "0403", "0014");
                SettingActivity.start(getActivity());
                break;
            default:
                break;
        }
    }


    /**
     * position indexes gridItems directly, and the item's icon resource doubles as its identity.
     * Padding items (iconRes 0) fall through to default.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final GridItem gridItem = gridItems.get(position);
        final int itemIconRes = gridItem.iconRes;

        switch (itemIconRes) {
            case R.drawable.personalcenter_ico_run:
                // Type 0 is sent to login even when an account is signed in, because only
                // loginUserType is tested.
                if (loginUserType == 0) {
                    NavigationUtils.toLoginWithFlags(getActivity(), true, false);
                } else {
                    boolean isRN = false;
                    // The preference switch counts only on API 16 and up. A non-empty rnConfig
                    // with "rn_switch" overrides it.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        isRN = PreferenceManager.getInstance().getBoolean("paosao_rn_switch", false);
                    }
                    int is_teammate = 0;
                    long tid = 0;
                    if (CoreApiManager.getInstance().getApi(PaoSaoApi.class) != null) {
                        Map<String, Object> rnConfig = CoreApiManager.getInstance().getApi(PaoSaoApi.class).getRnConfig();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && !EmptyChecks.isEmptyMap(rnConfig) && rnConfig.containsKey("rn_switch")) {
                            // The casts expect Boolean, Long and Integer values in the map; other
                            // boxed types throw ClassCastException.
                            isRN = (boolean) rnConfig.get("rn_switch");
                        }
                        if (rnConfig.containsKey("t_id")) {
                            tid = (long) rnConfig.get("t_id");
                        }
                        if (rnConfig.containsKey("is_teammate")) {
                            is_teammate = (int) rnConfig.get("is_teammate");
                        }
                    } else {
                        Logger.error("paosao", "pao sao api is null");
                    }
                    Property property = new Property();
                    // The team id is attached only when is_teammate is 1 and tid is positive.
                    if (is_teammate == 1 && tid > 0) {
                        property.putString("key1", String.valueOf(tid));
                    }
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(userId, "51715", "0003", property);
                    // The flag chooses between an in-app route and a web page.
                    if (isRN) {
                        NavigationUtils.openRestUrl(getActivity(), "garvato://Plugin/PushReactNative?id=122&module=index");
                    } else {
                        NavigationUtils.toWebPage(getActivity(), LinkUriProvider.RN_URL);
                    }
                }
                break;

            // 我的收益
            case R.drawable.me_profit:
                if (loginUserType > 0) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(userId, "50201", "0009");
                    // The current time in milliseconds is appended as nowTime, so each open
                    // requests a distinct URL.
                    long nowTime = System.currentTimeMillis();
                    NavigationUtils.toWebViewWithTitle(getActivity(), "https://web.example/group_product/myWallet/index.html?nowTime=" + nowTime, "我的钱包");
                } else {
                    NavigationUtils.toLoginWithFlags(getActivity(), true, false);
                }
                break;

            case R.drawable.me_medal:
                if (loginUserType > 0) {
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(userId, "50201", "0010");
                    // Appends the viewed userId as the uid query parameter.
                    StringBuilder url = new StringBuilder("https://web.example/wall-for-medal/index.html");
                    url.append("?").append("uid=").append(userId);
                    NavigationUtils.toWebPage(getActivity(), url.toString());
                } else {
                    NavigationUtils.toLoginWithFlags(getActivity(), true, false);
                }
                break;

            case com.ixnofen.R.drawable.me_bugreport:
                NavigationUtils.toBugReport(getActivity(), true);
                break;

            // The record page opens in mode 0 with a valid account and mode 2 without one, and the
            // same event is reported either way.
            case R.drawable.me_channel:
                if (LoginUtil.isAccountValid()) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(userId, "0403", "0009");
                    NavigationUtils.toRecordPage(this.getActivity(), getUserId(), 0);
                } else {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(userId, "0403", "0009");
                    NavigationUtils.toRecordPage(this.getActivity(), getUserId(), 2);
                }
                break;

            case R.drawable.me_feedback:
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(userId, "50201", "0003");
                NavigationUtils.toCustomerService(getActivity(), null);
                break;
            case R.drawable.me_duanpai:
                //在此前判断用户是否有登陆
                if (LoginUtil.isAccountValid()) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(userId, "0403", "0005");
                    NavigationUtils.toProductionList(getContext(), getUserId());
                } else {
                    NavigationUtils.toLoginWithFlags(getActivity(), true, false);
                }
                break;
            case R.drawable.me_gallery:
                if (LoginUtil.isAccountValid()) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(userId, "0403", "0008");
                    NavigationUtils.toUserGallery(this.getActivity(), getUserId(), false);
                } else {
                    NavigationUtils.toLoginWithFlags(getActivity(), true, false);
                }
                break;
            case R.drawable.me_shenqu:
                if (LoginUtil.isAccountValid()) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(userId, "0403", "0010");
                    NavigationUtils.toMyShenquInfo(this.getActivity(), getUserId());
                } else {
                    NavigationUtils.toLoginWithFlags(getActivity(), true, false);
                }
                break;
            case R.drawable.me_tequan:
                // The pending flag is cleared and the true-love state reset before the login
                // check, so both happen even when the user is sent to login.
                tequanRedDotPending = false;
                ITrueLoveCore trueLoveCore = CoreManager.getCore(ITrueLoveCore.class);
                if (trueLoveCore != null) {
                    trueLoveCore.resetTrueLoveState();
                }
                if (loginUserType > 0) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(userId, "0403", "0011");
                    openNobleWeb(1);
                    // One extra event is reported when the noble level is above zero. Otherwise
                    // another is reported when the user has no true-love entry, and in every other
                    // case none is reported.
                    if (EntIdentity.currentIdentity != null && EntIdentity.currentIdentity.nobleLevel > 0) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(userId, "1603", "0001");
                    } else if (!TrueLoveInfo.MyTrueLoveInfo.hasTrueLove(new Uint32(userId))) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(userId, "1603", "0002");
                    }
                } else {
                    NavigationUtils.toLoginWithFlags(getActivity(), true, false);
                }
                break;
            // Opens without any login check.
            case R.drawable.me_unicom_wspx:
                NavigationUtils.toUnicomWspx(getActivity());
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(userId, "50201", "0012");
                break;
            case R.drawable.me_live:
                if (LoginUtil.isAccountValid()) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(userId, "0403", "0017");
                    NavigationUtils.toPersonalReplayPath(this.getActivity(), getUserId(), MobileLiveConstant.LIVE_PAGE_TYPE);
                } else {
                    NavigationUtils.toLoginWithFlags(getActivity(), true, false);
                }
                break;
            case R.drawable.me_personal:
                if (loginUserType > 0) {
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(userId, "51401", "0006");
                    // The current time in milliseconds is appended after "?&t=".
                    StringBuffer sb = new StringBuffer(UriProvider.PERSONAL_URL)
                            .append("?&t=" + Calendar.getInstance().getTimeInMillis());
                    NavigationUtils.toWebPage(getActivity(), sb.toString());
                } else {
                    NavigationUtils.toLoginWithFlags(getActivity(), true, false);
                }
                break;
            case R.drawable.me_playground:
                PluginUtil.launchPlugin(getActivity());
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(userId, "50201", "0011");
                break;
            case R.drawable.personalcenter_ico_im:
                if (loginUserType > 0) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(userId, "50201", "0008");
                    NavigationUtils.toMessageCenter(getActivity());
                } else {
                    NavigationUtils.toLoginWithFlags(getActivity(), true, false);
                }
                break;
            case R.drawable.personalcenter_ico_shortshot:
                if (loginUserType > 0) {
                    NavigationUtils.toMeVideo(getActivity(), "from_me");
                } else {
                    NavigationUtils.toLoginWithFlags(getActivity(), true, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dropped unless uid matches userId, result is 0 and count is not negative.
     */
    @CoreEvent(value = IProfileClient.class)
    public void onQueryFansNum(int result, long uid, int count) { //uid为属主id, 粉丝数。
        Logger.info(logTag, "onQueryFansNum");
        if (getUserId() != uid) {
            return;
        }
        if (result != 0 || count < 0) {
            return;
        }
        fansCountTv.setText(formatCount(count));
    }

    //粉丝数据更新接口
    @CoreEvent(value = IArtistClient.class)
    public void onUserFansNumRsp(final int result, final long uid, final int count) {
        Logger.info(logTag, "onUserFansNumRsp result=" + result + ",uid=" + uid + ",count=" + count);
        if (result != 0 || uid != getUserId() || count < 0) {
            return;
        }
        fansCountTv.setText(formatCount(count));
    }


    private long getUserId() {
        return userId;
    }

    /**
     * Reset by queryDatas; bindDot reads tequanDotVisible for the privilege item.
     */
    boolean tequanRedDotPending = false;
    boolean tequanFlagUnused = false;
    boolean tequanDotVisible = false;

    /**
     * With a valid account, type 1 opens the profile entry. Type 0 opens open_noble when the
     * identity is known with level 0 or isNobleUser() is true, and channelNobleRecharge otherwise.
     * Any other type leaves url empty and still opens it. Without a valid account the user is sent
     * to login.
     */
    private void openNobleWeb(int type) {
        if (LoginUtil.isAccountValid()) {
            String url = "";
            if (type == 1) {
                url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.profile, CoreManager.getChannelLinkCore().getClientId(), CoreManager
                        .getChannelLinkCore().getChannelInfo().topSid,
                        CoreManager.getChannelLinkCore().getChannelInfo().subSid, getUserId());
            } else if (type == 0) {
                if ((EntIdentity.currentIdentity != null && EntIdentity.currentIdentity.nobleLevel == 0)
                        || EntIdentity.isNobleUser()) {
                    url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.open_noble,
                            CoreManager.getChannelLinkCore().getClientId(), CoreManager.getChannelLinkCore().getChannelInfo().topSid,
                            CoreManager.getChannelLinkCore().getChannelInfo().subSid, getUserId());
                } else {
                    url = EntIdentity.buildWebUrl(EntIdentity.WebEntry.channelNobleRecharge, CoreManager.getChannelLinkCore().getClientId(),
                            CoreManager.getChannelLinkCore().getChannelInfo().topSid,
                            CoreManager.getChannelLinkCore().getChannelInfo().subSid, getUserId());
                }
            }
            if (!Logger.isLogLevelAboveDebug()) {
                Logger.debug(logTag, "kaitongguizu url=" + url);
            }
            NavigationUtils.toWebViewWithTitle(getActivity(), url, "我的特权");
            // A click statistic is sent after navigating.
            ICoreManagerBase.getCore(ILivePluginCore.class).sendClickStat("click_type_me", true);
        } else {
            NavigationUtils.toLoginWithFlags(getActivity(), true, false);
        }
    }

    boolean posonalItemEnabled = false;
    boolean gameItemEnabled = false;
    boolean walletEnabled = false;
    boolean medalEnabled = false;
    private List<GridItem> gridItems = new ArrayList<>();
    private long lastUpdateTime = 0;
    private long lastQueryTime = 0;
    private boolean pendingRefresh = false;

    /**
     * -1 means no dot; 0 or 1 makes bindDot show the short-shot dot.
     */
    private int shortShotState = -1;


    /**
     * Only the free-data item is gated, and it needs the core present, enabled and available.
     * Every other item is available.
     */
    private boolean isItemAvailable(int resId) {
        if (resId == R.drawable.me_unicom_wspx) {
            IFreeDataServiceCore core = CoreManager.getCore(IFreeDataServiceCore.class);

            return core != null && core.isEnabled() && core.isAvailable();
        }
        return true;
    }


    /**
     * Pads with blank items (iconRes 0, no title) to a multiple of three. Example: 7 items leave 7
     * % 3 = 1, so 2 are added for 9; 9 items get none.
     */
    private void padGridItems() {
        int padded = 0;
        if (gridItems.size() % 3 != 0) {
            padded = 3 - gridItems.size() % 3;
        }
        for (int i = 0; i < padded; i++) {
            gridItems.add(new GridItem());
        }
    }

    /**
     * Counts under 10000 are shown as plain digits. Larger counts are divided by 10000 and rounded
     * to one decimal: 12345 gives 1.2345, round(12.345) = 12, so "1.2万". 99999 gives round(99.999)
     * = 100, so "10.0万". Negative counts stay plain.
     */
    private String formatCount(long count) {
        String str = "" + count;
        double wan = count / 10000d;
        if (wan >= 1.0) {
            float count1 = (float) Math.round(10 * wan) / 10;
            str = count1 + "万";
        }
        return str;
    }


    /**
     * The stored map holds only today's date, so earlier entries are replaced on each call.
     */
    public static void markRedDotClicked() {
        Map<String, Boolean> map = new HashMap<>();
        map.put(DateFormatUtil.getFormat("yyyy-MM-dd").format(new Date()), true);
        PreferenceManager.getInstance().putString(RED_DOT_NOTICE_KEY, JsonHelper.toJson(map));
    }

    /**
     * Returns true only if the stored JSON has today's date mapped to true. A missing or empty
     * value returns false, and so do yesterday's entry and malformed JSON (logged). optBoolean
     * turns non-boolean values into false.
     */
    public static boolean isRedDotClicked() {
        String responseStr = PreferenceManager.getInstance().getString(RED_DOT_NOTICE_KEY);
        Logger.info("MeFragment", "isClickMeRedDot : " + responseStr);

        if (!StringChecks.isEmpty(responseStr)) {
            try {
                JSONObject jsonObject = new JSONObject(responseStr);
                Map<String, Boolean> map = new HashMap<>();

                if (jsonObject != null) {
                    Iterator<String> iterator = jsonObject.keys();

                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        boolean value = jsonObject.optBoolean(key);
                        map.put(key, value);
                    }
                }

                if (map != null) {
                    Boolean isNeedRedDot = map.get(DateFormatUtil.getFormat("yyyy-MM-dd").format(new Date()));
                    if (isNeedRedDot != null && isNeedRedDot) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                Logger.error("MeFragment", e.getMessage());
            }
        }

        return false;
    }

    @CoreEvent(value = INotifyClient.class)
    public void onNotify(NotifyInfo info) throws Exception {
    }

    /**
     * iconRes is both the drawable and the key for onItemClick and bindDot; 0 marks a padding
     * item.
     */
    private class GridItem {
        int iconRes;
        String title;
    }

    private class GridOtherItem extends GridItem {

    }

    /**
     * Unread counts that bindDot reads and setImUnreadCounts writes.
     */
    private class GridImItem extends GridItem {
        int imMsgCount;
        int imDotCount;
    }


    /**
     * Only in the inner-test configuration, the bug-report item is inserted right after the first
     * feedback item. Nothing is added without one. The break stops the loop once the list has
     * grown.
     */
    private void addBugReportItem() {
        if (AppConfig.getInstance().isInnerTest()) {
            for (int i = 0; i < gridItems.size(); i++) {
                final GridItem gridItem = gridItems.get(i);
                if (gridItem != null && gridItem.iconRes == R.drawable.me_feedback) {
                    GridItem item = new GridOtherItem();
                    item.iconRes = com.ixnofen.R.drawable.me_bugreport;
                    item.title = "内测报bug";
                    gridItems.add(i + 1, item);
                    break;
                }
            }
        }
    }

    /**
     * 开关打开时，在金额一栏前添加个人空间入口
     */
    private void addPersonalItem() {
        // 我的个人空间
        posonalItemEnabled = PreferenceManager.getInstance().getBoolean(POSONAL_ITEM_KEY, false);
        // Inserted in front of the first profit item, without a title. Nothing happens if no
        // profit item exists.
        if (posonalItemEnabled) {
            for (int i = 0; i < gridItems.size(); i++) {
                final GridItem gridItem = gridItems.get(i);
                if (gridItem != null && gridItem.iconRes == R.drawable.me_profit) {
                    GridItem item = new GridOtherItem();
                    item.iconRes = R.drawable.me_personal;
                    gridItems.add(i, item);
                    break;
                }
            }
        }
    }

    /**
     * 开关打开时，在反馈一栏前添加游乐场入口
     */
    private void addPlaygroundItem() {
        gameItemEnabled = PreferenceManager.getInstance().getBoolean(GAME_ITEM_KEY, false);
        // Inserted in front of the first feedback item; the loop stops once the list has grown.
        if (gameItemEnabled) {
            for (int i = 0; i < gridItems.size(); i++) {
                final GridItem gridItem = gridItems.get(i);
                if (gridItem != null && gridItem.iconRes == R.drawable.me_feedback) {
                    GridItem item = new GridOtherItem();
                    item.iconRes = R.drawable.me_playground;
                    gridItems.add(i, item);
                    break;
                }
            }
        }
    }

    /**
     * Reads gridItems live, so getCount follows any insertions and padding. getView inflates a
     * fresh view on every call and does not reuse convertView.
     */
    private class GridAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getGridItem(position);
        }

        @Override
        public int getCount() {
            return gridItems.size();
        }

        public GridItem getGridItem(int position) {
            return gridItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridItem item = getGridItem(position);
            View rootView = View.inflate(getContext(), R.layout.fragment_me_grid_itemview, null);
            RecycleImageView logo = (RecycleImageView) rootView.findViewById(R.id.me_item_logo);
            TextView titleTV = (TextView) rootView.findViewById(R.id.me_item_title);
            ImageView dot = (ImageView) rootView.findViewById(R.id.iv_dot);

            // Padding items keep the layout's default icon and title.
            if (item.iconRes > 0) {
                logo.setImageResource(item.iconRes);
                titleTV.setText(item.title);
            }

            TextView dotNumber = (TextView) rootView.findViewById(R.id.chat_dot);
            bindDot(dotNumber, dot, item);

            // 保存主要dot控件引用
            if (item.iconRes == R.drawable.me_profit) {
                profitDotView = dot;
            } else if (item.iconRes == R.drawable.me_medal) {
                medalDotView = dot;
            }
            return rootView;
        }

        ImageView profitDotView;
        ImageView medalDotView;


        /**
         * IM items: a message count shows a number and hides the plain dot; with no messages, a
         * positive dot count shows the plain dot; a total of zero or less hides both. Other items,
         * in priority order: privilege dot flag, short-shot state 0 or 1, profit with wallet flag
         * or coupon red point 1, medal flag; else hidden.
         */
        public void bindDot(TextView dotNumber, ImageView dot, GridItem item) {
            if (item instanceof GridImItem) {
                int imMsgCount = ((GridImItem) item).imMsgCount;
                int imDotCount = ((GridImItem) item).imDotCount;
                if (imMsgCount + imDotCount > 0) {
                    if (imMsgCount > 0) {
                        dot.setVisibility(View.GONE);
                        dotNumber.setVisibility(View.VISIBLE);
                        // Example: 7 uses the small background with 4 dp padding; 42 uses the wide
                        // background with 7 dp; 150 shows "99+" with 7 dp.
                        if (imMsgCount < 10) {
                            dotNumber.setBackgroundResource(com.ixnofen.R.drawable.dian_normal);
                            dotNumber.setText(String.valueOf(imMsgCount));
                            dotNumber.setPadding(DensityUtils.dp2px(getActivity(), 4), 0, DensityUtils.dp2px(getActivity(), 4), 0);
                        } else {
                            if (imMsgCount > 99) {
                                dotNumber.setBackgroundResource(R.drawable.discovery_message_nums);
                                dotNumber.setText("99+");
                                dotNumber.setPadding(DensityUtils.dp2px(getActivity(), 7), 0, DensityUtils.dp2px(getActivity(), 7), 0);
                            } else {
                                dotNumber.setBackgroundResource(R.drawable.discovery_message_nums);
                                dotNumber.setText(String.valueOf(imMsgCount));
                                dotNumber.setPadding(DensityUtils.dp2px(getActivity(), 7), 0, DensityUtils.dp2px(getActivity(), 7), 0);
                            }
                        }
                    } else {
                        if (imDotCount > 0) {
                            dotNumber.setVisibility(View.GONE);
                            dot.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    dotNumber.setVisibility(View.GONE);
                    dot.setVisibility(View.GONE);
                }
            } else {
                if (tequanDotVisible && item.iconRes == R.drawable.me_tequan) {
                    dot.setVisibility(View.VISIBLE);
                } else if ((shortShotState == 1 || shortShotState == 0) && item.iconRes == R.drawable.personalcenter_ico_shortshot) {
                    dot.setVisibility(View.VISIBLE);
                } else {
                    if (item.iconRes == R.drawable.me_profit && (walletEnabled || couponRedPoint == 1)) {
                        dot.setVisibility(View.VISIBLE);
                    } else if (item.iconRes == R.drawable.me_medal && medalEnabled) {
                        dot.setVisibility(View.VISIBLE);
                    } else {
                        dot.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Only the first IM item is updated, and nothing is redrawn here.
     */
    private void setImUnreadCounts(final int msgCount, int imDotCount) {
        for (GridItem item : gridItems) {
            if (item instanceof GridImItem) {
                ((GridImItem) item).imMsgCount = msgCount;
                ((GridImItem) item).imDotCount = imDotCount;
                break;
            }
        }
    }

    /**
     * Both flags are first reloaded from preferences. A non-null personalvedio sets the personal
     * flag by whether it ends in "1"; example: "0_1" gives true, while null keeps the cached
     * value. hallStatus 1 enables the game item. Preferences are written only when a value
     * changes.
     */
    @CoreEvent(value = IProfileClient.class)
    public void onBroadcastPersonalSwitch(String personalvedio, String buluo, int hallStatus) {
        posonalItemEnabled = PreferenceManager.getInstance().getBoolean(POSONAL_ITEM_KEY, false);
        gameItemEnabled = PreferenceManager.getInstance().getBoolean(GAME_ITEM_KEY, false);
        boolean posonalFlag = posonalItemEnabled;
        if (personalvedio != null) {
            posonalFlag = personalvedio.endsWith("1");
        }
        if (posonalItemEnabled != posonalFlag) {
            posonalItemEnabled = posonalFlag;
            PreferenceManager.getInstance().putBoolean(POSONAL_ITEM_KEY, posonalItemEnabled);
        }

        boolean gameFlag = hallStatus == 1 ? true : false;
        if (gameItemEnabled != gameFlag) {
            gameItemEnabled = gameFlag;
            PreferenceManager.getInstance().putBoolean(GAME_ITEM_KEY, gameItemEnabled);
        }
    }


    /**
     * 网络切换回调
     */
    @CoreEvent(value = IConnectivityClient.class)
    public void onConnectivityChange(IConnectivityCore.ConnectivityState oldConnectivityState, IConnectivityCore.ConnectivityState newConnectivityState) {
        if (oldConnectivityState == IConnectivityCore.ConnectivityState.NetworkUnavailable && newConnectivityState != IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            // 当网络断开，再连接后获取一次userInfo
            CoreManager.getCore(IProfileCore.class).requestPersonalSwitch(UriProvider.PROFILE_URL);
        }
    }

    /**
     * Two ids map to drawables; every other id returns 0, which callers must read as no icon.
     */
    private int getNobleIconRes(int resId) {
        int iconRes = 0;
        switch (resId) {
            case 1001:
                iconRes = com.ixnofen.R.drawable.icon_noble_fu_57;
                break;
            case 1002:
                iconRes = com.ixnofen.R.drawable.icon_noble_qi_57;
                break;
        }

        return iconRes;
    }

    /**
     * Disposes subscriptions and clears the scroll listeners before super.onDestroy. The
     * controller teardown and the EventBus unsubscription follow after it.
     */
    @Override
    public void onDestroy() {

        for (Disposable mD : subscriptions) {
            mD.dispose();
        }
        scrollListeners.clear();

        super.onDestroy();

        if (rechargeTaskController != null) {
            rechargeTaskController.onDestroyTask();
        }


        unsubscribeEvents();
    }

    /**
     * Called by onLogout after the views are cleared.
     */
    private void clearLoginState() {
    }

    /**
     * Every entry is disposed in onDestroy.
     */
    private List<Disposable> subscriptions = new ArrayList<>();

    /**
     * Results for other uids are ignored. The attention count is kept as the view's tag, and the
     * subscribe count is requested so onQuerySubscribeNumResult can add the two.
     */
    @CoreEvent(value = IAttentionFriendClient.class)
    public void onQueryAttentionFriendNumResult(long uid, long attentionNum) {
        Logger.info(this, "onQueryAttentionFriendNumResult uid=" + uid + ", count=" + attentionNum);
        if (uid != userId) {
            return;
        }
        // Stored boxed as a Long, which the cast in onQuerySubscribeNumResult unboxes.
        concernCountTv.setTag(attentionNum);
        final ISubscribeCore subscribeCore = CoreManager.getCore(ISubscribeCore.class);
        subscribeCore.queryBookAnchorCount(userId);
    }

    @CoreEvent(value = ISubscribeClient.class)
    public void onQuerySubscribeNumResult(long uid, long subscribeNum) {
        Logger.info(this, "onQuerySubscribeNumResult uid=" + uid + ", count=" + subscribeNum);
        if (uid != userId) {
            return;
        }
        // The attention count travels in the view tag set by onQueryAttentionFriendNumResult,
        // which also issues the query that leads here. A result arriving before that tag is set
        // is skipped, as the later query brings it again. The shown total is attention
        // plus subscriptions, e.g. 12 + 3 shows "15".
        if (concernCountTv.getTag() == null) {
            return;
        }
        long attentionNum = (long) concernCountTv.getTag();
        concernCountTv.setText(attentionNum + subscribeNum + "");
    }

    /**
     * Ignores other uids and dismisses the progress dialog from the follow button. Success updates
     * the button and posts a YES event; failure shows the server message, or a default text when
     * that message is blank. getContext() must be a BaseActivity.
     */
    @CoreEvent(value = ISubscribeClient.class)
    public void onSubscribeResult(long uid, boolean success, String msg) {
        Logger.info("zkw", "onSubscribeResult anchorUid=" + uid + ",success=" + success);
        if (uid != userId) {
            return;
        }
        ((BaseActivity) getContext()).getDialogLinkManager().dismissDialog();
        if (success) {
            toast("关注成功！");
            updateSubscribeButton(true);
            EventBus.getDefault().post(new SubscribeStateEvent(uid, Enums.SUBSCRIBE.YES));
        } else {
            if (!StringChecks.isBlank(msg)) {
                toast(msg);
            } else {
                toast("关注失败！");
            }
        }
    }


    /**
     * 取消订阅结果
     */
    @CoreEvent(value = ISubscribeClient.class)
    public void onUnSubscribeResult(long uid, boolean success) {
        if (userId != uid) {
            return;
        }
        ((BaseActivity) getContext()).getDialogLinkManager().dismissDialog();
        if (success) {
            toast("取消关注成功！");
            EventBus.getDefault().post(new SubscribeStateEvent(uid, Enums.SUBSCRIBE.NOT));
            updateSubscribeButton(false);
        } else {
            toast("取消关注失败！");
        }
    }

    /**
     * Only batches for the login user count. The button reads as followed only when the map has an
     * entry for the viewed userId; example: {42=true} with userId 42 gives "已关注". A missing entry
     * means not followed, and a null value there would fail to unbox.
     */
    @CoreEvent(value = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long uid, Map<Long, Boolean> bookMap) {
        if (uid != LoginUtil.getCurrentUserId()) {
            return;
        }

        boolean isSubscribed = false;
        if (bookMap != null && bookMap.size() > 0 && bookMap.containsKey(userId)) {
            Logger.info("zkw", "onQueryBookAnchorBatchResult uid:" + uid + " friendList:" + bookMap.toString());
            isSubscribed = bookMap.get(userId);
        }
        updateSubscribeButton(isSubscribed);
    }

    /**
     * Restyles the button and swaps its listener each time. A click sends the follow or unfollow
     * request and shows a progress dialog, which the result callbacks dismiss.
     */
    private void updateSubscribeButton(boolean isSubscribed) {
        addCareTv.setVisibility(View.VISIBLE);
        if (isSubscribed) {
            addCareTv.setText("已关注");
            addCareTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_subscribe_gray));
            addCareTv.setTextColor(Color.parseColor("#bbbbbb"));
            addCareTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoreFactory.getCore(ISubscribeCore.class).unSubscribe(userId);
                    ((BaseActivity) getContext()).getDialogLinkManager().showCustomDialog(new ProgressDialog("处理中", false, false, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    }));
                }
            });
        } else {
            addCareTv.setText("关注");
            addCareTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_subscribe_gradient));
            addCareTv.setTextColor(Color.parseColor("#ffffff"));
            addCareTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoreFactory.getCore(ISubscribeCore.class).subscribe(userId);
                    ((BaseActivity) getContext()).getDialogLinkManager().showCustomDialog(new ProgressDialog("处理中", false, false, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    }));
                }
            });
        }
    }


    /**
     * No uid check is made. Example: count 5 makes the first title "作品(5)". Rebinding the strip
     * and notifying the adapter refreshes the labels.
     */
    @CoreEvent(value = IShenquClient.class)
    public void onProductionCountRsp(int result, int count) {
        if (result == 0) {
            tabTitles.set(0, "作品" + "(" + count + ")");
            pagerAdapter.setTitles(tabTitles);
            tabStrip.setViewPager(viewPager);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Applies only to this page's uid and only when the second tab exists; the result code is not
     * checked.
     */
    @CoreEvent(value = IShenquClient.class)
    public void onQueryShenquFavorCount(int result, long uid, int count) {
        if (uid == userId) {
            if (tabTitles.size() == 2) {
                tabTitles.set(1, "喜欢" + "(" + count + ")");
                pagerAdapter.setTitles(tabTitles);
                tabStrip.setViewPager(viewPager);
                pagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Page count equals the size of the titles list copied in by setTitles. Pages come from
     * createPage, and instantiated fragments are cached by position.
     */
    private class SmallVideoSubPageAdapter extends FixedFragmentStatePagerAdapter {
        private List<String> titles = new ArrayList<>();
        private Fragment currentFragment;
        SparseArray<Fragment> fragmentCache = new SparseArray<>();
        int lastPosition;

        @Override
        public Fragment getItem(int position) {
            // The superclass calls this only when it has no existing fragment for the position.
            return createPage(position);
        }

        SmallVideoSubPageAdapter(FragmentManager fm) {
            super(fm);
            // Called while titles is still empty, so the count starts at zero.
            notifyDataSetChanged();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Tracks whichever page the pager last made primary.
            currentFragment = (Fragment) object;
        }

        /**
         * Copies the list, so later edits to tabTitles show only after the next call; null leaves
         * no pages.
         */
        public void setTitles(List<String> titles) {
            this.titles.clear();
            if (titles != null) {
                this.titles.addAll(titles);
            }
        }


        /**
         * Position 0 makes an AnchorWorksFragment for userId wired to scrollView. Position 1 makes
         * a FavoriteVideoFragment from an empty bundle. Any other position makes an
         * AnchorWorksFragment without the scroll view. Each call replaces the matching field, so
         * it points to the newest instance.
         */
        public BaseLinkFragment createPage(int index) {
            lastPosition = index;
            BaseFragment fragment = null;
            if (index == 0) {
                anchorWorksFragment = AnchorWorksFragment.newInstance(userId);
                anchorWorksFragment.setScrollChildListener(scrollView);
                fragment = anchorWorksFragment;
            } else if (index == 1) {
                Bundle bundle = new Bundle();
                favoriteVideoFragment = FavoriteVideoFragment.newInstance(bundle);
                favoriteVideoFragment.setScrollListener(scrollView);
                fragment = favoriteVideoFragment;
            } else {
                anchorWorksFragment = AnchorWorksFragment.newInstance(userId);
                fragment = anchorWorksFragment;
            }
            return fragment;
        }


        @Override
        public int getCount() {
            return titles.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass may return a restored fragment instead of calling getItem; it is
            // cached either way.
            final Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentCache.put(position, fragment);
            // The cast expects every ScrollableListener page here to also be a
            // ScrollablePersonPageListener.
            if (fragment instanceof ScrollableListener) {
                scrollListeners.put(position, (ScrollablePersonPageListener) fragment);
            }
            return fragment;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            // Only the cache entry is removed; scrollListeners keeps its entry until onDestroy
            // clears it.
            fragmentCache.remove(position);
            super.destroyItem(container, position, object);
        }
    }
}
