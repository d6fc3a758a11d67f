/*
 * Adapts ListItem entries to an Android BaseAdapter. Each item supplies its own view type, creates
 * its ViewHolder and binds it, so a subclass only has to supply getItemAt. getView stores the
 * holder in the row view's tag so that a recycled row reuses it.
 */
package com.yy.peiwan.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 列表中可存在多种类型的item,
 * 由ListItem提供viewType并创建、绑定ViewHolder
 * <p>
 * 注:用ListItem.createViewHolder处理view的缓存
 */
public abstract class BaseListAdapter extends BaseAdapter {

    public abstract ListItem getItemAt(int position);

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Needs a non-null item at every position the list asks about.
     */
    @Override
    public int getItemViewType(int position) {
        return getItemAt(position).getViewType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ListItem item = getItemAt(position);
        if (item == null) {
            throw new RuntimeException("list item is never null. pos:" + position);
        }

        ViewHolder holder;
        // A new row gets its holder from the item and keeps it as the view's tag. A recycled
        // convertView is expected to carry a holder that matches this position's view type.
        if (convertView == null) {
            holder = createHolder(parent, item);
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        item.bindViewHolder(holder, position, -1);

        return convertView;
    }

    private ViewHolder createHolder(ViewGroup parent, ListItem item) {
        return item.createViewHolder(parent);
    }

    @Override
    public boolean isEnabled(int position) {
        ListItem item = getItemAt(position);
        if (null != item) {
            return item.isItemEnabled();
        }

        return super.isEnabled(position);
    }
}
