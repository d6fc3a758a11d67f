/*
 * Receives JSON responses and broadcasts from the server through onReceive, picks a handler by
 * comparing the uri against UriConstants, and has that handler parse the JSON into a response bean
 * with JsonParser. Each handler unpacks the bean's data, sometimes copying arrays into lists and
 * dropping null entries, and passes the result to an observer looked up in NotificationCenter,
 * mostly IRoomClient, with IIm1v1MsgClient and PayCenterBroadcast for token and payment results.
 * Construction registers the object with NotificationCenter, which is what lets the annotated
 * onReceive be called. Handlers keep no state between messages; the only shared field is the
 * lazily created instance.
 */
package com.yy.core.ent.peiwan.function;

import android.text.TextUtils;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.json.JsonParser;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.ent.peiwan.protocols.AuditionSeatBroadcast;
import com.yy.core.ent.peiwan.protocols.AuditionUserStateBroadcast;
import com.yy.core.ent.peiwan.protocols.BossWaitingListChangeBroadcast;
import com.yy.core.ent.peiwan.protocols.ConfirmOrderResp;
import com.yy.core.ent.peiwan.protocols.CreateOrderResp;
import com.yy.core.ent.peiwan.protocols.GetAuditionSeatsResp;
import com.yy.core.ent.peiwan.protocols.GetBs2TokenMsgResp;
import com.yy.core.ent.peiwan.protocols.GetClerkSeatsResp;
import com.yy.core.ent.peiwan.protocols.GetMicListUserInfoResp;
import com.yy.core.ent.peiwan.protocols.GetPeipeiInfoByUidResp;
import com.yy.core.ent.peiwan.protocols.GetRechargePayUrlResp;
import com.yy.core.ent.peiwan.protocols.MicListUserInfoBroadcast;
import com.yy.core.ent.peiwan.protocols.PayOrderResp;
import com.yy.core.ent.peiwan.protocols.QueryAcctBalanceResp;
import com.yy.core.ent.peiwan.protocols.QueryCategoryListResp;
import com.yy.core.ent.peiwan.protocols.QueryChannelResp;
import com.yy.core.ent.peiwan.protocols.QueryMainPageResp;
import com.yy.core.ent.peiwan.protocols.QueryOrderResp;
import com.yy.core.ent.peiwan.protocols.QueryPeipeiByKeywordResp;
import com.yy.core.ent.peiwan.protocols.QueryPeipeiCategoryByUidResp;
import com.yy.core.ent.peiwan.protocols.QueryPeipeiInfoByCategoryidResp;
import com.yy.core.ent.peiwan.protocols.QueryPeipeiTransactionsResp;
import com.yy.core.ent.peiwan.protocols.QueryWaitingBossResp;
import com.yy.core.ent.peiwan.protocols.SysNotificationBroadCast;
import com.yy.core.ent.peiwan.protocols.SysOrderNotificationBroadcast;
import com.yy.core.ent.peiwan.protocols.UriConstants;
import com.yy.core.ent.peiwan.protocols.UserDownMalResp;
import com.yy.core.ent.peiwan.protocols.UserHeartResp;
import com.yy.core.im.core.IIm1v1MsgClient;
import com.yy.core.pay.PayCenterBroadcast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements both the core API and the protocol client, so registering this object with
 * NotificationCenter makes it a receiver of IPwProtoClient events.
 */
public class PwApiCore implements IPwCore, IPwProtoClient {
	public static final String TAG = PwApiCore.class.getSimpleName();

	/**
	 * Shared instance, created on the first getInstance call.
	 */
	private static PwApiCore instance;

	/**
	 * The first call creates the instance and later calls return that same object.
	 */
	public static PwApiCore getInstance() {
		if (instance == null) {
			instance = new PwApiCore();
		}
		return instance;
	}

	/**
	 * Registration is what connects the annotated onReceive to NotificationCenter; every instance
	 * created, including through getInstance, registers itself.
	 */
	public PwApiCore() {
		NotificationCenter.INSTANCE.addObserver(this);
	}

	/**
	 * Raw service bytes are accepted but do nothing; all handling goes through the JSON path in
	 * onReceive.
	 */
	@Override
	public void onSvcData(byte[] data) {

	}

