/*
 * Shows a tabbed screen of discounted categories. The activity fetches a category list over HTTP,
 * turns each entry into a CategoryData and feeds that list to an inner FragmentPagerAdapter. Each
 * page is a CategoryDiscountAFragment or a CategoryDiscountBFragment, chosen by the discount type
 * passed in the launch intent. start puts that type into the intent, and onCreate builds the views
 * and the adapter in initViews before loading. The pager gets its adapter and the tab strip is
 * wired only once a non-empty list arrives, so an empty or failed fetch leaves a state view
 * instead of tabs, and tapping that view repeats the fetch.
 */
package com.yy.peiwan.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.mLog.MLog;
import com.yy.common.ui.widget.ActionBar;
import com.yy.common.util.NetworkUtils;
import com.yy.core.common.CommonParam;
import com.yy.core.home.NewHomeConfig.CategoryData;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.app.ApiProvider;
import com.yy.peiwan.baseui.BaseCompatActivity;
import com.yy.peiwan.home.api.HomeTopApi;
import com.yy.peiwan.home.module.HomeTopCategoryRes;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.widget.FocusPicView.SlidingTabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CategoryDiscountActivity extends BaseCompatActivity {

    /**
     * Intent extra key for the discount type. Any value other than DISCOUNT_TYPE_A is handled like
     * DISCOUNT_TYPE_B, including the default 0 used when the extra is missing.
     */
    public static final String KEY_DISCOUNT_TYPE = "key_discount_type";
    public static final int DISCOUNT_TYPE_A = 1;
    public static final int DISCOUNT_TYPE_B = 2;
    private static final String TAG = CategoryDiscountActivity.class.getSimpleName();
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * Last non-empty category list received. It is set on success and cleared in onDestroy, while
     * the adapter keeps its own reference.
     */
    public List<CategoryData> categories;
    private RelativeLayout rootView;

    private DiscountViewPagerAdapter pagerAdapter;

    private ActionBar actionBar;

    /**
     * The type given here decides both the pager's top margin and which fragment class each page
     * uses.
     */
    public static void start(Context context, int discountType) {
        Intent intent = new Intent(context, CategoryDiscountActivity.class);
        intent.putExtra(KEY_DISCOUNT_TYPE, discountType);
        NavigationUtils.startIntent(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_discount);
        initViews();
       refreshData();
    }


    private void refreshData() {
        loadCategories();
    }

    private void initViews() {
        rootView = findViewById(R.id.root_view);
        // stateContainer is set to the root layout before refreshData runs, and refreshData shows
        // state views while loading.
        stateContainer = rootView;
        // Defaults to 0 when the extra is absent. For example, 0 fails the DISCOUNT_TYPE_A test
        // below, which gives a 12 dp top margin and B pages.
        int discountType = getIntent().getIntExtra(KEY_DISCOUNT_TYPE, 0);
        actionBar = (ActionBar) findView(com.yy.core.R.id.action_bar);
        // Only taps on the action bar's left view close the screen; other title clicks do nothing.
        actionBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == actionBar.getLeftView()) {
                    finish();
                }
            }
        });
        actionBar.setTitle("特价专区");
        tabLayout = findViewById(R.id.category_tab_layout);
        viewPager = findViewById(R.id.category_content_vp);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        if (discountType == DISCOUNT_TYPE_A) {
            layoutParams.topMargin = DensityUtil.dpToPx(this, 4);
        } else {
            layoutParams.topMargin = DensityUtil.dpToPx(this, 12);
        }
        // The adapter is created here but is attached to the pager only after categories load, so
        // the pager has no pages until then.
        pagerAdapter = new DiscountViewPagerAdapter(getSupportFragmentManager(), discountType);

    }

    /**
     * Wires the tab strip to the pager. It is called from the success path right after setAdapter,
     * so the tabs are built against a pager that already has pages.
     */
    private void setupTabLayout() {
        tabLayout.setCustomTabView(R.layout.tab_item_layout, R.id.text1);
        tabLayout.setSelectedIndicatorColors(getResources().getColor(com.yy.core.R.color.color_ffdd00));
        tabLayout.setSelectedIndicatorThickness(3);
        tabLayout.setSelectIndicatorWidth(20);
        tabLayout.setDistributeEvenly(true);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        categories = null;
    }

    /**
     * Also called from onStateClick. When offline, it only shows the network error view and sends
     * no request.
     */
    public void loadCategories() {

        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNetworkErrorFragment();
        } else {
            showLoadingState();
            // The request URL is the sale component endpoint with the common query parameters from
            // CommonParam.toUrlParams appended.
            String url = ApiProvider.saleComponentTopUrl + (new CommonParam()).toUrlParams();
            // The call runs on the io scheduler and delivers on the main thread, so the callbacks
            // below can update views directly.
            HttpApiFactory.getInstance().create(HomeTopApi.class)
                    .fetchTopCategories(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new HttpResponseCallback<HomeTopCategoryRes>() {
                        @Override
                        public void onSuccess(HomeTopCategoryRes homeTopCategoryRes) {
                            // Only the name and id are copied. A null response, an unsuccessful
                            // one, or a null or empty topList all leave this list empty.
                            List<CategoryData> categoryDataList = new ArrayList<>();
                            if (homeTopCategoryRes != null && homeTopCategoryRes.data != null) {
                                MLog.info(TAG, "homeTopCategoryRes = " + homeTopCategoryRes.toString());
                                if (homeTopCategoryRes.data.isSuccess() && homeTopCategoryRes.data.topList != null && homeTopCategoryRes.data.topList.size() > 0) {
                                    for (int i = 0; i < homeTopCategoryRes.data.topList.size(); i++) {
                                        HomeTopCategoryRes.HomeTopCategory homeTopCategory = homeTopCategoryRes.data.topList.get(i);
                                        CategoryData categoryData = new CategoryData();
                                        categoryData.categoryName = homeTopCategory.categoryName;
                                        categoryData.categoryId = homeTopCategory.categoryId;
                                        categoryDataList.add(categoryData);
                                    }
                                }
                            } else {
                                MLog.info(TAG, "homeTopCategoryRes = null");
                            }
                            // With three entries, for example, the adapter gets the list, the
                            // pager gets the adapter and three tabs are built. With no entries,
                            // the no-data view is shown and the pager stays without an adapter.
                            if (categoryDataList.size() > 0) {
                                categories = categoryDataList;
                                pagerAdapter.setCategories(categoryDataList);
                                pagerAdapter.notifyDataSetChanged();
                                viewPager.setAdapter(pagerAdapter);
                                setupTabLayout();
                                removeStateView();
                            } else {
                                showNoDataView();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            MLog.info(TAG, "homeTopCategoryRes error=" + e);
                            showNoNetworkViewDefault();
                        }
                    });
        }
    }


    @Override
    public void onStateClick(View v, int state) {
        loadCategories();
    }

    /**
     * Pager adapter with its own category list. Each method guards against a null or empty list by
     * reporting zero pages and empty titles.
     */
    class DiscountViewPagerAdapter extends FragmentPagerAdapter {

        private List<CategoryData> categories;
        private int discountType;

        public DiscountViewPagerAdapter(FragmentManager fm, int discountType) {
            super(fm);
            this.discountType = discountType;
        }

        public void setCategories(List<CategoryData> categories) {
            this.categories = categories;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categories != null && categories.size() > 0 ? categories.get(position).categoryName : "";
        }

        @Override
        public int getCount() {
            return categories != null && categories.size() > 0 ? categories.size() : 0;
        }

        /**
         * Builds the fragment for a position, passing the category id and name as arguments under
         * extra_category_id and extra_category_name. FragmentPagerAdapter calls this only for
         * positions whose fragment the fragment manager doesn't already hold.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (categories != null && categories.size() > 0) {
                CategoryData categoryData = categories.get(position);
                Bundle bundle = new Bundle();
                bundle.putLong("extra_category_id", categoryData.categoryId);
                bundle.putString("extra_category_name", categoryData.categoryName);
                fragment = createFragment();
                fragment.setArguments(bundle);
            } else {
                // Fallback for a call made before categories are set; this fragment gets no
                // arguments.
                fragment = new Fragment();
            }
            return fragment;
        }

        /**
         * DISCOUNT_TYPE_A gives an A fragment; every other value, including 0, gives a B fragment.
         */
        private Fragment createFragment() {
            return discountType == DISCOUNT_TYPE_A ? new CategoryDiscountAFragment() : new CategoryDiscountBFragment();
        }
    }
}
