/*
 * Shows the hot lives of one topic by hosting a topic detail fragment for a topic id taken from
 * saved state or the intent. The fragment calls back refreshTitle, which puts the topic name in
 * the title bar and keeps the banner URL. The share button builds a share request from that title
 * text, share templates from the share info core with local fallbacks, and the topic URL, then
 * reports statistics per platform. shareChannelCode is written in the per-platform onShare
 * callback and read in onComplete, so the success event depends on onShare having run first for
 * the same share.
 */
package com.yy.mobile.ui.home.navto;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.model.constant.ConstantsAppInfoUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.share.BaseCopyClickListener;
import com.yy.mobile.share.BasePlatform;
import com.yy.mobile.share.BasePlatformActionListener;
import com.yy.mobile.share.BaseShareContentCustomizeCallback;
import com.yy.mobile.share.ShareApi;
import com.yy.mobile.share.ShareRequest;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.home.IRefreshTitle;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.UrlSettings;
import com.garvato.core.share.IShareInfoCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.HashMap;

/**
 * Title: TopicDetailActivity
 * <p/>
 * Description:根据专题获取热门直播的Activity
 */
public class TopicDetailActivity extends BaseActivity implements IRefreshTitle {

    /**
     * Used both as the intent extra key and as the saved-state key for the topic id.
     */
    public static final String TOPIC_ID_KEY = "KEY_ID";

    /**
     * Static templates shared by every instance and overwritten in onCreate according to the app
     * variant; ${objectTitle} and ${shareWord} are replaced in shareTopic.
     */
    private static String SHARE_TEXT_TITLE = "这个Lumo直播专题有点意思！快点来围观～";
    private static String SHARE_TEXT_FORMAT = "《${objectTitle}》正在Lumo直播！${shareWord}";

    private TextView letMePlayView;
    private TextView shareView;
    private int topicId;
    private SimpleTitleBar titleBar;
    /**
     * Set only by refreshTitle; until the fragment reports, the share request carries a null image
     * URL.
     */
    private String bannerImageUrl;
    /**
     * Platform code chosen in onShare and matched in onComplete to pick the success event.
     */
    private String shareChannelCode = "00";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the id lets a recreated activity restore it from the bundle instead of the
        // intent.
        outState.putInt(TOPIC_ID_KEY, topicId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lvbc_feature);
        // Must run before anything reads titleBar, since refreshTitle and shareTopic both use it.
        initTitleBar();

        // When neither variant check matches, the templates keep their initial values.
        if (ConstantsAppInfoUtil.isMainApp()) {
            SHARE_TEXT_TITLE = "这个Lumo直播专题有点意思！快点来围观～";
            SHARE_TEXT_FORMAT = "《${objectTitle}》正在Lumo直播！${shareWord}";
        } else if (ConstantsAppInfoUtil.isOtherApp()) {
            SHARE_TEXT_TITLE = "这个直播专题有点意思！快点来围观～";
            SHARE_TEXT_FORMAT = "《${objectTitle}》正在直播！${shareWord}";
        }

        // Saved state takes precedence over the intent; a missing intent extra gives topic id 0.
        if (savedInstanceState != null) {
            topicId = savedInstanceState.getInt(TOPIC_ID_KEY);
        } else {
            topicId = getIntent().getIntExtra(TOPIC_ID_KEY, 0);
        }

