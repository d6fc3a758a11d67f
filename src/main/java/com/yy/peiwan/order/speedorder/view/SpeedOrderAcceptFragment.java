/*
 * Shows the speed orders a player can grab. The list starts from the orders SOrderManager already
 * holds, is replaced by pull-to-refresh results, and grows when push messages arrive. After each
 * change it updates the host activity's header with the count, refills the adapter and sends a
 * batch profile request for the orders' uids; the profile reply writes nickname and avatar into
 * those same OrderContent objects and redraws the list. Tapping an order copies its uid, round and
 * options into the host activity and asks the presenter to accept it. A refresh that returns no
 * orders sends the host to the radar fragment, and both event handlers act only once the host
 * activity reports initialized.
 */
package com.yy.peiwan.order.speedorder.view;

import android.app.Service;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.common.util.json.JsonParser;
import com.yy.core.auth.AuthCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.msgcenter.IMsgCenterNotify;
import com.yy.core.msgcenter.bean.MsgCenterPushInfo;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.BatchPeiwanInfo;
import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.SOrderPref;
import com.yy.core.speedorder.bean.BOrderAvailableBean;
import com.yy.core.speedorder.bean.OrderContent;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.core.speedorder.core.SOrderManager;
import com.yy.core.user.UserCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.mvp.BaseMvpFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.view.BiBaseListView;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.order.speedorder.presenter.SpeedOrderAcceptPresenter;
import com.yy.peiwan.order.speedorder.view.adapter.SpeedAcceptAdapter;
import com.yy.peiwan.order.speedorder.view.base.BaseSOActivity;
import com.yy.peiwan.order.speedorder.view.widget.SpeedOrderHeadView;
import com.yy.peiwan.util.DensityUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 极速陪玩-用户抢单
 */
public class SpeedOrderAcceptFragment extends BaseMvpFragment implements View.OnClickListener {

    private static final String logTag = SpeedOrderAcceptFragment.class.getSimpleName();

    private View rootView;

    /**
     * 下拉刷新布局
     */
    private PeiClassicFrameLayout ptrFrameLayout;

    private BiBaseListView listView;

    private SpeedAcceptAdapter adapter;

    /**
     * 订单列表
     */
    private List<OrderContent> orders = new ArrayList<OrderContent>();

    /**
     * 选中的订单
     */
    private long selectedOrderId;

    /**
     * 判断是否是在主动刷新列表
     */
    private boolean refreshing;

    private Handler handler8 = new Handler();

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static SpeedOrderAcceptFragment newInstance() {
        return new SpeedOrderAcceptFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Seeds the list before any view exists so setupListView can show it at once; the manager
        // may return null, which every later reader checks.
        orders =SOrderManager.getInstance().getAvailableOrders();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // The next line casts the host to BaseSOActivity and clears its orderOngoing flag, so this
        // fragment must live in such an activity.
        rootView = inflater.inflate(R.layout.fragment_speed_order_accept, container, false);
        ((BaseSOActivity)getActivity()).orderOngoing=false;
        // bindViews needs the inflated root because it looks up both widgets and then wires the
        // adapter, the list, the refresh handler and the first profile request.
        bindViews(rootView);
        setupOptionalViews();
        return rootView;
    }

    private void setupOptionalViews() {

    }

    private void bindViews(View view) {
        ptrFrameLayout = (PeiClassicFrameLayout) view.findViewById(R.id.ptr_frame_layout);
        listView = (BiBaseListView) view.findViewById(R.id.listView);

        // The adapter must exist before setupListView attaches it, and requestUserInfo runs last
        // so that names arrive after the items are in place.
        setupAdapter();
        setupListView();
        setupPtrHandler();
        requestUserInfo();
    }

