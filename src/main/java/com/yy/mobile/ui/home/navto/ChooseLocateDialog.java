/*
 * Shows a two-column province and city picker as a fragment over the screen, fed by the area map
 * and the saved near-tab choice that ILiveCore keeps under locateKey. initViews builds the
 * province list and fills both adapters. The two scroll listeners then snap each list to a whole
 * row and read the choice from the row two below the first visible one. Each settled scroll, each
 * right-list reload that finds a city list, and the confirm button push the current pair to
 * updateNearSubNav. Confirm also sets the expanded flag, and confirm, shadow and title taps all
 * remove the fragment.
 */
package com.yy.mobile.ui.home.navto;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.CoreFactory;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.live.livedata.NearTabInfo;
import com.ixnofen.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChooseLocateDialog extends Fragment {
    private View shadowView;
    private TextView confirmText;
    private ListView leftList;
    private ListView rightList;
    private LeftListAdapter leftAdapter;
    private RightListAdapter rightAdapter;
    private TextView leftTitleText;
    private TextView rightTitleText;
    private RelativeLayout titleLayout;
    /**
     * Pixel threshold for snapping, half of a 35dp row: at density 2.0 it is 70 / 2 = 35 px.
     */
    private int itemHalfHeight;
    /**
     * Province column contents, with two empty rows at each end so the first and last province can
     * reach the selection row two below the top.
     */
    private List<String> leftItems = new ArrayList<>();
    /**
     * Maps each province to its city list, and insertion order sets the left column order.
     * initViews puts the single-entry "附近" group first; if the area map also has a "附近" key,
     * putAll replaces that list but the key keeps its first place.
     */
    private LinkedHashMap<String, List<String>> groupedLocations = new LinkedHashMap<>();
    private String locateKey;
    /**
     * Current picks sent to the core; both start as "附近" and are overwritten from saved near-tab
     * info in initViews.
     */
    private String selectedLeftName = "附近";
    private String selectedRightName = "附近";

    public ChooseLocateDialog() {

    }

    public static ChooseLocateDialog newInstance() {
        return new ChooseLocateDialog();
    }

    /**
     * 设置定位Key 以便于保存定位信息与获取定位信息
     */
    public void setLocateKey(String locateKey) {
        // Set this before onCreateView, since initViews and the later near-tab core calls all pass
        // this key; left unset, they receive null.
        this.locateKey = locateKey;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View chooseLocateDialog = LayoutInflater.from(getActivity()).inflate(R.layout.choose_locate_dialog, container, false);
        initViews(chooseLocateDialog);
        return chooseLocateDialog;
    }

    void initViews(View rootView){
        shadowView = rootView.findViewById(R.id.near_locate_dialog_shadow);
        confirmText = rootView.findViewById(R.id.near_locate_dialog_confirm);
        leftTitleText = rootView.findViewById(R.id.txt_above_near_locate_dialog_left);
        rightTitleText = rootView.findViewById(R.id.txt_above_near_locate_dialog_right);
        leftList = rootView.findViewById(R.id.near_locate_dialog_left_list);
        rightList = rootView.findViewById(R.id.near_locate_dialog_right_list);
        titleLayout = rootView.findViewById(R.id.rl_near_locate_dialog_title);
        leftAdapter = new LeftListAdapter(getActivity());
        leftList.setAdapter(leftAdapter);
        rightAdapter = new RightListAdapter(getActivity());
        rightList.setAdapter(rightAdapter);
        leftList.setSelected(true);
        rightList.setSelected(true);
        itemHalfHeight = DensityUtils.dipToPx( getContext(), 35f) /2;

        groupedLocations = new LinkedHashMap<>();
        List<String> near = new ArrayList<>();
        near.add("附近");
        groupedLocations.put("附近", near);

        // A null area map leaves only the "附近" group.
        if (CoreFactory.getCore(ILiveCore.class).getAreaMap() != null) {
            groupedLocations.putAll(CoreFactory.getCore(ILiveCore.class).getAreaMap());
        }

        // The saved choice for this key decides the starting province and city; a null field keeps
        // its "附近" default.
        NearTabInfo nearTabInfo = CoreFactory.getCore(ILiveCore.class).getNearTabInfo(locateKey);
        if (nearTabInfo != null) {
            if (nearTabInfo.provinceOpt != null) {
                selectedLeftName = nearTabInfo.provinceOpt;
            }
            if (nearTabInfo.cityOpt != null) {
                selectedRightName = nearTabInfo.cityOpt;
            }
        }

        // Two blank rows go before and after the province names. A row at list position p is read
        // as item p + 2, so setSelection(0) shows the first real name in the selection row, and
        // the last name can still scroll up to it.
        leftItems.add("");
        leftItems.add("");
        for(Map.Entry<String, List<String>> entry : groupedLocations.entrySet()) {
            leftItems.add(entry.getKey().toString());
        }
        leftItems.add("");
        leftItems.add("");
        // updateLeftItems also sets the left title, and loadRightItems(false) restores the saved
        // city rather than picking the first one.
        leftAdapter.updateLeftItems(leftItems, nearTabInfo);
        rightAdapter.loadRightItems(false);

        if (nearTabInfo != null) {
            // The province's padded index minus 2 is the top position that puts it in the
            // selection row. With keys 附近, X, Y the list is "", "", 附近, X, Y, "", "", so X at
            // index 3 gives setSelection(1). A name that is not found gives -1 - 2 = -3, clamped
            // to 0, which shows 附近.
            int defaultSelectPosition = leftItems.indexOf(nearTabInfo.provinceOpt) - 2;
            defaultSelectPosition = defaultSelectPosition >= 0 ? defaultSelectPosition : 0;
            leftList.setSelection(defaultSelectPosition);
        }

        shadowView.setOnClickListener(dismissClickListener);
        titleLayout.setOnClickListener(dismissClickListener);
        confirmText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (null != leftList && null != rightList) {
                    // The expanded flag is off only when both columns stay on "附近"; any other pair
                    // turns it on. The pair is then saved and the fragment removed.
                    if ("附近".equals(selectedLeftName) && "附近".equals(selectedRightName)) {
                        CoreFactory.getCore(ILiveCore.class).setNearTabExpanded(false, locateKey);
                    } else {
                        CoreFactory.getCore(ILiveCore.class).setNearTabExpanded(true, locateKey);
                    }
                    CoreFactory.getCore(ILiveCore.class).updateNearSubNav(selectedLeftName, selectedRightName, locateKey);
                    dismiss();
                }
            }
        });

        // When scrolling goes idle, the province list snaps to a whole row and position + 2
        // becomes the province. Its first city is picked and the right column reloads with
        // autoChooseFirst true. Touch-dragging hides the title until the list settles.
        leftList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    int firstVisibleItem = leftList.getFirstVisiblePosition();
                    View firstVisibleItemView = leftList.getChildAt(0);
                    if (firstVisibleItemView != null) {
                        // Pixels the top row sits above the list top. With itemHalfHeight 35, a
                        // top at -40 gives 40 > 35, so the next row is shown whole; a top at -20
                        // snaps back to the same row; a top at 0 needs no setSelection.
                        int totalChildHeight = -firstVisibleItemView.getTop();
                        leftTitleText.setVisibility(View.VISIBLE);
                        // snap to the nearest item once scrolling stops
                        if (totalChildHeight != 0) {
                            if (totalChildHeight > itemHalfHeight) {
                                firstVisibleItem++;
                            }
                            leftList.setSelection(firstVisibleItem);
                        }
                        selectedLeftName = leftAdapter.getLeftItem(firstVisibleItem + 2);
                        leftTitleText.setText(selectedLeftName);
                        // An empty or absent city list skips this early update, but loadRightItems
                        // still runs. It takes its province from getNearTabInfo(locateKey), not
                        // from selectedLeftName.
                        List<String> rightList = groupedLocations.get(leftAdapter.getLeftItem(firstVisibleItem + 2));
                        if (!StringUtils2.isEmpty(rightList)) {
                            selectedRightName = rightList.get(0);
                            CoreFactory.getCore(ILiveCore.class).updateNearSubNav(selectedLeftName, selectedRightName, locateKey);
                        }
                        rightAdapter.loadRightItems(true);
                    }
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    leftTitleText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });

        // Same snapping as the left list, but only the city changes: it is read from rightAdapter
        // at position + 2 and saved with the current province.
        rightList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    int firstVisibleItem = rightList.getFirstVisiblePosition();
                    View firstVisibleItemView = rightList.getChildAt(0);
                    if (firstVisibleItemView != null){
                        int totalChildHeight = -firstVisibleItemView.getTop();
                        rightTitleText.setVisibility(View.VISIBLE);
                        // snap to the nearest item once scrolling stops
                        if (totalChildHeight != 0) {
                            if(totalChildHeight > itemHalfHeight){
                                firstVisibleItem++;
                            }
                            rightList.setSelection(firstVisibleItem);
                        }
                        selectedRightName = rightAdapter.getRightItem(firstVisibleItem + 2);
                        rightTitleText.setText(selectedRightName);
                        CoreFactory.getCore(ILiveCore.class).updateNearSubNav(selectedLeftName, selectedRightName, locateKey);
                    }
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    rightTitleText.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    /**
     * Shared by the shadow and the title layout: it removes the fragment without the
     * setNearTabExpanded call that confirm makes.
     */
    View.OnClickListener dismissClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View view) {
            dismiss();
        }
    };

    /**
     * Removes this fragment through its activity's manager; commitAllowingStateLoss avoids the
     * exception a plain commit throws once the activity's state is saved.
     */
    public void dismiss(){
        getActivity().getSupportFragmentManager().beginTransaction().remove(this)
                .commitAllowingStateLoss();
    }

    /**
     * Province rows for the left column, with items replaced whole by updateLeftItems. Each row
     * view keeps its TextView in its tag, so recycled views skip findViewById.
     */
    private class LeftListAdapter extends BaseAdapter {
        private Context context;

        public LeftListAdapter(Context context) {
            this.context = context;
        }

        List<String> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return getLeftItem(i);
        }

        public String getLeftItem(int position){
            return items.get(position);
        }

        @Override
        public long getItemId(int i) {
            // Row ids are not used, and every row reports 0.
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            TextView txtLeft = null;
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(com.yy.mobile.plugin.main.R.layout.near_dialog_left_list_item, viewGroup , false);
                txtLeft = convertView.findViewById(com.yy.mobile.plugin.main.R.id.txt_left_list_item);
                convertView.setTag(txtLeft);
            } else {
                txtLeft = (TextView) convertView.getTag();
            }
            if(null != txtLeft){
                txtLeft.setText(getLeftItem(i));
            }
            return convertView;
        }

        /**
         * A null list leaves items and title unchanged. Otherwise the title shows the saved
         * province, or "附近" when nothing is saved.
         */
        public void updateLeftItems(List<String> newItems, NearTabInfo tabInfo) {
            if (newItems != null) {
                items.clear();
                items.addAll(newItems);
                notifyDataSetChanged();
                if (tabInfo != null) {
                    leftTitleText.setText(tabInfo.provinceOpt);
                } else {
                    leftTitleText.setText("附近");
                }
            }
        }
    }

    /**
     * City rows for the right column, padded like the province list. Rows reuse their TextView
     * through the view tag, as on the left.
     */
    private class RightListAdapter extends BaseAdapter{
        private Context context;

        public RightListAdapter(Context context) {
            this.context = context;
        }

        List<String> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return getRightItem(i);
        }

        public String getRightItem(int position){
            return items.get(position);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            TextView txtRight = null;
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(com.yy.mobile.plugin.main.R.layout.near_dialog_right_list_item, viewGroup , false);
                txtRight = convertView.findViewById(com.yy.mobile.plugin.main.R.id.txt_right_list_item);
                convertView.setTag(txtRight);
            } else {
                txtRight = (TextView) convertView.getTag();
            }
            if(null != txtRight){
                txtRight.setText(getRightItem(i));
            }
            return convertView;
        }

        /**
         *  加载右边列表数据
         *  autoChooseFirst true 左边数据源有改变右边列表数据源有变化，右边自动选择第一项，否则根据缓存信息定位。
         *
         */
        public void loadRightItems(boolean autoChooseFirst) {
            // The province comes from the saved tab info, or is "附近" when none is saved. A
            // province missing from groupedLocations yields null and leaves the column, the title
            // and the core unchanged.
            NearTabInfo tabInfo = CoreFactory.getCore(ILiveCore.class).getNearTabInfo(locateKey);
            List<String> newItems = null;
            if (tabInfo == null) {
                newItems = groupedLocations.get("附近");
            } else {
                newItems = groupedLocations.get(tabInfo.provinceOpt);
            }
            if (newItems != null) {
                items.clear();
                items.add("");
                items.add("");
                items.addAll(newItems);
                items.add("");
                items.add("");
                notifyDataSetChanged();
                // setSelection(0) puts items[2], the first real city, in the selection row, and
                // that city becomes selectedRightName.
                if (autoChooseFirst) {
                    rightList.setSelection(0);
                    selectedRightName = items.get(2);
                } else {
                    // Without saved info the city becomes "附近" and the list position is not moved.
                    if (tabInfo != null) {
                        selectedRightName = tabInfo.cityOpt;
                    } else {
                        selectedRightName = "附近";
                    }
                    if (tabInfo != null) {
                        // The saved city's padded index minus 2 gives the top position. A city not
                        // in the list gives -3, clamped to 0, so the first city is shown while
                        // selectedRightName keeps the saved value.
                        int defaultSelectPosition = items.indexOf(selectedRightName) - 2;
                        defaultSelectPosition = defaultSelectPosition >= 0 ? defaultSelectPosition : 0;
                        rightList.setSelection(defaultSelectPosition);
                    }
                }
                rightTitleText.setText(selectedRightName);
                CoreFactory.getCore(ILiveCore.class).updateNearSubNav(selectedLeftName, selectedRightName, locateKey);
            }
        }

    }
}
