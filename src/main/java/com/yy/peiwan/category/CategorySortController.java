/*
 * Shows a sort-order popup inside a RelativeLayout parent, filling it below a given top margin.
 * Tapping the hide view or calling show again removes it. The items are CategorySortItem's
 * defaults; tapping one makes it the only selected item and hands it to the ItemClickListener.
 * While the popup is up, the ICategoryView gets setLoadingVisible(true) and showRetry, and dismiss
 * sets it back to false and calls showNetworkError.
 */
package com.yy.peiwan.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.home.view.listitem.ICategoryView;

import java.util.List;

public class CategorySortController implements View.OnClickListener {

    private static final String TAG = CategorySortController.class.getSimpleName();

    private View rootView;
    private View hideView;
    private ListView sortListView;
    private SortAdapter sortAdapter;
    private CategorySortItem currentItem;
    /**
     * Built once, so the selected item persists between showings.
     */
    private List<CategorySortItem> sortItems;
    /**
     * 是否show
     */
    private boolean isShowing = false;
    private Context context;
    private RelativeLayout parentLayout;
    private ICategoryView categoryView;

    /**
     * Without a listener, item taps are ignored and the selection does not move.
     */
    public ItemClickListener itemClickListener;

    public interface ItemClickListener {
        void onItemSelected(CategorySortItem item);
    }

    public CategorySortController(Context context, RelativeLayout parentLayout, ICategoryView categoryView) {
        this.context = context;
        this.parentLayout = parentLayout;
        this.categoryView = categoryView;
        initViews();
        // Order matters: loadSortItems needs the adapter that initViews creates.
        loadSortItems();
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_category_sort, null);
        // rootView and the hide view share this listener, but onClick acts only on the hide view's
        // id.
        rootView.setOnClickListener(this);
        hideView = rootView.findViewById(R.id.view_click_hide);
        hideView.setOnClickListener(this);
        sortListView = (ListView) rootView.findViewById(R.id.sort_listView);
        sortAdapter = new SortAdapter(context);
        sortListView.setAdapter(sortAdapter);
        sortAdapter.setOnItemClickListener(new SortAdapter.ItemClickListener() {
            @Override
            public void onItemClick(CategorySortItem item) {
                if (sortItems != null &&
                        sortItems.size() > 0 &&
                        itemClickListener != null) {
                    for(CategorySortItem sortItem : sortItems) {
                        // Selection is keyed by sortId; with the default ids 0 to 3, exactly one
                        // item is selected.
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
     * Toggles the popup. New MATCH_PARENT params are made on every show, so the latest top margin
     * always applies, and categoryView is updated before the view is added.
     */
    public void show(int topMargin) {
        if (isShowing) {
            dismiss();
        } else {
            isShowing = true;
            if (categoryView != null) {
                categoryView.setLoadingVisible(isShowing);
                categoryView.showRetry();
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.topMargin = topMargin;
            rootView.setLayoutParams(params);
            parentLayout.addView(rootView);

        }
    }

    @Override
    public void onClick(View v) {
        // Only the view_click_hide id dismisses; any other id falls into the empty default.
        switch (v.getId()){
            case R.id.view_click_hide:{
                dismiss();
            }
            break;
            default:{

            }
        }
    }

    /**
     * 隐藏view
     */
    public void dismiss() {
        // Also runs when show is called while the popup is open; removing a view that is not
        // attached has no effect, but categoryView is still updated.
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
     * Flag only; the view stays attached or detached as it was.
     */
    public void setShowing(boolean showing) {
        this.isShowing = showing;
    }

}