	/**
	 * The annotation makes NotificationCenter deliver IPwProtoClient events here on the UI thread,
	 * so every handler and observer call below runs on that thread.
	 */
	@CoreEvent(value = IPwProtoClient.class, threadMode = ThreadMode.UI)
	@Override
	public void onReceive(String json, long uri, final long seq, int code, String msg) {
		// Any exception thrown while parsing or inside an observer, such as a NullPointerException
		// when the JSON has no data object, is caught at the bottom and only logged, so a bad
		// message does not stop later ones.
		try {
			MLog.info(this, "onReceive json=%s,uri=%d,seq=%d,result=%d,reason=%s", json, uri, seq, code, msg);
			// The uri is tested against each constant in turn and the first match wins; branches
			// with empty bodies accept a uri without acting on it, and a uri that matches no
			// branch is dropped silently.
			if (uri == UriConstants.USER_HEARTBEAT_RESP) {
				OnHearbeatResp(json);
			} else if (uri == UriConstants.USER_ON_MAI_RESP) {

			} else if (uri == UriConstants.CONFIRM_ORDER_RESP) {
				// Only the parsed data reaches the observer; the result code is not checked first,
				// so a failed confirm is still parsed as if it had data.
				onConfirmOrder(json, seq,code,msg);
			} else if (uri == UriConstants.CREATE_ORDER_RESP) {
				// Unlike most handlers, the result code decides the path here: error message or
				// parsed order data.
				onCreateOrderRESP(json, code, msg);
			} else if (uri == UriConstants.GET_RANKING_RESP) {

			} else if (uri == UriConstants.GET_SHOW_RESOURCE_RESP) {

			} else if (uri == UriConstants.PAY_ORDER_RESP) {
				OnPayOrderResp(json);
			} else if (uri == UriConstants.QUERY_ACCT_BALANCE_RESP) {
				onQueryBalanceResp(json);
			} else if (uri == UriConstants.QUERY_AUDITION_STATE_RESP) {

			} else if (uri == UriConstants.QUERY_CHANNEL_RESP) {
				// seq goes with the channel list so the observer can pair the response with its
				// request.
				onQueryChannelResp(json, seq);
			} else if (uri == UriConstants.QUERY_ORDER_RESP) {
				onQueryOrderResp(json, seq);
			} else if (uri == UriConstants.USER_DOWN_MAI_RESP || uri == UriConstants.TIME_ADJUST_RESP || uri == UriConstants.SUBMIT_RECHARGE_RESP) {

			} else if (uri == UriConstants.SET_BOSS_RESP) {

			} else if (uri == UriConstants.RECHARGE_CALLBACK_RESP) {
				// The raw JSON goes to the pay center without being parsed here.
				onRechargeCallResp(json);
			} else if (uri == UriConstants.QUERY_WISHED_ORDER_STATUS_RESP || uri == UriConstants.QUERY_USER_STATUS_RESP || uri == UriConstants.USER_DOWN_MAI_RESP || uri == UriConstants.TIME_ADJUST_RESP) {

			} else if (uri == UriConstants.USER_DOWN_MAI_RESP) {
				onDownMai(json);
			} else if (uri == UriConstants.GET_AUDITION_SEATS_RESP) {
				onGetAuditionSeatsResp(json);
			} else if (uri == UriConstants.GET_CLERK_SEATS_RESP) {
				onGetClerkSeatsResp(json);
			} else if (uri == UriConstants.GET_RECHARGE_PAY_URL_RESP) {
				// The code and message are forwarded along with the parsed data, so the observer
				// sees both the result and any server reason.
				onGetRechargePayUriResp(code, msg, json);
			} else if (uri == UriConstants.CREATE_RECEPTION_ORDER_RESP) {
				onCreateReceptionOrder(code);
			} else if (uri == UriConstants.SYS_ORDER_NOTIFICATION_BROADCAST) {
				onSysOrderNotificationBroadcastResp(json);
			} else if (uri == UriConstants.SYS_NOTIFICATION_BROADCAST) {
				onSysNoticeBroadcastResp(json);
			} else if (uri == UriConstants.AUDITION_USER_STATUS_BROADCAST) {
				onAuditinoUserStatuBroadCastResp(json);
			} else if (uri == UriConstants.AUDITION_SEATS_BROADCAST) {
				onAuditonSeatsBroadcastResp(json);
			} else if (uri == UriConstants.GET_BS2_TOKENMSG_RESP) {
				// The normal token response and the big token response further down share this
				// handler, so observers get the same callback for both.
				onGetBs2TokenMsgResp(json);
			} else if (uri == UriConstants.QUERY_CATEGORY_LIST_RESP) {
				onQueryCategoryListResp(json);
			} else if (uri == UriConstants.QUERY_MAIN_PAGE_RESP) {
				onQueryMainPageResp(json);
			} else if (uri == UriConstants.QUERY_PEIPEI_INFO_BY_CATEGORYID_RESP) {
				onQueryPeipeiInfoByCategoryIdResp(json);
			} else if (uri == UriConstants.MIC_LIST_USER_INFO_BROADCAST) {

			} else if (uri == UriConstants.GET_MIC_LIST_USER_INFO_RESP) {
				onGetMicListUserInfoResp(json);
			}else if(uri == UriConstants.QUERY_PEIPEI_CATEGORY_BY_UID_RESP){
				onQueryPeipeiCategoryByUidResp(json);
			}else if(uri == UriConstants.QUERY_PEIPEI_BY_KEYWORD_RESP){
				onQueryPeipeiByKeyWordResp(json);
			}else if(uri == UriConstants.GET_PEIPEI_INFO_BY_UID_RESP){
				onGetPeipeiInfoByUidResp(json,seq);
			}else if(uri == UriConstants.SET_PEIPEI_CATEGORY_INFO_RESP){
				onSetPeipeiCategoryInfoResp(code);
			}else if(uri == UriConstants.QUERY_PEIPEI_TRANSACTIONS_RESP){
				onQueryPeipeiTransactionsResp(json, seq);
			}else if(uri == UriConstants.GET_SERVICE_VERSION_RESP){
				//nothing to do!
			}else if(uri == UriConstants.QUERY_WAITING_BOSS_LIST_RESP){
				onQueryWaitingBossListResp(json);
			}else if(uri == UriConstants.REMOVE_BOSS_FROM_WAITING_LIST_RESP){
				onRemoveBossFromWaitingListResp(code);
			}else if(uri == UriConstants.BOSS_WAITING_LIST_CHANGE_BROADCAST){
				onBossWaitingChangeBroadcast(json);
			}else if(uri == UriConstants.ADD_BOSS_TO_WAITING_LIST_RESP){
				onAddBossWaitingListResp(code);
			}else if(uri == UriConstants.GET_BIGBS2_TOKENMSG_RESP){
				onGetBs2TokenMsgResp(json);
			}
		}catch (Exception e) {
			MLog.error(TAG, " onReceive error ", e.toString());
		}
	}

