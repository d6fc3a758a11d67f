/*
 * Shows one group's labels as tappable chips and toggles their selection in the static
 * selectedLabels map owned by LabelChooseComponent. Binding reads that map to pick a bordered or
 * gray background, and the click listener adds or removes the label, with the selection capped at
 * three. Because the map is shared, every child adapter on screen sees the same selection. The
 * dialog must fill the map before binding and clear it on close.
 */
package com.yy.peiwan.label;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.core.label.bean.LabelBean;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.toast.CommonToast;

import java.util.ArrayList;
import java.util.List;

public class LabelChildTypeAdapter extends RecyclerView.Adapter<LabelChildTypeAdapter.ChildViewHolder> {

    /**
     * Never null after construction, because a null or empty list is replaced with a new empty
     * list.
     */
    private List<LabelBean> labelBeans;
    @Override
    public void onBindViewHolder(ChildViewHolder viewHolder, int position) {
        bindChildViewHolder(viewHolder, position);
    }

    @Override
    public ChildViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    public LabelChildTypeAdapter(List<LabelBean> labelBeans){
        if(labelBeans == null || labelBeans.size() <= 0){
            this.labelBeans = new ArrayList<>();
        }else{
            this.labelBeans = labelBeans;
        }
    }


    public ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.label_child_item, parent, false);
        return new ChildViewHolder(view);
    }

    public void bindChildViewHolder(ChildViewHolder childViewHolder, int position) {
        LabelBean labelBean = labelBeans.get(position);
        if(labelBean!=null) {
                childViewHolder.tagNameView.setText(labelBean.tagName);
                // Stores the bean on the row view so the one shared listener can tell which label
                // was tapped without needing the position.
                childViewHolder.itemLayout.setTag(R.id.item_tag_id,labelBean);
                childViewHolder.itemLayout.setOnClickListener(clickListener);
                // The background is set in both branches on every bind because a recycled holder
                // keeps the previous row's background.
                if(isLabelSelected(labelBean.id)){
                    childViewHolder.itemLayout.setBackgroundResource(R.drawable.shape_label_border_bg);
                }else{
                    childViewHolder.itemLayout.setBackgroundResource(R.drawable.shape_label_gray_bg);
                }

        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads back the tag set in bindChildViewHolder; a view without that tag is ignored.
            LabelBean labelBean = (LabelBean) view.getTag(R.id.item_tag_id);
            if(labelBean!=null && LabelChooseComponent.selectedLabels!=null){
                if(LabelChooseComponent.selectedLabels.containsKey(labelBean.id)){
                    // The background is changed directly here rather than through a notify call,
                    // so the row updates without a rebind.
                    LabelChooseComponent.selectedLabels.remove(labelBean.id);
                    view.setBackgroundResource(R.drawable.shape_label_gray_bg);
                }else{
                    // Example: with three labels already selected, tapping a fourth unselected
                    // label only shows a toast and leaves both the map and the background
                    // unchanged. Deselecting is never blocked.
                    if(LabelChooseComponent.selectedLabels.size() >=3){
                        CommonToast.showTextLater("最多可选择三个标签");
                    }else {
                        LabelChooseComponent.selectedLabels.put(labelBean.id, labelBean);
                        view.setBackgroundResource(R.drawable.shape_label_border_bg);
                    }
                }
            }

        }
    };

    /**
     * The check is by id, so a bean from the user's saved selection matches the freshly copied
     * bean with the same id.
     */
    private boolean isLabelSelected(int labelId){
       return LabelChooseComponent.selectedLabels != null && LabelChooseComponent.selectedLabels.containsKey(labelId);

    }

    @Override
    public int getItemCount() {
        return labelBeans == null ? 0 : labelBeans.size();
    }


    class ChildViewHolder extends RecyclerView.ViewHolder {
        TextView tagNameView;
        RelativeLayout itemLayout;
        public ChildViewHolder(View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_relativelayout);
            tagNameView = (TextView) itemView.findViewById(R.id.item_tag_name);
        }
    }
}