        letMePlayView = (TextView)findViewById(R.id.ll_mob_lvbc_let_me_play);
        letMePlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Property p = new Property();
                // Statistics property keyed by the topic id with a single-space value; the same
                // shape is used for every event in this class.
                p.putString(String.valueOf(topicId), " ");
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"1911","0003", p);
                reserved();
            }
        });

        shareView = (TextView) findViewById(R.id.mob_live_txt_share);
        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Property p = new Property();
                p.putString(String.valueOf(topicId), " ");
                Logger2.info(this, topicId + "",new  Object[0]);
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"1911","0004", p);
                shareTopic(TopicDetailActivity.this);
            }
        });


        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // The fragment is added only when the id is not -1, and the title callback is registered
        // before the commit so refreshTitle reaches this activity.
        if (topicId != -1) {
            TopicDetailFragment topicDetailFragment = TopicDetailFragment.newInstance(topicId);
            topicDetailFragment.setRefreshTitle(this);
            ft.replace(R.id.feature_topic_container, topicDetailFragment);
            ft.commit();
        }
    }

    @Override
    public void refreshTitle(TopicDetailFragment.FeatureBannerHolder holder) {
        // This title text is what shareTopic later reads as the share title, so sharing before
        // this call falls back to the default title and text.
        titleBar.setCenterTitleSpan(holder.topicName,
                getResources().getColor(
                        com.ixnofen.R.color.common_title_color), Gravity.CENTER);
        bannerImageUrl = holder.bannerUrl;
    }

    private void reserved() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initTitleBar() {
        titleBar = (SimpleTitleBar) findViewById(R.id.sticky_title_bar);
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicDetailActivity.this.finish();
            }
        });
    }

    public void shareTopic(final Context context) {

        // Without a share API the method logs and returns, and no share UI appears.
        final ShareApi shareApi = CoreApiManager.getInstance().getApi(ShareApi.class);
        if(shareApi == null) {
            Logger2.error("share", "shareapi is null");
            return;
        }
        final ShareRequest shareRequest = new ShareRequest();

        // For topic 12 the URL is the prefix followed by "12.html"; it is also used as titleUrl
        // and as the copied text.
        final String shareUrl = UrlSettings.TOPIC_SHARE_URL_PREFIX + topicId + ".html";
        final String shareTitle = titleBar.getCenterTitleTextView().getText().toString();
        // Title template from the share info core; when empty it falls back to the bare
        // placeholder, so the title becomes just the topic name.
        String featureShareTitlePrefix = CoreFactory.getCore(IShareInfoCore.class).getShareText(4, 1, 2);
        if (StringUtils2.isEmpty(featureShareTitlePrefix)) {
            featureShareTitlePrefix = "${objectTitle}";
        }
        if (StringUtils2.isEmpty(shareTitle)) {
            shareRequest.title = "吃瓜小视频"; // 专题名获取失败时默认分享标题：吃瓜小视频
        } else {
            // With a topic name "Dance" and the fallback template, the title is "Dance".
            shareRequest.title = featureShareTitlePrefix.replace("${objectTitle}", shareTitle); // 分享标题：专题名称
        }

        // Text template from the share info core, falling back to the variant-specific
        // SHARE_TEXT_FORMAT.
        String sharePlaceHolderText = CoreFactory.getCore(IShareInfoCore.class).getShareText(4, 1, 4);
        if (StringUtils2.isEmpty(sharePlaceHolderText)) {
            sharePlaceHolderText = SHARE_TEXT_FORMAT;
        }

        if (StringUtils2.isEmpty(shareTitle)) {
            shareRequest.text = SHARE_TEXT_TITLE;
        } else {
            String shareText = CoreFactory.getCore(IShareInfoCore.class).getShareText(4, 1, 0);
            if (StringUtils2.isEmpty(shareText)) {
                shareText = "吃瓜小视频，看跳舞，上吃瓜"; // 分享文案获取失败时默认内容：吃瓜小视频，看跳舞，上吃瓜
            }
            // Both placeholders are replaced: with template "${objectTitle} - ${shareWord}", title
            // "Dance" and share word "W", the text is "Dance - W".
            shareRequest.text = sharePlaceHolderText.replace("${objectTitle}", shareTitle).replace("${shareWord}", shareText); // 分享语句
        }

        // Kept in a final local so the platform callback can reuse the finished text.
        final String finalShareText = shareRequest.text;
        shareRequest.url = shareUrl;
        shareRequest.context = this.getContext();
        shareRequest.showText = true;
        shareRequest.notificationIcon = com.ixnofen.R.mipmap.ic_launcher_yy;
        shareRequest.titleUrl = shareUrl;
        // The copy action copies the share URL and reports a copy event for the topic.
        shareRequest.copyClickListener = new BaseCopyClickListener() {
            @Override
            public String makeCopyText() {
                return shareUrl;
            }

            @Override
            public void onClick(View v) {
                super.onClick(v);
                Logger2.info("MobileLiveFeature", "copy url");
                Property p = new Property();
                p.putString(String.valueOf(topicId), " ");
                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"1906","0019", p);
            }
        };
        shareRequest.imageUrl = bannerImageUrl;
        shareApi.showShare(this, shareRequest, new BaseShareContentCustomizeCallback() {
            @Override
            public boolean onShare(BasePlatform platform, BasePlatform.ShareParams paramsToShare) {
                // A null platform name becomes an empty string so the equals calls below can't
                // throw.
                String platformName = platform.getName() == null ? "" : platform.getName();
                Logger2.info(this, "platformName=" + platformName);
                Property p = new Property();
                p.putString(String.valueOf(topicId), " ");
                // For the moments platform the full share text replaces the title.
                if (platformName.equals(shareApi.getWechatMomentsName())) {
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"1906","0017", p);
                    paramsToShare.setTitle(finalShareText);
                    shareChannelCode = "02";
                } else if (platformName.equals(shareApi.getSinaWeiboName())) {
                    String directCodeInfo = CoreFactory.getCore(IShareInfoCore.class).getShareText(4, 1, 1);
                    if (StringUtils2.isEmpty(directCodeInfo)) {
                        directCodeInfo = "#吃瓜小视频#";
                    }
                    // For the weibo platform the text is the tag text, then the share text, then a
                    // fixed mention suffix.
                    paramsToShare.setText(directCodeInfo + finalShareText + " @Lumo直播");
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"1906","0014", p);
                    shareChannelCode = "00";
                } else if ("QZone".equals(platformName)) {
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"1906","0015", p);
                    shareChannelCode = "05";
                }
                else if("QQ".equals(platformName)){
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"1906","0018", p);
                    shareChannelCode = "04";
                }
                else if (platformName.equals(shareApi.getWechatName())) {
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"1906","0016", p);
                    shareChannelCode = "01";
                }

                return false;
            }
        }, new BasePlatformActionListener() {
            @Override
            public void onComplete(BasePlatform platform, int i, HashMap<String, Object> stringObjectHashMap) {
                // 分享成功处理

                Property p = new Property();
                p.putString(String.valueOf(topicId), " ");
                // Maps the channel code set in onShare back to a per-platform success event; codes
                // are compared as strings.
                if (shareChannelCode.equals("00")) {
                    Logger2.info(this, "weiboshare success!");
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"1906","0020", p);
                } else if (shareChannelCode.equals("01")) {
                    Logger2.info(this, "Wechatshare success!");
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"1906","0022", p);
                } else if (shareChannelCode.equals("02")) {
                    Logger2.info(this, "WechatMoments success!");
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"1906","0023", p);
                } else if (shareChannelCode.equals("04")) {
                    Logger2.info(this, "QQ success!");
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"1906","0024", p);
                } else if (shareChannelCode.equals("05")) {
                    Logger2.info(this, "QQZONE success!");
                    CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"1906","0021", p);
                }

                Logger2.info("MobileLiveFeature", "share success!");
            }

            // Failures are only logged; no event is reported and shareChannelCode is left as is.
            @Override
            public void onError(BasePlatform platform, int i, Throwable throwable) {
                // 分享失败处理
                Logger2.info("MobileLiveFeature", "onError");
            }

            // Cancellation is only logged.
            @Override
            public void onCancel(BasePlatform platform, int i) {
                // 取消分享处理
                Logger2.info("MobileLiveFeature", "onCancel!");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
