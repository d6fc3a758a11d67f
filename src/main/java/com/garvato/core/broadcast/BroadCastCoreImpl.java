/*
 * Keeps the client in one broadcast service group of type 5. On login, or on a successful
 * anonymous login, it leaves the current group, sends an allocation request and arms a 10 s
 * timeout on the main-thread handler. If the response arrives first, the timeout is cancelled, the
 * old group is left, and a join to the returned group is scheduled after 2 s. If the timeout fires
 * first, isTimeOut is set, a group id is derived locally from the user id, and a later response
 * only cancels the timeout. currentGroupId is static and changes only in joinSvcGroup, so every
 * leave call targets the last joined id, or 1 before any join.
 */
package com.garvato.core.broadcast;

import android.os.Looper;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.sdkwrapper.servicespi.SvcServiceApi;
import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.ent.v2.EntCoreManagerV2;

public class BroadCastCoreImpl extends AbstractBaseCore implements IBroadCastCore {

    public BroadCastCoreImpl() {
        super();
        // Registering as a client lets the CoreEvent methods below receive login and protocol
        // events.
        CoreManager.addClient(this);
        AllocGroupProtocol.registerProtocols();
        isTimeOut = false;
    }

    public MainThreadHandler handler = new MainThreadHandler(Looper.getMainLooper());
    /** 请求超时 */
    public boolean isTimeOut = false;
    /** 业务分组type */
    public static final int groupType = 5;
    /** 当前所在组id */
    public static int currentGroupId = 1;
    /** 请求超时10s */
    public static final int allocTimeout = 10 * 1000;
    /** 默认聚集上组id范围 */
    public static int groupIdRange = 50;
    /** 延时加入分组任务 */
    private SvcJoinGroupRunnable svcJoinGroupRunnable = null;

