/*
 * Backs a grid of favourited short videos and tracks which ones are selected. Callers replace,
 * append or clear the list, and each change calls notifyDataSetChanged so the grid redraws. A
 * separate map from resid to a Boolean flag holds the multi-select state. That map is cleared
 * whenever the mode is switched, and selection calls only take effect while the mode is on.
 * getView reuses rows through a ViewHolder stored as each view's tag.
 */
package com.yy.mobile.ui.profile.personal.favorite;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.extras_view.DynamicHeightImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.favorite.FavorTinyVideoDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavorVideoAdapter extends BaseAdapter {
    private static final String TAG = "FavorVideoAdapter";

    /**
     * The adapter owns this list. Callers' lists are copied in with addAll, so later changes to a
     * passed-in list do not reach the grid.
     */
    private List<FavorTinyVideoDetail> videoList;
    /**
     * Keyed by resid. An entry set to false counts as unselected, so deselecting keeps the key
     * rather than removing it.
     */
    private Map<Long, Boolean> selectedMap = null;
    private Context context;
    private boolean multiSelectMode = false;

    public FavorVideoAdapter(Context context) {
        this.context = context;
        this.videoList = new ArrayList<>();
        this.selectedMap = new HashMap<>();
    }

    public void appendVideos(List<FavorTinyVideoDetail> videos) {
        if (videoList != null) {
            videoList.addAll(videos);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the whole list in one step; an empty input leaves the grid with no items.
     */
    public void setVideos(List<FavorTinyVideoDetail> videos) {
        if (videoList != null) {
            videoList.clear();
            videoList.addAll(videos);
            notifyDataSetChanged();
        }
    }

    public void clearVideos() {
        if (videoList != null) {
            videoList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Switching the mode either way drops any earlier selection, so each multi-select session
     * starts with nothing chosen.
     */
    public void setMultiSelectMode(boolean multiSelectMode) {
        this.multiSelectMode = multiSelectMode;
        selectedMap.clear();
        notifyDataSetChanged();
    }

    public boolean isMultiSelectMode() {
        return multiSelectMode;
    }

    /**
     * Flips the flag for resId, treating a missing key as unselected. Example: with ten ids
     * already true, selecting an eleventh gives a count of 11. Its flag is then reset to false and
     * a toast is shown instead of a redraw.
     */
    public void toggleSelected(long resId) {
        if (multiSelectMode && selectedMap != null) {
            if (selectedMap.containsKey(resId)) {
                boolean oldSeleted = selectedMap.get(resId);
                selectedMap.put(resId, !oldSeleted);
            } else {
                selectedMap.put(resId, true);
            }

            // limit max select count 10
            if (getSelectedResIds().size() > 10) {
                selectedMap.put(resId, false); // undo the last select operation
                Toast.makeText(context, "最多选中10个", Toast.LENGTH_SHORT).show();
            } else {
                notifyDataSetChanged();    // re-draw UI
            }
        }
    }

    public void selectAll(boolean select) {
        if (multiSelectMode && selectedMap != null) {
            if (select) {
                for (FavorTinyVideoDetail info : videoList) {
                    selectedMap.put(info.resid, true);
                }
            } else {
                selectedMap.clear();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Builds a fresh list on each call from the entries whose flag is true only. The order follows
     * HashMap iteration, not the grid order.
     */
    public List<Uint64> getSelectedResIds() {
        List<Uint64> resIds = new ArrayList<>();
        if (selectedMap != null && selectedMap.size() > 0) {
            for (long resId : selectedMap.keySet()) {
                if (selectedMap.get(resId)) {
                    resIds.add(new Uint64(resId));
                }
            }
        }
        return resIds;
    }

    @Override
    public int getCount() {
        return (videoList != null && videoList.size() > 0) ? videoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing. getItemId below returns 0 in the
        // same case.
        return (videoList != null && videoList.size() > position) ? videoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return (videoList != null && videoList.size() > position) ? videoList.get(position).resid : 0l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when no convertView is given, and its views are cached in a
        // ViewHolder tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_view_my_favor_shortvideo, null);
            holder.coverImage = (DynamicHeightImageView) convertView.findViewById(R.id.dhiv_video_pic);
            holder.playCountView = (TextView) convertView.findViewById(R.id.tv_video_play_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The play count is shown as plain digits through string concatenation. The last
        // setHeightRatio call, 1.778, is the ratio left on the cover in both branches.
        if (videoList != null && videoList.size() > position) {
            FavorTinyVideoDetail info = videoList.get(position);
            holder.coverImage.setHeightRatio(info.ratio);
            ImageLoader.loadImage(holder.coverImage, info.snapshoturl, com.ixnofen.R.drawable.shenqu_stagger_gray_bg);
            holder.playCountView.setText("" + info.watchCount);
            holder.coverImage.setHeightRatio(1.778);
        } else {
            holder.coverImage.setHeightRatio(1.778);
        }
        return convertView;
    }

    private class ViewHolder {
        DynamicHeightImageView coverImage;
        TextView playCountView;
    }
}
