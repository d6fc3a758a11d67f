/*
 * Screen that fetches the user's sign-in history and renders it as a streak headline, a month
 * label, rule text and a calendar grid. onCreate wires the views and calls requestHistory, which
 * sends the request through the live plugin core and shows a progress dialog. The reply arrives in
 * onSignHistoryResp, which closes the dialog and hands a non-null reply to showHistory.
 * showHistory builds a week-aligned cell list with buildDayList, gives it to the grid adapter and
 * sizes the grid to fit every row.
 */
package com.yy.mobile.ui.channel;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.channel.DayOfMonthGridAdapter.SignDayInfo;
import com.yy.mobile.ui.utils.ToastHelper;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.signin.ISignInClient;
import com.garvato.core.signin.info.SignHistoryRespInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class SignDetailsActivity extends BaseActivity {

    /**
     * Takes the reply's year and month unchanged; buildDayList treats that same month as 1-based.
     */
    public static final String YEAR_MONTH_FORMAT = "%s年%s月";
    /**
     * %s takes the streak count, which the reply carries as text. The result goes through
     * Html.fromHtml so the font tags style the number.
     */
    public static final String SIGN_DAYS_FORMAT = "本轮已连签<font color='#ff8900' size='26px'>%s</font><font color='#333333'/>天";
    public static final int DAYS_PER_WEEK = 7;

    private TextView titleView;
    private TextView monthView;
    private TextView ruleDetailView;
    private TextView ruleTitleView;
    private GridView dayGrid;
    private DayOfMonthGridAdapter dayAdapter;
    private View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_details);
        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte(getString(R.string.title_sign_details));
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initViews();
        rootView = findViewById(R.id.root);

        requestHistory();

    }

    @CoreEvent(value = ISignInClient.class)
    public void onSignHistoryResp(boolean result, SignHistoryRespInfo resp,Map<String,String> extendInfo) {
        // Dismissed first on every reply, success or failure, since requestHistory showed it
        // before waiting.
        getDialogManager().dismissDialog();;
        if (!Logger2.debug()) {
            Logger2.debug(this,"onSignHistoryResp result:"+result+"resp:"+resp);
        }
        // A failed result only closes the dialog and leaves the screen as it was.
        if(result) {
            if(resp!=null) {
                showHistory(resp);
            }else {
                showNoData();
            }
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_history_title);
        monthView = (TextView) findViewById(R.id.tv_history_month);
        ruleDetailView = (TextView) findViewById(R.id.tv_history_rule_details);
        ruleTitleView = (TextView) findViewById(R.id.tv_history_rule_title);
        dayGrid = (GridView) findViewById(R.id.grid_day_of_month);
        dayAdapter = new DayOfMonthGridAdapter(this);
        dayGrid.setAdapter(dayAdapter);
    }



    private void showHistory(SignHistoryRespInfo signInfo) {
        // isShown also checks ancestors, so setVisibility runs whenever the root or any parent is
        // hidden.
        if(!rootView.isShown()){
            rootView.setVisibility(View.VISIBLE);
        }
        String title = String.format(SIGN_DAYS_FORMAT, signInfo.sign_long_times_in_this_turn);
        titleView.setText(Html.fromHtml(title));

        String month = String.format(YEAR_MONTH_FORMAT, signInfo.year, signInfo.month);
        monthView.setText(month);

        ruleDetailView.setText(Html.fromHtml(signInfo.rule_detail));

        ruleTitleView.setText(Html.fromHtml(signInfo.rule_title));


        List<SignDayInfo> days = buildDayList(signInfo);
        dayAdapter.setItems(days);

        // Rows round up: 35 cells give 5 rows and 36 give 6; buildDayList already pads to whole
        // weeks, so for its lists the remainder is 0.
        int totalDays = dayAdapter.getCount();
        int rows = totalDays / DAYS_PER_WEEK;
        if(totalDays % DAYS_PER_WEEK > 0) {
            rows++;
        }
        ViewGroup.LayoutParams layoutParams = dayGrid.getLayoutParams();
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.item_height_sign_day);
        int dividerHeight = getResources().getDimensionPixelSize(R.dimen.divider_hight);
        // The grid gets an explicit height of one item plus one divider per row, e.g. 5 rows of
        // 40px items and 1px dividers give 5 * 41 = 205px.
        layoutParams.height = rows*(itemHeight + dividerHeight);
        dayGrid.setLayoutParams(layoutParams);
    }

    public void requestHistory() {
        // Without a network only a toast is shown; no request is sent and no progress dialog
        // appears, so onSignHistoryResp has nothing to close.
        if(!isNetworkAvailable()) {
            ToastHelper.showToast(AppConfig.getInstance().getContext(), R.string.network_error);
        }else {
            ILivePluginCore pluginCore = ICoreManagerBase.getCore(ILivePluginCore.class);
            if(pluginCore!=null) {
                pluginCore.requestSignHistory(getCurrentUid());
                // Shown only for a request that was sent; onSignHistoryResp dismisses it.
                getDialogManager().showProgress(getApplicationContext(), "");
            }
        }
    }

    private long getCurrentUid() {
        return LoginUtil.getCurrentUserId();
    }

    private List<SignDayInfo> buildDayList(SignHistoryRespInfo signInfo) {
        Calendar calendar = Calendar.getInstance();
        List<SignDayInfo> days = new ArrayList<>();
        //本月1日星期几,周日为1
        calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        // The reply's month is 1-based while Calendar months are 0-based, so month 3 becomes index
        // 2; a year or month of 0 or less falls back to the current one. Day is set to 1 so
        // DAY_OF_WEEK below describes the first of the month.
        calendar.set(signInfo.year>0?signInfo.year:curYear,signInfo.month>0?(signInfo.month-1):curMonth,1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // One empty cell per weekday before the 1st in a Sunday-first grid: a month starting on
        // Wednesday (4) gets 3.
        for (int i = 0; i < (dayOfWeek-1); i++) {
            days.add(dayAdapter.createEmptyInfo());
        }
        //本月天数
        int currentMonthDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        List<Integer> signDayList = signInfo.sign_days;
        for (int i = 0; i < currentMonthDays; i++) {
            SignDayInfo info = new SignDayInfo();
            info.displayType = DayOfMonthGridAdapter.TYPE_DAY;
            info.isSign = false;
            // The today cell shows the today label instead of its number; a today value of 0 or
            // less marks no cell.
            if(signInfo.today>0 && (i+1)==signInfo.today) {
                info.dayOfMonth = getString(R.string.display_today);
            }else {
                info.dayOfMonth = String.valueOf(i + 1);
            }
            // A day is signed if its 1-based number appears anywhere in sign_days; duplicates
            // change nothing because the scan stops at the first match.
            for(int j=0;j<signDayList.size();j++) {
                if((i+1)==signDayList.get(j)){
                    info.isSign = true;
                    break;
                }
            }
            days.add(info);
        }

        // Trailing padding completes the last week: 3 leading cells plus 31 days make 34,
        // remainder 6, so 1 empty cell is added for 35.
        int remainDays = days.size() % DAYS_PER_WEEK;
        if (remainDays  > 0) {
            for (int i = 0; i < DAYS_PER_WEEK -remainDays; i++) {
                days.add(dayAdapter.createEmptyInfo());
            }
        }

        return days;
    }

}