    /**
     * 登录成功,发起分组
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        Logger2.info("BroadCastCoreImpl", "onLoginSucceed  SvcUtils setCancelSvcJoinGroupReq  and setSvcJoinGroupReq");
        leaveSvcGroup(currentGroupId);
        isTimeOut = false;
        // false selects userType2 in sendAllocGroup.
        sendAllocGroup(false);
    }

    /**
     * 登出
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLogout() {
        Logger2.info("BroadCastCoreImpl", "onLogout SvcUtils setCancelSvcJoinGroupReq");
        leaveSvcGroup(currentGroupId);
        // Cancelling the timeout prevents a fallback join from running after logout.
        handler.removeCallbacks(allocJoinGroupRunnable);
        isTimeOut = false;
    }

    /**
     * 统一登录下的匿名用户，成功后分组
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLoginAccountOnAnonymous(boolean status) {
        if (status) {
            Logger2.info("BroadCastCoreImpl", "onLoginAccountOnAnonymous SvcUtils setCancelSvcJoinGroupReq  and setSvcJoinGroupReq");
            leaveSvcGroup(currentGroupId);
            isTimeOut = false;
            handler.removeCallbacks(allocJoinGroupRunnable);
            // status is true here, so sendAllocGroup sends userType4.
            sendAllocGroup(status);
        }
    }

    /**
     * 业务服务器分组信息响应
     */
    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol entProtocol) {
        if (entProtocol.getMaxType().equals(AllocGroupProtocol.MsgMaxType.mainType)
                && entProtocol.getMinType().equals(AllocGroupProtocol.AllocGroupRsp.subType)) {

            // The cast holds because only AllocGroupRsp carries main type 3223 with sub type 2.
            final AllocGroupProtocol.AllocGroupRsp res = (AllocGroupProtocol.AllocGroupRsp) entProtocol;
            Logger2.info("BroadCastCoreImpl", "AllocJoinGroupRsp isTimeOut = " + isTimeOut + " :" + res);
            //移除超时回调
            handler.removeCallbacks(allocJoinGroupRunnable);
            // Once the timeout has fired, the fallback group it joined is kept and this response
            // is dropped.
            if (!isTimeOut) {
                //离开上个组
                leaveSvcGroup(currentGroupId);
                //移除待执行的加入任务
                if (svcJoinGroupRunnable != null) {
                    handler.removeCallbacks(svcJoinGroupRunnable);
                    svcJoinGroupRunnable = null;
                }
                //创建
                svcJoinGroupRunnable = new SvcJoinGroupRunnable(res.groupId.intValue());
                //延时2s
                handler.postDelayed(svcJoinGroupRunnable, 2 * 1000);
            }

        }
    }

    /**
     * 延时加入分组任务
     */
    public class SvcJoinGroupRunnable implements Runnable {
        /**
         * The constructor always overwrites this default with the id it is given.
         */
        private int groupId = 1;

        public SvcJoinGroupRunnable(int id) {
            groupId = id;
        }

        @Override
        public void run() {
            //异步加入新组
            joinSvcGroup(groupId);
        }
    }

    /**
     * 请求分组超时
     */
    public Runnable allocJoinGroupRunnable = new Runnable() {
        @Override
        public void run() {
            // Set before joining so that a response arriving later is ignored by onReceive.
            isTimeOut = true;
            // Stays 1 when the user is neither logged in nor set to auto-login.
            int groupId = 1;
            if (LoginUtil.isLoggedIn()) {//已登录
                //根据uid获取对应id
                groupId = (int) (LoginUtil.getCurrentUserId() % groupIdRange + 1);
                Logger2.info("BroadCastCoreImpl", "sendAllocJoinGroupRunnable  isLogined userid = " + LoginUtil.getCurrentUserId() + " USER_GROUP_ID_AND_TYPE_DEFAULT_GROUP_ID = " + groupId);

            } else if (LoginUtil.shouldAutoLogin()) {//游客
                //根据游客uid获取对应id
                groupId = (int) (ICoreManagerBase.getAuthCore().getUserId() % groupIdRange + 1) + 49;
                Logger2.info("BroadCastCoreImpl", "sendAllocJoinGroupRunnable  isAnoymousLogined  userid = " + ICoreManagerBase.getAuthCore().getUserId() + " USER_GROUP_ID_AND_TYPE_DEFAULT_GROUP_ID = " + groupId);
            }
            // joinSvcGroup also records the id in currentGroupId, so the next leave call targets
            // it.
            joinSvcGroup(groupId);
        }
    };

    /**
     * 发送业务服务器拉取分组消息
     */
    public void sendAllocGroup(boolean status) {
        // Clearing the flag lets the response to this new request be acted on.
        isTimeOut = false;
        AllocGroupProtocol.AllocGroupReq req = new AllocGroupProtocol.AllocGroupReq();
        if (status) {
            req.userType = AllocGroupProtocol.AllocGroupReq.userType4;
        } else {
            req.userType = AllocGroupProtocol.AllocGroupReq.userType2;
        }
        Logger2.info("BroadCastCoreImpl", "sendAllocGroup :" + req);
        // The request is sent without retry; if no answer comes, the timeout below supplies the
        // fallback group.
        EntCoreManagerV2.getInstance().getCore(Env.svcBroadcastApp).sendProtocolNoRetry(req);
        //开始计时10s
        handler.removeCallbacks(allocJoinGroupRunnable);
        handler.postDelayed(allocJoinGroupRunnable, allocTimeout);
    }

    /** 加入业务服务器分组 */
    public void joinSvcGroup(int groupId) {
        // The id is stored before the service call, so it is recorded even if the join does not
        // take effect.
        currentGroupId = groupId;
        SvcServiceApi.Companion.getInstance().joinGroup(groupType, groupId);
    }

    /** 离开子编号业务服务器分组 */
    public void leaveSvcGroup(int groupId) {
        SvcServiceApi.Companion.getInstance().leaveGroup(groupType,groupId);
    }
}
