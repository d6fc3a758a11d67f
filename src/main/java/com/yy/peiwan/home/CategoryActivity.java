/*
 * Reads the category id and name from the intent and shows the name in the title bar. On first
 * creation it adds CategoryTabFragment for that category, and a tap on the title bar's left view
 * finishes the activity. contentView and titleBar are public so that other code can reach them.
 */
package com.yy.peiwan.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.common.ui.widget.ActionBar;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;

/**
 * The page of one category ("extra_category_id", "extra_category_name"): its name in the title
 * bar over the category's list. The list's filter and sort panels open over contentView, below
 * titleBar.
 */
public class CategoryActivity extends BaseActivity implements View.OnClickListener {

    private static final String CATEGORY_TAG = "category_tab";

    public RelativeLayout contentView;
    public ActionBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        contentView = (RelativeLayout) findViewById(R.id.rv_root);
        // -1 when the extra is missing, and it is passed on as it is.
        long categoryId = getIntent().getLongExtra("extra_category_id", -1);
        String categoryName = getIntent().getStringExtra("extra_category_name");
        titleBar = (ActionBar) findView(com.yy.core.R.id.action_bar);
        titleBar.setLeftIcon(com.yy.core.R.drawable.ico_back_black);
        // A missing name shows an empty title, while the fragment still gets null.
        titleBar.setTitle(categoryName != null ? categoryName : "");
        // Every title bar tap reaches onClick, which acts only on the left view.
        titleBar.setOnTitleClickListener(this);
        // restored by the fragment manager after recreation
        if (savedInstanceState == null) {
            // commitAllowingStateLoss lets the add go through even after the state has been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.category_content,
                    CategoryTabFragment.newInstanceWithArgs(categoryId, categoryName), CATEGORY_TAG).commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == titleBar.getLeftView()) {
            finish();
        }
    }
}
