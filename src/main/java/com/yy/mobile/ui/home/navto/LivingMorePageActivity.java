/*
 * Hosts one pager fragment, picked from intent extras, inside the content container. Its title
 * bar's back button finishes the activity, and a tap on the title asks the fragment to scroll to
 * its head. A OnePieceTitleControl exists only for a sub-nav whose biz is "wenwan"; it fetches
 * order status on each resume and is released on destroy. The back key first pops the fragment
 * back stack, then removes a "choose_locate" ChooseLocateDialog, and only then finishes.
 */
package com.yy.mobile.ui.home.navto;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.home.SubNavHomeFragment;
import com.yy.mobile.ui.onepiece.title.IOnePieceTitleApi;
import com.yy.mobile.ui.onepiece.title.OnePieceTitleControl;
import com.yy.mobile.ui.refreshutil.IRefreshToHead;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.pager.PagerFragment;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;

public class LivingMorePageActivity extends BaseActivity {
    public static final String TAB_NAME_KEY = "live_tab_name";
    public static final String NAV_INFO_KEY = "live_nav_info";
    public static final String SUB_NAV_INFO_KEY = "live_sub_nav_info";
    public static final String MODULE_ID_KEY = "live_module_id";
    public static final String FRAGMENT_TYPE_KEY = "fragment_type";
    public static  final  int FRAGMENT_TYPE_HOME = 1;
    public int fragmentType;

    private IOnePieceTitleApi titleControl;

    /**
     * Set only when the created fragment implements IRefreshToHead; otherwise title taps do
     * nothing.
     */
    public IRefreshToHead refreshTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_living_other_page);

        SimpleTitleBar bar = findViewById(R.id.living_other_page_bar);
        bar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bar.setCenterOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(refreshTarget != null){
                    refreshTarget.refreshToHead();
                }
            }
        });

        // Extras must be present, since every read here calls getExtras() directly. A missing type
        // gives -1 and falls to the default branch, and a missing tab name shows "其他".
        fragmentType = getIntent().getExtras().getInt(FRAGMENT_TYPE_KEY, -1);
        String tabName = getIntent().getExtras().getString(TAB_NAME_KEY, "其他");
        // The sub-nav extra, when present, must be a SubLiveNavItem, because it is cast before its
        // biz is compared.
        if(getIntent().getExtras().get(SUB_NAV_INFO_KEY) != null && ((SubLiveNavItem)getIntent().getExtras().get(SUB_NAV_INFO_KEY)).biz.equals("wenwan")) {
            titleControl = new OnePieceTitleControl(bar);
        }


        bar.setTitlte(tabName);

        PagerFragment fragment = null;

        // Type 1 shows SubNavHomeFragment. Any other type shows LivingMorePageFragment with the
        // module id, which Bundle.getInt reads as 0 when absent.
        switch (fragmentType){
            case FRAGMENT_TYPE_HOME:
                fragment = SubNavHomeFragment.newInstanceWithDefaultType(
                        (LiveNavInfo)getIntent().getExtras().get(NAV_INFO_KEY),
                        (SubLiveNavItem)getIntent().getExtras().get(SUB_NAV_INFO_KEY)
                );
                break;
            default:
                fragment = LivingMorePageFragment.newInstance(
                        (LiveNavInfo)getIntent().getExtras().get(NAV_INFO_KEY),
                        (SubLiveNavItem)getIntent().getExtras().get(SUB_NAV_INFO_KEY),
                        getIntent().getExtras().getInt(MODULE_ID_KEY)
                );
                break;
        }


        if(fragment != null){
            if(fragment instanceof IRefreshToHead){
                refreshTarget = (IRefreshToHead)fragment;
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.living_other_page_content, fragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A popped back-stack entry ends handling with false. An IllegalStateException from
        // popping after state is saved is logged and also returns false. Only with nothing to pop
        // and no dialog does the activity finish and return true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            try {
                if (getSupportFragmentManager().popBackStackImmediate()) {
                    return false;
                }
            } catch (IllegalStateException e) {
                Logger2.error(this, e.toString(), new Object[0]);
                return false;
            }
            // Found by tag, so the dialog must have been added under "choose_locate" for the back
            // key to close it.
            ChooseLocateDialog chooseLocateDialog = (ChooseLocateDialog) getSupportFragmentManager().findFragmentByTag("choose_locate");
            if(chooseLocateDialog != null){
                chooseLocateDialog.dismiss();
                return false;
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(titleControl != null) titleControl.fetchOrderStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(titleControl != null) titleControl.release();
    }
}
