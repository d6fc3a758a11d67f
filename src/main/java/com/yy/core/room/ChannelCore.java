/*
 * Fetches a discover list over HTTP with the type as a query parameter, off the main thread. A
 * successful list's channels go to the IDiscoverNotify observer on the main thread, and failures
 * are only logged.
 */
package com.yy.core.room;

import com.yy.common.http.HttpApiFactory;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.core.common.CommonParam;
import com.yy.core.consts.UrlConstants;
import com.yy.core.discover.IDiscoverNotify;
import com.yy.core.discover.api.DiscoverApi;
import com.yy.core.discover.bean.DiscoverBeanRes;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The channel lists of the discover screens: requestChannelList fetches the list of a type (2: the
 * channels the user collected) and hands its channels to IDiscoverNotify.notifyCollectChannels.
 */
public class ChannelCore {

    private static final String TAG = "ChannelCore";
    private static ChannelCore instance;

    public static synchronized ChannelCore getInstance() {
        if (instance == null) {
            instance = new ChannelCore();
        }
        return instance;
    }

    public void requestChannelList(int type) {
        // CommonParam builds the query string appended to DISCOVER_LIST_URL; for example, type 2
        // adds a type parameter with value 2.
        CommonParam param = new CommonParam();
        param.putInt("type", type);
        // The call runs on the io scheduler, and both consumers run on the main thread, so
        // observers may touch views.
        HttpApiFactory.getInstance().create(DiscoverApi.class)
                .getDiscover(UrlConstants.DISCOVER_LIST_URL + param.toQueryString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DiscoverBeanRes>() {
                    @Override
                    public void accept(DiscoverBeanRes res) {
                        // Every layer is checked before use, so a null or unsuccessful answer
                        // reaches no observer.
                        if (res != null && res.data != null && res.data.isSuccess()) {
                            NotificationCenter.INSTANCE.getObserver(IDiscoverNotify.class)
                                    .notifyCollectChannels(res.data.channelList);
                        } else {
                            // Observers are not told about a missing list, so a screen waiting for
                            // one gets nothing.
                            MLog.warn(TAG, "no channel list: " + res);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // Any error from the request ends here with a log line, and no observer is
                        // notified.
                        MLog.error(TAG, "requestChannelList " + type, e);
                    }
                });
    }
}
