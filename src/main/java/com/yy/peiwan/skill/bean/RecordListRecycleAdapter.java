/*
 * Shows score records in a RecyclerView as month headers, each followed by that month's records.
 * setRecords and appendRecords both regroup the whole list through groupByMonth, which builds a
 * flat list of header items (itemType 1) and record items (itemType 2). getItemViewType maps these
 * to TYPE_MONTH or TYPE_RECORD, and onBindItem fills the matching row, labelling each header
 * against the year and month read in the constructor.
 */
package com.yy.peiwan.skill.bean;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.common.recyle.RecycleViewAdapterCompat;
import com.yy.mobile.plugin.main.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecordListRecycleAdapter extends RecycleViewAdapterCompat {
    /**
     * Holds the grouped list with its headers, not the raw records; every set or append replaces
     * it with a new list.
     */
    public List<ScoreRecordListRsp.ScoreRecordItem> records = new ArrayList<>();
    public static final int TYPE_MONTH = 1;
    public static final int TYPE_RECORD = 2;

    /**
     * Read once when the adapter is built, so header labels are always compared against the year
     * and month at construction time.
     */
    public int currentMonth;
    public int currentYear;

    public Context context;

    public RecordListRecycleAdapter(Context activity) {
        this.context = activity;
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1; // Java月份默认从0开始
    }

    public void setRecords(List<ScoreRecordListRsp.ScoreRecordItem> records) {
        this.records.clear();
        this.records.addAll(records);
        this.records = groupByMonth(this.records);
        notifyDataSetChanged();
    }

    /**
     * 按月份分组
     */
    public List<ScoreRecordListRsp.ScoreRecordItem> groupByMonth(List<ScoreRecordListRsp.ScoreRecordItem> records) {
        // LinkedHashMap keeps months in the order their first record appears and keeps records in
        // input order within a month, so the input order decides the output order.
        Map<String, List<ScoreRecordListRsp.ScoreRecordItem>> map = new LinkedHashMap<>();
        if (records == null || records.size() <= 0) {
            return new ArrayList<>();
        }
        String key;
        for (ScoreRecordListRsp.ScoreRecordItem item : records) {
            String createTime = item.createTime;
            // Records without a createTime are dropped, and this also removes headers left from an
            // earlier grouping, because headers are created with no createTime.
            if (TextUtils.isEmpty(createTime)) {
                continue;
            }
            String[] array = createTime.split("-");
            if (array == null || array.length <= 0) {
                continue;
            }

            // Needs more than two hyphen-separated parts, as in year-month-day text; a record with
            // fewer parts is left out of the output.
            if (array != null && array.length > 2) {
                // Joins the first two parts into a year-month key and parses the first part into
                // year, so a non-numeric year throws NumberFormatException.
                key = array[0] + "-" + array[1];
                item.year = Integer.parseInt(array[0]);
                if (!map.containsKey(key)) {
                    List<ScoreRecordListRsp.ScoreRecordItem> list = new ArrayList<>();
                    list.add(item);
                    map.put(key, list);
                } else {
                    List<ScoreRecordListRsp.ScoreRecordItem> list = map.get(key);
                    list.add(item);
                    map.put(key, list);
                }
            }
        }

        List<ScoreRecordListRsp.ScoreRecordItem> list = new ArrayList<>();
        Iterator<Map.Entry<String, List<ScoreRecordListRsp.ScoreRecordItem>>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<ScoreRecordListRsp.ScoreRecordItem>> entry = it.next();
            // The month is the key's text after the first hyphen, kept as written, so "05" stays
            // "05" here and only becomes 5 when it is bound.
            String month = entry.getKey().substring(entry.getKey().indexOf('-') + 1);
            List<ScoreRecordListRsp.ScoreRecordItem> childList = entry.getValue();

            // The new header takes its year from the month's first record and has no createTime,
            // points or remark.
            ScoreRecordListRsp.ScoreRecordItem item = new ScoreRecordListRsp.ScoreRecordItem();
            item.itemType = 1;
            item.month = month;

            if (childList != null && childList.size() > 0) {
                ScoreRecordListRsp.ScoreRecordItem d = childList.get(0);
                if (d != null) {
                    item.year = d.year;
                }
            }

            list.add(item);
            // Each record is stamped with the month and itemType 2 and placed right after its
            // header.
            if (childList != null && childList.size() > 0) {
                for (ScoreRecordListRsp.ScoreRecordItem d : childList) {
                    d.month = month;
                    d.itemType = 2;
                    list.add(d);
                }
            }
        }

        return list;
    }

    /**
     * Adds raw records to the list that is already grouped, then regroups: the old headers drop
     * out for lacking a createTime, and records of the same month from different pages merge under
     * one header.
     */
    public void appendRecords(List<ScoreRecordListRsp.ScoreRecordItem> records) {
        this.records.addAll(records);
        this.records = groupByMonth(this.records);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TYPE_MONTH) {
            view = LayoutInflater.from(context).inflate(R.layout.item_month, parent, false);
        } else if (viewType == TYPE_RECORD) {
            view = LayoutInflater.from(context).inflate(R.layout.item_record_detail, parent, false);
        }
        return view;
    }

    /**
     * Any itemType other than 1, including the default 0 of an item that was never grouped, counts
     * as a record.
     */
    public int getItemViewType(int position) {
        int itemType = getRecord(position).itemType;
        return itemType == 1 ? TYPE_MONTH : TYPE_RECORD;
    }

    public ScoreRecordListRsp.ScoreRecordItem getRecord(int positiion) {
        return records.get(positiion);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindItem((ViewHolder) holder, position);
    }

    @Override
    public void onBindItem(ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        ScoreRecordListRsp.ScoreRecordItem item = records.get(position);

        int colorGay = context.getResources().getColor(com.yy.core.R.color.color_bbbbbb);
        int colorYellow = context.getResources().getColor(com.yy.core.R.color.color_ffdd00);

        if (itemType == TYPE_MONTH) {
            TextView monthTv = (TextView) holder.getView(R.id.month_tv);
            int y = item.year;
            int m = Integer.parseInt(item.month);

            String text;
            // In the current year, the current month reads 本月 and other months read the month
            // number followed by 月; in any other year y, month "05" reads y年5月.
            if (currentYear == y) {
                if (m == currentMonth) {
                    text = "本月";
                } else {
                    text = String.valueOf(m) + "月";
                }
            } else {
                text = y + "年" + m + "月";
            }
            monthTv.setText(text);
        } else {
            TextView typeNameTv = (TextView) holder.getView(R.id.type_name_tv);
            TextView createTimeTv = (TextView) holder.getView(R.id.create_time_tv);
            TextView scoreTv = (TextView) holder.getView(R.id.score_tv);

            typeNameTv.setText(item.remark);
            createTimeTv.setText(item.createTime);
            // Positive points get a leading plus and yellow text, so 15 shows as +15; zero and
            // negative values print as they are in grey, for example -3.
            if (item.points > 0) {
                String str = String.valueOf(item.points);
                if (!str.contains("+")) {
                    scoreTv.setText("+" + str);
                } else {
                    scoreTv.setText(str);
                }
                scoreTv.setTextColor(colorYellow);
            } else {
                scoreTv.setText("" + item.points);
                scoreTv.setTextColor(colorGay);
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return getRecord(position);
    }
}
