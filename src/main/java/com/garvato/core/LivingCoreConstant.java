/*
 * Builds the data URLs for live navigation bars, their modules and channel tags, and classifies
 * numeric codes. getServerBaseUrl maps a nav item's serv number to a base URL from UrlSettings,
 * and the builders add the app type from EnvUriSetting and the nav biz keys to it. The remaining
 * checks are pure switches over fixed code sets, plus one test on nav biz names.
 */
package com.garvato.core;

import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;

/**
 * 直播导航相关的URL构建与类型判断
 */
public class LivingCoreConstant implements ILivingCoreConstant {

    /**
     * 构建导航条数据URL
     */
    public static String buildNavUrl(LiveNavInfo liveNavInfo , SubLiveNavItem subLiveNavItem) {
        // An empty string, not null, is returned when either argument is null.
        String url = "";
        if (liveNavInfo != null && subLiveNavItem != null) {
            String server = getServerBaseUrl(subLiveNavItem.serv);
            // For example, serv 1, parent biz "idx" and child biz "hot" give IDX_BASE_URL + "/" +
            // appType + "/nav/idx/hot".
            url = server + "/" + EnvUriSetting.getUriAppType() + "/nav/" + liveNavInfo.biz + "/" + subLiveNavItem.biz;
        }
        return url;
    }

    /**
     * 构建导航条入口数据URL
     */
    public static String buildModuleUrl(LiveNavInfo liveNavInfo , SubLiveNavItem subLiveNavItem ,int mid,  int  page){
        String url = "";
        if (liveNavInfo != null && subLiveNavItem != null) {
            String server = getServerBaseUrl(subLiveNavItem.serv);
            // With the same inputs, mid 5 and page 2, the result ends in
            // "/module/idx/hot/5?page=2".
            url = server + "/" + EnvUriSetting.getUriAppType() + "/module/"+ liveNavInfo.biz + "/" + subLiveNavItem.biz + "/" + String.valueOf(mid) + "?page=" + String.valueOf(page);
        }
        return url;
    }

    /**
     * 构建ChannelTag URL
     */
    public static String buildTagUrl(String biz, int tagId) {
        // There is no null check here, so a null biz is concatenated as the text "null".
        return UrlSettings.DATA_BASE_URL + "/" + EnvUriSetting.getUriAppType() + "/tag/" + biz + "/" + tagId;
    }

    /**
     * serv 3 and 4 both resolve to DOWNLOAD_URL. Any other value, including the supported 8, 9, 19
     * and 21, falls back to DATA_BASE_URL.
     */
    public static String getServerBaseUrl(int serv) {
        String baseUrl;
        switch (serv) {
            case 1:
                baseUrl = UrlSettings.IDX_BASE_URL;
                break;
            case 2:
                baseUrl = UrlSettings.DATA_BASE_URL;
                break;
            case 3:
                baseUrl = UrlSettings.DOWNLOAD_URL;
                break;
            case 4:
                baseUrl = UrlSettings.DOWNLOAD_URL;
                break;
            default:
                baseUrl = UrlSettings.DATA_BASE_URL;
        }
        return baseUrl;
    }

    /**
     * Accepts exactly 1, 2, 3, 4, 8, 9, 19 and 21.
     */
    public static boolean isSupportedServType(int serv) {
        switch (serv) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 8:
            case 9:
            case 19:
            case 21:
                return true;
            default:
                return false;
        }
    }

    /**
     * A subset of the supported types: 1, 4 and 8 only.
     */
    public static boolean isCoreServType(int serv) {
        switch (serv) {
            case 1:
            case 4:
            case 8:
                return true;
            default:
                return false;
        }
    }

    /**
     * The listed codes, including 0, count as a failed fix and return false. Every other code
     * returns true. Both paths log only when logging is enabled.
     */
    public static boolean isValidLocationCode(int code) {
        switch (code) {
            // 定位失败的返回码
            case 0:
            case 62:
            case 63:
            case 67:
            case 68:
            case 167:
            case 505:
                if (!Logger2.isLogDisabled())
                    Logger2.debug("BDLocation", "err code : "+code);
                return false;
            default:
                if (!Logger2.isLogDisabled())
                    Logger2.debug("BDLocation", "default : "+code);
                return true;
        }
    }

    /**
     * A parent biz of "near" matches regardless of navs. When navs is empty per
     * StringUtils.isEmpty, only a parent biz of "discover" or "discover2" matches. Otherwise a
     * child biz of "near" is what matches.
     */
    public static boolean isNearOrDiscoverNav(LiveNavInfo liveNavInfo, SubLiveNavItem liveNavItem){
        if (liveNavInfo != null && liveNavItem != null) {
            if ("near".equals(liveNavInfo.biz)) {
                return true;
            }
            if (StringUtils.isEmpty(liveNavInfo.navs)) {
                if ("discover".equals(liveNavInfo.biz) || "discover2".equals(liveNavInfo.biz)) {
                    return true;
                }
            } else if ("near".equals(liveNavItem.biz)) {
                return true;
            }
        }
        return false;
    }


}