	/**
	 * Only the result code is forwarded; no JSON is read for this response.
	 */
	private void onAddBossWaitingListResp(int code) {
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onAddBossWaitingListResp(code);
	}

	/**
	 * Rebuilds the whole waiting list from a change broadcast and reports it through
	 * onQueryWaitingBossListResp; the count passed is the size of the filtered list, e.g. three
	 * entries with one null gives 2, not a server total.
	 */
	private void onBossWaitingChangeBroadcast(String json) {
		// An empty or null JSON string leads to no callback at all.
		if(!TextUtils.isEmpty(json)){
			BossWaitingListChangeBroadcast beanInfo = JsonParser.fromJson(json, BossWaitingListChangeBroadcast.class);
			BossWaitingListChangeBroadcast.BossWaitingListChangeBroadcastData data = beanInfo.getData();
			QueryWaitingBossResp.BossItem[] bossArray = data.bosses;
			long sid = data.sid;
			long ssid = data.ssid;
			List<QueryWaitingBossResp.BossItem> list = new ArrayList<>();
			// Assumes the broadcast always carries a bosses array; null elements are skipped while
			// order is kept.
			for(int i=0; i <bossArray.length; i++){
				if(bossArray[i] != null){
					list.add(bossArray[i]);
				}
			}
			NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onQueryWaitingBossListResp(list.size(), list);
		}
		
	}

	private void onRemoveBossFromWaitingListResp(int code) {
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onRemoveBossFromWaitingList(code);
	}

