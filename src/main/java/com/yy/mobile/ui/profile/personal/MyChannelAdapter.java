/*
 * Adapter for a channel list that mixes title rows and channel rows. `getItemViewType` chooses the
 * layout: entries that are `MyChannelTitltInfo` get a title row, all others a full channel row.
 * Channel rows show a logo, name, id, online count, a live icon, a role icon and, in manage mode,
 * a manage button for role 255. The list is kept by reference, so `getChannels` callers and
 * `updateLivingStatus` change the rows in place.
 */
package com.yy.mobile.ui.profile.personal;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BasicFunctionApi;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.profile.MyChannelInfo;
import com.garvato.core.profile.MyChannelTitltInfo;
import com.garvato.core.user.Gender;
import com.garvato.core.user.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyChannelAdapter extends BaseAdapter {
    /**
     * These two values must stay within 0 to `getViewTypeCount() - 1`, or row recycling breaks.
     */
    protected final int viewTypeTitle = 0;
    protected final int viewTypeItem = 1;
    private LayoutInflater inflater;
    private Context context;
    private List<MyChannelInfo> items = new ArrayList<>();
    private UserInfo userInfo;

    /**
     * Read in `getView` for each row, so a change only shows once rows are redrawn.
     */
    private boolean manageMode = false;


    @Override
    public Object getItem(int position) {
        return getChannel(position);
    }


    /**
     * The context is also cast to `Activity` when the manage button is clicked, so that click
     * needs an `Activity` context.
     */
    public MyChannelAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Redraws because the user's gender picks the role icon.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        notifyDataSetChanged();
    }

    public void setManageMode(boolean manageMode) {
        // Does not refresh by itself; call `notifyDataSetChanged` to show or hide the manage
        // buttons.
        this.manageMode = manageMode;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row returns id 0, so row ids cannot tell items apart.
        return 0;
    }
    public MyChannelInfo getChannel(int position) {
        // Out-of-range positions give null, for example -1 or `getCount()`.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        MyChannelInfo channelInfo = getChannel(position);
        if (channelInfo instanceof MyChannelTitltInfo) {
            return viewTypeTitle;
        }
        return viewTypeItem;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two view-type values above.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view;
        ViewHolder viewHolder;

        final MyChannelInfo info = getChannel(position);
        switch (type) {
            case viewTypeTitle:
                if (convertView == null) {
                    // Title rows use no view holder, so the text view is looked up on each bind.
                    view = inflater.inflate(R.layout.layout_mychannel_item_title, null);
                } else {
                    view = convertView;
                }

                TextView title = (TextView) view.findViewById(R.id.tx_channel_title);
                title.setText(((MyChannelTitltInfo) info).getShowTitle());
                break;
            case viewTypeItem:
            default:
                if (convertView == null) {
                    // The holder is stored as the view's tag so recycled item rows skip the
                    // `findViewById` calls.
                    view = inflater.inflate(R.layout.layout_mychannel_item, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.channelIdView = (TextView) view.findViewById(R.id.TxChannelId);
                    viewHolder.channelNameView = (TextView) view.findViewById(R.id.TxChannelName);
                    viewHolder.channelCountView = (TextView) view.findViewById(R.id.TxChannelCount);
                    viewHolder.logoView = (RecycleImageView) view.findViewById(R.id.iv_logo);
                    viewHolder.livingIconView = (ImageView) view.findViewById(R.id.livingIcon);
                    viewHolder.roleView = (RecycleImageView) view.findViewById(R.id.role);
                    viewHolder.manageView = (ImageView) view.findViewById(R.id.more_manager);
                    view.setTag(viewHolder);
                } else {
                    view = convertView;
                    viewHolder = (ViewHolder) view.getTag();
                }

                // An empty logo URL shows the default icon at once; a set URL loads with that same
                // icon as its fallback.
                if (!StringUtils3.isEmpty(info.getChannelLogo()))
                    ImageLoader.loadImage(info.getChannelLogo(), viewHolder.logoView,
                            ImageOptions.defaultOptions(), com.ixnofen.R.drawable.channel_icon_default);
                else
                    viewHolder.logoView.setImageResource(com.ixnofen.R.drawable.channel_icon_default);
                int channelRole = info.getRole();
                // Role 255 together with manage mode shows the manage button.
                if (channelRole == 255 && manageMode) {
                    viewHolder.manageView.setVisibility(View.VISIBLE);
                    viewHolder.manageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            long topSid = info.getTopSid();
                            long subSid = info.getSubSid();
                            CoreApiManager.getInstance().getApi(BasicFunctionApi.class).navToLiveRoomManage((Activity) context, topSid, subSid);
                        }
                    });
                } else {
                    viewHolder.manageView.setVisibility(View.GONE);
                    // Recycled rows would keep an old listener for another channel, so it is
                    // cleared here.
                    viewHolder.manageView.setOnClickListener(null);
                }
                viewHolder.channelNameView.setText(info.getChannelName());
                // The visible id is the top asid, not the top sid that is used for matching and
                // navigation.
                viewHolder.channelIdView.setText(String.valueOf(info.getTopAsid()));
                if (info.isLiving()) {
                    viewHolder.livingIconView.setVisibility(View.VISIBLE);
                } else {
                    // `INVISIBLE` keeps the icon's space, so rows stay aligned whether live or
                    // not.
                    viewHolder.livingIconView.setVisibility(View.INVISIBLE);
                }

                viewHolder.channelCountView.setText(String.valueOf(info.getOnlineCount()));

                //显示角色
                boolean male = true;
                // With no user info set, the role icon is chosen as if the user is male.
                if (userInfo != null) {
                    male = userInfo.gender == Gender.Male;
                }
                int bc = 0;
                if (ICoreManagerBase.getCore(ILivePluginCore.class) != null)
                    bc = ICoreManagerBase.getCore(ILivePluginCore.class).getRoleIcon(info.getRole(), male);
                // A zero resource id, also used when the live plugin core is absent, means no role
                // icon is shown.
                if (bc != 0) {
                    viewHolder.roleView.setVisibility(View.VISIBLE);
                    viewHolder.roleView.setImageResource(bc);
                } else {
                    viewHolder.roleView.setVisibility(View.GONE);
                }
                break;
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * The list that was held before is emptied, and the given list is then kept by reference, not
     * copied.
     */
    public void setChannels(List<MyChannelInfo> channels) {
        items.clear();
        items = channels;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list without clearing the old one and without redrawing; the caller must
     * refresh.
     */
    public void setChannelsDirect(List<MyChannelInfo> channels) {
        items = channels;
    }

    public List<MyChannelInfo> getChannels() {
        // Returns the live list, so edits to it change what the adapter shows.
        return items;
    }


    public void updateLivingStatus(Map<String, Boolean> linvingStatus) {
        // A null or empty map returns early, with no redraw.
        if (linvingStatus == null || linvingStatus.isEmpty())
            return;
        for (MyChannelInfo item : items) {
            // Keys are top ids written in decimal, e.g. top id 12345 matches key "12345"; items
            // whose key is absent keep their flag.
            String strTop = String.valueOf(item.getTopSid());
            if (linvingStatus.containsKey(strTop)) {
                item.setLiving(linvingStatus.get(strTop));
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Holds the views of one channel row, so a recycled row is rebound without new lookups.
     */
    static class ViewHolder {
        TextView channelNameView;
        TextView channelIdView;
        ImageView livingIconView;
        TextView channelCountView;
        RecycleImageView logoView;
        RecycleImageView roleView;
        ImageView manageView;
    }

}
