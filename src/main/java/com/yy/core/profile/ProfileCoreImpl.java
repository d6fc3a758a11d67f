/*
 * Connects profile features to a message protocol, in both directions. Public methods build
 * ProfileInfoProtocol request objects, most of them stamped with the app's version name, and pass
 * them to sendProtocol. onReceive and onError take incoming IEntClient events, pick a branch by
 * max type and then min type, and notify IProfileClient observers through NotificationCenter. Some
 * replies also change state held here: a successful person-info reply fills profileInfo and a
 * per-uid copy in profileInfoMap, and a hobby-config reply rebuilds hobbyList from profileInfo's
 * hobby string. Batch replies are merged into peiwanInfoCache and find replies set headerInfo.
 * getCurrentPeiInfo reads that cache first and then a CommonPref entry written by
 * savePeiwanInfoToPref.
 */
package com.yy.core.profile;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.common.util.TelephonyUtils;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.json.JsonParser;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.auth.AuthCore;
import com.yy.core.base.BaseApiImpl;
import com.yy.core.profile.bean.BatchPeiwanInfo;
import com.yy.core.profile.bean.DanmuContent;
import com.yy.core.profile.bean.Hobby;
import com.yy.core.profile.bean.PeiHeaderInfo;
import com.yy.core.profile.bean.PeiInfoData;
import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.core.profile.bean.PeiwanProfileInfo;
import com.yy.core.profile.bean.PhoneBindState;
import com.yy.core.profile.bean.PicExampleInfo;
import com.yy.core.profile.bean.SkillInfo;
import com.yy.core.profile.bean.SkillPageInfo;
import com.yy.core.profile.bean.VideoInfo;
import com.yy.core.profile.bean.WebDbInfo;
import com.yy.core.yyp.base.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.core.yyp.error.EntError;
import com.garvato.core.CoreFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@DartsRegister(dependent = IProfileCore.class)
public class ProfileCoreImpl extends BaseApiImpl implements IProfileCore {
    private static final String TAG = "ProfileCoreImpl";

    /**
     * Set lazily by getInstance and null until its first call; the check and the assignment are
     * not synchronized.
     */
    private static ProfileCoreImpl instance = null;
    /**
     * Start of the CommonPref key for a uid's stored PeiwanInfo; the uid is appended directly, so
     * uid 1001 gives key_pei_info1001. savePeiwanInfoToPref and getCurrentPeiInfo must build the
     * key the same way or the stored entry is never found.
     */
    private static final String PEI_INFO_KEY_PREFIX = "key_pei_info";

    /**
     * In-memory PeiwanInfo per uid, filled only from batch replies and by updatePeiwanInfoInCache.
     * The synchronized wrapper makes each single get, put or putAll call synchronized, but a get
     * followed by a put is two separate calls.
     */
    private Map<Long, PeiwanInfo> peiwanInfoCache = Collections.synchronizedMap(new HashMap<Long, PeiwanInfo>());

    /**
     * One PeiwanProfileInfo per uid, built from successful person-info replies; a later reply for
     * the same uid replaces the earlier entry. getPersonInfoMap hands out this same map object.
     */
    public Map<Long, PeiwanProfileInfo> profileInfoMap = new HashMap<Long, PeiwanProfileInfo>();

    /**
     * Header info from the latest successful find reply; it stays null until one arrives.
     */
    private PeiHeaderInfo headerInfo;

    /**
     * Holds the fields of whichever successful person-info reply came last, whatever uid that
     * reply was for; its skill list is cleared and refilled on each such reply.
     */
    public PeiwanProfileInfo profileInfo;

    public VideoInfo videoInfo;

    /**
     * Key names that callers can pass on; reportUserInfo sends whatever key string it receives and
     * does not check it against these.
     */
    public static final String SCHOOL_KEY = "school";
    public static final String AREA_KEY = "area";
    public static final String HOBBY_KEY = "hobby";
    public static final String SEX_KEY = "sex";
    public static final String PERSONAL_SIGN_KEY = "personalSign";
    public static final String BIRTHDAY_KEY = "birthday";

    /**
     * Hobby options from the last successful config reply, each flagged isSelect when it appears
     * in profileInfo.hobby.
     */
    public List<Hobby> hobbyList = new ArrayList<Hobby>();

    /**
     * ProfileInfoProtocol.register() runs when the core is built, so it precedes every request
     * sent and every reply handled by this instance.
     */
    public ProfileCoreImpl() {
        ProfileInfoProtocol.register();
        profileInfo = new PeiwanProfileInfo();
    }

    /**
     * Fetches the instance from CoreFactory under the IProfileCore key and casts it; the cast
     * works only while that key maps to this class.
     */
    public static ProfileCoreImpl getInstance() {
        if (instance == null) {
            instance = (ProfileCoreImpl) CoreFactory.getCore(IProfileCore.class);
        }
        return instance;
    }

