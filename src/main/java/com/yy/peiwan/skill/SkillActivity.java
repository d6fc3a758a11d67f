/*
 * Shows one companion's skill detail page: a square photo/video pager, profile and price info,
 * tags, comments, floating barrage (danmu) lines and actions such as order, chat, follow, share,
 * report and blacklist. onCreate builds views, the video player, then reads the intent and asks
 * SkillPresenter to load page data; the presenter answers through the ISkillActivity show/hide
 * callbacks, and core events (login, coupon, danmu, report results) arrive through @CoreEvent
 * methods. Clicks are routed through one onClick that first sends anonymous users to login when a
 * link was passed in. Video and audio share the screen: starting audio stops video. The lifecycle
 * pauses timers and media in onPause and releases player, barrage and scheduled tasks in
 * onDestroy.
 */
package com.yy.peiwan.skill;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.common.Image.FastBlur;
import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.http.base.ResponseListener;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.FP;
import com.yy.common.util.PriceUtls;
import com.yy.common.util.asynctask.ScheduledTask;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.appraise.bean.CommentBean;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.blacklist.BlackConstants;
import com.yy.core.consts.Env;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.CoupRsp;
import com.yy.core.profile.bean.DanmuContent;
import com.yy.core.speedorder.SoConstants;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.player.PlayerListener;
import com.yy.mobile.sdkwrapper.player.PlayerMessage;
import com.yy.mobile.sdkwrapper.player.VideoPlayer;
import com.yy.peiwan.baseui.mvp.BaseMvpActivity;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.RotateImageView;
import com.yy.peiwan.baseui.widget.view.TagCloudView;
import com.yy.peiwan.comment.ComentAdapter;
import com.yy.peiwan.danmuku.DanMuView;
import com.yy.peiwan.danmuku.control.DanMuHelper;
import com.yy.peiwan.danmuku.model.entity.DanmakuEntity;
import com.yy.peiwan.home.manager.DiscountAreaManager;
import com.yy.peiwan.skill.bean.LogoBean;
import com.yy.peiwan.skill.bean.SkillTagRsp;
import com.yy.peiwan.skill.presenter.SkillPresenter;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.ReportClickableSpan;
import com.yy.peiwan.widget.AgeSexView;
import com.yy.peiwan.widget.GodIdentityView;
import com.yy.peiwan.profile.utils.ObservableScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Every presenter call casts to SkillPresenter, which holds only because createPresenter returns
 * createPresenter16, which builds a SkillPresenter.
 */
public class SkillActivity extends BaseMvpActivity implements View.OnClickListener, PlayerListener, ISkillActivity, LogoView.OnItemClickListener {
    private static final String TAG = "SkillActivity";
    /**
     * Uid of the companion whose page is shown, read from the "extra_uid" extra; compared with the
     * logged-in uid to decide whether the more/blacklist actions apply.
     */
    private long targetUid;
    private DanMuHelper danMuHelper;
    private RotateImageView loadingRotateView;
    private View topView;

    DanMuView danMuView1;
    DanMuView danMuView2;
    ImageView roundIv;
    TextView nameTv;
    AgeSexView ageSexView;
    TextView typeNameTv;
    TextView orderNumTv;
    TextView introduceTv;
    RelativeLayout talkLl;
    TextView startOrderTv;
    RelativeLayout startOrderRl;
    TextView discountPriceTv;
    ImageView discountIv;
    private View infoRl;
    private View gradeLayout;
    private TextView gradeNumTv;
    private LogoView logoViewPage;
    private View audioLayout;
    private TextView audioDurationTv;
    AnimationDrawable audioAnimation;
    private View videoClick;
    private View videoRoot;
    private ImageView fastBlurIv;
    private View maxVideo;

    RotateImageView stateImg;
    TextView stateText;

    private RelativeLayout locationRl;
    private ImageView backIv;
    private TextView titleTv;
    private ImageView shareIv;
    private ImageView moreIv;
    private View locationLl;
    private View tagLl;
    private LinearLayout baseInfoLl;
    private LinearLayout commentLl;
    private TextView commentNumTv;
    private TagCloudView commentTagCloud;
    private TextView commentTagLine;
    private RecyclerView commentList;
    private TextView commentAllTv;
    private ComentAdapter commentAdapter;

    private RelativeLayout rewardNumLayout;
    private TextView rewardNumTv;

    private ImageView pic1Iv, pic2Iv, pic3Iv;
    private ImageView audioPlayIv;
    private View emptyView;

    private TextView distanceTv;
    private TextView peiTagTv;

    GodIdentityView godIdentityView;
    private TextView setCareTxt;
    private TextView careTxt;

    private RelativeLayout titleLayout;
    private RelativeLayout skillRly;
    private ObservableScrollView scrollView;
    private VideoPlayer videoPlayer;
    private SurfaceView momentVideoPlayView;
    private View loadingView3;
    private ImageView moreBtnIv;
    /**
     * Non-null when the page was opened with a "link" extra; it makes most actions go to login
     * with that link for anonymous users, and makes playFirstVideo start the first video.
     */
    public String linkUrl;
    public boolean autoPlay;
    public static final String EXTRA_AUTO_PLAY = "extra_auto_play";
    /**
     * Title bar opacity from 0 (transparent) to 255 (opaque), computed by updateTitleAlpha.
     */
    int titleAlpha;
    /**
     * Barrage content keyed by line number; key 1 feeds the first barrage line and key 2 the
     * second, and only when the map holds exactly two entries.
     */
    Map<Integer, DanmuContent.Danmu[]> danmuMap;
    /**
     * Pause before replaying the barrage: 5 * 60 * 1000 = 300000 ms, five minutes.
     */
    public final long DANMU_DELAY_MS = 5 * 60 * 1000;
    //视频初始位置
    int videoPosition = -1;
    /**
     * Source and extra type from the intent; fromType 5 makes onOrderClick forward both to the
     * presenter and report an event.
     */
    private int fromType, extraType;
    /**
     * Time a buffering run started (player event 5 with param1 0), used to delay the loading
     * spinner by one second.
     */
    private long startTimeMillis;

