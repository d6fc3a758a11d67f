// Stands in for the IM SDK's answer to a user record request.
package com.yy.mobile.sdkwrapper.yylive.event.user;

import com.yy.mobile.bizmodel.im.ImUserRecord;

import java.util.List;

public class ImUserInfoResult {

    private final int resultCode;
    private final String context;
    private final List<ImUserRecord> userInfos;

    public ImUserInfoResult(int resultCode, String context, List<ImUserRecord> userInfos) {
        this.resultCode = resultCode;
        this.context = context;
        this.userInfos = userInfos;
    }

    public int getResultCode() {
        return resultCode;
    }

    /** The context string the request was sent with. */
    public String getContext() {
        return context;
    }

    public List<ImUserRecord> getUserInfos() {
        return userInfos;
    }
}
