/*
 * Acts as the process-wide entry point of the IM client and ties the protocol layer to the chat,
 * group, buddy and user singletons. init wires one handler manager into the login, chat and group
 * protocol managers, sends device and app details, and starts listening for connectivity changes.
 * login only runs after init; it sends the credentials and a token, and a successful login
 * callback then loads the user's own details, the buddy list and the groups. Static state holds
 * the init and login flags, the last network type and the server clock offset. The clock offset
 * backs the time conversion helpers, and logout releases the sub-modules and drops the singleton.
 */
package com.yy.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.duowan.mobile.utils.IMLog;
import com.duowan.mobile.utils.IMLogToES;
import com.im.base.IMLogHelper;
import com.im.base.NumberUtils;
import com.im.outlet.IImProtoMgr;
import com.im.outlet.ImModule;
import com.im.outlet.imchat.GChat;
import com.im.protocol.login.ImLoginRequest;
import com.yy.im.buddy.Buddy;
import com.yy.im.buddy.impl.BuddyImpl;
import com.yy.im.chat.GroupChat;
import com.yy.im.chat.IMChat;
import com.yy.im.chat.impl.GroupChatImpl;
import com.yy.im.chat.impl.IMChatImpl;
import com.yy.im.group.Group;
import com.yy.im.group.impl.GroupImpl;
import com.yy.im.user.User;
import com.yy.im.user.UserEvent;
import com.yy.im.user.UserInfo;
import com.yy.im.user.impl.UserImpl;
import com.yy.im.utils.IMTelephonyUtils;
import com.yy.udbauth.AuthSDK;
import com.bratevik.base.YYSdkService;

public class YYimImpl implements YYim {

    private static final String TAG = "YYimImpl";

    /**
     * Built lazily by getInstance under the class lock; destroy sets it back to null, so the next
     * getInstance call builds a fresh object.
     */
    private static YYimImpl instance = null;

    /**
     * Static, so it outlives destroy and is reused by any later instance; registerCallback and
     * unregisterCallback post to it directly.
     */
    private static YYIMHandler handler;
    private static YYImHandlerMgr handlerMgr;

    /**
     * Set once init finishes; login returns -1 until then, and a second init returns 0 at once
     * without repeating any setup.
     */
    private static boolean initialized = false;
    /**
     * Set right after the login request is sent, not when the server answers, and cleared by
     * logout; networkReceiver only reports changes while it is true.
     */
    private static boolean loggedIn = false;

    // -100 means no usable network, otherwise a ConnectivityManager network type
    private static int networkType = -100;

    private static Context context;

    private static String logPath = null;

    /**
     * Local time minus server time in milliseconds; zero until onSyncServerTime runs. Example: a
     * local clock of 1,000,005,000 ms with a server time of 1,000,000 s gives 5,000.
     */
    private static long serverTimeDiff = 0;

    /**
     * Starts with uid 0; login fills in uid and status, and onGetUserDetailInfo later swaps in the
     * full record for the same uid.
     */
    private UserInfo selfInfo = new UserInfo(0L);

    public static YYimImpl getInstance() {
        synchronized (YYimImpl.class) {
            if (instance == null) {
                instance = new YYimImpl();
            }

            return instance;
        }
    }

    /**
     * getHandler must run first, because registerCallback reads the static handler field directly
     * and would fail on a null handler the first time the class is used.
     */
    private YYimImpl() {
        getHandler();
        registerCallback(this);
    }

