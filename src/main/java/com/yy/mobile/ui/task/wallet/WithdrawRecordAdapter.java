/*
 * Feeds a ListView a flat list that mixes month header rows with withdrawal record rows.
 * setRecords and addRecords pass records through appendRecords, which puts a Calendar header
 * before a record whose year or month is earlier than the last header's, and then refresh the
 * list. getView picks the row type from the item's class and fills a recycled or newly inflated
 * row through its holder. lastMonth persists between calls, so appended pages continue the
 * grouping of earlier ones.
 */
package com.yy.mobile.ui.task.wallet;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yy.mobile.plugin.main.R;
import com.garvato.core.bean.WithdrawRecordResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WithdrawRecordAdapter extends BaseAdapter {
    /**
     * Holds Calendar objects for month headers and Record objects for rows, in display order.
     */
    private List<Object> items = new ArrayList<>();
    private static final int VIEW_TYPE_RECORD = 0;
    private static final int VIEW_TYPE_MONTH = 1;
    private SimpleDateFormat dateFormat;
    /**
     * Calendar of the latest header added; kept across addRecords calls so a page continuing the
     * same month adds no second header.
     */
    private Calendar lastMonth;

    public WithdrawRecordAdapter() {
        SimpleDateFormat.getInstance();
        dateFormat = new SimpleDateFormat("MM-dd HH:mm");
    }

    public void setRecords(List<WithdrawRecordResult.Record> records) {
        items.clear();
        // Clearing lastMonth makes the first new record open with a header again.
        lastMonth = null;
        appendRecords(records);
        notifyDataSetChanged();
    }

    public void addRecords(List<WithdrawRecordResult.Record> records) {
        appendRecords(records);
        notifyDataSetChanged();
    }

    /**
     * Adds a header before the first record, and later when the last header's year is greater than
     * the record's, or else its month is; e.g. last header March 2024 (MONTH 2) and a record in
     * February 2024 (MONTH 1) gives 2 > 1, so a February header goes in first. The record itself
     * is added after either way.
     */
    private void appendRecords(List<WithdrawRecordResult.Record> records) {
        for (WithdrawRecordResult.Record record : records) {
            if (lastMonth == null) {
                items.add(record.calendar);
                lastMonth = record.calendar;
            } else {
                if (lastMonth.get(Calendar.YEAR) > record.calendar.get(Calendar.YEAR)) {
                    items.add(record.calendar);
                    lastMonth = record.calendar;
                } else if (lastMonth.get(Calendar.MONTH) > record.calendar.get(Calendar.MONTH)) {
                    items.add(record.calendar);
                    lastMonth = record.calendar;
                }
            }
            items.add(record);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Two types let the ListView recycle month rows and record rows separately, so the holder
        // casts in getRecordView and getMonthView match the tag.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        // Headers are stored as Calendar objects; every other item is a Record.
        return item instanceof Calendar ? VIEW_TYPE_MONTH : VIEW_TYPE_RECORD;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        int type = getItemViewType(i);
        Object item = items.get(i);
        return type == VIEW_TYPE_MONTH
                ? getMonthView(convertView, viewGroup, (Calendar) item)
                : getRecordView(convertView, viewGroup, (WithdrawRecordResult.Record) item);
    }

    @NonNull
    private View getRecordView(View convertView, ViewGroup viewGroup, WithdrawRecordResult.Record record) {
        View view;
        RecordViewHolder holder;
        // A null convertView means there is no row to reuse, so one is inflated and its holder
        // kept as the tag for later reuse.
        if (convertView == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_withdraw_record, viewGroup, false);
            holder = new RecordViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (RecordViewHolder) view.getTag();
        }
        holder.desc.setText(record.desc);
        // delta is divided by 100 before display; e.g. 1250 shows as 12.5.
        holder.value.setText(String.valueOf(record.delta / 100F));
        holder.time.setText(dateFormat.format(record.date));
        // status: 0 success, 1/3 in progress, 2/4 failed
        switch (record.status) {
            // Each known status sets both colours and replaces record.desc with a status text; a
            // status outside 0 to 4 keeps record.desc and leaves the colours as they were.
            case 0:
                holder.desc.setTextColor(0xFF1D1D1D);
                holder.value.setTextColor(0xFF1D1D1D);
                holder.desc.setText(R.string.cash_withdraw_status_success);
                break;
            case 1:
            case 3:
                holder.desc.setTextColor(0xFF44BB66);
                holder.value.setTextColor(0xFFBBBBBB);
                holder.desc.setText(R.string.cash_withdraw_status_doing);
                break;
            case 2:
            case 4:
                holder.desc.setTextColor(0xFFFF4F4F);
                holder.value.setTextColor(0xFFBBBBBB);
                holder.desc.setText(R.string.cash_withdraw_status_failure);
                break;
            default:
        }
        return view;
    }

    @NonNull
    private View getMonthView(View convertView, ViewGroup viewGroup, Calendar calendar) {
        View view;
        MonthViewHolder holder;
        if (convertView == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_withdraw_month, viewGroup, false);
            holder = new MonthViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MonthViewHolder) view.getTag();
        }
        // Headers from a year before the current one show year and month, e.g. 2023年5月; headers of
        // the current year show only the month, e.g. 5月.
        if (Calendar.getInstance().get(Calendar.YEAR) > calendar.get(Calendar.YEAR)) {
            // MONTH is zero based, so 1 is added; May is 4 in Calendar and prints as 5.
            holder.month.setText(String.format(Locale.getDefault(), "%d年%d月",
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
        } else {
            holder.month.setText(String.format(Locale.getDefault(),
                    "%d月", calendar.get(Calendar.MONTH) + 1));
        }
        return view;
    }

    public static class MonthViewHolder {
        @BindView(R.id.tv_item_withdraw_month)
        TextView month;
        @BindView(R.id.tv_item_withdraw_tips)
        TextView tips;

        public MonthViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public static class RecordViewHolder {
        @BindView(R.id.tv_item_withdraw_desc)
        TextView desc;
        @BindView(R.id.tv_item_withdraw_time)
        TextView time;
        @BindView(R.id.tv_item_withdraw_value)
        TextView value;

        public RecordViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
