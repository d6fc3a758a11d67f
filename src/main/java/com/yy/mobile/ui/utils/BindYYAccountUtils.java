/*
 * Maps the current third-party login type to an app id string; any type other than SINA, QQ,
 * WECHAT or MI gives "0".
 */
package com.yy.mobile.ui.utils;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.bizmodel.login.ThirdType;
import com.garvato.core.auth.LoginConst;

public class BindYYAccountUtils {

    public static String getThirdPartyAppId(){
        String appId = "0";
        ThirdType currentThirdType = LoginUtil.getCurrentThirdType();
        // SINA reads its id from LoginConst, while the other three types use fixed strings.
        if (currentThirdType.equals(ThirdType.SINA)) {
            appId = LoginConst.getQqAppId();
        } else if(currentThirdType.equals(ThirdType.QQ)){
            appId = "<QQ_APP_ID>";
        } else if(currentThirdType.equals(ThirdType.WECHAT)){
            appId = "<WECHAT_APP_ID>";
        } else if(currentThirdType.equals(ThirdType.MI)){
            appId = "<MI_APP_ID>";
        }
        return appId;
    }
}
