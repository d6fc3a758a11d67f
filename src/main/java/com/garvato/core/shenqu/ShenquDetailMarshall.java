package com.garvato.core.shenqu;

import java.util.List;

public class ShenquDetailMarshall {
    public int shareCount;
    public boolean watchCount;
    public String originalSnapshotUrl;
    public String heightRatio;
    public long resId;
    public String resurl;
    public String snapshoturl;
    public String songname;
    public String ownername;
    public List<Object> extend;
    public String margin;
    public String ownerId;
    public String resdesc;

    public String getHeightRatio() {
        return heightRatio;
    }

    public String getOriginalSnapshotUrl() {
        return originalSnapshotUrl;
    }

    public boolean getWatchCount() {
        return watchCount;
    }

    public int getShareCount() {
        return shareCount;
    }
}
