/*
 * Feeds a payment-method chooser list. getView draws each item's title, method icon and
 * background, and the selectedPosition set from outside decides which row is highlighted. For
 * RechargeWay items, the enabled flag does two things: it stops the list treating the row as
 * clickable, and it grays the row out. setEnabledForType changes that flag on the item itself, so
 * the change shows on the next redraw.
 */
package com.yy.mobile.ui.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.main.R;
import com.garvato.core.pay.IPayCore;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式的列表适配器
 */
public class RechargeWayAdapter<T extends IRechargeInfo> extends BaseAdapter {
	/**
	 * Index of the highlighted row. It starts at 0, so the first row shows as selected until it is
	 * set otherwise.
	 */
	private int selectedPosition;

	private List<T> items = new ArrayList<T>();

	public void setData(List<T> items) {
		this.items = items;
	}

	private Context context;

	public RechargeWayAdapter(Context context, List<T> items) {
		this.context = context;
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
		return position;
	}

	/**
	 * Rows whose RechargeWay is disabled report false, so the list does not treat them as
	 * clickable. A null item counts as enabled.
	 */
	@Override
	public boolean isEnabled(int position) {
		RechargeWay item = (RechargeWay) getItemAt(position);
		return (item != null) ? item.enabled : true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.item_recharge_way_choose,
					null);
			holder = new ViewHolder();
			holder.titleText = (TextView) convertView.findViewById(R.id.way_tv_title);
			holder.newBadgeLayout = (LinearLayout) convertView.findViewById(R.id.way_new_rl);
			holder.backgroundImage = (RecycleImageView) convertView.findViewById(R.id.recharge_way_bg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		T p = getItemAt(position);
		// Picks the method icon from the pay type. A type other than these three leaves the image
		// as it was.
		if (p instanceof RechargeWay) {
			IPayCore.PayType type = ((RechargeWay) p).payType;
			if (type.equals(IPayCore.PayType.AliaPay)) {
				holder.backgroundImage.setBackgroundResource(R.drawable.recharge_zhifubao);
			} else if (type.equals(IPayCore.PayType.WeiXin)) {
				holder.backgroundImage.setBackgroundResource(R.drawable.recharge_weixin);
			} else if (type.equals(IPayCore.PayType.UnionPay)) {
				holder.backgroundImage.setBackgroundResource(R.drawable.recharge_uniconpay);
			}
		}
		holder.titleText.setText(p.getTitle());
		if (p instanceof RechargeWay) {
			IPayCore.PayType type = ((RechargeWay) p).payType;
			boolean enable = ((RechargeWay) p).enabled;
			// Enabled rows get dark text and a background that marks selection. Special items use
			// their own selected style.
			if (enable) {
				holder.titleText.setTextColor(0xff333333);
				if (type.equals(IPayCore.PayType.UnionPay)) {
					holder.backgroundImage.setBackgroundResource(R.drawable.recharge_uniconpay);
				}
				if (this.selectedPosition == position) {
					if (p.isSpecial()) {
						holder.newBadgeLayout.setBackgroundResource(com.ixnofen.R.drawable.bg_recharge_custom);
					} else {
						holder.newBadgeLayout.setBackgroundResource(R.drawable.bg_recharge_selected);
					}
				} else {
					holder.newBadgeLayout.setBackgroundResource(R.drawable.bg_recharge_normal);
				}
			} else {
				// Disabled rows get light gray text, the unselected background and the gray image,
				// whatever their pay type.
				holder.titleText.setTextColor(0xffbbbbbb);
				holder.newBadgeLayout.setBackgroundResource(R.drawable.bg_recharge_normal);
				holder.backgroundImage.setBackgroundResource(R.drawable.recharge_uniconpay_gray);
			}
		}
		return convertView;
	}

	public class ViewHolder {
        public LinearLayout newBadgeLayout;
		public TextView titleText;
        public RecycleImageView backgroundImage;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	/**
	 * Returns null when the index is outside the list, e.g. -1, or a position past the end after
	 * setData shrank the list.
	 */
	public T getSelectedItem() {
		return selectedPosition < getCount() && selectedPosition >= 0 ? getItemAt(selectedPosition) : null;
	}

	public void setEnabledForType(IPayCore.PayType payType, boolean enabled) {
		for (int i=0;i<getCount(); i++) {
			T p = getItemAt(i);
			if (p instanceof RechargeWay) {
				RechargeWay rw = (RechargeWay) p;
				if (rw.payType == payType) {
					rw.enabled = enabled;
					break;
				}
			}
		}
	}
}