    /**
     * Registered by init for connectivity broadcasts. It sends a status only when logged in and
     * the stored type really changed; for example, going from wifi to no connection sets
     * networkType to -100, which is reported as status 2.
     */
    private static BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Captured before updateNetworkType overwrites the shared static field, so the
            // comparison below sees the old and new values.
            int oldType = networkType;
            updateNetworkType(context);
            if (loggedIn && oldType != networkType) {
                IMLog.log(TAG, "Network type changed");
                // status sent to the server: 0 = wifi, 1 = mobile, 2 = other / none
                if (networkType == ConnectivityManager.TYPE_WIFI) {
                    sendNetworkStatus(0);
                } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                    sendNetworkStatus(1);
                } else {
                    sendNetworkStatus(2);
                }
            }
        }
    };

    /**
     * Releases the chat, group chat, group, buddy and user singletons, then queues this object's
     * unregistration and clears the instance; the initialized flag, handler and network receiver
     * are left as they are.
     */
    private void destroy() {
        IMChatImpl.getInstance().release();
        GroupChatImpl.getInstance().release();
        GroupImpl.getInstance().destroy();
        BuddyImpl.getInstance().release();
        UserImpl.getInstance().release();
        unregisterCallback(this);

        instance = null;
    }

    /**
     * Asynchronous: the object is wrapped in a one-element array and queued, and SUCCESS's ordinal
     * is returned before the handler processes it. The parameter shadows the static field, hence
     * the class-qualified access.
     */
    @Override
    public int registerCallback(Object handler) {
        Message msg = YYimImpl.handler.obtainMessage();
        msg.what = 60001;
        msg.obj = new Object[]{handler};
        YYimImpl.handler.sendMessage(msg);
        return ErrorCodes.SUCCESS.ordinal();
    }

    /**
     * Same queuing pattern as registerCallback with message code 60002, and likewise returns
     * before the message is handled.
     */
    @Override
    public int unregisterCallback(Object handler) {
        Message msg = YYimImpl.handler.obtainMessage();
        msg.what = 60002;
        msg.obj = new Object[]{handler};
        YYimImpl.handler.sendMessage(msg);
        return ErrorCodes.SUCCESS.ordinal();
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public synchronized UserInfo getUserInfo() {
        return selfInfo;
    }

    /**
     * Only an active, connected wifi or mobile network is kept. No manager, no active network, a
     * network that is not connected or any other network type all fall through to -100. If the
     * type is unchanged, the early return leaves the field as it was.
     */
    private static void updateNetworkType(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conn != null) {
            NetworkInfo info = conn.getActiveNetworkInfo();
            if (info != null && info.getState() != null && info.getState() == NetworkInfo.State.CONNECTED) {
                IMLog.logFormat(TAG, "Network type is %d", info.getType());
                if (networkType == info.getType()) {
                    IMLog.logFormat(TAG, "Network type not changed", networkType);
                    return;
                }
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                    IMLog.log(TAG, "Network is TYPE_WIFI");
                    networkType = ConnectivityManager.TYPE_WIFI;
                    return;
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                    IMLog.log(TAG, "Network is TYPE_MOBILE");
                    networkType = ConnectivityManager.TYPE_MOBILE;
                    return;
                }
            }
        }

        networkType = -100;
        IMLog.log(TAG, "Network is invalidate");
    }

    /**
     * Wraps the status code in a network-status request and sends it through the login manager.
     */
    private static void sendNetworkStatus(int status) {
        ImLoginRequest.ImReqNetworkStatus NetworkStatus = new ImLoginRequest.ImReqNetworkStatus(status);
        IImProtoMgr.getInstance().getLoginMgr().sendRequest(NetworkStatus);
    }

    @Override
    public int init(Context context, byte[] appKey, int clientType, String clientVersion, String logPath, boolean sync) {
        if (initialized) {
            IMLog.log(TAG, "Duplicate Initialize");
            return 0;
        }

        ImModule.init();
        IImProtoMgr.getInstance().setContext(context);
        IImProtoMgr.getInstance().setVersion(clientVersion);

        handlerMgr = YYImHandlerMgr.getInstance();
        IImProtoMgr.getInstance().getLoginMgr().addHandler(handlerMgr);
        IImProtoMgr.getInstance().getChatMgr().addHandler(handlerMgr);
        IImProtoMgr.getInstance().getGroupMgr().addHandler(handlerMgr);

        handlerMgr.setImHandler(getHandler());

        // netType comes from the SDK service for the protocol manager's context, and initNetType
        // below copies that same value.
        ImLoginRequest.ImReqSetSystemInfo systemInfo = new ImLoginRequest.ImReqSetSystemInfo((byte) 0, YYSdkService.getNetType(IImProtoMgr.getInstance().getContext()));
        systemInfo.mcc = IImProtoMgr.getInstance().getContext().getResources().getConfiguration().mcc;
        systemInfo.mnc = IImProtoMgr.getInstance().getContext().getResources().getConfiguration().mnc;
        systemInfo.appKey = appKey;
        systemInfo.extraInfo = new byte[0];
        systemInfo.clientType = clientType;
        systemInfo.initNetType = systemInfo.netType;
        systemInfo.extraFlag = 0;
        systemInfo.sdkVersion = clientVersion;
        systemInfo.deviceId = "null";

        if (Build.MODEL != null) {
            systemInfo.phoneModel = Build.MODEL;
        }

        if (Build.VERSION.RELEASE != null) {
            systemInfo.systemVersion = Build.VERSION.RELEASE;
        }

        // A caller-given path is used as is. When it is null, the path becomes the external
        // storage root plus the log-to-storage path, for example "/storage/emulated/0" + esPath.
        // If either part is null, both the static path and systemInfo.logPath stay unset.
        YYimImpl.logPath = logPath;
        boolean bSucceed = IMLogToES.setLogPath(logPath);
        IMLogHelper.log("log path=%s, toEsPath=%s, res=%b", logPath, IMLogToES.getToEsPath(), bSucceed);
        if (YYimImpl.logPath == null) {
            String esCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            String esPath = IMLogToES.getToEsPath();

            if (esCardPath != null && esPath != null) {
                systemInfo.logPath = YYimImpl.logPath = esCardPath + esPath;
            }

        } else {
            systemInfo.logPath = YYimImpl.logPath;
        }

        Log.i(TAG, "systemInit  DeviceId(IMEI)= " + systemInfo.deviceId + " IMSI MCC (Mobile Country Code)= " + systemInfo.mcc + " IMSI MNC (Mobile Network Code)= " + systemInfo.mnc + " phone model=" + systemInfo.phoneModel + " phone system ver=" + systemInfo.systemVersion + " sdk version=" + clientVersion);

        IImProtoMgr.getInstance().getLoginMgr().sendRequest(systemInfo);


        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, intentFilter);

        // Kept in a static field, and every later login request passes it as its final argument.
        loginFlag = sync;

        initialized = true;
        YYimImpl.context = context;

        // Primes networkType so that the first connectivity broadcast compares against the network
        // that was current at init.
        updateNetworkType(context);

        return 0;
    }

    private static boolean loginFlag = false;

    @Override
    public int login(long uid, byte[] key, String name, byte[] pwd, byte[] cookie, byte status) {
        if (!initialized) {
            IMLog.log(TAG, "Not Initialize");
            return -1;
        }

        // The chat singleton is fetched before the argument checks, so it is obtained even when
        // login then fails.
        getIMChat();

        if (cookie == null || name == null || pwd == null) {
            IMLog.log(TAG, "cookie or usrname or password = null");
            return -1;
        }

        IMLog.logFormat(TAG, "uid=%d, passport=%s, password length=%d, cookie length=%d", uid, name, pwd.length, cookie.length);

        String token = AuthSDK.getToken("yyim");
        if (token == null) {
            IMLog.log(TAG, "token = null");
            return -1;
        }

        // The protocol request takes an int id, so the long uid is converted with NumberUtils
        // before building the request.
        int imId = NumberUtils.toInt(uid);
        // The token is turned into bytes with the platform default charset.
        ImLoginRequest.ImReqLogin login = new ImLoginRequest.ImReqLogin(imId, name, pwd, status, cookie, token.getBytes(), 0, false, 0, loginFlag);
        IImProtoMgr.getInstance().getLoginMgr().sendRequest(login);

        loggedIn = true;

        // onImLoginCallback reads this uid to request the user's own details, so it has to be set
        // before the server answers.
        selfInfo.mUid = uid;
        selfInfo.mStatus = status;

        return 0;
    }

    /**
     * Only result codes 200 and 27 start the follow-up loads of own details, buddy list and
     * groups; any other code is only logged.
     */
    public void onImLoginCallback(YYIMEvent.ImLoginCallbackEvent event) {
        IMLog.logFormat(TAG, "im login callback rescode:%d", event.resCode);
        if (event.resCode == 200 || event.resCode == 27) {

            getUser().getUserDetailInfo(selfInfo.mUid);

            getBuddy().loadBuddyList();

            getGroup().syncGroups();
        }
    }

    /**
     * Details for other users are ignored. For the own uid, the status chosen at login is copied
     * into the event's object before it replaces selfInfo, so the status reported by the server is
     * not kept.
     */
    public void onGetUserDetailInfo(UserEvent.GetUserDetailInfoEvent event) {
        if (event.userInfo.mUid == selfInfo.mUid) {
            IMLog.logFormat(TAG, "get myself userinfo callback,uid=%d/imid=%d/status=%d", event.userInfo.mUid, event.userInfo.mImid, event.userInfo.mStatus);
            event.userInfo.mStatus = selfInfo.mStatus;
            selfInfo = event.userInfo;
        }
    }

    public void onSyncServerTime(YYIMEvent.ImSyncServerTimeEvent event) {
        // The server time arrives in seconds and is scaled to milliseconds before subtracting.
        serverTimeDiff = System.currentTimeMillis() - event.serverTime * 1000L;
        IMLog.logFormat(TAG, "sync server time ,timediff(ms) = localTime(ms) - serverTime(ms)=%d", serverTimeDiff);
    }

    @Override
    public int logout() {
        GChat.setTelephonyInfo(new IMTelephonyUtils(getContext()).getTelephonyInfo());
        ImLoginRequest.ImReqLogout logout = new ImLoginRequest.ImReqLogout();
        IImProtoMgr.getInstance().getLoginMgr().sendRequest(logout);
        loggedIn = false;
        destroy();
        return 0;
    }

    @Override
    public int changeOnlineStatus(byte status) {
        ImLoginRequest.ImReqChangeOnlineStatus ImReqChangeOnlineStatus = new ImLoginRequest.ImReqChangeOnlineStatus(status);
        IImProtoMgr.getInstance().getLoginMgr().sendRequest(ImReqChangeOnlineStatus);
        return 0;
    }

    @Override
    public int setAppStatus(boolean isAppInBackground) {
        ImLoginRequest.AppStatusReq status = new ImLoginRequest.AppStatusReq(isAppInBackground);
        IImProtoMgr.getInstance().getLoginMgr().sendRequest(status);

        return 0;
    }

    /**
     * Lazily built on the main looper, so queued messages are handled on the UI thread; the null
     * check is not synchronized.
     */
    public YYIMHandler getHandler() {
        if (handler == null) {
            handler = new YYIMHandler(Looper.getMainLooper());
        }
        return handler;
    }

    @Override
    public IMChat getIMChat() {
        return IMChatImpl.getInstance();
    }

    @Override
    public GroupChat getGroupChat() {
        return GroupChatImpl.getInstance();
    }

    @Override
    public User getUser() {
        return UserImpl.getInstance();
    }

    @Override
    public Buddy getBuddy() {
        return BuddyImpl.getInstance();
    }

    @Override
    public Group getGroup() {
        return GroupImpl.getInstance();
    }

    /**
     * Subtracts the offset; with serverTimeDiff 5,000, local time 10,000 maps to server time
     * 5,000, and serverToLocalTime maps it back by adding.
     */
    public long localToServerTime(long localTime) {
        return localTime - serverTimeDiff;
    }

    public long serverToLocalTime(long serverTime) {
        return serverTime + serverTimeDiff;
    }
}
