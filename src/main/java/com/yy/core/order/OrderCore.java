/*
 * Singleton that drives the order-taking settings: it queries the on/off status, and it sets the
 * switch, the time switch and the time line. The query goes out as a raw OrderProtocol packet, and
 * its answer comes back later through onReceive. The three setters instead call OrderApi through a
 * SmartFlyper proxy. Each result goes to the IOrderNotify observer that NotificationCenter
 * returns, and the setters deliver theirs on the main thread. Construction caches the version
 * name, registers this object for CoreEvent delivery and registers the order protocols, so
 * getInstance has to run before any reply can be routed here.
 */
package com.yy.core.order;

import android.support.annotation.Nullable;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.VersionUtil;
import com.yy.core.base.BaseApiImpl;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.base.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单Core层
 */
public class OrderCore extends BaseApiImpl {

    /**
     * Created lazily by getInstance; nothing in this class ever resets it.
     */
    private static OrderCore instance = null;
    private static final String TAG = "OrderCore";
    /**
     * Version name read in the constructor and sent as the version field by requestSwitchStatus,
     * setOrderTimeSwitchStatus and setOrderTimeLineSettings.
     */
    private String version;

    private OrderCore() {
        super();
        version = VersionUtil.getLocalVersion(AppContextHolder.getInstance().getAppContext()).getVersionName();
        // Registering with NotificationCenter is what lets onReceive, marked with CoreEvent,
        // receive packets pushed by the server.
        NotificationCenter.INSTANCE.addObserver(this);
        // Registers the request and response packet classes so the reply to requestSwitchStatus
        // can be decoded into OrderSwitchStatusRsp.
        OrderProtocol.registerProtocols();
    }

    /**
     * Creates the instance on the first call, which runs the constructor's registrations, and
     * returns the same object on later calls.
     */
    public static OrderCore getInstance() {
        if (instance == null) {
            instance = new OrderCore();
        }
        return instance;
    }

    /**
     * Sends the status query as a binary packet with max type 101 and min type 398; nothing is
     * returned here, and the answer arrives later in onReceive.
     */
    public void requestSwitchStatus() {
        OrderProtocol.OrderSwitchStatusReq orderSwitchStatusReq = new OrderProtocol.OrderSwitchStatusReq();
        JSONObject json = new JSONObject();
        try {
            // pf 2 is the platform value that the OrderApi notes give for Android.
            json.put("pf", 2);
            json.put("version", version);
        } catch (JSONException e) {
            // On a JSON error the request is still sent, carrying whatever fields were put before
            // the failure.
            MLog.error(TAG, "error:" + e.toString());
        }

        // The JSON text becomes the single string that OrderSwitchStatusReq.marshall packs into
        // the packet body.
        orderSwitchStatusReq.json = json.toString();
        sendProtocol(orderSwitchStatusReq);
    }

    public void setOrderSwitchStatus(boolean status) {
        // The mapping is inverted: true sends 0 and false sends 1, so setOrderSwitchStatus(true)
        // calls setOrderSwitch(0, 2, version).
        int statusValue = status ? 0 : 1;
        // Reads the version name again into a local that hides the cached field.
        String version = VersionUtil.getLocalVersion(AppContextHolder.getInstance().getAppContext()).getVersionName();
        SmartFlyper.getInstance().createProxy(OrderApi.class)
                .setOrderSwitch(statusValue, 2, version)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@Nullable Object o) {
                        // The result is cast to BaseEntity; a null result produces no callback at
                        // all.
                        handleSwitchStatusResult((BaseEntity)o);
                    }

                    public void handleSwitchStatusResult(@Nullable BaseEntity baseEntity) {
                        if (baseEntity != null) {
                            // Observers learn only success or failure through isSuccess, not any
                            // reason carried by the entity.
                            NotificationCenter.INSTANCE.getObserver(IOrderNotify.class)
                                    .onOrderSwitchStatusChange(baseEntity.isSuccess());
                        }
                    }
                });
    }

    public void setOrderTimeSwitchStatus(boolean status) {
        // Same inversion as the main switch: true becomes timeStatus 0 and false becomes 1.
        int statusValue = status ? 0 : 1;
        SmartFlyper.getInstance().createProxy(OrderApi.class)
                .setOrderTimeSwitch(statusValue, 2, version)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@Nullable Object o) {
                        handleTimeSwitchResult((BaseEntity)o);
                    }

                    public void handleTimeSwitchResult(@Nullable BaseEntity baseEntity) {
                        if (baseEntity != null) {
                            NotificationCenter.INSTANCE.getObserver(IOrderNotify.class)
                                    .onOrderTimeSwitchChange(baseEntity.isSuccess());
                        }
                    }
                });
    }

    /**
     * Times are sent as given, with no range check; weekList is wrapped in a JSON array, so a list
     * of 1, 3 and 5 goes out as week [1,3,5].
     */
    public void setOrderTimeLineSettings(int startTime, int endTime, List<Integer> weekList) {
        JSONObject json = new JSONObject();
        try {
            json.put("pf", 2);
            json.put("version", version);
            json.put("startTime", startTime);
            json.put("endTime", endTime);
            json.put("week", new JSONArray(weekList));
        } catch (JSONException e) {
            MLog.error(this, "error:" + e.toString());
        }

        // The whole settings object goes out as one JSON string through the SmartJson parameter,
        // with max type 101 and min type 402.
        SmartFlyper.getInstance().createProxy(OrderApi.class)
                .setOrderTimeLine(json.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@Nullable Object o) {
                        handleTimeLineResult((BaseEntity) o);
                    }

                    public void handleTimeLineResult(@Nullable BaseEntity entity) {
                        if (entity != null) {
                            NotificationCenter.INSTANCE.getObserver(IOrderNotify.class)
                                    .onSetOrderTimeLineCallBack(entity.isSuccess());
                        }
                    }
                });
    }

    //onReceive接口句柄,监听服务端下发的协议
    @CoreEvent(IEntClient.class)
    public void onReceive(IEntProtocol protocol) {
        // Only the switch-status reply, max type 101 and min type 399, is handled; every other
        // protocol that reaches this handler is ignored.
        if (protocol.getMaxType().equals(OrderProtocol.MsgMaxType.ORDER_MAX) &&
                protocol.getMinType().equals(OrderProtocol.MsgMinType.ORDER_SWITCH_RSP)) {
            OrderProtocol.OrderSwitchStatusRsp orderSwitchStatusRsp = (OrderProtocol.OrderSwitchStatusRsp)protocol;

            if (orderSwitchStatusRsp != null) {
                // getOrderSwitchBean yields null when the reply carried no JSON, and IOrderNotify
                // treats null as a query error.
                NotificationCenter.INSTANCE.getObserver(IOrderNotify.class)
                        .onOrderSwitchStatusRsp(orderSwitchStatusRsp.getOrderSwitchBean());
            }
        }

    }
}