	/**
	 * The server's total goes to the observer unchanged, so it can differ from the list size when
	 * null entries were dropped or when only one page was returned.
	 */
	private void onQueryWaitingBossListResp(String json) {
		if(!TextUtils.isEmpty(json)){
			QueryWaitingBossResp beanInfo = JsonParser.fromJson(json, QueryWaitingBossResp.class);
			QueryWaitingBossResp.QueryWaitingBossRespData data = beanInfo.getData();
			int total = data.total;
			QueryWaitingBossResp.BossItem[] bossArray = data.bosses;
			List<QueryWaitingBossResp.BossItem> list = new ArrayList<>();
			for(int i = 0; i< bossArray.length; i++){
				if(bossArray[i] != null){
					list.add(bossArray[i]);
				}
			}
			NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onQueryWaitingBossList(total, list);
		}
	}

	private void onCreateOrderRESP(String json, int code, String msg) {
		// A code of 1 is success; any other code forwards only the server message, and the JSON is
		// not parsed on that path.
		if(code != 1){
			NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onCreateOrderRespError(msg);
		}else{
			CreateOrderResp.CreateOrderRespData dataInfo = JsonParser.fromJson(json, CreateOrderResp.class).getData();
			NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onCreateOrderNotify(dataInfo);
		}
	}

	/**
	 * Paging fields go to the observer as they were received; a missing or empty orders array
	 * yields an empty list rather than null, so the observer can always iterate.
	 */
	private void onQueryPeipeiTransactionsResp(String json, long seq) {
		QueryPeipeiTransactionsResp resp = JsonParser.fromJson(json, QueryPeipeiTransactionsResp.class);
		QueryPeipeiTransactionsResp.QueryPeipeiTransactionsRespData data = resp.getData();
		int count = data.count;
		int more = data.more;
		int offset = data.offset;
		long uid = data.uid;
		QueryPeipeiTransactionsResp.TransactionItem[] infoArrary = data.orders;
		List<QueryPeipeiTransactionsResp.TransactionItem> results = new ArrayList<>();
		if(infoArrary != null && infoArrary.length > 0){
			results.addAll(Arrays.asList(infoArrary));
		}
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onQueryPeipeiTransactinResp(seq, more, count, offset, uid, results);
	}

	private void onSetPeipeiCategoryInfoResp(int code) {
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onSetPeipeiCategoryInfo(code);
	}

	private void onGetPeipeiInfoByUidResp(String json,long seq) {
		GetPeipeiInfoByUidResp resp = JsonParser.fromJson(json, GetPeipeiInfoByUidResp.class);
		// The raw JSON is logged at debug level before the parsed data is forwarded along with
		// seq.
		MLog.debug(TAG,"GetPeipeiInfoByUidResp="+json);
		GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData data = resp.getData();

		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onGetPeipeiInfoByUid(seq, data);

	}

	private void onQueryPeipeiByKeyWordResp(String json) {
		QueryPeipeiByKeywordResp.QueryPeipeiByKeywordRespData dataInfo = JsonParser.fromJson(json, QueryPeipeiByKeywordResp.class).getData();
		int count = dataInfo.count;
		int more = dataInfo.more;
		int offset = dataInfo.offset;
		QueryPeipeiByKeywordResp.PeipeiItem[] datas = dataInfo.peipeiList;
		
		// The result array is passed through as is, so the observer may get null when the server
		// sends no list.
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onQueryPeipeiByKeyWord(more, count, offset, datas);
	}

	private void onQueryPeipeiCategoryByUidResp(String json) {
		//get the return data
		QueryPeipeiCategoryByUidResp resp = JsonParser.fromJson(json, QueryPeipeiCategoryByUidResp.class);
		// Assumes a data object is present; the category array itself may be null and is passed on
		// unchanged.
		QueryPeipeiCategoryByUidResp.PeipeiCateInfo[] peipeiCateInfos = resp.getData().peipeiCateInfos;
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onQueryPeipeiCategoryByUid(peipeiCateInfos);
	}

