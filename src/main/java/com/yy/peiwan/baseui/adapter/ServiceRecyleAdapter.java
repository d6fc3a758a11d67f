/*
 * RecyclerView adapter for a mixed home feed of MainBaseData items, built on BaseRecycleAdapter,
 * which adds optional header and footer rows. Each item's uiType is its view type, and
 * ViewItemDispatcher creates and binds the data view holders for that type. The footer shows a
 * loading spinner or a blank margin, depending on the load state. The list can be replaced,
 * appended to, or changed in place, and each change ends with a notify call wrapped in a catch
 * that only logs errors. getDividerType and getPaddingRect give layout code per-position spacing
 * taken from the dispatcher.
 */
package com.yy.peiwan.baseui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.common.mLog.MLog;
import com.yy.common.util.FP;
import com.yy.core.home.MainBaseData;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.view.BaseRecycleAdapter;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.baseui.widget.view.RotateImageView;
import com.yy.peiwan.home.module.PaddingInfoData;
import com.yy.peiwan.home.view.IParent;
import com.yy.peiwan.home.view.ViewItemDispatcher;
import com.yy.peiwan.home.view.listitem.IBaseItemHandler;

import java.util.ArrayList;
import java.util.List;

public class ServiceRecyleAdapter<T extends MainBaseData> extends BaseRecycleAdapter {
    public static final String TAG4 = "ServiceRecyleAdapter";

    List<T> items;
    private IParent parent;
    private final Rect tempRect = new Rect();
    private Context context;

    public ServiceRecyleAdapter(Context context){
        items = new ArrayList<>();
        this.context = context;
    }

    public ServiceRecyleAdapter(Context context, IParent parentActivity){
        items = new ArrayList<>();
        this.context = context;
        this.parent = parentActivity;
    }

    public void setList(List<T> items) {
        // A null or empty list is ignored, so this method cannot clear the adapter.
        if (null == items || items.size() <= 0) {
            return;
        }

        this.items.clear();
        this.items.addAll(items);

        try {
            notifyDataSetChanged();
        } catch (Throwable throwable) {
            MLog.info(TAG4, "setList changeData notify error="+throwable);
        }
    }

    public boolean changeData(T mainBaseData, int index) {
        // Only indexes inside the current list are replaced. Returns false, with no notify, when
        // index is at or past the end.
        if(index < items.size()) {
            items.set(index, mainBaseData);
            try {
                notifyItemChanged(index);
            } catch (Throwable throwable) {
                MLog.info(TAG4, "changeData notify error="+throwable);
            }
            return true;
        }

        return false;
    }

    public void updateRange(List<T> items, int positionStart) {
        // Overwrites a run of existing items and never grows the list. With 10 items, start 8 and
        // 3 new items, 8 + 3 = 11 > 10, so the call is rejected.
        if (positionStart > this.items.size() || (items.size() + positionStart) > this.items.size())
            return;

        for (MainBaseData messages : items) {
            this.items.set(positionStart++, (T) messages);
        }

        try {
            // The loop moved positionStart forward by items.size(), so subtracting that gives back
            // the original start for the notify.
            notifyItemRangeChanged(positionStart - items.size(), items.size());
        } catch (Throwable throwable) {
            MLog.info(TAG4, "notify error="+throwable);
        }
    }

    public void addList(List<T> items) {
        try {
            if (null != items && items.size() > 0) {
                // fOne is the index of the last item, or -1 when the adapter is empty.
                int fOne = this.items.size() - 1;

                // When the list ends with a PaddingInfoData, new items go in front of it so it
                // stays last. For example, [a, b, P] plus [c] becomes [a, b, c, P].
                if (fOne >= 0 && this.items.get(fOne) instanceof PaddingInfoData) {
                    this.items.addAll(fOne, items);
                } else {
                    this.items.addAll(items);
                }

                notifyDataSetChanged();
            }
        } catch (Throwable throwable) {
            MLog.info(TAG4, "addList notify error="+throwable);
        }
    }

