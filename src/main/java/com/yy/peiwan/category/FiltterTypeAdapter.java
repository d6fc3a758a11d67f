/*
 * Adapts a list of tag entries to a list widget using the plain filter item layout. Tags are
 * copied into an internal list at construction and on updateList. Each getView call builds a new
 * row showing the tag name, selected when the tag's flag is set.
 */
package com.yy.peiwan.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.core.category.bean.TagEntity;
import com.yy.mobile.plugin.main.R;

import java.util.ArrayList;

public class FiltterTypeAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<TagEntity> tagList = new ArrayList<TagEntity>();

    /**
     * The caller's list is copied element by element, so the adapter keeps its own order and size
     * even if datas changes afterwards.
     */
    FiltterTypeAdapter(Context context,ArrayList<TagEntity> datas)
    {
        this.context = context;
        this.tagList.clear();
        this.tagList.addAll(datas);
    }

    public void updateList(ArrayList<TagEntity> datas){
        this.tagList.clear();
        this.tagList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return  tagList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_item_filter_coustom,parent,false);
        TextView tv = (TextView) view.findViewById(R.id.btn_type_item);
        tv.setText(tagList.get(position).tagName);
        // Only the true case is set, since the freshly inflated row starts unselected and nothing
        // is reused between calls.
        if(tagList.get(position).isSelected)
            tv.setSelected(true);

        return view;
    }
}
