/*
 * Loads, caches and updates user profiles over the ent protocol, and fetches two settings over
 * HTTP, passing results to IProfileClient listeners through notifyClients. requestProfile,
 * updateProfile and queryFansNum send requests, and onReceive dispatches the matching responses by
 * minor type. For a profile response, it parses the string map into an EntUserInfo, appends it to
 * a 20-entry cache and notifies onRequestProfile. findCachedProfile reads that cache
 * synchronously. requestPersonalSwitch and requestPhoneBindState issue HTTP requests whose
 * responses are parsed into switch values and a phone bind state, and some of those values are
 * also written to preferences.
 */
package com.garvato.core.profile;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.Request;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.InterceptResult;
import com.yy.mobile.http.RequestInterceptor;
import com.yy.mobile.http.RequestConfig;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.sdkwrapper.login.LoginSdk;
import com.yy.mobile.util.Logger;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.VersionUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.utils.CommonParamUtil;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileImpl extends AbstractBaseCore implements IProfileCore {

    /**
     * Preference key under which parsePersonalSwitch saves the renpingzhi switch value.
     */
    public static final String RENPINGZHI_ITEM_KEY = "me_geidview_renpingzhi_item";

    /**
     * Profiles in arrival order, oldest first, capped at 20 by onReceive; the same uid can appear
     * more than once.
     */
    private ArrayList<EntUserInfo> profileCache = new ArrayList<EntUserInfo>(20);

    public ProfileImpl() {
        CoreManager.addClient(this);
        ProfileProtocol.registerProtocols();
    }

    @Override
    public void requestProfile(long uid) {
        if (!Logger2.isReleaseVersion()) {
            Logger2.debug(this, "ProfileImpl requestProfile");
        }
        ProfileProtocol.UserInfoReq userInfoReq = new ProfileProtocol.UserInfoReq();
        userInfoReq.uid = Uint32.toUInt(uid);
        sendEntRequest(userInfoReq);
    }

    @Override
    public EntUserInfo findCachedProfile(long uid) {
        EntUserInfo entUserInfo = null;
        // Returns the latest cached entry for the uid, or null when none is cached.
        for (int i = profileCache.size() - 1; i >= 0; i--) {
            EntUserInfo e = profileCache.get(i);
            if (e != null) {
                // Null slots are skipped, and entries are matched on uid alone.
                if (e.uid == uid) {
                    entUserInfo = e;
                    break;
                }
            }
        }
        return entUserInfo;
    }

    @Override
    public void updateProfile(Map<String, String> userInfo) {
        // A null or empty map sends nothing and reports onUpdateProfile with code 1 at once,
        // through the same callback that a server reply uses.
        if (userInfo == null || userInfo.isEmpty()) {
            notifyClients(IProfileClient.class, "onUpdateProfile", 1);
            return;
        }
        ProfileProtocol.UserInfoModReq ProfileModReq = new ProfileProtocol.UserInfoModReq();
        ProfileModReq.userInfo = userInfo;
        sendEntRequest(ProfileModReq);
    }

    @Override
    public void queryFansNum(long anchorId){
        if(!Logger2.isReleaseVersion()){
            Logger2.debug(this,"queryFansNum--anchorId="+anchorId);
        }
        ProfileProtocol.FansNumReq fansNumReq = new ProfileProtocol.FansNumReq();
        fansNumReq.uid = Uint32.toUInt(anchorId);
        sendEntRequest(fansNumReq);
    }

    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol p) {
        // Only messages of the profile major type are handled; the minor type then selects
        // profile, update or fan-count handling.
        if (p.getMaxType().equals(ProfileProtocol.MsgMaxType.mainType)) {
            if (p.getMinType().equals(ProfileProtocol.UserInfoRsp.minType)) {
                Map<String, String> userInfo = ((ProfileProtocol.UserInfoRsp) p).userInfo;
                if (!Logger2.isReleaseVersion()) {
                    Logger2.debug(this, "ProfileImpl onRequestProfile p = " + ((ProfileProtocol.UserInfoRsp) p).code);
                }

                EntUserInfo entUserInfo = new EntUserInfo();
                // All values arrive as strings. Each numeric value is parsed below only when it is
                // present and non-empty; otherwise the matching EntUserInfo field keeps its
                // default.
                String strUid = userInfo.get("uid");
                String strAnchorLv = userInfo.get("acrLevel");
                String strCurrentLv = userInfo.get("entCurrent");
                String strLv = userInfo.get("entLevel");
                String strNextLv = userInfo.get("entNext");
                String anchorCurrentLv = userInfo.get("acrCurrent");
                String anchorNextLv = userInfo.get("acrNext");
                String strTopCid = userInfo.get("topCid");
                String strSubCid = userInfo.get("subCid");
                String strRoomId = userInfo.get("roomid");
                String strLRoomId = userInfo.get("long_roomid");

                entUserInfo.artIntroduce = userInfo.get("brief");
                entUserInfo.videoUrl = userInfo.get("video");
                entUserInfo.artName = userInfo.get("anchorName");
                entUserInfo.signCh = userInfo.get("signch");
                entUserInfo.signChLong = userInfo.get("long_signch");
                // isLiving is 1 only for the exact string "1"; a missing value or any other value
                // gives 0.
                if (userInfo.get("isliving") != null && userInfo.get("isliving").equals("1")) {
                    entUserInfo.isLiving = 1;
                } else {
                    entUserInfo.isLiving = 0;
                }

                if (!StringUtils3.isEmpty(strTopCid)) {
                    entUserInfo.topId = Long.parseLong(strTopCid);
                }

                if (!StringUtils3.isEmpty(strSubCid)) {
                    entUserInfo.subId = Long.parseLong(strSubCid);
                }

                if (!StringUtils3.isEmpty(strRoomId)) {
                    entUserInfo.roomId = Long.parseLong(strRoomId);
                }

                if (!StringUtils3.isEmpty(strLRoomId)) {
                    entUserInfo.roomIdLong = Long.parseLong(strLRoomId);
                }

                // userType comes from the response's count field, not from the map: count 1 gives
                // 1, and any other count gives 0.
                entUserInfo.userType = ((ProfileProtocol.UserInfoRsp) p).count.intValue() == 1 ? 1 : 0;

                if (!StringUtils3.isEmpty(strUid)) {
                    entUserInfo.uid = Long.parseLong(strUid);
                }
                if (!StringUtils3.isEmpty(strCurrentLv)) {
                    entUserInfo.currentLv = Integer.parseInt(strCurrentLv);
                }
                if (!StringUtils3.isEmpty(strLv)) {
                    entUserInfo.level = Integer.parseInt(strLv);
                }
                if (!StringUtils3.isEmpty(strNextLv)) {
                    entUserInfo.nextLv = Integer.parseInt(strNextLv);
                }
                if (!StringUtils3.isEmpty(strAnchorLv)) {
                    entUserInfo.anthorLv = Integer.parseInt(strAnchorLv);
                }
                if (!StringUtils3.isEmpty(anchorCurrentLv)) {
                    entUserInfo.anthorCurrentLv = Integer.parseInt(anchorCurrentLv);
                }
                if (!StringUtils3.isEmpty(anchorNextLv)) {
                    entUserInfo.anthorNextLv = Integer.parseInt(anchorNextLv);
                }

                // When the cache is full, the oldest entry is dropped: with 20 cached, index 0 is
                // removed and the new profile appended, so the size stays 20.
                if (profileCache.size() == 20) {
                    profileCache.remove(0);
                    profileCache.add(entUserInfo);
                } else {
                    profileCache.add(entUserInfo);
                }
                // The cache is updated first, so a listener that calls findCachedProfile from this
                // callback finds the new profile.
                notifyClients(IProfileClient.class, "onRequestProfile", entUserInfo);
            } else if (p.getMinType().equals(ProfileProtocol.UserInfoModRsp.minType)) {
                ProfileProtocol.UserInfoModRsp userInfoRsp = (ProfileProtocol.UserInfoModRsp) p;
                Logger.info("ProfileImpl", "onUpdateProfile userInfoRsp=" + userInfoRsp.code);
                // The server's code is passed through unchanged; the empty-input path in
                // updateProfile reports code 1 through this same callback.
                notifyClients(IProfileClient.class, "onUpdateProfile", userInfoRsp.code);
            } else if (p.getMinType().equals(ProfileProtocol.FansNumRsp.minType)) {
                ProfileProtocol.FansNumRsp fansNumRsp = (ProfileProtocol.FansNumRsp) p;
                // Forwards the code, fan count and follow count, converted to int, long and int.
                notifyClients(IProfileClient.class, "onQueryFansNum", fansNumRsp.code.intValue(),fansNumRsp.fansCount.longValue(),fansNumRsp.followCount.intValue());
            }
        }
    }

    @Override
    public void notifyRequestProfile(EntUserInfo info) {
        // Notifies listeners with a caller-supplied profile without adding it to profileCache.
        notifyClients(IProfileClient.class, "onRequestProfile", info);
        Logger2.info(this, "onRequestProfileNotify");
    }

    @Override
    public void requestPersonalSwitch(String url) {
        // Sends the common parameters plus typeKey=personal; the response body is handled in
        // parsePersonalSwitch.
        RequestParams params = CommonParamUtil.buildCommonParams();
        params.put("typeKey", "personal");
        params.setInterceptor(new RequestInterceptor() {
            @Override
            public InterceptResult.Result intercept(Request request, InterceptResult.Result result) {
                return null;
            }
        });

        HttpManager.getInstance().request(
                url,
                params,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String result) {
                        parsePersonalSwitch(result);
                    }
                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                    }
                });

    }

    private void parsePersonalSwitch(String response) {
        try {
            Logger2.info("PersonalSwitch", "reqPersonalSwitch response = " + response);
            JSONObject object = new JSONObject(response);
            // Only code 0 with a data array leads to a notification; any other response, or a JSON
            // parse error, produces none.
            int code = object.optInt("code");
            if (code == 0) {
                JSONArray dataArray = object.optJSONArray("data");
                if (dataArray != null) {
                    String sign = null;
                    String rpz = null;
                    int game = 0;
                    // Each item is matched on itemKey, and if a key appears twice, the later item
                    // wins. Keys that never appear leave sign and rpz null and game 0 in the
                    // callback.
                    for (int i = 0; i < dataArray.length(); i++) {
                        JSONObject jb = dataArray.optJSONObject(i);
                        if (jb != null) {
                            if (jb.optString("itemKey").equals("sign")) {
                                sign = jb.optString("switchs");
                            } else if (jb.optString("itemKey").equals("renpingzhi")) {
                                rpz = jb.optString("switchs");
                                // The renpingzhi value is both saved and passed to listeners; the
                                // yyService value is only saved, under "manual_service_switch".
                                PreferenceManager2.getInstance().putString(RENPINGZHI_ITEM_KEY, rpz);
                            }else if (jb.optString("itemKey").equals("yyService")){
                                String manualServiceSwitch = jb.optString("switchs");
                                PreferenceManager2.getInstance().putString("manual_service_switch",manualServiceSwitch);
                            } else if (jb.optString("itemKey").equals("game")) {
                                game = jb.optInt("switchs");
                            }
                        }
                    }

                    notifyClients(IProfileClient.class, "onBroadcastPersonalSwitch", sign, rpz, game);
                }
            }
        } catch (Throwable ex) {
            Logger2.error(this, ex);
        }
    }

    @Override
    public void requestPhoneBindState(String url) {
        // Sends the web token, platform "2", the current uid and the app version name.
        RequestParams params = new RequestConfig();
        params.put("token", LoginSdk.instance.getLoginInfo().getWebToken());
        params.put("platform", "2");
        params.put("uid", String.valueOf(LoginUtil.getCurrentUserId()));
        params.put("version", VersionUtils.of(AppConfig.getInstance().getContext()).getVersionName());

        HttpManager.getInstance().request(
                url,
                params,
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String result) {
                        parsePhoneBindState(result);
                    }

                },
                new ErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        Logger2.info(this, "reqPhoneBindState error=" + error);
                        // A failed request reports state -1 to listeners.
                        notifyClients(IProfileClient.class, "onBroadcastPhoneBindState", -1);
                    }

                });
    }

    private void parsePhoneBindState(String response){
            Logger2.info(this, "reqPhoneBindState response:"+response);
        try {
            JSONObject jsonObject=new JSONObject(response);
            int result=jsonObject.optInt("result");
            // Only result 0 notifies, and mobile_status defaults to 0 when absent. A missing data
            // object makes getJSONObject throw; that is caught and logged, and no callback is
            // sent.
            if(result==0){
                JSONObject jsonData=jsonObject.getJSONObject("data");
                int phoneBindState=jsonData.optInt("mobile_status");
                notifyClients(IProfileClient.class, "onBroadcastPhoneBindState",phoneBindState);
            }
        } catch (Throwable e) {
            Logger2.error(this, e);
        }
    }
}
