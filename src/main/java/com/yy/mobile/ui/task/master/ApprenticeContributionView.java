/*
 * Shows the apprentice contribution count as a brick in a brickfw list, and opens the apprentice
 * list screen when tapped. Construction inflates the layout and binds its views. The holder then
 * pushes a MasterInfoResult through setData, and updateDecoration supplies the divider above the
 * brick. Both tap targets run the same sequence: a network check, a statistic event, then
 * navigation to the route that ApprenticeListActivity registers.
 */
package com.yy.mobile.ui.task.master;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.PixelUtil;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.util.NetworkUtils;
import com.garvato.core.CoreFactory;
import com.garvato.core.bean.MasterInfoResult;
import com.garvato.core.statistic.IHiidoStatisticCore;

import yang.brickfw.BrickView;
import yang.brickfw.DecorationInfo;
import yang.brickfw.IDecoration;
import yang.brickfw.SetBrickData;

/**
 * This key matches the one on setData and on ApprenticeContributionViewHolder, which ties the
 * three together.
 */
@BrickView("apprentice_contribution_view")
public class ApprenticeContributionView extends FrameLayout implements IDecoration {

    @BindView(R.id.contribution_count)
    TextView mContributionCount;

    public ApprenticeContributionView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ApprenticeContributionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ApprenticeContributionView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout directly to the FrameLayout, so
        // mContributionCount can only be bound after this call.
        View view = inflate(context, R.layout.view_apprentice_contribution, this);
        ButterKnife.bind(this, view);
    }

    @SetBrickData("apprentice_contribution_view")
    void setData(MasterInfoResult response) {
        // A null result leaves the previously shown count in place; a statCb of 12 displays as
        // +12.
        if(response != null) {
            mContributionCount.setText("+" + response.getStatCb());
        }
    }

    @Override
    public void updateDecoration(DecorationInfo decorationInfo) {
        decorationInfo.setDividerTop(0xf5f5f5, PixelUtil.dpToPxFromSystem(15));
    }

    @OnClick(R.id.contribution_viewroot)
    public void toApprenticeList() {
        // When offline, a tap only shows a toast and returns, so no statistic event is reported
        // and no navigation happens.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtil.showPlainToast("网络不给力");
            return;
        }

        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20201", "0020");
        ARouter.getInstance().build("/TinyVideo/ApprenticeList").navigation(getContext());
    }

    @OnClick(R.id.reward_apprentice)
    public void toApprenticeList2() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtil.showPlainToast("网络不给力");
            return;
        }

        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20201", "0020");
        ARouter.getInstance().build("/TinyVideo/ApprenticeList").navigation(getContext());
    }
}
