/*
 * Bridges svc events from the EventBus to observers held by NotificationCenter. init registers
 * three subscriptions once, each delivered on the Android main thread: data events are routed by
 * whether their svcType has a core in EntCoreManager, subscribe results are only logged, and
 * channel-state changes go to the ISvcDataClient observer. The once-only flag is static, so init
 * must run before any of these events reach the observers.
 */
package com.yy.core.yyp;

import com.yy.common.notification.NotificationCenter;
import com.yy.core.yyp.base.IEntClient;
import com.yy.core.yyp.base.ISvcDataClient;
import com.yy.core.yyp.impl.EntCoreManager;
import com.yy.mobile.EventBus;
import com.yy.mobile.sdkwrapper.svc.event.ChannelStateEvent;
import com.yy.mobile.sdkwrapper.svc.event.SvcDataEvent;
import com.yy.mobile.sdkwrapper.svc.event.SvcSubscribeResEvent;
import com.yy.mobile.util.log.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class SvcWatcher {
    private static final String       TAG  = "SvcWatcher";
    public static        SvcWatcher   instance;
    /**
     * Static, so the once-only guard in init holds across all instances, not per instance.
     */
    private static       boolean      init = false;

    public static SvcWatcher getInstance() {
        if (instance == null) {
            instance = new SvcWatcher();
        }
        return instance;
    }

    public void init() {
        if (!init) {
            LogUtil.debug(TAG, "init");
            registerRxBus();
            // Set only after registering, and checked first, so a second init call adds no
            // duplicate subscribers that would deliver each event twice.
            init = true;
        }
    }

    public void registerRxBus() {
        LogUtil.debug(TAG, "registerRxBus  start register  jdoe");

        EventBus.getDefault().register(SvcDataEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SvcDataEvent>() {
                    @Override
                    public void accept(@NonNull SvcDataEvent event) throws Exception {
                        onSvcData(event);
                    }

                    public void onSvcData(@NonNull SvcDataEvent event) {
                        if (event == null) {
                            LogUtil.warn(TAG, "OnSvcData is null!");
                            return;
                        }

                        // A svcType that is a key in EntCoreManager's cores goes to
                        // ISvcDataClient.onSvcDataNotify, any other to
                        // IEntClient.onReceiveSvcData; with cores only for type 5, an event for
                        // type 7 goes to IEntClient.
                        if (EntCoreManager.getInstance().getCores().indexOfKey(event.svcType) >= 0) {
                            ISvcDataClient client = NotificationCenter.INSTANCE.getObserver(ISvcDataClient.class);
                            client.onSvcDataNotify(event.svcType, event.data);
                        } else {
                            IEntClient client = NotificationCenter.INSTANCE.getObserver(IEntClient.class);
                            client.onReceiveSvcData(event.svcType, event.data);
                        }
                    }
                });
        EventBus.getDefault().register(SvcSubscribeResEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SvcSubscribeResEvent>() {
                    @Override
                    public void accept(@NonNull SvcSubscribeResEvent event) throws Exception {
                        onSvcSubscribeRes(event);
                    }

                    public void onSvcSubscribeRes(@NonNull SvcSubscribeResEvent event) {
                        // Only logs the succeeded and failed type lists; nothing is retried or
                        // forwarded here.
                        LogUtil.debug(TAG, "SvcEvent.ETSvcSubscribeRes mSuccessTypes " + event.successTypes + " mFailSvcTypes " + event.failTypes);
                    }
                });
        EventBus.getDefault().register(ChannelStateEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelStateEvent>() {
                    @Override
                    public void accept(@NonNull ChannelStateEvent event) throws Exception {
                        onChannelState(event);
                    }

                    public void onChannelState(@NonNull ChannelStateEvent event) {
                        LogUtil.info(TAG, "onChannelState state:" + event.state);
                        // Every channel state, whatever its value, is forwarded to the
                        // ISvcDataClient observer.
                        ISvcDataClient client = NotificationCenter.INSTANCE.getObserver(ISvcDataClient.class);
                        client.onSvcChannelState(event.state);
                    }
                });
    }

}
