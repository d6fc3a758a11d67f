/*
 * Keeps an in-memory cache of the signed-in user's IM buddies and other users, and keeps it
 * current from IM protocol callbacks. Login and database-ready events clear the cache when the uid
 * changes and then ask for the buddy list. That list's handler rebuilds the folder maps and friend
 * entries, then requests the user's own details, base info, online status, remarks and channel
 * lists, splitting large uid lists into batches of 100. Replies arrive on a handler built with the
 * main Looper and are merged into shared ImFriendInfo objects through getOrCreateFriendInfo. Some
 * of those replies are then forwarded to IImFriendClient observers. A uid counts as a friend only
 * while it is a key of friendInfos; any other uid seen in a reply is cached in strangerInfos.
 */
package com.yy.core.im.core;

import android.os.Looper;

import com.im.outlet.ImModule;
import com.im.outlet.user.ImUser;
import com.im.protocol.base.ImUserInfo.ImUserBuddys;
import com.im.protocol.base.ImUserInfo.ImUserDetailInfo;
import com.im.protocol.base.ImUserInfo.ImUserPhotoIterm;
import com.im.protocol.base.ImUserInfo.ImUserSimpleInfo;
import com.im.protocol.base.ImUserInfo.ImUserSimpleInfoIterm;
import com.im.protocol.base.ImUserInfo.Imbuddyinfo;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.asynctask.ScheduledTask;
import com.yy.core.R;
import com.yy.core.auth.AuthCore;
import com.yy.core.beardb.DbManager;
import com.garvato.core.CoreError;
import com.yy.core.db.bean.ImFriendInfo;
import com.yy.core.db.bean.ImFriendInfo.ImOnlineStatus;
import com.yy.core.db.bean.ImFriendInfo.ImSex;
import com.yy.core.im.nofity.IImAuthNotify;
import com.yy.mobile.YYHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p> Im好友核心模块实现类
 *
 */
public class ImFriendCoreImpl implements IImFriendCore {

    private static final String TAG = "ImFriendCoreImplTag";

    /**
     * 网络请求每批最大数量
     **/
    private static final int BATCH_SIZE = 100;
    /**
     * Zero constant compared against uids (long) and list sizes (int); zero as a uid means no user
     * is logged in.
     */
    private static final int DEFAULT_ZERO = 0;


    //当前用户Id
    private long currentUid = 0L;

    //YY号 <-> 好友分组Id
    private Map<Long/*friendUid*/, Integer /*folderId*/> buddyFolderIds = new ConcurrentHashMap<>();

    //好友分组Id <-> 好友分组名
    private Map<Integer /*folderId*/, String /*folderName*/> folderNames = new ConcurrentHashMap<>();

    //好友uid -> 好友信息
    private Map<Long /*friendUid*/, ImFriendInfo> friendInfos = new ConcurrentHashMap<>();

    //陌生人uid -> 陌生人信息
    private Map<Long /*strangerUid*/, ImFriendInfo> strangerInfos = new ConcurrentHashMap<>();


    /**
     * Private so the only instance is the one Holder builds on first getInstance call; setup runs
     * once, in the order below.
     */
    private ImFriendCoreImpl() {
        // Registers the annotated @CoreEvent methods of this object, so login, logout and DB-ready
        // events start reaching it from here on.
        NotificationCenter.INSTANCE.addObserver(this);
        // Asks DbManager to fetch IM database data; the DB-ready events handled below are what
        // trigger loading friends.
        DbManager.tryFetchImDbData();
        // Attaches imHandler so its @MessageHandler methods receive IM protocol replies; without
        // it no cache is ever filled.
        ImModule.addHandler(imHandler);
    }

    /**
     * Initialization-on-demand holder: the JVM creates the instance when Holder is first touched,
     * which gives lazy, thread-safe singleton creation without locking.
     */
    public static class Holder {
        public static IImFriendCore instance = new ImFriendCoreImpl();
    }

    public static IImFriendCore getInstance() {
        return Holder.instance;
    }

    /**
     * IM登录成功事件监听
     *
     * @param imUid IM uid
     */
    @CoreEvent(value = IImAuthNotify.class, threadMode = ThreadMode.UI)
    public void onImLoginSucceed(long imUid) {
        // A zero uid is ignored entirely, so neither the cache nor currentUid changes on such an
        // event.
        if (imUid != DEFAULT_ZERO) {
            // Comparing before assigning is what detects an account switch; on a re-login with the
            // same uid the cached friends are kept.
            if (currentUid != imUid) {  //切换用户，清空本地缓存
                clearCaches();
            }
            // Set after clearing so later requests, such as requestDetailUserInfo(currentUid),
            // target the new account.
            currentUid = imUid;
        }
    }

