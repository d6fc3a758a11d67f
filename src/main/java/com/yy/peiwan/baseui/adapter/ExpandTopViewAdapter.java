/*
 * Feeds an ExpandableListView from a list of HomeMoreNavTypes groups, each holding
 * HomeMoreNavDetail entries. Each group's details are laid out three per child row.
 * getChildrenCount reports the number of rows, and getChildView fills the three fixed slots of a
 * row from the matching part of the list. setGroups copies the new groups into the adapter's own
 * list and refreshes. Tapping a filled slot reports that detail's id and name to the
 * OnTypeSelectListener.
 */
package com.yy.peiwan.baseui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.view.RoundCornerImageView;
import com.yy.peiwan.home.module.HomeMoreNavData.HomeMoreNavDetail;
import com.yy.peiwan.home.module.HomeMoreNavData.HomeMoreNavTypes;

import java.util.ArrayList;
import java.util.List;

public class ExpandTopViewAdapter extends BaseExpandableListAdapter {

    /**
     * Number of slots per child row. It must match the lengths of the three id arrays below, which
     * list the views of slots one to three.
     */
    int spanCount = 3;

    List<HomeMoreNavTypes> groups;

    LayoutInflater inflater;
    int[] cornerImageIds = {R.id.corner_iv1, R.id.corner_iv2, R.id.corner_iv3};
    int[] typeNameIds = {R.id.type_name_tv1, R.id.type_name_tv2, R.id.type_name_tv3};
    int[] typeLayoutIds = {R.id.type_rl1, R.id.type_rl2, R.id.type_rl3};

    OnTypeSelectListener selectListener;

    public interface OnTypeSelectListener {
        public void onTypeSelected(long typeId, String name);
    }

    public ExpandTopViewAdapter(Context context, OnTypeSelectListener selectListener) {
        this.groups = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.selectListener = selectListener;
    }

    public ExpandTopViewAdapter(Context context, List<HomeMoreNavTypes> groups, OnTypeSelectListener selectListener) {
        this.groups = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.selectListener = selectListener;
        setGroups(groups);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groups.get(groupPosition) == null || groups.get(groupPosition).details == null)
            return 0;

        // Rounds up: 7 details with 3 per row give 7 / 3 + 1 = 3 rows, and 6 details give 2.
        return groups.get(groupPosition).details.size() % spanCount == 0 ?
                groups.get(groupPosition).details.size() / spanCount
                : groups.get(groupPosition).details.size() / spanCount + 1;

    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // childPosition here indexes details directly, while getChildView treats it as a row
        // index.
        if (groups.get(groupPosition) == null || groups.get(groupPosition).details == null)
            return null;

        return groups.get(groupPosition).details.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groups.get(groupPosition) == null ? -1 : groups.get(groupPosition).id;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Reads the detail at childPosition itself, not at the row's first slot.
        if (groups.get(groupPosition) == null || groups.get(groupPosition).details == null)
            return -1;

        return groups.get(groupPosition).details.get(childPosition).id;
    }

    @Override
    public boolean hasStableIds() {
        // Returns false because group and child ids can repeat or be -1.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView typeNameTv;
        // A new group view keeps its title TextView in the tag, so recycled views skip the lookup.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_item, null);
            typeNameTv = (TextView) convertView.findViewById(R.id.type_name_tv);
            convertView.setTag(typeNameTv);
        } else
            typeNameTv = (TextView) convertView.getTag();

        HomeMoreNavTypes details = groups.get(groupPosition);
        // Groups with no details are hidden with GONE, but they still count in getGroupCount.
        if (details.details != null && details.details.size() > 0){
            convertView.setVisibility(View.VISIBLE);
            typeNameTv.setText(groups.get(groupPosition).categoryType);
        }else{
            convertView.setVisibility(View.GONE);
        }


        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = inflater.inflate(R.layout.child_item, null);

        // A null group or null details list leaves a recycled row showing its old content.
        if (groups.get(groupPosition) != null && groups.get(groupPosition).details != null) {

            RoundCornerImageView cornerIv;
            TextView typeNameTv;
            RelativeLayout typeRl;
            List<HomeMoreNavDetail> details = groups.get(groupPosition).details;
            // Row r starts at detail r*3. With 7 details, row 2 covers indexes 6, 7 and 8. Only
            // slot 0 is filled there; slots 1 and 2 become INVISIBLE, so they keep their space and
            // the filled slot stays in its column.
            int index = childPosition * spanCount;
            for (int i = 0; i < spanCount; i++) {
                typeNameTv = (TextView) convertView.findViewById(typeNameIds[i]);
                cornerIv = (RoundCornerImageView) convertView.findViewById(cornerImageIds[i]);
                typeRl = (RelativeLayout) convertView.findViewById(typeLayoutIds[i]);

                if (details.size() > index + i) {
                    typeRl.setVisibility(View.VISIBLE);
                    bindDetail(details.get(index + i), typeRl, cornerIv, typeNameTv);
                } else {
                    typeRl.setVisibility(View.INVISIBLE);
                }
            }
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    public void setGroups(List<HomeMoreNavTypes> groups) {
        // Copies the given list into the adapter's own list, so later changes to the caller's list
        // have no effect until the next call. A null argument throws.
        this.groups.clear();
        this.groups.addAll(groups);
        notifyDataSetChanged();
    }

    public void bindDetail(final HomeMoreNavDetail detail, RelativeLayout rl, RoundCornerImageView iv, TextView nameTv) {
        if (detail == null)
            return;

        // The image is loaded only when a picture address exists, so with no address a recycled
        // slot keeps the image it had before.
        if (detail.categoryPic != null)
            ImageManager.getInstance().loadImage(detail.categoryPic, iv, ImageConfig.defaultImageConfig(), R.drawable.shape_main_pop_item_bg);
        nameTv.setText(detail.categoryName);

        // A new listener replaces the old one each time a slot is bound. It captures this detail,
        // so the click always reports the detail that is currently shown.
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null)
                    selectListener.onTypeSelected(detail.id, detail.categoryName);
            }
        });
    }
}
