/*
 * Shows the withdrawal history in a pull-to-refresh list. Pulling down reloads from page 0 and
 * pulling up asks the presenter for the next page. The presenter's showRecords and showError
 * callbacks then reconcile page and refreshing: a reload replaces the adapter's rows, a next-page
 * load appends them, and a short page disables pulling up and shows the end footer.
 */
package com.yy.mobile.ui.task.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.garvato.core.bean.WithdrawRecordResult;

import java.util.List;

/**
 * ARouter navigates to this screen through this path string.
 */
@Route(path = "/TinyVideo/TASK/WithdrawRecord")
public class WithdrawRecordActivity extends BaseActivity<WithdrawRecordPresenter, WithdrawRecordView>
        implements PullToRefreshBase.OnRefreshListener2<ListView>, WithdrawRecordView {


    @BindView(R.id.title_bar)
    SimpleTitleBar mTitleBar;
    @BindView(R.id.record_list)
    PullToRefreshListView mRecordList;

    private WithdrawRecordAdapter adapter;
    private WithdrawRecordPresenter presenter;
    /**
     * Zero-based index of the current page, -1 until the first page arrives.
     */
    private int page = -1;
    /**
     * True while a page-0 reload is in flight. showRecords and showError use it to choose between
     * replacing and appending, or to skip the page rollback.
     */
    boolean refreshing;
    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_record);
        ButterKnife.bind(this);
        initTitleBar();

        presenter = getPresenter();

        adapter = new WithdrawRecordAdapter();
        mRecordList.setAdapter(adapter);
        // BOTH enables pull-down reload and pull-up paging. showRecords narrows it once the last
        // page is reached.
        mRecordList.setMode(PullToRefreshBase.Mode.BOTH);
        mRecordList.setOnRefreshListener(this);
        mRecordList.setRefreshing(false);

        // Shown by the list whenever the adapter has no rows.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.melon_coin_record_empty, mRecordList, false);
        mRecordList.setEmptyView(emptyView);

        initFooter();
    }


    private void initTitleBar() {
        mTitleBar.setTitlte(getResources().getString(R.string.cash_withdraw_history));
        mTitleBar.setLeftButton(com.ixnofen.R.drawable.m_icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initFooter() {
        // The list is passed only for layout params and the footer is not attached yet. It is
        // added below as a list footer, hidden until a short page marks the end.
        footerView = LayoutInflater.from(this).inflate(com.ixnofen.R.layout.item_home_footer, (ViewGroup) mRecordList.getRefreshableView(), false);
        footerView.setVisibility(View.GONE);
        mRecordList.getRefreshableView().addFooterView(footerView);
    }

    private void reloadFirstPage() {
        refreshing = true;
        // Page is not reset here. showRecords sets it to 0 only when the reload succeeds, so a
        // failed reload keeps the current paging position.
        presenter.loadRecords(0);
    }

    private void loadNextPage() {
        // Page is advanced before the request and rolled back in showError on failure. Starting
        // from -1, the first pull-up requests page 0.
        page += 1;
        presenter.loadRecords(page);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        reloadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadNextPage();
    }

    @Override
    public void showRecords(List<WithdrawRecordResult.Record> records) {
        if (refreshing) {
            adapter.setRecords(records);
            page = 0;
            refreshing = false;
            // Paging is re-enabled after a reload. The size check below can still turn it off
            // again for a short first page.
            mRecordList.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            adapter.addRecords(records);
        }
        mRecordList.onRefreshComplete();

        // Example: 7 records against a page size of 10 mean no more data, so only pull-down stays
        // enabled and the footer shows. Exactly 10 keeps paging open, even if nothing follows.
        if (records.size() < presenter.getPageSize()) {
            mRecordList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            footerView.setVisibility(View.VISIBLE);
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // A failed reload keeps the old rows and page. A failed next-page load undoes the
        // increment from loadNextPage, so the next pull-up retries the same page.
        if (refreshing) {
            refreshing = false;
        } else {
            page -= 1;
        }
        mRecordList.onRefreshComplete();
    }
}
