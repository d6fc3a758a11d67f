/*
 * Binds each filter row as a title plus a grid of tag choices backed by FiltterTypeAdapter. Rows
 * are told apart by title: 性别 and 地理位置 rows are single choice and report the chosen value through
 * OnSexItemChangeListener, while other rows are multi choice with a leading 全部 entry. Clicks
 * change isSelected on the row's TagEntity objects in place, so the owner reads the choices back
 * from those objects.
 */
package com.yy.peiwan.category;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.yy.core.category.bean.TagEntity;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.adapter.BaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;

public class CategoryListViewAdapter extends BaseAdapter {

    OnSexItemChangeListener listener;

    public void setOnSexItemChangeListener(OnSexItemChangeListener onSexItemChangeListener) {
        listener = onSexItemChangeListener;
    }

    public CategoryListViewAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId(int position) {
        return R.layout.layout_list_item_category;
    }

    @Override
    public void bindView(int position, int layoutResId, Object object, ViewHolder viewHolder, boolean isUseFromGroupView) {
        CategoryListViewItem item = (CategoryListViewItem)object;
        bindItemView(position, layoutResId, item, viewHolder, isUseFromGroupView);
    }

    /**
     * A new tagList and grid adapter are made on every bind, and the click listener closes over
     * this row's item and list.
     */
    public void bindItemView(int position, int layoutResId, final CategoryListViewItem item, ViewHolder viewHolder, boolean isUseFromGroupView) {

        View view = viewHolder.getItemView();
        TextView titleTV = (TextView) view.findViewById(R.id.tv_filtter_type);
        CategoryGridView gridView = (CategoryGridView) view.findViewById(R.id.gv_fillter_item);
        titleTV.setText(item.title);
        final ArrayList<TagEntity> tagList = new ArrayList<TagEntity>();

        if(item.title.equals("性别")){
            gridView.setNumColumns(3);
        }else if(!item.title.equals("地理位置")) {
            // For tag rows, a 全部 entry made here goes first and is marked when no real tag is;
            // grid position p then maps to item.tags index p - 1.
            TagEntity tagEntity = new TagEntity();
            tagEntity.isSelected = !hasSelected(item);
            tagEntity.tagName = "全部";
            tagList.add(tagEntity);
        }

        tagList.addAll(item.tags);
        final FiltterTypeAdapter filtterTypeAdapter = new FiltterTypeAdapter(context, tagList);
        // ColorDrawable(0) is transparent, so the grid's own press highlight is hidden.
        gridView.setSelector(new ColorDrawable(0));
        gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        gridView.setAdapter(filtterTypeAdapter);


        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: every tag in the row is unmarked and then the clicked one is
                // marked. Here the grid position indexes item.tags directly, since no 全部 entry was
                // added.
                if(item.title.equals("性别")){//性别
                    Iterator<TagEntity> itr = item.tags.iterator();
                    while (itr.hasNext()) {
                        TagEntity next = itr.next();
                        next.isSelected = false;
                    }
                    item.tags.get(position).isSelected = true;

                    // 位置：0 不限，1 男，2 女
                    if(listener != null){
                        if(position == 0){
                            listener.onSexChanged(2);
                        }else if (position == 1){
                            listener.onSexChanged(1);
                        }else if (position == 2){
                            listener.onSexChanged(0);
                        }
                    }
                }else if(item.title.equals("地理位置")){//地理位置
                    Iterator<TagEntity> itr = item.tags.iterator();
                    while (itr.hasNext()) {
                        TagEntity next = itr.next();
                        next.isSelected = false;
                    }
                    item.tags.get(position).isSelected = true;
                    if(listener != null){
                        // Positions 0 to 3 map to distances 0, 1, 5 and 10.
                        if(position == 0){
                            listener.onDistanceChanged(0);
                        }else if (position == 1){
                            listener.onDistanceChanged(1);
                        }else if (position == 2){
                            listener.onDistanceChanged(5);
                        }else if (position == 3){
                            listener.onDistanceChanged(10);
                        }
                    }
                }else{
                    // Example: with [全部, A, B] and 全部 marked, clicking A marks A and unmarks 全部;
                    // clicking 全部 marks it and unmarks A and B. Unmarking a tag leaves the others
                    // as they are.
                    tagList.get(position).isSelected =  !tagList.get(position).isSelected;

                    if(position == 0){
                        tagList.get(position).isSelected = true;
                        for (int i = 1 ;i < tagList.size() ;i++){
                            tagList.get(i).isSelected = false;
                        }
                    }else if(tagList.get(position).isSelected){
                        tagList.get(0).isSelected = false;
                    }
                }

                // Only the grid is refreshed; the outer list is not notified.
                filtterTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * True as soon as one tag in the row is marked; false for a row with no tags.
     */
    private boolean hasSelected(CategoryListViewItem item){
        boolean flag = false;
        for (TagEntity entity : item.tags) {
            if(entity.isSelected){
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Sex values 0, 1, 2 and distance values 0, 1, 5, 10 come from the grid positions mapped in
     * bindItemView.
     */
    public interface OnSexItemChangeListener{
        void onSexChanged(int sex);
        void onDistanceChanged(int distance);
    }
}
