/*
 * Lists the channels the user entered most recently. On each resume and after each login it reads
 * the stored access list, hands it to the adapter and asks the channel core for live status.
 * Entries missing a name or logo trigger a channel-info request. The info and live-status replies
 * arrive as core events, patch the adapter's current list in place and refresh the view.
 */
package com.yy.mobile.ui.profile.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.channel.model.ChannelKey;
import com.garvato.core.channel.channelout.IChannelOutClient;
import com.garvato.core.channel.channelout.IChannelOutCore;
import com.garvato.core.profile.LatestAccessPref;
import com.garvato.core.profile.MyChannelInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LatestAccessFragment extends BaseFragment {
    private SimpleTitleBar titleBar;
    private View rootView;
    private ListView channelList;
    private FavorChannelAdapter channelAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built here, so `channelAdapter` stays null until this runs; the info-reply
        // handler checks for that.
        rootView = inflater.inflate(R.layout.fragment_latest_acc_ch, container, false);
        channelList = (ListView) rootView.findViewById(R.id.myChannellist);
        channelAdapter = new FavorChannelAdapter(rootView.getContext());
        // Tells the shared favourite-channel adapter that this list is the "latest" kind.
        channelAdapter.sortType = "latest";
        channelList.setAdapter(channelAdapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so entries recorded while away from this screen appear on
        // return.
        loadLatestChannels();
    }

    private void loadLatestChannels() {
        // Each stored entry becomes a `ChannelKey` of top and sub ids, used only for the
        // live-status query below.
        List<MyChannelInfo> channels = LatestAccessPref.getInstance().getAccessList();
        List<ChannelKey> chs = new ArrayList();
        for (MyChannelInfo ch : channels) {
            ChannelKey item = new ChannelKey();
            item.setTopSid(ch.getTopSid());
            item.setSubSid(ch.getSubSid());
            chs.add(item);

        }
        // The stored list is shown at once; the live flags come later through
        // `onQueryChannelLivingStatusRsp`.
        showChannels(channels);


        CoreManager.getCore(IChannelOutCore.class).queryChannelLivingStatus(chs);
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        // A login may change the stored access list, so the same reload runs again.
        loadLatestChannels();
    }
    /**
     * channel数据
     */
    public synchronized void showChannels(List<MyChannelInfo> rsp) {
        // Clears any earlier status view, such as the empty-list placeholder, before the new data
        // is shown.
        hideStatus();

        channelAdapter.updateChannels(rsp);
        channelAdapter.notifyDataSetChanged();

        // A null or empty list shows the "no recent channel" placeholder, and no info request is
        // sent.
        if (ValidUtils.isNullOrEmpty(rsp)) {
            showNoData(rootView, com.ixnofen.R.drawable.icon_neirongkong, R.string.no_resent_channel);
        } else {
            List<ChannelKey> chs = new ArrayList();
            for (MyChannelInfo item : rsp) {
                // An entry is only queued when its name or its logo is empty; entries with both
                // set are never re-requested.
                if (StringUtils3.isEmpty(item.getChannelName())
                        || StringUtils3.isEmpty(item.getChannelLogo())) {
                    ChannelKey channel = new ChannelKey();
                    channel.setTopSid(item.getTopSid());
                    channel.setSubSid(item.getSubSid());
                    chs.add(channel);
                }
            }
            // Skips the core call when every entry is already complete.
            if (chs.size() > 0) {
                CoreManager.getCore(IChannelOutCore.class).reqChannelInfoList2(chs);
            }
        }

    }

    @CoreEvent(value = IChannelOutClient.class)
    public void onReqChannelInfoListById(List<MyChannelInfo> channelInfos) {
        if (!Logger2.isLogLevelAboveDebug())
            Logger2.debug("jxm", "onReqChannelInfoListById");

        // Replies that come before `onCreateView`, or that are null or empty, are ignored.
        if (channelInfos == null || channelAdapter == null)
            return;

        if (channelInfos.size() == 0)
            return;
        // Works on the adapter's own list, so the fields set below change the shown items
        // directly.
        List<MyChannelInfo> cur = channelAdapter.getChannels();
        if (cur == null)
            return;

        for (int i = 0; i < channelInfos.size(); i++) {
            MyChannelInfo res = channelInfos.get(i);
            for (int j = 0; j < cur.size(); j++) {
                // Matches on top id only, so each current entry sharing that id, whatever its sub
                // id, gets filled from the same reply.
                if (res.getTopSid() == cur.get(j).getTopSid()) {
                    // Only empty fields are filled; a name or logo that is already set is kept,
                    // even if the reply differs.
                    if (StringUtils3.isEmpty(cur.get(j).getChannelName()))
                        cur.get(j).setChannelName(res.getChannelName());

                    if (StringUtils3.isEmpty(cur.get(j).getChannelLogo()))
                        cur.get(j).setChannelLogo(res.getChannelLogo());
                }
            }

        }

        // Passes the same patched list back and redraws so the filled names and logos appear.
        channelAdapter.updateChannels(cur);
        channelAdapter.notifyDataSetChanged();

    }

    @CoreEvent(value = IChannelOutClient.class)
    public void onQueryChannelLivingStatusRsp(int code, Map<String, Boolean> chanelLiveStatus) {
        if (!Logger2.isLogLevelAboveDebug())
            Logger2.debug(this, "onQueryChannelLivingStatusRsp result=" + code + ",chanelLiveStatus=" + chanelLiveStatus);

        // A non-zero code leaves the current live flags unchanged.
        if (code == 0) {
            channelAdapter.updateLivingStatus(chanelLiveStatus);
        }
    }
}
