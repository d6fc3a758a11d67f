/*
 * Keeps user profiles in a synchronized in-memory map backed by a user database core and the IM
 * SDK, and answers follow, profile-edit and portrait-upload requests. Basic and detail lookups go
 * through three layers in turn: the cache answers at once, a miss goes to dbCore, whose answer
 * arrives in the IUserDbClient callbacks, and an empty, failed or stale answer goes on to an IM
 * query. IM results come back as bus events; they are parsed into UserInfo objects, cached, saved
 * and reported to IUserClient listeners. The request context string starts with "1" for basic or
 * "2" for detail and is passed through every layer, so the IM result handler can tell which
 * notification to send. Follow state and follow changes use plain HTTP requests, and portraits are
 * sent as multipart uploads whose reply updates the cached URLs.
 */
package com.garvato.core.user;

import android.annotation.SuppressLint;
import android.support.v4.util.ArrayMap;

import com.yy.mobile.bizmodel.im.ImUserRecord;
import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventBus;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.DefaultRequestParam;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.RequestParam;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.sdkwrapper.login.LoginSdkWrapper;
import com.yy.mobile.sdkwrapper.yylive.ModifyUserRequest;
import com.yy.mobile.sdkwrapper.yylive.ImSdkWrapper;
import com.yy.mobile.sdkwrapper.yylive.event.user.UserInfoModifyResult;
import com.yy.mobile.sdkwrapper.yylive.event.user.ImUserInfoResult;
import com.yy.common.util.asynctask.ScheduledTask;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.NumberUtil;
import com.yy.mobile.util.log.MLog;
import com.yy.common.util.BlankUtil;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.EnvUriSetting;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.UriProvider;
import com.garvato.core.auth.FixThirdNickNameEmptyUtils;
import com.garvato.core.db.DbManager;
import com.garvato.core.im.event.BuddyInfoChangedEventArgs;
import com.garvato.core.im.event.UpdatePortraitEventArgs;
import com.garvato.core.utils.IHandlerCore;
import com.ixnofen.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * User related operations
 * 1。follow/unfollow 2。nickname modification 3。user portrait uploading 4。user personal info setting
 */
public class UserCoreImpl extends AbstractBaseCore implements IUserCore {
    /**
     * Log tag shared by every MLog call in this class.
     */
    private static final String TAG = "UserCoreImpl";

    /**
     * Prefix of the context string for basic requests; handleImUserInfoResult checks for it with
     * startsWith to choose the basic notification.
     */
    private static final String BASIC_REQUEST_PREFIX = "1";
    /**
     * Prefix of the context string for detail requests; any context not starting with "1",
     * including null, is handled as a detail result.
     */
    private static final String DETAIL_REQUEST_PREFIX = "2";

    /**
     * Uid to profile map, wrapped by Collections.synchronizedMap so single calls are locked;
     * cacheUserInfo caps its size and never evicts uid 0 or the logged-in user.
     */
    private Map<Long, UserInfo> userInfoCache;
    private IUserDbCore dbCore;
    private Object cacheLock;
    /**
     * The cache limit is this value times six, so 300 entries with the default of 50.
     */
    private int maxCacheSize = 50;
    /**
     * Set once a path-based portrait upload succeeds and never reset in this class; read through
     * isPortraitUploaded.
     */
    private boolean portraitUploaded = false;
    /**
     * Becomes true after the first delayed run of checkThirdNickName, and from then on the check
     * is skipped.
     */
    private boolean nickNameChecked = false; // Fix the problem that the nickname is empty after tripartite login
    /**
     * Volatile so a value written by one thread is seen by threads that read it later.
     */
    private volatile boolean inBackground = false; // set by SdkBackgroundCoreImpl when the app goes to or leaves the background

    /**
     * Order matters: the cache and dbCore must exist before any subscription can deliver an event
     * that uses them, and the IM core is initialized before the bus listeners are registered.
     */
    public UserCoreImpl() {
        userInfoCache = Collections.synchronizedMap(new HashMap<Long, UserInfo>());
        dbCore = DbManager.getDbCore(IUserDbCore.class);
        // Registers this instance with CoreManager; the @CoreEvent(IUserDbClient) methods further
        // down are the callbacks that answer dbCore queries.
        CoreManager.addClient(this);

        ImSdkWrapper.Holder.getImCore().initialize();
        ImSdkWrapper.Holder.getImCore().initEventHandler();
        // Subscribes to profile-edit results and to IM user-info results, both observed on the
        // Android main thread.
        registerRxEvents();
        // Subscribes to buddy-info changes; this subscription has no observeOn, so it runs on
        // whichever thread posts the event.
        registerBuddyInfoListener();
    }

