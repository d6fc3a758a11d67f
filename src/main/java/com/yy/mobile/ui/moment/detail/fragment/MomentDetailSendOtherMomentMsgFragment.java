/*
 * Shows a list of 30 rows, each inflated from a layout with the nickname set to a fixed prefix
 * plus the row position. measureListHeight computes a list's total content height from its
 * adapter, by summing unconstrained row measurements and the dividers between rows.
 */
package com.yy.mobile.ui.moment.detail.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.pager.PagerFragment;

public class MomentDetailSendOtherMomentMsgFragment extends PagerFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		final ReMeasureListView listView = new ReMeasureListView(getContext());
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mPagerAdapter adpter = new mPagerAdapter(getContext());

		listView.setAdapter(adpter);
		return listView;
	}

	/**
	 * Measures each row with (0, 0), which is UNSPECIFIED in both directions, then adds count
	 * minus one dividers; e.g. three 100px rows with a 2px divider give 304. Returns 0 when there
	 * is no adapter.
	 */
	static public int  measureListHeight(ListView lv)
	{
		ListAdapter adapter = lv.getAdapter();
		if(adapter==null) return 0;

		int totaly = 0;
		for(int i=0; i<adapter.getCount(); i++){
			View view = adapter.getView(i, null, lv);
			view.measure(0, 0);
			totaly += view.getMeasuredHeight();
		}
		totaly += lv.getDividerHeight()* (adapter.getCount()-1);
		return totaly;
	}

	public class mPagerAdapter extends BaseAdapter {

		Context context;

		public mPagerAdapter(Context _context) {
			context = _context;
		};

		@Override
		public int getCount() {
			return 30;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated on every call; convertView is never reused.
			View view = View.inflate(context, R.layout.item_moment_detail_send_other_moment, null);

			TextView tv = ((TextView)view.findViewById(R.id.nickname));
			tv.setText("哈哈" + position);

			//设置头像的点击事件
			view.findViewById(R.id.icon_head).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a row's avatar only shows a toast.
					toast("dd");

				}
			});

			//设置Item的点击事件
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
			return view;
		}

	}
}
