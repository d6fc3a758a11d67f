/*
 * Builds the same three-cell share grid as ShareAdapter: position i shows titles[i] with icons[i],
 * and each inflated cell caches its icon and title views in an ItemHolder stored as the view tag
 * for reuse.
 */
package com.yy.peiwan.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.mobile.plugin.main.R;

/**
 * ShareSDK弹出框Adapter，跟ShareAdapter一样的
 */
public class ShareAdapter2 extends BaseAdapter {
    private static String[] titles = new String[]{"微信", "微信朋友圈", "QQ"};
    private int[] icons = new int[]{R.drawable.wechat_bg, R.drawable.wechat_moments_bg, R.drawable.qq_share_bg};
    private LayoutInflater inflater;

    public ShareAdapter2(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes from titles alone, so icons must stay at least as long or getView will
        // index past its end.
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemHolder h = null;
        // Only a fresh inflate builds a holder; a recycled convertView already carries one in its
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(com.yy.android.sharesdk.R.layout.share_item, null);
            h = new ItemHolder();
            h.iconView = (RecycleImageView) convertView.findViewById(com.yy.android.sharesdk.R.id.share_icon);
            h.titleView = (TextView) convertView.findViewById(com.yy.android.sharesdk.R.id.share_title);
            convertView.setTag(h);
        } else {
            h = (ItemHolder) convertView.getTag();
        }
        // Both lookups use the raw position, so the entry order in the arrays defines what each
        // grid cell shows.
        h.iconView.setImageResource(icons[position]);
        h.titleView.setText(titles[position]);;
        return convertView;
    }

    class ItemHolder {
        RecycleImageView iconView;
        TextView titleView;
    }
}