    /**
     * IM登出事件监听
     */
    @CoreEvent(value = IImAuthNotify.class, threadMode = ThreadMode.UI)
    public void onImLogout() {
        // clearCaches empties the folder and friend maps, but strangerInfos keeps its entries
        // across logout.
        clearCaches();
        // Resetting to zero makes the next non-zero login look like a switch, so caches are
        // cleared again then.
        currentUid = DEFAULT_ZERO;
    }

    /**
     * im db登录准备完成监听
     *
     * @param dbName 账号数据库名称
     */
    @CoreEvent(value = IImDbReadyClient.class, threadMode = ThreadMode.UI)
    public void onImLoginDbReady(String dbName) {
        MLog.info(TAG, "onLoginReadyDb dbName = " + dbName);
        // The uid comes from AuthCore rather than the event, because the event only carries the
        // database name.
        long imUid = AuthCore.getInstance().getUid();
        if (imUid != DEFAULT_ZERO) {
            if (currentUid != imUid) {  //切换用户，清空本地缓存
                clearCaches();
            }
            currentUid = imUid;
            // Only reached with a non-zero uid; it sends the buddy-list request whose reply
            // rebuilds the friend maps.
            loadFriendsFromDb();
        }
    }

    /**
     * Same steps as onImLoginDbReady: on a uid change it clears the caches and records the uid,
     * then requests the buddy list.
     */
    @CoreEvent(value = IImDbReadyClient.class, threadMode = ThreadMode.UI)
    public void onAuthLoginDbReady(String dbName) {
        MLog.info(TAG, "onAuthLoginDbReady dbName = " + dbName);
        long imUid = AuthCore.getInstance().getUid();
        if (imUid != DEFAULT_ZERO) {
            if (currentUid != imUid) {  //切换用户，清空本地缓存
                clearCaches();
            }
            currentUid = imUid;
            loadFriendsFromDb();
        }
    }

    @CoreEvent(IImDbReadyClient.class)
    public void onLastAccountDbReady(String dbName) {

    }

    /**
     * Clears only friend-related state; strangerInfos is left as is, so getFriendInfo can still
     * return cached strangers after a switch.
     */
    private void clearCaches() {
        buddyFolderIds.clear();
        folderNames.clear();
        friendInfos.clear();
    }

    /**
     * 请求好友列表, 结果在onImGetBuddyListRes中处理
     */
    private void loadFriendsFromDb() {
        // Despite the name, this sends a network request through ImUser; the result is handled
        // asynchronously by onImGetBuddyListRes.
        ImUser.getBuddyList();
    }





    /**
     * 获取好友详情
     */
    @Override
    public void requestDetailUserInfo(long uid) {
        // Uids of zero or below are dropped without a request, e.g. when called with currentUid
        // before any login.
        if (uid > DEFAULT_ZERO) {
            MLog.info("ly","requestDetailUserInfo uid = " + uid);
            ImUser.getUserDetailInfo(uid);
        }
    }

    /**
     * 判断一个YY号是否是好友
     *
     * @param uid uid
     * @return true-表示该YY号是好友, 否则表示非好友
     */
    @Override
    public boolean isFriend(long uid) {
        // Friend status depends only on friendInfos keys, which onImGetBuddyListRes prunes to the
        // current buddy list.
        return friendInfos.containsKey(uid);
    }

    /**
     * 查询好友详细信息
     *
     * @param uid 好友uid
     * @return 好友信息
     */
    @Override
    public ImFriendInfo getFriendInfo(long uid) {
        MLog.debug(TAG, "getFriendInfo uid = " + uid);
        // Returns the friend entry first, else the stranger entry, else null when the uid has
        // never been seen.
        return isFriend(uid) ? friendInfos.get(uid) : strangerInfos.get(uid);
    }