	private void onGetMicListUserInfoResp(String json) {
		//get the return data
		GetMicListUserInfoResp resp = JsonParser.fromJson(json, GetMicListUserInfoResp.class);
		GetMicListUserInfoResp.GetMicListUserInfoRespData data = resp.getData();
		GetMicListUserInfoResp.User[] users = data.users;
		int total = data.total;

		// The query response is reported through the same broadcast callback as the broadcast
		// handler below, so the observer treats a queried list and a pushed list alike.
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onMicListUserInfoBroadcast(total, users);
	}

	private void onMicListUserInfoBroadcastResp(String json) {
		//get the return data
		MicListUserInfoBroadcast beanInfo = JsonParser.fromJson(json, MicListUserInfoBroadcast.class);
		MicListUserInfoBroadcast.MicListUserInfoBroadcastResp data = beanInfo.getData();
		int total = data.total;
		GetMicListUserInfoResp.User[] users = data.users;
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onMicListUserInfoBroadcast(total, users);
	}

	private void onQueryPeipeiInfoByCategoryIdResp(String json) {
		// get the return data
		QueryPeipeiInfoByCategoryidResp resp = JsonParser.fromJson(json, QueryPeipeiInfoByCategoryidResp.class);
		QueryPeipeiInfoByCategoryidResp.QueryPeipeiInfoByCategoryidRespData data = resp.getData();
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onQueryPeipeiInfoByCategoryId(data);
	}

	/**
	 * Copies the channel, category and banner arrays into three lists; a null array becomes an
	 * empty list, but entries are copied unfiltered, so null elements inside an array remain.
	 */
	private void onQueryMainPageResp(String json) {
		// get the return data
		QueryMainPageResp resp = JsonParser.fromJson(json, QueryMainPageResp.class);
		QueryMainPageResp.QueryMainPageRespData respData = resp.getData();
		
		QueryMainPageResp.ChannelItem[] channelArray = respData.channelList;
		QueryMainPageResp.CategoryItem[] categoryArray = respData.categorys;
		QueryMainPageResp.BannerItem[] bannerArray = respData.bannerList;
		
		List<QueryMainPageResp.ChannelItem> channelList = new ArrayList<>();
		List<QueryMainPageResp.CategoryItem> categoryList = new ArrayList<>();
		List<QueryMainPageResp.BannerItem> bannerList = new ArrayList<>();
		
		if(channelArray != null){
			for(int i = 0 ; i< channelArray.length; i++){
				channelList.add(channelArray[i]);
			}
		}
		
		if(categoryArray != null){
			for(int i = 0; i<categoryArray.length; i++){
				categoryList.add(categoryArray[i]);
			}
		}
		
		if(bannerArray != null){
			for(int i = 0; i<bannerArray.length; i++){
				bannerList.add(bannerArray[i]);
			}
		}
		
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onQueryMainPage(channelList, categoryList, bannerList);
	}

	/**
	 * Splits the groups by position: group 0 supplies the hot categories and every later group is
	 * kept whole as a normal group, e.g. groups [A, B, C] give hot = A's non-null categories and
	 * normal = [B, C].
	 */
	private void onQueryCategoryListResp(String json) {
		// get the return data
		QueryCategoryListResp resp = JsonParser.fromJson(json, QueryCategoryListResp.class);
		QueryCategoryListResp.QueryCateGoryListRespData respData = resp.getData();
		
		List<QueryCategoryListResp.CategoryItem> hotCategoryListDatas = new ArrayList<>(); // hot category list
		List<QueryCategoryListResp.QueryCateGoryListRespDataItem> normalCategoryListDatas = new ArrayList<>(); // normal category list
		
		if(respData.groups != null && respData.groups.length > 0){
			for(int i = 0 ; i < respData.groups.length; i++){
				QueryCategoryListResp.QueryCateGoryListRespDataItem item = respData.groups[i];
				// A null group is skipped but still takes up its index, so a null at index 0
				// leaves the hot list empty instead of promoting the group at index 1.
				if(item!=null){
					if(i == 0){ //the first item is the hot category list
						if(item.categorys != null && item.categorys.length>0){
							for(QueryCategoryListResp.CategoryItem hotItem : item.categorys){
								if(hotItem != null){
									hotCategoryListDatas.add(hotItem);
								}
							}
						}
					}else{
						normalCategoryListDatas.add(item);
					}
				}
			}
			// The raw JSON is saved only when at least one group arrived, so an empty response
			// keeps whatever tab titles were stored before.
			CommonPref.setTabTitles(json);
		}
		
		// The observer is called even when both lists are empty.
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onQueryCategoryList(hotCategoryListDatas,normalCategoryListDatas);
	}

