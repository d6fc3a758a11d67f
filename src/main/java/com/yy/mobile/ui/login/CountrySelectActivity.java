/*
 * Lets the user pick a country from a searchable, fast-scrolling list and returns the choice to
 * the caller. onResume loads the list through CountryHelper on a background thread and posts
 * showFullList, which installs a CountryAdapter over the whole list. Typing in the keyword field
 * runs filterCountries, at most once per 200 ms with later changes deferred, and each search
 * builds a new adapter over prefix matches on name, pinyin or pinyin initials. Clicking a
 * non-header row returns that CountryInfo with RESULT_COUNTRY_SELECTED and finishes. Starting a
 * scroll or touching outside the field hides the soft keyboard.
 */
package com.yy.mobile.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.UdbEditText;
import com.yy.mobile.ui.widget.indexablelist.IndexableListView;
import com.yy.mobile.util.log.Logger2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity allow user to choose a country name.
 */
public class CountrySelectActivity extends BaseActivity {

    private static final String TAG12 = CountrySelectActivity.class.getSimpleName().toString();

    /**
     * Result code sent with the chosen country under EXTRA_COUNTRY_INFO.
     */
    public static final int RESULT_COUNTRY_SELECTED = 345;
    public static final String EXTRA_COUNTRY_INFO = "country_info";

    private SimpleTitleBar titleBar;
    private UdbEditText keywordEdit;
    /**
     * Written by the loader thread started in onResume; filterCountries does nothing while it is
     * still null.
     */
    private List<CountryHelper.CountryInfo> countryList;
    private IndexableListView listView;
    private CountryAdapter adapter;
    private InputMethodManager inputMethodManager;

    /**
     * Starts at 0 so the first text change always searches at once.
     */
    private long lastSearchTime = 0L;

    /**
     * Reads the field when it runs, so a deferred search uses the latest text, not the text of the
     * change that scheduled it.
     */
    private final Runnable pendingFilter = new Runnable() {
        @Override
        public void run() {
            filterCountries(keywordEdit.getText().toString());
            lastSearchTime = System.currentTimeMillis();
        }
    };

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            // Header rows are ignored so tapping them neither returns a result nor closes the
            // screen.
            if (!adapter.isSectionHeader(position)) {
                Logger2.info(TAG12, "List is clicked, position = " + position);
                Intent intent = new Intent();
                // Uses the current adapter, full or filtered, so the position refers to the list
                // as shown.
                intent.putExtra(EXTRA_COUNTRY_INFO, (CountryHelper.CountryInfo) adapter.getItem(position));
                setResult(RESULT_COUNTRY_SELECTED, intent);
                finish();
            }
        }
    };

    TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Throttles searching: a text change within 200 ms of the previous search is
            // filtered after a 200 ms delay.
            keywordEdit.removeCallbacks(pendingFilter);
            // Cancelling the queued search first keeps at most one pending; for example, after a
            // search at 1000 ms, a change at 1100 posts one for 1300, and a change at 1150 cancels
            // it and posts one for 1350.
            if ((System.currentTimeMillis() - lastSearchTime) > 200L) {
                filterCountries(s.toString());
                lastSearchTime = System.currentTimeMillis();
            } else {
                keywordEdit.postDelayed(pendingFilter, 200L);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_country_select_activity);
        Logger2.info(TAG12, "onCreate()");
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        keywordEdit = (UdbEditText) findViewById(R.id.ua_fragment_country_select_et_keyword);
        listView = (IndexableListView) findViewById(R.id.ua_fragment_country_select_listview);
        // Fast scrolling relies on the adapter's section index letters.
        listView.setFastScrollEnabled(true);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The keyboard is hidden only when a touch drag begins and a focused view has a
                // window token.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        //设置TitleBar
        titleBar = (SimpleTitleBar) findViewById(R.id.ua_fragment_country_select_title_bar);
        titleBar.setTitlte("选择国家");
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        keywordEdit.setClearButton(R.id.ua_fragment_country_select_btn_clear_keyword);
        keywordEdit.addTextChangedListener(searchWatcher);
        // The field cannot take focus until the posted runnable makes it focusable again 1000 ms
        // later.
        keywordEdit.setFocusable(false);
        keywordEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                keywordEdit.setFocusableInTouchMode(true);
                keywordEdit.setFocusable(true);
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger2.info(TAG12, "onResume()");
        // Every resume starts a new load and, on success, shows the full list again, replacing any
        // filtered view.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    countryList = CountryHelper.loadCountries(CountrySelectActivity.this);
                    // The adapter is installed from a runnable posted to the activity's handler
                    // rather than from this thread.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            showFullList();
                        }
                    });
                } catch (IOException e) {
                    // On failure countryList keeps its previous value and no new list is shown.
                    Logger2.error(this, "CountrySelect load country list error.");
                }
            }
        }).start();
    }

    private void showFullList() {
        adapter = new CountryAdapter(getContext(), countryList);
        listView.setAdapter(adapter);
        // The click listener is set again alongside each new adapter.
        listView.setOnItemClickListener(onItemClickListener);
    }

    private void filterCountries(String keyword) {
        if (countryList == null) {
            return;
        }

        // An empty keyword restores the full list.
        if (TextUtils.isEmpty(keyword)) {
            showFullList();
        } else {
            Locale locale = Locale.getDefault();
            List<CountryHelper.CountryInfo> result = new ArrayList<CountryHelper.CountryInfo>();
            int size = countryList.size();
            for (int i = 0; i < size; i++) {
                CountryHelper.CountryInfo info = countryList.get(i);
                // Case-insensitive prefix match in the default locale, so "ch" matches any name,
                // pinyin or pinyin initials beginning with "Ch"; a header entry matches too when
                // its name begins with the keyword.
                if ((info.name != null && info.name.toLowerCase(locale).startsWith(keyword.toLowerCase(locale)))
                        || (info.pinyin != null && info.pinyin.toLowerCase(locale).startsWith(keyword.toLowerCase(locale)))
                        || (info.pinyinShouzimu != null && info.pinyinShouzimu.toLowerCase(locale).startsWith(keyword.toLowerCase(locale)))) {
                    // Removing and re-adding moves an entry already in the result, judged by
                    // equals, to the end, so it appears only once.
                    if(result.contains(info)) {
                        result.remove(info);
                    }
                    result.add(info);
                }
            }
            adapter = new CountryAdapter(getContext(), result);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(onItemClickListener);
        }
    }

    /**
     * 触摸非输入框解除输入法
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only a finger-down reaching the activity, meaning no child view handled it, hides the
        // keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(ev);
    }
}
