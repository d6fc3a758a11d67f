/*
 * Home-page category grid: an expanded grid view backed by an inner adapter that shows each
 * category's circular icon and name. setDatas hands a non-empty list to the adapter, which copies
 * it into its own list and refreshes the grid. Clicking the cell whose categoryId is -1 opens a
 * type-picker popup. Clicking any other cell reports the click and navigates to that category.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.core.auth.AuthCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.home.NewHomeConfig;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.adapter.ExpandTopViewAdapter;
import com.yy.peiwan.baseui.widget.dialog.SelectTypePopController;
import com.yy.peiwan.util.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryView extends RelativeLayout {
    private static final String TAG = HomeCategoryView.class.getSimpleName();
    private Context context;
    private LayoutInflater inflater;

    private ExpandableGridView categoryGridView;

    private CategoryAdapter categoryAdapter;

    public HomeCategoryView(Context context) {
        super(context);
        initView(context);
    }

    public HomeCategoryView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeCategoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HomeCategoryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.category_item_layout, null, false);
        categoryGridView = (ExpandableGridView) view.findViewById(R.id.category_gridview);
        categoryGridView.setExpanded(true);
        categoryAdapter = new CategoryAdapter(context);
        categoryGridView.setAdapter(categoryAdapter);

        addView(view);
    }

    public void setDatas(List<NewHomeConfig.CategoryData> datas) {
        // Null or empty data is ignored, so the grid keeps the categories from the last accepted
        // call.
        if (categoryAdapter != null && datas != null && datas.size() > 0) {
            categoryAdapter.setData(datas);
        }
    }

    /**
     * Reports key1 as the category id and key2 as a 1-based position, both as strings, under the
     * current user id.
     */
    private void reportCategoryClick(long categoryItemId, int position) {
        Property property = new Property();
        property.putString("key1", categoryItemId +"");
        property.putString("key2", position +"");
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0115", "0001", property);
    }

    /**
     * A non-static inner class, so its click handlers can call the outer reportCategoryClick and
     * reach the outer view's context.
     */
    class CategoryAdapter extends BaseAdapter {
        List<NewHomeConfig.CategoryData> items = new ArrayList<>();
        private Context context;
        LayoutInflater inflater;

        public CategoryAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public void setData(List<NewHomeConfig.CategoryData> datas) {
            // Items are copied into the adapter's own list, so later structural changes to the
            // caller's list do not change the grid until setData runs again.
            items.clear();
            items.addAll(datas);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getCategoryData(position);
        }

        public NewHomeConfig.CategoryData getCategoryData(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids do not follow an item across setData
            // calls.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final NewHomeConfig.CategoryData categoryData = items.get(position);
            Holder holder;
            // A recycled cell reuses the Holder stored in its tag; a new cell inflates the item
            // layout and stores a Holder, so later binds skip findViewById.
            if (null == convertView) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.main_category_item_layout, null);
                holder.iconView = (ImageView) convertView.findViewById(R.id.category_icon);
                holder.titleView = (TextView) convertView.findViewById(R.id.category_txt);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Every bind reloads the icon and replaces the click listener, so a recycled cell
            // never keeps the previous position's data or handler.
            ImageManager.getInstance().loadImageCircle(categoryData.imgUrl, holder.iconView, ImageConfig.iconImageConfig(), com.yy.core.R.drawable.head_icon_inloading, true);
            // Prefixing an empty string turns a null name into the text "null" rather than
            // throwing.
            holder.titleView.setText("" + categoryData.categoryName);
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // categoryId -1 opens the type picker instead of a category page
                    if(categoryData.categoryId == -1 && HomeCategoryView.this.context != null) {
                        // This entry's click is reported with its own event code and carries no
                        // position.
                        HiidoStatisticCore.getInstance().reportStringValueForUid(AuthCore.getInstance().getUid(), "0115", "0002");
                        SelectTypePopController controller = new SelectTypePopController(HomeCategoryView.this.context, new ExpandTopViewAdapter.OnTypeSelectListener() {
                            @Override
                            public void onTypeSelected(long typeId, String typeName) {
                                NavigationUtils.toCategoryAuto(HomeCategoryView.this.context, typeId, typeName);
                            }
                        }, new SelectTypePopController.onCloseListener() {
                            @Override
                            public void onClose() {

                            }
                        });
                        // The popup is anchored to the tapped cell; choosing a type navigates to
                        // that type's category, and closing the popup does nothing.
                        controller.show(view);
                    } else {
                        // The stored category_item_pos is reported plus one; for example, 2 is
                        // sent as 3.
                        reportCategoryClick(categoryData.categoryId, categoryData.category_item_pos + 1);
                        // Here context is the adapter's own field, which holds the same Context
                        // the outer view passed to its constructor.
                        NavigationUtils.toCategoryAuto(context, categoryData.categoryId, categoryData.categoryName);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Cached child views of one grid cell, kept in that cell's tag.
     */
    private class Holder {
        ImageView iconView;
        TextView titleView;
    }
}