    /**
     * 获取批量基础信息，每批请求最大数量为100.
     * 异步通知onImBatchUserBaseInfoSucceeded(Map<Integer, ImUserSimpleInfo> infos, Map<Long, String> context)
     *
     * @param uids    uids
     */
    public void requestBaseUserInfo(List<Long> uids, final Map<Long, String> context) {
        // A null or empty list sends nothing, and no callback is raised.
        if (uids != null && uids.size() > DEFAULT_ZERO) {
            MLog.info(TAG, "requestBaseUserInfo size = " + uids.size() + ", context = " + context);
            final int uidSize = uids.size();

            /**若请求数量不少于100，则做分批请求处理**/
            if (uidSize >= BATCH_SIZE) {
                // Each slice is posted as its own task. Example: 250 uids give slices [0,100),
                // [100,200), [200,250), all posted with the same 100 ms delay.
                for (int i = 0; i < uidSize; i += BATCH_SIZE) {
                    // Clamps the last slice end. With 250 uids and i = 200, 200 + 100 > 250, so
                    // end = 250.
                    int end = (i + BATCH_SIZE > uidSize) ? uidSize : (i + BATCH_SIZE);
                    // subList returns a view backed by the caller's list, so that list must not be
                    // structurally changed before the delayed tasks run.
                    final List<Long> batch = uids.subList(i, end);
                    // All batches use the same delay, so they are deferred together rather than
                    // spread out; context is passed unchanged to every batch.
                    ScheduledTask.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImUser.getBatchUserBaseInfo(batch, context);
                        }
                    }, 100);
                }
            } else {
                // Fewer than 100 uids are sent at once, without a delay; exactly 100 goes through
                // the delayed batch path as one slice.
                ImUser.getBatchUserBaseInfo(uids, context);
            }
        }
    }

    /**
     * 批量获取用户在线状态
     *
     * @param uids uids
     */
    public void requestFriendOnlineStatus(List<Long> uids) {
        // Same batching as requestBaseUserInfo: lists of 100 or more are split into delayed slices
        // of at most 100, and smaller lists are sent right away.
        if (uids != null && uids.size() > DEFAULT_ZERO) {
            MLog.info(TAG, "requestFriendOnlineStatus size = " + uids.size());
            final int uidSize = uids.size();

            /**若请求数量不少于100，则做分批请求处理**/
            if (uidSize >= BATCH_SIZE) {
                for (int i = 0; i < uidSize; i += BATCH_SIZE) {
                    int end = (i + BATCH_SIZE > uidSize) ? uidSize : (i + BATCH_SIZE);
                    // The slice is a view of uids, read when the delayed task runs, not when it is
                    // posted.
                    final List<Long> batch = uids.subList(i, end);
                    ScheduledTask.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImUser.getBuddyOnlineStatus(batch);
                        }
                    }, 100);
                }
            } else {
                // Replies come back through onBuddyOnlineStatusList, which updates the cache and
                // notifies IImFriendClient observers.
                ImUser.getBuddyOnlineStatus(uids);
            }
        }
    }

    /**
     * Takes no uid list; the whole remark list is fetched after a 100 ms delay and handled by
     * onBuddyRemarkList.
     */
    public void requestBuddyRemarks() {
        MLog.info(this, "zs --  getBuddyRemarkList");
        // onBuddySimpleInfoList also calls this, so remarks can be requested more than once per
        // buddy-list load.
        ScheduledTask.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImUser.getBuddyRemarkList();
            }
        }, 100);
    }

    /**
     * 获取频道信息
     *
     * @param uids uids
     */
    public void requestBuddyChannels(List<Long> uids) {
        // Batches channel requests with the same rules as the other batch methods: 100 or more
        // uids go as delayed slices of 100, fewer go immediately.
        if (uids != null && uids.size() > DEFAULT_ZERO) {
            MLog.info(TAG, "requestChannel size = " + uids.size());
            final int uidSize = uids.size();
            if (uidSize >= BATCH_SIZE) {
                for (int i = 0; i < uidSize; i += BATCH_SIZE) {
                    int end = (i + BATCH_SIZE > uidSize) ? uidSize : (i + BATCH_SIZE);
                    final List<Long> batch = uids.subList(i, end);
                    ScheduledTask.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ImUser.getBuddyChannelList(batch);
                        }
                    }, 100);
                }
            } else {
                MLog.info(this,"zs --- ImUser.getBuddyChannelList " + uids.size());
                ImUser.getBuddyChannelList(uids);
            }
        }
    }

    /**
     * 拉取用户最新在线状态
     */
    @Override
    public void refreshOnlineStatus(List<Long> uidList) {
        // Unlike requestFriendOnlineStatus there is no null check and no batching; the list goes
        // to ImUser exactly as given.
        ImUser.getBuddyOnlineStatus(uidList);
    }

    /**
     * 获取或创建一个好友对象
     */
    private ImFriendInfo getOrCreateFriendInfo(long uid) {
        // Central merge point for every reply handler: all updates to a uid land on one shared
        // object, whether that uid is a friend or a stranger.
        ImFriendInfo friendInfo;
        // The friend map is checked first, so a uid present in both maps resolves to its friend
        // entry.
        if (friendInfos.containsKey(uid)) {
            friendInfo = friendInfos.get(uid);
        } else if (strangerInfos.containsKey(uid)) {
            friendInfo = strangerInfos.get(uid);
        } else {
            // An unknown uid always becomes a stranger; only onImGetBuddyListRes adds entries to
            // friendInfos.
            friendInfo = new ImFriendInfo();
            friendInfo.id = uid;
            // Stranger entries are never pruned here, so strangerInfos grows with every new uid
            // seen in any reply.
            strangerInfos.put(uid, friendInfo);
        }
        return friendInfo;
    }

    /**
     * 构建拉取到的头像对应显示的图片url
     *
     * @param photoIdex 后台分配的头像索引
     * @return 显示指定索引的头像的图片url
     */
    private static String buildHeadPhotoUrl(int photoIdex) {
        // Formats the string resource str_friend_head_index_url_format with the index as its
        // argument; callers only use it when the index is above 0.
        return AppContextHolder.getInstance().getAppContext().getString(
                R.string.str_friend_head_index_url_format, photoIdex);
    }

    /**
     * 创建批量拉取基础信息请求上下文
     */
    private Map<Long, String> createRequestContext() {
        // One entry keyed by the current time in milliseconds, with this class name as its value;
        // onImBatchUserBaseInfoSucceeded receives it back with the reply.
        Map<Long, String> context = new HashMap<>();
        context.put(System.currentTimeMillis(), this.getClass().getName());
        return context;
    }

    /**
     * 判断批量拉取基础信息请求上下文是否存在
     */
    private boolean isRequestContext(Map<Long, String> context) {
        // Any non-null map counts as a request context, including ones not made by
        // createRequestContext.
        if (context != null) {
            return true;
        }
        return false;
    }

    /************************************************ 网络请求回来的所有回调 start ************************************************/

    /**
     * im的消息处理器
     */
    private YYHandler imHandler = new YYHandler(Looper.getMainLooper()) {

        /**
         * 获取好友列表成功回调
         *
         * @param blockMeUids     blockMeUids
         * @param blockUids       blockUids
         * @param friendFolders   好友分组
         * @param folderNameCache 好友分组名列表
         */
        @MessageHandler(message = 42006)
        public void onImGetBuddyListRes(List<Long> blockMeUids, List<Long> blockUids,
                Map<Integer, ImUserBuddys> friendFolders, Map<Integer, String> folderNameCache) {
            // The FP.size calls log a size even when a list or map is null.
            MLog.info(TAG, "onImGetBuddyListRes blockUid.size = " + FP.size(blockMeUids) + ", blankUid.size = " + FP.size(blockUids)
                    + ", buddyList.size = " + FP.size(friendFolders));
            MLog.info(TAG, "onImGetBuddyListRes folderList.size = " + FP.size(folderNameCache));
            // A null folder map changes nothing. Otherwise folderNames is replaced by the received
            // map and buddyFolderIds is rebuilt. Friend entries are reused or created per uid, and
            // friendInfos is then trimmed to uids present in some folder; removed uids are not
            // moved to strangerInfos. Follow-up requests then go out for these uids.
            if (friendFolders != null) {
                List<Long> friendUids = new ArrayList<>();
                List<ImFriendInfo> friendList = new ArrayList<>();

                //好友分组名缓存
                folderNames = folderNameCache;

                //好友分组列表重构
                buddyFolderIds.clear();
                MLog.info(TAG, "onImGetBuddyListRes friendFolderNameCache.size = " + FP.size(folderNames));

                //重构好友
                for (Entry<Integer, ImUserBuddys> friendFolder : friendFolders.entrySet()) {
                    // Assumes every folder value is non-null; folders with a null uid list are
                    // skipped.
                    if (friendFolder.getValue().buddyUids != null) {

                        // A uid listed in two folders is added twice here, and buddyFolderIds
                        // keeps the folder processed last.
                        friendUids.addAll(friendFolder.getValue().buddyUids);

                        //重构好友列表
                        for (Long uid : friendFolder.getValue().buddyUids) {
                            // buddyFolderIds is the key set used by the retainAll pruning below,
                            // so each uid reaching this line survives it.
                            buddyFolderIds.put(uid, friendFolder.getKey());

                            ImFriendInfo friendInfo;
                            // Existing entries are reused so details already fetched, such as
                            // nickname and photo, survive a buddy-list refresh.
                            if (friendInfos.containsKey(uid)) {
                                friendInfo = friendInfos.get(uid);
                            } else {
                                friendInfo = new ImFriendInfo();
                                friendInfos.put(uid, friendInfo);
                                friendInfo.id = uid;
                            }

                            // The folder id and name are set on each pass, so a friend moved to
                            // another folder gets the new values.
                            friendInfo.folderId = friendFolder.getKey();
                            // Reads from the parameter map, the same object just stored in
                            // folderNames; a missing folder id yields a null name.
                            friendInfo.folderName = folderNameCache.get(friendFolder.getKey());
                            friendList.add(friendInfo);
                        }
                    }
                }

                //移除已不在好友列表中的好友
                friendInfos.keySet().retainAll(buddyFolderIds.keySet());

                //拉取自己详细信息
                requestDetailUserInfo(currentUid);
                //获取基础信息
                requestBaseUserInfo(friendUids, createRequestContext());
                //获取好友在线状态
                requestFriendOnlineStatus(friendUids);
                //获取好友备注
                requestBuddyRemarks();
                //获取频道
                requestBuddyChannels(friendUids);

                // friendList holds one entry per uid occurrence across folders, so this count can
                // exceed the number of distinct friends.
                MLog.info(TAG, "onImGetBuddyListRes friendList.size = " + FP.size(friendList));
                MLog.info(TAG, "onImGetBuddyListRes friendFolders.size = " + FP.size(folderNames));

            }
        }

        /**
         * 批量查询好友基础资料信息成功通知
         * 
         * @param baseUserList 基础资料拉取结果
         * @param context      伴随请求对象
         */
        @MessageHandler(message = 42003)
        public void onImBatchUserBaseInfoSucceeded(Map<Integer, ImUserSimpleInfo> baseUserList,
                Map<Long, String> context) {
            // Reply to requestBaseUserInfo; each batch of 100 arrives as its own callback with the
            // same context.
            MLog.info(TAG, "onImBatchUserBaseInfoSucceeded context = " + context +", info.size = " + FP.size(baseUserList));
            // The map keys are not used; each entry's uid comes from the value object.
            if (baseUserList != null) {
                List<ImFriendInfo> infos = new ArrayList<>();
                for (Entry<Integer, ImUserSimpleInfo> baseUserInfo : baseUserList.entrySet()) {

                    // Uids not in the friend list are stored as strangers, so base info is cached
                    // for any uid returned.
                    ImFriendInfo friendInfo = getOrCreateFriendInfo(baseUserInfo.getValue().uid);
                    friendInfo.imId = baseUserInfo.getValue().imId;
                    friendInfo.nickName = baseUserInfo.getValue().nickName;
                    friendInfo.headPhotoIndex = baseUserInfo.getValue().headPhotoIndex;
                    friendInfo.headPhotoUrl = baseUserInfo.getValue().headPhotoUrl;
                    friendInfo.sex = ImSex.getSex(baseUserInfo.getValue().sex);
                    friendInfo.sign = baseUserInfo.getValue().sign;
                    friendInfo.onlineStatus = ImOnlineStatus.getStatus(baseUserInfo.getValue().onlineStatus);

                    // A positive photo index overrides the URL just copied from the reply with one
                    // built from the resource format; index 0 or below keeps the reply's URL.
                    if (friendInfo.headPhotoIndex > 0)
                        friendInfo.headPhotoUrl = buildHeadPhotoUrl(friendInfo.headPhotoIndex);

                    infos.add(friendInfo);

                }

                // With a non-null context, a one-time observer is registered for IImDbClient
                // onUpdateFriendInfoList events.
                if (isRequestContext(context)) {
                    MLog.info(TAG, "isRequestFriendListBaseInfoContext = true, context = " + context);
                    // A fresh Object makes the token unique to this call, so only an event
                    // carrying this exact instance matches.
                    final Object token = new Object();
                    NotificationCenter.INSTANCE.addObserver(new Object() {
                        @CoreEvent(IImDbClient.class)
                        public void onUpdateFriendInfoList(List<ImFriendInfo> friendList, Object tk, CoreError coreError) {
                            // Uses tk.equals, so events carrying a null token would throw here.
                            if (tk.equals(token)) {
                                // Removes itself on the first matching event, so it handles at
                                // most one match.
                                NotificationCenter.INSTANCE.removeObserver(this);
                                MLog.info(TAG, "onRequestFriendList size = " + FP.size(friendList));
                            }
                        }
                    });
                } else {
                    MLog.info(TAG, "onImBatchUserBaseInfoSucceeded size = " + FP.size(infos));
                }
            }
        }


        /**
         * 用户详细资料拉取结果回调
         *
         * @param resCode 拉取结果码
         * @param info    用户资料对象
         */
        @MessageHandler(message = 42001)
        public void onGetUserDetailInfo(int resCode, ImUserDetailInfo info) {
            // Reply to requestDetailUserInfo. Any result code other than 200 is reported as a
            // failure, whatever info holds.
            MLog.info("ly","onGetUserDetailInfo==resCode=" + resCode);
            if (resCode != 200) {
                MLog.info(this,"zs --onRequestImDetailUserInfo info " + info);
                // The failure is sent to IImFriendClient with a null user and error code -1.
                CoreError error = new CoreError(CoreError.Domain.Im, -1, "搜索不到好友");
                NotificationCenter.INSTANCE.getObserver(IImFriendClient.class).onRequestImDetailUserInfo(null, error);
            } else if (info != null) {//拉取成功
                // Success path: the entry is created as a stranger if unseen, then overwritten
                // with every field of the reply.
                final ImFriendInfo friendInfo = getOrCreateFriendInfo(info.uid);
                friendInfo.imId = info.imId;
                friendInfo.nickName = info.nickName;
                friendInfo.headPhotoIndex = info.headPhotoIndex;
                friendInfo.headPhotoUrl_basic = info.headPhotoUrlBasic;
                friendInfo.headPhotoUrl_100_100 = info.headPhotoUrl100;
                friendInfo.headPhotoUrl_144_144 = info.headPhotoUrl144;
                friendInfo.headPhotoUrl_640_640 = info.headPhotoUrl640;

                //当头像索引>0时, 自己拼接URL, 否则按顺序选用已有的URL属性
                if (friendInfo.headPhotoIndex > 0) {
                    // Photo URL priority: a positive index builds the URL, then the first
                    // non-empty of 100, 144 and basic is used, else the 640 URL as is. Example:
                    // index 0, empty 100 URL, non-empty 144 URL → 144 URL.
                    friendInfo.headPhotoUrl = buildHeadPhotoUrl(friendInfo.headPhotoIndex);
                } else if (!FP.empty(friendInfo.headPhotoUrl_100_100)) {
                    friendInfo.headPhotoUrl = friendInfo.headPhotoUrl_100_100;
                } else if (!FP.empty(friendInfo.headPhotoUrl_144_144)) {
                    friendInfo.headPhotoUrl = friendInfo.headPhotoUrl_144_144;
                } else if (!FP.empty(friendInfo.headPhotoUrl_basic)) {
                    friendInfo.headPhotoUrl = friendInfo.headPhotoUrl_basic;
                } else {
                    friendInfo.headPhotoUrl = friendInfo.headPhotoUrl_640_640;
                }

                friendInfo.sex = ImFriendInfo.ImSex.getSex(info.sex);
                friendInfo.sign = info.sign;
                friendInfo.onlineStatus = ImFriendInfo.ImOnlineStatus.getStatus(info.onlineStatus);
                friendInfo.area = info.area;
                friendInfo.birthDay = info.birthday;
                friendInfo.city = info.city;
                friendInfo.intro = info.intro;
                friendInfo.jiFen = info.jiFen;
                friendInfo.province = info.province;
                friendInfo.resume = info.resume;
                friendInfo.version = info.version;

                // Friends also get an IImDbClient observer matched by a fresh token before the
                // notification below; strangers only get the notification.
                if (isFriend(friendInfo.id)) {
                    final Object token = new Object();
                    NotificationCenter.INSTANCE.addObserver(new Object() {
                        @CoreEvent(IImDbClient.class)
                        public void onUpdateFriendInfo(ImFriendInfo friendInfo, Object tk, CoreError coreError) {
                            // Matches only this call's token with no error, and then forwards a
                            // null user with that null error to IImFriendClient.
                            if (tk.equals(token) && coreError == null) {
                                NotificationCenter.INSTANCE.getObserver(IImFriendClient.class).onRequestImDetailUserInfo(null, coreError);
                            }
                        }
                    });

                    MLog.info(this,"zs --onRequestDetailUserInfoa info " + friendInfo);
                    // Both branches send the same notification with the updated entry and no
                    // error; the two branches differ only in the observer registered above.
                    NotificationCenter.INSTANCE.getObserver(IImFriendClient.class).onRequestImDetailUserInfo(friendInfo, null);
                } else {
                    MLog.info(this,"zs --onRequestImDetailUserInfo info " + friendInfo);
                    NotificationCenter.INSTANCE.getObserver(IImFriendClient.class).onRequestImDetailUserInfo(friendInfo, null);
                }
                MLog.info(TAG, "onImUserInfoSucceeded friendInfo = " + friendInfo);
            }
        }
        
        /**
         * 关注通知获取列表
         *
         * @param uids 请求列表
         */
        @MessageHandler(message = 42019)
        public void onImGetBuddiesAddMeResultListRes(List<Integer> uids) {
            // Only logs the call; the uid list is neither stored nor forwarded.
            MLog.info(TAG, "onImGetBuddiesAddMeResultListRes");
        }

        /**
         * 好友信息变更通知
         *
         * @param buddyInfo 好友变更信息
         */
        @MessageHandler(message = 42025)
        public void onBuddyInfoChanged(Imbuddyinfo buddyInfo) {
            // Pushed change for one user: only nickname, sex, signature, status, jiFen and version
            // are overwritten, and other cached fields stay.
            if (buddyInfo != null) {
                MLog.info(TAG, "onBuddyInfoChanged buddyInfo = " + buddyInfo);

                // An unknown uid becomes a stranger entry, so a change can create a cache entry
                // without any request.
                final ImFriendInfo friendInfo = getOrCreateFriendInfo(buddyInfo.uid);
                friendInfo.nickName = buddyInfo.nickName;
                friendInfo.sex = ImSex.getSex(buddyInfo.sex);
                friendInfo.sign = buddyInfo.sign;
                friendInfo.onlineStatus = ImOnlineStatus.getStatus(buddyInfo.onlineStatus);
                friendInfo.jiFen = buddyInfo.jiFen;
                friendInfo.version = buddyInfo.version;

                // For friends, registers a one-time IImDbClient observer that removes itself when
                // an event carries this call's token.
                if (isFriend(friendInfo.id)) {
                    final Object token = new Object();
                    NotificationCenter.INSTANCE.addObserver(new Object() {
                        @CoreEvent(IImDbClient.class)
                        public void onUpdateFriendInfo(ImFriendInfo friendInfo, Object tk, CoreError coreError) {
                            if (tk.equals(token)) {
                                NotificationCenter.INSTANCE.removeObserver(this);
                            }
                        }
                    });
                }
            }
        }

        /**
         * 好友在线状态变更通知
         *
         * @param uid    通知好友YYId
         * @param onlineStatus 好友当前在线状态
         */
        @MessageHandler(message = 42010)
        public void onBuddyOnlineStatusChanged(long uid, byte onlineStatus) {
            MLog.info(TAG, "onBuddyOnlineStatusChanged uid = " + uid + ", onlineStatus = " + onlineStatus);

            // Converts the raw byte status to ImOnlineStatus before it is cached and sent on.
            ImOnlineStatus state = ImFriendInfo.ImOnlineStatus.getStatus(onlineStatus);
            // Updates the cached entry, creating a stranger entry if the uid is unknown, so later
            // getFriendInfo calls return the new status.
            getOrCreateFriendInfo(uid).onlineStatus = state;
            // Observers are told after the cache update, so they read the new state through
            // getFriendInfo.
            NotificationCenter.INSTANCE.getObserver(IImFriendClient.class).onFriendOnlineStatusChangedNotify(uid, state);
        }

        /**
         * 批量好友imId拉取结果
         *
         * @param buddyImIdList 好友列表
         * @param context       请求上下文
         */
        @MessageHandler(message = 42032)
        public void onBuddyImidList(Map<Long, Long> buddyImIdList, Map<Long, String> context) {
            // Logs the context only; handling does not depend on it.
            MLog.info(TAG, "onBuddyImidList context = " + context +", info.size = " + FP.size(buddyImIdList));
            // The local list shadows the friendInfos field; only the imId on each shared entry
            // changes.
            if (buddyImIdList != null) {
                List<ImFriendInfo> friendInfos = new ArrayList<>();
                for (Entry<Long/*friendUid*/, Long /*imId*/> friendImId : buddyImIdList.entrySet()) {
                    // Keys are uids and values are imIds, as the entry type shows.
                    final ImFriendInfo friendInfo = getOrCreateFriendInfo(friendImId.getKey());
                    friendInfo.imId = friendImId.getValue();
                    friendInfos.add(friendInfo);
                }
            }
        }

        /**
         * 批量好友简要信息资料拉取成功
         *
         * @param simpleInfos 用户信息列表
         * @param context   请求上下文
         */
        @MessageHandler(message = 42033)
        public void onBuddySimpleInfoList(final Map<Long, ImUserSimpleInfoIterm> simpleInfos, final Map<Long, String> context) {
            // Logs the context and map size; the map is read later in the delayed task, so it must
            // not change after this call.
            MLog.info(TAG, "onBuddySimpleInfoList context = " + context +", info.size = " + FP.size(simpleInfos) + " simpleInfo.nickname ");
            if (simpleInfos != null) {
                // The merge runs 100 ms later via ScheduledTask, not in the handler call, and then
                // requests remarks as well.
                ScheduledTask.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<ImFriendInfo> friendInfos = new ArrayList<>();
                        for (Entry<Long, ImUserSimpleInfoIterm> simpleInfo : simpleInfos.entrySet()) {
                            // The uid comes from each value, not the map key, so those two must
                            // agree.
                            ImFriendInfo friendInfo = getOrCreateFriendInfo(simpleInfo.getValue().uid);
                            friendInfo.nickName = simpleInfo.getValue().nickName;
                            friendInfo.sex = ImFriendInfo.ImSex.getSex(simpleInfo.getValue().sex);
                            friendInfo.sign = simpleInfo.getValue().sign;
                            friendInfo.jiFen = simpleInfo.getValue().jiFen;
                            friendInfos.add(friendInfo);
                        }

                        //获取好友备注
                        requestBuddyRemarks();
                    }
                }, 100);
            }
        }

        /**
         * 批量好友头像资料拉取成功
         * 
         * @param photoInfo     用户信息列表
         * @param context   请求上下文
         */
        @MessageHandler(message = 42034)
        public void onBuddyPhotoInfoList(final Map<Long, ImUserPhotoIterm> photoInfo, final Map<Long, String> context) {
            // Like onBuddySimpleInfoList, the merge is deferred 100 ms and reads the received map
            // only when it runs.
            MLog.info(TAG, "onBuddyPhotoInfoList context = " + context  +", info.size = " + FP.size(photoInfo));
            if (photoInfo != null) {
                ScheduledTask.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<ImFriendInfo> infos = new ArrayList<>();
                        for (Entry<Long, ImUserPhotoIterm> photo : photoInfo.entrySet()) {
                            // Here the uid is the map key, unlike the simple-info handler, which
                            // reads it from the value.
                            final ImFriendInfo friendInfo = getOrCreateFriendInfo(photo.getKey());

                            friendInfo.headPhotoIndex = photo.getValue().headPhotoIndex;
                            // Index 0 keeps the server URL. Any other index, negative ones
                            // included, builds a URL from the resource format, unlike the > 0
                            // checks in the other handlers.
                            if (friendInfo.headPhotoIndex == 0) {
                                friendInfo.headPhotoUrl = photo.getValue().headPhotoUrl;
                            } else {
                                friendInfo.headPhotoUrl =  buildHeadPhotoUrl(friendInfo.headPhotoIndex);
                            }
                            infos.add(friendInfo);
                        }

                    }
                }, 100);
            }
        }

        /**
         * 批量查询好友在线状态, 收到回调之后在作进一步处理
         *
         * @param onlineStatusList 在线状态列表
         * @param context               Im请求上下文
         */
        @MessageHandler(message = 42035)
        public void onBuddyOnlineStatusList(Map<Long, Byte> onlineStatusList, Map<Long,String> context) {
            // Reply to requestFriendOnlineStatus and refreshOnlineStatus; with batching, each
            // slice of 100 arrives as a separate callback.
            MLog.info(TAG, "onBuddyOnlineStatusList context = " + context + ", info.size = " + FP.size(onlineStatusList));
            // A null map produces no notification, while an empty map is reported as an error
            // below.
            if (onlineStatusList != null) {
                if (onlineStatusList.size() > DEFAULT_ZERO) {
                    MLog.info(TAG, "onImReqGetBuddyOnlineStatusRes");

                    Map<Long, ImOnlineStatus> onlineStatus = new HashMap<>();
                    for (Entry<Long, Byte> status : onlineStatusList.entrySet()) {
                        // byteValue unboxes the status; a null value in the map would throw here.
                        ImFriendInfo.ImOnlineStatus state = ImFriendInfo.ImOnlineStatus.getStatus(status.getValue().byteValue());
                        // Every uid is cached, creating stranger entries for uids not in the
                        // friend list.
                        getOrCreateFriendInfo(status.getKey()).onlineStatus = state;
                        onlineStatus.put(status.getKey(), state);
                    }

                    MLog.info(TAG, "onImReqGetBuddyOnlineStatusRes onlineStatusList.size = " + FP.size(onlineStatus));
                    // Observers get only this batch's statuses keyed by uid, not the full friend
                    // list.
                    NotificationCenter.INSTANCE.getObserver(IImFriendClient.class).onRequestFriendOnlineStatus(onlineStatus, null);
                } else {
                    // An empty result is reported with error code 1003 and a null map.
                    CoreError error = new CoreError(CoreError.Domain.Im, 1003, "OnlineStatus is empty");
                    NotificationCenter.INSTANCE.getObserver(IImFriendClient.class).onRequestFriendOnlineStatus(null, error);
                }
            }
        }

        /**
         * 批量获取好友备注
         *
         * @param buddyRemarkList 好友备注
         */
        @MessageHandler(message = 42040)
        public void onBuddyRemarkList(final Map<Long, String> buddyRemarkList) {
            // Reply to requestBuddyRemarks; a null map is only logged, with no delayed task.
            MLog.info(this,"zs -- onBuddyRemarkList buddyRemarkList " + FP.size(buddyRemarkList));
            if (buddyRemarkList != null) {
                // Deferred 100 ms like the other list handlers; the received map is read when the
                // task runs.
                ScheduledTask.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        List<ImFriendInfo> friendInfos = new ArrayList<>();
                        for (Entry<Long, String> buddyRemark : buddyRemarkList.entrySet()) {
                            // Remarks for unknown uids create stranger entries that carry only the
                            // remark.
                            ImFriendInfo friendInfo = getOrCreateFriendInfo(buddyRemark.getKey());

                            //保存备注作为扩展字段
                            friendInfo.reserve1 = buddyRemark.getValue();
                            // Each remark goes into reserve1 and overwrites any earlier remark for
                            // that uid.
                            friendInfos.add(friendInfo);
                        }

                    }
                }, 100);
            }
        }

    };
}
