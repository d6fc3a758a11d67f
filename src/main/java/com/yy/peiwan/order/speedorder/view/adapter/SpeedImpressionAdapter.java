package com.yy.peiwan.order.speedorder.view.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.util.FP;
import com.yy.core.appraise.bean.StarImpressBeanRes;
import com.yy.mobile.plugin.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Data binder of impression tags for user to rate.
 *
 */
public class SpeedImpressionAdapter extends RecyclerView.Adapter<SpeedImpressionAdapter.SpeedImpressionViewHolder> {

    private List<StarImpressBeanRes.StarImpressBean> impressions = new ArrayList<>();

    private OnImpressionListener listener;
    SpeedImpressionViewHolder lastHolder;
    /**
     * Checked flags keyed by adapter position.
     */
    SparseBooleanArray checkedStates = new SparseBooleanArray();

    /**
     * Maps adapter position to impressId for each selected tag.
     */
    Map<Integer, Long> selectedImpressionIds = new HashMap<>();


    /**
     * Zero or less, with a listener set, makes clicks plain clicks; any other value makes clicks
     * toggle selection.
     */
    public int selectionMode = 0;

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
    }

    class SpeedImpressionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout itemLayout;
        TextView tagNameView;

        /**
         * {@link RecyclerView.ViewHolder}
         *
         * @param itemView View of the holder
         */
        public SpeedImpressionViewHolder(View itemView) {
            super(itemView);

            itemLayout = (RelativeLayout) itemView.findViewById(R.id.impression_item_relativelayout);
            tagNameView = (TextView) itemView.findViewById(R.id.impression_item_tag_name);
            // Only the item's RelativeLayout reacts to clicks.
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            MLog.info(this, "[devuser] SpeedImpressionViewHolder click");

            // Plain-click mode needs both a listener and a selectionMode of zero or less; every
            // other case takes the toggle path.
            if (listener != null && getSelectionMode() <= 0) {
                listener.onImpressionClick(v);
            } else {
                if (isChecked(getAdapterPosition())) {

                    setChecked(getAdapterPosition(), false);
                    // The map key is an Integer, so this removes by position key.
                    selectedImpressionIds.remove(getAdapterPosition());
                    //reset background to the default shape
                    itemLayout.setBackgroundResource(R.drawable.shape_f5_corner_bg);
                    tagNameView.setTextColor(Color.parseColor("#666666"));

                } else {
                    // At most six tags can be selected; a seventh click returns without changing
                    // state or calling the listener.
                    if (selectedImpressionIds.size() >= 6) {

                        return;

                    }
                    setChecked(getAdapterPosition(), true);

                    long id = impressions.get(getAdapterPosition()).impressId;
                    selectedImpressionIds.put(getAdapterPosition(), id);

                    //set background to be yellow

                    itemLayout.setBackgroundResource(R.drawable.shape_yellow_bg);
                    tagNameView.setTextColor(Color.parseColor("#1d1d1d"));

                }

                // Runs after both select and deselect, so the listener can read the new state from
                // getCheckedStates or getSelectedImpressionIds.
                if (listener != null) {
                    listener.onImpressionSelected(v, getAdapterPosition());
                }
            }
        }
    }

    public interface OnImpressionListener {
        /**
         * Message feedback of selected listener
         *
         * @param ratingView Selected View
         * @param position   Adapter position of the selected item
         */
        void onImpressionSelected(View ratingView, int position);

        /**
         * Message feedback of which item been clicked
         *
         * @param ratingView which is been clicked
         */
        void onImpressionClick(View ratingView);

    }

    /**
     * Set impression listener - an interface to receive the callback when clicking the tag
     *
     * @param listener
     */
    public void setListener(OnImpressionListener listener) {
        this.listener = listener;
    }

    /**
     * Set compliment tags
     *
     * @param impressions Impression tags to display for now
     */
    public void setImpressions(List<StarImpressBeanRes.StarImpressBean> impressions) {
        this.impressions = impressions;

    }


    @Override
    public SpeedImpressionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * Inflates the item view and wraps it in a holder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public SpeedImpressionViewHolder buildViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_impression, parent, false);
        return new SpeedImpressionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SpeedImpressionViewHolder holder, int position) {
        bindImpression(holder, position);
    }

    /**
     * Bind the tag data to the item view
     *
     * @param holder   Holder of the view
     * @param position Position in the list
     */
    public void bindImpression(SpeedImpressionViewHolder holder, int position) {
        // A null list or a null entry leaves the holder as it was.
        if (impressions == null || impressions.get(position) == null) {
            return;
        }
        // Remembers only the most recently bound holder.
        lastHolder = holder;
        holder.tagNameView.setText(impressions.get(position).impress);
        holder.itemLayout.setBackgroundResource(R.drawable.shape_f5_corner_bg);
        holder.tagNameView.setTextColor(Color.parseColor("#666666"));

        // A checked position keeps its selected look when it is bound again.
        if (checkedStates.get(position)) {
            holder.itemLayout.setBackgroundResource(R.drawable.shape_yellow_bg);
            holder.tagNameView.setTextColor(Color.parseColor("#1d1d1d"));
        }

    }


    /**
     * Clear selection status
     */
    public void clearSelection() {
        // Clears checked flags and selected ids, then rebinds all rows, which resets backgrounds.
        if (checkedStates != null) {
            checkedStates.clear();
            selectedImpressionIds.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return FP.empty(impressions) ? 0 : impressions.size();
    }

    /**
     * Get all selected item ids
     *
     * @return
     */
    public Map<Integer, Long> getSelectedImpressionIds() {

        // Returns the live map, so callers see later selection changes.
        return selectedImpressionIds;
    }

    public SparseBooleanArray getCheckedStates() {
        return checkedStates;

    }

    /**
     * Check Whether the current impression tag is selected or not
     *
     * @param position 点击的impression的位置
     * @return boolean Whether the current impression tag is selected or not
     */
    private boolean isChecked(int position) {
        //通过getAdapterPosition()返回的ViewHolder位置
        return checkedStates.get(position);
    }

    /**
     * change current state to select or not
     *
     * @param position 改变的位置
     * @param isChecked is selected or not
     */
    private void setChecked(int position, boolean isChecked) {
        // Written by adapter position, matching the keys read by isChecked.
        checkedStates.put(position, isChecked);
    }
}
