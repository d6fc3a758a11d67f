/*
 * Shows the signed-in user's orders in a pull-to-refresh list, pages them from SOrderCore, and
 * rebuilds the list from @CoreEvent callbacks that run on the UI thread. refreshList resets the
 * paging cursor (requestOffset, lastOrderId) and requestOrderList sends a query.
 * notifyQueryOrderListRsp turns each map in the reply into a QueryOrderItem and gives the shared
 * orders list to OrderMsgAdapter. A button click on a row stores that row in selectedItem and
 * sends an order action through SOrderManager, sometimes after a confirm dialog. Later result
 * callbacks either change that row's status or report field in place or reload the whole list.
 */
package com.yy.peiwan.im.ui.msgcenter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.StringUtils;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.appraise.IAppraiseNotify;
import com.yy.core.auth.AuthCore;
import com.yy.core.centerorder.UserOrderListEntity;
import com.yy.core.ent.peiwan.function.OrderStatus;
import com.yy.core.ent.peiwan.protocols.QueryOrderResp;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.order.OrderCore;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.SoConstants;
import com.yy.core.speedorder.bean.ACancelOrderBean;
import com.yy.core.speedorder.bean.AOrderStatuChangeBean;
import com.yy.core.speedorder.bean.ASureServiceBean;
import com.yy.core.speedorder.bean.BStartServiceBean;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.core.speedorder.core.SOrderManager;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.accounts.EvaluateOrderComponent;
import com.yy.peiwan.accounts.ReportOrderActivity;
import com.yy.peiwan.accounts.adapter.OrderMsgAdapter;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.BiBaseListView;
import com.yy.peiwan.baseui.widget.view.BiListViewFooter;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.baseui.widget.view.RotateImageView;
import com.yy.peiwan.util.NavigationUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderMsgFragment extends BaseMainFragment {
    private View rootView;
    private PeiClassicFrameLayout ptrFrameLayout;
    private BiBaseListView orderListView;
    private View emptyView;
    private OrderMsgAdapter adapter;
    /**
     * Row last tapped by any adapter click listener. The action callbacks use it to find which
     * entry in orders to update.
     */
    private QueryOrderResp.QueryOrderItem selectedItem;
    private int offset = 0;
    /**
     * Backing list handed to the adapter. It is cleared on each first-page response and appended
     * to on later pages, so the adapter sees the same list instance throughout.
     */
    List<QueryOrderResp.QueryOrderItem> orders = new ArrayList<>();
    /**
     * Paging cursor sent with each query. 0 marks a full refresh, and notifyQueryOrderListRsp uses
     * that value to decide whether to clear the list.
     */
    private int requestOffset = 0;
    private int pageSize = 20;
    /**
     * Id of the last order kept from the previous response. It is sent with the next query and
     * reset to 0 on refresh.
     */
    private long lastOrderId = 0;
    /**
     * True from the moment a query is sent until any list response arrives. The scroll handler
     * uses it to avoid sending a second query for the same page.
     */
    private boolean loading;
    /**
     * Set from each list response's hasMore field. The idle-scroll handler reads it to choose
     * between requesting another page and showing a toast.
     */
    private boolean noMoreData;
    private View loadingLayout;
    private RotateImageView loadingImage;

    public static BaseMainFragment newInstance() {
        return new OrderMsgFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the layout params on the root element of the layout are not applied
        // when inflating. The view is kept in rootView for the findViewById calls that follow.
        rootView = inflater.inflate(R.layout.fragment_msg_center, null, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: initViews must run before the views are used, initList creates the
        // adapter that initListeners attaches click listeners to, and the first query is sent only
        // once everything is wired.
        initViews();
        initList();
        initListeners();
        refreshList();
    }

    private void initViews() {
        emptyView = rootView.findViewById(R.id.empty_rl);
        ptrFrameLayout = (PeiClassicFrameLayout) rootView.findViewById(R.id.ptr_frame_layout);
        orderListView = (BiBaseListView) rootView.findViewById(R.id.order_listview);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingImage = (RotateImageView) rootView.findViewById(com.yy.core.R.id.state_img);
        initLoadingView();
    }

    private void initList() {
        adapter = new OrderMsgAdapter(getActivity());
        orderListView.setAdapter(adapter);
        BiListViewFooter listViewFooter = new BiListViewFooter(getActivity());
        orderListView.addFooterView(listViewFooter);
        orderListView.setLoadMoreOffset(15);
        orderListView.setDataLoadDisplayer(listViewFooter);
        // When the adapter has no rows, the list shows emptyView in their place.
        orderListView.setEmptyView(emptyView);
    }

    private void initListeners() {
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshList();
            }
        });
        orderListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // getCount includes the footer added in initList, so this is true once the
                        // footer row is on screen. The check runs only when scrolling stops, not
                        // on every scroll frame.
                        if (orderListView.getLastVisiblePosition() == (orderListView.getCount() - 1))
                            if (noMoreData) {
                                // Skipped while a query is still pending, so that stopping at the
                                // bottom twice does not send two queries with the same cursor.
                                if (!loading) {
                                    showLoading();
                                    requestOrderList();
                                }
                            } else {
                                showToastShort("没有更多了");
                            }
                        break;
                    case SCROLL_STATE_FLING:
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        adapter.setLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row layout stores its item under the item_tag_id key, while the two buttons
                // below read the view's default tag.
                QueryOrderResp.QueryOrderItem item = (QueryOrderResp.QueryOrderItem)
                        v.getTag(R.id.item_tag_id);
                if (item != null) {
                    selectedItem = item;
                    // servicerUid is kept as a string from the response map, and Long.parseLong
                    // throws NumberFormatException if it is null or not numeric.
                    NavigationUtils.toPersonalChatFrom(getActivity(),
                            Long.parseLong(item.servicerUid), 259);
                }
            }
        });
        adapter.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final QueryOrderResp.QueryOrderItem item = (QueryOrderResp.QueryOrderItem) v.getTag();
                if (item != null) {
                    selectedItem = item;
                    // Sends the current uid and the row's order id. The result arrives through one
                    // of the SOrderClient callbacks below.
                    SOrderManager.getInstance().reportAcceptOrder(
                            AuthCore.getInstance().getUid(),
                            Long.parseLong(item.order_id));
                }
            }
        });
        adapter.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final QueryOrderResp.QueryOrderItem item = (QueryOrderResp.QueryOrderItem) v.getTag();
                if (item != null) {
                    selectedItem = item;
                    // orderType is copied only when the response map contains it, and
                    // Long.parseLong throws on null or non-numeric text. Order types 102 and 103
                    // take the else branches below, and every other type takes this status switch.
                    if (Long.parseLong(item.orderType) != 102L
                            && Long.parseLong(item.orderType) != 103L) {
                        // For these order types, statuses 102 and 200 offer cancelling and
                        // statuses 203 and 204 offer confirming. Any other status does nothing.
                        switch (item.status) {
                            case 102:
                            case 200:
                                obtainDialogManager().showOkCancelDialog("确定取消订单？", true, new DialogManager.OkCancelDialogListener() {

                                    @Override
                                    public void onOk() {
                                        SOrderManager.getInstance().submitOrder(
                                                AuthCore.getInstance().getUid(),
                                                Long.parseLong(item.order_id),
                                                item.type);
                                    }

                                    @Override
                                    public void onCancel2() {

                                    }
                                });
                                break;
                            case 203:
                            case 204:
                                obtainDialogManager().showOkCancelDialog("确认完成后，钱将打给小伙伴",
                                        true, new DialogManager.OkCancelDialogListener() {

                                            @Override
                                            public void onOk() {
                                                SOrderManager.getInstance().reportOrderRoom(
                                                        AuthCore.getInstance().getUid(), Long.parseLong(item.order_id));
                                            }

                                            @Override
                                            public void onCancel2() {

                                            }
                                        });
                                break;
                            default:
                                break;
                        }
                    } else if (item.status != 203 && item.status != 200 && item.status != 102) {
                        // The report screen opens only for the listed refund or cancel statuses
                        // and only when the row's report field is 1. After a successful report,
                        // reportOrderNotify sets that field to 3.
                        if ((item.status == 305 || item.status == 309 || item.status == 307
                                || item.status == OrderStatus.cancelRefunding.staus
                                || item.status == OrderStatus.sysCancelRefunding.staus
                                || item.status == OrderStatus.complaintRefunding.staus) && item.report == 1) {
                            ReportOrderActivity.start(getActivity(), item);
                        }
                    } else {
                        obtainDialogManager().showOkCancelDialog("确定取消订单？", true, new DialogManager.OkCancelDialogListener() {

                            @Override
                            public void onOk() {
                                SOrderManager.getInstance().submitOrder(
                                        AuthCore.getInstance().getUid(),
                                        Long.parseLong(item.order_id),
                                        item.type);
                            }

                            @Override
                            public void onCancel2() {

                            }
                        });
                    }
                }
            }
        });
    }

    public void showLoading() {
        loadingImage.startRotate();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading5() {
        loadingImage.stopRotate();
        if (null != loadingLayout) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void refreshList() {
        // Clearing both cursor fields makes the next response count as a first page. That response
        // then replaces orders instead of appending to it.
        requestOffset = 0;
        lastOrderId = 0;
        requestOrderList();
    }

    private void requestOrderList() {
        loading = true;
        SOrderCore.getInstance().queryOrderList(AuthCore.getInstance().getUid(),
                requestOffset, pageSize, lastOrderId);
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyQueryOrderListRsp(UserOrderListEntity bean) {
        MLog.info(this, "notifyQueryOrderListRsp bean " + bean);
        loading = false;
        // A zero cursor means this reply answers a refresh, so the pull-to-refresh indicator is
        // stopped and the old rows are dropped before the new ones are added.
        if (requestOffset == 0) {
            ptrFrameLayout.refreshComplete();
            hideStateView();
            orders.clear();
            // An empty first page returns before hideLoading5 runs. The loading overlay is shown
            // only by the scroll handler when it requests a later page, so it is not showing on
            // this path.
            if (bean == null || bean.orders == null || bean.orders.size() == 0) {
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
        }
        hideLoading5();
        // A non-zero result or a null order list leaves orders unchanged, which on a first page
        // means the list stays cleared.
        if (bean != null && bean != null && bean.result == 0 && bean.orders != null) {
            MLog.info(this, "notifyQueryOrderListRsp entity.orders.size() " + bean.orders.size());
            noMoreData = bean.hasMore == 0;
            for (Map<String, String> map : bean.orders) {
                QueryOrderResp.QueryOrderItem item = new QueryOrderResp.QueryOrderItem();
                item.order_id = map.get("order_id");
                item.date = map.get("date");
                item.servicerUid = map.get("servicerUid");
                item.category_name = map.get("category_name");
                // Numeric fields go through safeParseLong and safeParseInt. order_id, servicerUid
                // and orderType stay strings and are parsed with Long.parseLong later, in this
                // method and in the click listeners.
                item.sid = StringUtils.safeParseLong(map.get("sid"));
                item.price = map.get("price");
                item.unit = map.get("unit");
                item.amount = map.get("amount");
                item.money = map.get("money");
                item.status = StringUtils.safeParseInt(map.get("status"));
                item.asid = StringUtils.safeParseLong(map.get("asid"));
                item.channel_name = map.get("channel_name");
                item.channel_logo = map.get("channel_logo");
                item.nickname = map.get("nickname");
                item.logo = map.get("logo");
                item.memo = map.get("memo");
                item.categoryId = StringUtils.safeParseInt(map.get("categoryId"));
                // These keys are optional in the response. When a key is absent, the item keeps
                // its default value for that field.
                if (map.containsKey("orderType")) {
                    item.orderType = map.get("orderType");
                }
                if (map.containsKey("complaint")) {
                    item.complaint = StringUtils.safeParseInt(map.get("complaint"));
                }
                if (map.containsKey("evaluate")) {
                    item.evaluate = StringUtils.safeParseInt(map.get("evaluate"));
                }
                if (map.containsKey("report")) {
                    item.report = StringUtils.safeParseInt(map.get("report"));
                }
                if (map.containsKey("isGovCategory")) {
                    item.isGovCategory = StringUtils.safeParseInt(map.get("isGovCategory"));
                }
                if (map.containsKey("isMp")) {
                    item.isMp = StringUtils.safeParseInt(map.get("isMp"));
                }
                //每日早安订单的特殊处理
                if (SoConstants.getIsMorningMsgByCategory(item.categoryId)) {
                    // A skipped row never reaches the cursor update below, so lastOrderId and
                    // requestOffset stay at the last row that was kept.
                    if (item.status == 101) { //该状态的订单不展示
                        continue;
                    }
                    //其余的显示为：每日早安
                    item.category_name = "每日早安";
                    item.price = "1000";
                }
                orders.add(item);
                // The cursor follows the last row kept. For example, after a refresh that keeps 20
                // rows, lastOrderId is the 20th row's order_id and requestOffset is 21. This parse
                // throws if order_id is not numeric.
                lastOrderId = Long.parseLong(item.order_id);
                requestOffset = orders.size() + 1;
            }
            // Called once after the loop, so the adapter redraws one time per page instead of once
            // per row.
            adapter.setItems(orders);
            adapter.notifyDataSetChanged();
        }
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyACancelOrderReq(ACancelOrderBean bean) {
        if (bean != null && bean.result == 0) {
            // Only the tapped row's status changes locally, and the list is not queried again.
            updateOrderStatus(OrderStatus.cancelOrder.staus);
        }
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyASpeedOrderStatus(AOrderStatuChangeBean bean) {
        MLog.info(this, "AnotifyASpeedOrderStatus bean " + bean);
        if (bean != null && bean.content != null
                && bean.result == 0 && bean.content.size() > 0) {
            // A status-change push with a non-empty content list reloads the list from the first
            // page, which drops any later pages already loaded.
            refreshList();
        }
    }

    //确认服务回调
    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyASureServiceReq(ASureServiceBean bean) {
        MLog.info(this, "notifyASureServiceReq --> " + bean);
        if (bean != null) {
            if (bean.result == 0) {
                CommonToast.showText("确认成功");
                // The row's status is updated before the evaluation dialog opens, using the same
                // selectedItem.
                updateOrderStatus(OrderStatus.confirm.staus);
                // selectedItem is null until a row has been tapped, and then no evaluation dialog
                // opens. servicerUid and order_id are parsed here and throw if they are not
                // numeric.
                if (selectedItem != null) {
                    showEvaluateDialog(Long.parseLong(selectedItem.servicerUid), Long.parseLong(selectedItem.order_id),
                            selectedItem.category_name, selectedItem.categoryId);
                }
            } else if (!TextUtils.isEmpty(bean.msg)) {
                CommonToast.showText(bean.msg);
            } else {
                CommonToast.showText("确认失败");
            }
        }
    }

    public void updateOrderStatus(int status) {
        if (selectedItem != null) {
            // Finds the row using QueryOrderItem's equals. After a refresh, orders holds new item
            // objects, so a selectedItem kept from before the refresh is found only if equals
            // matches on content. If it is not found, the update is dropped.
            final int index = orders.indexOf(selectedItem);
            if (index != -1) {
                final QueryOrderResp.QueryOrderItem item = orders.get(index);
                item.status = status;
                adapter.setItems(orders);
                adapter.notifyDataSetChanged();
            }
        }
    }

    EvaluateOrderComponent evaluateComponent;

    private void showEvaluateDialog(final long servicerUid, final long orderId,
                                    final String categoryName, final int categoryId) {
        // A static flag shared by every EvaluateOrderComponent keeps a second dialog from opening
        // while one is already up. It is set to true here before the dialog is created.
        if (!EvaluateOrderComponent.isShowing) {
            EvaluateOrderComponent.isShowing = true;
            evaluateComponent = EvaluateOrderComponent.newInstance(true,
                    servicerUid, orderId, categoryName, categoryId);
            evaluateComponent.onDestroyView();
            evaluateComponent.show(getActivity().getSupportFragmentManager(),
                    "EvaluateOrderComponentTag");
        }
    }

    private void showOrderSwitchCloseTips(Context context) {
        // The tip appears only while this fragment is resumed and the per-user preference still
        // allows it.
        if (resumed &&
                CommonPref.isShowCloseOrderSwitchTipsDialog(AuthCore.getInstance().getUid())) {
            HiidoStatisticCore.getInstance().reportStringValue("2002", "0003");
            obtainDialogManager().showOkShowAgainDialog(
                    context.getResources().getString(R.string.str_order_switch_close_tips),
                    context.getResources().getString(R.string.btn_i_know),
                    true, new DialogManager.OkDialogListener() {

                        @Override
                        public void onOk() {
                            obtainDialogManager().dismissDialog();
                        }

                    }, new DialogManager.OkDialogBtnListener() {

                        @Override
                        public void onShowAgainChanged(boolean showAgain) {
                            // The preference is stored as the negation of the showAgain value
                            // passed to this listener.
                            CommonPref.setShowCloseOrderSwitchTipsDialog(AuthCore.getInstance().getUid(),
                                    !showAgain);
                        }
                    });
        }
    }

    //评价回调
    @CoreEvent(value = IAppraiseNotify.class, threadMode = ThreadMode.UI)
    public void appraiseNotify(int result, String msg) {
        if (result == 0) {
            if (evaluateComponent != null) {
                // A successful evaluation closes the dialog opened by showEvaluateDialog.
                // dismissAllowingStateLoss avoids the exception that a plain dismiss throws after
                // the activity has saved its state.
                evaluateComponent.dismissAllowingStateLoss();
            }
            adapter.notifyDataSetChanged();
        }
    }

    //举报回调
    @CoreEvent(value = IAppraiseNotify.class, threadMode = ThreadMode.UI)
    public void reportOrderNotify() {
        updateReportStatus(3);
    }

    /**
     * Changes only the report field of the tapped row, using the same equals-based lookup and
     * not-found rule as updateOrderStatus.
     */
    public void updateReportStatus(int report) {
        if (selectedItem != null) {
            final int index = orders.indexOf(selectedItem);
            if (index != -1) {
                final QueryOrderResp.QueryOrderItem item = orders.get(index);
                item.report = report;

                adapter.setItems(orders);
                adapter.notifyDataSetChanged();
            }
        }
    }

    //开始服务回调
    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyBStartServiceReq(BStartServiceBean bean) {
        MLog.info(this, "notifyBStartServiceReq --> " + bean);
        if (bean != null) {
            if (bean.result == 0) {
                CommonToast.showTextLater("服务开始");
                // Sets the tapped row's status to 203 locally, which for types other than 102 and
                // 103 makes the right button offer the confirm dialog. The order switch is then
                // turned off and the tip is offered.
                updateOrderStatus(203);
                OrderCore.getInstance().setOrderSwitchStatus(false);
                showOrderSwitchCloseTips(getContext());
                if (selectedItem != null && !hidden) {
                }
            } else {
                CommonToast.showTextLater("开始失败，请稍后再试");
            }
        }
    }

    private boolean resumed;
    private boolean hidden;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Kept so that the service-start callback can check whether the fragment is currently
        // hidden.
        this.hidden = hidden;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read by showOrderSwitchCloseTips so that the dialog is offered only while the fragment
        // is in the foreground. onPause sets it back to false.
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }
}
