/*
 * Backs a list view of moments from an internal list that it owns, copying the elements of caller
 * lists into it. Callers replace, append, remove, clear or bump comment counts, and every change
 * except setMoments(null) calls notifyDataSetChanged. getView hands the position and display mode
 * to one shared MomentLayoutManager and asks it whether a moment is a live entry. It then builds
 * or rebinds a view of the matching kind.
 */
package com.yy.mobile.ui.moment.momentList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yy.mobile.ui.moment.msgParser.MomentLayoutManager;
import com.garvato.core.moment.MomentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 *@Description: 动态广场 动态列表
 */
public class MomentListAdapter extends BaseAdapter {

    private Context context;
    private List<MomentInfo> moments;
    /**
     * Passed to the layout manager as its count before each row is built. It is 0 until
     * setDisplayMode is called.
     */
    private int displayMode;
    private MomentListFragment fragment;
    private MomentLayoutManager layoutManager;

    public MomentListAdapter(Context context, MomentListFragment fragment) {
        this.context = context;
        this.moments = new ArrayList<MomentInfo>();
        this.fragment = fragment;
        layoutManager = new MomentLayoutManager(fragment);
    }

    public void setMoments(List<MomentInfo> moments) {
        if (null != moments) {
            this.moments.clear();
            this.moments.addAll(moments);
            notifyDataSetChanged();
        }
    }

    public void appendMoments(List<MomentInfo> moments) {
        if (null != moments) {
            this.moments.addAll(moments);
        }
        notifyDataSetChanged();
    }

    public void removeMoment(int position) {
        // Positions at or beyond the end are ignored, but the list is still refreshed.
        if (moments != null && position < moments.size()) {
            moments.remove(position);
        }
        notifyDataSetChanged();
    }

    public void clearMoments() {
        if (moments != null) {
            moments.clear();
        }
        notifyDataSetChanged();
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void incrementCommentCount(int position) {
        if (moments != null) {
            // Increments the stored moment's commNum in place, so the next getView for that row
            // shows the new count. The position must be inside the list.
            moments.get(position).commNum++;
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return moments.size();
    }

    @Override
    public Object getItem(int position) {
        return moments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so a row's id changes when an earlier row is removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MomentInfo momentInfo = moments.get(position);
        // Position and mode are set on the single shared manager before every create or bind,
        // since that one manager serves every row.
        layoutManager.setPosition(position);
        layoutManager.setCount(displayMode);
        if (layoutManager.hasLivingMsg(momentInfo)) {
            // A recycled view is reused only when its tag holds the holder of the needed kind; a
            // null view or one built for the other kind is replaced by a new view. For example, a
            // live moment given a recycled normal-moment view gets a fresh living view rather than
            // a bind.
            if ((convertView == null) || (convertView.getTag() instanceof MomentLayoutManager.MomentListItemmomentViewHolder)) {
                convertView = layoutManager.createLivingItemView(momentInfo);
            } else {
                layoutManager.bindLivingItem((MomentLayoutManager.MomentLivinglistViewHolder) convertView.getTag(), momentInfo);
            }
            return convertView;
        } else {

            if ((convertView == null) || (convertView.getTag() instanceof MomentLayoutManager.MomentLivinglistViewHolder)) {
                convertView = layoutManager.createMomentItemView(momentInfo);
            } else {
                layoutManager.bindMomentItem((MomentLayoutManager.MomentListItemmomentViewHolder) convertView.getTag(), momentInfo);
            }
            return convertView;
        }
    }

}
