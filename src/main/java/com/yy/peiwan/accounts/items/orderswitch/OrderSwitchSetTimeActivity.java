/*
 * Lets the user choose the weekdays a schedule repeats on. The starting days arrive as the
 * intent's 'extra_list' and seed WeekAdapter, whose checkbox rows come from a string array and
 * edit the adapter's selection list directly. Leaving through the action bar's left view or the
 * back key goes through saveWeekSelection. It lets the screen close only when at least one day is
 * selected, after passing that list to the IOrderSwitchSettingNotify observer and reporting an
 * event.
 */
package com.yy.peiwan.accounts.items.orderswitch;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.yy.common.notification.NotificationCenter;
import com.yy.common.recyle.RecycleViewAdapterCompat;
import com.yy.common.ui.widget.ActionBar;
import com.yy.common.util.FP;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OrderSwitchSetTimeActivity extends BaseActivity implements View.OnClickListener {

    private ActionBar actionBar;
    private RecyclerView recyclerView;
    private WeekAdapter weekAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_switch_set_time);
        initViews();
        loadWeekAdapter();
    }

    private void initViews() {
        actionBar = (ActionBar) findView(com.yy.core.R.id.action_bar);
        recyclerView = (RecyclerView) findView(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(null);

        actionBar.setOnTitleClickListener(this);

    }


    private void loadWeekAdapter() {
        ArrayList<Integer> weeks = getIntent().getIntegerArrayListExtra("extra_list");
        // With no days in the extra, no adapter is set, so the list stays empty and
        // saveWeekSelection returns false, which keeps both exits from closing the screen.
        if (weeks != null && weeks.size() > 0) {
            weekAdapter = new WeekAdapter(this, weeks);
            recyclerView.setAdapter(weekAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == actionBar.getLeftView()) {
            if (saveWeekSelection()) {
                HiidoStatisticCore.getInstance().reportStringValue("1801", "0005");
                finish();
            }
        }
    }




    @Override
    public void onBackPressed() {
        // Back is consumed without closing while the selection is empty, and saveWeekSelection
        // shows the hint toast instead.
        if (saveWeekSelection()) {
            HiidoStatisticCore.getInstance().reportStringValue("1801", "0005");
            super.onBackPressed();
        }
    }

    /**
     * Hands over the adapter's own list rather than a copy, so the receiver holds the same object.
     * Days appear in the order they were ticked: starting from [1, 3], unticking 1 and then
     * ticking 2 gives [3, 2].
     */
    private boolean saveWeekSelection() {
        if (weekAdapter != null) {
            if (!FP.isEmpty(weekAdapter.getSelectedWeeks())) {
                IOrderSwitchSettingNotify orderSwitchSettingNotify = NotificationCenter.INSTANCE.getObserver(IOrderSwitchSettingNotify.class);
                orderSwitchSettingNotify.onWeekSelected(weekAdapter.getSelectedWeeks());
                return true;
            } else {
                this.showToast(this.getResources().getString(R.string.str_order_switch_setting_tips2));
            }
        }

        return false;
    }

    private class WeekAdapter extends RecycleViewAdapterCompat {

        private Context context;
        private List<Integer> selectedWeeks = new ArrayList<>();
        private List<Integer> initialWeeks ;
        private String[] weekNames;

        public WeekAdapter(Context context, List<Integer> selectedWeeks) {
            // selectedWeeks starts as a copy of the incoming days and decides each checkbox on
            // bind. initialWeeks keeps the incoming list.
            this.initialWeeks = new ArrayList<>();
            this.context = context;
            this.initialWeeks = selectedWeeks;
            this.selectedWeeks.addAll(initialWeeks);
            // Without a context weekNames stays null, so getItemCount reports no rows.
            if (this.context != null) {
                weekNames = this.context.getResources().getStringArray(R.array.order_switch_weeks);
            }
        }

        public List<Integer> getSelectedWeeks() {
            return selectedWeeks;
        }


        /**
         * The row count follows the string array, not the incoming days. Row p stands for day p +
         * 1, so with seven names rows 0 to 6 map to days 1 to 7.
         */
        @Override
        public int getItemCount() {
            return weekNames != null ? weekNames.length : 0;
        }

        @Override
        public View onCreateItemView(final ViewGroup parent, int viewtype) {
            return LayoutInflater.from(context).inflate(R.layout.item_order_switch_week, parent, false);
        }

        public String getWeekName(int position) {
            return weekNames != null ? weekNames[position] : null;
        }
        @Override
        public Object getItem(int position) {
            return getWeekName(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindItem((RecycleViewAdapterCompat.ViewHolder) holder, position);
        }

        @Override
        public void onBindItem(RecycleViewAdapterCompat.ViewHolder holder, final int position) {
            // Binding only happens when getItemCount is above zero, which needs weekNames to be
            // set.
            String weekName = weekNames[position];
            TextView title = (TextView) holder.getView(com.yy.core.R.id.title_tv);
            CheckBox checkBox = (CheckBox) holder.getView(com.yy.core.R.id.checkbox);

            if (weekName != null) {
                title.setText(weekName);
            }

            // days are numbered from 1
            checkBox.setOnCheckedChangeListener(null);
            // Because the listener was cleared just above, setChecked on a reused row cannot fire
            // the listener of the row it last showed and edit that day instead.
            if (selectedWeeks.contains(position + 1)) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedWeeks.add(new Integer(position + 1));
                    } else {
                        // Boxing to Integer makes remove delete the day by value; passing the int
                        // would call remove(int) and delete by index.
                        selectedWeeks.remove(new Integer(position + 1));
                    }
                }
            });
        }



    }


}
