/*
 * Keeps an in-memory cache of user profiles keyed by uid, fills it from SDK responses that arrive
 * on the event bus, and reports results to observers through NotificationCenter. Each profile
 * request carries a context string: one starting with "1" is a basic list request, and any other
 * value is treated as a detail request. The IMUInfo subscriber parses each response on a scheduled
 * task, caches every entry, and posts to a main-looper handler: what 0 carries a single detail
 * result and what 1 carries a list result. The class also runs follow, unfollow and follow-status
 * HTTP calls and uploads portraits, writing the returned icon URLs into the cache. Third-party
 * login data, when flagged, replaces the current user's nickname and icon on the next detail
 * response and is then sent back through editUserInfo.
 */
package com.yy.core.user;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.yy.common.http.HttpParam;
import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpBodies;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.BlankUtil;
import com.yy.common.util.asynctask.ScheduledTask;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IThirdAuthClient;
import com.yy.core.auth.bean.LastLoginAccountInfo;
import com.yy.core.auth.db.AuthDbCore;
import com.garvato.core.CoreError;
import com.yy.core.consts.UrlConstants;
import com.yy.core.user.bean.FollowInfo;
import com.yy.core.user.bean.GenderState;
import com.yy.core.user.bean.UserHttpApi;
import com.yy.core.user.bean.UserInfo;
import com.yy.mobile.EventBus;
import com.yy.mobile.sdkwrapper.user.UserSdkWrapper;
import com.yy.mobile.sdkwrapper.user.event.IMUInfoEntry;
import com.yy.mobile.sdkwrapper.user.event.IMUInfoResponse;
import com.yy.mobile.sdkwrapper.user.event.UInfoModResponse;
import com.yy.mobile.util.LooperHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class UserCore implements IUserCore {
    /**
     * Context prefix for list requests. The IMUInfo task checks the literal "1" rather than this
     * constant, so the two must stay the same.
     */
    private static final String BASIC_REQUEST_PREFIX = "1";
    /**
     * Any context that does not start with "1", including this prefix, sends a response down the
     * detail path, which reports only its first entry.
     */
    private static final String DETAIL_REQUEST_PREFIX = "2";
    private static final String LOG_TAG = "UserCoreImpl";
    private static IUserCore instance = null;
    /**
     * Set by onReceiveThirdLoginInfo. It is also overwritten from the bundle of every what == 0
     * message, which carries the value that was read when that response was parsed.
     */
    private long currentUserId;
    /**
     * Used together with thirdIconUrl only while saveThirdInfo is true, to replace the SDK values
     * for currentUserId.
     */
    private String thirdNickName;
    private String thirdIconUrl;
    /**
     * Becomes true after a successful path-based upload and is never reset in this class.
     */
    private boolean portraitUploaded = false;
    /**
     * The synchronized wrapper locks each single call. containsKey followed by get is still two
     * separate calls. Entries are stored by reference, so a caller that edits a returned UserInfo
     * changes the cached one.
     */
    private Map<Long, UserInfo> userInfoCache = Collections.synchronizedMap(new HashMap<>());
    /**
     * Reused buffers rebuilt on every SDK response. Copies are passed to onRequestBasicUserInfo,
     * so a listener that keeps them is not affected by the next response.
     */
    private List<Long> userIdList = new ArrayList<>();
    private List<UserInfo> userInfoList = new ArrayList<>();
    /**
     * Last detail result, carried by the what == 0 message and set from it in uiHandler.
     */
    private UserInfo mainUserInfo = null;
    private int maxBatchSize = 50;
    /**
     * One-shot flag. It is set from a third-party login event and cleared by the what == 0 handler
     * once the overridden profile has been pushed with editUserInfo.
     */
    private boolean saveThirdInfo=false;

    /**
     * Creates the instance on the first call. The constructor subscribes to the bus and
     * NotificationCenter, so every UserCore built also adds its own subscriptions.
     */
    public static synchronized IUserCore getInstance() {
        IUserCore iUserCore;
        synchronized (UserCore.class) {
            if (instance == null) {
                instance = new UserCore();
            }
            iUserCore = instance;
        }
        return iUserCore;
    }

    public UserCore() {
        // Registration lets the @CoreEvent methods below receive IUserDbNotify and
        // IThirdAuthClient events.
        NotificationCenter.INSTANCE.addObserver(this);
        registerRxObservers();
    }

    public void registerRxObservers() {
        // Edit results are observed on the main thread, so the cache is patched there and the
        // observers are called there.
        EventBus.getDefault().toObservable(UInfoModResponse.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UInfoModResponse>() {
            @Override
            public void accept(@NonNull UInfoModResponse o) throws Exception {
                handleUInfoModRes(o);
            }

            public void handleUInfoModRes(@NonNull UInfoModResponse uInfoModResponse) {
                MLog.info(UserCore.LOG_TAG, "onUInfoModRes resCode=" + uInfoModResponse.resCode + " limit_end_time=" + new String(uInfoModResponse.limitEndTime));
                // The cache is patched only when the edit succeeded and auto login is on. The
                // onRequestEditUser notification at the end is sent for every result code.
                if (uInfoModResponse.resCode == 0 && AuthCore.getInstance().isAutoLoginEnabled()) {
                    UserInfo cachedUserInfo = UserCore.this.getCachedUserInfo(AuthCore.getInstance().getUid());
                    try {
                        if (cachedUserInfo != null) {
                            int i = 0;
                            // modifiedFields is read by position, from index 0 to size() - 1.
                            // keyAt gives the field key for each position, and any key not listed
                            // below is ignored.
                            while (i < uInfoModResponse.modifiedFields.size()) {
                                int keyAt = uInfoModResponse.modifiedFields.keyAt(i);
                                String value = new String(uInfoModResponse.modifiedFields.get(keyAt));
                                MLog.info(UserCore.LOG_TAG, "onUInfoModRes key=" + keyAt + " val=" + value);
                                // Key 2 maps to nickName, 54 to signature, 56 to description, 8 to
                                // area, 3 to birthday, 10 to city, 5 to gender and 9 to province.
                                // A non-numeric value for a numeric key throws, and the catch
                                // below then forces a full SDK refresh.
                                if (keyAt == 2) {
                                    cachedUserInfo.nickName = value;
                                } else if (keyAt == 54) {
                                    cachedUserInfo.signature = value;
                                } else if (keyAt == 56) {
                                    cachedUserInfo.description = value;
                                } else if (keyAt == 8) {
                                    cachedUserInfo.area = Integer.valueOf(value);
                                } else if (keyAt == 3) {
                                    cachedUserInfo.birthday = UserCore.this.getBirthdayOrDefault(Integer.valueOf(value).intValue());
                                } else if (keyAt == 10) {
                                    cachedUserInfo.city = Integer.valueOf(value);
                                } else if (keyAt == 5) {
                                    UserCore.this.setGender(cachedUserInfo, Integer.valueOf(value).intValue());
                                } else if (keyAt == 9) {
                                    cachedUserInfo.province = Integer.valueOf(value);
                                }
                                i++;
                            }
                            // Writes back the same cached object. requestDetailUserInfo(uid,
                            // false) then finds the uid in the cache and replies at once with
                            // fromCache true, without an SDK request.
                            UserCore.this.cacheUserInfo(AuthCore.getInstance().getUid(), cachedUserInfo);
                            UserCore.this.requestDetailUserInfo(AuthCore.getInstance().getUid(), false);
                        } else {
                            // With no cached profile there is nothing to patch, so refreshOnly
                            // true forces an SDK fetch. Its reply comes back through the IMUInfo
                            // subscriber.
                            UserCore.this.requestDetailUserInfo(AuthCore.getInstance().getUid(), true);
                        }
                    } catch (Throwable e) {
                        MLog.error(UserCore.LOG_TAG, "onUInfoModRes" + e);
                        UserCore.this.requestDetailUserInfo(AuthCore.getInstance().getUid(), true);
                    }
                }
                NotificationCenter.INSTANCE.getObserver(IUserNotify.class).onRequestEditUser(uInfoModResponse.resCode);
            }
        });
        EventBus.getDefault().toObservable(IMUInfoResponse.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<IMUInfoResponse>() {
            @Override
            public void accept(@NonNull IMUInfoResponse o) throws Exception {
                handleIMUInfo(o);
            }

            public void handleIMUInfo(@NonNull IMUInfoResponse imuInfoRsp) {
                // A non-zero resCode is dropped without any notification, so callers waiting on a
                // context get no reply for a failed lookup.
                if (imuInfoRsp != null && imuInfoRsp.resCode == 0) {
                    MLog.info(UserCore.LOG_TAG, "onIMUInfo ctx:" + imuInfoRsp.getCtx() + ", uinfos.size=" + (imuInfoRsp.uinfos == null ? "uinfos==null" : Integer.valueOf(imuInfoRsp.uinfos.length)));
                    // Parsing runs as a separate task with zero delay. It writes the shared
                    // userIdList and userInfoList fields, and this handler thread does not wait
                    // for it.
                    ScheduledTask.getInstance().postDelayed(new Runnable() {
                        @Override // java.lang.Runnable
                        public void run() {
                            boolean isBasicRequest = false;
                            // Only the first character of ctx is tested. A null ctx counts as a
                            // detail response.
                            if (imuInfoRsp.getCtx() != null && imuInfoRsp.getCtx().startsWith("1")) {
                                isBasicRequest = true;
                            }
                            // Both buffers are cleared at the start of each response, so they hold
                            // only this response's ids and profiles.
                            if (UserCore.this.userIdList.size() > 0) {
                                UserCore.this.userIdList.clear();
                            }
                            if (UserCore.this.userInfoList.size() > 0) {
                                UserCore.this.userInfoList.clear();
                            }
                            if (imuInfoRsp.uinfos != null && imuInfoRsp.uinfos.length > 0) {
                                for (IMUInfoEntry iMUInfoEntry : imuInfoRsp.uinfos) {
                                    UserInfo userInfo = new UserInfo();
                                    for (Map.Entry<String, byte[]> entry : iMUInfoEntry.fields.entrySet()) {
                                        String key = entry.getKey();
                                        byte[] bytes = entry.getValue();
                                        String value = new String(bytes);
                                        // Blank values are skipped, so those fields keep whatever
                                        // a new UserInfo starts with.
                                        if (!BlankUtil.isBlank(value)) {
                                            if (key.equals("id")) {
                                                userInfo.userId = Long.valueOf(value);
                                                // Ids are de-duplicated in userIdList, but every
                                                // entry still adds a profile to userInfoList. The
                                                // two lists can therefore differ in length.
                                                if (!UserCore.this.userIdList.contains(userInfo.userId)) {
                                                    UserCore.this.userIdList.add(userInfo.userId);
                                                }
                                            } else if (key.equals("nick")) {
                                                userInfo.nickName = value;
                                            } else if (key.equals("sex")) {
                                                UserCore.this.setGender(userInfo, Integer.valueOf(value).intValue());
                                            } else if (key.equals("birthday")) {
                                                userInfo.birthday = UserCore.this.getBirthdayOrDefault(Integer.valueOf(value).intValue());
                                            } else if (key.equals("area")) {
                                                userInfo.area = Integer.valueOf(value);
                                            } else if (key.equals("province")) {
                                                userInfo.province = Integer.valueOf(value);
                                            } else if (key.equals("city")) {
                                                userInfo.city = Integer.valueOf(value);
                                            } else if (key.equals("sign")) {
                                                userInfo.signature = value;
                                            } else if (key.equals("intro")) {
                                                userInfo.description = value;
                                            } else if (key.equals("jifen")) {
                                                // The int division happens before floor, so 125
                                                // gives 2 and 59 gives 0.
                                                userInfo.credits = (int) Math.floor(Integer.valueOf(value).intValue() / 60);
                                            } else if (key.equals("yyno")) {
                                                userInfo.yyId = Long.valueOf(value);
                                            } else if (key.equals("logo_index")) {
                                                // A bad logo_index is logged and leaves iconIndex as
                                                // it was. Parsing then goes on with the remaining
                                                // fields.
                                                try {
                                                    userInfo.iconIndex = Integer.valueOf(value);
                                                } catch (Throwable e) {
                                                    MLog.error(UserCore.LOG_TAG, " userId : " + userInfo.userId + "valStr : " + value + "throwable : " + e);
                                                }
                                            } else if (key.equals("custom_logo")) {
                                                userInfo.iconUrl = value;
                                            } else if (key.equals("hd_logo_100")) {
                                                userInfo.iconUrl_100_100 = value;
                                            } else if (key.equals("hd_logo_144")) {
                                                userInfo.iconUrl_144_144 = value;
                                            } else if (key.equals("hd_logo_640")) {
                                                userInfo.iconUrl_640_640 = value;
                                            } else if (key.equals("stage_name")) {
                                                userInfo.reserve1 = value;
                                            }
                                        }
                                    }
                                    // When the flag is set and this entry belongs to
                                    // currentUserId, the stored third-party nickname and icon
                                    // replace the values the SDK just sent.
                                    if(saveThirdInfo &&  userInfo.userId == currentUserId){
                                        userInfo.iconUrl = thirdIconUrl;
                                        userInfo.nickName =thirdNickName;
                                    }
                                    // The fallback runs before caching, so cached profiles already
                                    // hold the final iconUrl_100_100.
                                    UserCore.this.applyIconFallback(userInfo);
                                    // cacheUserInfo skips ids of zero or less. Such entries are
                                    // still added to the list and reported.
                                    UserCore.this.cacheUserInfo(userInfo.userId, userInfo);
                                    // Set after the put, but the cache holds this same object, so
                                    // the cached entry also gets the time.
                                    userInfo.updateTime = new Date().getTime();
                                    UserCore.this.userInfoList.add(userInfo);
                                    // On the detail path the first entry is sent as a what == 0
                                    // message and the task returns. The list message is not sent,
                                    // and later entries are neither parsed nor cached.
                                    if (!isBasicRequest) {
                                        MLog.info(UserCore.LOG_TAG, "onRequestDetailUserInfo uid:" + userInfo.userId + ", ctx:" + imuInfoRsp.getCtx());
                                        Message message = new Message();
                                        message.what = 0;
                                        message.obj = userInfo;
                                        Bundle bundle = new Bundle();
                                        // The bundle carries currentUserId as it stood during
                                        // parsing. The handler writes it back on the main thread.
                                        bundle.putLong("currentUserId", currentUserId);
                                        message.setData(bundle);
                                        UserCore.this.uiHandler.sendMessage(message);
                                        return;
                                    }
                                }
                            }
                            MLog.info(UserCore.LOG_TAG, "onRequestBasicUserInfo idList.size() = " + UserCore.this.userIdList.size() + " userList.size():" + UserCore.this.userInfoList.size() + ", ctx:" + imuInfoRsp.getCtx());
                            Message listMessage = new Message();
                            listMessage.what = 1;
                            // Copies are sent because the next response clears and refills the
                            // shared buffers, possibly before this message is handled. The array
                            // order is ctx, ids, profiles.
                            listMessage.obj = new Object[]{imuInfoRsp.getCtx(), new ArrayList<>(UserCore.this.userIdList), new ArrayList<>(UserCore.this.userInfoList)};
                            UserCore.this.uiHandler.sendMessage(listMessage);
                        }
                    }, 0L);
                }
            }
        });
    }

    // what == 0: detail info of a single user, what == 1: basic info of a user list
    private LooperHandler uiHandler = new LooperHandler(Looper.getMainLooper()) {
        // Runs on the main looper, so every result from the SDK path reaches observers on the main
        // thread. It is the only place where detail results are reported after a fetch.
        @Override // android.os.Handler
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                // Stored before the null check, so a null message clears mainUserInfo.
                UserCore.this.mainUserInfo = (UserInfo) message.obj;
                if (UserCore.this.mainUserInfo == null) {
                    MLog.info(UserCore.LOG_TAG, "mainUserInfo is null!");
                    return;
                }
                MLog.info(UserCore.LOG_TAG, "sdk call back  mainUserInfo=" + UserCore.this.mainUserInfo.toString());
                Bundle data = message.getData();
                UserCore.this.currentUserId = data.getLong("currentUserId");
                // When the detail belongs to the logged-in user, that user's icon URL and index
                // are copied into the last-login account, and the account is both updated and
                // saved.
                if (AuthCore.getInstance().isAutoLoginEnabled() && AuthCore.getInstance().getUid() == UserCore.this.mainUserInfo.userId.longValue()) {
                    LastLoginAccountInfo lastLoginAccount = AuthCore.getInstance().getLastLoginAccount();
                    lastLoginAccount.iconUrl = UserCore.this.mainUserInfo.iconUrl;
                    lastLoginAccount.iconIndex = UserCore.this.mainUserInfo.iconIndex;
                    AuthDbCore.getInstance().updateLastLoginAccount(lastLoginAccount);
                    AuthDbCore.getInstance().saveAccount(lastLoginAccount);
                }
                // Both notifications report fromCache false because this data came from the SDK.
                NotificationCenter.INSTANCE.getObserver(IUserNotify.class).onRequestDetailUserInfo(UserCore.this.mainUserInfo.userId, UserCore.this.mainUserInfo, false, null);
                NotificationCenter.INSTANCE.getObserver(InterUserNotify.class).onRequestDetailUserInfoInter(UserCore.this.mainUserInfo.userId, UserInfoConverter.convert(UserCore.this.mainUserInfo), false, null);
                // This completes the third-party flow. The override applied during parsing is
                // pushed to the server, and the flag is cleared so it happens once. The edit reply
                // then returns through the UInfoModResponse path.
                if(saveThirdInfo && UserCore.this.mainUserInfo.userId == currentUserId ){
                    MLog.info(LOG_TAG,"save third info :%s",UserCore.this.mainUserInfo.userId);
                    UserCore.getInstance().editUserInfo(UserCore.this.mainUserInfo);
                    saveThirdInfo = false;
                }

            } else if (message.what == 1) {
                Object[] result = (Object[]) message.obj;
                // The array is unpacked in the order it was packed in the parsing task: ctx at 0,
                // ids at 1, profiles at 2.
                NotificationCenter.INSTANCE.getObserver(IUserNotify.class).onRequestBasicUserInfo((List<Long>) result[1], (List<UserInfo>) result[2], false, null, (String) result[0]);
            }
        }
    };

    
    /**
     * A birthday of zero or less becomes 1 January of the year eighteen years before now, as an
     * eight-digit int. A four-digit year Y gives the digits of Y-18 followed by 0101. Any other
     * length, or a parse failure, returns the fixed fallback.
     */
    public int getBirthdayOrDefault(int birthday) {
        if (birthday <= 0) {
            try {
                // Calendar.get(1) reads Calendar.YEAR.
                String defaultBirthday = String.valueOf(Calendar.getInstance().get(1) - 18) + "0101";
                birthday = defaultBirthday != null && !defaultBirthday.isEmpty() && defaultBirthday.length() == 8 ? Integer.parseInt(defaultBirthday) : 20050411;
            } catch (NumberFormatException e) {
                return 20050411;
            }
        }
        return birthday;
    }

    private int genderToInt(UserInfo userInfo) {
        // This is the inverse of setGender. Female gives 0, Male gives 1 and anything else gives
        // 2, and setGender turns 2 back into Unknown.
        return userInfo.gender.equals(GenderState.Female) ? 0 : userInfo.gender.equals(GenderState.Male) ? 1 : 2;
    }

    private void setGender(UserInfo userInfo, int genderCode) {
        if (genderCode == 0) {
            userInfo.gender = GenderState.Female;
        } else if (genderCode != 1) {
            userInfo.gender = GenderState.Unknown;
        } else {
            userInfo.gender = GenderState.Male;
        }
    }

    @Override
    public synchronized void requestDetailUserInfo(final long userId, boolean refreshOnly) {
        if (userId > 0) {
            // The "2" prefix plus the current millis sends the reply down the detail path, which
            // reports only the first returned entry.
            final String context = DETAIL_REQUEST_PREFIX + System.currentTimeMillis();
            if (refreshOnly) {
                List<Long> idList = new ArrayList<>();
                idList.add(Long.valueOf(userId));
                sendImuInfoRequest(context, idList);
            } else {
                MLog.info(LOG_TAG, "requestDetailUserInfo " + userId + " refreshOnly " + refreshOnly + " ctx " + context);
                if (this.userInfoCache.containsKey(Long.valueOf(userId))) {
                    UserInfo userInfo = this.userInfoCache.get(Long.valueOf(userId));
                    NotificationCenter.INSTANCE.getObserver(IUserNotify.class).onRequestDetailUserInfo(userId, userInfo, true, null);
                    NotificationCenter.INSTANCE.getObserver(InterUserNotify.class).onRequestDetailUserInfoInter(userId, UserInfoConverter.convert(userInfo), false, null);
                } else {
                    List<Long> idList = new ArrayList<>();
                    idList.add(Long.valueOf(userId));
                    sendImuInfoRequest(context, idList);
                }
            }
        }
    }

    private synchronized void sendImuInfoRequest(String context, List<Long> userIds) {
        // The reply is matched only through the context prefix check in the IMUInfo task, not
        // through the ids.
        UserSdkWrapper.Instance.get().reqGetIMUInfoReq(context, userIds);
    }

    @Override
    public void cacheUserInfo(long userId, UserInfo userInfo) {
        if (userId > 0 && userInfo != null) {
            this.userInfoCache.put(Long.valueOf(userId), userInfo);
        }
    }

    @Override
    public List<UserInfo> getCachedUserInfoList() {
        return new ArrayList(this.userInfoCache.values());
    }

    @Override
    public UserInfo getCachedUserInfo(long userId) {
        return this.userInfoCache.get(Long.valueOf(userId));
    }

    @Override
    @SuppressLint({"UseSparseArrays"})
    public synchronized String requestBasicUserInfo(List<Long> userIds, boolean refreshOnly) {
        String context = null;
        if (userIds != null) {
            if (userIds.size() != 0) {
                context = BASIC_REQUEST_PREFIX + System.currentTimeMillis();
                MLog.info(LOG_TAG, "requestBasicUserInfo ctx:" + context + ",refreshOnly:" + refreshOnly + ", size " + userIds.size());
                if (!refreshOnly) {
                    List<UserInfo> cachedInfos = new ArrayList<>();
                    for (int i = 0; i < userIds.size(); i++) {
                        long longValue = userIds.get(i).longValue();
                        if (this.userInfoCache.containsKey(longValue)) {
                            cachedInfos.add(this.userInfoCache.get(Long.valueOf(longValue)));
                        }
                    }
                    // All ids must be cached. With [5, 7] and only 5 cached, the sizes are 1 and
                    // 2, so the whole list is fetched again. Duplicate ids each add a profile, so
                    // the sizes still match.
                    if (cachedInfos.size() == userIds.size()) {
                        NotificationCenter.INSTANCE.getObserver(IUserNotify.class).onRequestBasicUserInfo(userIds, cachedInfos, true, null, context);
                    } else {
                        sendImuInfoRequest(context, userIds);
                    }
                } else {
                    sendImuInfoRequest(context, userIds);
                }
            }
        }
        return context;
    }

    
    @Override 
    public void requestIsFollowingUser(final long targetId) {
        if (targetId > 0) {
            long uid = AuthCore.getInstance().getUid();
            if (uid <= 0) {
                NotificationCenter.INSTANCE.getObserver(IUserNotify.class).onRequestIsFollowingUser(targetId, false, false, null);
            } else {
                sendFollowStatusRequest(uid, targetId);
            }
        }
    }

    @Override
    public void setUserMuted(long userId, boolean muted) {
    }

    @Override
    public void setUserBlocked(long userId, boolean blocked) {
    }

    
    @Override 
    public void followUser(final long liveId) {
        if (liveId > 0) {
            long uid = AuthCore.getInstance().getUid();
            if (uid > 0) {
                sendFollowRequest(uid, liveId, 0);
            }
        }
    }

    
    @Override 
    public void unfollowUser(final long liveId) {
        if (liveId > 0) {
            long uid = AuthCore.getInstance().getUid();
            if (uid > 0) {
                sendFollowRequest(uid, liveId, 1);
            }
        }
    }

    @CoreEvent(IUserDbNotify.class)
    public void onQueryBasicUserInfo(String context, List<Long> userIds, List<UserInfo> userInfos, CoreError coreError) {
        if (coreError == null && userIds != null && userInfos != null && userInfos.size() > 0 && userIds.size() == userInfos.size()) {
            MLog.info(LOG_TAG, "IUserDbClient onQueryBasicUserInfo userIdList = " + userIds.size() + " ctx " + context);
            NotificationCenter.INSTANCE.getObserver(IUserNotify.class).onRequestBasicUserInfo(userIds, userInfos, true, null, context);
            // Staleness is judged by the first profile alone: more than 21,600,000 ms, which is
            // six hours, triggers an SDK refresh after the cached data has been reported. The
            // reused context decides which parse path the refresh takes.
            if (new Date().getTime() - userInfos.get(0).updateTime > 21600000) {
                MLog.info(LOG_TAG, "IUserDbClient update onQueryBasicUserInfo reqGetIMUInfoReq userIdList = " + userIds.size() + " ctx " + context);
                sendImuInfoRequest(context, userIds);
            }
        } else if (userIds != null) {
            MLog.info(LOG_TAG, "IUserDbClient onQueryBasicUserInfo reqGetIMUInfoReq userIdList = " + userIds.size() + " ctx " + context);
            sendImuInfoRequest(context, userIds);
        }
    }

    @CoreEvent(IUserDbNotify.class)
    public void onQueryDetailUserInfo(String context, long userId, UserInfo userInfo, CoreError coreError) {
        if (coreError == null && userInfo != null) {
            MLog.info(LOG_TAG, "IUserDbClient onRequestDetailUserInfo userId = " + userId + " ctx " + context);
            NotificationCenter.INSTANCE.getObserver(IUserNotify.class).onRequestDetailUserInfo(userId, userInfo, true, null);
            NotificationCenter.INSTANCE.getObserver(InterUserNotify.class).onRequestDetailUserInfoInter(userId, UserInfoConverter.convert(userInfo), false, null);
            if (new Date().getTime() - userInfo.updateTime > 21600000) {
                MLog.info(LOG_TAG, "IUserDbClient update onQueryDetailUserInfo reqGetIMUInfoReq userId = " + userId + " ctx " + context);
                List<Long> idList = new ArrayList<>();
                idList.add(Long.valueOf(userId));
                sendImuInfoRequest(context, idList);
            }
        } else {
            MLog.info(LOG_TAG, "IUserDbClient onQueryDetailUserInfo reqGetIMUInfoReq userId = " + userId + " ctx " + context);
            List<Long> idList = new ArrayList<>();
            idList.add(Long.valueOf(userId));
            sendImuInfoRequest(context, idList);
        }
    }

    @CoreEvent(IUserDbNotify.class)
    public void onQueryFollowInfo(long uid, long targetId, FollowInfo followInfo, CoreError coreError) {
        if (coreError == null) {
            boolean isFollowing = followInfo != null;
            NotificationCenter.INSTANCE.getObserver(IUserNotify.class).onRequestIsFollowingUser(targetId, isFollowing, true, null);
        }
    }

    @CoreEvent(IUserDbNotify.class)
    public void onQueryFollowers(long uid, List<UserInfo> infos, CoreError err) {
        // Empty or failed results are not reported. onQueryFollowings follows the same rule.
        if (err == null && infos != null && infos.size() > 0) {
            NotificationCenter.INSTANCE.getObserver(IUserNotify.class).onRequestFollowers(uid, infos, true, null);
        }
    }

    @CoreEvent(IUserDbNotify.class)
    public void onQueryFollowings(long uid, List<UserInfo> infos, CoreError err) {
        if (err == null && infos != null && infos.size() > 0) {
            NotificationCenter.INSTANCE.getObserver(IUserNotify.class).onRequestFollowings(uid, infos, true, null);
        }
    }

    /**
     * cancel is 0 to follow and 1 to unfollow. Success is a plain substring test on the raw body
     * for "code":1. The error path reports false with the same cancel and liveId, so listeners can
     * tell which action failed.
     */
    private void sendFollowRequest(final long uid, final long liveId, final int cancel) {
        final String webToken = UserSdkWrapper.Instance.get().getWebToken();
        final String url = String.format("%s/live/follow?from=%s&version=%s&lang=%s&uid=%d&liveId=%d&cancel=%d&ticket=%s&retUserInfo=%d", "https://live-api.example", "android", "5", "zh-cn", uid, liveId, cancel, webToken, 0);
        HttpApiFactory.getInstance().create(UserHttpApi.class).getUrl(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseCallback<String>() {
            public void onSuccess(String response) {
                onFollowResponse(response);
            }

            public void onFollowResponse(String string) {
                MLog.debug(UserCore.LOG_TAG, " followOrUnFollow onResponse " + string);
                boolean contains = string.contains("\"code\":1");
                NotificationCenter.INSTANCE.getObserver(IUserNotify.class).onRequestFollowUser(contains, cancel, liveId);
            }

            @Override 
            public void onError(Throwable e) {
                MLog.debug(UserCore.LOG_TAG, "followOrUnFollow RequestError " + e);
                NotificationCenter.INSTANCE.getObserver(IUserNotify.class).onRequestFollowUser(false, cancel, liveId);
            }
        });
    }

    private void sendFollowStatusRequest(final long uid, final long targetId) {
        String followUrl = String.format("%s/live/followStatus?from=%s&version=%s&lang=%s&uid=%d&liveId=%d", "https://live-api.example", "android", "5", "zh-cn", uid, targetId);
        // Following is decided by the substring "followed":1 in the response text. A network error
        // is reported as not following, with fromCache false.
        HttpApiFactory.getInstance().create(UserHttpApi.class).getUrlContent(followUrl).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseCallback<String>() {
            public void onSuccess(String response) {
                onFollowStatusResponse(response);
            }

            public void onFollowStatusResponse(String string) {
                MLog.debug(UserCore.LOG_TAG, "requestIsFollowing response + " + string);
                boolean contains = string.contains("\"followed\":1");
                NotificationCenter.INSTANCE.getObserver(IUserNotify.class).onRequestIsFollowingUser(targetId, contains, false, null);
            }

            @Override 
            public void onError(Throwable e) {
                MLog.debug(UserCore.LOG_TAG, "followOrUnFollow RequestError " + e);
                NotificationCenter.INSTANCE.getObserver(IUserNotify.class).onRequestIsFollowingUser(targetId, false, false, null);
            }
        });
    }

    
    @Override 
    public void editUserInfo(UserInfo userInfo) {
        if (AuthCore.getInstance().isAutoLoginEnabled() && userInfo != null) {
            UserSdkWrapper.Instance.get().requestEditUser(userInfo.nickName, userInfo.signature, userInfo.description, userInfo.area.intValue(), userInfo.birthday.intValue(), userInfo.city.intValue(), genderToInt(userInfo), userInfo.province.intValue());
        }
    }

    /**
     * Big-endian split. The shift moves each byte down and the cast keeps the low 8 bits, so
     * 0x01020304 gives {1, 2, 3, 4}.
     */
    public static final byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (value >>> 24);
        bytes[1] = (byte) (value >>> 16);
        bytes[2] = (byte) (value >>> 8);
        bytes[3] = (byte) value;
        return bytes;
    }

    
    @Override 
    public void uploadPortraitBytes(byte[] imgBytes, final UserInfo userInfo) {
        HttpParam.PathScreenshot headerFilePart = new HttpParam.PathScreenshot(imgBytes, "hdLogo.jpg", "image/jpeg", null);
        HttpApiFactory.getInstance().create(UserHttpApi.class).postScreenshot(UrlConstants.UPLOAD_URL, String.valueOf(AuthCore.getInstance().getUid()), AuthCore.getInstance().getAccessToken(), headerFilePart).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseCallback<String>() {
            public void onSuccess(String response) {
                onPortraitUploaded(response);
            }

            public void onPortraitUploaded(String string) {
            }

            @Override 
            public void onError(Throwable e) {
                MLog.debug(UserCore.LOG_TAG, "on uploadPortrait error =" + e);
            }
        });
    }

    
    @Override 
    public void uploadPortrait(final String screenshotPath, final UserInfo userInfo) {
        HttpApiFactory.getInstance().create(UserHttpApi.class).uploadScreenshot(UrlConstants.UPLOAD_URL, HttpBodies.textBody(String.valueOf(AuthCore.getInstance().getUid())), HttpBodies.textBody(AuthCore.getInstance().getAccessToken()), HttpBodies.filePart("screenshot", screenshotPath, "image/jpeg")).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HttpResponseCallback<Response<ResponseBody>>() {
            public void onSuccess(Response<ResponseBody> response) {
                onUploadResponse(response);
            }

            @Override 
            public void onError(Throwable e) {
                MLog.debug(UserCore.LOG_TAG, "on uploadPortrait error =" + e);
                NotificationCenter.INSTANCE.getObserver(IUserNotify.class).onUploadPortrait(screenshotPath, null, e);
            }

            public void onUploadResponse(Response<ResponseBody> response) {
                try {
                    // the body can only be read once
                    String responseString = response == null || response.body() == null ? null : response.body().string();
                    if (responseString == null) {
                        MLog.info(UserCore.LOG_TAG, "on uploadPortrait response = null");
                        NotificationCenter.INSTANCE.getObserver(IUserNotify.class).onUploadPortrait(screenshotPath, null, new NullPointerException());
                        return;
                    }
                    MLog.info(UserCore.LOG_TAG, "on uploadPortrait response =" + response + "responseString" + responseString);
                    Map<String, String> uploadMap = new HashMap<>();
                    String[] uploadLines = responseString.split("\n");
                    if (uploadLines != null && uploadLines.length > 0) {
                        for (String line : uploadLines) {
                            int index = line.indexOf(":");
                            if (index != -1) {
                                uploadMap.put(line.substring(0, index), line.substring(index + 1));
                            }
                        }
                    }
                    // The cached object is updated in place when there is one, so other holders of
                    // that reference see the new URLs. A size missing from the response becomes
                    // null.
                    UserInfo cachedUserInfo = UserCore.this.getCachedUserInfo(userInfo.userId);
                    if (cachedUserInfo != null) {
                        cachedUserInfo.iconUrl = uploadMap.get("60*60");
                        cachedUserInfo.iconUrl_100_100 = uploadMap.get("100*100");
                        cachedUserInfo.iconUrl_144_144 = uploadMap.get("144*144");
                        cachedUserInfo.iconUrl_640_640 = uploadMap.get("640*640");
                        cachedUserInfo.updateTime = new Date().getTime();
                        UserCore.this.cacheUserInfo(userInfo.userId, cachedUserInfo);
                    } else {
                        userInfo.iconUrl = uploadMap.get("60*60");
                        userInfo.iconUrl_100_100 = uploadMap.get("100*100");
                        userInfo.iconUrl_144_144 = uploadMap.get("144*144");
                        userInfo.iconUrl_640_640 = uploadMap.get("640*640");
                        userInfo.updateTime = new Date().getTime();
                        UserCore.this.cacheUserInfo(userInfo.userId, userInfo);
                    }
                    portraitUploaded = true;
                    // Refreshes the logged-in uid from the SDK, not userInfo.userId, and then
                    // reports the parsed map to observers.
                    UserCore.getInstance().requestDetailUserInfo(AuthCore.getInstance().getUid(), true);
                    NotificationCenter.INSTANCE.getObserver(IUserNotify.class).onUploadPortrait(screenshotPath, uploadMap, null);
                } catch (IOException e) {
                    MLog.error(this, "reqUploadPortrait IOException", e);
                }
            }
        });
    }

    @Override
    public UserInfo getCurrentUserInfo() {
        // Returns null when the logged-in user has not been cached yet.
        return getCachedUserInfo(AuthCore.getInstance().getUid());
    }

    private void applyIconFallback(UserInfo uFullInfo) {
        // A blank 100px URL falls back to iconUrl. A non-zero iconIndex then clears it to an empty
        // string in either case.
        if (BlankUtil.isBlank(uFullInfo.iconUrl_100_100)) {
            uFullInfo.iconUrl_100_100 = uFullInfo.iconUrl;
        }
        if (uFullInfo.iconIndex.intValue() != 0) {
            uFullInfo.iconUrl_100_100 = "";
        }
    }

    @Override
    public boolean isPortraitUploaded() {
        return this.portraitUploaded;
    }

    @Override
    public void updateUserInfoCache(long userId, UserInfo userInfo) {
        if (this.userInfoCache != null && this.userInfoCache.containsKey(Long.valueOf(userId))) {
            MLog.info(LOG_TAG, "saveUserInfoCache uInfo = " + userInfo);
            cacheUserInfo(userId, userInfo);
        }
    }

    @CoreEvent(IThirdAuthClient.class)
    public void onReceiveThirdLoginInfo(long uid, String nick, String iconUrl, boolean saveThirdInfo) {
        MLog.info(LOG_TAG, "------currentAccount---- iconUrl:%s,name:%s",iconUrl,nick);
        currentUserId = uid;
        thirdNickName = nick;
        thirdIconUrl = iconUrl;
        this.saveThirdInfo = saveThirdInfo;
    }
}
