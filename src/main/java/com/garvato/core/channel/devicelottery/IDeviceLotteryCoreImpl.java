/*
 * Sends the five lottery requests to the server and turns their replies into listener callbacks.
 * Each query method fills a request object from IDeviceLotteryProtocol and passes it to
 * sendEntRequest; three of them put the device MAC and IMEI into a params map. Replies come back
 * through onReceive, which keeps only messages of the lottery module and picks the reply class by
 * minor type. It stores some reply values and forwards the fields to IDeviceLotteryClient
 * listeners by callback name. The constructor publishes the singleton, subscribes the object to
 * core events and registers the message classes.
 */
package com.garvato.core.channel.devicelottery;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.DeviceUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;

public class IDeviceLotteryCoreImpl extends AbstractBaseCore implements IDeviceLotteryCore {


    private static final String LOG_TAG = "IDeviceLotteryCoreImpl";
    /**
     * Set by the constructor; every new instance overwrites it.
     */
    private static IDeviceLotteryCoreImpl instance = null;

    /**
     * Returns the last constructed instance, first asking the core manager for the
     * IDeviceLotteryCore implementation when none exists yet; the result is still null if that
     * lookup builds no object of this class.
     */
    public static IDeviceLotteryCoreImpl getInstance() {
        if (instance == null) {
            // 由核心管理器创建实例，构造函数中会设置 instance
            ICoreManagerBase.getCore(IDeviceLotteryCore.class);
        }
        return instance;
    }

    public IDeviceLotteryCoreImpl() {
        // Stores this object as the singleton first, so getInstance returns it from here on.
        instance = this;
        // Registers this object as a client of the core manager, the route by which onReceive,
        // marked with @CoreEvent, is reached.
        CoreManager.addClient(this);
        // Makes all ten lottery message classes known to ProtosMapper; onReceive later casts
        // incoming messages to the reply classes.
        IDeviceLotteryProtocol.registerProtos();
    }


    /**
     * 查询终端标识 (请求)
     */
    @Override
    public void queryDeviceState() {

        IDeviceLotteryProtocol.PQueryUserDeviceFlagReq pQueryUserDeviceFlagReq = new IDeviceLotteryProtocol.PQueryUserDeviceFlagReq();
        // MAC and IMEI identify the terminal; both go into the params map under the keys mac and
        // imei, and marshall writes that map as the whole body.
        String mac = DeviceUtils.getMacAddress(AppConfig.getInstance().getAppContext());
        String imei = DeviceUtils.getImei(AppConfig.getInstance().getAppContext());
        pQueryUserDeviceFlagReq.params.put("mac", mac);
        pQueryUserDeviceFlagReq.params.put("imei", imei);
        // Logged at info level every time, unlike the other requests, which log at debug and only
        // when debug output is enabled.
        Logger2.info(LOG_TAG, "[queryDeviceState],pQueryUserDeviceFlagReq==" + pQueryUserDeviceFlagReq);
        // Nothing is returned here; the DEVICE_FLAG_RSP reply arrives later in onReceive and is
        // forwarded as onQueryDeviceState.
        sendEntRequest(pQueryUserDeviceFlagReq);
    }

    /**
     * 查询抽奖状态 (请求)
     */
    @Override
    public void queryLotteryState() {
        // Same mac and imei params as the device query; the reply, LUCKY_DRAW_INFO_RSP, is
        // forwarded as onQueryLotteryState.
        IDeviceLotteryProtocol.PQueryUserLuckyDrawInfoReq pQueryUserLuckyDrawInfoReq = new IDeviceLotteryProtocol.PQueryUserLuckyDrawInfoReq();
        String mac = DeviceUtils.getMacAddress(AppConfig.getInstance().getAppContext());
        String imei = DeviceUtils.getImei(AppConfig.getInstance().getAppContext());
        pQueryUserLuckyDrawInfoReq.params.put("mac", mac);
        pQueryUserLuckyDrawInfoReq.params.put("imei", imei);
        sendEntRequest(pQueryUserLuckyDrawInfoReq);
        Logger2.info(LOG_TAG, "[queryLotteryState],pQueryUserLuckyDrawInfoReq==" + pQueryUserLuckyDrawInfoReq);
    }

