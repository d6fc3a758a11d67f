/*
 * Binds the filter panel's rows: each row shows a group title and a grid of its tags, and grid
 * clicks change TagEntity.isSelected in place. The sex and location groups are single choice, and
 * they report the pick to OnSexItemChangeListener as a numeric code. Every other group is multiple
 * choice, with a leading "all" tag that excludes the real tags. Groups are told apart only by
 * their title strings.
 */
package com.yy.peiwan.category;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.yy.core.category.bean.TagEntity;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.adapter.BaseAdapter;

import java.util.ArrayList;

public class CategoryNewListViewAdapter extends BaseAdapter {

    /**
     * Set by the controller; if it is null, single-choice picks still update the grid but no one
     * is told.
     */
    OnSexItemChangeListener listener;



    @Override
    public void bindView(int position, int layoutResId, Object item, BaseAdapter.ViewHolder holder, boolean firstBind) {
        bindCategoryItem(position,layoutResId, (CategoryListViewItem) item,holder,firstBind);
    }

    public void setSexItemChangeListener(OnSexItemChangeListener li){
        this.listener = li;
    }

    public CategoryNewListViewAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId(int typeLayout) {
        // Every row uses this one layout whatever the type.
        return R.layout.layout_list_item_category_new;
    }

    /**
     * 绑定筛选分组item
     */
    public void bindCategoryItem(int position, int layoutResId, final CategoryListViewItem item, BaseAdapter.ViewHolder holder, boolean isFirstBind) {
        // Views are looked up on every bind, and a new grid adapter and click listener replace the
        // old ones, so a recycled row keeps no earlier group's state.
        View view = holder.getItemView();
        TextView labelTypeText = (TextView) view.findViewById(R.id.tv_filtter_type);
        final CategoryGridView labelGridView = (CategoryGridView) view.findViewById(R.id.gv_fillter_item);
        labelTypeText.setText(item.title);


        // The list handed to the grid holds the same TagEntity objects as item.tags, after an
        // optional leading "all" tag.
        final ArrayList<TagEntity> tagList = new ArrayList<>();

        if(item.title.equals("性别")){
            labelGridView.setNumColumns(3);
        } else if(item.title.equals("地理位置")){

        } else {
            // The synthetic "all" tag is selected exactly when no real tag in the group is; it is
            // made again on every bind and never stored in item.tags.
            TagEntity allTag = new TagEntity();
            allTag.isSelected = !hasSelectedTag(item);
            allTag.tagName = "全部";
            tagList.add(allTag);
        }

        tagList.addAll(item.tags);

        final FiltterNewTypeAdapter adapter = new FiltterNewTypeAdapter(context, tagList);
        labelGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        labelGridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        labelGridView.setAdapter(adapter);

        labelGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions equal item.tags indexes here, because no "all" tag was prepended.
                if(item.title.equals("性别")){
                    for(TagEntity t:item.tags){
                        t.isSelected = false;
                    }
                    item.tags.get(position).isSelected = true;
                    if(listener!=null){
                        // Positions follow the fillSexTags order: 0 (no limit) sends 2, 1 (men)
                        // sends 1 and 2 (women) sends 0.
                        if(position==0){
                            listener.onSexChanged(2);
                        } else if(position==1){
                            listener.onSexChanged(1);
                        } else if(position==2){
                            listener.onSexChanged(0);
                        }
                    }
                } else if(item.title.equals("地理位置")){
                    for(TagEntity t:item.tags){
                        t.isSelected = false;
                    }
                    item.tags.get(position).isSelected = true;
                    if(listener!=null){
                        // Positions 0 to 3 map to distances 0, 1, 5 and 10.
                        if(position==0){
                            listener.onDistanceChanged(0);
                        } else if(position==1){
                            listener.onDistanceChanged(1);
                        } else if(position==2){
                            listener.onDistanceChanged(5);
                        } else if(position==3){
                            listener.onDistanceChanged(10);
                        }
                    }
                } else {
                    // Toggles first, then enforces exclusivity: tapping "all" at position 0 leaves
                    // it selected and clears the rest, and selecting a real tag clears "all". For
                    // example, with "all" selected, tapping position 2 selects that tag and
                    // unselects "all".
                    tagList.get(position).isSelected = !tagList.get(position).isSelected;
                    if(position==0){
                        tagList.get(position).isSelected = true;
                        for(int i=1;i<tagList.size();i++){
                            tagList.get(i).isSelected = false;
                        }
                    } else if(tagList.get(position).isSelected){
                        tagList.get(0).isSelected = false;
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private boolean hasSelectedTag(CategoryListViewItem item){
        for(TagEntity t:item.tags){
            if(t.isSelected){
                return true;
            }
        }
        return false;
    }


    public interface OnSexItemChangeListener{
        /**
         * sex receives 2, 1 or 0, and i receives 0, 1, 5 or 10.
         */
        void onSexChanged(int sex);
        void onDistanceChanged(int i);
    }
}
