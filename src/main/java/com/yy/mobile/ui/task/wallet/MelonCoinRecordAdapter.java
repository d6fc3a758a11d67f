/*
 * Lays out a flat list view of coin records with a month header row inserted wherever the month
 * changes. setRecords replaces the content and appendRecords adds the next page. Both pass through
 * addRecordsWithMonthHeaders, which shares lastCalendar between calls so a page can continue the
 * previous page's month. getView tells headers from records by their Java type, and reuses a
 * holder stored in each recycled row's tag.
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
import com.garvato.core.bean.MelonCoinRecordResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MelonCoinRecordAdapter extends BaseAdapter {
    private static final int VIEW_TYPE_RECORD = 0;
    private static final int VIEW_TYPE_MONTH = 1;

    /**
     * Mixed list: Calendar entries are month headers and Record entries are rows. The position in
     * this list is the list view position.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Calendar of the most recent header. It persists across appendRecords so a new page only
     * starts a header when its month differs from the previous page's last one.
     */
    private Calendar lastCalendar;
    private SimpleDateFormat timeFormat;

    public MelonCoinRecordAdapter() {
        SimpleDateFormat.getInstance();
        // Uses the default locale and shows month-day and hour:minute, with no year.
        timeFormat = new SimpleDateFormat("MM-dd HH:mm");
    }

    public void setRecords(List<MelonCoinRecordResult.Record> records) {
        items.clear();
        // Resetting lastCalendar makes the first record of a fresh list always get a header.
        lastCalendar = null;
        addRecordsWithMonthHeaders(records);
        notifyDataSetChanged();
    }

    public void appendRecords(List<MelonCoinRecordResult.Record> records) {
        addRecordsWithMonthHeaders(records);
        notifyDataSetChanged();
    }

    /**
     * Records are expected to arrive newest first, and each record needs a non-null calendar,
     * which the presenter fills in. A header is added when the year or the month index drops below
     * lastCalendar's. Example: the last header has month index 4 and a record has index 3, so a
     * header is added and becomes lastCalendar; a following index-3 record adds none. An empty
     * list adds nothing.
     */
    private void addRecordsWithMonthHeaders(List<MelonCoinRecordResult.Record> records) {
        for (MelonCoinRecordResult.Record record : records) {
            if (lastCalendar == null) {
                items.add(record.calendar);
                lastCalendar = record.calendar;
            } else if (lastCalendar.get(Calendar.YEAR) > record.calendar.get(Calendar.YEAR)) {
                items.add(record.calendar);
                lastCalendar = record.calendar;
            } else if (lastCalendar.get(Calendar.MONTH) > record.calendar.get(Calendar.MONTH)) {
                items.add(record.calendar);
                lastCalendar = record.calendar;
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
        // Two view types let the list recycle header and record rows separately, so the tag casts
        // in getRecordView and getMonthView get the right holder type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position) instanceof Calendar ? VIEW_TYPE_MONTH : VIEW_TYPE_RECORD;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        Object item = items.get(position);
        if (viewType == VIEW_TYPE_MONTH) {
            // Only the header at position 0 shows the tips line.
            return getMonthView(convertView, parent, (Calendar) item, position == 0);
        } else {
            return getRecordView(convertView, parent, (MelonCoinRecordResult.Record) item);
        }
    }

    @NonNull
    private View getRecordView(View convertView, ViewGroup parent, MelonCoinRecordResult.Record item) {
        RecordViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_melon_coin_record, parent, false);
            holder = new RecordViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }

        holder.desc.setText(item.desc);

        // Example: delta -250 with exchange_rate 2 gives 250 * 2 / 100f = 5.0. The currency line
        // is shown and the value stays "-250". A delta of 0 takes the else branch and reads "+0".
        String value = String.valueOf(item.delta);
        if(item.delta < 0) {
            holder.currency.setVisibility(View.VISIBLE);
            float money = Math.abs(item.delta) * item.exchange_rate / 100f;
            String currency = holder.currency.getContext().getResources().getString(R.string.melon_coin_currency, item.exchange_rate, money);
            holder.currency.setText(currency);
            holder.value.setTextColor(0xff1d1d1d);
        } else {
            holder.currency.setVisibility(View.GONE);
            value = "+" + value;
            holder.value.setTextColor(0xffff9323);
        }
        holder.value.setText(value);

        // The record time is in seconds. Multiplying by 1000L yields milliseconds in long
        // arithmetic.
        holder.time.setText(timeFormat.format(new Date(item.time * 1000L)));
        return convertView;
    }


    @NonNull
    private View getMonthView(View convertView, ViewGroup parent, Calendar calendar, boolean isFirst) {
        MonthViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_withdraw_month, parent, false);
            holder = new MonthViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MonthViewHolder) convertView.getTag();
        }
        if (isFirst) {
            holder.tips.setVisibility(View.VISIBLE);
        } else {
            holder.tips.setVisibility(View.GONE);
        }
        // Headers from the current year or later show only the month. Older ones add the year.
        // Calendar.MONTH is zero-based, so index 0 is shown as 1月.
        if (Calendar.getInstance().get(Calendar.YEAR) <= calendar.get(Calendar.YEAR)) {
            holder.month.setText(String.format(Locale.getDefault(), "%d月", calendar.get(Calendar.MONTH) + 1));
        } else {
            holder.month.setText(String.format(Locale.getDefault(), "%d年%d月",
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
        }
        return convertView;
    }

    /**
     * Holder for a record row. It is kept in the row view's tag so a recycled row skips the id
     * lookups.
     */
    public static class RecordViewHolder {
        @BindView(R.id.tv_item_melon_coin_desc)
        TextView desc;
        @BindView(R.id.tv_item_melon_coin_time)
        TextView time;
        @BindView(R.id.tv_item_melon_coin_value)
        TextView value;
        @BindView(R.id.tv_item_melon_coin_currency)
        TextView currency;

        public RecordViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for a month header row, stored in the row's tag just like RecordViewHolder.
     */
    public static class MonthViewHolder {
        @BindView(R.id.tv_item_withdraw_month)
        TextView month;
        @BindView(R.id.tv_item_withdraw_tips)
        TextView tips;

        public MonthViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
