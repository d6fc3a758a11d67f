/*
 * Shows a sort-order popup by adding an inflated view to the parent CoordinatorLayout below a
 * given top margin. A tap on the root view or a second call to show removes it. The list holds
 * CategorySortItem's default items; a tap makes the chosen item the only selected one and passes
 * it to the ItemClickListener. While the popup is attached, the ICategoryView gets
 * setLoadingVisible(true) and showRetry, and dismiss sets it back to false and calls
 * showNetworkError.
 */
package com.yy.peiwan.category;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.home.view.listitem.ICategoryView;

import java.util.List;

public class CategoryNewSortController implements View.OnClickListener {

    private static final String TAG = CategoryNewSortController.class.getSimpleName();
    private View rootView;
    private View placeholderView;
    private LinearLayout mainLayout;
    private ListView sortListView;
    private SortNewAdapter sortAdapter;
    private CategorySortItem currentItem;
    /**
     * Created once in the constructor and kept for the controller's life, so the selection
     * survives hiding and showing again.
     */
    private List<CategorySortItem> sortItems;
    /**
     * 是否show
     */
    private boolean isShowing = false;
    private Context context;
    private CoordinatorLayout parentLayout;
    private ICategoryView categoryView;

    /**
     * With no listener set, a tap neither moves the selection nor is reported.
     */
    public ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemSelected(CategorySortItem item);
    }

    public CategoryNewSortController(Context context, CoordinatorLayout parentLayout, ICategoryView categoryView) {
        this.context = context;
        this.parentLayout = parentLayout;
        this.categoryView = categoryView;
        // initViews must run first, because loadSortItems hands the items to the adapter it
        // creates.
        initViews();
        loadSortItems();
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_category_sort_new, null);
        rootView.setOnClickListener(this);
        mainLayout = (LinearLayout) rootView.findViewById(R.id.sort_main_lly);

        sortListView = (ListView) rootView.findViewById(R.id.sort_listView);
        sortAdapter = new SortNewAdapter(context);
        sortListView.setAdapter(sortAdapter);
        sortAdapter.setOnItemClickListener(new SortNewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(CategorySortItem item) {
                if (sortItems != null &&
                        sortItems.size() > 0 &&
                        itemClickListener != null) {
                    for(CategorySortItem sortItem : sortItems) {
                        // Items are matched by sortId rather than by reference; with distinct ids,
                        // exactly one ends up selected.
                        if(sortItem.sortId == item.sortId) {
                            sortItem.selected = true;
                        } else {
                            sortItem.selected = false;
                        }
                    }
                    sortAdapter.notifyDataSetChanged();
                    itemClickListener.onItemSelected(item);
                }
            }
        });
    }

    private void loadSortItems() {
        sortItems = CategorySortItem.createDefaultSortItems();
        sortAdapter.setItems(sortItems);
    }

    /**
     * Toggles the popup; topMargin is written into mainLayout's existing RelativeLayout params.
     */
    public void show(int topMargin) {
        if (isShowing) {
            dismiss();
        } else {
            isShowing = true;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
            // Without layout params on mainLayout, the popup is not attached, isShowing goes back
            // to false and categoryView is left alone.
            if (params != null) {
                if (categoryView != null) {
                    categoryView.setLoadingVisible(isShowing);
                    categoryView.showRetry();
                }
                params.topMargin = topMargin;
                mainLayout.setLayoutParams(params);
                parentLayout.addView(rootView);
            } else {
                isShowing = false;
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Only rootView has this listener, so the check matches every call here.
        if (v == rootView) {
            dismiss();
        }
    }

    /**
     * 隐藏view
     */
    public void dismiss() {
        // removeView does nothing for a view that is not attached, but categoryView is still
        // updated either way.
        parentLayout.removeView(rootView);
        isShowing = false;
        if (categoryView != null) {
            categoryView.setLoadingVisible(isShowing);
            categoryView.showNetworkError();
        }
    }

    /**
     * 设置排序项点击监听
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 布局展示状态
     */
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Changes the flag only; the view is not added or removed.
     */
    public void setShowing(boolean showing) {
        this.isShowing = showing;
    }

}
