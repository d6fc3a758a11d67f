/*
 * Builds one typed request per service operation, fills its params data and sometimes a seq,
 * serializes it with JsonParser, and hands the JSON to the PwSvcCore singleton for sending. None
 * of these methods waits for or returns a reply. Replies come back asynchronously through
 * PwSvcCore.onSvcData, which reports each reply's uri and seq. The recharge call is the one
 * exception: it goes to SOrderCore instead.
 */
package com.yy.core.ent.peiwan.function;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.common.util.json.JsonParser;
import com.yy.core.auth.AuthCore;
import com.yy.core.ent.peiwan.protocols.AddBossToWaitingListReq;
import com.yy.core.ent.peiwan.protocols.BossWaitingHeartBeatReq;
import com.yy.core.ent.peiwan.protocols.ConfirmOrderReq;
import com.yy.core.ent.peiwan.protocols.CreateOrderReq;
import com.yy.core.ent.peiwan.protocols.CreateReceptionOrderReq;
import com.yy.core.ent.peiwan.protocols.GetAuditionSeatsReq;
import com.yy.core.ent.peiwan.protocols.GetBigBs2TokenMsgReq;
import com.yy.core.ent.peiwan.protocols.GetBs2TokenMsgReq;
import com.yy.core.ent.peiwan.protocols.GetClerkSeatsReq;
import com.yy.core.ent.peiwan.protocols.GetMicListUserInfoReq;
import com.yy.core.ent.peiwan.protocols.GetPeipeiInfoByUidReq;
import com.yy.core.ent.peiwan.protocols.GetServiceVersionReq;
import com.yy.core.ent.peiwan.protocols.PayOrderReq;
import com.yy.core.ent.peiwan.protocols.QueryAcctalanceReq;
import com.yy.core.ent.peiwan.protocols.QueryCategoryListReq;
import com.yy.core.ent.peiwan.protocols.QueryChannelReq;
import com.yy.core.ent.peiwan.protocols.QueryMainPageReq;
import com.yy.core.ent.peiwan.protocols.QueryOrderReq;
import com.yy.core.ent.peiwan.protocols.QueryPeiPeiInfoByCategoryidReq;
import com.yy.core.ent.peiwan.protocols.QueryPeipeiByKeywordReq;
import com.yy.core.ent.peiwan.protocols.QueryPeipeiCategoryByUidReq;
import com.yy.core.ent.peiwan.protocols.QueryPeipeiTransactionsReq;
import com.yy.core.ent.peiwan.protocols.QueryUserInfoReq;
import com.yy.core.ent.peiwan.protocols.QueryWaitingBossReq;
import com.yy.core.ent.peiwan.protocols.RemoveBossFromWaitingReq;
import com.yy.core.ent.peiwan.protocols.SetPeipeiCategoryInfoReq;
import com.yy.core.ent.peiwan.protocols.SyncOnmicaUserReq;
import com.yy.core.ent.peiwan.protocols.UserDownMalReq;
import com.yy.core.ent.peiwan.protocols.UserEnterChannelReq;
import com.yy.core.ent.peiwan.protocols.UserExitChannelReq;
import com.yy.core.ent.peiwan.protocols.UserHeartReq;
import com.yy.core.ent.peiwan.protocols.UserOnMalReq;
import com.yy.core.speedorder.core.SOrderCore;
import com.garvato.core.CoreFactory;

import java.util.List;

/**
 * The annotation names IPwServiceClient as the dependent interface, and getInstance resolves the
 * client through CoreFactory by that same interface rather than constructing this class directly.
 */
@DartsRegister(dependent = IPwServiceClient.class)
public class PwServiceApiCore implements IPwServiceClient{
    /**
     * Cached client, filled on the first getInstance call that gets a non-null result from
     * CoreFactory and reused after that.
     */
    private static IPwServiceClient sInstance;

