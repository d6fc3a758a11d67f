/*
 * Paged list of melon coin records with pull-down to reload and pull-up to load more. A pull-down
 * sets isReloading and asks the presenter for page 0; a pull-up asks for the next pageIndex. The
 * answer arrives in showRecords, which replaces the list after a reload and appends otherwise, or
 * in showError, which steps pageIndex back. A page shorter than the presenter's page size is taken
 * as the last one: pull-up is then turned off and the footer is shown until a later reload turns
 * pull-up back on.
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
import com.garvato.core.bean.MelonCoinRecordResult;

import java.util.List;

@Route(path = "/TinyVideo/TASK/MelonCoinRecord")
public class MelonCoinRecordActivity extends BaseActivity<MelonCoinRecordPresenter,MelonCoinRecordView> implements PullToRefreshBase.OnRefreshListener2<ListView>,MelonCoinRecordView {

    @BindView(R.id.title_bar)
    SimpleTitleBar mTitleBar;
    @BindView(R.id.record_list)
    PullToRefreshListView mRecordList;

    private MelonCoinRecordAdapter adapter;
    /**
     * Index of the last page requested; it is moved back in showError so that the page can be
     * requested again.
     */
    private int pageIndex;
    private View footerView;
    private MelonCoinRecordPresenter presenter;
    /**
     * True from a pull-down request until its page arrives; it decides whether showRecords
     * replaces or appends.
     */
    boolean isReloading;
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_melon_coin_record);
        ButterKnife.bind(this);
        initTitleBar();
        presenter = getPresenter();
        adapter = new MelonCoinRecordAdapter();
        mRecordList.setAdapter(adapter);
        mRecordList.setMode(PullToRefreshBase.Mode.BOTH);
        mRecordList.setOnRefreshListener(this);
        mRecordList.setRefreshing(false);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.melon_coin_record_empty, mRecordList, false);
        mRecordList.setEmptyView(emptyView);
        initFooterView();
    }

    private void initTitleBar() {
        mTitleBar.setTitlte(getResources().getString(R.string.melon_coin_title));
        mTitleBar.setLeftButton(com.ixnofen.R.drawable.m_icon_nav_back, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initFooterView() {
        // The footer is added once here and only its visibility changes afterwards; it starts
        // hidden.
        footerView = LayoutInflater.from(this).inflate(com.ixnofen.R.layout.item_home_footer,(ViewGroup) mRecordList.getRefreshableView(), false);
        footerView.setVisibility(View.GONE);
        mRecordList.getRefreshableView().addFooterView(footerView);
    }

    private void reloadFirstPage(){
        isReloading = true;
        pageIndex = 0;
        presenter.loadRecords(pageIndex);
    }

    private void loadNextPage(){
        pageIndex ++;
        presenter.loadRecords(pageIndex);
    }

    @Override
    public void showRecords(List<MelonCoinRecordResult.Record> records){
        if(isReloading){
            adapter.setRecords(records);
            isReloading = false;
            // A reload turns pull-up back on after an earlier short page had turned it off.
            mRecordList.setMode(PullToRefreshBase.Mode.BOTH);
        }else{
            adapter.appendRecords(records);
        }
        mRecordList.onRefreshComplete();
        // Example: with a page size of 20, a page of 7 records is taken as the end of the list,
        // and an empty page gives the same result.
        if(records.size() < presenter.getPageSize()){
            mRecordList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            footerView.setVisibility(View.VISIBLE);
        }else{
            footerView.setVisibility(View.GONE);
        }
    }

    /**
     * isReloading is left as it is, so if a reload failed, the next page that arrives still
     * replaces the list; pageIndex is stepped back so that page is page 0.
     */
    @Override
    public void showError(String errmsg){
        if(isReloading){
            pageIndex = -1;
        }else{
            // Undoes the increment from loadNextPage so the same page is requested on the next
            // pull-up.
            pageIndex --;
        }
        Toast.makeText(this,errmsg,Toast.LENGTH_SHORT).show();
        mRecordList.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        reloadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadNextPage();
    }
}