    public void loadMore(List<T> items) {
        if (null != items && items.size() > 0) {
            // fOne is the old last index, taken before appending. New items are always added at
            // the end, even after a PaddingInfoData.
            int fOne = this.items.size() - 1;
            this.items.addAll(items);

            try {
                // When the list had more than one item, a range-changed notify starts at the old
                // last index and covers items.size() rows. With 0 or 1 old items it does a full
                // refresh instead.
                if (fOne > 0) {
                    notifyItemRangeChanged(fOne, items.size());
                } else {
                    notifyDataSetChanged(); 
                }
            } catch (Throwable throwable) {
                MLog.info(TAG4, "loadMore notify error="+throwable);
            }
        }
    }

    public MainBaseData getItemData(int position) {
        // Returns null for an empty list or any index out of range. Callers such as
        // getDataItemViewType rely on this and map null to type 0.
        if (FP.empty(items) || position >= items.size() || position < 0)
            return null;
        return items.get(position);
    }


    @Override
    public int getDataItemViewType(int position) {
        return getItemData(position) == null ? 0 : getItemData(position).uiType;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    public int getDividerType(int pos) {
        // Positions here are adapter positions, so header and footer count. Out-of-range
        // positions, a visible header at 0 and a visible footer at the last position all return
        // 30.
        if (pos < 0 || pos >= getItemCount()) {
            return 30;
        }

        if ((pos == 0 && getHeaderVisibility() == View.VISIBLE) ||
                (pos == getItemCount() - 1 && getFooterVisibility() == View.VISIBLE)) {
            return 30;
        }

        // A visible header moves data down one place, so position 3 reads data item 2.
        if (getHeaderVisibility() == View.VISIBLE)
            return ViewItemDispatcher.getInstance().getItemHeight(getItemData(pos - 1).uiType);

        return ViewItemDispatcher.getInstance().getItemHeight(getItemData(pos).uiType);
    }

    public Rect getPaddingRect(int position, int spanIndex) {

        // Only view types 104, 103, 108 and 1201 get padding. Every other type gets an all-zero
        // rect.
        if (getItemViewType(position) == 104 ||
                getItemViewType(position) == 103 ||
                getItemViewType(position) == 108 ||
                getItemViewType(position) == 1201) {
            int p = ViewItemDispatcher.getInstance().getItemPadding(getItemViewType(position)).top;
            // p is the dispatcher's top padding for this type. With p = 4, span 0 gives left 32
            // and right 4, and the other span gives left 4 and right 32. Top and bottom are both
            // 4.
            tempRect.top = tempRect.bottom = p;
            if (spanIndex == 0) {
                tempRect.left = p * 8;
                tempRect.right = p;

            } else {
                tempRect.left = p;
                tempRect.right = p * 8;
            }

        } else {
            tempRect.top = 0;
            tempRect.bottom = 0;
            tempRect.right = 0;
            tempRect.left = 0;
        }
        // Returns the same Rect object on every call, so callers must read or copy it before
        // calling again.
        return tempRect;
    }

    public IBaseItemHandler getItemHandler(int viewType) {
        return ViewItemDispatcher.getInstance().getHandler(viewType);
    }

    @Override
    public BaseViewHolder createDataViewHolder(ViewGroup viewGroup, int viewType) {
        return ViewItemDispatcher.getInstance().createViewHolder(context, viewGroup, viewType,parent);
    }

    @Override
    public void bindDataViewHolder(BaseViewHolder holder, int position) {

            // The position is passed straight to getItemData, so any header offset must already be
            // removed by the base class.
            ViewItemDispatcher.getInstance().bindViewHolder(holder, getItemData(position),parent);
    }

    @Override
    public BaseViewHolder createFooterViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_item_more, parent, false);
        return new BaseViewHolder(inflate);
    }

    @Override
    public void bindFooterViewHolder(BaseViewHolder holder, int position) {
        if (null != holder) {
            // While loading, the spinner shows and the blank margin is hidden. When there is
            // nothing more to load, rotation stops, the spinner hides and the margin shows. Any
            // other state leaves the footer as it was.
            if (getLoadState() == STATE_LOADING) {
                holder.getView(com.yy.core.R.id.loading_more).setVisibility(View.VISIBLE);
                holder.getView(R.id.blank_margin).setVisibility(View.GONE);
            } else if (getLoadState() == STATE_NO_MORE) {
                ((RotateImageView) holder.getView(com.yy.core.R.id.loading_more)).stopRotate();
                holder.getView(com.yy.core.R.id.loading_more).setVisibility(View.GONE);
                holder.getView(R.id.blank_margin).setVisibility(View.VISIBLE);
            }
        }
    }


}
