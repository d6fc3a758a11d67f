/*
 * Keeps the current user's favourite channels as a JSON list of MyChannelInfo in the shared cache,
 * under a key built from the user id. All writes go through saveFavorList, which stores the list
 * for seven days or deletes the key when the list is empty. fetchFavorList replaces the cached
 * list with a caller-supplied one but keeps known online counts. setChannelFavor and
 * updateChannelInCache read the cached list, change the entry matched by topSid, and write the
 * list back. Reads pass through parseFavorList, so callers get a list rather than null, and
 * without a cache client every cache operation does nothing.
 */
package com.garvato.core.channel.favor;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.cache.CacheClient;
import com.yy.mobile.cache.CacheClientFactory;
import com.yy.mobile.cache.CacheErrorCallback;
import com.yy.mobile.cache.CacheException;
import com.yy.mobile.cache.CacheGetCallback;
import com.yy.mobile.util.json.JsonParser;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.profile.MyChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 管理频道收藏
 *
 */
public class FavorChannelCache {
    private static FavorChannelCache instance;
    /**
     * Expiry passed to each put: 7*24*60*60*1000 = 604,800,000 ms, i.e. seven days.
     */
    private long cacheExpireMillis = 7*24*1000L*60L*60L;

    /**
     * Receives the list fetchFavorList ends with: either the empty input after the key is cleared,
     * or the input list with merged online counts after it is saved.
     */
    public interface UpdateCallback{
        void onFavorListUpdated(List<MyChannelInfo> updatedList);
    }

    private FavorChannelCache() {

    }

    /**
     * Lazily creates the single instance on the first call and returns that same instance
     * afterwards.
     */
    public static FavorChannelCache getInstance() {
        if (instance == null) {
            instance = new FavorChannelCache();
        }
        return instance;
    }

    public void fetchFavorList(final List<MyChannelInfo> favorList, final UpdateCallback callback){
        CacheClient client = CacheClientFactory.getCacheClient();
        if(client != null){
            // An empty input counts as an empty favourites list: the key is deleted and the
            // callback runs at once with that same input, skipping the cache read.
            if(ValidUtils.isEmpty(favorList)){
                client.remove(getCacheKey());
                if(callback != null) {
                    callback.onFavorListUpdated(favorList);
                }
                return;
            }
            // Reads the previous list first so that online counts stored there can be carried over
            // before the input list overwrites the cache.
            client.get(getCacheKey(), new CacheGetCallback() {
                @Override
                public void onResult(String s) throws Exception {
                    List<MyChannelInfo> cacheInfos = parseFavorList(s);
                    // Mutates the caller's favorList in place, so the callback receives the same
                    // list object with updated counts.
                    mergeOnlineCounts(favorList, cacheInfos);
                    saveFavorList(favorList);
                    if(callback != null) {
                        callback.onFavorListUpdated(favorList);
                    }
                }
            });
        }
    }

    /**
     * Errors from serializing or from the cache are logged and swallowed, so callers get no
     * failure signal.
     */
    public void saveFavorList(List<MyChannelInfo> favorList){
        CacheClient client = CacheClientFactory.getCacheClient();
        if(client != null){
            try{
                if(ValidUtils.isEmpty(favorList)){
                    client.remove(getCacheKey());
                }else{
                    client.put(getCacheKey(), JsonParser.toJson(favorList), cacheExpireMillis);
                }
            }catch(Exception e){
                Logger2.logError(this, e);
            }
        }
    }

    /**
     * 用cacheList中大于0的在线人数覆盖favorInfoList中同一频道的在线人数
     */
    private void mergeOnlineCounts(List<MyChannelInfo> favorInfoList, List<MyChannelInfo> cacheList){
        if(ValidUtils.isEmpty(favorInfoList) || ValidUtils.isEmpty(cacheList)){
            return;
        }

        // Indexes cached online counts by topSid; if a topSid appears twice, the later entry wins.
        Map<Long, Integer> sidCounts = new HashMap<>();
        for(int i = 0; i< cacheList.size(); i++){
            MyChannelInfo favorInfo = cacheList.get(i);
            sidCounts.put(favorInfo.getTopSid(), favorInfo.getOnlineCount());
        }

        for(int i = 0; i< favorInfoList.size(); i++){
            MyChannelInfo cacheInfo = favorInfoList.get(i);
            Integer count = sidCounts.get(cacheInfo.getTopSid());
            // Only positive cached counts overwrite. For example, a cache entry {sid 100: 50} with
            // input sid 100 at 0 gives 50, while a cached 0 leaves the input's count alone; input
            // channels missing from the cache keep their own counts.
            if(count != null && count > 0){
                cacheInfo.setOnlineCount(count);
            }
        }
    }

    /**
     * Hands the raw cached string to the caller's callback; without a cache client the callback is
     * never invoked.
     */
    public void queryFavorList(CacheGetCallback callback){
        CacheClient client = CacheClientFactory.getCacheClient();
        if(client != null){
            client.get(getCacheKey(), callback);
        }
    }

    /**
     * Per-user key: user id 123 gives "123_ch_favor_list", so each logged-in account reads and
     * writes its own list.
     */
    public String getCacheKey(){
        return LoginUtil.getCurrentUserId()+"_ch_favor_list";
    }

