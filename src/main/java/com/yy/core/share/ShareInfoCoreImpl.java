/*
 * Keeps an estimate of server time in seconds. requestServerTimestamp sends a MobTimestampReq.
 * onReceive stores the server value along with the local second it arrived, and getTimestamp adds
 * the local seconds elapsed since then. The constructor registers the protocol pair before adding
 * itself as a client, so matching responses can be decoded and handed to onReceive. A stored value
 * of zero or less counts as not yet received.
 */
package com.yy.core.share;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.mobile.ui.basicfunction.ShareUtil;
import com.yy.mobile.util.log.LogUtil;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;

/**
 * 分享功能信息
 */
@DartsRegister(dependent = IShareInfoCore.class)
public class ShareInfoCoreImpl extends AbstractBaseCore implements IShareInfoCore {
    public static final String TAG = "Share_Info_Core_Impl";

    private long serverTimestamp = 0;
    private long localReceiveTime = 0;

    public ShareInfoCoreImpl() {
        MobTimestampProtocol.registerProtocols();//注册yyp具体实现
        CoreManager.addClient(this);
    }

    @Override
    public void requestServerTimestamp() {
        // With no stored value, the request always goes out; once one exists,
        // ShareUtil.needRefresh decides from the last receive second and the current second
        // whether to ask again.
        if (serverTimestamp > 0) {
            if (ShareUtil.needRefresh(this.localReceiveTime, System.currentTimeMillis() / 1000)) {
                LogUtil.info(TAG, "[ServerTimestamp] reqMobTimestamp ts=" + System.currentTimeMillis() / 1000);
                sendEntRequest(new MobTimestampProtocol.MobTimestampReq());
            }
        } else  {
            LogUtil.info(TAG, "[ServerTimestamp] reqMobTimestamp ts=" + System.currentTimeMillis() / 1000);
            sendEntRequest(new MobTimestampProtocol.MobTimestampReq());
        }
    }

    @Override
    public long getTimestamp() {
        long currentTimestamp;
        if (serverTimestamp > 0) {
            // Example: a server value of 1000 received at local second 5000, read at local second
            // 5030, gives 1000 + 30 = 1030.
            currentTimestamp = serverTimestamp + (System.currentTimeMillis() / 1000 - localReceiveTime);//获取当前时间戳
        } else {
            // Falls back to device time in seconds, so callers always get a value even before any
            // response.
            currentTimestamp = System.currentTimeMillis() / 1000;
            LogUtil.error(TAG, "[getTimestamp] mServerTimestmap is not obtain!!!  currentTimestmap=" + currentTimestamp);
        }
        return currentTimestamp;
    }


    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol response) {
        //同步服务器时间
        if (response.getMaxType().equals(MobTimestampProtocol.MsgMaxType.serviceId) && response.getMinType().equals(MobTimestampProtocol.MsgMinType.responseType)) {
            MobTimestampProtocol.MobTimestampResp protocol = (MobTimestampProtocol.MobTimestampResp) response;

             localReceiveTime = System.currentTimeMillis() / 1000;
             serverTimestamp = protocol.timestamp.longValue();

            LogUtil.info(TAG, "[ServerTimestamp] receive ts=" + serverTimestamp + ",currentTimestmap=" + localReceiveTime);
        }
    }
}
