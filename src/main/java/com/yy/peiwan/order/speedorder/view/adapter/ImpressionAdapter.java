/*
 * Holds a list of impression strings for a recycler view and reports its length as the item count,
 * while item views are inflated from the impression item layout using the context given at
 * construction. Binding callbacks leave the inflated views as they are, and item lookup goes
 * through getFans.
 */
package com.yy.peiwan.order.speedorder.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.common.recyle.RecycleViewAdapterCompat;
import com.yy.common.util.FP;
import com.yy.core.care.bean.Fans;
import com.yy.mobile.plugin.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Data binder of impression tags for user to rate.
 *
 */
public class ImpressionAdapter<T extends String> extends RecycleViewAdapterCompat {

    private List<String> impressions = new ArrayList<>();
    Context context;

    public ImpressionAdapter(Context context){
        this.context = context;
    }

    /**
     * Set compliment tags
     * @param impressions Impression tags to display for now
     */
    public void setImpressions(List<String> impressions) {
        // Keeps the caller's list reference as given; nothing here notifies the adapter of the
        // change.
        this.impressions = impressions;
    }

    /**
     * Get the item count
     * @return Count of tags
     */
    @Override
    public int getItemCount() {
        // size() is read only when FP.empty does not flag the list; a flagged list yields 0.
        return FP.empty(impressions) ? 0 : impressions.size();
    }


    public Fans getFans(int position){
        return null;
    }

    @Override
    public Object getItem(int position) {
        return getFans(position);
    }


    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        // Without a context no view is inflated and null is returned.
        if(context ==null){
            return null;
        }
        // The parent supplies layout parameters, but attachToRoot is false because the recycler
        // view attaches the row itself.
        return LayoutInflater.from(context).inflate(R.layout.item_impression,parent,false);
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }
}
