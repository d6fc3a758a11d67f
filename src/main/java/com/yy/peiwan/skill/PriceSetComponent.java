/*
 * Shows a bottom-anchored, dimmed popup where a companion picks a price for one skill category.
 * onCreateView reads the PriceInfo passed in the arguments under "price_info"; without it the
 * popup shows a toast and dismisses before any view is wired. With it, the views are bound, the
 * category name is shown and the presenter is asked to load the price list. The reply arrives in
 * showPriceList, is filtered against the companion's bonus points and fills the adapter. A tap in
 * the adapter goes to the presenter's setPrice, and that reply comes back through showSetResult.
 */
package com.yy.peiwan.skill;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yy.common.notification.NotificationCenter;
import com.yy.core.R;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.peiwan.baseui.mvp.BaseMvpPopupFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.BiBaseListView;
import com.yy.peiwan.skill.adapter.PriceSetAdapter;
import com.yy.peiwan.skill.bean.PriceInfoRsp;
import com.yy.peiwan.skill.bean.PriceListRsp;
import com.yy.peiwan.skill.message.ISkillUi;
import com.yy.peiwan.skill.presenter.PriceSetPresenter;

import java.util.ArrayList;
import java.util.List;

public class PriceSetComponent extends BaseMvpPopupFragment implements IPriceSetView {
    TextView typeNameText;
    BiBaseListView priceListView;
    View emptyView;//没有等级权限
    View outsideView;//外部空白区域，单击关闭
    PriceSetAdapter adapter;
    /**
     * Read from the arguments in onCreateView; getPriceId falls back to 0 while it is null.
     */
    public PriceInfoRsp.PriceInfo priceInfo; //进入该页面携带的价格设置项信息

    @Override
    protected BasePresenter createPresenter() {

        // Delegates to a protected factory so a subclass can supply its own PriceSetPresenter; the
        // casts to PriceSetPresenter in this class rely on the presenter being of that type.
        return createPriceSetPresenter();
    }


    protected PriceSetPresenter createPriceSetPresenter() {

        return new PriceSetPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a full-screen, no-title theme as the base for the dialog window that onCreateDialog
        // then configures.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Gives the base dialog a transparent background, bottom gravity, full width with content
        // height, and a 55% dim over what lies behind it.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);//dialog的大小计算依赖，设置dialog的gravity为Gravity.BOTTOM
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.55f;    //dimAmount在0.0f和1.0f之间，0.0f完全不暗，1.0f全暗
        dialog.getWindow().setAttributes(lp);
        // FLAG_DIM_BEHIND is what makes the dimAmount set above take effect.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    /**
     * Returns the display height minus the status bar height, e.g. 1920 − 72 = 1848 px; if the
     * platform has no status_bar_height dimension, the status bar counts as 0.
     */
    public  int getDialogHeight(Dialog dialog) {
        int statusHeight = 0;
        int stateBarResId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (stateBarResId > 0) {
            statusHeight = getResources().getDimensionPixelSize(stateBarResId);
        }

        DisplayMetrics dm = new DisplayMetrics();
        dialog.getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        Rect re = new Rect();
        dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(re);
        return dm.heightPixels - statusHeight;
    }

    /**
     * 获取屏幕底部虚拟按键高度
     */
    private int getNavigationBarHeight(Context context) {
        int result = 0;
        // Reads the navigation bar height only when a platform resource named
        // config_showNavigationBar exists; otherwise the result stays 0.
        if (context.getResources().getIdentifier("config_showNavigationBar", "bool", "android") != 0) {
            int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(com.yy.mobile.plugin.main.R.layout.component_price_set, container, false);

        if (getArguments() != null) {
            priceInfo = (PriceInfoRsp.PriceInfo) getArguments().getSerializable("price_info");
        }
        // A missing argument bundle or PriceInfo leaves priceInfo null, so the method returns the
        // bare root before initViews runs and the view fields stay null.
        if (priceInfo == null) {
            CommonToast.showText("数据有误");
            dismissSafely();
            return root;
        }
        // Order matters: initViews creates the adapter and finds typeNameText and outsideView,
        // which showCategoryName and bindOutsideClick then use, and only after that is the list
        // requested.
        initViews(root);
        showCategoryName();
        bindOutsideClick();
        //优先展示列表
        requestPriceList();
        return root;
    }


    public void showCategoryName() {
        typeNameText.setText(priceInfo.categoryName);
    }


    public void initViews(View root) {
        typeNameText = root.findViewById(com.yy.mobile.plugin.main.R.id.type_name_tv);
        priceListView = root.findViewById(com.yy.mobile.plugin.main.R.id.price_set_lv);
        emptyView = root.findViewById(com.yy.mobile.plugin.main.R.id.empty_rl);
        // The empty view stays visible while the adapter has no items, which includes the time
        // before the list reply arrives.
        priceListView.setEmptyView(emptyView);
        outsideView = root.findViewById(com.yy.mobile.plugin.main.R.id.out_view);

        // The adapter gets priceInfo, and its selection callback passes the chosen item to the
        // presenter; the result of setting the price returns through showSetResult.
        adapter = new PriceSetAdapter(getActivity(), priceInfo, new PriceSetAdapter.SelectPriceListener() {
            @Override
            public void onPriceSelected(PriceListRsp.PriceSetItem priceItem) {
                ((PriceSetPresenter) presenter).setPrice(priceItem);

            }
        });
        priceListView.setAdapter(adapter);

    }

    /**
     * 绑定点击外部空白区域，关闭该对话框的操作
     */
    public void bindOutsideClick() {
        outsideView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });

    }