    private void setupAdapter() {
        adapter = new SpeedAcceptAdapter(getActivity());
        adapter.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click does anything only when checkNetworkAndToast returns true; the
                // statistic is reported before the tapped order is read.
                if (checkNetworkAndToast()) {
                    HiidoStatisticCore.getInstance().reportStringValueForUid( AuthCore.getInstance().getUid(),"0601","0005");
                    // The row view's tag is expected to hold its OrderContent; a null tag ends the
                    // click without touching the host or sending an accept.
                    OrderContent currentOrderContent = (OrderContent) v.getTag();
                    if(currentOrderContent !=null) {
                        ((BSpeedOrderProcessActivity)getActivity()).targetId= currentOrderContent.uid;
                        selectedOrderId = currentOrderContent.orderId;
                        ((BSpeedOrderProcessActivity)getActivity()).round= currentOrderContent.round;
                        ((BSpeedOrderProcessActivity)getActivity()).orderOptions= currentOrderContent.options;
                        // 抢单
                        if (presenter != null) {
                            // If there is no current user info, uid stays 0 and acceptOrder is not
                            // called, so the tap only updates the host's target, round and
                            // options.
                            Long uid = Long.valueOf(0);
                            if(UserCore.getInstance().getCurrentUserInfo() != null) {
                                uid = UserCore.getInstance().getCurrentUserInfo().userId;
                                    ((SpeedOrderAcceptPresenter) presenter).acceptOrder(uid,
                                        currentOrderContent.orderId);
                            }

                        }
                    }
                }

            }
        });
    }

    /**
     * 设置列表
     */
    private void setupListView() {
        listView.setLoadMoreOffset(15);
        listView.setAdapter(adapter);

        // A null or empty list leaves both the header and the adapter untouched, so an empty start
        // shows nothing until a refresh or a push arrives.
        if (orders != null && orders.size() > 0) {
            MLog.info(this,"setListView "+orders.size());
            updateHeadView(orders.size());
            adapter.setItems(orders);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置刷新处理
     * 主要回调处理刷新列表的接口
     */
    private void setupPtrHandler() {
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (presenter != null) {
                    if (UserCore.getInstance().getCurrentUserInfo() != null) {
                        // The query uses the current user id, the game id saved under
                        // "b_cur_game_id" in SOrderPref and the manager's query parameter; its
                        // reply comes back through BCanAcceptOrderList.
                        setRefreshing(true);
                        if (UserCore.getInstance().getCurrentUserInfo() != null)
                            ((SpeedOrderAcceptPresenter) presenter).queryAcceptableOrders(UserCore.getInstance().getCurrentUserInfo().userId, SOrderPref.getInstance().
                                    getUserInt("b_cur_game_id"),SOrderManager.getInstance().getQueryParam());
                    }
                }
            }
        });
    }

    /**
     * 返回我接的的可用单的数据
     */
    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void BCanAcceptOrderList(BOrderAvailableBean displayBean){

       // Results are ignored until the host is initialized; after that, refreshComplete runs
       // before the result check so the pull-to-refresh spinner stops on success, failure or a
       // null bean alike.
       if(((BaseSOActivity)getActivity()).initialized==true){
           ptrFrameLayout.refreshComplete();
           // Only result 0 counts as success; any other result, or a null bean, keeps the current
           // list and header.
           if(displayBean !=null&&displayBean.result==0){
               //还有可接订单，直接展示当前界面
                   if(displayBean.content!= null &&displayBean.content.size()>0){
                       MLog.info(this,"BCanAcceptOrderList content "+displayBean.content.size()+isRefreshing());
                           // The reply replaces the whole list rather than merging, so orders
                           // added earlier by push vanish unless the server returns them again.
                           orders = displayBean.content;
                               updateHeadView(orders.size());

                           adapter.setItems(orders);
                           adapter.notifyDataSetChanged();
                           requestUserInfo();
                   }else{//无可接订单时跳转到雷达界面
                       ((BSpeedOrderProcessActivity)getActivity()).navigateTo(SpeedRadarFragment.class,SpeedRadarFragment.class.getSimpleName(),null);
                   }

               MLog.info(this,displayBean.toString());
           }

       }
    }


    @CoreEvent(value = IMsgCenterNotify.class, threadMode = ThreadMode.UI)
    public void onNewPushMsg(MsgCenterPushInfo pushInfo) {
        MLog.info(logTag, "onNewPushMsg--->" + pushInfo);
        if (pushInfo == null || pushInfo.data == null) {
            return;
        }

        // The device vibrates for 1000 ms on every push that has data, before parsing, so even a
        // payload that fails to parse still vibrates.
        if(((BaseSOActivity)getActivity()).initialized==true){
            Vibrator vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.vibrate(1000);
            // The parsed order is appended with no duplicate check, so an order pushed twice
            // appears twice and counts twice in the header.
            OrderContent orderContent =
                    JsonParser.fromJson(pushInfo.data, OrderContent.class);
            if (orderContent != null) {
                // The list can still be null here when the manager returned null in onCreate.
                if (orders == null) {
                    orders = new ArrayList<OrderContent>();
                }
                orders.add(orderContent);
                    updateHeadView(orders.size());
                adapter.setItems(orders);
                adapter.notifyDataSetChanged();
                requestUserInfo();
            }
        }
    }

    /**
     * Gathers one uid per order in list order, repeats included; a null or empty list sends no
     * request. The reply is handled by onBatchPeiInfoRes.
     */
    public void requestUserInfo() {
        if(orders != null && orders.size()>0){
            List<Long> uids = new ArrayList<>();
            for (int i = 0; i < orders.size(); i++) {
                uids.add(orders.get(i).uid);
            }
            ProfileCoreImpl.getInstance().requestBatchPeiInfo(uids);
        }
    }

    /**
     * Linear scan that returns the first order posted by the given uid, or null when none matches
     * or the list is null.
     */
    public OrderContent findOrderByUid(long uid) {
        if (orders != null) {
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i).uid == uid) {
                    return orders.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Puts the host header into its order-list state: the middle and status areas are hidden, the
     * bottom areas are shown, and the tip includes the count, e.g. 3 orders give "系统已为你派单3份". The
     * bottom button queries available orders again, using the auth uid, the stored game id and the
     * manager's order id. The background height is 102 dp converted to pixels.
     */
    private void updateHeadView(int orderNum){
        ((BSpeedOrderProcessActivity) getActivity()).headView.setMidRlyVisibility(View.GONE);
        ((BSpeedOrderProcessActivity) getActivity()).headView.setHeadBottomVisibility(
                View.VISIBLE);
        ((BSpeedOrderProcessActivity) getActivity()).headView.setTipText("系统已为你派单"+orderNum+"份");
        ((BSpeedOrderProcessActivity) getActivity()).headView.setBottomTipRlyVisibility(
                View.VISIBLE);
        ((BSpeedOrderProcessActivity) getActivity()).headView.setOrderStatusViewRlyVisibility(View.GONE);
        ((BSpeedOrderProcessActivity) getActivity()).headView.setBottomBtnClickListener( new SpeedOrderHeadView.BottomBtnClickListener() {
            @Override
            public void onBottomBtnClick() {
                SOrderCore.getInstance().queryAvailableOrders(AuthCore.getInstance().getUid(), SOrderPref.getInstance().
                        getUserInt("b_cur_game_id"), SOrderManager.getInstance().getOrderId());
            }
        });
        ((BaseSOActivity)getActivity()).headView.setHeadBgWithPlaceholder(((BaseSOActivity)getActivity()).bgImageUrl, DensityUtil.dipToPx(getActivity(), 102.0F));
    }


    @Override
    public void onClick(View v) {
    }



    protected SpeedOrderAcceptPresenter newPresenter() {
        return new SpeedOrderAcceptPresenter();
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onBatchPeiInfoRes(BatchPeiwanInfo batchPeiwanInfo) {
        if(batchPeiwanInfo == null) {
            return;
        }

        if(! AuthCore.getInstance().isLoggedIn()) {
            return;
        }

        Map<Long, PeiwanInfo> peiwanInfoMap = batchPeiwanInfo.data;
        // Nothing is changed for a null reply, a logged-out user, an empty map or an empty order
        // list.
        if(FP.isEmpty(peiwanInfoMap) || FP.isEmpty(orders)) {
            return;
        }

        boolean hasNewInfo = false;
        for (int i = 0; i < orders.size(); i++) {
            OrderContent orderContent = orders.get(i);
            // The map is keyed by the poster's uid, so every order by the same poster is filled
            // in, in place, on the objects already given to the adapter.
            PeiwanInfo peiwanInfo = peiwanInfoMap.get(orderContent.uid);
            if(peiwanInfo != null) {
                orderContent.nickName = peiwanInfo.attrNick;
                orderContent.image = peiwanInfo.attrAvatar;
                hasNewInfo = true;
            }
        }

        //刷新
        if(hasNewInfo) {
            // The list is redrawn only when at least one order matched a returned profile.
            adapter.notifyDataSetChanged();
        }
    }



    /**
     * The getter and setter are synchronized on the fragment, so both threads see the same value
     * of the refreshing flag.
     */
    public synchronized boolean isRefreshing() {
        return refreshing;
    }

    public synchronized void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

}