    /**
     * Receives every IEntClient message, ignores any whose max type is not the profile type, then
     * casts the message to the reply class of its min type. Each branch logs the reply and then
     * either notifies observers directly or first updates the state held in this class.
     */
    @CoreEvent(IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        if (entProtocol.getMaxType().equals(ProfileInfoProtocol.MsgMaxType.typeValue)) {
            if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.personInfoResType)) {
                ProfileInfoProtocol.PersonInfoProtocolRes personInfoProtocolRes = (ProfileInfoProtocol.PersonInfoProtocolRes) entProtocol;
                MLog.info(TAG, "PersonInfoProtocolRes:" + (personInfoProtocolRes == null ? " null" : personInfoProtocolRes));
                resolvePersonInfo(personInfoProtocolRes);
                // Observers hear of person info only on result 0; on any other result or a null
                // reply nothing is updated and no callback fires, so callers waiting on
                // onPersonInfoRes get no failure signal from this path.
                if (personInfoProtocolRes != null && personInfoProtocolRes.result == 0) {
                    NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onPersonInfoRes(profileInfo);
                }
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.personSaveInfoRspType)) {
                ProfileInfoProtocol.PersonSaveInfoProtocolRsp personSaveInfoProtocolRsp = (ProfileInfoProtocol.PersonSaveInfoProtocolRsp) entProtocol;
                MLog.info(TAG, "PersonSaveInfoProtocolRsp:" + (personSaveInfoProtocolRsp == null ? " null" : personSaveInfoProtocolRsp));
                if (personSaveInfoProtocolRsp != null) {
                    NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onSavePersonRes(personSaveInfoProtocolRsp.result, personSaveInfoProtocolRsp.msg);
                }
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.personReportRspType)) {
                ProfileInfoProtocol.PersonReportProtocolRsp personReportProtocolRsp = (ProfileInfoProtocol.PersonReportProtocolRsp) entProtocol;
                if (personReportProtocolRsp != null) {
                    MLog.info(TAG, "PersonReportProtocolRsp:" + (personReportProtocolRsp == null ? " null" : personReportProtocolRsp));
                    NotificationCenter.INSTANCE.getObserver(IProfileClient.class).
                            onReportRes(personReportProtocolRsp.result, personReportProtocolRsp.msg);
                }
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.personSkillRspType)) {
                ProfileInfoProtocol.PersonSkillProtocolRsp personSkillProtocolRsp = (ProfileInfoProtocol.PersonSkillProtocolRsp) entProtocol;
                if (personSkillProtocolRsp != null) {
                    MLog.info(TAG, "PersonSkillProtocolRsp:" + (personSkillProtocolRsp == null ? " null" : personSkillProtocolRsp));
                    NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onUpdateSkillInfo(personSkillProtocolRsp.result, personSkillProtocolRsp.msg);
                }
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.personConfigRspType)) {
                ProfileInfoProtocol.PersonConfigProtocolRsp personConfigProtocolRsp = (ProfileInfoProtocol.PersonConfigProtocolRsp) entProtocol;
                MLog.info(TAG, "PersonConfigProtocolRsp:" + (personConfigProtocolRsp == null ? " null" : personConfigProtocolRsp));
                // Hobby selection depends on profileInfo.hobby, so the flags are only meaningful
                // after a person-info reply has been resolved. onHobbyConfigRes fires even when
                // the result is non-zero, and in that case hobbyList keeps its old contents.
                resolveHobbyList(personConfigProtocolRsp);
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onHobbyConfigRes();
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.peiInfoResType)) {
                ProfileInfoProtocol.PeiInfoProtocolRes peiInfoProtocolRes = (ProfileInfoProtocol.PeiInfoProtocolRes) entProtocol;
                MLog.info(TAG, "PeiInfoProtocolRes:" + (peiInfoProtocolRes == null ? " null" : peiInfoProtocolRes.toString()));
                if (peiInfoProtocolRes != null) {
                    // resolvePeiInfo always returns an object; on a non-zero result it is empty,
                    // so observers must check the result passed alongside it.
                    PeiInfoData peiInfoData = resolvePeiInfo(peiInfoProtocolRes);
                    NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onPeiInfoRes(peiInfoData, peiInfoProtocolRes.result);
                }
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.queryBindPhoneStateRspType)) {
                ProfileInfoProtocol.QueryBindPhoneStateRsp queryBindPhoneStateRsp = (ProfileInfoProtocol.QueryBindPhoneStateRsp) entProtocol;
                MLog.info(TAG, "QueryBindPhoneStateRsp:" + (queryBindPhoneStateRsp == null ? " null" : queryBindPhoneStateRsp));
                if (queryBindPhoneStateRsp != null) {
                    // The reply carries JSON text that Gson maps onto PhoneBindState. A syntax
                    // error is caught and logged, which leaves state null, so a malformed reply,
                    // like a null one, produces no onPhoneBindState callback.
                    Gson gson = new Gson();
                    PhoneBindState state = null;
                    try {
                        state = gson.fromJson(queryBindPhoneStateRsp.rspContent, PhoneBindState.class);
                    } catch (JsonSyntaxException e) {
                        MLog.info(TAG, "QueryBindPhoneStateRsp JsonSyntaxException e =" + e);
                    }
                    if (state != null) {
                        MLog.info(TAG, "state=" + state.toString());
                        NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onPhoneBindState(state.flag);
                    }
                }
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.ywebBcRspType)) {
                ProfileInfoProtocol.YYPWebBCRsp ywebBCRsp = (ProfileInfoProtocol.YYPWebBCRsp) entProtocol;
                MLog.info(TAG, "YYPWebBCRsp:" + (ywebBCRsp == null ? " null" : ywebBCRsp));
                // Passes the reply's raw content to observers without parsing it.
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onYYPWebRsp(ywebBCRsp.rspContent);
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.findPeiInfoResType)) {
                ProfileInfoProtocol.FindPeiInfoProtocolRes findPeiInfoProtocolRes = (ProfileInfoProtocol.FindPeiInfoProtocolRes) entProtocol;
                MLog.info(TAG, "FindPeiInfoProtocolRes:" + (findPeiInfoProtocolRes == null ? " null" : findPeiInfoProtocolRes));
                // Only result 0 is parsed. A null reply and a non-zero result both reach observers
                // as result -1 with no header, so the server's own error code is not passed on. A
                // JsonSyntaxException from this Gson call is not caught in this branch.
                if (findPeiInfoProtocolRes != null && findPeiInfoProtocolRes.result == 0) {
                    PeiHeaderInfo headerInfo = new Gson().fromJson(findPeiInfoProtocolRes.data, PeiHeaderInfo.class);
                    // The header is stored before observers run, so getPeiHeaderInfo already
                    // returns it inside onFindPeiHeaderInfoRes.
                    setPeiHeaderInfo(headerInfo);
                    NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onFindPeiHeaderInfoRes(findPeiInfoProtocolRes.result, headerInfo);
                } else {
                    NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onFindPeiHeaderInfoRes(-1, null);
                }
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.savePeiInfoResType)) {
                ProfileInfoProtocol.SavePeiInfoProtocolRes savePeiInfoProtocolRes = (ProfileInfoProtocol.SavePeiInfoProtocolRes) entProtocol;
                MLog.info(TAG, "SavePeiInfoProtocolRes:" + (savePeiInfoProtocolRes == null ? " null" : savePeiInfoProtocolRes));
                // A null reply is reported as result -1 with a null message, so observers get
                // exactly one callback either way.
                if (savePeiInfoProtocolRes != null) {
                    NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onSavePeiHeaderIngoRes(savePeiInfoProtocolRes.result, savePeiInfoProtocolRes.msg);
                } else {
                    NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onSavePeiHeaderIngoRes(-1, null);
                }
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.skillInfoResType)) {
                ProfileInfoProtocol.SkillInfoProtocolRes skillInfoProtocolRes = (ProfileInfoProtocol.SkillInfoProtocolRes) entProtocol;
                MLog.info(TAG, "SkillInfoProtocolRes:" + (skillInfoProtocolRes == null ? " null" : skillInfoProtocolRes));
                // The check is on content being non-null, not on a result code; null content is
                // reported as a null SkillPageInfo.
                if (skillInfoProtocolRes != null && skillInfoProtocolRes.content != null) {
                    SkillPageInfo skillPageInfo = new Gson().fromJson(skillInfoProtocolRes.content, SkillPageInfo.class);
                    NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onSkillPageInfoRes(skillPageInfo);
                } else {
                    NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onSkillPageInfoRes(null);
                }
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.batchPeiInfoResType)) {
                ProfileInfoProtocol.BatchPeiInfoProtocolRes batchPeiInfoProtocolRes =
                        (ProfileInfoProtocol.BatchPeiInfoProtocolRes) entProtocol;
                BatchPeiwanInfo batchInfo = batchPeiInfoProtocolRes.getBatchPeiwanInfo();
                // cache peiwanInfo
                cacheBatchPeiwanInfo(batchInfo);
                MLog.info(TAG, "BatchPeiInfoProtocolRes:" + (batchInfo == null ? " null" : batchInfo.toString()));
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onBatchPeiInfoRes(
                        batchInfo);
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.updateWebDbInfoResType)) {
                ProfileInfoProtocol.UpdateWebDBInfoProtocolRes updateYY3gskillInfoRes = (ProfileInfoProtocol.UpdateWebDBInfoProtocolRes) entProtocol;
                MLog.info(TAG, "UpdateWebDBInfoProtocolRes:" + (updateYY3gskillInfoRes == null ? " null" : updateYY3gskillInfoRes));
                // The parsed WebDbInfo is passed on as returned by the reply, with no result check
                // here.
                WebDbInfo webDbInfo = updateYY3gskillInfoRes.getWebDbInfo();
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onUpdateWebDbInfoResponse(
                        webDbInfo);
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.picExampleRspType)) {
                ProfileInfoProtocol.getPicExampleRsp getYY3gvideoInfoRsp = (ProfileInfoProtocol.getPicExampleRsp) entProtocol;
                MLog.info(TAG, "getPicExampleRsp:" + (getYY3gvideoInfoRsp == null ? " null" : getYY3gvideoInfoRsp));
                PicExampleInfo picExampleInfo = getYY3gvideoInfoRsp.getPicExampleInfo();
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onGetPicExampleResponse(
                        picExampleInfo);
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.danmuRspType)) {
                ProfileInfoProtocol.DanmuRsp danmuRsp = (ProfileInfoProtocol.DanmuRsp) entProtocol;
                MLog.info(TAG, "DanmuRsp:" + (danmuRsp == null ? " null" : danmuRsp));
                DanmuContent danmuContent = danmuRsp.getDanmuContent();
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onDanmuRsp(
                        danmuContent);
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.coupRspType)) {
                ProfileInfoProtocol.GetCoupRsp rsp = (ProfileInfoProtocol.GetCoupRsp) entProtocol;
                MLog.info(TAG, "rsp" + (rsp == null ? "null" : rsp));
                // The value from getCoupInfo goes straight to onCoupRes; no result code is checked
                // in this branch.
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onCoupRes(rsp.getCoupInfo());
            }
        }
    }

    /**
     * Rebuilds hobbyList only when the reply is non-null and its result is 0; otherwise the list
     * is left untouched.
     */
    private void resolveHobbyList(ProfileInfoProtocol.PersonConfigProtocolRsp rsp) {
        if (rsp != null && rsp.result == 0) {
            Set<String> hobby = new HashSet<String>();
            // The current hobby string is split on commas into a set of names. For example,
            // "music,games" gives {music, games}. Spaces are kept, so "music, games" gives "
            // games", which will not match a configured name "games".
            if (!FP.isEmptyString(profileInfo.hobby)) {
                String[] temp = profileInfo.hobby.split(",");
                if (temp != null) {
                    for (int i = 0; i < temp.length; i++) {
                        hobby.add(temp[i]);
                    }
                }
            }
            // The list is cleared before parsing, so after a successful reply it holds only the
            // new config, even if every entry then fails to parse.
            hobbyList.clear();
            if (rsp.hobbies != null) {
                for (int i = 0; i < rsp.hobbies.length(); ++i) {
                    // Each entry is parsed in its own try, so an entry without hobbyName or id is
                    // logged and skipped and the rest still load. For example, config
                    // [{hobbyName:music,id:1},{hobbyName:chess,id:2}] with hobby "music" gives
                    // music selected and chess not selected.
                    try {
                        JSONObject jsonObj = rsp.hobbies.getJSONObject(i);
                        if (jsonObj != null) {
                            Hobby hob = new Hobby();
                            hob.hobbyName = jsonObj.getString("hobbyName");
                            hob.id = jsonObj.getLong("id");
                            if (hobby.contains(hob.hobbyName)) {
                                hob.isSelect = true;
                            }
                            hobbyList.add(hob);
                        }
                    } catch (JSONException e) {
                        MLog.info(TAG, "resolveHobbyList JSONException e =" + e);
                    }
                }
            }
        }
    }

    /**
     * Turns a pei-info reply into a PeiInfoData. The caller must pass a non-null reply, because
     * result is read without a check.
     */
    public PeiInfoData resolvePeiInfo(ProfileInfoProtocol.PeiInfoProtocolRes rsp) {
        PeiInfoData peiInfoData = new PeiInfoData();
        // On a non-zero result the new object is returned with its defaults; orderCount and
        // categories are filled only on 0.
        if (rsp.result == 0) {
            peiInfoData.orderCount = rsp.orderCount;
            if (rsp.categories != null) {
                Gson gson = new Gson();
                for (int i = 0; i < rsp.categories.length(); ++i) {
                    // Each category is converted back to JSON text and mapped by Gson one at a
                    // time; an entry that cannot be read as an object is logged and skipped.
                    try {
                        PeiInfoData.Category category = gson.fromJson(rsp.categories.getJSONObject(i).toString(), PeiInfoData.Category.class);
                        peiInfoData.categories.add(category);
                    } catch (JSONException e) {
                        MLog.info(TAG, "resolveHobbyList JSONException e =" + e);
                    }
                }
            }
        }
        return peiInfoData;
    }

    /**
     * Maps a failed request, identified by its request min type, to the matching error callback on
     * IProfileClient. Request types not listed here, and messages outside the profile max type,
     * are dropped without a callback.
     */
    @CoreEvent(IEntClient.class)
    public void onError(IEntProtocol entProtocol, EntError entError) {
        if (entProtocol.getMaxType().equals(ProfileInfoProtocol.MsgMaxType.typeValue)) {
            if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.personInfoReqType)) {
                MLog.info(TAG, "entProtocol:" + entProtocol + " EntError=" + entError + ",min=" + entProtocol.getMinType());
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onPersonInfoError();
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.personSaveInfoReqType)) {
                MLog.info(TAG, "entProtocol:" + entProtocol + " EntError=" + entError + ",min=" + entProtocol.getMinType());
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onSavePersonError();
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.personReportReqType)) {
                MLog.info(TAG, "entProtocol:" + entProtocol + " EntError=" + entError + ",min=" + entProtocol.getMinType());
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onReportError();
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.personSkillReqType)) {
                MLog.info(TAG, "entProtocol:" + entProtocol + " EntError=" + entError + ",min=" + entProtocol.getMinType());
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onUpdateSkillError();
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.findPeiInfoReqType)) {
                MLog.info(TAG, "entProtocol:" + entProtocol + " EntError=" + entError + ",min=" + entProtocol.getMinType());
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onFindPeiHeaderInfoResError();
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.savePeiInfoReqType)) {
                MLog.info(TAG, "entProtocol:" + entProtocol + " EntError=" + entError + ",min=" + entProtocol.getMinType());
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onSavePeiHeaderIngoResError();
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.skillInfoReqType)) {
                MLog.info(TAG, "entProtocol:" + entProtocol + " EntError=" + entError + ",min=" + entProtocol.getMinType());
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onSkillPageInfoResError();
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.peiInfoReqType)) {
                // This type is only logged; no error callback is sent, so onPeiInfoRes listeners
                // get no notice that the request failed.
                MLog.info(TAG, "entProtocol:" + entProtocol + " EntError=" + entError + ",min=" + entProtocol.getMinType());
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.batchPeiInfoReqType)) {
                MLog.info(TAG, "entProtocol:" + entProtocol + " EntError=" + entError + ",min=" + entProtocol.getMinType());
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onBatchPeiInfoError();
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.updateWebDbInfoReqType)) {
                MLog.info(TAG, "entProtocol:" + entProtocol + " EntError=" + entError + ",min=" + entProtocol.getMinType());
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onUpdateWebDbInfoError();
            } else if (entProtocol.getMinType().equals(ProfileInfoProtocol.MsgMinType.coupReqType)) {
                MLog.info(TAG, "entProtocol:" + entProtocol + " EntError=" + entError + ",min=" + entProtocol.getMinType());
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onCoupReqError();
            }
        }
    }

    /**
     * Runs only for a non-null reply with result 0, and then writes the same values into two
     * objects: the shared profileInfo and a fresh per-uid copy.
     */
    private void resolvePersonInfo(ProfileInfoProtocol.PersonInfoProtocolRes personInfoProtocolRes) {
        if (personInfoProtocolRes != null && personInfoProtocolRes.result == 0) {

            PeiwanProfileInfo eachProfileInfo = new PeiwanProfileInfo();
            // Chained assignment sets both objects from the reply in one statement, so profileInfo
            // always mirrors the most recent stored entry.
            eachProfileInfo.area = profileInfo.area = personInfoProtocolRes.area;
            eachProfileInfo.hobby = profileInfo.hobby = personInfoProtocolRes.hobby;
            eachProfileInfo.school = profileInfo.school = personInfoProtocolRes.school;
            eachProfileInfo.uid = profileInfo.uid = personInfoProtocolRes.uid;
            eachProfileInfo.userType = profileInfo.userType = personInfoProtocolRes.userType;
            eachProfileInfo.sex = profileInfo.sex = personInfoProtocolRes.sex;
            eachProfileInfo.personalSign = profileInfo.personalSign = personInfoProtocolRes.personalSign;
            eachProfileInfo.birthday = profileInfo.birthday = personInfoProtocolRes.birthday;
            eachProfileInfo.badgeLevel = profileInfo.badgeLevel = personInfoProtocolRes.badgeLevel;
            // The shared skill list is cleared first so it does not keep skills from an earlier
            // reply; the per-uid copy starts new and needs no clearing.
            profileInfo.skillInfoList.clear();
            if (personInfoProtocolRes.category != null) {
                Gson gson = new Gson();
                for (int i = 0; i < personInfoProtocolRes.category.length(); ++i) {
                    try {
                        SkillInfo skillInfo = gson.fromJson(personInfoProtocolRes.category.getJSONObject(i).toString(), SkillInfo.class);
                        profileInfo.skillInfoList.add(skillInfo);
                        // The same SkillInfo instance goes into both lists, so a change made
                        // through one profile object shows in the other.
                        eachProfileInfo.skillInfoList.add(skillInfo);
                    } catch (JSONException e) {
                        MLog.info(TAG, "resolveData JSONException e =" + e);
                    }
                }
            }
            // The map is keyed by the uid taken from the reply, not by the uid that was requested.
            profileInfoMap.put(eachProfileInfo.uid, eachProfileInfo);
        }
    }

    /**
     * Returns the header stored by the last successful find reply, or null if none has arrived.
     */
    public PeiHeaderInfo getPeiHeaderInfo() {
        return headerInfo;
    }

    private void setPeiHeaderInfo(PeiHeaderInfo headerInfo) {
        this.headerInfo = headerInfo;
    }

    /**
     * 缓存BatchPeiInfo
     */
    private void cacheBatchPeiwanInfo(BatchPeiwanInfo batchPeiwanInfo) {
        if (batchPeiwanInfo != null) {
            Map<Long, PeiwanInfo> infos = batchPeiwanInfo.data;
            // A null batch, null data or an empty map leaves the cache as it is. putAll replaces
            // existing entries for the same uid and never removes uids missing from the batch.
            if (peiwanInfoCache != null && !FP.isEmptyMap(infos)) {
                peiwanInfoCache.putAll(infos);
            }
        }
    }

    /**
     * Reads the in-memory cache only, so it returns null for any uid that no batch reply has
     * delivered; the stored CommonPref entry is not consulted here.
     */
    @Override
    public PeiwanInfo getPeiInfo(long uid) {
        PeiwanInfo info = null;
        if (peiwanInfoCache != null) {
            info = peiwanInfoCache.get(uid);
        }
        return info;
    }

    /**
     * Replaces an entry only when the uid is already cached and returns whether it did. An unknown
     * uid is not added, and the call returns false.
     */
    public boolean updatePeiwanInfoInCache(long uid, PeiwanInfo newInfo) {
        boolean update = false;
        if (peiwanInfoCache != null) {
            PeiwanInfo info = peiwanInfoCache.get(uid);
            if (info != null) {
                peiwanInfoCache.put(uid, newInfo);
                update = true;
            }
        }
        return update;
    }

    /**
     * Looks up the logged-in user's info only when AuthCore reports auto login enabled; otherwise
     * it returns null without looking anywhere.
     */
    @Override
    public PeiwanInfo getCurrentPeiInfo() {
        PeiwanInfo info = null;
        if (peiwanInfoCache != null) {
            if (AuthCore.getInstance().isAutoLoginEnabled()) {
                long myUid = AuthCore.getInstance().getUid();
                info = peiwanInfoCache.get(myUid);
                // On a cache miss it falls back to the CommonPref entry under key_pei_info plus
                // the uid. The loaded value is returned but not put back into peiwanInfoCache, so
                // the next call reads CommonPref again.
                if (info == null) {
                    info = CommonPref.getInstance().getObject(PEI_INFO_KEY_PREFIX + myUid, PeiwanInfo.class);
                }
            }
        }
        return info;
    }

    @Override
    public Map<Long, PeiwanProfileInfo> getPersonInfoMap() {
        return profileInfoMap;
    }

    @Override
    public PeiwanProfileInfo getCurrentProfile() {
        return profileInfo;
    }

    /**
     * Stores the info as JSON under the prefix plus its own uid field; getCurrentPeiInfo later
     * reads it back as a PeiwanInfo. A null argument writes nothing.
     */
    public void savePeiwanInfoToPref(PeiwanInfo peiwanInfo) {
        if (peiwanInfo != null) {
            CommonPref.getInstance().putString(PEI_INFO_KEY_PREFIX + peiwanInfo.uid, JsonParser.toJson(peiwanInfo));
        }
    }

    /**
     * Bit values that are public, static and not final, so isFlagSet tests whatever FLAG_ONE holds
     * when it runs.
     */
    public static int FLAG_NONE = 0;
    public static int FLAG_ONE = 1;
    public static int FLAG_TWO = 2;
    public static int FLAG_FOUR = 4;
    public static int FLAG_EIGHT = 8;

    /**
     * Whether the FLAG_ONE bit is set in the given flags.
     */
    public boolean isFlagSet(int flag) {
        // For example, flag 5 (binary 101) gives 5 & 1 = 1, so true, and flag 6 (binary 110) gives
        // 0, so false.
        return (FLAG_ONE & flag) == FLAG_ONE;

    }

    /**
     * Sends a PersonInfoProtocolReq for the uid with the app's version name; any reply updates
     * profileInfo and profileInfoMap in onReceive before observers are told.
     */
    @Override
    public void loadPeiInfo(final long uid) {
        ProfileInfoProtocol.PersonInfoProtocolReq personInfoProtocolReq = new ProfileInfoProtocol.PersonInfoProtocolReq();
        personInfoProtocolReq.uid = uid;
        personInfoProtocolReq.version = VersionUtil.getLocalVersion(AppContextHolder.getHolder().getContext()).getVersionName();
        sendProtocol(personInfoProtocolReq);
        MLog.info(TAG, "" + personInfoProtocolReq);
    }


    /**
     * Builds a PersonReportProtocolReq with the reporting uid, the reported id and the text, plus
     * the app's version name, and sends it.
     */
    @Override
    public void savePeiCategories(long uid, long tipedId, String tipOffContent, String screenshot, JSONArray recvRecord, JSONArray sendRecord) {
        ProfileInfoProtocol.PersonReportProtocolReq req = new ProfileInfoProtocol.PersonReportProtocolReq();
        req.uid = uid;
        req.tipedId = tipedId;
        req.tipOffContent = tipOffContent;
        // The records and the screenshot are copied only when non-null, so a null argument leaves
        // the request's own default for that field.
        if (recvRecord != null) {
            req.recvRecord = recvRecord;
        }
        if (sendRecord != null) {
            req.sendRecord = sendRecord;
        }
        if (screenshot != null) {
            req.screenshot = screenshot;
        }
        req.version = VersionUtil.getLocalVersion(AppContextHolder.getHolder().getContext()).getVersionName();
        sendProtocol(req);
        MLog.info(TAG, "" + req);

    }

    /**
     * Sends a GetCoupReq whose content is the device id from TelephonyUtils; it does not touch any
     * of the maps or fields held here.
     */
    @Override
    public void clearCache() {
        ProfileInfoProtocol.GetCoupReq req = new ProfileInfoProtocol.GetCoupReq();
        req.content = TelephonyUtils.getDeviceId(AppContextHolder.getHolder().getContext());
        sendProtocol(req);
    }

    /**
     * Sends one key/value pair for the uid as a PersonSaveInfoProtocolReq; observers learn the
     * outcome through onSavePersonRes, or onSavePersonError.
     */
    @Override
    public void reportUserInfo(long uid, String key, String value) {
        ProfileInfoProtocol.PersonSaveInfoProtocolReq req = new ProfileInfoProtocol.PersonSaveInfoProtocolReq();
        req.uid = uid;
        req.key = key;
        req.value = value;
        req.version = VersionUtil.getLocalVersion(AppContextHolder.getHolder().getContext()).getVersionName();
        sendProtocol(req);
        MLog.info(TAG, "" + req);
    }

    /**
     * Copies every argument into a PersonSkillProtocolReq, adds the version name and sends it.
     */
    @Override
    public void updatePeiInfo(long id, long categoryId, long uid, String logo, String introduction, String video, String audio, int audioLength, int videoLength, String kd) {
        ProfileInfoProtocol.PersonSkillProtocolReq personSkillProtocolReq =
                new ProfileInfoProtocol.PersonSkillProtocolReq();
        personSkillProtocolReq.id = id;
        personSkillProtocolReq.uid = uid;
        personSkillProtocolReq.categoryId = categoryId;
        personSkillProtocolReq.logo = logo;
        personSkillProtocolReq.version = VersionUtil.getLocalVersion(AppContextHolder.getHolder().getContext()).getVersionName();
        personSkillProtocolReq.introduction = introduction;
        personSkillProtocolReq.video = video;
        personSkillProtocolReq.audio = audio;
        personSkillProtocolReq.audioLength = audioLength;
        personSkillProtocolReq.videoLength = videoLength;
        // kd is set only when it is neither null nor empty, so an empty string is never sent in
        // place of the request's default.
        if (!TextUtils.isEmpty(kd)) {
            personSkillProtocolReq.kd = kd;
        }
        sendProtocol(personSkillProtocolReq);
        MLog.info(TAG, "" + personSkillProtocolReq.toString());
    }

    /**
     * Sends a PersonConfigProtocolReq carrying only the version name; nothing local is cleared by
     * this call.
     */
    @Override
    public void clearPeiInfoCache() {
        ProfileInfoProtocol.PersonConfigProtocolReq personConfigProtocolReq =
                new ProfileInfoProtocol.PersonConfigProtocolReq();
        personConfigProtocolReq.version = VersionUtil.getLocalVersion(AppContextHolder.getHolder().getContext()).getVersionName();
        sendProtocol(personConfigProtocolReq);
    }

    /**
     * Sends a PeiInfoProtocolReq with the given value placed in its uid field.
     */
    @Override
    public void removeSkillCategory(long categoryId) {
        ProfileInfoProtocol.PeiInfoProtocolReq req = new ProfileInfoProtocol.PeiInfoProtocolReq();
        req.uid = categoryId;
        req.version = VersionUtil.getLocalVersion(AppContextHolder.getHolder().getContext()).getVersionName();
        sendProtocol(req);

        MLog.info(TAG, "" + req.toString());
    }

    /**
     * Sends an empty QueryBindPhoneStateReq; the reply path yields onPhoneBindState only when its
     * JSON parses.
     */
    @Override
    public void requestHobbyConfig() {
        final ProfileInfoProtocol.QueryBindPhoneStateReq req = new ProfileInfoProtocol.QueryBindPhoneStateReq();
        MLog.info(TAG, "queryAccountBindPhoneState");
        sendProtocol(req);
    }

    /**
     * Sends a FindPeiInfoProtocolReq for the uid; a successful reply sets headerInfo.
     */
    @Override
    public void requestCoupon(long uid) {
        ProfileInfoProtocol.FindPeiInfoProtocolReq findPeiInfoProtocolReq = new ProfileInfoProtocol.FindPeiInfoProtocolReq();
        findPeiInfoProtocolReq.uid = uid;
        findPeiInfoProtocolReq.version = VersionUtil.getLocalVersion(AppContextHolder.getHolder().getContext()).getVersionName();
        sendProtocol(findPeiInfoProtocolReq);
        MLog.info(TAG, "" + findPeiInfoProtocolReq.toString());
    }

    /**
     * Maps alias to nick, headImg to logo and personalPage to sign in a SavePeiInfoProtocolReq,
     * adds the version name and sends it.
     */
    @Override
    public void savePersonInfo(long uid, String alias, String headImg, String personalPage) {
        ProfileInfoProtocol.SavePeiInfoProtocolReq savePeiInfoProtocolReq = new ProfileInfoProtocol.SavePeiInfoProtocolReq();
        savePeiInfoProtocolReq.uid = uid;
        savePeiInfoProtocolReq.nick = alias;
        savePeiInfoProtocolReq.logo = headImg;
        savePeiInfoProtocolReq.sign = personalPage;
        savePeiInfoProtocolReq.version = VersionUtil.getLocalVersion(AppContextHolder.getHolder().getContext()).getVersionName();
        sendProtocol(savePeiInfoProtocolReq);
        MLog.info(TAG, "" + savePeiInfoProtocolReq);
    }

    /**
     * Sends a SkillInfoProtocolReq with the uid, the chosen category id, the version name and the
     * device id in extra.
     */
    @Override
    public void findPeiHeaderInfo(long uid, long checkedCategorie) {
        ProfileInfoProtocol.SkillInfoProtocolReq skillInfoProtocolReq = new ProfileInfoProtocol.SkillInfoProtocolReq();
        skillInfoProtocolReq.uid = uid;
        skillInfoProtocolReq.version = VersionUtil.getLocalVersion(AppContextHolder.getHolder().getContext()).getVersionName();
        skillInfoProtocolReq.categoryId = checkedCategorie;
        skillInfoProtocolReq.extra = TelephonyUtils.getDeviceId(AppContextHolder.getHolder().getContext());
        sendProtocol(skillInfoProtocolReq);
        MLog.info(TAG, "" + skillInfoProtocolReq);
    }

    /**
     * Sends the same request type as findPeiHeaderInfo but without setting categoryId, so that
     * field keeps the request's default.
     */
    @Override
    public void requestSkillPageInfo(long uid) {
        ProfileInfoProtocol.SkillInfoProtocolReq skillInfoProtocolReq = new ProfileInfoProtocol.SkillInfoProtocolReq();
        skillInfoProtocolReq.extra = TelephonyUtils.getDeviceId(AppContextHolder.getHolder().getContext());
        skillInfoProtocolReq.uid = uid;
        skillInfoProtocolReq.version = VersionUtil.getLocalVersion(AppContextHolder.getHolder().getContext()).getVersionName();
        sendProtocol(skillInfoProtocolReq);
        MLog.info(TAG, "" + skillInfoProtocolReq);
    }

    /**
     * Sends the number as the content of a YYPWebBCReq; the raw reply text reaches observers
     * through onYYPWebRsp.
     */
    @Override
    public void bindPhoneNumber(String phoneNumber) {
        MLog.info("YYWebBC", "requestYYPFromWeb = " + phoneNumber);
        ProfileInfoProtocol.YYPWebBCReq req = new ProfileInfoProtocol.YYPWebBCReq();
        req.content = phoneNumber;
        sendProtocol(req);
    }

    /**
     * Wraps one uid in a one-element list and reuses the batch request, so its results come back
     * through the batch path.
     */
    @Override
    public void requestPersonInfo(long uid) {
        List<Long> uids = new ArrayList<Long>();
        uids.add(uid);
        requestBatchPeiInfo(uids);
    }

    /**
     * Builds a JSON body such as {"uids":[1001,1002],"version":...} and sends it as the content
     * text. An empty list sends an empty uids array.
     */
    @Override
    public void requestBatchPeiInfo(List<Long> uids) {
        ProfileInfoProtocol.BatchPeiInfoProtocolReq req = new ProfileInfoProtocol.BatchPeiInfoProtocolReq();
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < uids.size(); i++) {
                jsonArray.put(uids.get(i));
            }
            jsonObject.put("uids", jsonArray);
            jsonObject.put("version", VersionUtil.getLocalVersion(AppContextHolder.getHolder().getContext()).getVersionName());
        } catch (JSONException e) {
            MLog.error(this, "error:" + e.toString());
        }

        req.content = jsonObject.toString();
        sendProtocol(req);
        MLog.info(TAG, "" + req.content);
    }

    /**
     * Sends uid, avatar, nick, sign and version as one JSON object in an
     * UpdateWebDBInfoProtocolReq. With org.json, putting a null value removes that key, so a null
     * nick, avatar or sign is left out of the body rather than sent as null.
     */
    @Override
    public void updateSkill(long uid, String nick, String avatarUrl, String sign) {
        ProfileInfoProtocol.UpdateWebDBInfoProtocolReq req = new ProfileInfoProtocol.UpdateWebDBInfoProtocolReq();
        JSONObject jsb = new JSONObject();
        try {
            jsb.put("uid", uid);
            jsb.put("avatar", avatarUrl);
            jsb.put("nick", nick);
            jsb.put("sign", sign);
            jsb.put("version", VersionUtil.getLocalVersion(AppContextHolder.getHolder().getContext()).getVersionName());
        } catch (JSONException e) {
            MLog.error(this, "error:" + e.toString());
        }
        req.content = jsb.toString();
        sendProtocol(req);
        MLog.info(TAG, "UpdateWebDBInfoProtocolReq=" + jsb.toString());
    }

    /**
     * Sends uid, categoryId and version as JSON in a DanmuReq; the reply is turned into
     * DanmuContent for onDanmuRsp.
     */
    @Override
    public void requestLocation(long uid, long categories) {
        ProfileInfoProtocol.DanmuReq req = new ProfileInfoProtocol.DanmuReq();
        JSONObject jsb = new JSONObject();
        try {
            jsb.put("uid", uid);
            jsb.put("categoryId", categories);
            jsb.put("version", VersionUtil.getLocalVersion(AppContextHolder.getHolder().getContext()).getVersionName());
        } catch (JSONException e) {
            MLog.error(this, "error:" + e.toString());
        }
        req.content = jsb.toString();
        sendProtocol(req);
        MLog.info(TAG, "" + req);
    }

    /**
     * Sends the argument under the JSON key bannerKey in a getPicExampleReq, without a version
     * field; the reply reaches observers through onGetPicExampleResponse.
     */
    @Override
    public void uploadVideo(String macAddress) {
        ProfileInfoProtocol.getPicExampleReq req = new ProfileInfoProtocol.getPicExampleReq();
        JSONObject jsb = new JSONObject();
        try {
            jsb.put("bannerKey", macAddress);
        } catch (JSONException e) {
            MLog.error(this, "error:" + e.toString());
        }
        req.content = jsb.toString();
        sendProtocol(req);
        MLog.info(TAG, "" + req);
    }

}