    @Override
    public void showLoading() {
        //不显示加载提示
    }

    @Override
    public void dismissLoading() {
        // no loading hint is shown, so there is none to take down
    }

    /**
     * Delegates to the presenter, which delivers its reply to showPriceList.
     */
    @Override
    public void requestPriceList() {
        ((PriceSetPresenter) presenter).loadPriceList();
    }

    @Override
    public void showPriceList(PriceListRsp rsp) {
        // A null reply, or one without data, leaves the adapter as it is.
        if (rsp == null || rsp.data == null) {

            return;
        }

        //展示数据
        List<PriceListRsp.PriceSetItem> pricelist = rsp.data.pricelist;
        List<PriceListRsp.PriceSetItem> levellist = rsp.data.levellist;

        List<PriceListRsp.PriceSetItem> priceItems = new ArrayList<>();
        long bonus = priceInfo.bonusPoints;//陪玩等级积分
        long maxLimitPrice = 0;//可选价格中的最高价
        for (PriceListRsp.PriceSetItem item : pricelist) {//添加等级积分已达到的价格
            // Price tiers whose required level points are at most the current bonus become
            // selectable (type 0); e.g. with bonus 500 and tiers at 0, 300 and 800 points, only
            // the first two are kept.
            if (item.levelPoint <= bonus) {
                if (!priceItems.contains(item)) {
                    item.type = 0;
                    priceItems.add(item);

                    long price = item.price;
                    // The highest selectable price becomes the adapter's ceiling; it stays 0 when
                    // no tier is reached.
                    maxLimitPrice = Math.max(maxLimitPrice, price);
                }
            }
        }


        for (PriceListRsp.PriceSetItem item : levellist) {//添加等级积分等于或高于当前积分的等级项
            // Level entries at or above the bonus are appended as type 1 after the selectable
            // prices, e.g. levels at 300, 500 and 800 with bonus 500 add 500 and 800; contains,
            // which uses PriceSetItem.equals, skips an item already added by the first loop.
            if (item.levelPoint >= bonus) {
                if (!priceItems.contains(item)) {
                    item.type = 1;
                    priceItems.add(item);
                }
            }
        }

        adapter.setMaxPrice(maxLimitPrice);
        adapter.setData(priceItems);
        adapter.setSaleDue(rsp.data.saleDue);
        adapter.notifyDataSetChanged();

    }

    /**
     * Reports two anonymous statistics events for every reply, before success is checked.
     */
    @Override
    public void showSetResult(BaseEntity baseEntity) {
        //统计设置技能价格
        HiidoStatisticCore.getInstance().reportAnonymousStringValue("1902", "0003");
        HiidoStatisticCore.getInstance().reportAnonymousStringValue("1902", "0005");
        // On success the popup closes before ISkillUi observers are told through
        // priceSetSucessful; on failure it stays open and shows the server message, or a generic
        // text when that message is empty.
        if (baseEntity.isSuccess()) {
            CommonToast.showText("设置成功");
            dismissSafely();//关闭dialogfragment
            NotificationCenter.INSTANCE.getObserver(ISkillUi.class).priceSetSucessful();
        } else {
            if (!TextUtils.isEmpty(baseEntity.msg)) {
                CommonToast.showText(baseEntity.msg);
            } else {
                CommonToast.showText("设置失败");
            }
        }
    }

    @Override
    public long getPriceId() {
        // Returns the category id of the entry being edited, or 0 when no PriceInfo was set.
        return priceInfo != null ? priceInfo.categoryId : 0;
    }
}
