/*
 * Runs the share flow over ShareSDK: callers either open the platform picker popup, whose item
 * clicks come back through shareTo, or share straight to a named platform. A process-wide
 * singleton holds the one pending IShareCallback, which opening a popup clears, shareWithCallback
 * sets afterwards, and the platform listener fires once and drops. Platform shares check that the
 * client app is installed, build web-page share params per platform, then report a statistic, or
 * show a toast when WeChat or QQ is missing.
 */
package com.yy.peiwan.share;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.yy.common.mLog.MLog;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.core.consts.UrlConstants;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.peiwan.baseui.widget.toast.CommonToast;

import java.util.HashMap;

/**
 * 提供控制 {@link ShareController#share(FragmentManager fragmentManager, ShareModel shareBean)}
 * 提供控制 {@link ShareController#shareTo(String platformName, ShareModel shareBean)}
 * 直接打开分享弹框或分享到某个平台
 *
 * 通用分享组件 {@link ShareSDK}
 */

public class ShareController {

    private static final String TAG = "ShareController";

    // 分享平台名称
    public static final String QQ_PLATFORM = QQ.NAME;
    public static final String WECHAT_PLATFORM = Wechat.NAME;
    public static final String WECHAT_MOMENTS_PLATFORM = WechatMoments.NAME;

    /**
     * One-shot listener for the next share result; it lives on the singleton, so a newer
     * shareWithCallback replaces an older pending one.
     */
    private IShareCallback callback;

    private ShareController(){}

    private static ShareController instance;

    // 提供调用接口一个实例对象
    public static ShareController getInstance() {
        // Created lazily on the first call and then kept in the static field.
        if (instance == null) {
            instance = new ShareController();
        }
        return instance;
    }

    /**
     * 传URL回来跳远端页面
     */
    public void shareSkillCard(FragmentManager fragmentManager, String nickName, String skillName, String imageUrl, String gender) {
        ShareModel mode = new ShareModel();
        String peronInfo = "";
        // Any gender other than "男", empty included, gets the pronoun "她".
        if (gender.equals("男")) {
            peronInfo = "他";
        } else {
            peronInfo = "她";
        }

        String shareTitle = nickName + "的" + skillName + "的技能卡！快上小伙伴找" + peronInfo + "玩！";
        String shareText = "小伙伴，陪你妥妥哒";
        mode.setTitle(shareTitle);
        mode.setText(shareText);
        mode.setImageUrl(imageUrl);

        String version  = VersionUtil.fromContext(AppContextHolder.getInstance().getAppContext()).getVersionName();
        // Version and uid are wrapped in literal single quotes, e.g. version 1.2.0 gives
        // SKILL_CARD_SHARE_URL?version='1.2.0'&uid='0'.
        String shareUrl = UrlConstants.SKILL_CARD_SHARE_URL
                + "?version='" + version + "'" + "&uid='0'";
        mode.setUrl(shareUrl);
        showSharePopup(fragmentManager, mode);
    }

    /**
     * 向其他平台分享精彩数据
     */
    public void share(FragmentManager fragmentManager, ShareModel shareBean) {
        showSharePopup(fragmentManager, shareBean);
    }

    /**
     * 打开分享弹框，并在分享结束时回调
     */
    public void shareWithCallback(FragmentManager fragmentManager, ShareModel shareBean, IShareCallback callback) {
        showSharePopup(fragmentManager, shareBean);
        // Set after showSharePopup because that call resets callback to null; in the other order
        // it would be wiped. It is stored even when a popup was already showing and none was
        // opened.
        this.callback = callback;
    }


    /**
     * 分享到某个平台，走的是跟分享面板一样的渠道
     */
    public void shareTo(String platformName, ShareModel shareBean) {
        doPlatformShare(platformName, shareBean);
    }

    private void showSharePopup(FragmentManager fragmentManager, ShareModel model) {
        // The static flag blocks a second popup while one is up; SharePopupWindow clears it in
        // onDestroyView.
        if (!SharePopupWindow.isShareShowing) {
            SharePopupWindow.isShareShowing = true;
            callback = null;
            SharePopupWindow sw = SharePopupWindow.newInstanceWithModel(true, model);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(sw, SharePopupWindow.FRAGMENT_TAG);
            // Allows committing after the host has saved its state instead of throwing
            // IllegalStateException.
            ft.commitAllowingStateLoss();
        }
    }

    private void doPlatformShare(String platformName, final ShareModel model) {
        // An empty name arrives when the popup maps an unknown grid position, so nothing is
        // shared.
        if (TextUtils.isEmpty(platformName)) {
            return;
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        // Only an installed client gets the share; otherwise WeChat and Moments show the
        // WeChat-missing toast, QQ shows its own, and other names do nothing.
        if (platform.isClientValid()) {
            Platform.ShareParams shareParams = null;
            platform.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    MLog.info(TAG, "Share onComplete=====");
                    // Each handler fires the callback once and nulls it, so a later share result
                    // cannot reach it again.
                    if (null != callback) {
                        callback.onShareComplete();
                        callback = null;
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    MLog.info(TAG, "Share onError=====" + throwable.toString());
                    if (null != callback) {
                        callback.onShareError();
                        callback = null;
                    }
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    MLog.info(TAG, "Share onCancel=====");
                    if (null != callback) {
                        callback.onShareCancel();
                        callback = null;
                    }
                }
            });
            shareParams = buildShareParams(platformName, model);
            MLog.info(TAG, "shareParams=====" + shareParams.toString());
            platform.share(shareParams);
            // Reported right after share() is started, not on completion, so a cancelled or failed
            // share still counts.
            if (platformName.equals(WECHAT_MOMENTS_PLATFORM)) {
                HiidoStatisticCore.getInstance().reportStringValue("0503","0003");
            }else if (platformName.equals(WECHAT_PLATFORM)) {
                HiidoStatisticCore.getInstance().reportStringValue("0503","0002");
            }else if (platformName.equals(QQ_PLATFORM)) {
                HiidoStatisticCore.getInstance().reportStringValue("0503","0008");
            }
        }  else if (platformName.equals(Wechat.NAME) || platformName.equals(WechatMoments.NAME)) {
            CommonToast.showTextLater("手机未安装微信");
        } else if (platformName.equals(QQ.NAME)) {
            CommonToast.showTextLater("手机未安装QQ");
        }
    }

    private Platform.ShareParams buildShareParams(String platformName, final ShareModel model) {
        Platform.ShareParams shareParams = new Platform.ShareParams();
        shareParams.setShareType(Platform.SHARE_WEBPAGE);
        // Moments gets only a title, and the empty-string concatenation turns a null title into
        // the text "null".
        if (platformName.equals(WECHAT_MOMENTS_PLATFORM)) {
            shareParams.setTitle(model.getTitle() + "");
        } else {
            shareParams.setTitle(model.getTitle());
            shareParams.setText(model.getText());
        }
        // QQ takes the link as its title URL; the WeChat targets take it as the page URL.
        if (platformName.equals(QQ_PLATFORM)) {
            shareParams.setTitleUrl(model.getUrl());
        } else {
            shareParams.setUrl(model.getUrl());
        }
        shareParams.setImageUrl(model.getImageUrl());
        return shareParams;
    }

}
