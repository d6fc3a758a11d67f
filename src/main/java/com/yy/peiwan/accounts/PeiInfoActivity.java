/*
 * Shows the logged-in user's skill categories in two grids: complete categories in one, and
 * categories still under review or not yet filled in in the other. onCreate builds the views and
 * empty adapters, then asks the profile core to load data for the current uid. The answer arrives
 * later through onPeiInfoRes on the UI thread, which sorts the categories, fills both adapters and
 * switches to the empty layout when there are none. categoryList keeps only the complete
 * categories and is what the label-setting screen receives. Tapping a grid item opens the honor
 * manager for editable categories.
 */
package com.yy.peiwan.accounts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.core.auth.AuthCore;
import com.yy.core.ent.peiwan.function.IRoomClient;
import com.yy.core.label.LabelManager;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.PeiInfoData;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.RoundCornerImageView;
import com.yy.peiwan.label.LabelSettingActivity;
import com.yy.peiwan.skillmanager.HonorManagerActivity;
import com.yy.peiwan.util.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class PeiInfoActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PeiInfoActivity";

    private ImageView backIv;

    private LinearLayout waitingTipsLayout;

    private LinearLayout authorizeTipsLayout;

    private GridView skillWaitingGrid;

    private GridView skillAuthorizeGrid;

    private WaitingAdapter waitingAdapter;

    private AuthorizeAdapter authorizeAdapter;

    private LinearLayout emptyLayout;

    private ImageView redDot;

    /**
     * Last successful response; it stays null until the first one arrives and is passed on to
     * HonorManagerActivity with the tapped category.
     */
    public PeiInfoData peiInfoData;

    /**
     * Only complete categories, rebuilt on every response; declared as an ArrayList so it can go
     * into the Intent extra directly.
     */
    private ArrayList<PeiInfoData.Category> categoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pei_info);
        // Views and adapters must exist before initData, because the loaded response is applied to
        // them in onPeiInfoRes.
        initViews();
        initData();
        initListeners();
    }

    public void initViews() {
        backIv = findView(R.id.back_iv);
        // The red dot id comes from the core module's R class, not this module's.
        redDot = findViewById(com.yy.core.R.id.red_dot);
        waitingTipsLayout = findViewById(R.id.waiting_tips_ll);
        authorizeTipsLayout = findViewById(R.id.authorize_tips_ll);
        skillWaitingGrid = findView(R.id.skill_waiting_gv);
        skillAuthorizeGrid = findView(R.id.skill_authorize_gv);
        emptyLayout = findViewById(R.id.empty_ll);

        // Both adapters start empty and are filled only by onPeiInfoRes.
        waitingAdapter = new WaitingAdapter(this);
        skillWaitingGrid.setAdapter(waitingAdapter);
        authorizeAdapter = new AuthorizeAdapter(this);
        skillAuthorizeGrid.setAdapter(authorizeAdapter);
    }

    public void initData() {
        refreshData();
    }

    public void initListeners() {
        backIv.setOnClickListener(this);
        skillWaitingGrid.setOnItemClickListener(new onSkillItemClickListener());
        skillAuthorizeGrid.setOnItemClickListener(new onSkillItemClickListener());
        findViewById(R.id.label_setting_tv).setOnClickListener(this);
    }

    /**
     * Clearing first means the label button reports no skills until a new response arrives; the
     * load itself returns through onPeiInfoRes, not a return value.
     */
    public void refreshData() {
        if (categoryList != null) {
            categoryList.clear();
        }
        ProfileCoreImpl.getInstance().loadPeiInfo(AuthCore.getInstance().getUid());
    }

    /**
     * Room client events reuse the same reload path as onCreate.
     */
    @CoreEvent(IRoomClient.class)
    public void onRefreshData() {
        refreshData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on every resume, so the dot follows the LabelManager flag each time the
        // screen comes back to the front.
        if (LabelManager.getInstance().isLabelTipShown()) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.GONE);
        }
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onPeiInfoRes(PeiInfoData data, int errCode) {
        // A non-zero errCode leaves the grids, peiInfoData and categoryList as they were.
        if (errCode == 0) {
            peiInfoData = data;
            List<PeiInfoData.Category> waitList = new ArrayList<>();
            List<PeiInfoData.Category> authList = new ArrayList<>();
            if (categoryList != null) {
                categoryList.clear();
            }
            // With no categories only the empty layout is visible; the adapters keep their old
            // items but both grids are hidden.
            if (FP.isEmpty(data.categories)) {
                waitingTipsLayout.setVisibility(View.GONE);
                authorizeTipsLayout.setVisibility(View.GONE);
                skillWaitingGrid.setVisibility(View.GONE);
                skillAuthorizeGrid.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
            } else {
                for (PeiInfoData.Category category : data.categories) {
                    // A category is complete only when it is editable and has a non-empty
                    // introduction and a logo starting with "http", which also covers "https". For
                    // example, editable with an empty introduction goes to the waiting grid, and a
                    // non-editable category always does.
                    if (category.editable) {
                        if (category != null && !TextUtils.isEmpty(category.introduction) && !TextUtils.isEmpty(category.logo) && (category.logo.startsWith("http") || category.logo.startsWith("https"))) {
                            authList.add(category);
                            categoryList.add(category);
                        } else {
                            waitList.add(category);
                        }
                    } else {
                        waitList.add(category);
                    }
                }
                emptyLayout.setVisibility(View.GONE);
                // Each section and its tips are hidden when its list is empty; the adapter is only
                // updated when there is something to show.
                if (FP.isEmpty(waitList)) {
                    waitingTipsLayout.setVisibility(View.GONE);
                    skillWaitingGrid.setVisibility(View.GONE);
                } else {
                    waitingTipsLayout.setVisibility(View.VISIBLE);
                    skillWaitingGrid.setVisibility(View.VISIBLE);
                    waitingAdapter.setCategories(waitList);
                }

                if (FP.isEmpty(authList)) {
                    authorizeTipsLayout.setVisibility(View.GONE);
                    skillAuthorizeGrid.setVisibility(View.GONE);
                } else {
                    authorizeTipsLayout.setVisibility(View.VISIBLE);
                    skillAuthorizeGrid.setVisibility(View.VISIBLE);
                    authorizeAdapter.setCategories(authList);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The back icon closes the screen.
        if (view == backIv) {
            finish();
        } else if (view.getId() == R.id.label_setting_tv) {
            // 打开标签设置页面
            if (categoryList == null || categoryList.size() == 0) {
                // categoryList is empty both before the first response and when no category is
                // complete, so either case shows this message.
                CommonToast.showText("您暂无技能，无法设置标签哦");
                return;
            }
            Intent intent = new Intent(this, LabelSettingActivity.class);
            intent.putExtra("extra_category_list", categoryList);
            NavigationUtils.startIntent(this, intent);
        }
    }

    /**
     * Caches the three child views of one grid cell in its tag so recycled cells skip
     * findViewById; both adapters inflate the same layout and share it.
     */
    private class Holder {
        RoundCornerImageView cornerImage;
        TextView typeNameText;
        TextView statusText;
    }

    /**
     * Grid of incomplete categories, each with a status label explaining why it is not complete.
     */
    class WaitingAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<PeiInfoData.Category> categories = new ArrayList<>();

        @Override
        public Object getItem(int i) {
            return getCategory(i);
        }

        public WaitingAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Copies the items into the adapter's own list, so later changes to the caller's list do
         * not affect it, then redraws the grid.
         */
        public void setCategories(List<PeiInfoData.Category> items) {
            categories.clear();
            categories.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        public PeiInfoData.Category getCategory(int index) {
            return categories.get(index);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses convertView when the grid passes one in; otherwise it inflates a cell and stores
         * a new Holder in its tag.
         */
        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            PeiInfoData.Category category = categories.get(i);
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_peiwan_honor, null);
                holder.cornerImage = convertView.findViewById(R.id.corner_iv);
                holder.typeNameText = convertView.findViewById(R.id.type_name_tv);
                holder.statusText = convertView.findViewById(R.id.un_shenghe);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The picture is loaded only when the category has one, with a placeholder drawable
            // while it loads.
            if (!TextUtils.isEmpty(category.categoryPic)) {
                ImageManager.getInstance().loadImage(category.categoryPic, holder.cornerImage,
                        ImageConfig.defaultConfig(), R.drawable.shape_main_pop_item_bg);
            }
            holder.typeNameText.setText(category.categoryName);
            // Repeats the completeness rule from onPeiInfoRes: an editable but incomplete category
            // shows 待完善, and a non-editable one shows 审核中.
            if (category.editable) {
                if (category != null && !TextUtils.isEmpty(category.introduction) && !TextUtils.isEmpty(category.logo) && (category.logo.startsWith("http") || category.logo.startsWith("https"))) {
                    holder.statusText.setVisibility(View.GONE);
                } else {
                    holder.statusText.setVisibility(View.VISIBLE);
                    holder.statusText.setText("待完善");
                }
            } else {
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText("审核中");
            }
            return convertView;
        }

    }

    /**
     * Grid of complete categories; it only ever receives the auth list, so no status label is
     * shown.
     */
    class AuthorizeAdapter extends BaseAdapter {
        LayoutInflater inflater;
        List<PeiInfoData.Category> categories = new ArrayList<>();

        @Override
        public Object getItem(int i) {
            return getCategory(i);
        }

        public AuthorizeAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setCategories(List<PeiInfoData.Category> items) {
            categories.clear();
            categories.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return categories.size();
        }

        public PeiInfoData.Category getCategory(int index) {
            return categories.get(index);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            PeiInfoData.Category category = categories.get(i);
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = inflater.inflate(R.layout.item_peiwan_honor, null);
                holder.cornerImage = convertView.findViewById(R.id.corner_iv);
                holder.typeNameText = convertView.findViewById(R.id.type_name_tv);
                holder.statusText = convertView.findViewById(R.id.un_shenghe);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (!TextUtils.isEmpty(category.categoryPic)) {
                ImageManager.getInstance().loadImage(category.categoryPic, holder.cornerImage,
                        ImageConfig.defaultConfig(), R.drawable.shape_main_pop_item_bg);
            }
            holder.typeNameText.setText(category.categoryName);
            // Hidden explicitly because every cell comes from the same layout that holds the
            // status label.
            holder.statusText.setVisibility(View.GONE);
            return convertView;
        }

    }

    /**
     * Shared by both grids; getItemAtPosition goes through the adapter's getItem, which returns
     * the Category at that position.
     */
    private class onSkillItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final Object item = parent.getItemAtPosition(position);
            if (item != null) {
                PeiInfoData.Category category = (PeiInfoData.Category) item;
                // Only editable categories open the honor manager, which receives the tapped
                // category together with the whole last response; others get a toast.
                if (category.editable) {
                    Intent intent = new Intent(PeiInfoActivity.this, HonorManagerActivity.class);
                    intent.putExtra("extra_honor_info", category);
                    intent.putExtra("extra_pei_info", peiInfoData);
                    NavigationUtils.startIntent(PeiInfoActivity.this, intent);
                } else {
                    showToast("当前不可编辑");
                }
            }
        }
    }

}
