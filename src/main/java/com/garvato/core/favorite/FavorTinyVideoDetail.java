/*
 * Serializable holder for one favourite tiny video, filled field by field by
 * FavorTinyVideoConverter from a response map; toString prints every field.
 */
package com.garvato.core.favorite;

import java.io.Serializable;

public class FavorTinyVideoDetail implements Serializable{

    private static final String TAG = "FavorTinyVideoDetail";

    /**
     * Numeric fields are parsed from string entries with the same key, while ratio has no key of
     * its own and is computed from dpi.
     */
    public long resid;
    public String addtime;
    public String resdesc;
    public String resurl;
    public String snapshoturl;
    public String owneruid;
    public String ownername;
    public int logo_index;
    public String logo_url;
    public int duration;
    public String dpi ;//分辩率
    public float ratio ;//由dpi算出的比例
    public int watchCount;//视频观看次数
    public int resource_type;

    @Override
    public String toString(){
        return "FavorTinyVideoDetail={resid=" + resid + ", addtime=" + addtime +
                ",resdesc=" + resdesc + ", resurl=" + resurl +
                ", snapshoturl=" + snapshoturl + ", owneruid=" + owneruid +
                ", ownername=" + ownername + ", logo_index=" + logo_index +
                ", logo_url=" + logo_url + ", duration=" + duration +
                ", dpi=" + dpi + ",ratio=" + ratio +
                ", watchCount=" + watchCount +
                ", resource_type=" + resource_type + "}";
    }

}