    /**
     * Synchronized so that concurrent first calls do not both query CoreFactory. If CoreFactory
     * returns null, the next call asks again.
     */
    public static synchronized IPwServiceClient getInstance() {
        if (sInstance == null) {
            sInstance = CoreFactory.getCore(IPwServiceClient.class);
        }
        return sInstance;
    }


    //查询频道信息
    @Override
    public void searchChannelInfo(long seq,String condition){
        // The seq is copied onto the request, so the caller can pair the reply, which PwSvcCore
        // reports with its seq, with this query. The search condition travels in the params data.
        QueryChannelReq q = new QueryChannelReq();
        q.seq = seq;
        QueryChannelReq.QueryChannelReqData data = new QueryChannelReq.QueryChannelReqData();
        data.condition = condition;
        q.setParams(data);
        String json = JsonParser.toJson(q);
        PwSvcCore.getInstance().send(json);
    }

    @Override
    public void searchChannelInfo(long seq) {
        // This overload attaches no params object, so the JSON holds only seq and whatever
        // QueryChannelReq sets by itself.
        QueryChannelReq q = new QueryChannelReq();
        q.seq = seq;
        String json = JsonParser.toJson(q);
        PwSvcCore.getInstance().send(json);
    }

    //查询订单
    @Override
    public void searchOderList(long seq,String order_id, long uid ,long sid, int status, int offset, int count){
        // All filters are passed through unchanged. Offset and count page the result; for example,
        // offset 20 with count 10 asks for ten entries starting after the first twenty.
        QueryOrderReq q = new QueryOrderReq();
        q.seq = seq;
        QueryOrderReq.QueryOrderReqData data = new QueryOrderReq.QueryOrderReqData();
        data.order_id=order_id;
        data.uid = uid;
        data.sid = sid;
        data.status = status;
        data.offset = offset;
        data.count = count;
        q.setParams(data);
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    //支付订单
    @Override
    public void payOrder(String order_id, long sid, long ssid){
        // The payer uid is not a parameter; it is read from AuthCore at call time. No seq is set
        // on this request.
        long uid = AuthCore.getInstance().getUid();
        PayOrderReq q = new PayOrderReq();
        PayOrderReq.PayOrderReqData data = new PayOrderReq.PayOrderReqData();
        data.uid = uid;
        data.sid = sid;
        data.ssid = ssid;
        data.order_id = order_id;
        q.setParams(data);
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

     @Override
     public void userEnterChannel(){
         // Like the other parameterless requests in this class, this attaches no params. The
         // channel context is added by PwSvcCore.send, which appends the current top and sub
         // channel ids.
         UserEnterChannelReq q = new UserEnterChannelReq();
         PwSvcCore.getInstance().send(JsonParser.toJson(q));
     }

    @Override
    public void userExitChannel(){
        UserExitChannelReq q = new UserExitChannelReq();
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void getAuditionSeats(){
        GetAuditionSeatsReq q = new GetAuditionSeatsReq();
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void userOnMaiReq(){
        UserOnMalReq q = new UserOnMalReq();
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void userDownMaiResp(){
        UserDownMalReq q = new UserDownMalReq();
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void userHeartBeatReq(){
        // Each call sends exactly one heartbeat. Nothing here schedules repeats, so the caller
        // controls the timing.
        UserHeartReq q = new UserHeartReq();
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void getClerkSeatReq(){
        GetClerkSeatsReq q = new GetClerkSeatsReq();
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void getRechargePayUriReq(long seq, long uid, long sid, long ssid, double amount, int payType, int channel, String productName){
        // Recharge does not go through PwSvcCore. Every argument except seq is forwarded to
        // SOrderCore.rechargePay.
        SOrderCore.getInstance().rechargePay(uid,sid,ssid,amount,payType,channel,productName);
    }

    @Override
    public void queryUserInfoReq(long[] uids){
        QueryUserInfoReq q = new QueryUserInfoReq();
        QueryUserInfoReq.QueryUserInfoReqData data = new QueryUserInfoReq.QueryUserInfoReqData();
        // The array is serialized within this call, so later changes the caller makes to it do not
        // affect what was sent.
        data.uids = uids;
        q.setParams(data);
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void queryAcctBalanceReq(long uid){
        QueryAcctalanceReq q = new QueryAcctalanceReq();
        QueryAcctalanceReq.QueryAcctalanceReqData data = new QueryAcctalanceReq.QueryAcctalanceReqData();
        // Only the uid is sent; it is taken from the argument, not from AuthCore.
        data.uid = uid;
        q.setParams(data);
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void confirmOrderReq(long seq,long uid,long sid,long ssid,String order_id){
        ConfirmOrderReq q = new ConfirmOrderReq();
        // The seq is set so the confirmation reply can be matched. The uid, sid, ssid and order_id
        // all travel in the params data.
        q.seq = seq;
        ConfirmOrderReq.ConfirmOrderReqData data = new ConfirmOrderReq.ConfirmOrderReqData();
        data.order_id = order_id;
        data.sid = sid;
        data.uid = uid;
        data.ssid = ssid;
        q.setParams(data);
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }



    @Override
    public void createReceptionOrderReq(long seq){
        CreateReceptionOrderReq q = new CreateReceptionOrderReq();
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void syncOnmicUsersReq(long clerk_uid, List<Long> users_uids){
        // Converts the list to a Long array for the request. A null list throws
        // NullPointerException here, before anything is sent. An empty list sends an empty users
        // array.
        Long[] params = users_uids.toArray(new Long[users_uids.size()]);
        SyncOnmicaUserReq q = new SyncOnmicaUserReq();
        SyncOnmicaUserReq.SyncOnmicaUserReqData data = new SyncOnmicaUserReq.SyncOnmicaUserReqData();
        data.clerk_uid = clerk_uid;
        data.users = params;
        q.setParams(data);
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void getBs2TokenMsgReq(String file_name){
        // Only the file name is sent. The big-file variant below differs only by request type and
        // reuses an inner data class with the same name.
        GetBs2TokenMsgReq q = new GetBs2TokenMsgReq();
        GetBs2TokenMsgReq.GetBs2TokenMsgReqData data = new GetBs2TokenMsgReq.GetBs2TokenMsgReqData();
        data.file_name = file_name;
        q.setParams(data);
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void getBigBs2TokenMsgReq(String file_name){
        GetBigBs2TokenMsgReq q = new GetBigBs2TokenMsgReq();
        GetBigBs2TokenMsgReq.GetBs2TokenMsgReqData data = new GetBigBs2TokenMsgReq.GetBs2TokenMsgReqData();
        data.file_name = file_name;
        q.setParams(data);
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void queryCategoryListReq(){
        QueryCategoryListReq q = new QueryCategoryListReq();
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void queryMainPageReq(){
        QueryMainPageReq q = new QueryMainPageReq();
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void queryPeipeiInfoByCategoryIdReq(long category_id,int count,int offset){
        QueryPeiPeiInfoByCategoryidReq  q = new QueryPeiPeiInfoByCategoryidReq();
        QueryPeiPeiInfoByCategoryidReq.QueryPeiPeiInfoByCategoryidReqData data = new QueryPeiPeiInfoByCategoryidReq.QueryPeiPeiInfoByCategoryidReqData();
        // Category paging works like the order list: category_id selects the category, and count
        // and offset choose the slice.
        data.category_id = category_id;
        data.count = count;
        data.offset = offset;
        q.setParams(data);
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void getMicListUserInfoReq(long[] uids){
        GetMicListUserInfoReq  q = new GetMicListUserInfoReq();
        // The params block is attached only for a non-empty array. For null or empty input the
        // request goes out without params instead of with an empty uid list.
        if(uids!=null&&uids.length>0){
            GetMicListUserInfoReq.GetMicListUserInfoReqData data = new GetMicListUserInfoReq.GetMicListUserInfoReqData();
            data.uids = uids;
            q.setParams(data);
        }
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void queryPeiPeiCategoryByUidReq(long[] uids ){
        QueryPeipeiCategoryByUidReq  q = new QueryPeipeiCategoryByUidReq();
        // Unlike getMicListUserInfoReq, there is no empty check here, so a null or empty array is
        // placed in params as it is.
        QueryPeipeiCategoryByUidReq.QueryPeipeiCategoryByUidReqData data = new QueryPeipeiCategoryByUidReq.QueryPeipeiCategoryByUidReqData();
        data.uids = uids;
        q.setParams(data);
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void queryPeipeiByKeywordReq(String keyword,int count, int offset){
        QueryPeipeiByKeywordReq  q = new QueryPeipeiByKeywordReq();
        QueryPeipeiByKeywordReq.QueryPeipeiByKeywordReqData data = new
                QueryPeipeiByKeywordReq.QueryPeipeiByKeywordReqData();
        // The keyword is sent unchanged; count and offset page the matches the same way as the
        // category query.
        data.keyword = keyword;
        data.count = count;
        data.offset = offset;
        q.setParams(data);
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void getPeipeiInfoByUidReq(long seq ,long uid ){
        GetPeipeiInfoByUidReq q = new GetPeipeiInfoByUidReq();
        GetPeipeiInfoByUidReq.GetPeipeiInfoByUidReqData data = new GetPeipeiInfoByUidReq.GetPeipeiInfoByUidReqData();
        data.uid = uid;
        q.setParams(data);
        // The seq is set after setParams. The order does not matter, because the request is
        // serialized only in the next line.
        q.seq = seq;
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void setPeipeiCategoryInfoReq(long categoryID , String categoryPic , String categoryDesc ){
        SetPeipeiCategoryInfoReq q = new SetPeipeiCategoryInfoReq();
        SetPeipeiCategoryInfoReq.SetPeipeiCategoryInfoReqData data = new
                SetPeipeiCategoryInfoReq.SetPeipeiCategoryInfoReqData();
        // All three category fields are sent together in a single request.
        data.categoryDesc = categoryDesc;
        data.categoryID = categoryID;
        data.categoryPic = categoryPic;
        q.setParams(data);
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void queryPeipeiTransactionsReq(long seq ,int count, int offset){
        QueryPeipeiTransactionsReq q = new QueryPeipeiTransactionsReq();
        QueryPeipeiTransactionsReq.QueryPeipeiTransactionsReqData data = new
                QueryPeipeiTransactionsReq.QueryPeipeiTransactionsReqData();
        // No uid is sent, only paging values and seq.
        data.count = count;
        data.offset = offset;
        q.setParams(data);
        q.seq = seq;
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void createOrderReq(long boss_uid, long peipei_uid, long category_id , int amount){
        CreateOrderReq q = new CreateOrderReq();
        CreateOrderReq.CreateOrderReqData data = new CreateOrderReq.CreateOrderReqData();
        // Both parties, the category and the amount go in a single params block. No seq is set, so
        // replies are told apart by uri only.
        data.boss_uid = boss_uid;
        data.peipei_uid = peipei_uid;
        data.category_id = category_id;
        data.amount = amount;
        q.setParams(data);
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }


    @Override
    public void getServiceVersion(){
        GetServiceVersionReq q = new GetServiceVersionReq();
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void queryWaitingBossListReq(){
        // The four waiting-list requests below carry no params. Adding, heartbeat and removal are
        // separate calls, and the caller is responsible for their order.
        QueryWaitingBossReq q = new QueryWaitingBossReq();
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void bossWaitingHeartBeatReq(){
        BossWaitingHeartBeatReq q = new BossWaitingHeartBeatReq();
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void removeBossFromWaitingListReq(){
        RemoveBossFromWaitingReq q = new RemoveBossFromWaitingReq();
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }

    @Override
    public void addBossToWaitingListReq(){
        AddBossToWaitingListReq q = new AddBossToWaitingListReq();
        PwSvcCore.getInstance().send(JsonParser.toJson(q));
    }
}
