/*
 * Hosts the preview list fragment for the top-category id passed in the intent, under a title bar
 * with a back button, an optional category button and a center tap that asks the fragment to
 * return to its head. The category button toggles a popup built by showNavPopup, which lays the
 * live core's category names out in rows of four and highlights the one the core reports as
 * current. Picking another category hides the popup and hands the choice to the live core. The
 * popup container and the shade view are always shown and hidden together, so their visibility is
 * the popup's open or closed state.
 */
package com.yy.mobile.ui.home.navto;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.home.LivingClientConstant;
import com.yy.mobile.ui.refreshutil.IRefreshToHead;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.CoreFactory;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;

/**
 * 直播预告Activity
 */
public class PreviewActivity extends BaseActivity {

    /**
     * Intent extra read in onCreate; when it is missing the category id defaults to -1, and that
     * value is still passed to the fragment.
     */
    public static final String EXPAND_ID_KEY = "expand_id";

    /** 导航弹出框的容器view */
    private View navContent;
    /** 导航项的容器 */
    private LinearLayout navContainer;
    /** 遮罩view */
    private View shadowView;

    /**
     * Assigned in onCreate only when the hosted fragment implements IRefreshToHead; while it is
     * null a tap on the title does nothing.
     */
    private IRefreshToHead refreshHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_living_other_page);

        /**初期化view**/
        navContent = findViewById(R.id.living_other_page_nav_content);
        navContainer = (LinearLayout) findViewById(R.id.ll_nav_container);
        shadowView = findViewById(R.id.living_other_page_shadow);
        int topCategoryId = getIntent().getIntExtra(EXPAND_ID_KEY, -1);
        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.living_other_page_bar);

        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreviewActivity.this.finish();
            }
        });

        // With the value -100 no right button is added, so the category popup can't be opened from
        // the title bar at all.
        if (topCategoryId != -100) {
            titleBar.setRightButton(R.drawable.preview_nav_selector, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (navContent != null) {
                        // One button both opens and closes the popup; closing hides the shade as
                        // well so the two views never get out of step.
                        if (navContent.getVisibility() != View.VISIBLE) {
                            showNavPopup();
                        }
                        else {
                            navContent.setVisibility(View.GONE);
                            shadowView.setVisibility(View.GONE);
                        }
                    }
                }
            });
            titleBar.setRightWord("分类");
        }

        titleBar.setCenterOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (refreshHandler != null) {
                    refreshHandler.refreshToHead();
                }
            }
        });
        /**初期化view end**/

        titleBar.setTitlte("预告");
        PreviewFragment fragment = PreviewFragment.newInstance(topCategoryId);
        // commitAllowingStateLoss lets the transaction go through even after the activity state
        // has been saved, at the cost that it may be lost if the state is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.living_other_page_content, fragment).commitAllowingStateLoss();

        // The fragment is declared as PreviewFragment, so this holds only if that class implements
        // IRefreshToHead.
        if (fragment instanceof IRefreshToHead) {
            refreshHandler = fragment;
        }
    }

    /**** NavPop ****/
    /**
     * 显示导航弹出框 
     */
    public void showNavPopup() {
        if (navContainer != null) {
            // Rows from the previous opening are removed first; without this each opening would
            // append another full set of categories.
            navContainer.removeAllViews();
            // 显示导航信息
            navContent.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
            // 点击其他区域back to content
            shadowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navContent.setVisibility(View.GONE);
                    shadowView.setVisibility(View.GONE);
                }
            });
            // 找到所有频道
            ArrayList<String> categories = CoreFactory.getCore(ILiveCore.class).getSpeTypeNames();
            if (!StringUtils2.isEmpty(categories)) {
                // 当前选中的频道高亮显示
                LinearLayout topCategoryGroupView = null;
                for (int i = 0; i < categories.size(); i++) {
                    // Four labels per row: with 10 categories, indices 0-3 and 4-7 fill two rows
                    // and 8-9 use the first two slots of a third row, whose last two slots are not
                    // touched here.
                    int posInGroup = i % 4;
                    if (posInGroup == 0) {
                        // A new row is inflated and attached only at each multiple of four, so
                        // every later index in the group reuses topCategoryGroupView.
                        topCategoryGroupView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.fragment_preview_nav_pop_item, null);
                        navContainer.addView(topCategoryGroupView);
                    }
                    TextView title;
                    if (posInGroup == 0) {
                        title = (TextView) topCategoryGroupView.findViewById(R.id.living_preview_nav_1);
                    } else if (posInGroup == 1) {
                        title = (TextView) topCategoryGroupView.findViewById(R.id.living_preview_nav_2);
                    } else if (posInGroup == 2) {
                        title = (TextView) topCategoryGroupView.findViewById(R.id.living_preview_nav_3);
                    } else {
                        title = (TextView) topCategoryGroupView.findViewById(R.id.living_preview_nav_4);
                    }

                    // Held in a final local so the click listener below can capture it.
                    final String category = categories.get(i);

                    title.setClickable(true);
                    title.setVisibility(View.VISIBLE);
                    // The "All" entry gets a fixed label; every other name is mapped through
                    // LivingClientConstant.getCategoryTitle.
                    if (category != null && category.equals("All")) {
                        title.setText("全部类型");
                    } else {
                        title.setText(LivingClientConstant.getCategoryTitle(category));
                    }

                    String currentCategory = CoreFactory.getCore(ILiveCore.class).getPreviewBiz();
                    // A null category never matches the current one, so it is always shown as
                    // selectable; the matching entry gets the pressed background and is disabled
                    // so it can't be chosen again.
                    if (category == null || !category.equals(currentCategory)) {
                        title.setBackgroundResource(com.ixnofen.R.drawable.bg_preview_nav_pop_title);
                        title.setEnabled(true);
                        title.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                navContent.setVisibility(View.GONE);
                                shadowView.setVisibility(View.GONE);
                                // The popup is hidden before the new category goes to the core;
                                // the highlight is rebuilt from getPreviewBiz the next time the
                                // popup opens.
                                CoreFactory.getCore(ILiveCore.class).selectPreviewBiz(category);
                            }
                        });
                    } else {
                        title.setBackgroundResource(com.ixnofen.R.drawable.bg_living_pop_up_item_pressed);
                        title.setEnabled(false);
                    }
                }
            }
            // Reported on every opening, including when the category list is empty.
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),"50012","0002");
        }
    }
    /*********NavPop end ***********/

}
