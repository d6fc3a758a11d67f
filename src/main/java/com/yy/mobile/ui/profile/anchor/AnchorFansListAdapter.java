/*
 * Binds a list of string maps, one map per fan, to list rows that show rank, avatar, nickname,
 * intimacy value and intimacy level icon. The constructor keeps the caller's list reference, and
 * getFansList returns that same list. getView inflates a row layout only when no recycled view is
 * passed in, and caches the row's child views in a ViewHolder stored as the view's tag. Each bind
 * then reads the map's keys into those cached views.
 */
package com.yy.mobile.ui.profile.anchor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.channel.sendheart.LevelHelp;

import java.util.List;
import java.util.Map;

public class AnchorFansListAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, String>> fansList;
    private long anchorUid = 0;

    @Override
    public Object getItem(int i) {
        // Gives the same map as getFanItem, so callers of the generic adapter API get the fan's
        // key/value map.
        return getFanItem(i);
    }

    /**
     * Child views of one inflated row, looked up once and then reused through the view's tag when
     * the row is recycled.
     */
    static class ViewHolder {
        TextView rankText;
        TextView nickText;
        TextView intimacyText;
        CircleImageView logoImage;
        RecycleImageView intimacyLevelIcon;
        RecycleImageView rankIcon;
    }

    public AnchorFansListAdapter(Context context, List<Map<String, String>> fansList) {
        this.context = context;
        this.fansList = fansList;
    }

    public void setAnchorUid(long anchorUid) {
        this.anchorUid = anchorUid;
    }

    public List<Map<String, String>> getFansList() {
        return fansList;
    }

    @Override
    public int getCount() {
        return this.fansList.size();
    }

    public Map<String, String> getFanItem(int i) {
        return this.fansList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows the slot and not the fan when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View currentView = view;
        Map<String, String> fanItem = getFanItem(i);
        if (fanItem == null) {
            return null;
        } else {
            ViewHolder holder;
            // A null view means nothing can be recycled, so a new row is inflated and its holder
            // attached; otherwise the holder stored on the recycled view is reused.
            if (currentView == null) {
                currentView = LayoutInflater.from(context).inflate(R.layout.layout_anchor_fans_item, viewGroup, false);
                holder = new ViewHolder();
                holder.rankText = (TextView) currentView.findViewById(R.id.rank_id);
                holder.nickText = (TextView) currentView.findViewById(R.id.anchor_fans_nick);
                holder.intimacyText = (TextView) currentView.findViewById(R.id.qinmidu);
                holder.logoImage = (CircleImageView) currentView.findViewById(R.id.anchor_fans_logo);
                holder.intimacyLevelIcon = (RecycleImageView) currentView.findViewById(R.id.qinmidu_lv);
                holder.rankIcon = (RecycleImageView) currentView.findViewById(R.id.rank_icon);
                currentView.setTag(holder);
            } else {
                holder = (ViewHolder) currentView.getTag();
            }
            // The "id" value is the rank as a string and must be present, because toString is
            // called on it directly. Ranks "1" to "3" show a medal drawable and hide the text; any
            // other value shows the text and hides the icon. For example, "7" gives a visible "7"
            // and no icon.
            String id = fanItem.get("id").toString();
            if (id.equals("1")) {
                ImageLoader.displayResource(R.drawable.fans_rank_1, holder.rankIcon, ImageOptions.getDefault());
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankText.setVisibility(View.GONE);
            } else if (id.equals("2")) {
                ImageLoader.displayResource(R.drawable.fans_rank_2, holder.rankIcon, ImageOptions.getDefault());
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankText.setVisibility(View.GONE);
            } else if (id.equals("3")) {
                ImageLoader.displayResource(R.drawable.fans_rank_3, holder.rankIcon, ImageOptions.getDefault());
                holder.rankIcon.setVisibility(View.VISIBLE);
                holder.rankText.setVisibility(View.GONE);
            } else {
                holder.rankText.setVisibility(View.VISIBLE);
                holder.rankIcon.setVisibility(View.GONE);
            }
            if (id != null) {
                // The rank text is set for the top three as well, even though it is hidden for
                // them.
                holder.rankText.setText(id);
            }
            // Each optional field is written only when its key is present. When a key is absent, a
            // recycled row keeps whatever an earlier item set in that view.
            if (fanItem.get("photoUrl") != null) {
                ImageLoader.displayImage(fanItem.get("photoUrl").toString(), holder.logoImage, ImageOptions.getDefault(), com.ixnofen.R.drawable.default_portrait);
            }
            if (fanItem.get("nick") != null) {
                holder.nickText.setText(fanItem.get("nick").toString());
            }
            if (fanItem.get("qinmidu") != null) {
                holder.intimacyText.setText(fanItem.get("qinmidu").toString());
            }
            if (fanItem.get("lv") != null) {
                // The "lv" value must parse as an int, or Integer.parseInt throws
                // NumberFormatException. LevelHelp maps the parsed level to the drawable shown as
                // the intimacy icon.
                ImageLoader.displayResource(LevelHelp.getQinmiduIcon(Integer.parseInt(fanItem.get("lv").toString())), holder.intimacyLevelIcon, ImageOptions.getDefault());
            }
            return currentView;
        }
    }
}
