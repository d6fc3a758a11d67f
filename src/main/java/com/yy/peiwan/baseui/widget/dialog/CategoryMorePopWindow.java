/*
 * A full-screen popup that lists categories in a three-column grid, lets the user reorder them by
 * dragging and saves the result through HomeMoreCategoryCore. createPopupWindow builds the window,
 * grid, drag helper and adapter. show then either fetches the category config from the server once
 * or re-applies the cached config; the network reply fills the adapter asynchronously after the
 * popup is already visible. When the uid is 0, locally stored favorite categories are prepended as
 * an extra group. The context-only constructor leaves popupWindow null, so rebuildPopWindow must
 * run before show.
 */
package com.yy.peiwan.baseui.widget.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.yy.common.http.HttpObserver;
import com.yy.common.http.HttpApiFactory;
import com.yy.common.mLog.MLog;
import com.yy.core.auth.AuthCore;
import com.yy.core.common.CommonParam;
import com.yy.core.consts.UrlConstants;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.home.HomeMoreCategoryCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.adapter.CategoryMoreAdapter;
import com.yy.peiwan.baseui.widget.recyclerview.ItemDragHelperCallback;
import com.yy.peiwan.home.api.HomeTopApi;
import com.yy.peiwan.home.module.HomeMoreNavConfig;
import com.yy.peiwan.home.module.HomeMoreNavData;
import com.yy.peiwan.home.module.HomeNavItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class CategoryMorePopWindow implements View.OnClickListener {
    public static final String TAG = "CategoryMorePopWindow";

    private Context context;
    ImageView shutIv;
    RelativeLayout rootView;
    CategoryMoreAdapter categoryAdapter;
    RecyclerView recyclerView;
    private PopupWindow popupWindow;
    /**
     * Cached server config; it stays null until a reply reaches the adapter, and while null every
     * show fetches again.
     */
    HomeMoreNavConfig homeNavConfig;
    /**
     * Set true in show and false only in the dismiss listener.
     */
    public boolean showing = false;

    private CategoryMoreAdapter.OnTypeSelectListener typeSelectListener;


    /**
     * Builds the window right away, so show can be called directly after construction.
     */
    public CategoryMorePopWindow(Context context, List<HomeNavItem> types, CategoryMoreAdapter.OnTypeSelectListener listener, IOnCloseListener dismissListener) {
        this.context = context;
        this.popupWindow = createPopupWindow(context, listener, dismissListener);
        this.typeSelectListener = listener;
    }

    /**
     * Leaves popupWindow and the adapter unset; rebuildPopWindow has to be called before show.
     */
    public CategoryMorePopWindow(Context context) {
        this.context = context;
    }

    /**
     * Reports a statistic event and replaces the window, grid and adapter with new ones; the
     * cached homeNavConfig is kept, so the next show fills the new adapter from it without a
     * request.
     */
    public void rebuildPopWindow(CategoryMoreAdapter.OnTypeSelectListener listener, IOnCloseListener dismissListener) {
        HiidoStatisticCore.getInstance().reportStringValue("2901", "0001");
        this.popupWindow = createPopupWindow(context, listener, dismissListener);
    }

    /**
     * 请求网络，拿到更多的列表
     */
    public void loadNavConfig() {
        // The uid is both sent as a query parameter and captured by the callback, so the reply is
        // handled according to the uid at request time, not at reply time.
        CommonParam baseParam = new CommonParam();
        long uid = AuthCore.getInstance().getUid();
        baseParam.put("uid", uid);

        HomeTopApi homeTopApi = HttpApiFactory.getInstance().create(HomeTopApi.class);
        // The request runs on the io scheduler and the callback on the main thread, so
        // handleNavConfig may touch the adapter directly.
        homeTopApi.fetchMoreNavConfig(UrlConstants.HOME_MORE_NAV_URL + baseParam.toQueryString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HttpObserver<HomeMoreNavConfig>() {

                    @Override
                    public void onSuccess(HomeMoreNavConfig homeMoreNavConfig) {
                        handleNavConfig(homeMoreNavConfig);
                    }

                    /**
                     * 处理服务器返回的分类信息
                     */
                    public void handleNavConfig(HomeMoreNavConfig homeNavConfig) {
                        if (homeNavConfig != null) {
                            MLog.info(TAG, "homeNavConfig = " + homeNavConfig.toString());
                            // If the adapter is missing or the reply has no types, nothing is
                            // cached and the next show requests again.
                            if (categoryAdapter != null && homeNavConfig.data != null && homeNavConfig.data.types != null) {
                                //更多要展示0-n个分类，常用分组在离线本地
                                List<HomeMoreNavData.HomeMoreNavTypes> homemores =
                                        HomeMoreCategoryCore.getInstance().getFavoriteCategorys();
                                // Only for uid 0 is a local favorites group built; for any other
                                // uid the server list is used unchanged.
                                if (uid == 0) {
                                    //我喜欢的类型
                                    HomeMoreNavData.HomeMoreNavTypes homeNavRecent = new HomeMoreNavData.HomeMoreNavTypes();
                                    homeNavRecent.id = 0;
                                    // The synthetic group gets id 0 and a fixed label.
                                    homeNavRecent.categoryType = "\u6211\u559c\u6b22\u7684\u54c1\u7c7b";

                                    if (homemores != null && homemores.size() > 0) {
                                        // Each stored favorite is copied field by field into a
                                        // detail entry; a null or empty favorites list still
                                        // yields the group, just with no details.
                                        for (HomeMoreNavData.HomeMoreNavTypes type : homemores) {
                                            HomeMoreNavData.HomeMoreNavDetail homeNavDetail = new HomeMoreNavData.HomeMoreNavDetail();
                                            homeNavDetail.id = type.categoryId;
                                            homeNavDetail.categoryName = type.categoryName;
                                            homeNavDetail.categoryFlag = type.categoryFlag;
                                            homeNavDetail.categoryFlagPic = type.categoryFlagPic;

                                            homeNavRecent.details.add(homeNavDetail);
                                        }
                                    }

                                    //放到最前面
                                    homeNavConfig.data.types.add(0, homeNavRecent);
                                }

                                // By now the types list may hold the prepended group, e.g. server
                                // groups [A, B] become [favorites, A, B]; caching it means later
                                // shows reuse this list as is.
                                CategoryMorePopWindow.this.homeNavConfig = homeNavConfig;
                                //数据发生改变
                                categoryAdapter.setCategoryTypes(homeNavConfig.data.types);

                            }
                        } else {
                            MLog.info(TAG, "homeNavConfig = null");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No config is cached on error, so the next show retries the request.
                        super.onError(e);
                        MLog.info(TAG, "homeNavConfig error=" + e);
                    }
                });
    }

    /**
     * Reassigns the recyclerView, shutIv, rootView and popupWindow fields; recyclerView must be
     * set before setupCategoryList, which attaches the grid and adapter to it.
     */
    public PopupWindow createPopupWindow(Context context, CategoryMoreAdapter.OnTypeSelectListener listener, IOnCloseListener dismissListener) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.main_category_more_layout, null);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        //创建PopupWindow实例
        popupWindow = new PopupWindow(view);
        shutIv = (ImageView) view.findViewById(R.id.shut_iv);
        shutIv.setOnClickListener(this);
        rootView = (RelativeLayout) view.findViewById(R.id.root_view);
        rootView.setOnClickListener(this);

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(view);
        // Focusable lets the window take key input such as the back key.
        popupWindow.setFocusable(true);
        setupCategoryList(context, listener);
        // Runs whenever the window closes, whatever closed it, and is the only place showing goes
        // back to false.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(dismissListener != null) {
                    dismissListener.onClose();
                }
                showing = false;
            }
        });
        return popupWindow;
    }

    private void setupCategoryList(Context context, CategoryMoreAdapter.OnTypeSelectListener listener) {
        // Three columns; the span lookup below decides how many each item takes.
        final GridLayoutManager gridlayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridlayoutManager);
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        // The adapter receives this helper; because ItemDragHelperCallback turns long-press
        // dragging off, drags begin only through calls on the helper.
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(recyclerView);

        //设置适配器
        categoryAdapter = new CategoryMoreAdapter(context, helper,listener);

        gridlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // View types 1 and 3 fill a whole row of three, all others take one cell; e.g. one
                // type 1 item followed by four type 2 items gives rows of 1, 3 and 1 items.
                int type = categoryAdapter.getItemViewType(position);
                if (type == 1 ||
                        type == 3) {
                    return 3;//占据3列
                } else {
                    return 1;//占据一列
                }
            }
        });
        recyclerView.setAdapter(categoryAdapter);
        // The adapter's save button stores the current lists through saveCategories.
        categoryAdapter.setOnSaveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveCategories();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The close icon and the root view both dismiss, and the dismiss listener then calls the
        // close listener.
        if (view == shutIv || view == rootView) {
            dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void show(View parent) {
        // Returns early, so a second call while visible neither reloads nor shows again.
        if (isShowing()) {
            return;
        }

        // Without a cache the popup appears now and the grid fills when the reply arrives; with
        // one, the cached list is set again so the adapter redraws.
        if (homeNavConfig == null) {
            loadNavConfig();
        } else {
            //没有发生变化，需要刷新常用栏目
            if (categoryAdapter != null && recyclerView != null) {
                categoryAdapter.setCategoryTypes(homeNavConfig.data.types);
            }
        }
        // The animation style has to be set before showAtLocation to apply to this showing.
        popupWindow.setAnimationStyle(com.yy.core.R.style.popwin_anim_style);

        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        // Reports a statistic event each time the popup actually opens.
        HiidoStatisticCore.getInstance().sendJudgeEvent("20014641");
        showing = true;
    }

    public interface IOnCloseListener {
        public void onClose();
    }

    /**
     * Guarded, so calling it on an unbuilt or hidden window does nothing.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void saveCategories() {
        // Passes the adapter's two current lists to HomeMoreCategoryCore.
        HomeMoreCategoryCore.getInstance().saveMyCategory(categoryAdapter.getMyCategories(), categoryAdapter.getMoreCategories());
    }
}