    /**
     * 查询用户抽奖结果 (请求)
     */
    @Override
    public void queryLotteryResult() {
        // Sends minor type LUCKY_DRAW_REQ; the LUCKY_DRAW_RSP reply is forwarded as
        // onQueryLotteryResult.
        IDeviceLotteryProtocol.PUserLuckyDrawReq pUserLuckyDrawReq = new IDeviceLotteryProtocol.PUserLuckyDrawReq();
        String mac = DeviceUtils.getMacAddress(AppConfig.getInstance().getAppContext());
        String imei = DeviceUtils.getImei(AppConfig.getInstance().getAppContext());
        pUserLuckyDrawReq.params.put("mac", mac);
        pUserLuckyDrawReq.params.put("imei", imei);
        sendEntRequest(pUserLuckyDrawReq);
        // The guard skips building the log string when the log level is above debug.
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(LOG_TAG, "[queryLotteryResult],pUserLuckyDrawReq==" + pUserLuckyDrawReq);
        }
    }

    /**
     * 设置用户联系信息
     */
    @Override
    public void queryLotteryResultByUserInfo(String phoneNumStr, String userAddressStr, String userNickStr, String userNameStr) {
        // Sends CONTACT_INFO_REQ: the arguments fill contactInfo1 to contactInfo4 in the order
        // phone, address, nickname, user name, and marshall writes them in that order, so swapping
        // arguments changes what the server receives.
        IDeviceLotteryProtocol.PSetUserContactInfoReq PSetUserContactInfoReq = new IDeviceLotteryProtocol.PSetUserContactInfoReq();
        PSetUserContactInfoReq.contactInfo1 = phoneNumStr;
        PSetUserContactInfoReq.contactInfo2 = userAddressStr;
        PSetUserContactInfoReq.contactInfo3 = userNickStr;
        PSetUserContactInfoReq.contactInfo4 = userNameStr;
        // The params map stays empty, so the body is the four strings followed by an empty map.
        sendEntRequest(PSetUserContactInfoReq);
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(LOG_TAG, "[queryLotteryResultByUserInfo],pSetUserContactInfoReq==" + PSetUserContactInfoReq);
        }
    }

    /**
     * 查询个人抽奖记录
     */
    @Override
    public void queryLotteryHistoryByUser() {
        // No mac or imei is added; the request body is just an empty params map.
        IDeviceLotteryProtocol.PGetUserLuckyDrawItemReq pGetUserLuckyDrawItemReq = new IDeviceLotteryProtocol.PGetUserLuckyDrawItemReq();

        sendEntRequest(pGetUserLuckyDrawItemReq);
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(LOG_TAG, "[queryLotteryHistoryByUser],pGetUserLuckyDrawItemReq==" + pGetUserLuckyDrawItemReq);
        }
    }

    /**
     * 处理抽奖相关的应答
     */
    @CoreEvent(value = IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        // Messages of other modules are ignored; within the lottery module, a minor type not
        // listed below, including every request type, falls through with no effect.
        if (protocol.getMaxType().equals(IDeviceLotteryProtocol.MsgMaxType.MODULE_ID)) {
            if (protocol.getMinType().equals(IDeviceLotteryProtocol.MsgMinType.DEVICE_FLAG_RSP)) {
                // The cast relies on each reply minor type being decoded into its own reply class.
                IDeviceLotteryProtocol.PQueryUserDeviceFlagRsp pQueryUserDeviceFlagRsp = (IDeviceLotteryProtocol.PQueryUserDeviceFlagRsp) protocol;
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(LOG_TAG, "[onReceive],==pQueryUserDeviceFlagRsp==result==" + pQueryUserDeviceFlagRsp.result.toString() + " deviceFlag==" + pQueryUserDeviceFlagRsp.deviceFlag.toString() + " actFlag==" + pQueryUserDeviceFlagRsp.actFlag.toString() + " loginFlag= " + pQueryUserDeviceFlagRsp.loginFlag + " extendInfo==" + pQueryUserDeviceFlagRsp.extendInfo);
                }
                // The flags are stored in DeviceLotteryFlag before listeners are notified, so a
                // listener that reads those static fields during the callback sees the new values.
                DeviceLotteryFlag.deviceFlag = pQueryUserDeviceFlagRsp.deviceFlag.toString();
                DeviceLotteryFlag.actFlag = pQueryUserDeviceFlagRsp.actFlag.toString();
                DeviceLotteryFlag.loginFlag = pQueryUserDeviceFlagRsp.loginFlag.toString();
                // Callback arguments in order: result, deviceFlag, actFlag and loginFlag as
                // strings, then the extendInfo map.
                notifyClients(IDeviceLotteryClient.class, "onQueryDeviceState", pQueryUserDeviceFlagRsp.result.toString(), pQueryUserDeviceFlagRsp.deviceFlag.toString(),
                        pQueryUserDeviceFlagRsp.actFlag.toString(), pQueryUserDeviceFlagRsp.loginFlag.toString(), pQueryUserDeviceFlagRsp.extendInfo);

            } else if (protocol.getMinType().equals(IDeviceLotteryProtocol.MsgMinType.LUCKY_DRAW_INFO_RSP)) {
                IDeviceLotteryProtocol.PQueryUserLuckyDrawInfoRsp pQueryUserLuckyDrawInfoRsp = (IDeviceLotteryProtocol.PQueryUserLuckyDrawInfoRsp) protocol;

                // Saves the lottery flag and login-day count as strings under the keys
                // lottery_luck_flag and lottery_luck_login_day before listeners run.
                PreferenceManager2.instance().putString("lottery_luck_flag", pQueryUserLuckyDrawInfoRsp.luckyDrawFlag.toString());
                PreferenceManager2.instance().putString("lottery_luck_login_day", pQueryUserLuckyDrawInfoRsp.loginDays.toString());
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(LOG_TAG, "[onReceive],==pQueryUserLuckyDrawInfoRsp==result==" + pQueryUserLuckyDrawInfoRsp.result.toString() + "luckyDrawFlag==" + pQueryUserLuckyDrawInfoRsp.luckyDrawFlag.toString() + "loginDays==" + pQueryUserLuckyDrawInfoRsp.loginDays.toString() +
                            "extendInfo==" + pQueryUserLuckyDrawInfoRsp.extendInfo);
                }
                // Arguments: result, luckyDrawFlag, loginDays, then extendInfo.
                notifyClients(IDeviceLotteryClient.class, "onQueryLotteryState", pQueryUserLuckyDrawInfoRsp.result.toString(), pQueryUserLuckyDrawInfoRsp.luckyDrawFlag.toString(),
                        pQueryUserLuckyDrawInfoRsp.loginDays.toString(), pQueryUserLuckyDrawInfoRsp.extendInfo);

            } else if (protocol.getMinType().equals(IDeviceLotteryProtocol.MsgMinType.LUCKY_DRAW_RSP)) {
                // luckyName only reaches the log; onQueryLotteryResult receives result, luckyId
                // and extendInfo.
                IDeviceLotteryProtocol.PUserLuckyDrawRsp pUserLuckyDrawRsp = (IDeviceLotteryProtocol.PUserLuckyDrawRsp) protocol;
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(LOG_TAG, "[onReceive],==pUserLuckyDrawRsp==luckyName==" + pUserLuckyDrawRsp.luckyName + "luckyId==" + pUserLuckyDrawRsp.luckyId + "result==" + pUserLuckyDrawRsp.result);
                }
                notifyClients(IDeviceLotteryClient.class, "onQueryLotteryResult", pUserLuckyDrawRsp.result.toString(), pUserLuckyDrawRsp.luckyId.toString(),
                        pUserLuckyDrawRsp.extendInfo);

            } else if (protocol.getMinType().equals(IDeviceLotteryProtocol.MsgMinType.CONTACT_INFO_RSP)) {
                IDeviceLotteryProtocol.PSetUserContactInfoRsp pSetUserContactInfoRsp = (IDeviceLotteryProtocol.PSetUserContactInfoRsp) protocol;
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(LOG_TAG, "[onReceive],==pSetUserContactInfoRsp==result==" + pSetUserContactInfoRsp.result.toString() + "extendInfo==" + pSetUserContactInfoRsp.extendInfo);
                }
                // This reply carries only the result code and extendInfo.
                notifyClients(IDeviceLotteryClient.class, "onQueryLotteryResultByUserInfo", pSetUserContactInfoRsp.result.toString(), pSetUserContactInfoRsp.extendInfo);

            } else if (protocol.getMinType().equals(IDeviceLotteryProtocol.MsgMinType.LUCKY_DRAW_ITEM_RSP)) {
                IDeviceLotteryProtocol.PGetUserLuckyDrawItemRsp pGetUserLuckyDrawItemRsp = (IDeviceLotteryProtocol.PGetUserLuckyDrawItemRsp) protocol;
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(LOG_TAG, "[onReceive],==pGetUserLuckyDrawItemRsp==result==" + pGetUserLuckyDrawItemRsp.result.toString() + "luckyId==" + pGetUserLuckyDrawItemRsp.luckyId.toString() + "luckyName==" + pGetUserLuckyDrawItemRsp.luckyName + "extendInfo==" + pGetUserLuckyDrawItemRsp.extendInfo);
                }
                // Unlike the draw reply, the history callback also gets luckyName; each reply
                // holds a single prize id and name.
                notifyClients(IDeviceLotteryClient.class, "onQueryLotteryHistoryByUser", pGetUserLuckyDrawItemRsp.result.toString(), pGetUserLuckyDrawItemRsp.luckyId.toString(),
                        pGetUserLuckyDrawItemRsp.luckyName, pGetUserLuckyDrawItemRsp.extendInfo);

            }
        }
    }
}