    @Override
    protected BasePresenter createPresenter() {
        return createPresenter16();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill);
        initViews();
        initPlayer();
        initData();
        initListeners();
    }

    public void initViews() {
        // Giving the top view focus in touch mode keeps focus from landing on a lower child when
        // the page opens.
        topView = findView(R.id.top_view);
        topView.setFocusable(true);
        topView.setFocusableInTouchMode(true);
        topView.requestFocus();
        godIdentityView = (GodIdentityView) findView(R.id.god_identity_view);
        skillRly = (RelativeLayout) findView(R.id.skill_rly);
        loadingRotateView = (RotateImageView) findView(R.id.loading_view);
        danMuHelper = new DanMuHelper(this);
        danMuView1 = (DanMuView) findView(R.id.danmu_view1);
        danMuView2 = (DanMuView) findView(R.id.danmu_view2);
        distanceTv = (TextView) findView(R.id.distance_tv);
        peiTagTv = (TextView) findView(R.id.pei_tag_tv);
        emptyView = findView(R.id.empty_view);
        titleLayout = (RelativeLayout) findView(R.id.title_layout);

        locationRl = (RelativeLayout) findView(R.id.pei_info_rl);
        scrollView = (ObservableScrollView) findView(R.id.scroll_view);
        roundIv = (ImageView) findViewById(R.id.round_iv);
        nameTv = (TextView) findViewById(R.id.name_tv);

        ageSexView = (AgeSexView) findViewById(R.id.age_sex_view);
        typeNameTv = (TextView) findViewById(R.id.type_name_tv);
        orderNumTv = (TextView) findViewById(R.id.order_num_tv);

        Typeface.createFromAsset(getAssets(), "fonts/Engschrift.otf");

        introduceTv = (TextView) findViewById(R.id.introduce_tv);
        talkLl = (RelativeLayout) findViewById(R.id.talk_ll);
        startOrderTv = (TextView) findViewById(R.id.start_order_tv);
        startOrderRl = (RelativeLayout) findView(R.id.start_order_rl);
        discountPriceTv = (TextView) findView(R.id.discount_price_tv);
        discountIv = (ImageView) findView(R.id.discount_iv);

        commentLl = (LinearLayout) findViewById(R.id.comment_ll);
        commentNumTv = (TextView) findViewById(R.id.comment_num_tv);
        commentTagCloud = (TagCloudView) findViewById(R.id.comment_tag);
        commentTagLine = (TextView) findViewById(R.id.comment_tag_line);
        commentList = (RecyclerView) findViewById(R.id.comment_lv);
        commentAllTv = (TextView) findViewById(R.id.comment_all_tv);
        // moreBtnIv and moreIv below both come from R.id.more; onClick matches that button by id.
        moreBtnIv = (ImageView) findViewById(R.id.more);

        backIv = (ImageView) findView(R.id.back_iv);
        titleTv = (TextView) findView(com.yy.core.R.id.title_tv);
        shareIv = (ImageView) findView(R.id.share_iv);
        moreIv = (ImageView) findView(R.id.more);

        locationLl = findView(R.id.location_ll);
        tagLl = findView(R.id.tag_ll);

        gradeLayout = findViewById(R.id.grade_layout);
        gradeNumTv = (TextView) findViewById(R.id.gradenum);
        infoRl = findViewById(R.id.info_rl);
        logoViewPage = (LogoView) findViewById(R.id.logo_viewpage);
        audioLayout = findViewById(R.id.audio_layout);
        audioDurationTv = (TextView) findViewById(R.id.audio_duration_tv);

        videoClick = findViewById(R.id.video_click);
        videoRoot = findViewById(R.id.video_root);
        fastBlurIv = (ImageView) findView(R.id.fast_blur_iv);
        maxVideo = findViewById(R.id.max_video);

        rewardNumLayout = (RelativeLayout) findViewById(R.id.reward_num_layout);
        rewardNumTv = (TextView) findViewById(R.id.reward_num);

        pic1Iv = (ImageView) findViewById(R.id.pic1);
        pic2Iv = (ImageView) findViewById(R.id.pic2);
        pic3Iv = (ImageView) findViewById(R.id.pic3);
        audioPlayIv = (ImageView) findViewById(R.id.audio_play);


        //logoPager设置宽高
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Logo pager, video click area, video root and blur image are all forced square at screen
        // width, e.g. 1080 x 1080 px on a 1080 px wide screen, so the blurred cover and video line
        // up with the photos.
        ViewGroup.LayoutParams viewPagerLp = logoViewPage.getLayoutParams();
        viewPagerLp.height = screenWidth;
        viewPagerLp.width = screenWidth;
        logoViewPage.setLayoutParams(viewPagerLp);
        logoViewPage.getAdapter().setItemClickListener(this);

        //videoClick设置宽高
        ViewGroup.LayoutParams videoClickLp = videoClick.getLayoutParams();
        videoClickLp.height = screenWidth;
        videoClickLp.width = screenWidth;
        videoClick.setLayoutParams(videoClickLp);

        //videoRoot设置宽高
        ViewGroup.LayoutParams lp = videoRoot.getLayoutParams();
        lp.width = lp.height = getResources().getDisplayMetrics().widthPixels;
        videoRoot.setLayoutParams(lp);
        videoRoot.setVisibility(View.VISIBLE);

        //fastBlurIv设置宽高
        RelativeLayout.LayoutParams fastBlurIvLp = (RelativeLayout.LayoutParams) fastBlurIv.getLayoutParams();
        fastBlurIvLp.width = fastBlurIvLp.height = getResources().getDisplayMetrics().widthPixels;
        fastBlurIv.setLayoutParams(fastBlurIvLp);

        loadingView3 = findViewById(R.id.loading);
        stateImg = (RotateImageView) findViewById(com.yy.core.R.id.state_img);
        stateText = (TextView) findViewById(com.yy.core.R.id.state_text);
        // The video root stays hidden until showTitleAndUrl makes it visible.
        videoRoot.setVisibility(View.GONE);

        setCareTxt = (TextView) findViewById(R.id.set_care_txt);
        careTxt = (TextView) findViewById(R.id.care_txt);
        baseInfoLl = (LinearLayout) findView(R.id.base_info_ll);


    }


    /**
     * Builds the report prompt: the prefix is 14 characters, so grey covers [0, 14) and the
     * clickable report span covers [14, 18), the four-character suffix appended after it.
     */
    public SpannableStringBuilder buildReportText() {
        String text = "陪陪出现涉黄，违纪现象，可以";
        String subStrText = "陪陪出现涉黄，违纪现象，可以";
        int startPos = text.length();
        int endPos = subStrText.length() + "点此举报".length();
        StringBuilder sb = new StringBuilder();
        sb.append("陪陪出现涉黄，违纪现象，可以");
        sb.append("点此举报");
        SpannableStringBuilder result = new SpannableStringBuilder();
        result.append(sb.toString());
        result.setSpan(new ForegroundColorSpan(Color.parseColor("#777777")), 0, startPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new ReportClickableSpan("#42a4ff"), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }


    private void initPlayer() {
        momentVideoPlayView = (SurfaceView) findViewById(R.id.moment_video_play_view);
        // The player renders into momentVideoPlayView and reports events to this activity's
        // onPlayerEvent.
        videoPlayer = VideoPlayer.PlayerFactory.create(getContext(), null, momentVideoPlayView);
        videoPlayer.setPlayerListener(this);
        videoPlayer.setLogFile(AppContextHolder.getInstance().getRootDir().getAbsolutePath() + File.separator + "/sdklog",
                "playercore.txt");
    }

    public void initData() {
        //将上个页面残留的弹幕清空
        danMuView1.reset();
        danMuView2.reset();
        danMuHelper.attachView(danMuView1);
        danMuHelper.attachView(danMuView2);

        // A missing uid or category extra defaults to 0, which hits the toast-and-finish branch
        // below.
        targetUid = getIntent().getLongExtra("extra_uid", 0);
        // The more button's parent is hidden on one's own page, where block and report make no
        // sense.
        if (targetUid == AuthCore.getInstance().getUid()) {
            ((View) moreIv.getParent()).setVisibility(View.GONE);
        } else {
            ((View) moreIv.getParent()).setVisibility(View.VISIBLE);
        }
        long skillId = getIntent().getLongExtra("extra_category_id", 0);
        videoPosition = getIntent().getIntExtra("EXTRA_VIDEO_POSITION", -1);
        fromType = getIntent().getIntExtra("EXTRA_UFROM", -1);
        extraType = getIntent().getIntExtra("KEY_EXTRA_TYPE", -1);
        if (targetUid == 0 || skillId == 0) {
            CommonToast.showText("数据异常");
            finish();
        }
        linkUrl = getIntent().getStringExtra("link");
        autoPlay = getIntent().getBooleanExtra(EXTRA_AUTO_PLAY, false);
        // Both statistics reports send the same fromType and uid, under two different event ids.
        reportEnter(fromType, targetUid);
        reportStatistic(fromType, targetUid);
        ((SkillPresenter) presenter).initArgs(targetUid, skillId, videoPosition);
        ((SkillPresenter) presenter).requestPageData();
    }

    @CoreEvent(value = IAuthNotify.class, threadMode = ThreadMode.UI)
    public void onLoginSucceed(long uid) {
        if (uid > 0)
            ((SkillPresenter) presenter).requestPageData();
    }

    /**
     * Returns 0 for an anonymous user, otherwise the current uid.
     */
    public long getLoginUid() {
        return AuthCore.getInstance().isAutoLoginEnabled() ? AuthCore.getInstance().getUid() : 0;
    }

    /**
     * True for an anonymous user or any sex value other than 1.
     */
    public boolean isRestricted(int sex) {
        return !AuthCore.getInstance().isAutoLoginEnabled() || sex != 1;
    }

    /**
     * True for any service setting other than Product.
     */
    public boolean isTestEnv() {
        return Env.getInstance().getSvcSetting() != Env.SvcSetting.Product;
    }

    /**
     * Only clears the cached profile; onOrderClick calls it for a new skill instead of placing an
     * order.
     */
    public void openProfileSetting() {
        ProfileCoreImpl.getInstance().clearCache();
    }

    @CoreEvent(IProfileClient.class)
    public void onCoupRes(CoupRsp rsp) {
        ((SkillPresenter) presenter).placeOrder();
        MLog.info(TAG, "onCoupRes = " + (rsp == null ? "null" : rsp.toString()));
    }

    @CoreEvent(IProfileClient.class)
    public void onCoupReqError() {
        MLog.info(TAG, "onCoupReqError");
        ((SkillPresenter) presenter).placeOrder();
    }

    public void showDanmu(DanmuContent.Danmu[] danmuDta1, DanmuContent.Danmu[] danmuData2) {
        if (danmuDta1 != null && danmuDta1.length > 0 && danmuDta1 != null && danmuDta1.length > 0) {
            for (DanmuContent.Danmu danmu : danmuDta1) {
                if (danmu != null) {
                    DanmakuEntity entity = new DanmakuEntity();
                    entity.setDanmuLine(0);
                    entity.setType(1);
                    entity.setAvatar(danmu.avatar);
                    entity.setText(danmu.content);
                    entity.setGift(danmu.icon);
                    entity.setSpeed(4);
                    addDanmakuEntity(entity);
                }
            }
        }
        if (danmuData2 != null && danmuData2.length > 0) {
            for (DanmuContent.Danmu danmu : danmuData2) {
                if (danmu != null) {
                    DanmakuEntity entity = new DanmakuEntity();
                    entity.setDanmuLine(1);
                    entity.setType(1);
                    entity.setAvatar(danmu.avatar);
                    entity.setText(danmu.content);
                    entity.setGift(danmu.icon);
                    entity.setSpeed(3);
                    addDanmakuEntity(entity);
                }
            }
        }
    }

    /**
     * danMuHelper is set to null in onDestroy, so entries arriving after destroy are dropped.
     */
    private void addDanmakuEntity(DanmakuEntity entity) {
        if (danMuHelper != null) {
            danMuHelper.addDanmu(entity);
        }
    }

    /**
     * Counts how many barrage views have reported they ran empty since the last replay; the
     * runnable resets it to 0 each time it shows barrage.
     */
    int danmuEndCount = 0;
    Runnable danmuRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                if (danmuMap != null && danmuMap.size() > 0) {
                    DanmuContent.Danmu[] danmuDta1 = danmuMap.get(1);
                    DanmuContent.Danmu[] danmuData2 = danmuMap.size() == 2 ? danmuMap.get(2) : null;
                    danmuEndCount = 0;
                    showDanmu(danmuDta1, danmuData2);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        ((SkillPresenter) presenter).checkFollowState();
        ((SkillPresenter) presenter).startImTipsTimer();
    }

    public void initListeners() {
        rewardNumLayout.setOnClickListener(this);
        moreIv.setOnClickListener(this);
        shareIv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        setCareTxt.setOnClickListener(this);
        careTxt.setOnClickListener(this);
        startOrderRl.setOnClickListener(this);
        talkLl.setOnClickListener(this);
        infoRl.setOnClickListener(this);
        // Tapping over the playing video stops it and shows the photo pager again.
        videoClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopVideo();
            }
        });
        maxVideo.setOnClickListener(this);
        audioLayout.setOnClickListener(this);
        commentAllTv.setOnClickListener(this);
        // Tags in the impression cloud forward their position to the presenter; setTagClickable in
        // showComments decides whether taps count.
        commentTagCloud.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                ((SkillPresenter) presenter).onImpressClick(position);
            }
        });
    }

    /**
     * Fades the title bar in as the photo pager scrolls up. threshold = pagerHeight - titleHeight
     * - statusBarTop; alpha = (pagerTop / threshold + 1) * 255 clamped to 0..255; titleAlpha = 255
     * - alpha. With pager 1080, title 150, status bar 60: threshold 870; pagerTop 0 gives
     * titleAlpha 0, pagerTop -435 gives 127, pagerTop -870 or above gives 255.
     */
    public void updateTitleAlpha() {
        int[] location = new int[2];
        logoViewPage.getLocationInWindow(location);
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        float alphaThreshHold = logoViewPage.getHeight() - titleLayout.getHeight() - rect.top;
        float alpha = location[1] / alphaThreshHold + 1.0f;
        alpha *= 255.0f;
        if (alpha > 255) {
            alpha = 255.0f;
        }
        if (alpha < 0) {
            alpha = 0;
        }
        titleAlpha = (int) (255.0f - alpha);
        // 153 is 60% of 255; from there the bar is light enough that the dark icon set is used,
        // below it the white set. Icons are swapped only on visible buttons.
        if (titleAlpha >= 153) {
            backIv.setImageResource(com.yy.core.R.drawable.ico_back_black);
            if (moreIv.isShown()) {
                moreIv.setImageResource(R.drawable.ico_more_black);
            }
            if (shareIv.isShown()) {
                shareIv.setImageResource(R.drawable.share_icon);
            }

        } else {
            backIv.setImageResource(com.yy.core.R.drawable.ico_back_wight);
            if (moreIv.isShown()) {
                moreIv.setImageResource(R.drawable.ico_more_white);
            }
            if (shareIv.isShown()) {
                shareIv.setImageResource(R.drawable.skill_share_white);
            }
        }
        titleLayout.setBackgroundColor(Color.argb(titleAlpha, 255, 255, 255));
        titleTv.setAlpha(titleAlpha);
    }

    /**
     * Order flow: fromType 5 first passes its extras on and reports; anonymous users go to login
     * (with the link if one was passed) and stop here; then a new skill opens profile setting, an
     * official-price-only skill asks for order status, anything else places the order.
     */
    public void onOrderClick() {
        if (fromType == 5) {
            if (presenter != null) {
                ((SkillPresenter) presenter).setOrderExtraA(fromType);
                ((SkillPresenter) presenter).setOrderExtraB(extraType);
            }
            DiscountAreaManager.reportEvent(extraType, "0004");
        }
        if (!AuthCore.getInstance().isAutoLoginEnabled()) {
            if (linkUrl != null)
                NavigationUtils.toLoginWithData(SkillActivity.this, false, linkUrl);
            else
                NavigationUtils.toLogin(SkillActivity.this);
            return;
        }
        if (((SkillPresenter) presenter).isNewSkill())
            openProfileSetting();
        else if (((SkillPresenter) presenter).isOfficialPriceOnly())
            ((SkillPresenter) presenter).requestOrderStatus();
        else
            ((SkillPresenter) presenter).placeOrder();
    }

    /**
     * True only when a link was passed in and the user is anonymous; most click branches then go
     * to login carrying that link.
     */
    public boolean needLoginForLink() {
        return linkUrl != null && !AuthCore.getInstance().isAutoLoginEnabled();
    }

    public void openLink(String link) {
        NavigationUtils.toLoginWithData(SkillActivity.this, false, link);
    }

    public void onTalkClick() {
        if (linkUrl != null && !AuthCore.getInstance().isAutoLoginEnabled()) {
            NavigationUtils.toLoginWithData(SkillActivity.this, false, linkUrl);
            return;
        }
        ((SkillPresenter) presenter).onMessageClick();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference, except back, share and more, which are matched by id.
        if (v == talkLl) {
            onTalkClick();
        } else if (v == infoRl) {
            if (needLoginForLink())
                openLink(linkUrl);
            else
                ((SkillPresenter) presenter).onAllImpressClick();
        } else if (v == maxVideo) {
            ((SkillPresenter) presenter).onVideoClick();
        } else if (v == commentAllTv) {
            if (needLoginForLink())
                openLink(linkUrl);
            else
                ((SkillPresenter) presenter).openUserComments();
        } else if (v == audioLayout) {
            // Audio needs the network; without it the click is ignored.
            if (!checkNetwork())
                return;
            // The same button toggles: stop when audio is playing, otherwise stop any video, start
            // audio and run the animated icon, which hideTipView stops later.
            if (((SkillPresenter) presenter).isAudioRecording()) {
                ((SkillPresenter) presenter).stopAudio();
            } else {
                stopVideo();
                ((SkillPresenter) presenter).playAudio();
                audioPlayIv.setImageResource(R.drawable.skill_audio_animated_drawable);
                audioAnimation = (AnimationDrawable) audioPlayIv.getDrawable();
                if (audioAnimation != null) {
                    audioAnimation.start();
                }
            }
        } else if (v == rewardNumLayout) {
            if (needLoginForLink())
                openLink(linkUrl);
            else
                ((SkillPresenter) presenter).onRewardClick();
        } else if (v.getId() == R.id.back_iv) {
            finish();
        } else if (v.getId() == R.id.share_iv) {
            if (needLoginForLink())
                openLink(linkUrl);
            else if (presenter != null)
                ((SkillPresenter) presenter).shareSkill();
        } else if (v.getId() == R.id.more) {
            if (needLoginForLink())
                openLink(linkUrl);
            else if (presenter != null) {
                // On one's own page the more button shares the skill instead of opening the
                // report/blacklist dialog.
                if (targetUid == AuthCore.getInstance().getUid()) {
                    ((SkillPresenter) presenter).shareSkill();
                } else {
                    // The current blacklist status picks the dialog's label and what
                    // toggleBlacklist does.
                    int status = ((SkillPresenter) presenter).getBlackStatus();
                    showMoreDialog(this, status);
                }
            }
        } else if (v == setCareTxt || v == careTxt) {
            // Follow buttons need a logged-in user; anonymous users without a link are sent to
            // login through goToMain.
            if (needLoginForLink()) {
                openLink(linkUrl);
            } else if (isLoggedIn2()) {
                ((SkillPresenter) presenter).onCareClick();
            } else {
                goToMain();
            }
        } else if (v == startOrderRl) {
            onOrderClick();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Video is stopped when the page leaves the foreground, audio is stopped and the IM tips
        // timer started in onResume is cancelled.
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            stopVideo();
        }
        ((SkillPresenter) presenter).stopAudio();
        ((SkillPresenter) presenter).cancelImTipsTimer();
    }

    @Override
    public void onLogoClick(final View view, int position, List<LogoBean> dataList) {
        ((SkillPresenter) presenter).onLogoClick(position, dataList);
    }

    @Override
    public void goToMain() {
        gotoLogin("语音、文字、收藏，登录更精彩");
    }

    /**
     * The tips text is not used; this always opens the plain login page.
     */
    public void gotoLogin(String tips) {
        NavigationUtils.toLogin(getContext());
    }

    protected SkillPresenter createPresenter16() {
        return new SkillPresenter();
    }

    @Override
    public void showLevel(int level) {

    }

    @Override
    public void showEmptyView() {
        CommonToast.showText("数据异常");
        finish();
    }

    @Override
    public void showUserInfo(long nature, String logo, String nickName) {
        ImageManager.getInstance().loadImageCached(logo, roundIv, com.yy.core.R.drawable.head_icon_inloading, com.yy.core.R.drawable.default_portrait, true);
        nameTv.setText(nickName);
    }

    @Override
    public void showGameTitle(String sex, String age) {
        // Only the exact value "男" selects the male view; any other value, including null, shows
        // the female view.
        if (sex != null && sex.equals("男")) {
            ageSexView.setMaleView(age);
        } else {
            ageSexView.setFemaleView(age);
        }
    }

    @Override
    public void showLogos(List<LogoBean> logos) {
        // Blur is enabled before the data is set so the adapter draws with it from the first bind.
        logoViewPage.getAdapter().setBlurEnabled(true);
        logoViewPage.setDataList(logos);
        playFirstVideo(logos);
    }

    /**
     * The first item plays automatically only when autoPlay is set or a link was passed, and only
     * if that first item is a video.
     */
    public void playFirstVideo(List<LogoBean> logos) {
        if (autoPlay || linkUrl != null) {
            if (logos != null && logos.size() > 0) {
                LogoBean logoBean = logos.get(0);
                if (logoBean.isVideo) {
                    showTitleAndUrl(logoBean.videoUrl, logoBean.logo);
                }
            }
        }
    }

    @Override
    public void showSkillName(String name) {
        typeNameTv.setText(name);
    }

    @Override
    public void showDescription(String content) {
        orderNumTv.setText("接单:  " + content + "次");
    }

    @Override
    public void showPriceText(String priceStr, String price, String skillName) {
        if (!FP.isEmpty(priceStr)) {
            introduceTv.setVisibility(View.VISIBLE);
            introduceTv.setText(priceStr);
        } else
            introduceTv.setVisibility(View.GONE);
    }

    @Override
    public void showSkillDetail(int price, int oldprice, String skillName, long officialPrice) {
        try {
            if ((price > oldprice && oldprice > -1) || price < officialPrice) {
                String strPrice = oldprice > -1 ? PriceUtls.formatPrice(oldprice / 1000.0f) : PriceUtls.formatPrice(price / 1000.0f);
                String strOfficialPrice = PriceUtls.formatPrice(officialPrice / 1000.0f);
                startOrderTv.setText("¥" + strPrice + "/" + skillName);
                discountPriceTv.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                discountPriceTv.setVisibility(View.VISIBLE);
                discountPriceTv.setText("¥" + strOfficialPrice);
                if (officialPrice > price) {
                    discountIv.setVisibility(View.VISIBLE);
                }
            } else {
                String strPrice = PriceUtls.formatPrice(price / 1000.0f);
                startOrderTv.setText("¥" + strPrice + skillName);
                discountPriceTv.setVisibility(View.GONE);
                discountIv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            MLog.error("SkillActivity", "updatePrice NumberFormatException", e);
        }
    }

    @Override
    public void showScore(float score) {
        if (gradeLayout != null) {
            // A score of exactly 0 hides the grade but keeps its space; any other score is shown
            // as is, e.g. 4.5 shows "4.5".
            if (score == 0) {
                gradeLayout.setVisibility(View.INVISIBLE);
            } else {
                gradeLayout.setVisibility(View.VISIBLE);
                gradeNumTv.setText("" + score);
            }
        }
    }

    @Override
    public void showImages(List<String> images) {
        commentLl.setVisibility(View.VISIBLE);
        commentTagCloud.setVisibility(View.VISIBLE);
        commentTagLine.setVisibility(View.VISIBLE);
        commentTagCloud.setTags(images);
    }

    @Override
    public void showComments(int num, List<CommentBean.Comment> comments) {
        commentLl.setVisibility(View.VISIBLE);
        commentNumTv.setText(" (" + num + ")");
        commentList.setVisibility(View.VISIBLE);
        if (commentAdapter == null) {
            commentAdapter = new ComentAdapter();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            commentList.setLayoutManager(linearLayoutManager);
            commentList.setAdapter(commentAdapter);
        }
        commentAdapter.setComments(comments);
        commentAdapter.setOnCommentItemClickListener(new ComentAdapter.OnCommentItemClickListener() {
            @Override
            public void onCommentItemClick(final CommentBean.Comment clickedComment) {
                if (clickedComment != null) {
                    String nick = clickedComment.nick;
                    // Long text is trimmed for the dialog: a nickname over 8 characters keeps 8
                    // plus "...", a memo over 12 keeps 12 plus "...", e.g. a 10-character nick
                    // becomes its first 8 characters followed by "...".
                    if (!FP.isEmpty(nick) && nick.length() > 8) {
                        nick = nick.substring(0, 8) + "...";
                    }
                    String memo = clickedComment.memo;
                    if (!FP.isEmpty(memo) && memo.length() > 12) {
                        memo = memo.substring(0, 12) + "...";
                    }
                    String reportTips = nick + ":" + memo;
                    showGift(clickedComment.transactionId, reportTips);
                }
            }
        });
        // More than 3 comments shows "see all" and makes impression tags clickable; 3 or fewer
        // hides it and disables tag clicks.
        if (num > 3) {
            commentAllTv.setVisibility(View.VISIBLE);
            commentTagCloud.setTagClickable(true);
        } else {
            commentAllTv.setVisibility(View.GONE);
            commentTagCloud.setTagClickable(false);
        }
        if (num == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSkillTags(SkillTagRsp.SkillTag[] skillTags) {
        StringBuffer sbTagName = new StringBuffer();
        if (skillTags != null && skillTags.length > 0) {
            for (int i = 0; i < skillTags.length; i++) {
                if (skillTags[i] != null && !TextUtils.isEmpty(skillTags[i].tagName)) {
                    sbTagName.append(skillTags[i].tagName + " ");
                }
            }
        }
        String sb = sbTagName.toString();
        if (!TextUtils.isEmpty(sb)) {
            tagLl.setVisibility(View.VISIBLE);
            peiTagTv.setText(sb);
        } else {
            tagLl.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void hideComments() {
        audioLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) baseInfoLl.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.round_iv);
        baseInfoLl.setLayoutParams(params);
    }

    @Override
    public void showMessage(String message) {
        // An empty message is ignored and leaves the location row as it was.
        if (!TextUtils.isEmpty(message)) {
            distanceTv.setText(message);
            locationLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showNoNetwork() {
        loadingRotateView.setVisibility(View.VISIBLE);
        loadingRotateView.startRotate();
    }

    @Override
    public void showLoadFailed() {
        loadingRotateView.stopRotate();
        loadingRotateView.setVisibility(View.GONE);
    }

    @Override

    public void showGift(final long transactionId, String txtContent) {
        ButtonItem btnItem = new ButtonItem(txtContent, 0, R.style.DialogBtn_MaxWidth, null);
        btnItem.setTextColor(getResources().getColor(com.yy.core.R.color.color_666666));
        btnItem.setBackgroundColor(getResources().getColor(com.yy.core.R.color.color_f5f5f5));
        ButtonItem reportBtn = new ButtonItem(getResources().getString(R.string.btn_report), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                if (!isLoggedIn2()) {
                    goToMain();
                } else if (!isNetworkAvailable2()) {
                    CommonToast.showTextResLater(com.yy.core.R.string.str_network_not_capable);
                } else {
                    showCount(transactionId);
                }
            }
        });
        ButtonItem cancelBtn = new ButtonItem(getResources().getString(R.string.btn_cancel), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                getDialogManager().dismissDialog();
            }
        });
        List<ButtonItem> list = new ArrayList<>();
        list.add(btnItem);
        list.add(reportBtn);
        list.add(cancelBtn);
        getDialogManager().showCommonPopupDialog(list);
    }

    @Override
    public void showCount(final long transactionId) {
        ButtonItem report1 = new ButtonItem(getResources().getString(R.string.str_report_item_1), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                ((SkillPresenter) presenter).reportComment(transactionId, getResources().getString(R.string.str_report_item_1));
            }
        });
        ButtonItem report2 = new ButtonItem(getResources().getString(R.string.str_report_item_2), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                ((SkillPresenter) presenter).reportComment(transactionId, getResources().getString(R.string.str_report_item_2));
            }
        });
        ButtonItem report3 = new ButtonItem(getResources().getString(R.string.str_report_item_3), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                ((SkillPresenter) presenter).reportComment(transactionId, getResources().getString(R.string.str_report_item_3));
            }
        });
        ButtonItem report4 = new ButtonItem(getResources().getString(R.string.str_report_item_4), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                ((SkillPresenter) presenter).reportComment(transactionId, getResources().getString(R.string.str_report_item_4));
            }
        });
        ButtonItem report5 = new ButtonItem(getResources().getString(R.string.str_report_item_5), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                ((SkillPresenter) presenter).reportComment(transactionId, getResources().getString(R.string.str_report_item_5));
            }
        });
        ButtonItem cancelBtn = new ButtonItem(getResources().getString(R.string.btn_cancel), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                getDialogManager().dismissDialog();
            }
        });
        List<ButtonItem> list = new ArrayList<>();
        list.add(report1);
        list.add(report2);
        list.add(report3);
        list.add(report4);
        list.add(report5);
        list.add(cancelBtn);
        getDialogManager().showCommonPopupDialog(list);
    }

    @Override
    public void showHint(String hint) {
        CommonToast.showTextLater(hint);
    }

    @Override
    public void showEditor() {
        HiidoStatisticCore.getInstance().reportStringValue("2002", "0004");
        getDialogManager().showOkAndLabelDialog(getContext().getResources().getString(R.string.str_reject_pay_order), getContext().getResources().getString(R.string.btn_i_know), false, null);
    }

    @Override
    public void hideEditor() {
        showNoNetwork();
    }

    @Override
    public void showVoice() {
        showLoadFailed();
    }

    @Override
    public void showTip(String tips) {
        if (audioDurationTv != null) {
            audioDurationTv.setText(tips);
            audioLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTitleAndUrl(String videoPath, String logoUrl) {
        videoRoot.setVisibility(View.VISIBLE);
        logoViewPage.setVisibility(View.INVISIBLE);
        videoClick.setVisibility(View.VISIBLE);
        //网络视频使用缓存模式
        if (videoPath != null && videoPath.startsWith("http")) {
            MLog.info("cyy", "setCacheMode url" + videoPath);
            videoPlayer.setCacheMode(3);
        } else {
            videoPlayer.setCacheMode(0);
        }
        showVideoLoading();
        MLog.debug(TAG, "showVideo  logoUrl =" + logoUrl);
        loadBlurImage(logoUrl, fastBlurIv);
        videoPlayer.setDataSource(videoPath);
    }

    @Override
    public void showOrderInfo(long categoryId, String gameDan, String jDAugust) {
        // The identity view appears only for categories accepted by isCategoryJDQS.
        if (SoConstants.isCategoryJDQS(categoryId)) {
            godIdentityView.setVisibility(View.VISIBLE);
            godIdentityView.setGodIdentity(gameDan, jDAugust);
        } else {
            godIdentityView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBackground(String backgroundUrl) {
        // Writes the given value into the title text view.
        titleTv.setText(backgroundUrl);
    }

    @CoreEvent(IProfileClient.class)
    public void onDanmuRsp(DanmuContent rsp) {
        if (rsp != null && rsp.result == 0) {
            danmuMap = rsp.data;
            if (danmuMap != null && danmuMap.size() > 0) {
                ScheduledTask.getInstance().cancel(danmuRunnable);
                ScheduledTask.getInstance().postDelayed(danmuRunnable, 0);
                danMuView1.setOnDanMuExistListener(new DanMuView.OnDetectHasCanTouchedDanMusListener() {
                    @Override
                    public void onDanMuExist(boolean danmuExist) {
                        if (!danmuExist) {
                            danmuEndCount++;
                            MLog.info(TAG, "mDanmuView1 播放结束了");
                            if (danmuMap != null) {
                                // With one line of data, the first view that runs empty schedules
                                // the replay; with two lines, replay waits until the count reaches
                                // exactly 2, meaning both views have emptied since the last run.
                                if (danmuMap.size() == 1) {
                                    ScheduledTask.getInstance().cancel(danmuRunnable);
                                    ScheduledTask.getInstance().postDelayed(danmuRunnable, DANMU_DELAY_MS);
                                } else if (danmuMap.size() == 2 && danmuEndCount == 2) {
                                    ScheduledTask.getInstance().cancel(danmuRunnable);
                                    ScheduledTask.getInstance().postDelayed(danmuRunnable, DANMU_DELAY_MS);
                                }
                            }
                        }
                    }
                });
                danMuView2.setOnDanMuExistListener(new DanMuView.OnDetectHasCanTouchedDanMusListener() {
                    @Override
                    public void onDanMuExist(boolean danmuExist) {
                        if (!danmuExist) {
                            danmuEndCount++;
                            MLog.info(TAG, "mDanmuView2 播放结束了");
                            if (danmuMap != null) {
                                if (danmuMap.size() == 1) {
                                    ScheduledTask.getInstance().cancel(danmuRunnable);
                                    ScheduledTask.getInstance().postDelayed(danmuRunnable, DANMU_DELAY_MS);
                                } else if (danmuMap.size() == 2 && danmuEndCount == 2) {
                                    ScheduledTask.getInstance().cancel(danmuRunnable);
                                    ScheduledTask.getInstance().postDelayed(danmuRunnable, DANMU_DELAY_MS);
                                }
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * Loads the cover bitmap, scales it to a fifth on each side (e.g. 1000 x 800 becomes 200 x
     * 160) and blurs it with radius 10; the smaller bitmap makes the blur cheaper. A null bitmap
     * or a blur exception leaves the target's current image.
     */
    public void loadBlurImage(String logoUrl, final ImageView target) {
        ImageManager.getInstance().loadBitmap(logoUrl, target,
                ImageConfig.defaultImageConfig(), -1, -1, new ResponseListener() {
                    @Override
                    public void onResponse(Object obj) {
                        if (obj != null) {
                            Bitmap bitmap = (Bitmap) obj;
                            // 缩小图片
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 5, bitmap.getHeight() / 5, false);
                            try {
                                //模糊处理图片
                                final Bitmap blurBitmap = FastBlur.blur(scaledBitmap, 10, true);
                                if (blurBitmap != null) {
                                    target.setImageBitmap(blurBitmap);
                                }
                            } catch (Exception e) {
                                MLog.warn(TAG, "showBlurImg=" + e.getMessage());
                            }
                        }
                    }
                }, null, true, null, false);
    }

    @Override
    public void hideTipView() {
        if (audioAnimation != null) {
            audioAnimation.stop();
        }
        audioPlayIv.setImageResource(R.drawable.skill_audio);
    }

    @Override
    public void showProgress() {
        finish();
    }

    @Override
    public Handler getUiHandler() {
        return getHandler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        if (danMuHelper != null) {
            danMuHelper.release();
            danMuHelper = null;
        }
        clearLoginCache();
        ScheduledTask.getInstance().cancel(danmuRunnable);
    }

    @Override
    public void updateFollowState(boolean isFollow, String ygbNum) {
        // The reward row shows only while following and with a non-empty count; otherwise it is
        // removed from layout.
        if (!TextUtils.isEmpty(ygbNum) && isFollow) {
            rewardNumLayout.setVisibility(View.VISIBLE);
            rewardNumTv.setText(ygbNum);
            rewardNumTv.setVisibility(View.VISIBLE);
        } else {
            rewardNumLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAvatar(String avatar) {
        pic1Iv.setVisibility(View.VISIBLE);
        ImageManager.getInstance().loadImage(avatar, pic1Iv, ImageConfig.defaultImageConfig(), com.yy.core.R.drawable.default_portrait);
    }

    @Override
    public void showNickname(String nickname) {
        pic2Iv.setVisibility(View.VISIBLE);
        ImageManager.getInstance().loadImage(nickname, pic2Iv, ImageConfig.defaultImageConfig(), com.yy.core.R.drawable.default_portrait);
    }

    @Override
    public void showCover(String cover) {
        pic3Iv.setVisibility(View.VISIBLE);
        ImageManager.getInstance().loadImage(cover, pic3Iv, ImageConfig.defaultImageConfig(), com.yy.core.R.drawable.default_portrait);
    }

    @Override
    public void onPlayerEvent(PlayerMessage msg) {
        // Event type 1 applies the saved start offset once, hides the spinner and falls through to
        // the position log shared with type 3; types 2, 6 and 7 stop the video.
        switch (msg.type) {
            case 1:
                if (videoPosition > 0) {
                    videoPlayer.seekTo(videoPosition);
                    videoPosition = -1;
                }
                hideVideoLoading();
                // falls through to the position log
            case 3:
                MLog.info("cyy", "getTime=" + videoPlayer.getCurrentPosition() + "param1" + msg.param1 + "param2" + msg.param2);
                break;
            case 2:
                stopVideo();
                break;
            case 5:
                // Buffering with param1 0 records the start; values 1..99 show the spinner only
                // once 1000 ms have passed since then, so short stalls show nothing; values above
                // 99 hide it.
                if (msg.param1 == 0) {
                    startTimeMillis = System.currentTimeMillis();
                } else if (msg.param1 <= 99) {
                    if (System.currentTimeMillis() - startTimeMillis >= 1000) {
                        showVideoLoading();
                    }
                } else {
                    hideVideoLoading();
                }
                break;
            case 6:
            case 7:
                stopVideo();
                break;
        }
    }

    /**
     * Restores the photo pager and releases the player; a later play goes through showTitleAndUrl
     * again, which sets a new data source.
     */
    private void stopVideo() {
        logoViewPage.setVisibility(View.VISIBLE);
        if (videoPlayer.isPlaying()) {
            videoPlayer.pause();
        }
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        videoClick.setVisibility(View.INVISIBLE);
        videoRoot.setVisibility(View.INVISIBLE);
        hideVideoLoading();
    }

    private void showVideoLoading() {
        // Rotation starts only when the loading view is not yet visible, so repeated calls do not
        // restart it.
        if (loadingView3.getVisibility() != View.VISIBLE) {
            stateImg.startRotate();
        }
        loadingView3.setVisibility(View.VISIBLE);
    }

    private void hideVideoLoading() {
        stateImg.stopRotate();
        loadingView3.setVisibility(View.INVISIBLE);
    }

    /**
     * Sends fromType as key1 and the viewed uid as key2 with the current user's uid;
     * reportStatistic does the same under a second event id.
     */
    private void reportEnter(int fromType, long uid) {
        Property properties = new Property();
        properties.putString("key1", "" + fromType);
        properties.putString("key2", "" + uid);
        MLog.info("SkillActivity", "from" + fromType + "uid" + uid);
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0501", "0001", properties);
    }

    private void reportStatistic(int fromType, long uid) {
        Property properties = new Property();
        properties.putString("key1", "" + fromType);
        properties.putString("key2", "" + uid);
        MLog.info("SkillActivity", "statistic_V160 from : " + fromType
                + ", uid : " + uid);
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0502", "0001", properties);
    }

    /**
     * For a logged-in user, sets the home recommend click pref for that uid to null.
     */
    private void clearLoginCache() {
        if (AuthCore.getInstance().isAutoLoginEnabled()) {
            CommonPref.setHomeRecommendClick(AuthCore.getInstance().getUid(), null);
        }
    }

    /**
     * Two items, report and blacklist, each needing login and network first; the blacklist label
     * is the first text when isBlockedStatus(blackStatus) is true, the second otherwise.
     */
    private void showMoreDialog(final Context context, final int blackStatus) {
        ButtonItem btnItem1 = new ButtonItem(("举报"), new ButtonItem.OnClickListener() {

            @Override
            public void onClick() {
                if (!isLoggedIn2()) {
                    goToMain();
                } else if (!isNetworkAvailable2()) {
                    Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
                } else {
                    showReportDialog();
                }
            }
        });

        String text = BlackConstants.isBlockedStatus(blackStatus) ? "拉黑" : "取消拉黑";
        ButtonItem btnItem2 = new ButtonItem((text), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                if (!isLoggedIn2()) {
                    goToMain();
                } else if (!isNetworkAvailable2()) {
                    Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
                } else {
                    toggleBlacklist(blackStatus);
                }
            }
        });
        List<ButtonItem> list = new ArrayList<ButtonItem>();
        list.add(btnItem1);
        list.add(btnItem2);
        getDialogManager().showCommonPopupDialog(list, ("取消"));
    }

    private void toggleBlacklist(final int blackStatus) {
        // When isBlockedStatus is true the change needs confirmation in an OK/cancel dialog;
        // otherwise updateBlackState is called at once with the same status.
        if (BlackConstants.isBlockedStatus(blackStatus)) {
            getDialogManager().showOkCancelDialog("拉黑后，你将不再收到对方的信息，确定拉黑吗？", true, new DialogManager.OkCancelDialogListener() {
                @Override
                public void onCancel2() {
                }

                @Override
                public void onOk() {
                    if (presenter != null) {
                        ((SkillPresenter) presenter).updateBlackState(blackStatus);
                    }
                }
            });
        } else {
            if (presenter != null) {
                ((SkillPresenter) presenter).updateBlackState(blackStatus);
            }
        }
    }

    private void showReportDialog() {
        // Reports that the report dialog opened, then offers two reasons; each passes its text and
        // skillRly to reportUser.
        HiidoStatisticCore.getInstance().reportStringValueForUid(AuthCore.getInstance().getUid(), "1401", "0002");
        ButtonItem btnItem1 = new ButtonItem(("发送骚扰信息（广告/色情/人身攻击）"), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                ((SkillPresenter) presenter).reportUser("发送骚扰信息（广告/色情/人身攻击）", skillRly);
            }
        });
        ButtonItem btnItem2 = new ButtonItem(("个人资料涉黄/涉政"), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                ((SkillPresenter) presenter).reportUser("个人资料涉黄/涉政", skillRly);
            }
        });
        List<ButtonItem> list = new ArrayList<ButtonItem>();
        list.add(btnItem1);
        list.add(btnItem2);
        getDialogManager().showCommonPopupDialog(list, ("取消"));
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onReportRes(int code, String msg) {
        hideLoadingView();
        if (code == 0) {
            showToast(("举报已提交，感谢你的支持与帮助"));
        } else {
            showToast(msg);
        }
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onReportError() {
        hideLoadingView();
        showToast(("举报失败，请检查网络"));
    }

    @Override
    public void setLikeEnabled(boolean isLogin) {
        setCareTxt.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        careTxt.setVisibility(isLogin ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setFollowEnabled(boolean selected) {
        // Unlike setLikeEnabled, both follow views are shown or hidden together.
        setCareTxt.setVisibility(selected ? View.VISIBLE : View.GONE);
        careTxt.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

}
