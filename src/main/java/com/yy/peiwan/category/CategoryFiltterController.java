/*
 * Shows a filter panel over a list screen, where the user picks a sex and tags grouped under
 * headings, then confirms, clears or hides the panel. Data flows from tagMap through buildItems
 * into CategoryListViewAdapter rows. Grid clicks change the shared TagEntity objects in place and
 * call back onSexChanged or onDistanceChanged here. Two sets of state are kept: working values
 * (sexType, distanceRange, selectedIds) that change while the panel is open, and saved values that
 * are copied on confirm and restored by cancel. Confirming reports the choice to statistics and
 * broadcasts it through NotificationCenter to ICategoryFilterClient observers.
 */
package com.yy.peiwan.category;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CategoryFiltterController implements View.OnClickListener, CategoryListViewAdapter.OnSexItemChangeListener {

    private static final String TAG = CategoryFiltterController.class.getSimpleName();

    private Context context;
    private RelativeLayout parentLayout;
    private View rootView;

    private TextView sureButton;
    private TextView clearButton;
    private View hideView;
    private ListView categoryListView;

    private LinearLayout filterLayout;

    private ICategoryView categoryView;

    CategoryListViewAdapter adapter;

    /**
     * While true, buildItems overwrites each tag's isSelected from selectedIds; for example, with
     * selectedIds [7] the entity with id 7 is marked and every other one unmarked. show sets it
     * only around its own rebuild, so rebuilds from onSexChanged and resetFilter keep the marks
     * made in the grid.
     */
    private  boolean restoringSelection = true;//当前是否在恢复选中状态的过程里

    private boolean showing = false;

    // 性别：0 只看女，1 只看男，2 不限；距离：0 不限，否则为公里数
    private int sexType = 2;
    private int distanceRange = 0;// 可变，当前的状态
    private int savedSexType = 2;
    private int savedDistanceRange = 0;// 保存上次点击过完成的状态
    /**
     * Tag ids from the last confirm; cancel copies them back into selectedIds so the next show
     * restores that selection.
     */
    private ArrayList<Integer> savedSelectedIds = new ArrayList<Integer>();

    private long categoryId = 0;// 当前分类id
    private int sortType;// 排序类型
    /**
     * tagMap is stored by reference, so its TagEntity objects are marked and unmarked in place,
     * both by this controller and by the adapter's click handler.
     */
    public CategoryFiltterController(Context context, RelativeLayout parentLayout, long categoryId, Map<String, ArrayList<TagEntity>> tagMap, ICategoryView categoryView) {

        this.context = context;
        this.parentLayout = parentLayout;
        this.categoryId = categoryId;
        this.categoryView = categoryView;
        this.tagMap = tagMap;

        initViews();
    }

    /**
     * Inflates a fresh panel and adapter on every call, replacing the previous rootView; show
     * calls it again, so each opening starts from new views and must rebuild the rows into the new
     * adapter.
     */
    public void initViews() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_category_filtter,null);
        rootView.setOnClickListener(this);
        clearButton = (TextView) rootView.findViewById(R.id.tv_clear_filtter);

        clearButton.setOnClickListener(this);
        sureButton = (TextView) rootView.findViewById(R.id.tv_sure_filtter);
        sureButton.setOnClickListener(this);
        hideView = rootView.findViewById(R.id.view_click_hide);
        hideView.setOnClickListener(this);

        filterLayout = (LinearLayout) rootView.findViewById(R.id.ll_filter);

        categoryListView = (ListView) rootView.findViewById(R.id.lv_category);
        adapter = new CategoryListViewAdapter(context);
        adapter.setOnSexItemChangeListener(this);
        categoryListView.setAdapter(adapter);
    }

    Map<String,ArrayList<TagEntity>> tagMap = new LinkedHashMap<String, ArrayList<TagEntity>>();
    /**
     * Working list of selected tag ids: filled on confirm, emptied by clear, restored from
     * savedSelectedIds by cancel, and read by isIdSelected when show rebuilds the rows.
     */
    ArrayList<Integer> selectedIds = new ArrayList<Integer>();

    /**
     * Acts as a toggle: a call while the panel is open behaves like cancel and discards
     * unconfirmed changes. topMargin offsets the panel from the top of parentLayout.
     */
    public void show(int topMargin, int sortType) {
        if(showing){
            cancel();
        }else{
            showing = true;

            if (categoryView != null) {
                categoryView.setEmptyVisible(showing);
                categoryView.hideAll();
            }

            this.sortType = sortType;
            initViews();

            RelativeLayout.LayoutParams rootViewLayout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.MATCH_PARENT);
            rootViewLayout.topMargin = topMargin;

            rootView.setLayoutParams(rootViewLayout);
            parentLayout.addView(rootView);

            // Rebuild with restore on, so marks left over from an unconfirmed session are replaced
            // by the ids in selectedIds, then turn it off for later in-panel rebuilds.
            restoringSelection = true;
            List<CategoryListViewItem> items = buildItems(tagMap);

            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            restoringSelection = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_filtter://清空
                selectedIds.clear(); // 清空选中的tag
                // Only the working state is reset and the panel stays open; the saved state is
                // untouched, so hiding the panel afterwards through cancel brings the last
                // confirmed filter back.
                resetFilter();

                break;
            case R.id.tv_sure_filtter://完成

                // Rebuilt from the adapter's rows, which hold the same TagEntity objects as
                // tagMap; the 全部 entry the adapter adds exists only in its grid list and is never
                // collected.
                selectedIds.clear();
                savedDistanceRange = distanceRange;
                savedSexType = sexType;

                // 保存选中的tag
                List<CategoryListViewItem> items = adapter.getItems();
                for (CategoryListViewItem item: items) {
                    // The sex row holds tags made by fillSexTags with no id set, and its choice
                    // lives in sexType instead; rows titled 地理位置 carry a distance choice rather
                    // than tags.
                    if(item.title.equals("性别") || item.title.equals("地理位置")){
                        continue;
                    }

                    for (TagEntity entity : item.tags) {
                        if(entity.isSelected){
                            selectedIds.add(entity.id);
                            MLog.info(this,entity.tagName);
                        }
                    }
                }
                MLog.info(this,sexType + "  " + distanceRange);

                reportFilter(sexType, distanceRange, selectedIds, categoryId, sortType, "0003");

                savedSelectedIds.clear();
                savedSelectedIds.addAll(selectedIds);
                NotificationCenter.INSTANCE.getObserver(ICategoryFilterClient.class).notifyCategoryFilter(sexType, distanceRange, selectedIds);
                // The action bar shows an active filter unless nothing narrows the list: no tag
                // ids, sex 2 (any) and distance 0 (any). For example, sex 0 with no tags still
                // counts as active.
                if(!(selectedIds.size() > 0) && savedSexType == 2 && savedDistanceRange == 0){
                    NotificationCenter.INSTANCE.getObserver(ICategoryFilterClient.class).setFiltterActionBarStates(false);
                }else {
                    NotificationCenter.INSTANCE.getObserver(ICategoryFilterClient.class).setFiltterActionBarStates(true);
                }
                // dismiss rather than cancel, so the values just confirmed are kept instead of
                // reverted.
                dismiss();
                break;
            case R.id.view_click_hide://隐藏
                cancel();
                break;
        }
    }


    /**
     * Static, so it can be called without an open panel. Sex is remapped for the report: 0 becomes
     * "1", 1 becomes "2" and anything else "0". Ids are joined with "$", so [3, 7, 12] gives
     * "3$7$12", while null or empty gives "0". The five values go out as key1 to key5 under the
     * current user's uid.
     */
    public static void reportFilter(int sexType, int distanceRange, ArrayList<Integer> selectedIds, long categoryId, int sortType, String eventId) {
        String sexStr = "0";
        if (sexType == 0) {
            sexStr = "1";
        } else if (sexType == 1) {
            sexStr = "2";
        }

        String selectedIdStr = "0";
        if (selectedIds != null && selectedIds.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < selectedIds.size(); i++) {
                sb.append(selectedIds.get(i));
                if(i != selectedIds.size() -1) {
                    sb.append("$");
                }
            }
            selectedIdStr = sb.toString();
        }
        Property property = new Property();
        property.putString("key1", "" + sexStr);
        property.putString("key2", "" + distanceRange);
        property.putString("key3", "" + selectedIdStr);
        property.putString("key4", "" + categoryId);
        property.putString("key5", "" + sortType);

        MLog.info(TAG, "sexStr: " + sexStr+ ", distanceRange: " + distanceRange + ", selectedIdStr: " + selectedIdStr + ", categoryId: " + categoryId + ", sortType: " + sortType);

        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0111", eventId, property);
    }

    /**
     * Returns the working sex and distance to their no-filter values and unmarks every tag in
     * tagMap directly, then rebuilds the rows from those cleared marks.
     */
    private void resetFilter(){

        sexType = 2;
        distanceRange = 0;

        Collection<ArrayList<TagEntity>> values = tagMap.values();
        for (ArrayList<TagEntity> value : values) {
            Iterator<TagEntity> itr = value.iterator();
            while (itr.hasNext()){
                TagEntity tag = itr.next();
                tag.isSelected = false;
            }
        }

        List<CategoryListViewItem> items = buildItems(tagMap);

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    /**
     * Rows come in a fixed order: the sex row first, then one row per tagMap entry in the map's
     * iteration order. Tags are filtered by the current sexType and a row left with no tags is
     * dropped. It also resizes filterLayout, so initViews must have run first.
     */
    private List<CategoryListViewItem> buildItems(Map<String, ArrayList<TagEntity>> tagMap){
        List<CategoryListViewItem> items = new ArrayList<CategoryListViewItem>();
        CategoryListViewItem item0 = new CategoryListViewItem();
        item0.title = "性别";

        ArrayList<TagEntity> btns0 = new ArrayList<TagEntity>();
        fillSexTags(btns0);
        item0.tags = btns0;
        items.add(item0);

        //添加tag
        Set<Map.Entry<String, ArrayList<TagEntity>>> entries = tagMap.entrySet();
        Iterator<Map.Entry<String, ArrayList<TagEntity>>> itr = entries.iterator();
        while (itr.hasNext()) {
            Map.Entry<String, ArrayList<TagEntity>> entry = itr.next();
            CategoryListViewItem item = new CategoryListViewItem();
            item.title = entry.getKey();
            ArrayList<TagEntity> tags = entry.getValue();
            for (TagEntity entity : tags) {
                MLog.info(this,"entity.sex=" + entity.sex + "  selectedId.size()=" + selectedIds.size());

                if(restoringSelection){
                    entity.isSelected = isIdSelected(entity.id);
                }
                // Example: with sexType 0, a tag with sex 0 or 2 is kept and one with sex 1 is
                // left out of its row. Because onClick collects only from the rows, a left-out
                // tag's mark is not saved on confirm.
                if(sexType == 2){// 是否是全部，直接添加
                    item.tags.add(entity);

                }else if(entity.sex == sexType || entity.sex == 2){// 不是全部时，只添加性别匹配或不限性别的tag
                    item.tags.add(entity);
                }
            }

            // 没有数据就不显示标题
            if(item.tags.size() != 0){
                MLog.info(this,"after filtter->" + item.tags.size());
                items.add(item);
            }
        }
        // 根据不同的筛选条件，设置筛选界面的高度
        if(items.size() <= 2){
            // At most two rows, that is the sex row plus at most one tag row, let the panel wrap
            // its content; more rows fix its height at 250dp.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            filterLayout.setLayoutParams(lp);
        }else {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT
                    , DensityUtil.dip2px(context,250));
            filterLayout.setLayoutParams(lp);
        }


        return items;
    }

    /**
     * Builds the three sex choices with only the one matching sexType marked: 0 marks 只看女, 1 marks
     * 只看男 and anything else marks 不限.
     */
    private void fillSexTags(ArrayList<TagEntity> tags) {
        tags.clear();
        TagEntity btn1 = new TagEntity();
        btn1.tagName = "不限";
        btn1.isSelected = false;

        TagEntity btn2 = new TagEntity();
        btn2.tagName = "只看女";
        btn2.isSelected = false;

        TagEntity btn3 = new TagEntity();
        btn3.tagName = "只看男";
        btn3.isSelected = false;

        if(sexType == 0) {
            btn2.isSelected = true;
        }else if(sexType == 1){
            btn3.isSelected = true;//选中男
        }else{
            btn1.isSelected = true;
        }

        // 顺序与点击回调中的位置对应：不限、男、女
        tags.add(btn1);
        tags.add(btn3);
        tags.add(btn2);
    }

    private void fillDistanceTags(ArrayList<TagEntity> tags) {
        tags.clear();
        TagEntity btn1 = new TagEntity();
        btn1.tagName = "不限";
        btn1.isSelected = false;

        TagEntity btn2 = new TagEntity();
        btn2.tagName = "1km内";
        btn2.isSelected = false;

        TagEntity btn3 = new TagEntity();
        btn3.tagName = "5km内";
        btn3.isSelected = false;

        TagEntity btn4 = new TagEntity();
        btn4.tagName = "10km内";
        btn4.isSelected = false;

        if(distanceRange == 0){
            btn1.isSelected = true;
        }else if(distanceRange == 1){
            btn2.isSelected = true;
        }else if(distanceRange == 5){
            btn3.isSelected = true;
        }else if(distanceRange == 10){
            btn4.isSelected = true;
        }

        tags.add(btn1);
        tags.add(btn2);
        tags.add(btn3);
        tags.add(btn4);
    }

    /**
     * Detaches the panel and keeps the working values, which onClick has just saved; unlike
     * cancel, it does not call showContent.
     */
    public void dismiss() {
        parentLayout.removeView(rootView);
        showing = false;
        if (categoryView != null) {
            categoryView.setEmptyVisible(showing);
        }
    }

    /**
     * Reverts working sex, distance and ids to the last confirmed values before detaching; the
     * TagEntity marks themselves are reset from selectedIds on the next show.
     */
    public void cancel(){
        sexType = savedSexType;
        distanceRange = savedDistanceRange;
        selectedIds.clear();
        selectedIds.addAll(savedSelectedIds);
        parentLayout.removeView(rootView);
        showing = false;
        if (categoryView != null) {
            categoryView.setEmptyVisible(showing);
            categoryView.showContent();
        }
    }

    @Override
    public void onSexChanged(int sex) {
        // Called from the sex grid with 0, 1 or 2. Rebuilding filters the tag rows again and
        // regenerates the sex row so its marks follow sexType.
        this.sexType = sex;
        List<CategoryListViewItem> items = buildItems(tagMap);

        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDistanceChanged(int distance) {
        // Only records the value; no rows are rebuilt. It becomes the saved value on confirm.
        this.distanceRange = distance;
    }

    /**
     * Linear scan over selectedIds; returns false when the list is empty.
     */
    boolean isIdSelected(int id){
        boolean isSelected = false;
        for (int i = 0 ;i < selectedIds.size() ;i++){
            if(id == selectedIds.get(i)){
                isSelected = true;
                break;
            }
        }
        return  isSelected;
    }


    public boolean isShowing() {
        return showing;
    }

    /**
     * Sets the flag only; no views are added or removed, yet show's toggle and isShowing follow
     * it.
     */
    public void setShowing(boolean showing) {
        this.showing = showing;
    }
}
