/*
 * Page 0 of the report flow, listing the report types as a list of rows. When its view is created
 * it asks the report config core for the types, which arrive later through the
 * updateReportTypeList event and are merged into the adapter in the order they are inserted.
 * Tapping a row calls onStepChanged with page 1 and that row's type id, and the activity stores
 * the id as the report style and moves on. Destroying the fragment resets the config core.
 */
package com.yy.mobile.ui.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.report.listener.ReportViewPageChangedListener;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.report.IReportClient;
import com.garvato.core.report.config.IReportListConfigCore;

import java.util.LinkedHashMap;

public class ReportTypeFragment extends ReportPagerFragment {

    private View rootView;
    private ListView listView;
    private ReportViewPageChangedListener listener;
    private ReportTypeAdapter adapter;

    public static ReportTypeFragment newInstance() {
        ReportTypeFragment fragment = new ReportTypeFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @CoreEvent(value = IReportClient.class)
    public void updateReportTypeList(LinkedHashMap<Integer, String> types) {
        // Events that arrive before onCreateView has built the adapter are dropped.
        if (adapter != null) {
            adapter.addTypes(types);
            // The divider under the list is shown once a non-empty set arrives and is never hidden
            // again.
            if (!StringUtils2.isEmpty(types) && rootView != null) {
                rootView.findViewById(R.id.line_im_type_bottom).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setPageChangedListener(ReportViewPageChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_report_type, container, false);
        listView = (ListView) rootView.findViewById(R.id.lv_im_report_types);
        adapter = new ReportTypeAdapter();
        listView.setAdapter(adapter);

        ICoreManagerBase.getCore(IReportListConfigCore.class).requestReportTypes(false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting here lets the next report screen start its type request from scratch.
        ICoreManagerBase.getCore(IReportListConfigCore.class).reset();
    }

    protected class ReportTypeAdapter extends BaseAdapter {
        /**
         * Keys are type ids and values are display text; insertion order defines the row
         * positions.
         */
        protected LinkedHashMap<Integer, String> types = new LinkedHashMap<Integer, String>();

        @Override
        public int getCount() {
            return types.size();
        }

        @Override
        public Object getItem(int position) {
            return getTypeText(position);
        }

        /**
         * Merges rather than replaces. An id already present gets its text updated but keeps its
         * row, and new ids are added at the end.
         */
        public void addTypes(LinkedHashMap<Integer, String> types) {
            this.types.putAll(types);
            notifyDataSetChanged();
        }

        public String getTypeText(int position) {
            // For types {3: "A", 7: "B"}, position 1 maps to id 7 and returns "B".
            return types.get(getTypeIdAt(position));
        }

        /**
         * Walks the keys in insertion order on every call, so each lookup is linear; a position at
         * or beyond the size returns null.
         */
        private Integer getTypeIdAt(int position) {
            int count = 0;
            for (Integer key : types.keySet().toArray(new Integer[types.size()])) {
                if (count == position) {
                    return key;
                }
                count++;
            }
            return null;

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHodler holder;
            if (convertView == null) {
                holder = new ViewHodler();
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_report_type, parent, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_im_report_type);
                holder.arrowView = (ImageView) convertView.findViewById(R.id.iv_im_report_type_arr);
                holder.lineView = convertView.findViewById(R.id.iv_im_report_type_line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHodler) convertView.getTag();
            }
            // bound on every call so a recycled row reports its current position
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStepChanged(1, getTypeIdAt(position));
                    }
                }
            });
            holder.titleView.setText(getTypeText(position));
            // The last row hides its divider: with 3 types, position 2 gives 3 >= 3.
            if (position + 1 >= getCount()) {
                holder.lineView.setVisibility(View.GONE);
            } else {
                holder.lineView.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Cached in each row view's tag so recycled rows skip the findViewById lookups.
     */
    static class ViewHodler {
        TextView titleView;
        ImageView arrowView;
        View lineView;

    }
}
