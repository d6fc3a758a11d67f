/*
 * Turns channel-SDK results and ent-protocol messages into notifications for IChannelOutClient and
 * IFavorChannelClient listeners. Request methods either answer from local state or pass the
 * request to the SDK. Results that arrive as EventBus events are handled by the subscriptions set
 * up in the constructor, on the main thread. The current user's own channel list is cached in
 * myChannelList, so repeated list requests for that user skip the SDK. The list is filled by
 * type-2 list events and cleared on logout or a change of account. Favorites go through
 * FavorChannelCache, and living status goes through ChannelStatusProtocol via sendEntRequest and
 * onReceive.
 */
package com.garvato.core.channel.channelout;

import android.util.SparseArray;

import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.model.ServiceResult;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.cache.CacheCallback;
import com.yy.mobile.sdkwrapper.yylive.SdkWrapper;
import com.yy.mobile.sdkwrapper.yylive.event.channel.DelChannelFavorEvent;
import com.yy.mobile.sdkwrapper.yylive.event.channel.AddChannelFavorEvent;
import com.yy.mobile.sdkwrapper.yylive.event.channel.ChannelInfoResultEvent;
import com.yy.mobile.sdkwrapper.yylive.event.channel.MyChannelListEvent;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.channel.model.ChannelKey;
import com.garvato.core.channel.favor.FavorChannelCache;
import com.garvato.core.channel.favor.IFavorChannelClient;
import com.garvato.core.ent.IEntClient;
import com.yy.core.yyp.base.IEntProtocol;
import com.garvato.core.profile.MyChannelInfo;
import com.garvato.core.utils.IHandlerCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChannelOutCoreImpl extends AbstractBaseCore implements IChannelOutCore {
    private static final String TAG = "ChannelOutCoreImpl";


	/**
	 * Cache of the logged-in user's own channels, written only by type-2 MyChannelListEvents on
	 * the main thread and cleared by onLogout or an account change. An empty list means nothing is
	 * cached, so the request methods fall through to the SDK.
	 */
	private List<MyChannelInfo> myChannelList = new ArrayList<>();

	public ChannelOutCoreImpl() {
		// The request and response classes are paired in ProtosMapper before the SDK is
		// initialized and its event handler set up, and both happen before any subscription is
		// attached.
		ChannelStatusProtocol.registerProtocols();

		SdkWrapper.Instance.getChannelSdk().initialize();
		SdkWrapper.Instance.getChannelSdk().initEventHandler();

		registerRxBusEvents();
		// Registers this object with ICoreManagerBase so its @CoreEvent methods for auth and ent
		// events are delivered.
		ICoreManagerBase.addClient(this);
	}

	/**
	 * Subscribes four EventBus streams, each observed on the Android main thread. An exception
	 * thrown by a handler goes to Functions.ERROR_CONSUMER and, under RxJava's lambda-observer
	 * rules, ends that subscription.
	 */
	private void registerRxBusEvents() {
		EventBus.getDefault().toObservable(AddChannelFavorEvent.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<AddChannelFavorEvent>() {
					@Override
					public void accept(@NonNull AddChannelFavorEvent o) throws Exception {
						handleAddChannelFavorEvent(o);
					}

					public void handleAddChannelFavorEvent(@NonNull AddChannelFavorEvent event) throws Exception {
						// The favor change is recorded for the currently linked channel, not for
						// the ids in the event; those ids are only forwarded to clients with
						// result code 0.
						updateFavorState(true);
						notifyClients(IFavorChannelClient.class, "onAddChannelFavor", 0, event.getTopSid(), event.getSubSid());
					}
				}, Functions.ERROR_CONSUMER);

		EventBus.getDefault().toObservable(DelChannelFavorEvent.class)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<DelChannelFavorEvent>() {
					@Override
					public void accept(@NonNull DelChannelFavorEvent o) throws Exception {
						handleDelChannelFavorEvent(o);
					}

					public void handleDelChannelFavorEvent(@NonNull DelChannelFavorEvent event) throws Exception {
						// Mirrors the add case with collected set to false.
						updateFavorState(false);
						notifyClients(IFavorChannelClient.class, "onDelChannelFavor", 0, event.getTopSid(), event.getSubSid());
					}
				}, Functions.ERROR_CONSUMER);


		EventBus.getDefault().toObservable(MyChannelListEvent.class)
				.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MyChannelListEvent>() {
					@Override
					public void accept(@NonNull MyChannelListEvent o) throws Exception {
						handleMyChannelListEvent(o);
					}

					public void handleMyChannelListEvent(@NonNull MyChannelListEvent event) throws Exception {
						// Type 0 carries the favorite list: it goes through
						// FavorChannelCache.fetchFavorList, and handleFavorChannelList runs from
						// its callback. Types other than 0, 2 and 3 are ignored.
						if (event.getType() == 0 ) {
							FavorChannelCache.getInstance().fetchFavorList(event.getChannelList(), new FavorChannelCache.UpdateCallback() {
								@Override
								public void onFavorListUpdated(List<MyChannelInfo> favorList) {
									handleFavorChannelList(favorList);
								}
							});
							return;
						}
						if (event.getType() == 2) {
							// Type 2 replaces the cache with the user's own channels; clearing
							// before addAll keeps entries from an earlier reply out of it.
							myChannelList.clear();
							myChannelList.addAll(event.getChannelList());
							notifyClients(IChannelOutClient.class, "onQueryMyChannel", 0, event.getUid(), event.getChannelList(), true);
							return;
						}
						if (event.getType() == 3) {
							// Type 3 is forwarded without touching myChannelList, so lists fetched
							// for other users are never cached.
							notifyClients(IChannelOutClient.class, "onQueryChannelListById", 0, event.getUid(), event.getChannelList());
							return;
						}
					}
				}, Functions.ERROR_CONSUMER);


		EventBus.getDefault().toObservable(ChannelInfoResultEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelInfoResultEvent>() {
					@Override
					public void accept(@NonNull ChannelInfoResultEvent o) throws Exception {
						handleChannelInfoEvent(o);
					}

					public void handleChannelInfoEvent(@NonNull ChannelInfoResultEvent event) throws Exception {

                        // Parsing runs on AsyncTaskExecutor with zero delay, off the main thread,
                        // and the result is handed back through
                        // IHandlerCore.notifyClientsInMainThread.
                        AsyncTaskExecutor.getInstance().execute(new Runnable() {
                            public void run() {
                                try {
                                    List<MyChannelInfo> infoList = new ArrayList<>();
                                    // The result map is keyed by top sid; each value carries a
                                    // code and a map from sub sid to a SparseArray of raw byte
                                    // fields. Groups whose code is not 200 are skipped, so their
                                    // channels are simply absent from infoList rather than
                                    // reported as failures.
                                    for (Map.Entry<Long, ServiceResult<Map<Long, SparseArray<byte[]>>>> groupEntry : event.getResultMap().entrySet()) {
                                        long groupTopSid = groupEntry.getKey();
                                        if (groupEntry.getValue().getCode() == 200) {
                                            for (Map.Entry<Long, SparseArray<byte[]>> sidEntry : groupEntry.getValue().getDataMap().entrySet()) {
                                                MyChannelInfo info = new MyChannelInfo();
                                                long sid = sidEntry.getKey();
                                                SparseArray<byte[]> sparseArray = sidEntry.getValue();
                                                // Only keys 8196, 256 and 292 are read, into
                                                // template id, channel name and logo. indexOfKey
                                                // returns a negative index for a missing key, which
                                                // leaves that field unset. new String decodes the
                                                // bytes with the platform default charset.
                                                int index_binaryTemplateid = sparseArray.indexOfKey(8196);
                                                int index_strChannelName = sparseArray.indexOfKey(256);
                                                int index_strChannelLogo = sparseArray.indexOfKey(292);
                                                if (index_binaryTemplateid >= 0) {
                                                    info.setTemplateid(new String(sparseArray.valueAt(index_binaryTemplateid)));
                                                }
                                                info.setSubSid(sid);
                                                info.setTopSid(groupTopSid);
                                                if (index_strChannelName >= 0) {
                                                    info.setChannelName(new String(sparseArray.valueAt(index_strChannelName)));
                                                }
                                                if (index_strChannelLogo >= 0) {
                                                    info.setChannelLogo(new String(sparseArray.valueAt(index_strChannelLogo)));
                                                }
                                                // For example, group 100 with code 200 and sub sids
                                                // 101 and 102 yields two entries, both with topSid
                                                // 100.
                                                infoList.add(info);
                                            }
                                        }
                                    }
                                    if (!Logger2.isDebug()) {
                                        Logger2.debug(TAG, "onMultiReqChannelInfoRes infoList: " + infoList, new Object[0]);
                                    }
                                    ICoreManagerBase.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelOutClient.class, "onReqChannelInfoListById", infoList);
                                } catch (Throwable th) {
                                    Logger2.error(TAG, th);
                                }
                            }
                        }, 0);
                    }
                }, Functions.ERROR_CONSUMER);

	}

	@CoreEvent(value = IAuthClient.class)
	public void onLogout() {
		myChannelList.clear();
	}

	@CoreEvent(value = IAuthClient.class)
	public void onLoginAccountChanged(long prevUid, long newUid) {
		// Equal ids mean the same account, so the cache is kept.
		if (prevUid != newUid) {
			myChannelList.clear();
		}
	}

	@Override
	public void queryChannelLivingStatus(final List<ChannelKey> channelIdList) {
		ChannelStatusProtocol.ChannelStatusReq req = new ChannelStatusProtocol.ChannelStatusReq();
		req.channelIdList = channelIdList;
		Logger2.info(TAG, "queryChannelLivingStatus channelIdList: " + channelIdList.size(), new Object[0]);
		sendEntRequest(req);
	}

	@CoreEvent(value = IEntClient.class)
	public void onReceive(IEntProtocol entProtocol) {
		// Every ent message reaches this method; only messages with the status service type and
		// the response min type are handled.
		if (entProtocol.getMaxType().equals(ChannelStatusProtocol.MsgMaxType.serviceType)
				&& entProtocol.getMinType().equals(ChannelStatusProtocol.ChannelStatusRsp.msgType)) {
			Map<String, Boolean> result = new HashMap<>();
			ChannelStatusProtocol.ChannelStatusRsp rsp = (ChannelStatusProtocol.ChannelStatusRsp) entProtocol;
			// Each status entry maps its topcid to whether an isliving key is present; the value
			// of isliving is never read, and a repeated topcid keeps its last entry. Example:
			// [{topcid:"7", isliving:"1"}, {topcid:"9"}] gives {"7":true, "9":false}.
			for (Map<String, String> body : rsp.statusList) {
				result.put(body.get("topcid"), body.containsKey("isliving"));
			}
			notifyClients(IChannelOutClient.class, "onQueryChannelLivingStatusRsp", rsp.resultCode.intValue(), result);
		}
	}

	private void updateFavorState(boolean collected) {
		// Records the new favor state in FavorChannelCache for whichever channel is linked at the
		// moment the event is handled.
		FavorChannelCache.getInstance().setChannelFavor(collected, ICoreManagerBase.getChannelLinkCore().getChannelInfo());
	}

	private void handleFavorChannelList(List<MyChannelInfo> favorList) {
		// Clients receive the whole list, even a null one, before the linked-channel check.
		// onIsChannelFavor is sent only when a channel is linked (topSid not 0) and the list is
		// non-null.
		notifyClients(IFavorChannelClient.class, "onQueryChannelFavor", 0, favorList, true);
		if (ICoreManagerBase.getChannelLinkCore().getChannelInfo().topSid == 0 || favorList == null) {
			return;
		}
		boolean collect = false;
		// Stops at the first entry whose top sid equals the linked channel's; only top sids are
		// compared. Example: linked topSid 55 with favorites whose top sids are 12 and 55 gives
		// true.
		Iterator<MyChannelInfo> it = favorList.iterator();
		while (true) {
			if (it.hasNext()) {
				MyChannelInfo info = it.next();
				if (ICoreManagerBase.getChannelLinkCore().getChannelInfo().topSid == info.getTopSid()) {
					collect = true;
					break;
				}
			} else {
				break;
			}
		}
		notifyClients(IFavorChannelClient.class, "onIsChannelFavor", collect);
	}

	@Override
    public void reqChannelInfoList2(List<ChannelKey> channelIdSet) {
		// Goes straight to the SDK; no cache is consulted.
		SdkWrapper.Instance.getChannelSdk().reqChannelInfoList(channelIdSet);
		Logger2.info(TAG, "reqChannelInfoList channelIdSet.size=" + channelIdSet.size(), new Object[0]);
    }

    @Override
    public void reqChannelListById2(long uid) {
        // The cache answers only when uid is the logged-in user and the cache is non-empty;
        // otherwise the SDK is asked and nothing is notified here. Example: with three cached
        // channels for user 42, reqChannelListById2(42) notifies at once, while
        // reqChannelListById2(7) goes to the SDK.
        if (uid != LoginUtil.getCurrentUserId()
                || myChannelList.size() <= 0) {
            Logger2.info(TAG, "reqChannelListById uid = " + uid, new Object[0]);
            SdkWrapper.Instance.getChannelSdk().reqChannelListById(uid);
            return;
        }
        Logger2.info(TAG, "reqChannelListById onQueryMyChannel uid = " + uid, new Object[0]);
        notifyClients(IChannelOutClient.class, "onQueryMyChannel", 0, uid, myChannelList, true);
    }

    @Override
    public void reqMyChannelList2() {
        // Same cache rule, keyed on being logged in rather than on a uid; the cached list is
        // reported under LoginUtil.getCurrentUserId().
        if (!LoginUtil.isLoggedIn()
                || myChannelList.size() <= 0) {
            Logger2.info(TAG, "reqMyChannelList CMD_YSNC_GUILD_FLAG", new Object[0]);
            SdkWrapper.Instance.getChannelSdk().reqMyChannelList();
            return;
        }
        Logger2.info(TAG, "reqMyChannelList onQueryMyChannel CMD_YSNC_GUILD_FLAG", new Object[0]);
        notifyClients(IChannelOutClient.class, "onQueryMyChannel", 0, LoginUtil.getCurrentUserId(), myChannelList, true);
    }

    @Override
	public void requestFavorChannelList(boolean isRefresh) {
		Logger2.info(TAG, "requestFavorChannelList isRefresh : " + isRefresh, new Object[0]);
		// A refresh skips the cache and asks the SDK. Otherwise the cached JSON is parsed: a null
		// or empty list falls back to the SDK, and a parse error is only logged, so no favor
		// notification follows.
		if (isRefresh) {
			requestFavorChannelListFromSdk();
		} else {
			FavorChannelCache.getInstance().queryFavorList(new CacheCallback() {
				@Override
				public void onResult(String json) {
					try {
						List<MyChannelInfo> list = FavorChannelCache.getInstance().parseFavorList(json);
						if (list == null || list.isEmpty()) {
							ChannelOutCoreImpl.this.requestFavorChannelListFromSdk();
						} else {
							ChannelOutCoreImpl.this.handleFavorChannelList(list);
						}
					} catch (Throwable th) {
						Logger2.warn(ChannelOutCoreImpl.TAG, "requestFavorChannelList " + th, new Object[0]);
					}
				}
			});
		}
    }

    private void requestFavorChannelListFromSdk() {
		Logger2.info(TAG, "requestFavorChannelListFromSDK CMD_SYNC_SLIT_FLAG", new Object[0]);
		SdkWrapper.Instance.getChannelSdk().requestCollectionChannelList();
    }

	@Override
	public void collectCurrentChannel(boolean toCollect) {
		// Collects or un-collects by the linked channel's top sid only.
		SdkWrapper.Instance.getChannelSdk().collectChannel(ICoreManagerBase.getChannelLinkCore().getChannelInfo().topSid, toCollect);
    }

    @Override
    public void isFavorChannel() {
		Logger2.info(TAG, "isFavorChannel", new Object[0]);
        // Takes the cached path, so the answer comes as onIsChannelFavor from
        // handleFavorChannelList. When the cache is empty the SDK is asked instead, and nothing is
        // reported directly.
        requestFavorChannelList(false);
	}
}
