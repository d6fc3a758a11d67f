/*
 * BaseAdapter that fills a list of navigation entries, each showing an icon loaded from a URL and
 * a name. setNavItems copies entries into an internal list that getCount and getView read. Rows
 * are inflated once and reused through a ViewHolder stored in the view's tag. getItem and
 * getItemId return fixed placeholder values, so positions are the only way to identify an entry.
 */
package com.yy.mobile.ui.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.garvato.core.live.livenav.LiveNavInfo;

import java.util.ArrayList;
import java.util.List;

public class LivingNavAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter and only ever cleared and refilled, so outside changes to a passed-in
     * list do not reach it.
     */
    private List<LiveNavInfo> navItems = new ArrayList<>();

    public LivingNavAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the contents rather than keeping the caller's list, and a null argument makes
     * addAll throw. It does not notify observers itself, so an attached view refreshes only after
     * notifyDataSetChanged is called elsewhere.
     */
    public void setNavItems(List<LiveNavInfo> navItems) {
        this.navItems.clear();
        this.navItems.addAll(navItems);
    }

    @Override
    public int getCount() {
        return navItems == null ? 0 : navItems.size();
    }

    /**
     * Returns null for every position, so callers must use the position with their own data.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its child views are looked up once, then the holder is reused
        // each time the row is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.living_nav_item, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.navText = (TextView) convertView.findViewById(R.id.nav_text);
            viewHolder.navDot = (ImageView) convertView.findViewById(R.id.nav_img_dot);
            viewHolder.navIcon = (RecycleImageView) convertView.findViewById(R.id.nav_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // If the picture cannot be loaded, the loader falls back to the generic nav icon resource.
        ImageLoader.loadImage(navItems.get(position).pic, viewHolder.navIcon , ImageOptions.getDefaultOptions(), R.drawable.icon_living_nav_others);
        viewHolder.navText.setText(navItems.get(position).name);
        return convertView;
    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    static class ViewHolder {
        private RecycleImageView navIcon;
        private TextView navText;
        private ImageView navDot;
    }
}
