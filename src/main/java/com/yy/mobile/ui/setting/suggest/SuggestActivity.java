/*
 * Hosts the feedback screen. It reads the app id and bug-report flag from the launching intent,
 * records a statistics event, sets up a title bar whose back button hides the keyboard and closes
 * the screen, and places the feedback fragment in its container. Back key presses are first
 * offered, in list order, to registered IKeyInterface handlers, and any of them can consume the
 * press and keep the activity open. The handler list lasts until onDestroy clears it, and an
 * ISuggestClient core event closes the screen.
 */
package com.yy.mobile.ui.setting.suggest;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.setting.ISuggestClient;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SuggestActivity extends BaseActivity {
    public static final String TAG = SuggestActivity.class.getSimpleName();
    public static final String FRAGMENT_TAG = "LAYOUT_SUGGEST_CLASSIFYDETAILED_FRAGMENT";
    public static final String EXTRA_APP_ID = "extra_app_id";
    public static final String BUG_REPORT_ENTRY = "bug_report_entry";
    /**
     * Set from the intent extra, which defaults to false when absent.
     */
    protected Boolean bugReportEntry = false;

    private List<IKeyInterface> keyInterfaces = new ArrayList<>();

    /**
     * Static, so the value from the most recently created instance is visible to other code in the
     * process.
     */
    public static String appId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_suggest_activity);
        if (getIntent() != null) {
            appId = getIntent().getStringExtra(EXTRA_APP_ID);
            bugReportEntry = getIntent().getBooleanExtra(BUG_REPORT_ENTRY, false);
            // One specific app id value is replaced by an empty string, so that id is never passed
            // on as is.
            if("yym108and".equals(appId)){
                appId = "";
            }
        }
        SimpleTitleBar mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50206", "0003");
        mTitleBar.setTitlte(getString(R.string.str_feedback_page_title));
        mTitleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keyboard hiding is tried only while the activity is still valid, and any failure
                // is logged, so the screen closes either way.
                if (checkActivityValid()) {
                    try {
                        KeyboardUtils.hideSoftKeyboard(SuggestActivity.this);
                    } catch (Throwable e) {
                        Logger2.error(this, e);
                    }
                }
                SuggestActivity.this.finish();
            }
        });
        // After recreation the fragment manager may already hold the fragment under this tag, and
        // adding only when it is missing avoids a second copy.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            addSuggestFragment();
        }
    }

    private void addSuggestFragment() {
        SuggestClassifyDetailedFragment suggestFragment = SuggestClassifyDetailedFragment.newInstance();
        // commitAllowingStateLoss lets the transaction run even after state has been saved, though
        // it may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_suggest_classify_detailed_fragment, suggestFragment,
                FRAGMENT_TAG).commitAllowingStateLoss();
    }


    /**
     * Implemented by screens that want the first say on the back key; returning true means the
     * press was handled.
     */
    public interface IKeyInterface {
        boolean handleBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event of a press goes to the handlers. Repeats from holding the key
        // go straight to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Iterator<IKeyInterface> iterator = keyInterfaces.iterator();
            while (iterator.hasNext()) {
                // The first handler that returns true stops the loop, and the method returns false
                // without calling super, so the activity stays open and later handlers are not
                // asked.
                if (iterator.next().handleBackPressed())
                    return false;
            }
            /***
             * Activity退出
             */
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 添加回调监听
     *
     * @param keyInterface
     */
    public void addKeyInterface(IKeyInterface keyInterface) {
        // Null handlers are ignored.
        if (keyInterface != null) {
            if (!Logger2.isReleaseMode()) {
                Logger2.debug(this, "setIKeyEvent IKeyInterface = " + keyInterface.toString(), new Object[0]);
            }
            this.keyInterfaces.add(keyInterface);
        }


    }

    /**
     * 添加 IKeyInterface 在 index 位置
     *
     * @param keyInterface
     * @param index
     */
    public void addKeyInterfaceAt(IKeyInterface keyInterface, int index) {
        if (keyInterface != null) {
            if (!Logger2.isReleaseMode()) {
                Logger2.debug(this, "setIKeyEvent IKeyInterface = " + keyInterface.toString() + " index = " + index, new Object[0]);
            }
            // List.add throws IndexOutOfBoundsException unless index runs from 0 to the current
            // size; index 0 makes this handler the first asked.
            this.keyInterfaces.add(index, keyInterface);
        }
    }


    private void clearKeyInterfaces() {
        keyInterfaces.clear();
    }

    public void removeKeyInterface(IKeyInterface keyInterface) {
        // Removing a handler that was never added does nothing.
        if (this.keyInterfaces.contains(keyInterface)) {
            if (!Logger2.isReleaseMode()) {
                Logger2.debug(this, "removeIKeyEvent IKeyInterface = " + keyInterface.toString(), new Object[0]);
            }
            keyInterfaces.remove(keyInterface);
        }
    }


    @Override
    protected void onDestroy() {
        // Dropping all handlers before destruction stops the activity holding references to them
        // afterwards.
        clearKeyInterfaces();
        super.onDestroy();
    }

    @CoreEvent(value = ISuggestClient.class)
    public void onSendFeedback() {
        if (checkActivityValid()) {
            finish();
        }
    }
}
