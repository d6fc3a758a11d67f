/*
 * List adapter for recharge options of any IRechargeInfo type. It holds the caller's list by
 * reference and one selected position that the caller sets. getView binds each row's title, a yuan
 * label derived from that title, and a background chosen by selection. Neither setItems nor
 * setSelectedPosition refreshes the list, so the caller must call notifyDataSetChanged afterwards.
 */
package com.yy.mobile.ui.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值列表适配器
 */
public class RechargeAdapter<T extends IRechargeInfo> extends BaseAdapter {

    private List<T> items = new ArrayList<T>();
    private Context context;

    /**
     * Starts at 0, so the first row is selected until the caller changes it; setSelectedPosition
     * does no range check.
     */
    private int selectedPosition;

    public RechargeAdapter(Context context, List<T> items) {
        this.context = context;
        // Stored by reference, not copied; changes the caller makes to this list show up on the
        // next refresh.
        this.items = items;
    }

    public void setItems(List<T> items) {
        // Replaces the reference only; the list does not redraw until notifyDataSetChanged is
        // called.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public T getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // View holder pattern: children are looked up once per inflated row and cached in the tag,
        // then reused for recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recharge_choose, null);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.amountLayout = (LinearLayout) convertView.findViewById(R.id.amount_new_rl);
            holder.amountView = (TextView) convertView.findViewById(R.id.amount_new);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        T rechargeInfo = getItemAt(position);
        holder.titleView.setText(rechargeInfo.getTitle());
        // The last row gets no amount label; every other row shows the title converted by
        // formatAmount.
        if (position == getCount() - 1) {
            // Visibility is set in both branches because a recycled view may carry the other state
            // from a previous row.
            holder.amountView.setVisibility(View.GONE);
        } else {
            holder.amountView.setVisibility(View.VISIBLE);
            holder.amountView.setText(formatAmount(rechargeInfo.getTitle()));
        }
        // Recycled views keep their old background, so every row must be assigned one here.
        if (selectedPosition == position) {
            if (rechargeInfo.isSpecial()) {
                holder.amountLayout.setBackgroundResource(R.drawable.bg_recharge_selected);
            } else {
                holder.amountLayout.setBackgroundResource(R.drawable.bg_recharge_selected);
            }
        } else {
            holder.amountLayout.setBackgroundResource(R.drawable.bg_recharge_normal);
        }
        return convertView;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Returns null for any position outside the list, for example -1, or 0 when the list is empty.
     */
    public T getSelectedItem() {
        if (selectedPosition < getCount() && selectedPosition >= 0) {
            return getItemAt(selectedPosition);
        } else {
            return null;
        }
    }

    /**
     * Keeps the text before the first "Y币" and appends "元". For example, "100Y币" splits to ["100"]
     * and becomes "100元"; a title without "Y币" is kept whole with "元" appended.
     */
    private String formatAmount(String title) {
        return title.split("Y币")[0] + "元";
    }

    public class ViewHolder {
        public TextView titleView;
        public LinearLayout amountLayout;
        public TextView amountView;
    }


}
