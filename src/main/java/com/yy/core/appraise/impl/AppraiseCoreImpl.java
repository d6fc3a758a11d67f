/*
 * Sends appraisal, report and star/impress requests for the appraise feature and turns the
 * responses into observer callbacks. Each request method fills a request class from
 * AppraiseProtocol, with either a JSON string in its content field or typed fields, and passes it
 * to sendProtocol from BaseApiImpl. Responses arrive through onReceive, which the @CoreEvent
 * annotation ties to IEntClient events. It filters on the protocol's max type, branches on the min
 * type, casts to the matching response class and notifies observers fetched from
 * NotificationCenter. The single instance registers the protocols in its constructor, so
 * registration happens on the first getInstance call.
 */
package com.yy.core.appraise.impl;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.core.appraise.AppraiseProtocol;
import com.yy.core.appraise.IAppraiseCore;
import com.yy.core.appraise.IAppraiseNotify;
import com.yy.core.appraise.InterAppraiseNotify;
import com.yy.core.base.BaseApiImpl;
import com.yy.core.yyp.base.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对外的接口实现类，处理对外接口业务逻辑
 */
public class AppraiseCoreImpl extends BaseApiImpl implements IAppraiseCore {

    /**
     * Created lazily by getInstance; the constructor is private, so this holds the only instance.
     */
    private static AppraiseCoreImpl instance = null;

    private AppraiseCoreImpl() {
        // Runs once, when the single instance is built, before any of its methods can send a
        // request.
        AppraiseProtocol.registerProtocols();
    }

    public static AppraiseCoreImpl getInstance() {
        if (instance == null) {
            instance = new AppraiseCoreImpl();
        }
        return instance;
    }



    /**
     * 进行评价
     */
    @Override
    public void submitAppraise(String uuid, long orderId, long uid, long peipei_uid, int star, List<Long> labels, int anonymous, String memo) {
        AppraiseProtocol.AppraiseProtocolReq req = new AppraiseProtocol.AppraiseProtocolReq();

        JSONObject jsonObject = new JSONObject();
        try {
            // The appraisal body is a JSON object; pf is fixed at 2, the same platform value
            // submitReport sets.
            jsonObject.put("pf", 2);
            // The uuid argument is sent under the version key.
            jsonObject.put("version", uuid);
            jsonObject.put("orderId", orderId);
            jsonObject.put("uid", uid);
            jsonObject.put("peipei_uid", peipei_uid);
            jsonObject.put("star", star);
            jsonObject.put("anonymous", anonymous);
            jsonObject.put("memo", memo);
            // The label ids go out as a JSON array under labelIds, e.g. [3, 7] for a list holding
            // 3 and 7.
            JSONArray array = new JSONArray(labels);
            jsonObject.put("labelIds", array);
        } catch (JSONException e) {
            MLog.info(this, "error:" + e.toString());
        }
        req.content = jsonObject.toString();

        sendProtocol(req);
    }

    // 举报协议
    @Override
    public void submitReport(long orderId, long uid, long peipei_uid, String reason, String phone, String screenShot) {
        AppraiseProtocol.ReportProtocolReq req = new AppraiseProtocol.ReportProtocolReq();
        // Unlike the other two requests, the report sets typed fields on the request instead of a
        // JSON string.
        req.platform = 2;
        req.version = VersionUtil.getVersion(AppContextHolder.getInstance().getAppContext()).getVersionName();
        req.orderId = orderId;
        req.uid = uid;
        req.peipeiUid = peipei_uid;
        req.reason = reason;
        req.phone = phone;
        req.screenshot = screenShot;
        sendProtocol(req);
        MLog.log("reportMember", "" + req);
    }

    /**
     * 根据评测类型获取对应的标签和评测等级
     *
     * Json参数:
     * {
     * "version"：版本号
     * “chCategoryId”:category_id
     * }
     */
    @Override
    public void updateAppraiseState(int category) {
        JSONObject jsonObject = new JSONObject();

        AppraiseProtocol.AppraiseStarImpressReq req = new AppraiseProtocol.AppraiseStarImpressReq();
        try {
            jsonObject.put("version", VersionUtil.getVersion(AppContextHolder.getInstance().getAppContext()).getVersionName());
            jsonObject.put("chCategoryId", category);
        } catch (JSONException e) {
            // As in submitAppraise, a JSON failure is logged and the partial object is still sent.
            MLog.info(this, "error:" + e.toString());
        }
        req.content = jsonObject.toString();
        sendProtocol(req);
    }

    /**
     * 处理所有的协议回调
     */
    @CoreEvent(IEntClient.class)
    public void onReceive(IEntProtocol protocol) {

        // Responses from other protocol groups are ignored; only the appraise max type is handled.
        if (protocol.getMaxType().equals(AppraiseProtocol.MsgMaxType.protocolBaseType)) {
            if (protocol.getMinType().equals(AppraiseProtocol.MsgMinType.appraiseRspType)) {
                //评价体系
                AppraiseProtocol.AppraiseProtocolRsp rsp = (AppraiseProtocol.AppraiseProtocolRsp) protocol;
                MLog.info(this, "xiaoming protocol is success! rsp = " + rsp.msg);
                // An appraisal result goes to both IAppraiseNotify and InterAppraiseNotify
                // observers with the same result and message, while report results go only to
                // IAppraiseNotify.
                NotificationCenter.INSTANCE.getObserver(IAppraiseNotify.class).appraiseNotify(rsp.result, rsp.msg);
                //评价体系
                NotificationCenter.INSTANCE.getObserver(InterAppraiseNotify.class).appraiseNotify(rsp.result, rsp.msg);

            } else if (protocol.getMinType().equals(AppraiseProtocol.MsgMinType.reportRspType)) {
                // 举报
                AppraiseProtocol.ReportProtocolRsp rsp = (AppraiseProtocol.ReportProtocolRsp) protocol;
                MLog.info(this, "reportMember success! rsp = " + rsp);
                NotificationCenter.INSTANCE.getObserver(IAppraiseNotify.class).reportNotify(rsp.result, rsp.msg);

            } else if (protocol.getMinType().equals(AppraiseProtocol.MsgMinType.starImpressRspType)) {
                AppraiseProtocol.AppraiseStarImpressRsp rsp = (AppraiseProtocol.AppraiseStarImpressRsp) protocol;

                // A response without content sends null to starImpressNotify instead of parsed
                // data, so observers must accept null.
                if (rsp != null && rsp.content != null) {
                    MLog.info(this, "AppraiseStarImpressRsp success! rsp = " + rsp);
                    NotificationCenter.INSTANCE.getObserver(IAppraiseNotify.class).starImpressNotify(rsp.parseStarImpress());
                } else {
                    MLog.info(this, "AppraiseStarImpressRsp success! rsp = null");
                    NotificationCenter.INSTANCE.getObserver(IAppraiseNotify.class).starImpressNotify(null);
                }

            }
        }
    }



}