    private void registerRxEvents() {
        // registed 修改用户资料回调
        EventBus.getDefault().register(UserInfoModifyResult.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UserInfoModifyResult>() {
            // Forwards each profile-edit result to the helper below; exceptions escaping it go to
            // Functions.ERROR_CONSUMER.
            @Override
            public void accept(@NonNull UserInfoModifyResult imUserInfoResult) throws Exception {
                handleUserInfoModified(imUserInfoResult);
            }
            // On a result code of 0 with a logged-in user, the modified fields are written
            // straight into the cached profile, so the change shows up without a round trip;
            // onRequestEditUser is sent with the result code in every case, failures included.
            public void handleUserInfoModified(@NonNull UserInfoModifyResult userInfoModifyResult) throws Exception {
                if (userInfoModifyResult.getResultCode() == 0) { //Modification succeeded
                    if (LoginUtil.isLoggedIn()) {
                        // Only the current user's cached profile is patched; if it is missing,
                        // nothing is patched and a fresh IM query is made instead.
                        UserInfo userInfo = getCacheUserInfoByUid(LoginUtil.getCurrentUserId());
                        try {
                            if (userInfo != null) {
                                // Modified fields are a sparse array of numeric keys to byte
                                // values; keys that match no branch below are ignored.
                                for (int i = 0; i < userInfoModifyResult.getModifiedFields().size(); ++i) {
                                    final int key = userInfoModifyResult.getModifiedFields().keyAt(i);
                                    final String val = new String(userInfoModifyResult.getModifiedFields().get(key));
                                    MLog.info(TAG, "onUInfoModRes key=" + key + " val=" + val);
                                    if (key == 2) {
                                        userInfo.nickName = val;
                                    } else if (key == 54) {
                                        userInfo.signature = val;
                                    } else if (key == 56) {//关于自己
                                        userInfo.description = val;
                                    } else if (key == 8) {//地方
                                        // Integer.valueOf throws on text that is not a number; the
                                        // catch below then falls back to a full IM refetch.
                                        userInfo.area = Integer.valueOf(val);
                                    } else if (key == 3) {//生日
                                        // A zero or negative birthday is replaced by
                                        // normalizeBirthday's default before it is stored.
                                        userInfo.birthday = normalizeBirthday(Integer.valueOf(val));
                                    } else if (key == 10) {//城市
                                        userInfo.city = Integer.valueOf(val);
                                    } else if (key == 5) {
                                        applyGenderCode(userInfo, Integer.valueOf(val));
                                    } else if (key == 9) {//省
                                        userInfo.province = Integer.valueOf(val);
                                    }
                                }
                                // Stores the patched object again, which also applies the size
                                // cap, then writes it to the database.
                                cacheUserInfo(LoginUtil.getCurrentUserId(), userInfo);
                                dbCore.saveDetailUserInfo(userInfo);
                                // Passing updateOnly false finds the profile just cached, so
                                // listeners get onRequestDetailUserInfo with the patched data
                                // straight from memory.
                                requestDetailUserInfo(LoginUtil.getCurrentUserId(), false);
                            } else {
                                // No cached profile: updateOnly true sends the request directly to
                                // the IM SDK.
                                requestDetailUserInfo(LoginUtil.getCurrentUserId(), true);
                            }
                        } catch (Throwable e) {
                            MLog.error(TAG, "onUInfoModRes" + e);
                            // Any failure while patching still ends with a fresh IM query, so the
                            // cache does not keep a half-applied edit.
                            requestDetailUserInfo(LoginUtil.getCurrentUserId(), true);
                        }
                    }
                }

                notifyClients(IUserClient.class, "onRequestEditUser", userInfoModifyResult.getResultCode());
            }
        }, Functions.ERROR_CONSUMER);


        // registed 获取用户详情回调
        EventBus.getDefault().register(ImUserInfoResult.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ImUserInfoResult>() {
            @Override
            public void accept(@NonNull ImUserInfoResult imUserInfoResult) throws Exception {
                // Forwards each IM user-info result to the helper below; errors go to
                // Functions.ERROR_CONSUMER.
                handleImUserInfoResult(imUserInfoResult);
            }
            // Only results with code 0 are handled; on any other code nothing is cached and no
            // listener is told.
            public void handleImUserInfoResult(@NonNull final ImUserInfoResult imUserInfoResult) throws Exception {
                if (imUserInfoResult.getResultCode() == 0) {
                    MLog.info(TAG, "onIMUInfo ctx:" + imUserInfoResult.getContext() + ", uinfos.size=" + imUserInfoResult.getUserInfos().size());
                    // Parsing is handed to ScheduledTask with no delay instead of running inside
                    // the main-thread callback; its notifications go back through
                    // notifyClientsInMainThread.
                    ScheduledTask.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The context set when the request was made chooses between the basic
                            // notification (one call with every record) and the detail
                            // notification (sent for a single record).
                            boolean isBasicRequest = imUserInfoResult.getContext() != null && imUserInfoResult.getContext().startsWith(BASIC_REQUEST_PREFIX);
                            List<Long> idList = new ArrayList<>();
                            List<UserInfo> userList = new ArrayList<>();
                            // Each IM record becomes a new UserInfo, so fields the record lacks
                            // keep their defaults rather than values from the cache.
                            for (ImUserRecord record : imUserInfoResult.getUserInfos()) {
                                UserInfo userInfo = new UserInfo();
                                // Each field arrives as a name and a byte array; the bytes are
                                // decoded with the platform default charset.
                                for (Map.Entry<String, byte[]> entry : record.getFields().entrySet()) {
                                    String key = entry.getKey();
                                    byte[] valByte = entry.getValue();
                                    String valStr = new String(valByte);
                                    // Blank values are skipped, so an empty field never overwrites
                                    // the default or turns into a number parse.
                                    if (BlankUtil.isBlank(valStr)) continue;
                                    // Only the id branch adds to idList, and duplicates are
                                    // dropped, so idList may be shorter than userList if some
                                    // record lacks an id.
                                    if (key.equals("id")) {
                                        userInfo.userId = Long.valueOf(valStr);
                                        if (!idList.contains(userInfo.userId)) {
                                            idList.add(userInfo.userId);
                                        }
                                    } else if (key.equals("nick")) {
                                        userInfo.nickName = valStr;
                                    } else if (key.equals("sex")) {
                                        applyGenderCode(userInfo, NumberUtil.safeParseInt(valStr));
                                    } else if (key.equals("birthday")) {
                                        userInfo.birthday = normalizeBirthday(NumberUtil.safeParseInt(valStr));
                                    } else if (key.equals("area")) {
                                        userInfo.area = NumberUtil.safeParseInt(valStr);
                                    } else if (key.equals("province")) {
                                        userInfo.province = NumberUtil.safeParseInt(valStr);
                                    } else if (key.equals("city")) {
                                        userInfo.city = NumberUtil.safeParseInt(valStr);
                                    } else if (key.equals("sign")) {//个性签名
                                        userInfo.signature = valStr;
                                    } else if (key.equals("intro")) {//关于自己
                                        userInfo.description = valStr;
                                    } else if (key.equals("jifen")) {
                                        // Credits are the raw value divided by 60 with integer
                                        // division, for example 125 gives 2.
                                        int integeral = NumberUtil.safeParseInt(valStr);//获取积分
                                        userInfo.credits = (int) Math.floor(integeral / 60);
                                    } else if (key.equals("yyno")) {
                                        // Long.valueOf throws on a value that is not a number;
                                        // this exception is not caught inside the task.
                                        userInfo.yyId = Long.valueOf(valStr);
                                    } else if (key.equals("logo_index")) {
                                        // safeParseInt is expected to handle bad text itself; the
                                        // catch only logs anything that still escapes.
                                        try {
                                            int index = NumberUtil.safeParseInt(valStr);
                                            userInfo.iconIndex = index;
                                        } catch (Throwable e) {
                                            MLog.error(TAG, " userId : " + userInfo.userId + "valStr : " + valStr + "throwable : " + e);
                                        }
                                    } else if (key.equals("custom_logo")) {//头像
                                        userInfo.iconUrl = valStr;
                                    } else if (key.equals("hd_logo_100")) {
                                        userInfo.iconUrl_100_100 = valStr;
                                    } else if (key.equals("hd_logo_144")) {
                                        userInfo.iconUrl_144_144 = valStr;
                                    } else if (key.equals("hd_logo_640")) {
                                        userInfo.iconUrl_640_640 = valStr;
                                    } else if (key.equals("stage_name")) {
                                        userInfo.reserve1 = valStr;
                                    }
                                }
                                // Portrait fallbacks are applied before caching, so the cache and
                                // database get the adjusted URLs.
                                fixPortraitUrls(userInfo);
                                // Records without an id keep userId at its default, and
                                // cacheUserInfo stores only uids above zero.
                                cacheUserInfo(userInfo.userId, userInfo);
                                // updateTime is set after the object is cached; since the same
                                // object is in the map, the cache sees the new timestamp too, and
                                // it is what the database staleness checks compare against.
                                userInfo.updateTime = new Date().getTime();
                                userList.add(userInfo);
                                dbCore.saveDetailUserInfo(userInfo);
                                // 判断当用户未登录时，给昵称赋默认值
                                fillDefaultNick(userInfo);
                                // For a detail request the first record is reported with the flag
                                // false, which marks an IM answer rather than a cached one, and
                                // the task returns, so no basic notification follows.
                                if (!isBasicRequest) {
                                    MLog.info(TAG, "onRequestDetailUserInfo uid:" + userInfo.userId + " nickName:" + userInfo.nickName + ", ctx:" + imUserInfoResult.getContext());
                                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IUserClient.class, "onRequestDetailUserInfo",
                                            userInfo.userId, userInfo, false, null);
                                    // Only detail results trigger the delayed third-party nickname
                                    // check.
                                    checkThirdNickName(userInfo);
                                    return;
                                }
                            }
                            // Basic path: every parsed record goes to listeners in one call, with
                            // the original context so callers can match it to the string
                            // requestBasicUserInfo returned.
                            MLog.info(TAG, "onRequestBasicUserInfo idList.size() = " + idList.size() +
                                    " userList.size():" + userList.size() + ", ctx:" + imUserInfoResult.getContext());
                            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IUserClient.class, "onRequestBasicUserInfo",
                                    idList, userList, false, null, imUserInfoResult.getContext());
                        }
                    }, 0);
                }
            }
        }, Functions.ERROR_CONSUMER);

    }

    /**
     * 第三方登录时，若自己的昵称与帐号相同，重新获取第三方用户信息。（只针对第三方登录）
     */
    private void checkThirdNickName(final UserInfo userInfo) {
        // 延迟300毫秒执行
        ScheduledTask.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check runs at most once with the flag clear; the flag is set after the run
                // whatever the outcome, so later detail results skip it.
                if (!nickNameChecked) {
                    // Reads the current account from the global host store, which may be null, for
                    // example when nobody is logged in.
                    Account account = HostStore.INSTANCE.getState().getCurrentAccount();
                    MLog.info(TAG, "account = " + account + "/n userinfo " + userInfo, new Object[0]);
                    if (account != null) {
                        // Refetches third-party info only when this is not the first login, the
                        // login type is third-party and the nickname equals the account passport.
                        if (!CoreManager.getAuthCore().isFirstLogin() &&
                                account.loginType.equals(LoginType.ThirParty)
                                && account.passport.equals(userInfo.nickName)) {
                            FixThirdNickNameEmptyUtils.INSTANCE.fetchThirdPartyUserInfo();
                        }
                    }
                }
                nickNameChecked = true;
            }
        }, 300);
    }

    private void registerBuddyInfoListener(){
        // registed 好友信息变更回调
        EventBus.getDefault().register(BuddyInfoChangedEventArgs.class).subscribe(new Consumer<BuddyInfoChangedEventArgs>() {
            @Override
            public void accept(@NonNull BuddyInfoChangedEventArgs buddyInfoChangedEventArgs) throws Exception {
                handleBuddyInfoChanged(buddyInfoChangedEventArgs);
            }

            // Only the logged-in user's own entry is updated, and only when it is already cached;
            // changes to other buddies are logged and otherwise ignored.
            public void handleBuddyInfoChanged(@NonNull BuddyInfoChangedEventArgs imUserInfoResult) throws Exception {
                MLog.info(TAG, "onBuddyInfoChanged uid=" + imUserInfoResult.getBuddyId() + " nickName=" + imUserInfoResult.getName());
                if (LoginUtil.isLoggedIn()) {
                    if (LoginUtil.getCurrentUserId() == imUserInfoResult.getBuddyId()) {
                        UserInfo userInfo = getCacheUserInfoByUid(LoginUtil.getCurrentUserId());
                        if (userInfo != null) {
                            try {
                                // Changes the nickname on the cached object in place, then
                                // re-caches and saves it, then notifies onImUserInfoChanged on the
                                // main thread.
                                userInfo.nickName = imUserInfoResult.getName();
                                cacheUserInfo(LoginUtil.getCurrentUserId(), userInfo);
                                dbCore.saveDetailUserInfo(userInfo);
                                CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IUserClient.class, "onImUserInfoChanged", userInfo.userId, userInfo);
                            } catch (Throwable e) {
                                MLog.error(TAG, "onBuddyInfoChanged" + e);
                            }
                        }
                    }
                }
            }
        });
    }
    /**
     * Positive values are returned unchanged; zero or negative ones become a default date-shaped
     * integer.
     */
    public int normalizeBirthday(int initBirthday) {
        if (initBirthday <= 0) {
            try {
                String defDateStr = "20050411";
                // Builds the default as the current year minus 18 followed by "0101", which gives
                // eight digits for any four-digit year.
                String eighteenYearsAgoStr = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 18) + "0101";
                // The length check keeps the fixed fallback if the derived string is not eight
                // characters long.
                if (eighteenYearsAgoStr != null && !eighteenYearsAgoStr.isEmpty() && eighteenYearsAgoStr.length() == 8) {
                    defDateStr = eighteenYearsAgoStr;
                }
                // parseInt can only fail on a string that is not a number; the catch returns the
                // same fixed fallback.
                return Integer.parseInt(defDateStr);
            } catch (NumberFormatException e) {
                return 20050411;
            }
        }
        return initBirthday;
    }

    /**
     * get gender code
     *
     * @return gender code
     */
    private int getGenderCode(UserInfo info) {
        // Inverse of applyGenderCode: Female gives 0, Male gives 1 and any other value gives 2. A
        // null gender throws here.
        return info.gender.equals(Gender.Female) ? 0 :
                (info.gender.equals(Gender.Male) ? 1 : 2);
    }

    /**
     * apply gender code
     *
     * @param genderCode gender code
     */
    private void applyGenderCode(UserInfo info, int genderCode) {
        // Codes 0 and 1 map to Female and Male; every other value, including whatever safeParseInt
        // returns for bad text, maps to Unknown.
        switch (genderCode) {
            case 0:
                info.gender = Gender.Female;
                break;
            case 1:
                info.gender = Gender.Male;
                break;
            default:
                info.gender = Gender.Unknown;
                break;
        }
    }

    /**
     * Synchronized on this instance, like requestBasicUserInfo and queryImUsers, so their context
     * strings and dispatches do not interleave. Ids of zero or below are ignored without any
     * callback.
     */
    @Override
    public synchronized void requestDetailUserInfo(long uid, boolean updateOnly) {
        if (uid > 0) {
            // The context is "2" followed by the current time in milliseconds, for example
            // "21700000000000"; it travels to dbCore and then to the IM query so the result is
            // sent to onRequestDetailUserInfo.
            String ctx = DETAIL_REQUEST_PREFIX + System.currentTimeMillis();
            MLog.info(TAG, "requestDetailUserInfo " + uid + " refreshOnly " + updateOnly + " ctx " + ctx);

            // updateOnly false uses the cache first and then the database; updateOnly true goes
            // straight to the IM SDK.
            if (!updateOnly) {
                // A cache hit is reported at once with the flag true, and no IM query is made.
                if (userInfoCache.containsKey(uid)) {
                    UserInfo userInfo = userInfoCache.get(uid);
                    // 判断当用户未登录时，给昵称赋默认值
                    fillDefaultNick(userInfo);
                    CoreManager.getCore(IHandlerCore.class).
                            notifyClientsInMainThread(IUserClient.class, "onRequestDetailUserInfo", uid, userInfo, true, null);
                } else {
                    // A miss asks the database; onQueryDetailUserInfo then reports the answer or
                    // falls back to IM.
                    dbCore.queryDetailUserInfo(uid, ctx);
                }
            } else {
                List<Long> uids = new ArrayList<>();
                uids.add(uid);
                queryImUsers(ctx, uids);
            }
        }

    }

    /**
     * 判断当用户未登录时，给昵称赋默认值
     */
    private void fillDefaultNick(UserInfo userInfo) {
        // Applies only when no one is logged in and the profile belongs to the uid the auth core
        // still holds; it changes the object in place, so a cached instance gets the default
        // nickname too.
        if (!LoginUtil.isLoggedIn()) {
            long uid = ICoreManagerBase.getAuthCore().getUserId();
            if (userInfo.userId == uid) {
                userInfo.nickName = getContext().getString(R.string.str_default_nick);
            }
        }
    }

    /**
     * 请求IM 接口
     *
     * @param ctx      请求标识
     * @param userIdLs 请求用户列表
     */
    private synchronized void queryImUsers(String ctx, List<Long> userIdLs) {
        // Null or empty id lists are dropped without any callback to listeners.
        if (userIdLs != null && userIdLs.size() != 0)
            ImSdkWrapper.Holder.getImCore().queryImUser(ctx, userIdLs);
    }

    /**
     * Cache insert with a soft cap: once the map holds 300 or more entries, one entry that is
     * neither uid 0 nor the logged-in user is removed first.
     */
    private void cacheUserInfo(long uid, UserInfo userInfo) {
        if (userInfoCache.size() >= maxCacheSize * 6) {
            // The entry removed is simply the first such key in HashMap iteration order, not the
            // oldest one.
            Iterator<Long> idIterator = userInfoCache.keySet().iterator();
            while (idIterator.hasNext()) {
                Long id = idIterator.next();
                // Unboxes the Long key to compare it with 0 and the current uid; protected entries
                // are stepped over.
                if (id != 0 && id != LoginUtil.getCurrentUserId()) {
                    userInfoCache.remove(id);
                    // Only one entry is removed per insert, so a full map stays at the cap when a
                    // new uid is added.
                    break;
                }
            }
        }
        // Eviction above happens even when the uid or profile is then rejected here; only uids
        // above zero with a non-null profile are stored.
        if (uid > 0 && userInfo != null) {
            userInfoCache.put(uid, userInfo);
        }
    }

    /**
     * 获取缓存中的userinfo
     */
    @Override
    public UserInfo getCacheUserInfoByUid(long uid) {
        // Returns null on a miss; callers such as handleUserInfoModified treat null as "not loaded
        // yet".
        UserInfo userInfo = null;

        if (userInfoCache.containsKey(uid)) {
            userInfo = userInfoCache.get(uid);
        } else {
            MLog.info(TAG, "getCacheUserInfoByUid return null, uid = %d", uid);
        }

        return userInfo;
    }

    /**
     * Returns the context string it builds, or null when the list is null or empty, in which case
     * nothing is requested.
     */
    @SuppressLint("UseSparseArrays")
    @Override
    public synchronized String requestBasicUserInfo(List<Long> uids, boolean updateOnly) {
        String ctx = null;
        if (uids != null && uids.size() != 0) {
            // The "1" prefix sends the IM answer to onRequestBasicUserInfo.
            ctx = BASIC_REQUEST_PREFIX + System.currentTimeMillis();
            MLog.info(TAG, "requestBasicUserInfo ctx:" + ctx + ",refreshOnly:" + updateOnly + ", size " +
                    "" + uids.size());
            // The cache answers only if every requested uid is present; a single miss sends the
            // whole list to the database.
            if (!updateOnly) {
                List<UserInfo> userList = new ArrayList<>();
                for (int index = 0; index < uids.size(); index++) {
                    long uid = uids.get(index);
                    if (userInfoCache.containsKey(uid)) {
                        userList.add(userInfoCache.get(uid));
                    }
                }
                // Count comparison: for example three uids with two cached gives 2 != 3, so all
                // three go to dbCore.queryBasicUserInfo.
                if (userList.size() == uids.size()) {
                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IUserClient.class, "onRequestBasicUserInfo",
                            uids, userList, true, null, ctx);
                } else {
                    dbCore.queryBasicUserInfo(uids, ctx);
                }
            } else {
                // updateOnly true bypasses the cache and the database and asks the IM SDK
                // directly.
                queryImUsers(ctx, uids);
            }
        }
        return ctx;
    }

    /**
     * Ids of zero or below are ignored; with no logged-in user the answer is false at once,
     * otherwise it comes from the followStatus HTTP request.
     */
    @Override
    public void requestIsFollowingUser(long liveId) {
        if (liveId > 0) {
            long requstFollowUid = LoginUtil.getCurrentUserId();
            // Reported with the third argument false, the same as the HTTP answer, so listeners
            // treat it as a live answer.
            if (requstFollowUid <= 0) { //没有登录的情况，直接通知client false
                notifyClients(IUserClient.class, "onRequestIsFollowingUser", liveId, false, false,
                        null);
                return;
            }

            sendFollowStatusRequest(requstFollowUid, liveId);
        }
    }

    /**
     * Only the database is queried, and only when updateOnly is false; updateOnly true does
     * nothing, and the result arrives in onQueryFollowers.
     */
    @Override
    public void requestFollowers(long uid, boolean updateOnly) {
        if (uid > 0 && !updateOnly)
            dbCore.queryFollowers(uid);
    }

    @Override
    public void requestFollowings(long uid, boolean updateOnly) {
        if (uid > 0 && !updateOnly)
            dbCore.queryFollowings(uid);
    }

    /**
     * Follows the given id as the logged-in user; without a login it returns without notifying
     * anyone.
     */
    @Override
    public void requestFollowUser(long liveId) {
        if (liveId > 0) {
            long uid = LoginUtil.getCurrentUserId();
            if (uid <= 0) return;

            // Cancel flag 0 means follow; the listener receives it back in onRequestFollowUser.
            sendFollowRequest(uid, liveId, 0);
        }
    }

    /**
     * Same flow as requestFollowUser, with cancel flag 1 to unfollow.
     */
    @Override
    public void requestUnfollowUser(long liveId) {
        if (liveId > 0) {
            long uid = LoginUtil.getCurrentUserId();
            if (uid <= 0) return;

            sendFollowRequest(uid, liveId, 1);
        }
    }

    /**
     * Database answer for requestBasicUserInfo; it is used only if there is no error and the lists
     * are non-empty and of equal length, otherwise every uid goes to IM.
     */
    @CoreEvent(value = IUserDbClient.class)
    public void onQueryBasicUserInfo(String ctx, List<Long> uids, List<UserInfo> userInfos, CoreError error) {
        if (error == null && uids != null && userInfos != null && userInfos.size() > 0 && uids.size() == userInfos.size()) {
            MLog.info(TAG, "IUserDbClient onQueryBasicUserInfo userIdList = " + uids.size() + " ctx " +
                    "" + ctx);
            // Database data is reported with the flag true before any refresh, so the UI can show
            // it while the IM answer is pending.
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IUserClient.class, "onRequestBasicUserInfo",
                    uids, userInfos, true, null, ctx);
            // 数据库中的数据超过6小时则重新请求
            if ((new Date().getTime() - userInfos.get(0).updateTime) > 21600000L) {
                MLog.info(TAG, "IUserDbClient update onQueryBasicUserInfo reqGetIMUInfoReq userIdList = " + uids.size() + "" +
                        " ctx " + ctx);
                // Staleness is judged by the first record's updateTime only; 21600000 ms is 6 × 60
                // × 60 × 1000. The same context is reused, so the IM answer is also reported as
                // basic.
                queryImUsers(ctx, uids);
            }
        } else {
            // A failed or empty database result with uids present falls back to the IM SDK.
            if (uids != null) {
                MLog.info(TAG, "IUserDbClient onQueryBasicUserInfo reqGetIMUInfoReq userIdList = " + uids.size() + "" +
                        " ctx " + ctx);
                queryImUsers(ctx, uids);
            }
        }
    }

    /**
     * Database answer for requestDetailUserInfo: a record is reported with the flag true and
     * refreshed from IM when older than six hours; an error or missing record goes straight to IM.
     */
    @CoreEvent(value = IUserDbClient.class)
    public void onQueryDetailUserInfo(String ctx, long uid, UserInfo userInfo, CoreError error) {
        if (error == null && userInfo != null) {
            MLog.info(TAG, "IUserDbClient onRequestDetailUserInfo userId = " + uid + " ctx " + ctx);
            // 判断当用户未登录时，给昵称赋默认值
            fillDefaultNick(userInfo);
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IUserClient.class, "onRequestDetailUserInfo", uid, userInfo, true, null);
            // 数据库中的数据超过6小时则重新请求
            if ((new Date().getTime() - userInfo.updateTime) > 21600000L) {
                MLog.info(TAG, "IUserDbClient update onQueryDetailUserInfo reqGetIMUInfoReq userId = " + uid +
                        " ctx " + ctx);
                List<Long> uids = new ArrayList<>();
                uids.add(uid);
                queryImUsers(ctx, uids);
            }
        } else {
            // Fallback path for an error or a null record; the "2" context keeps the IM answer on
            // the detail route.
            MLog.info(TAG, "IUserDbClient onQueryDetailUserInfo reqGetIMUInfoReq userId = " + uid +
                    " ctx " + ctx);
            List<Long> uids = new ArrayList<>();
            uids.add(uid);
            queryImUsers(ctx, uids);
        }
    }

    /**
     * Database answer to a follow-state query: a non-null FollowInfo means following. When the
     * query reports an error, nothing is sent.
     */
    @CoreEvent(value = IUserDbClient.class)
    public void onQueryFollowInfo(long uid, long liveId, FollowInfo fInfo, CoreError error) {
        if (error == null) {
            boolean isFollowing = fInfo != null;
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IUserClient.class, "onRequestIsFollowingUser",
                    liveId, isFollowing, true, null);
        }
    }

    /**
     * Results are sent only when there is no error and at least one follower, so an empty list
     * gives no callback at all.
     */
    @CoreEvent(value = IUserDbClient.class)
    public void onQueryFollowers(long uid, List<UserInfo> mFollowers, CoreError error) {
        if (error == null && mFollowers != null && mFollowers.size() > 0)
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IUserClient.class, "onRequestFollowers",
                    uid, mFollowers, true, null);
    }

    /**
     * Same rule as onQueryFollowers: an error or an empty list sends nothing.
     */
    @CoreEvent(value = IUserDbClient.class)
    public void onQueryFollowings(long uid, List<UserInfo> mFollowings, CoreError error) {
        if (error == null && mFollowings != null && mFollowings.size() > 0)
            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IUserClient.class, "onRequestFollowings",
                    uid, mFollowings, true, null);
    }

    /**
     * Sends a follow (cancel 0) or unfollow (cancel 1) HTTP request signed with the login SDK's
     * web token; both the response and the error path report onRequestFollowUser.
     */
    private void sendFollowRequest(long uid, final long liveId, final int cancel) {
        String domain = "https://" + EnvUriSetting.Product.getDataDomain();
        // Query parameters are filled in order by String.format; the last value, 0, fills the
        // retUserInfo field.
        String url = String.format("%s/live/follow?from=%s&version=%s&lang=%s&uid=%d&liveId=%d&cancel=%d&ticket=%s&retUserInfo=%d",
                domain, "android", "5", "zh-cn", uid, liveId, cancel, LoginSdkWrapper.Holder.getInstance().getWebToken(), 0);
        // The response is checked as text rather than parsed as JSON.
        RequestManager.instance().submitStringQueryRequest(url, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                if (!MLog.isLogLevelAboveDebug()) {
                    MLog.debug(TAG, " followOrUnFollow onResponse " + response);
                }
                // 返回 code 为 1 表示成功
                boolean success = response.contains("\"code\":1");
                // success is true only when the body contains "code":1; the cancel flag and id are
                // passed back so the listener knows which action finished.
                notifyClients(IUserClient.class, "onRequestFollowUser", success, cancel, liveId);
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                if (!MLog.isLogLevelAboveDebug()) {
                    MLog.debug(TAG, "followOrUnFollow RequestError " + error);
                }
                // A network or HTTP error counts as a failed follow or unfollow.
                notifyClients(IUserClient.class, "onRequestFollowUser", false, cancel, liveId);
            }
        });
    }

    /**
     * Asks the web service whether uid follows liveId; the answer and any error both become
     * onRequestIsFollowingUser with the flag false.
     */
    private void sendFollowStatusRequest(long uid, final long liveId) {
        String domain = "http://" + EnvUriSetting.Product.getDataDomain();
        String url = String.format("%s/live/followStatus?from=%s&version=%s&lang=%s&uid=%d&liveId=%d", domain, "android", "5", "zh-cn", uid, liveId);
        RequestManager.instance().submitStringQueryRequest(url, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                if (!MLog.isLogLevelAboveDebug()) {
                    MLog.debug(TAG, "requestIsFollowing response + " + response);
                }
                // followed 为 1 表示已关注
                boolean following = response.contains("\"followed\":1");
                // following is true only when the body contains "followed":1; any other body
                // counts as not following.
                notifyClients(IUserClient.class, "onRequestIsFollowingUser", liveId, following, false,
                        null);
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A request error is reported as not following rather than as an error.
                notifyClients(IUserClient.class, "onRequestIsFollowingUser", liveId, false, false,
                        null);
            }
        });
    }


    /**
     * Does nothing when logged out or given null; the outcome comes back later as a
     * UserInfoModifyResult event, handled in registerRxEvents.
     */
    @Override
    public void modifyUserInfo(UserInfo userInfo) {
        if (LoginUtil.isLoggedIn() && userInfo != null) {
            ModifyUserRequest reqModifyImUser = buildModifyRequest(userInfo);
            ImSdkWrapper.Holder.getImCore().reqModifyImUser(reqModifyImUser);
        }
    }

    /**
     * Copies the editable profile fields into the SDK request; portrait URLs, credits and icon
     * index are not sent.
     */
    private ModifyUserRequest buildModifyRequest(UserInfo userInfo) {
        ModifyUserRequest modifyImUser = new ModifyUserRequest();
        modifyImUser.userId = userInfo.userId;
        modifyImUser.nickName = userInfo.nickName;
        modifyImUser.signature = userInfo.signature;
        modifyImUser.gender = userInfo.gender;
        modifyImUser.birthday = userInfo.birthday;
        modifyImUser.area = userInfo.area;
        modifyImUser.province = userInfo.province;
        modifyImUser.city = userInfo.city;
        modifyImUser.description = userInfo.description;
        return modifyImUser;
    }


    /**
     * Big-endian encoding: for example 0x01020304 becomes the bytes 1, 2, 3, 4.
     */
    public static final byte[] intToBytes(int value) {
        byte[] rest = new byte[4];
        // The unsigned shift places the highest byte first; the cast to byte keeps only the low
        // eight bits of each shifted value.
        rest[0] = (byte) (value >>> 24);
        rest[1] = (byte) (value >>> 16);
        rest[2] = (byte) (value >>> 8);
        rest[3] = (byte) (value);
        return rest;
    }

    /**
     * Uploads in-memory image bytes; the response and errors are only logged, so no listener is
     * told and the cache is not changed.
     */
    @Override
    public void uploadPortrait(final byte[] clipData, final UserInfo userInfo) {
        MLog.info(TAG, "reqUploadPortrait : clipData=" + clipData + ", userInfo=" + userInfo);
        RequestManager.instance().submitMultipartPostRequest(UriProvider.PORTRAIT_UPLOAD_URL, buildPortraitUploadParams(clipData),
                new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MLog.info(TAG, "on uploadPortrait response =" + response);
                    }
                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        MLog.info(TAG, "on uploadPortrait error =" + error);
                    }
                }, new ProgressListener() {
                    // Progress updates are ignored.
                    @Override
                    public void onProgress(ProgressInfo progress) {
                    }
                });
    }

    /**
     * Uploads an image file; on success the returned URLs update the cached profile, the database
     * and listeners, and an UpdatePortraitEventArgs event is posted.
     */
    @Override
    public void uploadPortraitFromPath(final String clipPath, final UserInfo userInfo) {
        MLog.info(TAG, "reqUploadPortrait : clipPath=" + clipPath + ", userInfo=" + userInfo);
        RequestManager.instance().submitMultipartPostRequest(UriProvider.PORTRAIT_UPLOAD_URL,
                buildPortraitUploadParamsFromPath(clipPath), new ResponseListener<String>() {
                    @Override
                    public void onResponse(String response) {
                        MLog.info(TAG, "on uploadPortrait response =" + response);
                        // The response is read as lines of "key:value", split at the first colon
                        // only, so a line such as "60*60:" followed by a URL keeps every later
                        // colon in the value.
                        Map<String, String> data = new ArrayMap<>();
                        for (String str : response.split("\n")) {
                            // Lines without a colon are skipped.
                            int idx = str.indexOf(":");
                            if (idx < 0) {
                                continue;
                            }
                            data.put(str.substring(0, idx), str.substring(idx + 1));
                        }
                        // Prefers the cached object so other holders of it see the new URLs;
                        // otherwise the caller's object is filled in and cached.
                        UserInfo userInfo1 = getCacheUserInfoByUid(userInfo.userId);
                        if (userInfo1 == null) {
                            userInfo1 = userInfo;
                        }
                        // A size key missing from the response sets that URL to null.
                        userInfo1.iconUrl = data.get("60*60");
                        userInfo1.iconUrl_100_100 = data.get("100*100");
                        userInfo1.iconUrl_144_144 = data.get("144*144");
                        userInfo1.iconUrl_640_640 = data.get("640*640");
                        userInfo1.updateTime = System.currentTimeMillis();
                        cacheUserInfo(userInfo.userId, userInfo1);
                        dbCore.saveDetailUserInfo(userInfo1);
                        // Marks success for isPortraitUploaded before listeners are told.
                        portraitUploaded = true;

                        // Listeners get the file path and the parsed map, with a null error on
                        // success.
                        notifyClients(IUserClient.class, "onUploadPortrait", clipPath, data, null);

                        // 发送更换头像的通知
                        EventBus.getDefault().post(new UpdatePortraitEventArgs(userInfo.userId, data));
                    }
                }, new ResponseErrorListener() {
                    @Override
                    public void onErrorResponse(RequestError error) {
                        // On failure the map is null and the RequestError is passed on; nothing in
                        // the cache changes.
                        MLog.info(TAG, "on uploadPortrait error =" + error);
                        notifyClients(IUserClient.class, "onUploadPortrait", clipPath, null, error);
                    }
                }, new ProgressListener() {
                    @Override
                    public void onProgress(ProgressInfo progress) {
                    }
                });
    }

    /**
     * Multipart fields: the current uid, the auth cookie and the image bytes under "screenshot",
     * named hdLogo.jpg as JPEG.
     */
    private RequestParam buildPortraitUploadParams(byte[] clipData) {
        RequestParam params = new DefaultRequestParam();
        params.put("uid", String.valueOf(LoginUtil.getCurrentUserId()));
        params.put("cookie", CoreManager.getAuthCore().getCookie());
        params.putByteParam("screenshot", new RequestParam.ByteParam(clipData, "hdLogo.jpg", "image/jpeg", null));
        return params;
    }

    /**
     * Same fields as buildPortraitUploadParams, but with the file at clipPath attached.
     */
    private RequestParam buildPortraitUploadParamsFromPath(String clipPath) {
        RequestParam params = new DefaultRequestParam();
        params.put("uid", String.valueOf(LoginUtil.getCurrentUserId()));
        params.put("cookie", CoreManager.getAuthCore().getCookie());
        // Default upload name, used if getting the file's base name throws.
        String fileName = "hdLogo.jpg";
        try {
            // The upload name is the file's base name with ".jpg" appended.
            fileName = FileUtil.getFileBaseName(clipPath) + ".jpg";
        } catch (Throwable e) {
            MLog.logThrowable(TAG, e);
        }
        params.putFileParam("screenshot", new RequestParam.FileParam(new File(clipPath), fileName, "image/jpeg",
                null));
        return params;
    }

    /**
     * Reads only the cache, so it returns null until the logged-in user's profile has been loaded.
     */
    @Override
    public UserInfo getCurrentUserInfo() {
        return getCacheUserInfoByUid(LoginUtil.getCurrentUserId());
    }

    /**
     * Fills in the 100×100 URL from iconUrl when the 100×100 URL is blank, then clears it when
     * iconIndex is non-zero; for example, iconIndex 3 leaves an empty string even if a URL was
     * present.
     */
    private void fixPortraitUrls(UserInfo userInfo) {
        if (BlankUtil.isBlank(userInfo.iconUrl_100_100)) {
            userInfo.iconUrl_100_100 = userInfo.iconUrl;
        }
        if (userInfo.iconIndex != 0) {
            userInfo.iconUrl_100_100 = "";
        }
    }

    /**
     * Reports whether a path-based upload has succeeded during this instance's lifetime.
     */
    @Override
    public boolean isPortraitUploaded() {
        return portraitUploaded;
    }

    /**
     * Replaces only profiles already in the cache; an uncached uid is ignored so this call never
     * adds new entries.
     */
    @Override
    public void updateUserInfoCache(long uid, UserInfo userInfo) {
        if (userInfoCache != null && userInfoCache.containsKey(uid)) {
            MLog.info(TAG, "saveUserInfoCache uInfo = " + userInfo);
            cacheUserInfo(uid, userInfo);
        }
    }

    /**
     * Stores the flag in the volatile field.
     */
    @Override
    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }
}
