/*
 * Displays a fixed banner inflated from a layout as a brick view. The bound data is ignored:
 * setData only installs a click handler that reports a statistics event and navigates to a fixed
 * in-app route. updateDecoration asks for a divider above the banner.
 */
package com.yy.mobile.ui.task.active;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.PixelUtil;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.garvato.core.CoreFactory;
import com.garvato.core.statistic.IHiidoStatisticCore;

import yang.brickfw.BrickView;
import yang.brickfw.DecorationInfo;
import yang.brickfw.IDecoration;
import yang.brickfw.SetBrickData;

@BrickView("TaskBanner")
public class TaskBannerView extends FrameLayout implements IDecoration {

    public TaskBannerView(Context context) {
        super(context);
        initView(context);
    }

    public TaskBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the banner layout into this FrameLayout; nothing else is bound from it.
        inflate(context, R.layout.view_task_banner, this);
    }

    @SetBrickData("TaskBanner")
    void setData(Object object) {
        // The listener is reinstalled on each bind, replacing the previous one; the data argument
        // is unused.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20201", "0010");
                // The context is cast to Activity, so the view must be created with an Activity
                // context or the click throws ClassCastException.
                NavRestHandler.getInstance().navigateWithCallBack((Activity)getContext(), "yymelon://MainTab/Task/Apprentice", null, null);
            }
        });
    }

    @Override
    public void updateDecoration(DecorationInfo decorationInfo) {
        // Divider above the banner, 15dp converted to pixels for the current display.
        decorationInfo.setDividerTop(0xf5f5f5, PixelUtil.dpToPxFromSystem(15));
    }
}
