/*
 * Builds a short video work record from a map of string fields, copying each value under its
 * lower-case key into a field, with dpi passed through the inherited formatByDpi. fromMap may log
 * the result through Logger2, and toString prints each field under its source key.
 */
package com.garvato.core.profile;

import com.yy.mobile.util.log.Logger2;
import com.garvato.core.Sketch.WorksInfo;

import java.util.Map;

public class SmallVideoWorksInfo extends WorksInfo {
    /**
     * 资源id
     */
    public String resId;

    /**
     * 歌曲名称
     */
    public String songName;

    /**
     * 上传口流参描述
     */
    public String resDesc;

    /**
     * 资源url
     */
    public String resUrl;

    /**
     * 相框上传后的url
     */
    public String snapshotUrl;

    /**
     * 时长
     */
    public String duration;

    /**
     * 上传时间（毫秒）
     */
    public String addTime;

    /**
     * 观看数
     */
    public String watchCount;

    /**
     * >1清唱，=1伴奏
     */
    public String resourceType;

    /**
     * All values stay strings with no parsing, so a missing key just leaves its field null, apart
     * from dpi, whose value depends on formatByDpi; a null dataMap throws NullPointerException.
     */
    public static SmallVideoWorksInfo fromMap(Map<String, String> dataMap) {
        SmallVideoWorksInfo smallVideoWorksInfo = new SmallVideoWorksInfo();
        smallVideoWorksInfo.worksType = dataMap.get("type");
        smallVideoWorksInfo.dpi = smallVideoWorksInfo.formatByDpi(dataMap.get("dpi"));
        smallVideoWorksInfo.resId = dataMap.get("resid");
        smallVideoWorksInfo.songName = dataMap.get("songname");
        smallVideoWorksInfo.resDesc = dataMap.get("resdesc");
        smallVideoWorksInfo.resUrl = dataMap.get("resurl");
        smallVideoWorksInfo.snapshotUrl = dataMap.get("snapshoturl");
        smallVideoWorksInfo.duration = dataMap.get("duration");
        smallVideoWorksInfo.addTime = dataMap.get("addtime");
        smallVideoWorksInfo.watchCount = dataMap.get("watchcount");
        smallVideoWorksInfo.resourceType = dataMap.get("resourcetype");
        if (!Logger2.isEnabled()) {
            Logger2.debug("SmallVideoWorksInfo", smallVideoWorksInfo.toString());
        }
        return smallVideoWorksInfo;
    }

    @Override
    public String toString() {
        // Unlike the RePlayWorksInfo version, this text has no comma right after the opening
        // brace, and each label is the map key the field was read from.
        return "SmallVideoWorksInfo" + ":{" +
                "worksType" + " = " + worksType +
                "," + "dpi" + " = " + dpi +
                "," + "resid" + " = " + resId +
                "," + "songname" + " = " + songName +
                "," + "resdesc" + " = " + resDesc +
                "," + "resurl" + " = " + resUrl +
                "," + "snapshoturl" + " = " + snapshotUrl +
                "," + "duration" + " = " + duration +
                "," + "addtime" + " = " + addTime +
                "," + "watchcount" + " = " + watchCount +
                "," + "resourcetype" + " = " + resourceType +
                "}";
    }
}
