/*
 * Shows one row per skill category passed in through the intent, and lets the user open a label
 * chooser for each row. For every category, two requests run. One fills the labels the category
 * offers and the other fills the labels the user has already chosen. loadedCount tallies the
 * successful responses on the main thread, and the adapter gets the list only once all of them
 * have arrived. After that, onRefreshData refetches the chosen labels for a single category and
 * redraws the list.
 */
package com.yy.peiwan.label;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.ActionBar;
import com.yy.core.label.ILabelSettingClient;
import com.yy.core.label.ILabelSettingService;
import com.yy.core.label.LabelManager;
import com.yy.core.label.bean.LabelRes;
import com.yy.core.profile.bean.PeiInfoData;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.BiBaseListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;

import java.util.ArrayList;

/**
 * Lets the user pick labels for each skill category passed in the intent. The list is filled only
 * after both requests for every category have succeeded; a failed one closes the page with a toast.
 */
public class LabelSettingActivity extends BaseActivity implements View.OnClickListener {
    private static final String logTag2 = LabelSettingActivity.class.getSimpleName();

    private ActionBar actionBar;
    private BiBaseListView listView;
    private LabelSettingAdapter adapter;
    private RelativeLayout redTipLayout;
    private ImageView closeImage;
    /**
     * Categories from the intent extra. This stays an empty list when there is no intent, and
     * becomes null when the extra is absent; loadLabels treats both cases alike.
     */
    ArrayList<PeiInfoData.Category> categoryList = new ArrayList<>();
    /**
     * Counts successful responses from both request types across all categories. Only main-thread
     * callbacks change it, and isLoadComplete compares it with twice the number of categories.
     */
    int loadedCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_label_setting);
        if (getIntent() != null) {
            categoryList = (ArrayList<PeiInfoData.Category>) getIntent().getSerializableExtra("extra_category_list");
        }
        // The order matters. setupAdapter needs listView and redTipLayout from initViews, and
        // bindListeners needs the views and the adapter. loadLabels comes last because it may
        // finish the activity.
        initViews();
        setupAdapter();
        bindListeners();
        loadLabels();
    }

    protected void initViews() {
        // The action bar id comes from the core module's R class, while the other views use this
        // plugin's R class.
        actionBar = (ActionBar) findViewById(com.yy.core.R.id.action_bar);
        listView = (BiBaseListView) findViewById(R.id.black_listview);
        redTipLayout = (RelativeLayout) findViewById(R.id.red_tip_rly);
        closeImage = (ImageView) findViewById(R.id.close_iv);

    }

    protected void setupAdapter() {
        adapter = new LabelSettingAdapter(this);
        listView.setAdapter(adapter);
        // The tip banner follows the flag kept in LabelManager; the close button wired in
        // bindListeners clears that flag.
        if (LabelManager.getInstance().isLabelTipShown()) {
            redTipLayout.setVisibility(View.VISIBLE);
        } else {
            redTipLayout.setVisibility(View.GONE);
        }
    }

    private void loadLabels() {
        // Null covers an intent without the extra. With nothing to label, the page shows a toast
        // and closes before any request is sent or any flag changes.
        if (categoryList == null || categoryList.size() == 0) {
            CommonToast.showTextLater("您暂无技能，无法设置标签哦");
            finish();
            return;
        }
        // The skill red point is cleared only when there are categories to load.
        LabelManager.getInstance().setSkillRedPointShown(false);
        // Both observers below capture the loop variable, so each response writes into its own
        // category whatever order the replies arrive in.
        for (PeiInfoData.Category category : categoryList) {
            // Request one calls fetchLabels with the category id and 1, and stores the offered
            // labels in category.tag. Its result is observed on the main thread and tied to the
            // activity through bindToLifecycle.
            SmartFlyper.getInstance().createProxy(ILabelSettingService.class)
                    .fetchLabels(category.categoryId, 1)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SmartObserverResult() {
                        @Override
                        public void onNext(@Nullable Object o) {
                            handleLabelResult((LabelRes) o);
                        }

                        public void handleLabelResult(@Nullable LabelRes labelRes) {
                            // A null response is neither counted toward completion nor treated as
                            // a failure that closes the page.
                            if (labelRes != null) {
                                MLog.info(logTag2, "queryLabelList category.categoryName = " + category.categoryName + labelRes.result);
                                // Only result 0 counts toward completion. Any other result is
                                // logged, and the page closes, as the list can no longer fill.
                                if (labelRes.result == 0) {
                                    category.tag = labelRes.tag;
                                    loadedCount++;
                                    refreshIfLoadComplete(loadedCount);
                                } else {
                                    closeOnLoadError();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // A transport failure also closes the page, after the base observer
                            // has handled the error and the message has been logged.
                            super.onError(throwable);
                            MLog.info(logTag2, "reqData e =" + throwable.getMessage());
                            closeOnLoadError();
                        }
                    });

            // Request two fetches the labels the user has already chosen into userSelectedTag,
            // with the same success and failure handling as request one.
            SmartFlyper.getInstance().createProxy(ILabelSettingService.class)
                    .fetchLabelsOfCategory(category.categoryId)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SmartObserverResult() {
                        @Override
                        public void onNext(@Nullable Object o) {
                            handleUserLabelResult((LabelRes) o);
                        }

                        public void handleUserLabelResult(@Nullable LabelRes labelRes) {
                            if (labelRes != null) {
                                MLog.info(logTag2, "queryUserChooseLabel category.categoryName = " + category.categoryName + labelRes.result);
                                if (labelRes.result == 0) {
                                    category.userSelectedTag = labelRes.tag;
                                    // Both request types share loadedCount, so it does not matter
                                    // which of them finishes last.
                                    loadedCount++;
                                    refreshIfLoadComplete(loadedCount);
                                } else {
                                    closeOnLoadError();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            MLog.info(logTag2, "reqData e =" + throwable.getMessage());
                            closeOnLoadError();
                        }
                    });
        }

    }

    /**
     * A failed label request leaves the list unable to fill, so the user is told and the page
     * closes, as it does when there is nothing to label.
     */
    private void closeOnLoadError() {
        // Any failing request can reach this, so several failures each show a toast and call
        // finish.
        CommonToast.showTextResLater(R.string.str_tips_load_error);
        finish();
    }

    /**
     * Until the last response arrives, the adapter holds nothing, so rows never appear with only
     * half of their labels loaded.
     */
    private void refreshIfLoadComplete(int categoryNum) {
        if (isLoadComplete(categoryNum)) {
            adapter.setItems(categoryList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the ILabelSettingClient event for one category id by refetching only that category's
     * chosen labels and then redrawing the whole list.
     */
    @CoreEvent(ILabelSettingClient.class)
    public void onRefreshData(long categoryId) {
        SmartFlyper.getInstance().createProxy(ILabelSettingService.class)
                .fetchLabelsOfCategory(categoryId)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@Nullable Object o) {
                        handleRefreshedLabelResult((LabelRes) o);
                    }

                    public void handleRefreshedLabelResult(@Nullable LabelRes labelRes) {
                        if (labelRes != null) {
                            MLog.info(logTag2, "queryUserChooseLabel " + labelRes.result + ", labelRes =" + labelRes.toString());
                            // Every category with a matching id is updated. A non-zero result or
                            // an unknown id leaves the rows unchanged.
                            if (labelRes.result == 0) {
                                for (PeiInfoData.Category category : categoryList) {
                                    if (categoryId == category.categoryId) {
                                        category.userSelectedTag = labelRes.tag;
                                    }
                                }
                                // Unlike refreshIfLoadComplete, this hands the list to the adapter
                                // without checking loadedCount, so rows can appear before the
                                // first load has finished.
                                adapter.setItems(categoryList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Refresh failures are only logged; the page stays open and keeps its
                        // earlier labels.
                        super.onError(throwable);
                        MLog.info(logTag2, "reqData e = " + throwable.getMessage());
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void bindListeners() {
        actionBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the action bar's left view reacts; taps on other parts of the title are
                // ignored.
                if (view == actionBar.getLeftView()) {
                    finish();
                }
            }
        });

        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter stores each row's category under item_tag_id, so a click recovers
                // the row's data without a position lookup.
                PeiInfoData.Category category = (PeiInfoData.Category) v.getTag(R.id.item_tag_id);
                if (category != null) {
                    LabelChooseComponent.show(LabelSettingActivity.this, getSupportFragmentManager(), category);
                }
            }
        });

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is saved first, then the banner is hidden and ILabelSettingClient
                // observers are told through onRedDotStatus.
                LabelManager.getInstance().setLabelTipShown(false);
                redTipLayout.setVisibility(View.GONE);
                NotificationCenter.INSTANCE.getObserver(ILabelSettingClient.class).onRedDotStatus();
            }
        });
    }

    // 每个分类有两个请求，全部成功后才刷新列表
    private boolean isLoadComplete(int loadedTimes) {
        // For example, three categories fill the list at the sixth success, and five successes
        // leave it empty. An empty category list never gets here, because loadLabels finishes
        // first.
        return loadedTimes == 2 * categoryList.size();
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadedCount = 0;
    }
}
