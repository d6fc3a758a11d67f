/*
 * Plain data holder for one subscribed live entry, compared by its two channel ids and live name,
 * with a display name that prefers the stage name.
 */
package com.yy.mobile.ui.basicfunction.livenotice.model;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class SubscriptionInfo {
    public long sid;
    public long ssid;
    public int liveType;
    public int liveSource;
    public String liveName;
    public int users;

    public String cover;
    public String thumb;

    public int liveTime;
    public long start;
    public String liveDesc;

    public long liveId;
    public String stageName;
    public int nameStyle;

    public int specificRecommend;

    public String templateId;
    public String anchorAuthV;
    public int trueLoveLv;

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof SubscriptionInfo){
            SubscriptionInfo mInfo = (SubscriptionInfo)obj;
            // Two entries match only when both ids agree and the live names are both null or
            // equal; users, cover and the other fields are ignored.
            return sid == mInfo.sid && ssid == mInfo.ssid
                    && (liveName == null ? mInfo.liveName == null : liveName.equals(mInfo.liveName));
        }
        return false;
    }

    public String getName(){
        // Falls back to liveName only when stageName is null, so an empty stageName is still
        // returned.
        if (stageName != null) {
            return stageName;
        }
        return liveName;
    }
}