	/**
	 * The same token data goes first to the room observer and then to the IM observer, and both
	 * callbacks receive the same object.
	 */
	private void onGetBs2TokenMsgResp(String json) {
		MLog.info(TAG, "onGetBs2TokenMsgResp");
		GetBs2TokenMsgResp beanInfo = JsonParser.fromJson(json, GetBs2TokenMsgResp.class);
		GetBs2TokenMsgResp.GetBs2TokenMsgRespData respData = beanInfo.getData();
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onGetBs2TokenMsg(respData);
		MLog.info(TAG, "onGetBs2TokenMsg1 data file_name :"+ respData.file_name);
		NotificationCenter.INSTANCE.getObserver(IIm1v1MsgClient.class).onGetBs2TokenMsg(respData);
		
	}

	/**
	 * Like the other broadcast handlers below, this one forwards the bean's data object without
	 * further checks.
	 */
	private void onAuditonSeatsBroadcastResp(String json) {
		AuditionSeatBroadcast beanInfo = JsonParser.fromJson(json, AuditionSeatBroadcast.class);
		AuditionSeatBroadcast.AuditionSeatBroadcastData respData = beanInfo.getData();
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onAuditionSeatsBroadcast(respData);
		
	}

	private void onAuditinoUserStatuBroadCastResp(String json) {
		AuditionUserStateBroadcast beanInfo = JsonParser.fromJson(json, AuditionUserStateBroadcast.class);
		AuditionUserStateBroadcast.AuditionUserStateBroadcastData respData = beanInfo.getData();
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onAuditinoUserStatuBroadCast(respData);
	}

	private void onSysNoticeBroadcastResp(String json) {
		SysNotificationBroadCast beanInfo = JsonParser.fromJson(json, SysNotificationBroadCast.class);
		SysNotificationBroadCast.SysNotificationBroadCastData respData = beanInfo.getData();
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onSysNotificationBroadCast(respData);
	}

	private void onSysOrderNotificationBroadcastResp(String json) {
		SysOrderNotificationBroadcast beanInfo = JsonParser.fromJson(json, SysOrderNotificationBroadcast.class);
		SysOrderNotificationBroadcast.SysOrderNotificationBroadcastData respData = beanInfo.getData();
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onSysOrderNotificationBroadcast(respData);
	}

