/*
 * Built from the location and live details, then completed by setters that each set fields and
 * return this. Example: new AnchorAuthParam(loc, t, ts, p).setFrom(1).setTopSid(a, b). Fields no
 * one sets stay false, 0 or null.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.live.livedata.LocationInfo;

/**
 * What an anchor's authentication sends: where the anchor is (and whether the location may be
 * used), the live's title, time and photo, and the channel and source it starts from. The setters
 * return the param, so they chain.
 */
public class AnchorAuthParam {
    public LocationInfo locationInfo;
    public boolean enableLocation;
    public String title;
    public String timestamp;
    public String photoUrl;
    public long from;
    public String recentLiveId;
    public boolean createAndBind;
    public boolean autoAuth;
    public long topSid;
    public long subSid;

    public AnchorAuthParam(LocationInfo locationInfo, String title, String timestamp, String photoUrl) {
        this.locationInfo = locationInfo;
        // Location is enabled only when one is given; a null location leaves this false. Assigning
        // the field directly later breaks that link.
        this.enableLocation = locationInfo != null;
        this.title = title;
        this.timestamp = timestamp;
        this.photoUrl = photoUrl;
    }

    public AnchorAuthParam setFrom(long from) {
        this.from = from;
        return this;
    }

    public AnchorAuthParam setRecentLiveId(String recentLiveId) {
        this.recentLiveId = recentLiveId;
        return this;
    }

    public AnchorAuthParam setCreateAndBind(boolean createAndBind) {
        this.createAndBind = createAndBind;
        return this;
    }

    public AnchorAuthParam setAutoAuth(boolean autoAuth) {
        this.autoAuth = autoAuth;
        return this;
    }

    /**
     * Sets both channel ids in one call, so the pair is always given together.
     */
    public AnchorAuthParam setTopSid(long topSid, long subSid) {
        this.topSid = topSid;
        this.subSid = subSid;
        return this;
    }
}
