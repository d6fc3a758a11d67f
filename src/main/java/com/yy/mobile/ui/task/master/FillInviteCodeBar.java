/*
 * Brick view registered as "FillInviteCode" that shows a bar leading to the invite code screen.
 * The brick framework passes it a MasterInfoResult through setData, which hides the bar once the
 * user has a master or when TakeMasterCardHelper.showMasterCard is set. A tap reports a statistic
 * event and starts FillInviteCodeActivity from the context the view was built with.
 */
package com.yy.mobile.ui.task.master;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.garvato.core.CoreFactory;
import com.garvato.core.bean.MasterInfoResult;
import com.garvato.core.statistic.IHiidoStatisticCore;

import yang.brickfw.BrickEventHandler;
import yang.brickfw.BrickView;
import yang.brickfw.IBrickEventHandler;
import yang.brickfw.SetBrickData;

@BrickView("FillInviteCode")
public class FillInviteCodeBar extends LinearLayout {

    @BindView(R.id.root_view)
    View rootView;

    public static final int TYPE_DEFAULT = 0;

    private Context context;
    private boolean initialized;

    public FillInviteCodeBar(Context context) {
        super(context);
        initView(context);
    }

    public FillInviteCodeBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View root = inflate(context, R.layout.view_fill_invite_code_bar, this);
        ButterKnife.bind(this, root);
    }

    @BrickEventHandler("FillInviteCode")
    public IBrickEventHandler eventHandler;

    @SetBrickData("FillInviteCode")
    void setData(MasterInfoResult masterInfoResult) {
        // A null result leaves the current visibility unchanged.
        if (masterInfoResult != null) {
            // Example: tuid 0 with showMasterCard false shows the bar, while a tuid of 5 hides it.
            if (masterInfoResult.tuid > 0 || TakeMasterCardHelper.showMasterCard) {
                rootView.setVisibility(GONE);
            } else {
                rootView.setVisibility(VISIBLE);
            }
        }
    }

    @OnClick(R.id.fill_invite_code_btn)
    public void onFillInviteCodeBtnPress() {
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"20201", "0011");
        Intent intent = new Intent(context, FillInviteCodeActivity.class);
        context.startActivity(intent);
    }
}
