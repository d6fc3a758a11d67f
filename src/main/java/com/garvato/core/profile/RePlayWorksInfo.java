/*
 * Builds a replay work record from a map of string fields. Most values are copied as they are, dpi
 * is passed through the inherited formatByDpi, and two viewer counts are summed into count.
 * fromMap is the only builder shown; after filling the fields it may log the record's toString
 * text through Logger2. toString prints each field under the map key it came from.
 */
package com.garvato.core.profile;

import com.yy.mobile.util.log.Logger2;
import com.garvato.core.Sketch.WorksInfo;

import java.util.Map;

/**
 * Extends WorksInfo, whose worksType and dpi fields fromMap also fills.
 */
public class RePlayWorksInfo extends WorksInfo {

    /**
     * 鲜花、三嘉
     */
    public String flag;

    /**
     * yyuid
     */
    public String uid;

    /**
     * 频道id
     */
    public String cid;

    /**
     * 子频道id
     */
    public String sid;

    /**
     * 开始时间
     */
    public String beginTime;

    /**
     * 结束时间
     */
    public String endTime;

    /**
     * 票数
     */
    public String ballot;

    /**
     * 观众数
     */
    public String viewer;

    /**
     * 录制直播观众
     */
    public String recordViewer;

    /**
     * 封面图地址
     */
    public String imageUrl;

    /**
     * 录制直播位置
     */
    public String position;

    /**
     * 直播名称
     */
    public String title;

    /**
     * 视频清晰度
     */
    public String videoQuality;

    /**
     * 直播id
     */
    public String liveId;

    /**
     * 视频路径
     */
    public String videoUrl;

    /**
     * UDB接口 对应直播类型
     */
    public String flowflag;

    /**
     * 互动直播观众数
     */
    private String exViewer;

    /**
     * 互动直播录制直播观众
     */

    private String exRecordViewer;
    /**
     * 观众数之和
     */
    public int count;

    public String snapshot;
    /**
     * 0-普通录制，1-VR录制（VR动画或VR视频
     */
    public String vr;
    public String vrPids;

    /**
     * Each key absent from dataMap leaves its field null, except ex_viewer and ex_record_viewer,
     * which must be present; a null dataMap throws NullPointerException at the first get.
     */
    public static RePlayWorksInfo fromMap(Map<String, String> dataMap) {
        RePlayWorksInfo replayWorksInfo = new RePlayWorksInfo();
        replayWorksInfo.worksType = dataMap.get("type");
        // dpi is not copied directly but converted by the inherited formatByDpi.
        replayWorksInfo.dpi = replayWorksInfo.formatByDpi(dataMap.get("dpi"));
        replayWorksInfo.flag = dataMap.get("flag");
        replayWorksInfo.uid = dataMap.get("uid");
        replayWorksInfo.cid = dataMap.get("cid");
        replayWorksInfo.sid = dataMap.get("sid");
        replayWorksInfo.beginTime = dataMap.get("t_begin");
        replayWorksInfo.endTime = dataMap.get("t_end");
        replayWorksInfo.ballot = dataMap.get("ballot");
        replayWorksInfo.viewer = dataMap.get("viewer");
        replayWorksInfo.recordViewer = dataMap.get("record_viewer");
        replayWorksInfo.imageUrl = dataMap.get("image_url");
        replayWorksInfo.position = dataMap.get("position");
        replayWorksInfo.title = dataMap.get("title");
        replayWorksInfo.videoQuality = dataMap.get("video_quality");
        replayWorksInfo.liveId = dataMap.get("live_id");
        replayWorksInfo.videoUrl = dataMap.get("video_url");
        replayWorksInfo.flowflag = dataMap.get("flowflag");

        // These two fields stay private and are used only for count and in toString.
        replayWorksInfo.exViewer = dataMap.get("ex_viewer");
        replayWorksInfo.exRecordViewer = dataMap.get("ex_record_viewer");
        // Integer.valueOf parses each string, so both keys must hold decimal integers. For
        // ex_viewer "7" and ex_record_viewer "5", count becomes 12. A missing or non-numeric value
        // throws NumberFormatException, and fromMap returns nothing. viewer and record_viewer are
        // not part of this sum.
        replayWorksInfo.count = Integer.valueOf(replayWorksInfo.exViewer) + Integer.valueOf(replayWorksInfo.exRecordViewer);

        replayWorksInfo.snapshot = dataMap.get("snapshot");
        replayWorksInfo.vr = dataMap.get("vr");
        replayWorksInfo.vrPids = dataMap.get("vr_pids");

        if (!Logger2.isEnabled()) {
            Logger2.debug("RePlayWorksInfo", replayWorksInfo.toString());
        }
        return replayWorksInfo;
    }

    @Override
    public String toString() {
        // Labels use the map keys rather than the field names, so beginTime is printed as t_begin,
        // and the text after the opening brace starts with a comma.
        return "RePlayWorksInfo" + ":{" +
                "," + "worksType" + " = " + worksType +
                "," + "dpi" + " = " + dpi +
                "," + "flag" + " = " + flag +
                "," + "uid" + " = " + uid +
                "," + "cid" + " = " + cid +
                "," + "sid" + " = " + sid +
                "," + "t_begin" + " = " + beginTime +
                "," + "t_end" + " = " + endTime +
                "," + "ballot" + " = " + ballot +
                "," + "viewer" + " = " + viewer +
                "," + "record_viewer" + " = " + recordViewer +
                "," + "image_url" + " = " + imageUrl +
                "," + "position" + " = " + position +
                "," + "title" + " = " + title +
                "," + "video_quality" + " = " + videoQuality +
                "," + "live_id" + " = " + liveId +
                "," + "video_url" + " = " + videoUrl +
                "," + "flowflag" + " = " + flowflag +
                "," + "ex_viewer" + " = " + exViewer +
                "," + "ex_record_viewer" + " = " + exRecordViewer +
                "," + "count" + " = " + count +
                "," + "snapshot" + " = " + snapshot +
                "," + "vr" + " = " + vr +
                "," + "vr_pids" + " = " + vrPids +
                "}";
    }
}