	private void onCreateReceptionOrder(int code) {
		// Only the result code of the reception order is forwarded.
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).createRectionOrder(code);
	}

	private void onConfirmOrder(String json, long seq, int code, String msg) {
		ConfirmOrderResp resp = JsonParser.fromJson(json, ConfirmOrderResp.class);
		ConfirmOrderResp.ConfirmOrderRespData respData = resp.getData();
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onConfirmOrder(respData);
		
	}

	/**
	 * Logs the raw notification, then forwards it to the pay center observer, which does the
	 * parsing.
	 */
	private void onRechargeCallResp(String json) {
		MLog.debug("PayCenterTag", "Pay Success by PayCenter Notify! json info=" + json);
		((PayCenterBroadcast) (NotificationCenter.INSTANCE.getObserver(PayCenterBroadcast.class))).onPayResultByServer(json);
	}

	private void onGetRechargePayUriResp(int code, String msg, String json) {

		GetRechargePayUrlResp beanInfo = JsonParser.fromJson(json, GetRechargePayUrlResp.class);
		GetRechargePayUrlResp.GetRechargePayUrlRespData respData = beanInfo.getData();
		((IRoomClient) (NotificationCenter.INSTANCE.getObserver(IRoomClient.class))).onGetRechargePayUri(code, msg, respData);
		
	}

	private void onGetClerkSeatsResp(String json) {
		GetClerkSeatsResp beanInfo = JsonParser.fromJson(json, GetClerkSeatsResp.class);
		GetClerkSeatsResp.GetClerkSeatRespData respData = beanInfo.getData();
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onGetClerkSeats(respData);
	}

	/**
	 * Copies each seat item into a list in server order; the peipeis array must be present or the
	 * loop throws and onReceive logs the error.
	 */
	private void onGetAuditionSeatsResp(String json) {
		GetAuditionSeatsResp beanInfo = JsonParser.fromJson(json, GetAuditionSeatsResp.class);
		GetAuditionSeatsResp.GetAuditionSeatsRespData respData = beanInfo.getData();
		List<GetAuditionSeatsResp.GetAuditionSeatsRespItem> listAuditionSeats = new ArrayList<GetAuditionSeatsResp.GetAuditionSeatsRespItem>();
		GetAuditionSeatsResp.GetAuditionSeatsRespItem[] staff;
		staff = respData.peipeis;
		for(int i = 0; i< staff.length; i++){
			GetAuditionSeatsResp.GetAuditionSeatsRespItem item =staff[i];
			String avatar = item.avatar;
			String nickname = item.nickname;
			long uid = item.uid;
			listAuditionSeats.add(item);
		}
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onGetAuditionSeats(listAuditionSeats);
	}

	private void onQueryBalanceResp(String json) {
		QueryAcctBalanceResp beanInfo = JsonParser.fromJson(json, QueryAcctBalanceResp.class);
		QueryAcctBalanceResp.QueryAcctBalanceRespData beanData = beanInfo.getData();
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onGetBalance(beanData);
	}
	
	private void onDownMai(String json) {
		UserDownMalResp bean = JsonParser.fromJson(json, UserDownMalResp.class);
		UserDownMalResp.UserDownMalRspData beanData = bean.getData();
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onDownMai(beanData);
	}

	/**
	 * Forwards seq, uid, the has_more flag and the orders in server order; a missing orders array
	 * throws in the loop and is handled by the catch in onReceive.
	 */
	private void onQueryOrderResp(String json, long seq) {
		QueryOrderResp beanInfo = JsonParser.fromJson(json, QueryOrderResp.class);
		QueryOrderResp.QueryOrderRespData beanData = beanInfo.getData();
		long uid = beanData.uid;
		int has_more = beanData.has_more;
		List<QueryOrderResp.QueryOrderItem> list = new ArrayList<>();
		QueryOrderResp.QueryOrderItem[] orders = beanData.orders;
		for (int i = 0; i < orders.length; i++) {
			QueryOrderResp.QueryOrderItem order = orders[i];
			list.add(order);
		}
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onGetOrderList(seq, uid, has_more, list);
	}

	/**
	 * Like the order query, seq is passed back so the observer can pair the response with its
	 * request, and a missing channels array ends in the catch in onReceive.
	 */
	private void onQueryChannelResp(String json, long seq) {
		QueryChannelResp beanInfo = JsonParser.fromJson(json, QueryChannelResp.class);
		QueryChannelResp.QueryChannelRespData beanData = beanInfo.getData();
		int has_more = beanData.has_more;
		QueryChannelResp.ChannelData[] channel = beanData.channels;
		List<QueryChannelResp.ChannelData> list = new ArrayList<>();
		for (int i = 0;i< channel.length; i++) {
			QueryChannelResp.ChannelData data = channel[i];
			list.add(data);
		}
		NotificationCenter.INSTANCE.getObserver(IRoomClient.class).onGetChannelInfo(seq, list, has_more);
	}

	/**
	 * The heartbeat response is only logged with its cost value; no observer is notified.
	 */
	private void OnHearbeatResp(String json) {
		UserHeartResp heart = JsonParser.fromJson(json, UserHeartResp.class);
		long cost = heart.getData().cost;
		MLog.info(TAG, "OnHearbeatResp.cost =" + cost);
	}

	/**
	 * The result comes from the parsed bean itself and not from the code argument of onReceive,
	 * and it is passed to the observer together with the data.
	 */
	private void OnPayOrderResp(String json) {
		PayOrderResp beanInfo = JsonParser.fromJson(json, PayOrderResp.class);
		int iResultCode = beanInfo.result;
		PayOrderResp.PayOrderRespData beanData = beanInfo.getData();
		((IRoomClient) (NotificationCenter.INSTANCE.getObserver(IRoomClient.class))).onPayResult(beanData,iResultCode);
	}
}
