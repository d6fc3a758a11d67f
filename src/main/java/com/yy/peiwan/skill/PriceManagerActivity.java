/*
 * Shows the user's price entries in a list, loading them through PriceManagerPresenter on create
 * and again whenever an ISkillUi priceSetSucessful event arrives. Results come back through
 * showPriceInfo, which passes the list and its highest bonusPoints value to PriceManagerAdapter.
 * Tapping an entry opens PriceSetComponent as a popup with that entry in a bundle, and the
 * score-record action leaves for the score record screen. The action bar's left view closes the
 * page and its right view opens the score instruction page.
 */
package com.yy.peiwan.skill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.ActionBar;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.mvp.BaseMvpActivity;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.view.BiBaseListView;
import com.yy.peiwan.baseui.widget.view.RotateImageView;
import com.yy.peiwan.skill.adapter.PriceManagerAdapter;
import com.yy.peiwan.skill.bean.PriceInfoRsp;
import com.yy.peiwan.skill.message.ISkillUi;
import com.yy.peiwan.skill.presenter.PriceManagerPresenter;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class PriceManagerActivity extends BaseMvpActivity implements View.OnClickListener,IPriceManagerActivity  {
    public static final String TAG = "PriceManagerActivity";
    ActionBar actionBar;
    ProgressBar progressBar;
    View emptyView;
    BiBaseListView priceListView;
    TextView topTextView;
    PriceManagerAdapter adapter;
    List<PriceInfoRsp.PriceInfo> priceInfos = new ArrayList<>();
    private boolean loading;
    private View loadingLayout;
    private RotateImageView stateImage;


    /**
     * Goes through createPriceManagerPresenter so a subclass can supply another presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createPriceManagerPresenter();
    }

    /**
     * Uses views looked up in initViews, so it only works after onCreate has run initViews.
     */
    @Override
    public void showLoadingView() {
        loading = true;
        stateImage.startRotate();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loading = false;
        stateImage.stopRotate();
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String error) {

    }

    /**
     * The base class keeps presenter as a BasePresenter; the cast holds because createPresenter
     * always builds a PriceManagerPresenter.
     */
    @Override
    public void loadPrices() {
        ((PriceManagerPresenter)presenter).loadPriceInfo();
    }

    @Override
    public void showPriceInfo(PriceInfoRsp rsp) {
        // A null or empty response is ignored, so the list keeps whatever it showed before; the
        // max is set before the data so rows draw with it.
        if(rsp != null && rsp.data != null && rsp.data.size() >0){
            adapter.setMaxBonusPoints(findMaxBonusPoints(rsp));
            adapter.setData(rsp.data);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Scans rsp.data, which must be non-null, for the largest bonusPoints, starting from 0: values
     * 5, 20 and 12 give 20, and all-negative values give 0.
     */
    public long findMaxBonusPoints(PriceInfoRsp rsp) {
        long maxBonusPoints = 0;
        List<PriceInfoRsp.PriceInfo> productItemModels = rsp.data;
        for (PriceInfoRsp.PriceInfo dataBean : productItemModels) {
            if (maxBonusPoints < dataBean.bonusPoints) {
                maxBonusPoints = dataBean.bonusPoints;
            }
        }
        return maxBonusPoints;
    }


    /**
     * Delivered on the UI thread, so reloading here can touch views directly.
     */
    @CoreEvent(value = ISkillUi.class, threadMode = ThreadMode.UI)
    public void priceSetSucessful() {
        MLog.info(TAG,"priceSetSucessful设置价格成功，刷新数据");
        loadPrices();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up views, and initViews must run before
        // loadPrices so the adapter exists when the result arrives.
        setContentView(R.layout.activity_price_manager);
        HiidoStatisticCore.getInstance().reportAnonymousStringValue("1902", "0001");
        initViews();
        loadPrices();
    }

    public void initViews() {
        loadingLayout = findViewById(R.id.loading_layout);
        stateImage = (RotateImageView) findViewById(com.yy.core.R.id.state_img);
        priceListView = (BiBaseListView) findView(R.id.price_lv);
        actionBar = (ActionBar) findView(R.id.action_Bar);
        topTextView = (TextView) findView(R.id.top_tv);
        emptyView = findView(R.id.empty_rl);
        actionBar.setOnTitleClickListener(this);
        // The list swaps in emptyView by itself while the adapter has no rows.
        priceListView.setEmptyView(emptyView);
        adapter = new PriceManagerAdapter(PriceManagerActivity.this, new PriceManagerAdapter.PriceListListener() {
            @Override
            public void onPriceClick(PriceInfoRsp.PriceInfo priceInfo) {
                Bundle bundle = new Bundle();
                // PriceSetComponent receives the chosen entry under the "price_info" key.
                bundle.putSerializable("price_info",priceInfo);
                HiidoStatisticCore.getInstance().reportAnonymousStringValue("1902", "0002"); //设置价格选择点击
                ViewUtils.showPopupFragment(PriceManagerActivity.this, getSupportFragmentManager(), bundle,PriceSetComponent.class, "price_set");
            }
        }, new PriceManagerAdapter.ScoreRecordListener() {
            @Override
            public void onScoreRecordClick(PriceInfoRsp.PriceInfo priceInfo) {
                NavigationUtils.toScoreRecord(PriceManagerActivity.this,priceInfo);
                HiidoStatisticCore.getInstance().reportAnonymousStringValue("1902", "0002"); //积分记录点击
            }
        });
        priceListView.setAdapter(adapter);
    }

    /**
     * Factory hook used by createPresenter.
     */
    protected PriceManagerPresenter createPriceManagerPresenter() {
        return new PriceManagerPresenter();
    }

    @Override
    public void onClick(View v) {
        // Title clicks are routed here by setOnTitleClickListener in initViews; views other than
        // the left and right ones are ignored.
        if(v == actionBar.getLeftView()){
            finish();
        }else if(v == actionBar.getRightView()){
            //跳转至技能接单积分说明页面
            NavigationUtils.toScoreInstruction(this);
        }
    }
}
