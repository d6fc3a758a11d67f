/*
 * Fetches the channel artist config for the current channel and turns the JSON reply into display
 * rows for IChannelArtistClient listeners. requestChannelArtistConfig sends a request only while a
 * channel is joined. The reply is parsed on AsyncTaskExecutor into an optional banner row first
 * and then one row per item, with a statistics event reported for each row shown. Every path,
 * including errors, empty replies, non-zero codes and no channel, ends in an onChannelArtistConfig
 * notification, with an empty list when there is nothing to show.
 */
package com.garvato.core.channel.channelartist;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.HttpManager;
import com.yy.mobile.http.RequestParams;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.util.asynctask.AsyncTaskExecutor;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.UriProvider;
import com.yy.core.channel.ChannelState;
import com.garvato.core.live.gson.BannerInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.CommonParamUtil;
import com.garvato.core.utils.IHandlerCore;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelArtistCoreImp extends AbstractBaseCore implements IChannelArtistCore {

    public ChannelArtistCoreImp() {
        CoreManager.addClient(this);
    }

    @Override
    public void requestChannelArtistConfig(long activityID) {
        ResponseListener<String> responseListener = new ResponseListener<String>() {
            @Override
            public void onResponse(final String response) {
                handleConfigResponse(response);
            }

            public void handleConfigResponse(final String repString) {
                // Parsing runs as an executor task with zero delay, and results go back through
                // notifyClientsInMainThread so that listeners run on the main thread.
                AsyncTaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (!StringUtils2.isEmpty(repString)){
                                MLog.info(this, "reqChannelArtistConfig  response = " + repString);

                                List<ChannelArtistLineData> lineDatas = new ArrayList<>();

                                JSONObject jsonObject = new JSONObject(repString);
                                if (jsonObject != null){
                                    // optInt gives 0 when code is missing, so a reply without a
                                    // code is treated as success.
                                    int code = jsonObject.optInt("code");

                                    if (code != 0) {
                                        String message = jsonObject.optString("message");
                                        MLog.info(this, "reqChannelArtistConfig  code = " + code + " message = " + message);

                                        // A non-zero code still notifies, with the list still
                                        // empty.
                                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelArtistClient.class, "onChannelArtistConfig", lineDatas);
                                        return;
                                    }

                                    JSONObject dataObject = jsonObject.optJSONObject("data");
                                    if (dataObject == null) {
                                        MLog.info(this, "reqChannelArtistConfig  data = null");

                                        CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelArtistClient.class, "onChannelArtistConfig", lineDatas);
                                        return;
                                    }

                                    JSONArray bannerArray = dataObject.optJSONArray("banners"); //bannerlist
                                    // All banners go into one ChannelArtistBannerList; null
                                    // entries are skipped, and missing fields become 0 or empty
                                    // strings through optInt and optString.
                                    if (bannerArray != null && bannerArray.length() > 0) {
                                        ChannelArtistBannerList channelArtistBannerList = new ChannelArtistBannerList();
                                        for (int i = 0; i < bannerArray.length(); i++) {
                                            JSONObject banner = bannerArray.optJSONObject(i);
                                            if (banner != null){
                                                BannerInfo bannerInfo = new BannerInfo();
                                                bannerInfo.id = banner.optInt("id");
                                                bannerInfo.thumb = banner.optString("thumb");
                                                bannerInfo.actionUrl = banner.optString("actionUrl");

                                                channelArtistBannerList.banners.add(bannerInfo);
                                            }
                                        }
                                        // The banner row is added only if at least one banner was
                                        // parsed, always before any item rows, with one event
                                        // reported with value 0.
                                        if (channelArtistBannerList.banners != null && channelArtistBannerList.banners.size() > 0){
                                            ChannelArtistLineData channelArtistLineData = new ChannelArtistLineData();
                                            channelArtistLineData.item = channelArtistBannerList;
                                            channelArtistLineData.itemType = ChannelArtistLineData.ChannelArtistItemType.ChannelArtist_Banner;
                                            lineDatas.add(channelArtistLineData);

                                            //Banner展示会多一次埋点
                                            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"0511","0");
                                        }
                                    }

                                    JSONArray itemArray = dataObject.optJSONArray("items"); //主播入驻项数据
                                    // Each non-null item becomes its own JOIN row and reports an
                                    // event whose value is its id; for example, items with ids 3
                                    // and 7 give two rows and two events after any banner row.
                                    if (itemArray != null && itemArray.length() > 0){
                                        for (int i = 0; i < itemArray.length(); i++) {
                                            JSONObject itemObject = itemArray.optJSONObject(i);
                                            if (itemObject != null) {
                                                ChannelArtistData channelArtistData = new ChannelArtistData();
                                                channelArtistData.id = itemObject.optInt("id");
                                                channelArtistData.name = itemObject.optString("name");
                                                channelArtistData.value = itemObject.optString("value");
                                                channelArtistData.thumb = itemObject.optString("thumb");
                                                channelArtistData.actionUrl = itemObject.optString("actionUrl");

                                                ChannelArtistLineData channelArtistLineData = new ChannelArtistLineData();
                                                channelArtistLineData.item = channelArtistData;
                                                channelArtistLineData.itemType = ChannelArtistLineData.ChannelArtistItemType.ChannelArtist_JOIN;
                                                lineDatas.add(channelArtistLineData);

                                                CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"0511",String.valueOf(channelArtistData.id));
                                            }
                                        }
                                    }

                                    // Sends the combined list, which is empty when data had
                                    // neither banners nor items.
                                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelArtistClient.class, "onChannelArtistConfig", lineDatas);
                                } else{
                                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelArtistClient.class, "onChannelArtistConfig", lineDatas);
                                }

                                return;
                            }
                            // Reached only when the response string is empty.
                            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelArtistClient.class, "onChannelArtistConfig", new ArrayList<ChannelArtistLineData>());
                        } catch (Throwable e) {
                            CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChannelArtistClient.class, "onChannelArtistConfig", new ArrayList<ChannelArtistLineData>());
                            MLog.warn(this, "reqChannelArtistConfig throwable = " + e);
                        }
                    }
                }, 0);
            }
        };

        ErrorListener errorListener = new ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.warn(this, "reqChannelArtistConfig error = " + error);
                // Network errors notify through notifyClients directly, not through the
                // main-thread helper that the parser uses.
                notifyClients(IChannelArtistClient.class, "onChannelArtistConfig", new ArrayList<ChannelArtistLineData>());
            }
        };

        // With no joined channel, no request is made and listeners get an empty list at once.
        if(CoreManager.getChannelLinkCore().getChannelState() != ChannelState.No_Channel) {
            String url = UriProvider.CHANNEL_ARTIST_CONFIG;
            RequestParams params = CommonParamUtil.buildCommonParams();
            // aid is the caller's activityID; sid and ssid are the current channel's top and sub
            // ids, added to the common parameters.
            params.put("aid", String.valueOf(activityID));
            params.put("sid", String.valueOf(CoreManager.getChannelLinkCore().getChannelInfo().topSid));
            params.put("ssid", String.valueOf(CoreManager.getChannelLinkCore().getChannelInfo().subSid));
            MLog.info(this,"reqChannelArtistConfig url = " + HttpManager.buildUrl(url, params));

            HttpManager.getInstance().submitGetRequest(url, params, responseListener, errorListener);
        } else {
            MLog.info(this, "reqChannelArtistConfig is not in channel ");
            notifyClients(IChannelArtistClient.class, "onChannelArtistConfig", new ArrayList<ChannelArtistLineData>());
        }

    }

}
