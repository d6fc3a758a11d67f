/*
 * Shows the current user's invite code as a QR image and lets the user copy it or share an invite
 * link to five social platforms. onCreate reads the code and avatar URL from the launching
 * intent's extras. It then builds the QR bitmap through InviteQrCodeCore, preferring the avatar as
 * the centre logo, then a bundled default portrait, then a plain code. Each platform button calls
 * shareToPlatform, which reports a statistics event and builds the share link from the same code
 * and avatar URL. It then hands the link to ShareUtil with a listener that shows a toast for the
 * outcome and reports success or cancel.
 */
package com.yy.mobile.ui.task.master;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.zxing.WriterException;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.share.BasePlatform;
import com.yy.mobile.share.BasePlatformActionListener;
import com.yy.mobile.share.BaseShareContentCustomizeCallback;
import com.yy.mobile.share.SharePlatform;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.task.util.ShareUtil;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.button.TintImageButton;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.HashMap;

/**
 * <b>功能描述：</b> 师傅邀请码二维码分享
 */

@Route(path = "/TinyVideo/Task/Master/Invite")
public class InviteQrCodeActivity extends BaseActivity {
    private String logTag = "InviteQrCodeActivity";
    /**
     * Base page for both the QR payload and the shared link; query parameters are appended
     * directly after it.
     */
    private String inviteBaseUrl = "http://page.invite.example/invitecode/";
    /**
     * Query parameter names used when building the share link in shareToPlatform.
     */
    private static final String IMG = "img";
    private static final String CODE = "code";
    private static String defaultShareText = "这个Acme直播专题有点意思！快点来围观～";
    private static String shareTemplate = "《${objectTitle}》正在Acme直播！${shareWord}";


    // 邀请码
    private String inviteCode;
    // 头像地址
    private String iconUrl;
    private String shareTitle;