    /**
     * The change is applied to whatever list the cache holds when the read returns, not to any
     * list kept in memory.
     */
    public void setChannelFavor(final boolean isFavor, final ChannelInfo channelInfo){
        if(!Logger2.isLoggable()){
            Logger2.logDebug(this, "asynFavorChannel begin sid=" + channelInfo.topSid + ",isFavor=" + isFavor);
        }

        queryFavorList(new CacheGetCallback() {
            @Override
            public void onResult(String s) throws Exception {
                List<MyChannelInfo> infos = parseFavorList(s);
                applyFavorChange(isFavor, channelInfo, infos);
            }
        });
    }

    /**
     * 更新频道信息
     * 收藏的频道, 更新房间名称和在线人数、频道图片等频道信息
     */
    public void updateChannelInCache(final ChannelInfo channelInfo){
        if(!Logger2.isLoggable()){
            Logger2.logDebug(this, "asynUpdateChannel begin sid=" + channelInfo.topSid);
        }

        CacheClient client = CacheClientFactory.getCacheClient();
        if(client == null){
            return;
        }

        client.getWithErrorCallback(getCacheKey(), new CacheGetCallback() {
            @Override
            public void onResult(String result) throws Exception {
                List<MyChannelInfo> chList = parseFavorList(result);
                if(!Logger2.isLoggable()){
                    Logger2.logDebug(this, "asynUpdateChannel sid=" + channelInfo.topSid + ",online=" + channelInfo.onlineCount
                        + ",chList size=" + chList.size());
                }
                // Only the first entry with a matching topSid is updated; if the channel is not a
                // favourite, the list is left as read.
                for(MyChannelInfo info : chList){
                    if(info.getTopSid() == channelInfo.topSid){
                        copyChannelInfo(info, channelInfo);
                        if(!Logger2.isLoggable()){
                            Logger2.logDebug(this, "asynUpdateChannel sid=" + info.getTopSid() + ",online=" + info.getOnlineCount());
                        }
                        break;
                    }
                }

                // An empty cached list is not written back, so updating a channel that is not a
                // favourite never creates a cache entry.
                if(!chList.isEmpty()){
                    saveFavorList(chList);
                }
            }

        }, new CacheErrorCallback() {
            @Override
            public void onError(CacheException e) throws Exception {

            }
        });

    }

    public static boolean isEmptyString(String string) {
        return string == null || string.length() == 0;
    }

    /**
     * Does not return null: a null or empty string, a parse failure, or a null or empty parse
     * result each give a new empty ArrayList that callers may add to.
     */
    public List<MyChannelInfo> parseFavorList(String favorListStr){
        List<MyChannelInfo> result = null;
         try{
            if(isEmptyString(favorListStr)){
                return new ArrayList<MyChannelInfo>();
            }

            result = JsonParser.fromJsonList(favorListStr, MyChannelInfo.class);

             if(result == null || result.isEmpty()){
                 result = new ArrayList<MyChannelInfo>();
             }
         }catch(Exception e){
             Logger2.logError(this, e);
             result = new ArrayList<MyChannelInfo>();
         }
         return result;
    }

    /**
     * Favouriting a topSid that is already present refreshes that entry in place instead of adding
     * a duplicate; otherwise a new entry is appended.
     */
    private void applyFavorChange(boolean isFavor, ChannelInfo channelInfo, List<MyChannelInfo> favorList){
        if(isFavor){
            boolean exist = false;
            for(MyChannelInfo myFavor : favorList){
                if(myFavor.getTopSid() == channelInfo.topSid){
                    exist = true;
                    Logger2.logInfo(this, "updata favor channel  sid=" + channelInfo.topSid);
                    copyChannelInfo(myFavor, channelInfo);
                    break;
                }
            }
            if(!exist){
                Logger2.logInfo(this, "add channel favor sid=" + channelInfo.topSid);
                favorList.add(toMyChannelInfo(channelInfo));
            }
        }else{
            for(MyChannelInfo info : favorList){
                if(info.getTopSid() == channelInfo.topSid){
                    Logger2.logInfo(this, "remove channel favor sid=" + channelInfo.topSid);
                    // The remove inside the for-each is followed at once by break, which avoids
                    // the ConcurrentModificationException that the next iteration would throw;
                    // only the first match is removed.
                    favorList.remove(info);
                    break;
                }
            }
        }
        // Saves even when nothing matched; removing the last favourite leaves an empty list, which
        // deletes the cache key.
        saveFavorList(favorList);
    }

    private MyChannelInfo toMyChannelInfo(ChannelInfo channelInfo){
        return copyChannelInfo(new MyChannelInfo(), channelInfo);
    }

    private MyChannelInfo copyChannelInfo(MyChannelInfo myChannelInfo, ChannelInfo channelInfo){
        myChannelInfo.setTopAsid(channelInfo.topASid);
        myChannelInfo.setTopSid(channelInfo.topSid);
        myChannelInfo.setSubSid(channelInfo.subSid);
        myChannelInfo.setChannelLogo(channelInfo.channelLogo);
        myChannelInfo.setChannelName(channelInfo.channelTopName);
        // A non-positive onlineCount leaves the existing count in place, so an update without a
        // live count keeps the last known value.
        if(channelInfo.onlineCount > 0){
            myChannelInfo.setOnlineCount(channelInfo.onlineCount);
        }
        return myChannelInfo;
    }
}
