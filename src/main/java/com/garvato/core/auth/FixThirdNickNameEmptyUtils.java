/*
 * Singleton that asks the current account's third-party platform for its profile again, so the
 * nickname, gender and avatar can be refreshed. fetchThirdPartyUserInfo reads the current account
 * from HostStore and maps its ThirdType to a SharePlatform. It then sets updatePortrait and calls
 * ShareApi.showUser with a ThirdPartyUserInfoListener. That listener reads isUpdatePortrait to
 * decide whether to download and upload the avatar.
 */
package com.garvato.core.auth;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.share.ShareApi;
import com.yy.mobile.share.SharePlatform;
import com.yy.mobile.util.Logger;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.ylink.bridge.CoreApiManager;

public class FixThirdNickNameEmptyUtils {
    public static FixThirdNickNameEmptyUtils INSTANCE = new FixThirdNickNameEmptyUtils();
    public static final String TAG = "FixThirdNickNameEmptyUtils";
    /**
     * Once set to true, it stays true until setUpdatePortrait(false) is called.
     */
    private boolean updatePortrait = false;// 是否需要更新头像

    private FixThirdNickNameEmptyUtils() {

    }
    public boolean isUpdatePortrait() {
        return updatePortrait;
    }

    public void setUpdatePortrait(boolean updatePortrait) {
        this.updatePortrait = updatePortrait;
    }

    public void fetchThirdPartyUserInfo() {
        Account account = HostStore.INSTANCE.getState().getCurrentAccount();
        if (account == null) {
            Logger2.warn(TAG, "getThirdPartyUserInfo, current account is null");
            return;
        }
        ShareApi shareApi = CoreApiManager.getInstance().getApi(ShareApi.class);
        if (shareApi == null) {
            Logger2.warn("share", "shareapi is null");
            return;
        }
        SharePlatform platform;
        // Only QQ, WeChat and Sina have a platform. Any other type logs and returns before the
        // flag is set or a request is made.
        switch (account.thirdPartyType) {
            case QQ:
                platform = SharePlatform.QQ;
                break;
            case WECHAT:
                platform = SharePlatform.Wechat;
                break;
            case SINA:
                platform = SharePlatform.Sina_Weibo;
                break;
            default:
                Logger.warn(TAG, "getThirdPartyUserInfo, wrong thirdType = " + account.thirdPartyType);
                return;
        }
        // The flag must be set before showUser, because the listener checks it when the response
        // arrives.
        setUpdatePortrait(true);
        com.yy.mobile.util.log.Logger2.info(TAG, "getThirdPartyUserInfo updatePortrait = " + updatePortrait);
        shareApi.showUser(AppConfig.getInstance().getContext(), platform, new ThirdPartyUserInfoListener(AppConfig.getInstance().getContext(), account.userId, account.thirdPartyType));
    }
}
