/*
 * Shows a list of channels as rows with a logo, name, id, online count and a living indicator, and
 * opens a channel's live view when its row is tapped. Rows are drawn straight from channelList,
 * which the owner can replace with setChannels or updateChannels, or edit in place through
 * getChannels. sortType picks the navigation tag used on tap. It also decides whether
 * updateLivingStatus, after merging live flags keyed by top sid, moves living channels ahead of
 * the others.
 */
package com.yy.mobile.ui.profile.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.profile.MyChannelInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavorChannelAdapter extends BaseAdapter {

    /**
     * Only these two sortType values trigger navigation on tap; with the default empty string a
     * tap does nothing beyond the network check.
     */
    public static final String SORT_LATEST = "latest";
    public static final String SORT_FAVOR = "favor";
    private Context context;

    private List<MyChannelInfo> channelList = new ArrayList<>();
    /**
     * Compared with equals on every tap and status update, so it must never be set to null.
     */
    public String sortType = "";

    public FavorChannelAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return channelList.size();
    }

    public MyChannelInfo getChannelInfo(int index) {
        // Out-of-range indexes give null; getView dereferences the result without a check, so it
        // relies on the list asking only for positions below getCount.
        if (index >= 0 && index < channelList.size())
            return channelList.get(index);
        return null;
    }

    @Override
    public Object getItem(int position) {
        return getChannelInfo(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot identify rows.
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final MyChannelInfo channel = getChannelInfo(i);
        ViewHolder cache;
        // A fresh row is inflated once and its child lookups are cached in the tag; a recycled row
        // reuses that holder, so only the contents below are rebound.
        if (convertView == null) {
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_favor_channel_item,
                    viewGroup, false);
            cache = new ViewHolder();
            cache.channelIdView = (TextView) convertView.findViewById(R.id.TxChannelId);
            cache.channelNameView = (TextView) convertView.findViewById(R.id.TxChannelName);
            cache.channelCountView = (TextView) convertView.findViewById(R.id.TxChannelCount);
            cache.logoView = (RecycleImageView) convertView.findViewById(R.id.iv_logo);
            cache.livingIconView = (ImageView) convertView.findViewById(R.id.livingIcon);
            convertView.setTag(cache);
        } else {
            cache = (ViewHolder) convertView.getTag();
        }

        // A new listener is set on every bind so it captures this position's channel, replacing
        // whatever a recycled row carried before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toast
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, com.ixnofen.R.string.str_network_not_capable, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                // 跳转入口
                HashMap<String, String> alayoutInfo = new HashMap<String, String>();
                alayoutInfo.put("src", "3");
                // Both branches open the same channel by top and sub sid and differ only in the
                // tag string passed, chosen by the current sort type.
                if (sortType.equals(SORT_FAVOR)) {
                    if (channel != null) {
                        Logger2.info("FavorChannelAdapter", "toChannel FAVOR getTopSid = " + channel.getTopSid()
                                + " info.getSubSid() = " + channel.getSubSid());
                        NavigationUtils.toLivePluginWithIds(context, channel.getTopSid(), channel.getSubSid(), "12006",
                                alayoutInfo);
                    }
                } else if (sortType.equals(SORT_LATEST)) {
                    if (channel != null) {
                        Logger2.info("FavorChannelAdapter", "toChannel LATEST getTopSid = " + channel.getTopSid()
                                + " info.getSubSid() = " + channel.getSubSid());
                        NavigationUtils.toLivePluginWithIds(context, channel.getTopSid(), channel.getSubSid(), "12007",
                                alayoutInfo);
                    }
                }
            }
        });

        // 加载图片
        if (!StringUtils3.isNullOrEmpty(channel.getChannelLogo())) {
            ImageLoader.loadImage(channel.getChannelLogo(), cache.logoView,
                    ImageOptions.getDefaultOptions(),
                    com.ixnofen.R.drawable.channel_icon_default);
        } else {
            cache.logoView.setImageResource(com.ixnofen.R.drawable.channel_icon_default);
        }
        cache.channelNameView.setText(channel.getChannelName());
        cache.channelIdView.setText(String.valueOf(channel.getTopAsid()));

        if (channel.isLiving()) {
            cache.livingIconView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE, unlike GONE, keeps the icon's space so the row layout does not shift as
            // live status changes.
            cache.livingIconView.setVisibility(View.INVISIBLE);
        }
        cache.channelCountView.setText(String.valueOf(channel.getOnlineCount()));

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * clear() empties the list previously held, including for any caller still holding that list;
     * the caller's own list is then kept as is, so its later changes show on the next notify.
     */
    public void setChannels(List<MyChannelInfo> channels) {
        channelList.clear();
        this.channelList = channels;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list without notifying, so the caller must call notifyDataSetChanged before the
     * view reflects it.
     */
    public void updateChannels(List<MyChannelInfo> channels) {
        this.channelList = channels;
    }

    /**
     * Returns the live backing list, not a copy; the fragment clears and appends to it directly.
     */
    public List<MyChannelInfo> getChannels() {
        return channelList;
    }

    static class ViewHolder {
        TextView channelIdView;
        TextView channelNameView;
        TextView channelCountView;
        RecycleImageView logoView;
        ImageView livingIconView;
    }

    /**
     * Keys are top sids as decimal strings; channels absent from the map keep their previous flag.
     * A null or empty map changes nothing and does not notify.
     */
    public void updateLivingStatus(Map<String, Boolean> chanelLiveStatus) {
        if (chanelLiveStatus != null && !chanelLiveStatus.isEmpty()) {
            for (MyChannelInfo chInfo : channelList) {
                String channelId = "" + chInfo.getTopSid();
                if (chanelLiveStatus.containsKey(channelId)) {
                    chInfo.setLiving(chanelLiveStatus.get(channelId));
                }
            }
            // 直播中的置前
            if (sortType.equals(SORT_FAVOR)) {
                // A bubble pass swaps only a living channel with a non-living one just before it,
                // so order inside each group is kept. Example: [A off, B on, C off, D on] becomes
                // [B, A, D, C] after the first pass and [B, D, A, C] after the second.
                for (int i = 0; i < channelList.size() - 1; i++) {
                    for (int j = 1; j < channelList.size() - i; j++) {
                        if (channelList.get(j).isLiving() && !channelList.get(j - 1).isLiving()) {
                            MyChannelInfo tentativeInfo = channelList.get(j - 1);
                            channelList.set(j - 1, channelList.get(j));
                            channelList.set(j, tentativeInfo);
                        }
                    }
                }
            }

            notifyDataSetChanged();
        }
    }
}
