/*
 * Uses a DiscoverChannelAdapter only as a row binder. Room rows inflate discover_room_item, wrap
 * it in BaseAdapter.ViewHolder and let the binder fill it, so the rooms look as they do in that
 * adapter. The count is always one more than the rooms, and the last position is a centred text
 * row that forwards taps to the refresh listener. setData does not notify, so callers must call
 * notifyDataSetChanged afterwards.
 */
package com.yy.peiwan.discover;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.core.discover.bean.DiscoverChannelBean;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.accounts.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The collected rooms as a RecyclerView: the same rows as DiscoverChannelAdapter (which binds
 * them), then a last row that asks for the list again.
 */
public class DiscoverChannelRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_CHANNEL = 0;
    private static final int TYPE_REFRESH = 1;

    private final Context context;
    /**
     * Here only bindChannelItem and the click listener are used; it never serves as an adapter.
     */
    private final DiscoverChannelAdapter rowBinder;
    private List<DiscoverChannelBean> data = new ArrayList<>();
    private View.OnClickListener onRefreshClickListener;

    public DiscoverChannelRecycleViewAdapter(Context context) {
        this.context = context;
        this.rowBinder = new DiscoverChannelAdapter(context);
    }

    public void setData(List<DiscoverChannelBean> list) {
        // Copied, so later changes to the caller's list cannot shift positions under RecyclerView.
        // null becomes empty, which leaves only the refresh row.
        data = list != null ? new ArrayList<>(list) : new ArrayList<DiscoverChannelBean>();
    }

    /** Hears a tap on a room; the view carries the room's bean under R.id.item_tag_id. */
    public void setOnItemClickListener(View.OnClickListener listener) {
        // The listener is held by rowBinder, not by this adapter.
        rowBinder.setClickListener(listener);
    }

    public void setOnRefreshClickListener(View.OnClickListener listener) {
        onRefreshClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Plus one for the refresh row, so an empty list still shows it.
        return data.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 4 rooms, positions 0 to 3 are rooms and position 4 is the refresh row.
        return position < data.size() ? TYPE_CHANNEL : TYPE_REFRESH;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_CHANNEL) {
            View row = LayoutInflater.from(context).inflate(R.layout.discover_room_item, parent, false);
            return new ChannelHolder(row);
        }
        TextView refresh = new TextView(context);
        refresh.setGravity(Gravity.CENTER);
        // 16dp in pixels; for example, density 3 gives 48px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        refresh.setPadding(pad, pad, pad, pad);
        refresh.setText("换一批");
        // RecyclerView.LayoutParams because the row goes straight into the RecyclerView; its width
        // fills the list.
        refresh.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(refresh) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ChannelHolder) {
            // The rows are bound by DiscoverChannelAdapter's code but with this adapter's own data
            // and position.
            rowBinder.bindChannelItem(position, TYPE_CHANNEL, data.get(position), ((ChannelHolder) holder).rowHolder, false);
        } else {
            // The listener is read at tap time, so one set after binding still applies, and a tap
            // with none set does nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRefreshClickListener != null) {
                        onRefreshClickListener.onClick(v);
                    }
                }
            });
        }
    }

    private static class ChannelHolder extends RecyclerView.ViewHolder {
        final BaseAdapter.ViewHolder rowHolder;

        ChannelHolder(View itemView) {
            super(itemView);
            // Made once per created row and reused on every rebind.
            rowHolder = new BaseAdapter.ViewHolder(itemView);
        }
    }
}
