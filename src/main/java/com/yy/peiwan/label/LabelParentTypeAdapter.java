/*
 * Renders one row per label type group, each with a title and a nested three-column grid of that
 * group's labels. Each bind builds a fresh LabelChildTypeAdapter for the group's beanList, so
 * selection state comes only from the static map the child adapters share, not from this adapter.
 * updateData replaces the whole list and redraws every row.
 */
package com.yy.peiwan.label;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.core.label.bean.LabelEntity;
import com.yy.mobile.plugin.main.R;

import java.util.ArrayList;
import java.util.List;

public class LabelParentTypeAdapter extends RecyclerView.Adapter<LabelParentTypeAdapter.LabelParentViewHolder> {

    private List<LabelEntity> parentEntities;
    /**
     * Overwritten on every bind, so it holds only the child adapter of the most recently bound
     * row.
     */
    private LabelChildTypeAdapter childAdapter;
    private Context context;
    private static final String TAG = LabelParentTypeAdapter.class.getSimpleName();
    @Override
    public void onBindViewHolder(LabelParentViewHolder viewHolder, int position) {
        bindParentViewHolder(viewHolder, position);
    }

    @Override
    public LabelParentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createParentViewHolder(parent, viewType);
    }



    /**
     * A null or empty list becomes an empty ArrayList, so getItemCount and get never see null.
     */
    public LabelParentTypeAdapter(Context context,List<LabelEntity> labelEntities){
        this.context = context;
        if(labelEntities == null || labelEntities.size() <=0 ){
            this.parentEntities = new ArrayList<>();
        }else{
            this.parentEntities = labelEntities;
        }
    }

    public void updateData(List<LabelEntity> labelEntities){
        if(labelEntities == null || labelEntities.size()<=0){
            this.parentEntities = new ArrayList<>();
        }else{
            this.parentEntities = labelEntities;
        }
        // Redraws everything because the new list may differ in both size and order.
        notifyDataSetChanged();
    }


    public class LabelParentViewHolder extends RecyclerView.ViewHolder{
        public TextView typeNameView;
        public RecyclerView childRecyclerView;

        public LabelParentViewHolder(View itemView) {
            super(itemView);
            typeNameView = (TextView) itemView.findViewById(R.id.parent_label_name_tv);
            childRecyclerView = (RecyclerView) itemView.findViewById(R.id.child_tag_recyclerView);
        }
    }
    public LabelParentViewHolder createParentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.label_parent_item, parent, false);
        return new LabelParentViewHolder(view);
    }

    public void bindParentViewHolder(LabelParentViewHolder parentViewHolder, int position) {

        LabelEntity labelEntity = parentEntities.get(position);
        if(labelEntity!=null) {
                parentViewHolder.typeNameView.setText(labelEntity.tagType);
                // The layout manager and adapter are replaced on each bind because a recycled
                // holder may still show another group. With 3 columns, a group of 7 labels takes 3
                // rows.
                parentViewHolder.childRecyclerView.setLayoutManager(new GridLayoutManager(context,3,GridLayoutManager.VERTICAL,false));
                childAdapter = new LabelChildTypeAdapter(labelEntity.beanList);
                parentViewHolder.childRecyclerView.setAdapter(childAdapter);
        }
    }

    @Override
    public int getItemCount() {
        return parentEntities == null ? 0 : parentEntities.size();
    }

}
