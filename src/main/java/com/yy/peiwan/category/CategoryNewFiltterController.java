/*
 * Drives a sex and tag filter panel that is inflated once, added to the parent CoordinatorLayout
 * by show, and removed by dismiss or hideAndRestore. buildItems rebuilds the panel's list from
 * three things: the shared tag groups, a synthetic sex group and the current sexFilter. Sex
 * changes come back from the adapter through the OnSexItemChangeListener callbacks. While the
 * panel is open, the working state is edited: sexFilter, distanceRange, selectedIds and each tag's
 * isSelected flag. The confirm button copies that state into the saved fields, reports it and
 * notifies ICategoryFilterClient observers, while a backdrop tap copies the saved values back so
 * unconfirmed edits are dropped.
 */
package com.yy.peiwan.category;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.core.auth.AuthCore;
import com.yy.core.category.bean.ICategoryFilterClient;
import com.yy.core.category.bean.TagEntity;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.home.view.listitem.ICategoryView;
import com.yy.peiwan.util.DensityUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CategoryNewFiltterController implements View.OnClickListener,CategoryNewListViewAdapter.OnSexItemChangeListener{

    private static final String TAG = CategoryNewFiltterController.class.getSimpleName();
    /**
     * 是否show
     */
    private boolean isShowing = false;
    private Context context;
    private CoordinatorLayout parentLayout;
    private ICategoryView categoryView;

    private View filterView;
    private LinearLayout mainLayout;
    private RelativeLayout rootLayout;
    private TextView clearButton;
    private TextView sureButton;
    private ListView categoryListView;
    /**
     * Its items are the CategoryListViewItem groups from buildItems; sex and distance clicks in
     * its grids call back into onSexChanged and onDistanceChanged.
     */
    CategoryNewListViewAdapter listAdapter;

    /**
     * Set once by the constructor and only forwarded to the statistics report.
     */
    private long categoryId = 0;
    /**
     * Captured on each show and sent with the confirm report; it plays no part in filtering here.
     */
    private int sortType;

    /**
     * Replaced by the constructor's map, which is kept by reference; buildItems, resetFilter and
     * the adapter change the TagEntity.isSelected flags inside it in place, and its iteration
     * order decides the group order.
     */
    Map<String,ArrayList<TagEntity>> tagGroups = new LinkedHashMap<String,ArrayList<TagEntity>>();
    /**选择的标签id*/
    ArrayList<Integer> selectedIds = new ArrayList<>();

    /**
     * Views are inflated and wired at once, but nothing is attached to parentLayout until show.
     */
    public CategoryNewFiltterController(Context context, CoordinatorLayout parentLayout,long id,Map<String,ArrayList<TagEntity>> map, ICategoryView categoryView) {
        this.context = context;
        this.parentLayout = parentLayout;
        this.categoryId = id;
        this.categoryView = categoryView;
        this.tagGroups = map;

        initViews();
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        filterView = LayoutInflater.from(context).inflate(R.layout.layout_category_filtter_new, null);
        mainLayout = (LinearLayout) filterView.findViewById(R.id.filter_main_lly);
        rootLayout = (RelativeLayout) filterView.findViewById(R.id.root_rly);
        // Taps that reach the root layout go to hideAndRestore, which discards unconfirmed
        // changes.
        rootLayout.setOnClickListener(this);

        clearButton = (TextView) filterView.findViewById(R.id.tv_clear_filtter);
        clearButton.setOnClickListener(this);

        sureButton = (TextView) filterView.findViewById(R.id.tv_sure_filtter);
        sureButton.setOnClickListener(this);

        categoryListView = (ListView) filterView.findViewById(R.id.lv_category);
        listAdapter = new CategoryNewListViewAdapter(context);
        // The controller listens for sex and distance picks so it can rebuild the list or record
        // the range.
        listAdapter.setSexItemChangeListener(this);
        categoryListView.setAdapter(listAdapter);
    }

    /**是否反显选择的标签*/
    private boolean restoringSelection = true;
    /**
     * Toggles the panel: a call while it is showing acts like a backdrop tap. topMargin positions
     * mainLayout, and sortType is stored for the confirm report.
     */
    public void show(int topMargin,int sortType) {
        if (isShowing) {
            hideAndRestore();
        } else {
            isShowing = true;

            this.sortType = sortType;

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
            // If mainLayout has no layout params, the panel is not attached and isShowing is
            // reset, but the list below is still rebuilt.
            if (params != null) {
                if (categoryView != null) {
                    // Passes true, since isShowing was just set, then calls hideAll;
                    // hideAndRestore later reverses this with setEmptyVisible(false) and
                    // showContent.
                    categoryView.setEmptyVisible(isShowing);
                    categoryView.hideAll();
                }
                params.topMargin = topMargin;
                mainLayout.setLayoutParams(params);
                parentLayout.addView(filterView);
            } else {
                isShowing = false;
            }


            // Restoring is on only for this rebuild, so buildItems resets every tag's isSelected
            // from selectedIds and drops flags left by edits that were never confirmed. Later
            // rebuilds from onSexChanged or resetFilter run with the flag false and keep the
            // in-progress picks.
            restoringSelection = true;
            listAdapter.setItems(buildItems(tagGroups));
            listAdapter.notifyDataSetChanged();

            restoringSelection = false;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_rly: {
                hideAndRestore();
            }
            break;

            case R.id.tv_clear_filtter: {
                // Clears only the working ids and flags; the saved confirmed state is untouched,
                // so a backdrop tap afterwards still restores it.
                selectedIds.clear();

                resetFilter();
            }

            break;
            case R.id.tv_sure_filtter: {
                // Ids are collected again from the tag flags, because picks made while the panel
                // is open live in the flags, not in selectedIds.
                selectedIds.clear();
                // The working sex and distance become the confirmed values that hideAndRestore
                // returns to.
                savedDistanceRange = distanceRange;
                savedSexFilter = sexFilter;

                // Only groups other than the sex and location titles contribute tag ids; those two
                // carry their choice in sexFilter and distanceRange. Tags removed by the sex
                // filter are not in the items, so a selected tag of the other sex is not
                // collected.
                for(CategoryListViewItem item : (java.util.List<CategoryListViewItem>) listAdapter.getItems()) {
                    if(!item.title.equals("性别")&&!item.title.equals("地理位置")) {
                        for (TagEntity t : item.tags) {
                            if (t.isSelected) {
                                selectedIds.add(t.id);
                                MLog.info(this,t.tagName);
                            }
                        }
                    }
                }
                MLog.info(this,sexFilter+"  "+distanceRange);

                sendFilterStatistics(sexFilter,distanceRange,selectedIds,categoryId,sortType,"0003");
                savedSelectedIds.clear();
                savedSelectedIds.addAll(selectedIds);
                NotificationCenter.INSTANCE.getObserver(ICategoryFilterClient.class)
                        .notifyCategoryFilter(sexFilter,distanceRange,selectedIds);
                // The action bar state is off only when the confirmed filter equals the defaults:
                // no tags, sex 2 and distance 0. For example, sex 0 with no tags turns it on.
                if(selectedIds.size()<=0
                        &&sexFilter==2
                        &&distanceRange==0) {
                    NotificationCenter.INSTANCE.getObserver(ICategoryFilterClient.class)
                            .setFiltterActionBarStates(false);
                } else  {
                    NotificationCenter.INSTANCE.getObserver(ICategoryFilterClient.class)
                            .setFiltterActionBarStates(true);
                }
                // Unlike hideAndRestore, this keeps the working state, which now matches the saved
                // one, and does not call showContent.
                dismiss();

            }
            default: {

            }
        }
    }

    /**
     * 上报筛选条件统计
     */
    public static void sendFilterStatistics(int sexFilter,int distanceRange,ArrayList<Integer> selectedIds,long categoryId,int sortType,String event){
        // The sex code is remapped for the report: filter 0 is sent as 1, filter 1 as 2, and 2 or
        // any other value as 0.
        String sexStr = "0";
        if (sexFilter == 0) {
            sexStr = "1";
        } else if (sexFilter == 1) {
            sexStr = "2";
        } else {
            sexStr = "0";
        }
        // Ids are joined with '$' in list order, so [3, 7] becomes 3$7; a null or empty list is
        // sent as 0.
        String selectedIdStr = "0";
        if (selectedIds != null
                && selectedIds.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < selectedIds.size(); i++) {
                sb.append(selectedIds.get(i));
                if (i != selectedIds.size()-1) {
                    sb.append("$");
                }
            }
            selectedIdStr = sb.toString();
        }
        // All five values go out as strings under key1 to key5, reported with the current uid and
        // the given event code.
        Property property = new Property();
        property.putString("key1", "" + sexStr);
        property.putString("key2", "" + distanceRange);
        property.putString("key3", "" + selectedIdStr);
        property.putString("key4", "" + categoryId);
        property.putString("key5", "" + sortType);
        MLog.info(TAG,"sexStr: "+sexStr+", distanceRange: "+distanceRange+", selectedIdStr: "+selectedIdStr+", categoryId: "+categoryId+", sortType: "+sortType);
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(),"0111",event, property);
    }

    /**
     * Returns the working state to its defaults, sex 2 and distance 0, and clears isSelected on
     * every tag in every group, including tags hidden by the sex filter, then rebuilds.
     * restoringSelection is false here, so the cleared flags stay as they are instead of being
     * reloaded from selectedIds.
     */
    private void resetFilter(){
        sexFilter = 2;
        distanceRange = 0;

        Iterator<ArrayList<TagEntity>> it = tagGroups.values().iterator();
        while(it.hasNext()){
            ArrayList<TagEntity> list = it.next();
            for(TagEntity tag:list){
                tag.isSelected = false;
            }
        }

        listAdapter.setItems(buildItems(tagGroups));
        listAdapter.notifyDataSetChanged();
    }

    /**
     * 构建列表数据：性别分组排在第一个，其余分组按性别筛选标签
     */
    private List<CategoryListViewItem> buildItems(Map<String,ArrayList<TagEntity>> tagGroups){
        // The list and group items are new on each call, but the tags added are the shared
        // TagEntity objects, so toggles in the adapter write back into tagGroups.
        ArrayList<CategoryListViewItem> result = new ArrayList<>();
        CategoryListViewItem sex = new CategoryListViewItem();
        sex.title = "性别";
        ArrayList<TagEntity> sexTagList = new ArrayList<>();
        // fillSexTags marks the option that matches sexFilter, so the rebuilt sex group shows the
        // current choice.
        fillSexTags(sexTagList);
        sex.tags = sexTagList;
        result.add(sex);

        Set<Map.Entry<String,ArrayList<TagEntity>>> entrys = tagGroups.entrySet();
        for(Map.Entry<String,ArrayList<TagEntity>> entry:entrys){
            CategoryListViewItem listItem = new CategoryListViewItem();
            listItem.title = entry.getKey();
            for(TagEntity tag:entry.getValue()){
                MLog.info(this,"entity.sex="+tag.sex+"  selectedId.size()="+selectedIds.size());
                if(restoringSelection) {
                    tag.isSelected = isIdSelected(tag.id);
                }
                // Sex 2 keeps every tag, while 0 or 1 keeps tags of that sex plus tags with sex 2.
                // For example, with sexFilter 1, tags with sex 1 and 2 stay and sex 0 tags are
                // dropped.
                if(sexFilter == 2){
                    listItem.tags.add(tag);
                } else if(tag.sex == sexFilter
                        || tag.sex ==2){
                    listItem.tags.add(tag);
                }
            }

            // A group left empty by the sex filter is omitted, so the number of rows can change
            // when the sex changes.
            if(listItem.tags.size()==0){
                continue;
            } else {
                MLog.info(this,"after filtter->"+listItem.tags.size());
            }
            result.add(listItem);
        }


        // 分组较多时限制列表高度，需要滑动显示
        if(result.size()<=2){
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) categoryListView.getLayoutParams();
            categoryListView.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) categoryListView.getLayoutParams();
            lp.height = DensityUtil.dip2px(context, 250);
            categoryListView.setLayoutParams(lp);
        }

        return result;
    }

    /**
     * Produces three options in the order no limit, men, women, which match adapter positions 0, 1
     * and 2. Exactly one is selected, and any sexFilter other than 0 or 1 selects no limit.
     */
    private void fillSexTags(ArrayList<TagEntity> result){
        result.clear();

        TagEntity unlimit = new TagEntity();
        unlimit.tagName = "不限";
        unlimit.isSelected = false;
        TagEntity woman = new TagEntity();
        woman.tagName = "只看女";
        woman.isSelected = false;
        TagEntity man = new TagEntity();
        man.tagName = "只看男";
        man.isSelected = false;

        if(sexFilter==0){
            woman.isSelected = true;
        } else if(sexFilter==1){
            man.isSelected = true;
        } else {
            unlimit.isSelected = true;
        }

        result.add(unlimit);
        result.add(man);
        result.add(woman);
    }
    /**
     * Produces four options for distanceRange 0, 1, 5 and 10, in that order; any other value
     * leaves none of them selected.
     */
    private void fillDistanceTags(ArrayList<TagEntity> result){
        result.clear();

        TagEntity unlimit = new TagEntity();
        unlimit.tagName = "不限";
        unlimit.isSelected = false;

        TagEntity oneKm = new TagEntity();
        oneKm.tagName = "1km内";
        oneKm.isSelected = false;

        TagEntity fiveKm = new TagEntity();
        fiveKm.tagName = "5km内";
        fiveKm.isSelected = false;

        TagEntity tenKm = new TagEntity();
        tenKm.tagName = "10km内";
        tenKm.isSelected = false;

        if(distanceRange==0){
            unlimit.isSelected = true;
        } else if(distanceRange==1){
            oneKm.isSelected = true;
        } else if(distanceRange==5){
            fiveKm.isSelected = true;
        } else if(distanceRange==10){
            tenKm.isSelected = true;
        }

        result.add(unlimit);
        result.add(oneKm);
        result.add(fiveKm);
        result.add(tenKm);
    }

    /**
     * 隐藏view
     */
    public void dismiss() {
        // Removes the panel and clears isShowing but leaves the working state as it is; here it is
        // called after confirm.
        parentLayout.removeView(filterView);
        isShowing = false;
        if (categoryView != null) {
            categoryView.setEmptyVisible(isShowing);
        }
    }

    /**
     * Working sex: 0 selects the women-only option, 1 men-only and 2 no limit. buildItems also
     * compares this value with TagEntity.sex.
     */
    private int sexFilter = 2;
    /**
     * Working distance, one of 0, 1, 5 or 10 as sent by the adapter, with 0 as the default; it
     * only travels to the report and the observers.
     */
    private int distanceRange = 0;

    /**用户点击屏幕隐藏布局时，恢复成上次确认的筛选状态*/
    private int savedSexFilter = 2;
    private int savedDistanceRange = 0;
    /**
     * Confirmed tag ids, filled with addAll rather than aliased, so later edits to selectedIds do
     * not change them.
     */
    private ArrayList<Integer> savedSelectedIds = new ArrayList<>();

    /**
     * Restores sex, distance and ids from the saved copies but not the tag flags, which the next
     * show's rebuild resets from selectedIds.
     */
    public void hideAndRestore(){
        sexFilter = savedSexFilter;
        distanceRange = savedDistanceRange;

        selectedIds.clear();
        selectedIds.addAll(savedSelectedIds);

        parentLayout.removeView(filterView);
        isShowing = false;
        if (categoryView != null) {
            categoryView.setEmptyVisible(isShowing);
            categoryView.showContent();
        }

    }

    @Override
    public void onSexChanged(int sexChange) {
        // Rebuilds every group, because which tags are listed depends on sexFilter; picks in other
        // groups survive since their flags are kept.
        sexFilter = sexChange;

        listAdapter.setItems(buildItems(tagGroups));
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDistanceChanged(int distanceChange) {
        // The value is only recorded; the grid that was tapped is redrawn by the adapter itself.
        distanceRange = distanceChange;
    }

    /**
     * 布局展示状态
     */
    public boolean isShowing() {
        return isShowing;
    }

    /**
     * Sets the flag without adding or removing the view, so it can disagree with what is on
     * screen.
     */
    public void setShowing(boolean showing) {
        this.isShowing = showing;
    }

    /**
     * Linear scan that unboxes each element for the comparison; duplicate ids in selectedIds do
     * not change the result.
     */
    boolean isIdSelected(int tagId){
        for(Integer i:selectedIds){
            if(tagId==i){
                return true;
            }
        }
        return false;
    }
}
