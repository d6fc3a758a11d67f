/*
 * Hosts a LivingLabelPageFragment for one label. The label and source come from intent extras and
 * go into the SimpleTitleBar title and into a LabelNavInfo kept in ILiveCore. onCreate finds the
 * title bar first, then builds and installs the fragment, then wires the back button and the title
 * tap. onNewIntent repeats the fragment setup for a new intent and replaces the previous fragment.
 * refreshable follows the latest fragment when that fragment implements IRefreshToHead, and a tap
 * on the title calls its refreshToHead.
 */
package com.yy.mobile.ui.home.label;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.common.IBaseMethod;
import com.yy.mobile.ui.refreshutil.IRefreshToHead;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.livenav.LabelNavInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;

public class LivingLabelPageActivity extends BaseActivity implements IBaseMethod {
    public static final String EXTRA_TAB_FROM = "live_tab_from";
    public static final String EXTRA_TAB_LABEL = "live_tab_label";

    private SimpleTitleBar titleBar;

    /**
     * Points at the most recently installed fragment if that fragment implements IRefreshToHead;
     * otherwise it keeps its previous value, which is null until the first such fragment.
     */
    public IRefreshToHead refreshable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_living_label_page);

		// stepOne must run first, because stepThree and stepTwo both use titleBar.
		stepOne();
        stepThree();
		stepTwo();
	}

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger2.info(this, "[zy] LivingLabelPageActivity onNewIntent");
        // If the extras are missing, getStringExtra returns null, and that null label and source
        // still reach the title and buildNavInfo.
        if(intent != null){
            String tabLabel = intent.getStringExtra(EXTRA_TAB_LABEL);
            String from = intent.getStringExtra(EXTRA_TAB_FROM);

            titleBar.setTitlte(tabLabel);
            LivingLabelPageFragment fragment = LivingLabelPageFragment.newInstance(buildNavInfo(tabLabel, from));
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.living_label_page_content, fragment)
                    .commitAllowingStateLoss();

            if(fragment instanceof IRefreshToHead){
                refreshable = (IRefreshToHead)fragment;
            }
        }
    }

    @Override
    public void stepOne() {
        titleBar = (SimpleTitleBar) findViewById(R.id.living_label_page_bar);
    }

    @Override
    public void stepTwo() {
        // The back arrow closes the activity, in the same way the hardware back key does in
        // onKeyDown.
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setCenterOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a fragment implementing IRefreshToHead is installed, a tap on the title
                // does nothing.
                if(refreshable != null){
                    refreshable.refreshToHead();
                }
            }
        });
    }

    @Override
    public void stepThree() {
        String tabLabel = getIntent().getStringExtra(EXTRA_TAB_LABEL);
        String from = getIntent().getStringExtra(EXTRA_TAB_FROM);

        titleBar.setTitlte(tabLabel);
        LivingLabelPageFragment fragment = LivingLabelPageFragment.newInstance(buildNavInfo(tabLabel, from));
        // commitAllowingStateLoss does not throw if the activity's state has already been saved;
        // the cost is that this replacement can be lost if that saved state is restored.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.living_label_page_content, fragment)
                .commitAllowingStateLoss();

        if(fragment instanceof IRefreshToHead){
            refreshable = (IRefreshToHead)fragment;
        }
    }

    /**
     * Reuses the LabelNavInfo held by ILiveCore, or creates and stores one if there is none;
     * label, tabName and from are overwritten in both cases. The nav objects are replaced with new
     * empty ones unless from is "2" or "3". For example, from "1" with stored nav objects gets
     * fresh ones, while from "2" keeps the stored ones.
     */
    public LabelNavInfo buildNavInfo(String label, String from) {
        LabelNavInfo info = CoreManager.getCore(ILiveCore.class).getLabelNavInfo();
        if (info == null) {
            info = new LabelNavInfo();
            info.label = label;
            info.tabName = label;
            info.from = from;
            info.liveNavInfo = new LiveNavInfo();
            info.subLiveNavItem = new SubLiveNavItem();
            CoreManager.getCore(ILiveCore.class).setLabelNavInfo(info);
        } else {
            info.label = label;
            info.tabName = label;
            info.from = from;
            if (info.liveNavInfo == null) {
                info.liveNavInfo = new LiveNavInfo();
            } else {
                if (!"2".equals(info.from) && !"3".equals(info.from)) {
                    info.liveNavInfo = new LiveNavInfo();
                }
            }
            if (info.subLiveNavItem == null) {
                info.subLiveNavItem = new SubLiveNavItem();
            } else {
                if (!"2".equals(info.from) && !"3".equals(info.from)) {
                    info.subLiveNavItem = new SubLiveNavItem();
                }
            }

            CoreManager.getCore(ILiveCore.class).setLabelNavInfo(info);
        }
        // The result is read back from ILiveCore after storing, rather than returning the local
        // object.
        return CoreManager.getCore(ILiveCore.class).getLabelNavInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event of the back key is consumed; it finishes the activity directly
        // instead of passing the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
