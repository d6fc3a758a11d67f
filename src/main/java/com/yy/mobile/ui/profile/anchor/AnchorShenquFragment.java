/*
 * Shows one anchor's works page: an original-song card with a support button, two containers
 * filled by an optional IShenquCore, and a short list of mobile-live replays. refreshData starts
 * all loads at once: an HTTP request for the song, the child fragment setup, and a core query
 * whose answer returns through the annotated onQueryRecordListInfo method. Each answer updates the
 * shared fields originalSongInfo or replayList and then redraws its own section, so initViews must
 * bind the views before refreshData runs. Pull-to-refresh and a login event both rerun
 * refreshData, and the ScrollableListener methods expose the inner ScrollView and a
 * HeaderScrollDelegate.
 */
package com.yy.mobile.ui.profile.anchor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.http.RequestConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.headerviewpager.ScrollableListener;
import com.yy.mobile.ui.widget.headerviewpager.HeaderScrollDelegate;
import com.yy.mobile.ui.widget.headerviewpager.ScrollDelegate;
import com.yy.mobile.util.json.JsonUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.UriProvider;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.mobilelive.AnchorReplayInfo;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.profile.gson.AnchorOriginalSongInfo;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.List;

public class AnchorShenquFragment extends BaseFragment
        implements ScrollableListener<ScrollView> {
    /**
     * Key under which the anchor uid travels in both the arguments bundle and the saved instance
     * state.
     */
    public static final String EXTRA_ANCHOR_UID = "extra_anchor_uid";

    private PullToRefreshScrollView pullRefreshScrollView;
    private TextView originalSongTitle;
    private TextView originalSongCountText;
    private TextView originalSongMoreArrow;
    private TextView mobileLiveTitle;
    private TextView mobileLiveMoreArrow;
    private FrameLayout originalSongLayout;
    private RelativeLayout originalSongDataLayout;
    private RelativeLayout noOriginalDataLayout;
    private TextView noOriginalDataText;
    private Button originalSupportButton;
    private CircleImageView originalAlbumImage;
    private TextView originalSongName;
    private TextView originalAnchorNick;
    private TextView originalSupportCount;
    private TextView originalShareCount;
    private TextView originalSupportAnim;
    private Animation supportAnimation;
    private ListView mobileLiveList;
    private TextView mobileLiveNoDataText;
    private LinearLayout shenquTab;
    private LinearLayout duanpaiTab;
    private AnchorMobileLiveAdapter mobileLiveAdapter;
    private long anchorUid;
    private int startPage = 1;
    private int pageSize = 2;
    private boolean isResumed = true;
    /**
     * Starts as an empty info so initViews can draw the card before any response arrives; each
     * song response or error replaces the whole object, while a successful support edits its data
     * in place.
     */
    private AnchorOriginalSongInfo originalSongInfo = new AnchorOriginalSongInfo();
    /**
     * Holds the replays of the last accepted query; it is cleared and refilled in place, the same
     * list goes to the adapter, and openMobileLiveList checks it before navigating.
     */
    List<AnchorReplayInfo.AnchorReplayPageInfo> replayList = new ArrayList();
    /**
     * Set just before a record query and cleared by the first matching successful answer, so
     * events that arrive while no query is pending are ignored.
     */
    private boolean isQueryingRecords = false;
    private long lastUid = -1;
    private HeaderScrollDelegate headerScrollDelegate = new HeaderScrollDelegate();

    @Override
    public View getDelegateView() {
        // Returns the inner ScrollView of the pull-to-refresh wrapper, not the wrapper itself, so
        // it works only after initViews has bound that view.
        return getRefreshableView();
    }

    /**
     * Keeps the uid in the arguments rather than in a field, so the value survives when the system
     * recreates the fragment.
     */
    public static AnchorShenquFragment newInstance(long anchorUid) {
        AnchorShenquFragment fragment = new AnchorShenquFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_ANCHOR_UID, anchorUid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the uid keeps its default of zero.
        if (getArguments() != null) {
            anchorUid = getArguments().getLong(EXTRA_ANCHOR_UID);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isResumed = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreateView can restore it.
        outState.putLong(EXTRA_ANCHOR_UID, anchorUid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anchor_info_works,
                container, false);
        if (savedInstanceState != null) {
            // A saved uid takes precedence; when the key is absent, the value read from the
            // arguments is kept.
            anchorUid = savedInstanceState.getLong(EXTRA_ANCHOR_UID, anchorUid);
        }
        // Views must be bound before refreshData, because the response callbacks and redraws write
        // straight into these fields.
        initViews(view);
        refreshData();
        return view;
    }

    private void initViews(View view) {
        pullRefreshScrollView = (PullToRefreshScrollView)view.findViewById(R.id.sv_anchor_page);
        pullRefreshScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Pulling down reloads every section; both song callbacks call onRefreshComplete, on
        // success and on error, which ends the pull indicator.
        pullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                refreshData();
            }
        });
        shenquTab = (LinearLayout)view.findViewById(R.id.shenqu_tab);
        duanpaiTab = (LinearLayout)view.findViewById(R.id.duanpai_tab);
        View originalSongTitleLayout = view.findViewById(R.id.title_anchor_page_original_song);
        originalSongTitle = (TextView)originalSongTitleLayout.findViewById(R.id.tv_title);
        originalSongTitle.setText(R.string.anchor_page_title_original_song);
        originalSongTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports a statistics event for the current user before opening; the codes are
                // passed as given.
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0903", "0002");
                // Uses whatever info the field holds at click time, so a title tap after a refresh
                // opens the newest song.
                openOriginalSong(originalSongInfo);
            }
        });
        originalSongCountText = (TextView)originalSongTitleLayout.findViewById(R.id.tv_content_count);
        originalSongMoreArrow = (TextView)originalSongTitleLayout.findViewById(R.id.more_arrow);
        // Hidden from the start; updateOriginalSongView hides it again on the no-song path and
        // never shows it.
        originalSongMoreArrow.setVisibility(View.GONE);
        originalSongLayout = (FrameLayout)view.findViewById(R.id.layout_orignal_song);
        originalSongDataLayout = (RelativeLayout)view.findViewById(R.id.layout_orignal_song_data);
        noOriginalDataLayout = (RelativeLayout)view.findViewById(R.id.layout_no_original_data);
        noOriginalDataText = (TextView)view.findViewById(R.id.tv_original_no_data);
        originalSupportButton = (Button)view.findViewById(R.id.btn_original_support);
        originalAlbumImage = (CircleImageView)view.findViewById(R.id.img_original_album);
        originalSongName = (TextView)view.findViewById(R.id.orignal_song_name);
        originalAnchorNick = (TextView)view.findViewById(R.id.orignal_anchor_nick);
        originalSupportCount = (TextView)view.findViewById(R.id.tv_orignal_supporcount);
        originalShareCount = (TextView)view.findViewById(R.id.tv_orignal_share_cout);
        originalSupportAnim = (TextView)view.findViewById(R.id.tv_original_support_anim);
        // Draws the empty starting info, so the card shows its no-data state until the first
        // response arrives.
        updateOriginalSongView(originalSongInfo);
        View mobileLiveTitleLayout = view.findViewById(R.id.title_anchor_page_mobile_live);
        mobileLiveTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0903", "0013");
                openMobileLiveList();
            }
        });
        mobileLiveTitle = (TextView)mobileLiveTitleLayout.findViewById(R.id.tv_title);
        mobileLiveTitle.setText(R.string.anchor_page_title_mobile_live);
        mobileLiveMoreArrow = (TextView)mobileLiveTitleLayout.findViewById(R.id.more_arrow);
        mobileLiveList = (ListView)view.findViewById(R.id.list_anchor_movile_live);
        mobileLiveNoDataText = (TextView)view.findViewById(R.id.tv_mobile_live_no_data);
    }

    private void openMobileLiveList() {
        // Navigates only after a query has returned at least one replay; before that, a tap does
        // nothing.
        if (!replayList.isEmpty()) {
            NavigationUtils.toPersonalReplay(getActivity(), anchorUid);
        }
    }

    private void loadShenquTab() {
        // When no IShenquCore is available, the container is hidden and no child fragment is
        // added.
        if (ICoreManagerBase.getCore(IShenquCore.class) == null) {
            shenquTab.setVisibility(View.GONE);
        } else {
            // The child fragment manager ties the embedded fragment to this fragment's lifecycle.
            ICoreManagerBase.getCore(IShenquCore.class).showFragment(getChildFragmentManager(), shenquTab, anchorUid);
        }
    }

    private void loadDuanpaiTab() {
        // Makes the same availability check as loadShenquTab, but asks a present core to
        // hideFragment for this container.
        if (ICoreManagerBase.getCore(IShenquCore.class) == null) {
            duanpaiTab.setVisibility(View.GONE);
        } else {
            ICoreManagerBase.getCore(IShenquCore.class).hideFragment(getChildFragmentManager(), duanpaiTab, anchorUid);
        }
    }

    private void refreshData() {
        // The four loads start together and finish independently; none of them waits for another.
        requestOriginalSong();
        loadDuanpaiTab();
        loadShenquTab();
        requestMobileLiveList();
    }

    private void requestMobileLiveList() {
        // The flag must be set before the query, because onQueryRecordListInfo drops any result
        // that arrives while it is false.
        isQueryingRecords = true;
        CoreFactory.getCore(IMobileLiveCore.class).queryRecordList(anchorUid, 0, 2);
    }

    @CoreEvent(value = IMobileLiveClient.class)
    public void onQueryRecordListInfo(int result, long uid, AnchorReplayInfo anchorReplayInfo) {
        Logger2.info(this, "result:" + result + "recordlist:" + anchorReplayInfo, new Object[0]);
        // An answer is accepted only while a query is pending, only for this anchor, and only with
        // result zero; a failed answer or one for another anchor leaves the flag set and the list
        // untouched.
        if (isQueryingRecords && uid == anchorUid && result == 0) {
            isQueryingRecords = false;
            // Cleared before refilling, so a successful but empty answer removes replays left from
            // an earlier query.
            replayList.clear();
            if (!ValidUtils.isNull(anchorReplayInfo) && !ValidUtils.isEmpty(anchorReplayInfo.replayList)) {
                replayList.addAll(anchorReplayInfo.replayList);
            }
            // Passes the field itself, so the adapter and openMobileLiveList see the same entries.
            updateMobileLiveList(replayList);
        }
    }

    private void updateMobileLiveList(List<AnchorReplayInfo.AnchorReplayPageInfo> datas) {
        // Null or empty data hides the list and its arrow and shows the no-data text instead.
        if (datas == null || datas.isEmpty()) {
            mobileLiveList.setVisibility(View.GONE);
            mobileLiveNoDataText.setVisibility(View.VISIBLE);
            mobileLiveMoreArrow.setVisibility(View.GONE);
            return;
        }
        mobileLiveList.setVisibility(View.VISIBLE);
        mobileLiveNoDataText.setVisibility(View.GONE);
        mobileLiveMoreArrow.setVisibility(View.VISIBLE);
        // The adapter is built once; later calls only hand it the new list.
        if (mobileLiveAdapter == null) {
            mobileLiveAdapter = new AnchorMobileLiveAdapter(getActivity(), datas);
            mobileLiveList.setAdapter(mobileLiveAdapter);
        }
        mobileLiveAdapter.replaceList(datas);
        if (mobileLiveList != null && mobileLiveAdapter != null) {
            // Sets an explicit height of row count times the fixed item height, so every row fits
            // inside the outer scroll view; for example, two rows give twice the dimension value.
            int totalHeight = (int)(mobileLiveAdapter.getCount() *
                    getActivity().getResources().getDimension(R.dimen.item_mobile_live_common_double_replay_item_height));
            ViewGroup.LayoutParams params = mobileLiveList.getLayoutParams();
            params.height = totalHeight;
            mobileLiveList.setLayoutParams(params);
        }
    }

    private void requestOriginalSong() {
        String url = UriProvider.ORIGINAL_SONG_URL;
        RequestParams params = new RequestConfig();
        // Sends the uid as a string and adds the login token only when isLogined reports a login,
        // so viewers who are not logged in still get the song.
        params.put("uid", String.valueOf(anchorUid));
        if (isLogined()) {
            params.put("udbTicket", LoginSdk.Holder.getInstance().getWebToken());
        }
        HttpManager.getInstance().submitRequest(url, params, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleOriginalSongResponse(response);
            }

            public void handleOriginalSongResponse(String response) {
                Logger2.info(this, "response:" + response, new Object[0]);
                // Ends the pull indicator before parsing, so it stops even if the rest of the
                // handler throws.
                pullRefreshScrollView.onRefreshComplete();
                AnchorOriginalSongInfo info = JsonUtils.parseJsonObject(response, AnchorOriginalSongInfo.class);
                Logger2.info(this, "responObject:" + info, new Object[0]);
                // The parsed object replaces the previous info as a whole, including the support
                // state redrawn below.
                originalSongInfo = info;
                updateOriginalSongView(originalSongInfo);
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.info(this, "error:" + error.toString(), new Object[0]);
                pullRefreshScrollView.onRefreshComplete();
                // On any request error, the card falls back to a freshly built info and is redrawn
                // from it.
                AnchorOriginalSongInfo object = new AnchorOriginalSongInfo();
                originalSongInfo = object;
                updateOriginalSongView(originalSongInfo);
            }
        });
    }

    /**
     * Called with the anchor uid; it sends the support request and changes local state only after
     * the server answers.
     */
    private void supportOriginalSong(long currentUid) {
        String url = UriProvider.ORIGINAL_SONG_SUPPORT_URL;
        RequestParams params = new RequestConfig();
        params.put("uid", String.valueOf(currentUid));
        if (isLogined()) {
            params.put("udbTicket", LoginSdk.Holder.getInstance().getWebToken());
        }
        HttpManager.getInstance().submitRequest(url, params, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                handleSupportResponse(response);
            }

            public void handleSupportResponse(String response) {
                Logger2.info(this, "response:" + response, new Object[0]);
                // Expects a JSON object whose data field is an integer: 1 means the support was
                // recorded, 0 means it failed, and any other value changes nothing.
                JsonObject responseObject = new JsonParser().parse(response).getAsJsonObject();
                int suppState = responseObject.get("data").getAsInt();
                if (suppState == 1) {
                    // Updates the count locally instead of reloading; for example, a count of 41
                    // with support 0 becomes 42 with support 1, and the redraw then disables the
                    // button.
                    AnchorOriginalSongInfo.DataEntity data = originalSongInfo.getData();
                    if (data != null) {
                        data.setIsSupport(1);
                        data.setSupportNum(data.getSupportNum() + 1);
                    }
                    updateOriginalSongView(originalSongInfo);
                } else if (suppState == 0) {
                    toast("\u64cd\u4f5c\u5931\u8d25!");
                }
            }
        }, new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                Logger2.info(this, "error:" + error.toString(), new Object[0]);
                // Network errors show the same failure toast as an answer of zero.
                toast("\u64cd\u4f5c\u5931\u8d25!");
            }
        });
    }

    private void updateOriginalSongView(final AnchorOriginalSongInfo info) {
        AnchorOriginalSongInfo.DataEntity data = info.getData();
        // A play URL decides between the song card and the support panel; data without a URL
        // counts as no song.
        boolean hasPlayUrl = !(data == null || TextUtils.isEmpty(data.getUrl()));
        if (hasPlayUrl) {
            noOriginalDataLayout.setVisibility(View.GONE);
            originalSongDataLayout.setVisibility(View.VISIBLE);
            // The listener captures this info, so a tap opens the song that was drawn, even if the
            // field has since been replaced.
            originalSongDataLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0903", "0001");
                    openOriginalSong(info);
                }
            });
            // Falls back to the given default drawable for the cover.
            ImageLoader.loadImage(data.getCoverImg(), originalAlbumImage,
                    ImageOptions.defaultOptions(), com.ixnofen.R.drawable.icon_default_live);
            originalSongName.setText(data.getName());
            originalAnchorNick.setText(data.getTitle());
            // Counts go through formatCount, so large values are abbreviated.
            originalSupportCount.setText("\u652f\u6301\u8005" + formatCount(data.getSupportNum()));
            originalShareCount.setText(formatCount(data.getShareNum()));
        } else {
            noOriginalDataLayout.setVisibility(View.VISIBLE);
            originalSongDataLayout.setVisibility(View.GONE);
            originalSongMoreArrow.setVisibility(View.GONE);
            String originalSongSupportText = "";
            // Two states enable the button: no data at all, shown with a count of zero, and data
            // not yet supported, shown with its own count.
            if (data == null || data.getIsSupport() == 0) {
                if (data == null) {
                    originalSupportButton.setBackgroundResource(R.drawable.anchor_info_zuopin_zhichi);
                    originalSongSupportText = String.format(getString(R.string.anchor_page_original_song_support),
                            0);
                } else {
                    originalSupportButton.setBackgroundResource(R.drawable.anchor_info_zuopin_zhichi);
                    originalSongSupportText = String.format(getString(R.string.anchor_page_original_song_support),
                            data.getSupportNum());
                }
                originalSupportButton.setEnabled(true);
                originalSupportButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without a login, the tap only asks for one; a later onLoginSucceed event
                        // reruns refreshData rather than resuming this support.
                        if (!isLogined()) {
                            requestLogin();
                        } else {
                            // The floating animation starts at once, before the server has
                            // answered.
                            startSupportAnimation();
                            supportOriginalSong(anchorUid);
                        }
                    }
                });
            } else if (data.getIsSupport() == 1) {
                // A supported song gets the used background, grey text and a disabled button, so
                // this view cannot support it twice.
                originalSupportButton.setBackgroundResource(R.drawable.anchor_info_zuopin_zhichiguo);
                originalSupportButton.setTextColor(Color.parseColor("#999999"));
                originalSongSupportText = String.format(getString(R.string.anchor_page_original_song_had_supported),
                        data.getSupportNum());
                originalSupportButton.setEnabled(false);
            }
            // When isSupport holds a value other than 0 or 1, the text stays empty.
            originalSupportButton.setText(originalSongSupportText);
        }
    }

    private void openOriginalSong(AnchorOriginalSongInfo info) {
        if (info != null) {
            AnchorOriginalSongInfo.DataEntity data = info.getData();
            // Opening needs a non-empty url, yet the page address is built from period and wid,
            // not from that url.
            if (data != null && !TextUtils.isEmpty(data.getUrl())) {
                String url = String.format(UriProvider.ORIGINAL_SONG_PLAY_URL,
                        data.getPeriod(), data.getWid());
                // Casts the context to Activity, so the fragment must be hosted by one.
                NavigationUtils.toWebPage((Activity)getContext(), url);
            }
        }
    }

    private Animation getSupportAnimation() {
        // Built once and reused for every tap; it moves the label 100 pixels upward over 500 ms
        // and plays once.
        if (supportAnimation == null) {
            supportAnimation = new TranslateAnimation(0, 0,
                    0, -100);
            supportAnimation.setDuration(500);
            supportAnimation.setRepeatMode(Animation.RESTART);
            supportAnimation.setRepeatCount(0);
            supportAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation anim) {
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    // Hides the label when the move finishes, so it is visible only during the
                    // animation.
                    originalSupportAnim.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation anim) {
                }
            });
        }
        return supportAnimation;
    }

    private void startSupportAnimation() {
        // Made visible first so that the animation has something to draw.
        originalSupportAnim.setVisibility(View.VISIBLE);
        originalSupportAnim.startAnimation(getSupportAnimation());
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        // A login reloads all sections, and the song request is sent again, now carrying the login
        // token.
        refreshData();
    }

    // Counts of 10000 and more are shown in units of ten thousand with one decimal
    private String formatCount(int supportNum) {
        // Values below ten thousand are returned as plain digits; for example, 9999 stays "9999".
        String formatted = supportNum + "";
        double wanSupportNum = supportNum / 10000d;
        if (wanSupportNum >= 1) {
            // Rounds to one decimal: 123456 gives 12.3456, times ten rounds to 123, and the result
            // is 12.3.
            formatted = Math.round(wanSupportNum * 10) / 10d + "";
            int dotIndex = formatted.indexOf(".");
            if (dotIndex > 0) {
                // Strips a trailing zero and then a bare dot, so 120000 goes "12.0", "12.", "12";
                // 99999 rounds up to 10.0 and ends as "10" the same way.
                formatted = formatted.replaceAll("[0]$", "").replaceAll("[.]$", "");
            }
            // The unit suffix is added only on this abbreviated path.
            formatted += "\u4e07";
        }
        return formatted;
    }

    /**
     * Part of ScrollableListener; returns the single delegate held by this fragment.
     */
    public ScrollDelegate<ScrollView> getViewDelegate() {
        return headerScrollDelegate;
    }

    public ScrollView getRefreshableView() {
        // Valid only after initViews has bound the pull-to-refresh wrapper.
        return pullRefreshScrollView.getRefreshableView();
    }
}