    @BindView(R.id.title_bar)
    SimpleTitleBar mTitleBar;
    @BindView(R.id.invite_qr_code)
    ImageView mQrImg;
    @BindView(R.id.iv_weibo)
    TintImageButton mWeiboImg;
    @BindView(R.id.iv_wechat)
    TintImageButton mWechatImg;
    @BindView(R.id.iv_qq)
    TintImageButton mQQImg;
    @BindView(R.id.iv_wechat_zone)
    TintImageButton mWechatImgZone;
    @BindView(R.id.iv_qq_zone)
    TintImageButton mQQZoneImg;
    @BindView(R.id.tv_in_code)
    YYTextView inviteCodeTv;
    @BindView(R.id.rl_copy)
    RelativeLayout mRlCopy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_invite);
        ButterKnife.bind(this);
        // The next lines dereference this Bundle, so the activity must be started with extras
        // carrying inviteCode and iconUrl.
        Bundle bundle = getIntent().getExtras();
        inviteCode = bundle.getString("inviteCode");
        iconUrl = bundle.getString("iconUrl");
        mTitleBar.setTitlte(getResources().getString(R.string.task_invite_friends));
        inviteCodeTv.setText(inviteCode);
        mRlCopy.setClickable(true);
        mTitleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Picks the QR logo in fallback order: the loaded avatar, then the bundled default
        // portrait, and finally a plain code with no logo when encodeQrWithLogo returns null for a
        // zero-sized logo. With a null inviteCode no image is set at all.
        Bitmap mBg = null;
        try {
            if (ImageLoader.load(iconUrl) != null) {
                mBg = ImageLoader.load(iconUrl).getBitmap();
            }
            if (inviteCode != null) {
                if (mBg != null) {
                    mQrImg.setImageBitmap(InviteQrCodeCore.encodeQrWithLogo(inviteBaseUrl + "?code=" + inviteCode, mBg));
                } else {
                    Bitmap defaultBg = BitmapFactory.decodeResource(getResources(), com.ixnofen.R.drawable.default_portrait);
                    Bitmap bitmap = InviteQrCodeCore.encodeQrWithLogo(inviteBaseUrl + "?code=" + inviteCode, defaultBg);
                    if (bitmap != null) {
                        mQrImg.setImageBitmap(bitmap);
                    } else {
                        Bitmap qrbBitmap = InviteQrCodeCore.encodeQrCode(inviteBaseUrl + "?code=" + inviteCode, InviteQrCodeCore.QR_SIZE, InviteQrCodeCore.QR_SIZE);
                        if (qrbBitmap != null) {
                            mQrImg.setImageBitmap(qrbBitmap);
                        }
                    }
                }
            }
        } catch (WriterException e) {
            // Only encoding failures from the logo variants land here, and the view is then left
            // without a QR image.
            e.printStackTrace();
        }
    }

    /**
     * Each platform button passes its SharePlatform constant to shareToPlatform; the view argument
     * is not read.
     */
    @OnClick(R.id.iv_weibo)
    public void shareToWeibo(TintImageButton view) {
        shareToPlatform(this, SharePlatform.Sina_Weibo);
    }

    @OnClick(R.id.iv_wechat)
    public void shareToWechat(TintImageButton view) {
        shareToPlatform(this, SharePlatform.Wechat);
    }

    @OnClick(R.id.iv_qq)
    public void shareToQQ(TintImageButton view) {
        shareToPlatform(this, SharePlatform.QQ);
    }

    @OnClick(R.id.iv_qq_zone)
    public void shareToQQZone(TintImageButton view) {
        shareToPlatform(this, SharePlatform.QZone);
    }

    @OnClick(R.id.iv_wechat_zone)
    public void shareToWechatZone(TintImageButton view) {
        shareToPlatform(this, SharePlatform.WechatMoments);
    }

    @OnClick(R.id.rl_copy)
    public void copyInviteCode(RelativeLayout view) {
        // Puts the raw code on the clipboard, confirms it with a toast and reports a copy event to
        // the statistics core.
        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        cmb.setText(inviteCode);
        toast("已复制邀请码：" + inviteCode);
        //上报统计（复制邀请码）
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20201", "0015");
    }

    /**
     * 分享
     */

    public void shareToPlatform(Context context, SharePlatform type) {
        String shareTitle = "来吃瓜，领红包";
        String shareDesc = "下吃瓜，有红包，更有营养，边看边赚钱，你还等什么！";
        String shareUrl = null;

        Property shareProperty = new Property();
        // The platform index sent with the event is the enum ordinal plus one, so the first
        // SharePlatform constant reports "1". The completion and cancel reports below reuse the
        // same Property, so each outcome carries the platform it came from.
        shareProperty.putString("key1", "" + (type.ordinal() + 1));
        HiidoSDK.getInstance().reportEvent(LoginUtil.getCurrentUserId(), "20201", "0016", shareProperty);
        BaseShareContentCustomizeCallback shareContentCustomizeCallback = new BaseShareContentCustomizeCallback() {
            @Override
            public boolean onShare(BasePlatform platform, BasePlatform.ShareParams paramsToShare) {
                String platformName = platform.getName();
                Logger2.i(logTag, "[shareForGetCash  shareContentCustomizeCallback] platformName=" + platformName);
                // Only logs the platform name and leaves paramsToShare untouched.
                return false;
            }
        };

        BasePlatformActionListener mPlatformActionListener = new BasePlatformActionListener() {
            @Override
            public void onComplete(BasePlatform plat, int action, HashMap<String, Object> res) {
                ToastUtil.showPlainToast("分享成功");
                HiidoSDK.getInstance().reportEvent(LoginUtil.getCurrentUserId(), "20201", "0022", shareProperty);
            }

            @Override
            public void onError(BasePlatform plat, int action, Throwable t) {
                // Failures show a toast and are logged, but unlike success and cancel they are not
                // reported as a statistics event.
                ToastUtil.showPlainToast("分享失败");
                Logger2.e(logTag, "[shareForGetCash onError] share error=%s", t);
            }

            @Override
            public void onCancel(BasePlatform plat, int action) {
                Logger2.i(logTag, "[shareForGetCash onCancel] share cancel");
                ToastUtil.showPlainToast("分享取消");
                HiidoSDK.getInstance().reportEvent(LoginUtil.getCurrentUserId(), "20201", "0021", shareProperty);
            }
        };
        // The avatar URL is added only when it is non-empty. For example, code AB12 with no avatar
        // gives the base URL followed by ?code=AB12, and with an avatar ?img=<avatar
        // url>&code=AB12.
        if (iconUrl != null && iconUrl.length() > 0) {
            shareUrl = inviteBaseUrl + "?" + IMG + "=" + iconUrl + "&" + CODE + "=" + inviteCode;
        } else {
            shareUrl = inviteBaseUrl + "?" + CODE + "=" + inviteCode;
        }

        ShareUtil.getInstance().shareContent(context.getApplicationContext(), shareTitle, shareDesc, shareUrl, shareUrl, null, true, com.ixnofen.R.drawable.yy_bear_logo, 4,
                type, shareContentCustomizeCallback, mPlatformActionListener);
    }
}
