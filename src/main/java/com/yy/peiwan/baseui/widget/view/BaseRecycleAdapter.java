/*
 * A RecyclerView adapter base that adds an optional header row at position 0 and an optional
 * footer row at the last position around the subclass's data rows. Two visibility fields control
 * both. getItemCount adds one for each visible extra to getDataCount. getItemViewType returns the
 * two reserved type constants for them. When the header is visible, data positions are shifted
 * down by one before being passed to getDataItemViewType and bindDataViewHolder. The caller
 * supplies the header holder through setHeaderViewHolder; the footer is inflated here and shows a
 * spinner or a no-more-data tip according to loadState. Data view types must differ from the two
 * reserved values, or createViewHolderByType builds a header or footer for them.
 */
package com.yy.peiwan.baseui.widget.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.common.mLog.MLog;
import com.yy.mobile.plugin.main.R;

public abstract class BaseRecycleAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final String TAG = "BaseRecycleAdapter";

    public static final int FOOTER_VIEW_TYPE = 120508;
    public static final int HEADER_VIEW_TYPE = 120509;

    /**
     * These values are compared with loadState in bindFooterViewHolder. STATE_FAILED has no branch
     * there and leaves the footer views as they were.
     */
    public static int STATE_LOADING = 1;
    public static int STATE_FAILED = 2;
    public static int STATE_NO_MORE = 3;
    private BaseViewHolder headerViewHolder;

    protected int loadState = STATE_LOADING;
    protected int headerVisibility = View.GONE;
    protected int footerVisibility = View.GONE;

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        bindViewHolderByType(holder, position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderByType(parent, viewType);
    }

    /**
     * 1.FOOTER_VIEW_TYPE
     * 2.HEADER_VIEW_TYPE
     * 3.数据
     * 通过viewType区分数据、头部和底部加载
     */
    public final BaseViewHolder createViewHolderByType(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder;
        if (viewType == FOOTER_VIEW_TYPE) {
            baseViewHolder = createFooterViewHolder(parent, viewType);
        } else if (viewType == HEADER_VIEW_TYPE) {
            baseViewHolder = createHeaderViewHolder(parent, viewType);
        } else {
            baseViewHolder = createDataViewHolder(parent, viewType);
        }
        return baseViewHolder;
    }

    /**
     * 创建底部加载
     */
    public BaseViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.base_item_more, parent, false);
        return new BaseViewHolder(view);
    }

    /**
     * 创建头部
     */
    public BaseViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        // Returns the same holder every time, or null if none was set, so setHeaderViewHolder must
        // be called before the header is made visible.
        return headerViewHolder;
    }

    public abstract BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType);

    final public void bindViewHolderByType(BaseViewHolder holder, int position) {
        // Example with header, footer and 3 data items (count 5): position 0 is the header,
        // positions 1–3 bind data 0–2, and position 4 is the footer.
        if ((position == getItemCount() - 1) && footerVisibility == View.VISIBLE) {
            bindFooterViewHolder(holder, position);
        } else if ((position == 0) && headerVisibility == View.VISIBLE) {
            onBindHeaderViewHolder(holder, position);
        } else {
            if (headerVisibility == View.VISIBLE) {
                bindDataViewHolder(holder, position - 1);
            } else {
                bindDataViewHolder(holder, position);
            }
        }
    }

    public void onBindHeaderViewHolder(BaseViewHolder holder, int position) {

    }

    public void bindFooterViewHolder(BaseViewHolder holder, int position) {
        if (getLoadState() == STATE_LOADING) {
            holder.getView(com.yy.core.R.id.loading_more).setVisibility(View.VISIBLE);
            holder.getView(R.id.no_more_data_tips).setVisibility(View.GONE);
        } else if (getLoadState() == STATE_NO_MORE) {
            // The footer is also hidden when there is no more data, so its rotation is stopped.
            RotateImageView rotateImageView = holder.getView(com.yy.core.R.id.loading_more);
            rotateImageView.setVisibility(View.GONE);
            rotateImageView.stopRotate();
            holder.getView(R.id.no_more_data_tips).setVisibility(View.VISIBLE);
        }
    }

    public abstract void bindDataViewHolder(BaseViewHolder holder, int position);


    @Override
    public final int getItemViewType(int position) {
        // The header is checked first; position 0 is only the footer when the header is hidden and
        // the count is 1.
        if (position == 0 && headerVisibility == View.VISIBLE) {
            return HEADER_VIEW_TYPE;
        } else if (position == getItemCount() - 1 && footerVisibility == View.VISIBLE) {
            return FOOTER_VIEW_TYPE;
        } else {
            if (headerVisibility == View.VISIBLE) {

                return getDataItemViewType(position - 1);
            } else {
                return getDataItemViewType(position);
            }
        }
    }

    public abstract int getDataItemViewType(int position);

    @Override
    public final int getItemCount() {
        return computeItemCount();
    }

    /**
     * 计算总条数
     */
    public int computeItemCount() {
        int count = 0;
        if (headerVisibility == View.VISIBLE)
            count++;
        if (footerVisibility == View.VISIBLE)
            count++;
        count += getDataCount();
        return count;
    }

    public abstract int getDataCount();


    public void setLoadState(int state) {
        this.loadState = state;
    }

    public int getLoadState() {
        return loadState;
    }

    public void setFooterVisibility(int visible) {
        // The count is taken before any change. With no data and neither extra visible the count
        // is 0, so the call does nothing and the field is not updated.
        if ((getItemCount() - 1) >= 0) {
            if (footerVisibility == visible) {
                if (visible == View.VISIBLE) {
                    // The footer is already shown, so the payload refresh rebinds it to the
                    // current load state.
                    notifyItemChanged(getItemCount() - 1, 1);
                }
            } else {
                // The field is set before notifying, so getItemCount already includes or excludes
                // the footer. Example with 3 data items and no header: showing inserts at 3 (the
                // new count is 4); hiding removes at 3, the old last index, which equals the new
                // count.
                footerVisibility = visible;
                if ((getItemCount() - 1) >= 0) {
                    try {
                        if (visible == View.VISIBLE) {
                            notifyItemInserted(getItemCount() - 1);
                        } else {
                            notifyItemRemoved(getItemCount());
                        }
                    } catch (Throwable t) {
                        MLog.error(TAG, "setFooterViewVisibile  notify error=" + t);
                    }
                }
            }
        }
    }

    public void setHeaderViewHolder(BaseViewHolder holder) {
        headerViewHolder = holder;
    }

    public void setFooterVisibilityQuiet(int visible) {
        // The field changes without any notify call, so the caller must refresh the list.
        footerVisibility = visible;
    }

    public void setHeaderVisibility(int visibility) {
        // Every data row's position shifts by one, so the whole list is refreshed.
        headerVisibility = visibility;
        try {
            notifyDataSetChanged();
        } catch (Throwable t) {
            MLog.error(TAG, "setHeaderViewVisible  notify error=" + t);
        }
    }

    public int getHeaderVisibility() {
        return headerVisibility;
    }

    public int getFooterVisibility() {
        return footerVisibility;
    }

    public void setHeaderVisibilityQuiet(int visibility) {
        // The field changes without any notify call, so the caller must refresh the list.
        headerVisibility = visibility;
    }
}
