/*
 * Fills WithdrawRecordAdapter with records built the way the presenter hands them on, then renders
 * every position with getView and compares their texts. View type 1 is a month header, and any
 * other type is a record row. The tests cover the grouping by month and by past year, paging with
 * addRecords, replacement by setRecords, and rebinding a recycled row.
 */
package com.yy.mobile.ui.task.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garvato.core.bean.WithdrawRecordResult;
import com.yy.mobile.plugin.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The withdraw history list as the withdraw record screen fills it (first page set, next pages
 * added): records newest first, a month header before each earlier month (with the year for past
 * years), each row bound to its status text, amount and time.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawRecordAdapterTest {

    private Activity activity;
    private ListView list;
    private WithdrawRecordAdapter adapter;
    /**
     * The current year, so records dated this year get a month-only header and those from year - 1
     * get the year in front.
     */
    private final int year = Calendar.getInstance().get(Calendar.YEAR);

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(activity);
        adapter = new WithdrawRecordAdapter();
        list.setAdapter(adapter);
    }

    /** A record as the presenter hands it on: time in seconds, with its date and calendar. */
    private static WithdrawRecordResult.Record record(int year, int month, int day, int status, int delta, String desc) {
        // Record is an inner class, so it needs an enclosing WithdrawRecordResult.
        WithdrawRecordResult.Record record = new WithdrawRecordResult().new Record();
        Calendar calendar = Calendar.getInstance();
        // clear zeroes every field, including seconds and milliseconds, so only the date and 10:30
        // are set and time is a whole number of seconds.
        calendar.clear();
        calendar.set(year, month, day, 10, 30);
        record.status = status;
        record.delta = delta;
        record.desc = desc;
        record.time = calendar.getTimeInMillis() / 1000L;
        record.date = calendar.getTime();
        // date, time and calendar all come from this one calendar and so describe the same
        // instant.
        record.calendar = calendar;
        return record;
    }

    /** Each list position as its text: a month header's month, or a record's desc|value|time. */
    private List<String> shown() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, list);
            // View type 1 marks a month header. Every other position is treated as a record row.
            if (adapter.getItemViewType(i) == 1) {
                texts.add(text(view, R.id.tv_item_withdraw_month));
            } else {
                texts.add(text(view, R.id.tv_item_withdraw_desc) + "|" + text(view, R.id.tv_item_withdraw_value)
                        + "|" + text(view, R.id.tv_item_withdraw_time));
            }
        }
        return texts;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsAreListedUnderMonthHeadersWithTheirStatusAmountAndTime() {
        String success = activity.getString(R.string.cash_withdraw_status_success);
        String doing = activity.getString(R.string.cash_withdraw_status_doing);
        String failure = activity.getString(R.string.cash_withdraw_status_failure);
        // The records are given newest first, with statuses 0, 3, 4 and 7.
        adapter.setRecords(Arrays.asList(
                record(year, Calendar.MAY, 2, 0, 1250, "x"),
                record(year, Calendar.MAY, 1, 3, 100, "x"),
                record(year, Calendar.MARCH, 9, 4, 2000, "x"),
                record(year - 1, Calendar.DECEMBER, 31, 7, 50, "待确认")));

        // Amounts appear divided by 100: 1250 shows as 12.5, 100 as 1.0, 2000 as 20.0 and 50 as
        // 0.5. Times show as MM-dd HH:mm. Statuses 0, 3 and 4 show the success, in-progress and
        // failure texts, while status 7 shows the record's own desc.
        assertEquals(Arrays.asList(
                "5月",
                success + "|12.5|05-02 10:30",
                doing + "|1.0|05-01 10:30",
                "3月",
                failure + "|20.0|03-09 10:30",
                (year - 1) + "年12月",
                "待确认|0.5|12-31 10:30"), shown());
    }

    @Test
    public void aNextPageOpensAHeaderOnlyForAnEarlierMonthAndAReloadStartsAfresh() {
        adapter.setRecords(Arrays.asList(record(year, Calendar.MARCH, 9, 0, 100, "x")));
        // The next page continues March, so only February gets a new header.
        adapter.addRecords(Arrays.asList(
                record(year, Calendar.MARCH, 1, 0, 100, "x"),
                record(year, Calendar.FEBRUARY, 1, 0, 100, "x")));
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) == 1) {
                headers.add(text(adapter.getView(i, null, list), R.id.tv_item_withdraw_month));
            }
        }
        assertEquals(Arrays.asList("3月", "2月"), headers);
        // 2 headers + 3 records = 5 positions.
        assertEquals(5, adapter.getCount());

        // setRecords replaces everything, including the month tracking, so the single January
        // record gets a header of its own.
        adapter.setRecords(Arrays.asList(record(year, Calendar.JANUARY, 1, 0, 300, "x")));
        // One header plus one record.
        assertEquals(2, adapter.getCount());
        assertEquals("1月", text(adapter.getView(0, null, list), R.id.tv_item_withdraw_month));

        // a recycled row view is bound again to the record at its new position
        View row = adapter.getView(1, null, list);
        // Position 1 now holds a different record with an amount of 700.
        adapter.setRecords(Arrays.asList(record(year, Calendar.JANUARY, 2, 0, 700, "x")));
        // The view passed back in is reused and not replaced, and it now shows 700 / 100 = 7.0.
        assertSame(row, adapter.getView(1, row, list));
        assertEquals("7.0", text(row, R.id.tv_item_withdraw_value));
    }
}
