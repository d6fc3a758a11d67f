/*
 * Keeps a most-recent-first list of up to ten visited channels in a private SharedPreferences
 * file, stored as one JSON string. recordAccess turns a ChannelInfo into a MyChannelInfo, moves or
 * inserts it at the front, trims the list and writes it back. getAccessList parses the stored JSON
 * again on each call. Both public methods pass uid 0, so every entry lives under one key.
 */
package com.garvato.core.profile;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.util.json.JsonUtil;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.BasePreference;
import com.garvato.core.channel.ChannelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Preference for get and set the latest access of the live room.
 */
public class LatestAccessPref extends BasePreference {

    private static final String ACCESS_LIST_KEY = "myAccessList";

    /**
     * Created by the first getInstance call; because that method is synchronized, concurrent first
     * calls still build a single instance.
     */
    private static LatestAccessPref instance;

    private LatestAccessPref(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }


    public synchronized static LatestAccessPref getInstance() {
        if (instance == null) {
            final Context context = AppConfig.getInstance().getContext();
            final SharedPreferences sp = context.getSharedPreferences("LatestAccessPref", Context.MODE_PRIVATE);
            instance = new LatestAccessPref(sp);
        }
        return instance;
    }

    private String buildKey(long uid) {
        // Example: uid 0 gives "myAccessList|0", the only key the public methods use.
        return ACCESS_LIST_KEY + "|" + uid;
    }

    /**
     * Get the latest access list of MySelf.
     * @return List of the latest access.
     */
    public List<MyChannelInfo> getAccessList() {
        return loadAccessList(0);
    }

    private List<MyChannelInfo> loadAccessList(long uid) {
        String accessListJson = getInstance().getString(buildKey(uid));
        List<MyChannelInfo> myChannelInfos = new ArrayList<MyChannelInfo>();
        // Missing JSON yields an empty list; a parse error is logged, and the fresh empty list is
        // returned.
        if (!TextUtils.isEmpty(accessListJson)) {
            try {
                myChannelInfos = JsonUtil.<MyChannelInfo>parseList(accessListJson, MyChannelInfo.class);
            } catch (Throwable e) {
                Logger2.error(this, e);
            }
        }

        return myChannelInfos;
    }

    /**
     * Record the latest access of the player's channel info.
     * @param channelInfo the latest channel info.
     */
    public void recordAccess(ChannelInfo channelInfo) {
        saveAccess(0, channelInfo);
    }

    private void saveAccess(long uid, ChannelInfo channelInfo) {

        // Channels with topSid 0 are never recorded.
        if (channelInfo.topSid == 0) {
            return;
        }

        try {

            List<MyChannelInfo> accessList = loadAccessList(uid);

            MyChannelInfo info = new MyChannelInfo();
            info.setTopAsid(channelInfo.topASid);
            info.setTopSid(channelInfo.topSid);
            info.setSubSid(channelInfo.subSid);
            info.setChannelLogo(channelInfo.channelLogo);
            info.setChannelName(channelInfo.channelTopName);
            info.setOnlineCount(channelInfo.onlineCount);
            info.setTemplateid(channelInfo.templateid);

            // reuse an existing entry for the same channel, refreshing its fields and moving it to the front.
            int pos = -1;
            MyChannelInfo cachedInfo = null;
            // Entries are matched on topSid only, and the first match is taken, so a visit to
            // another subSid of the same top channel replaces the stored entry.
            for (int i = 0; i < accessList.size(); i++) {
                MyChannelInfo temp = accessList.get(i);
                if (temp.getTopSid() == channelInfo.topSid) {
                    pos = i;
                    cachedInfo = temp;
                    break;
                }
            }

            if (pos != -1) {
                accessList.remove(pos);
            }

            if (cachedInfo != null) {
                cachedInfo.setTopAsid(channelInfo.topASid);
                cachedInfo.setTopSid(channelInfo.topSid);
                cachedInfo.setSubSid(channelInfo.subSid);
                cachedInfo.setChannelLogo(channelInfo.channelLogo);
                cachedInfo.setChannelName(channelInfo.channelTopName);
                cachedInfo.setOnlineCount(channelInfo.onlineCount);
                cachedInfo.setTemplateid(channelInfo.templateid);

                // The matched entry is re-inserted at index 0 with refreshed fields, so the list
                // stays ordered by latest access and holds no duplicate of the channel.
                accessList.add(0, cachedInfo);
            } else {
                accessList.add(0, info);
            }

            // Each call adds exactly one entry, so dropping the last one is enough to keep the
            // cap. For example, 10 entries plus a new channel make 11, and the oldest is removed.
            if (accessList.size() > 10) {
                accessList.remove(accessList.size() - 1);
            }

            String accessJson = JsonUtil.toJson(accessList);
            putString(buildKey(uid), accessJson);
        } catch (Throwable e) {
            Logger2.error(this, e);
        }
    }
}
