/*
 * Hosts the feedback form: onCreate sets the layout, makes the action bar's left view finish the
 * activity, and replaces the container's content with a new SuggestFragment. It also keeps an
 * ordered list of back-key handlers that other code adds with addKeyInterface or addKeyInterfaceAt
 * and removes with removeKeyInterface. A first back press, not a repeat, is offered to each
 * handler in list order, and the first that returns true stops the search and skips the default
 * handling. onDestroy clears the list.
 */
package com.yy.peiwan.setting.suggest;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.yy.common.mLog.MLog;
import com.yy.common.ui.widget.ActionBar;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SuggestActivity extends BaseActivity implements View.OnClickListener {


    public static final String EXTRA_APP_ID = "extra_app_id";
    public static final String CLASSIFY_FRAGMENT_TAG = "layout_suggest_classify_fragment";
    public static final String CLASSIFY_DETAILED_FRAGMENT_TAG = "LAYOUT_SUGGEST_CLASSIFYDETAILED_FRAGMENT";

    /**
     * title
     */
    ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_suggest_activity);
        initTitle();
        showSuggestFragment();

    }

    /**
     * 把意见反馈的fragment显示出来
     */
    private void showSuggestFragment() {
        SuggestFragment fragment = SuggestFragment.newInstance();
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace removes whatever fragment the container holds, so a recreated activity ends up
        // with one fresh fragment; commitAllowingStateLoss lets the commit go through even after
        // state has been saved, at the cost of that change being lost on restore.
        transaction.replace(R.id.layout_suggest_classify_fragment, fragment, CLASSIFY_FRAGMENT_TAG).commitAllowingStateLoss();
    }


    private void initTitle() {
        actionBar = (ActionBar) findView(com.yy.core.R.id.action_bar);
        actionBar.setOnTitleClickListener(this);
    }

    /**
     * Index 0 is asked first when back is pressed.
     */
    private List<IKeyInterface> keyInterfaces = new ArrayList<>();


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeat events from a held key skip the handlers and go straight to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            for (IKeyInterface keyInterface1 : keyInterfaces) {
                if (keyInterface1.handleBackKey()) {
                    // Returns false without calling super, so the default back action does not run
                    // for this press.
                    return false;
                }
            }
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onClick(View view) {
        if (view == actionBar.getLeftView()) {
            finish();
        }
    }

    public interface IKeyInterface {
        boolean handleBackKey();
    }


    public void addKeyInterface(IKeyInterface IKeyInterface1) {
        if (IKeyInterface1 != null) {
            MLog.info(this, "setIKeyEvent IKeyInterface = " + IKeyInterface1.toString());
            keyInterfaces.add(IKeyInterface1);
        }
    }

    /**
     * index follows List.add rules, so a value below 0 or above the current size throws
     * IndexOutOfBoundsException.
     */
    public void addKeyInterfaceAt(IKeyInterface IKeyInterface1, int index) {
        if (IKeyInterface1 != null) {
            MLog.info(this, "setIKeyEvent IKeyInterface = " + IKeyInterface1.toString() + " index = " + index);
            keyInterfaces.add(index, IKeyInterface1);
        }
    }

    private void clearKeyInterfaces() {
        keyInterfaces.clear();
    }

    public void removeKeyInterface(IKeyInterface IKeyInterface1) {
        // Removes only the first equal entry, so a handler added twice stays in the list once.
        if (keyInterfaces.contains(IKeyInterface1)) {
            MLog.info(this, "removeIKeyEvent IKeyInterface = " + IKeyInterface1.toString());
            keyInterfaces.remove(IKeyInterface1);
        }
    }


    @Override
    protected void onDestroy() {
        // Drops every registered handler before the activity is torn down.
        clearKeyInterfaces();
        super.onDestroy();
    }
}
