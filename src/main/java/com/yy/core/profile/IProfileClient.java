/*
 * Callback contract through which profile results reach listeners. Most request kinds come as a
 * pair: a result method carrying a bean, or a code with a message, and an error method with no
 * arguments. A listener therefore learns that a request failed but not why. Pairs cover person
 * info, batch info, report, header lookup and save, web db update, skill update, coupon, person
 * save and skill page. Other methods, such as location, video and audio upload, phone binding and
 * hobby config, each deliver a single outcome.
 */
package com.yy.core.profile;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.profile.bean.BatchPeiwanInfo;
import com.yy.core.profile.bean.CoupRsp;
import com.yy.core.profile.bean.DanmuContent;
import com.yy.core.profile.bean.PeiHeaderInfo;
import com.yy.core.profile.bean.PeiInfoData;
import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.core.profile.bean.PeiwanProfileInfo;
import com.yy.core.profile.bean.PicExampleInfo;
import com.yy.core.profile.bean.SkillPageInfo;
import com.yy.core.profile.bean.WebDbInfo;

public interface IProfileClient extends NotificationObserver {

    void onReportRes(int code, String msg);

    void onPersonInfoRes(PeiwanProfileInfo bean);

    void onBatchPeiInfoRes(BatchPeiwanInfo batchPeiwanInfo);

    void onBatchPeiInfoError();

    void onPeiInfoRes(PeiInfoData bean, int rescode);

    void onPersonInfoError();

    void onReportError();

    void onYYPWebRsp(String response);

    //标签配置
    void onHobbyConfigRes();

    //手机绑定状态
    void onPhoneBindState(int code);

    //请求物理位置
    void onGetLocation(int notifyType, LocationInfo info);

    //视频上传
    void onUploadVideo(String url);

    void onUploadAudioRecord(String url,String path,int duration);

    void onFindPeiHeaderInfoRes(int code,PeiHeaderInfo info);

    void onFindPeiHeaderInfoResError();

    void onSavePeiHeaderIngoRes(int code,String msg);

    void onSavePeiHeaderIngoResError();

    void onDanmuRsp(DanmuContent content);

    void onGetPicExampleResponse(PicExampleInfo dataName);

    void onUpdateWebDbInfoResponse(WebDbInfo rsp);

    void onPeiInfoCacheUpdate(PeiwanInfo bean);

    void onUpdateWebDbInfoError();

    void onUpdateSkillError();

    void onUpdateSkillInfo(int code,String msg);

    void onCoupReqError();

    void onCoupRes(CoupRsp rsp);

    void onSavePersonError();

    void onSavePersonRes(int code, String msg);

    void onSkillPageInfoRes(SkillPageInfo skillPageInfo);

    void onSkillPageInfoResError();
}
