/*
 * Shows the signed-in user's orders as a paged, pull-to-refresh list and lets the user act on each
 * order. loadOrders sends a query for a fixed set of statuses, and the reply arrives later in
 * userOrderList. That handler turns each map row into a QueryOrderItem, appends it to orders, and
 * advances pageOffset and lastOrderId for the next page. A click on a row stores it in
 * selectedOrder before a payment, cancel, confirm, report, profile or evaluation flow starts, and
 * the matching result events then patch that same item through updateStatus or updateEvaluate. The
 * refresh and login paths reset the paging fields, while the scroll path checks loading before
 * calling loadOrders.
 */
package com.yy.peiwan.accounts;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.ActionBar;
import com.yy.common.util.RandNum;
import com.yy.common.util.StringUtils;
import com.yy.core.appraise.IAppraiseNotify;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.centerorder.CenterOrderCore;
import com.yy.core.centerorder.ICenterOrderClient;
import com.yy.core.centerorder.PayOrderEntity;
import com.yy.core.centerorder.UserOrderListEntity;
import com.yy.core.ent.peiwan.function.OrderStatus;
import com.yy.core.ent.peiwan.protocols.GetPeipeiInfoByUidResp;
import com.yy.core.ent.peiwan.protocols.QueryOrderResp;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.SkillPageInfo;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.SoConstants;
import com.yy.core.speedorder.bean.ACancelOrderBean;
import com.yy.core.speedorder.bean.AOrderStatuChangeBean;
import com.yy.core.speedorder.bean.UserBalanceBean;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.core.speedorder.core.SOrderManager;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.accounts.adapter.BossOrderAdapter;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.BiBaseListView;
import com.yy.peiwan.baseui.widget.view.BiListViewFooter;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.baseui.widget.view.RotateImageView;
import com.yy.peiwan.channel.order.PayWaySelectComponent;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.ViewUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrderCenterListActivity extends BaseActivity implements View.OnClickListener {

    private RotateImageView stateImage;
    private View loadingLayout;

    private DialogFragment payDialog;
    /**
     * userId is overwritten from every successful list response.
     */
    long userId, pendingOrderId;

    private SkillPageInfo skillPageInfo;
    private long categoryId;

    private boolean loading;

    private View emptyView;
    private BiBaseListView listView;
    private PeiClassicFrameLayout refreshLayout;
    private ActionBar actionBar;
    private BossOrderAdapter orderAdapter;

    /**
     * Zero marks the next response as a first page: it clears orders, ends the pull refresh, and
     * shows the empty view on failure. After rows are kept, it becomes orders.size() + 1.
     */
    private int pageOffset = 0;
    public final int pageSize = 20;
    /**
     * Replaced with a new timestamp id on every loadOrders call.
     */
    long randomSeed;
    /**
     * Set from the list response, where a hasMore value of 0 means more pages exist. While false,
     * reaching the list end only shows a toast.
     */
    private boolean hasMore;
    List<QueryOrderResp.QueryOrderItem> orders = new ArrayList();
    /**
     * Order id of the last row appended, sent with the next query. Zero requests the first page.
     */
    private long lastOrderId = 0;

    /**
     * Row last clicked. The result handlers change only this item, so it must be set before any
     * action starts.
     */
    public QueryOrderResp.QueryOrderItem selectedOrder;
    /**
     * Set in onPause and cleared in onResume. While it is true, onSkillPageInfoRes ignores
     * replies, so no order screen opens behind a paused activity.
     */
    private boolean paused = false;

    /**
     * Filled by notifyUserBalanceRsp. While it is null or empty, showPayWaySelect returns without
     * opening the dialog.
     */
    String balance = null;

    EvaluateOrderComponent evaluateComponent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_list);

        // The order matters: setupList needs listView and emptyView from initViews, and
        // bindListeners needs the adapter that setupList creates.
        initViews();
        setupList();
        bindListeners();

        // Hidden until the first list response decides whether anything is shown.
        emptyView.setVisibility(View.GONE);
        loadOrders();
    }


    protected void initViews() {
        stateContainer = findView(R.id.root_rly);
        emptyView = findViewById(R.id.empty_rl);
        refreshLayout = (PeiClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        listView = (BiBaseListView) findViewById(R.id.order_listview);
        actionBar = (ActionBar) findViewById(com.yy.core.R.id.action_bar);

        loadingLayout = findViewById(R.id.loading_layout);
        stateImage = (RotateImageView) findViewById(com.yy.core.R.id.state_img);

        showLoadingState();
    }


    protected void setupList() {
        orderAdapter = new BossOrderAdapter(this);
        listView.setAdapter(orderAdapter);
        BiListViewFooter footer = new BiListViewFooter(this);
        listView.addFooterView(footer);
        listView.setDataLoadDisplayer(footer);
        // The list swaps to emptyView whenever the adapter has no rows.
        listView.setEmptyView(emptyView);

        // Balance is requested up front so that it is usually available before a payment dialog is
        // needed.
        SOrderCore.getInstance().queryUserBalance();
    }


    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
    }

    private void loadOrders() {
        // Cleared only by hideLoading in userOrderList. Until then, scroll-triggered loads are
        // blocked.
        loading = true;
        randomSeed = RandNum.newTimestampId();
        long uid = AuthCore.getInstance().getUid();
        // The list is rebuilt on each call with fifteen statuses, so the query covers orders in
        // all of these states.
        List<Integer> status = new ArrayList<>();
        status.add(OrderStatus.submit.staus);
        status.add(OrderStatus.pay.staus);
        status.add(OrderStatus.confirm.staus);
        status.add(OrderStatus.autoConfirm.staus);
        status.add(OrderStatus.grab.staus);
        status.add(OrderStatus.startService.staus);
        status.add(OrderStatus.endService.staus);
        status.add(OrderStatus.cancelOrder.staus);
        status.add(OrderStatus.complaint.staus);
        status.add(OrderStatus.complaintSucess.staus);
        status.add(OrderStatus.complaintFail.staus);
        status.add(OrderStatus.autoCancel.staus);
        status.add(OrderStatus.cancelRefunding.staus);
        status.add(OrderStatus.sysCancelRefunding.staus);
        status.add(OrderStatus.complaintRefunding.staus);


        // Paging uses both the offset and the last seen order id. Both are zero for a first page.
        CenterOrderCore.getInstance().queryOrderByUserWithStatus(uid,pageOffset,pageSize,lastOrderId,status);
    }



    private void showPayWaySelect(QueryOrderResp.QueryOrderItem item) {
        String money = item.money;
        // An empty money or balance value ends the method silently, with no dialog and no message.
        if (TextUtils.isEmpty(money)) {
            return;
        }
        if (TextUtils.isEmpty(balance)) {
            return;
        }
        // parseDouble throws on non-numeric text. For example, a money value of "25000" gives
        // needPay 25.0.
        double needMoney = Double.parseDouble(money);
        double needPay = needMoney / 1000;
        Bundle bundle = new Bundle();
        bundle.putString("allMoney", balance);
        bundle.putDouble("needPay", needPay);
        bundle.putString("orderId", item.order_id);
        bundle.putInt("categoryId", item.categoryId);
        // The dialog is kept so payOrderResult can dismiss it when the payment succeeds.
        payDialog = (DialogFragment) ViewUtils.showPopupFragment(this, getSupportFragmentManager(), bundle, PayWaySelectComponent.class, "pay_way_select");
    }

    private void confirmCancel(final QueryOrderResp.QueryOrderItem item) {

        getDialogManager().showOkCancelDialog("确定取消订单？", true, new DialogManager.OkCancelDialogListener() {
            @Override
            public void onCancel2() {
            }

            @Override
            public void onOk() {
             // Sends submitOrder with the current uid, the parsed order id and item.type.
             // Long.parseLong throws if order_id is not numeric.
             SOrderManager.getInstance().submitOrder(AuthCore.getInstance().getUid(), Long.parseLong(item.order_id), item.type);
            }
        });
    }

    private void confirmFinish(final QueryOrderResp.QueryOrderItem item) {

        getDialogManager().showOkCancelDialog("确认完成后，钱将打给小伙伴", true, new DialogManager.OkCancelDialogListener() {
            @Override
            public void onCancel2() {
            }

            @Override
            public void onOk() {
                long uid = AuthCore.getInstance().getUid();
                // The outcome comes back through onConfirmOrder, which patches selectedOrder.
                CenterOrderCore.getInstance().confirmOrderForm(uid, item.sid, item.asid, item.order_id);
            }
        });
    }

    private void openProfile(long uid) {
        // The profile request is sent only when checkNetwork returns true. Its reply goes to
        // onSkillPageInfoRes, which may continue into placeOrder.
        if (checkNetwork()) {
            ProfileCoreImpl.getInstance().requestSkillPageInfo(uid);
        }
    }

    private void openEvaluate(QueryOrderResp.QueryOrderItem item) {
        // Both ids are parsed from strings, so non-numeric values throw here.
        showEvaluateDialog(Long.parseLong(item.servicerUid), Long.parseLong(item.order_id), item.category_name, item.categoryId);
    }

    protected void bindListeners() {
        actionBar.setOnTitleClickListener(this);
        orderAdapter.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter stores the row item as the view tag. Clicks on a view without a tag
                // are ignored.
                QueryOrderResp.QueryOrderItem order = (QueryOrderResp.QueryOrderItem) v.getTag();
                if (order != null) {
                    selectedOrder = order;
                    // Status 101 opens payment, 102 and 200 ask for cancel, 203 to 205 ask for
                    // confirmation, and 301 and 304 branch on evaluate. Any other status still
                    // updates selectedOrder but does nothing else.
                    switch (order.status) {
                        case 101:
                            showPayWaySelect(order);
                            break;
                        case 102:
                        case 200:
                            confirmCancel(order);
                            break;
                        case 203:
                        case 204:
                        case 205:
                            confirmFinish(order);
                            break;
                        case 301:
                        case 304:
                            // An evaluate value of 0 sends the user to the servicer's skill page
                            // to order again. Any other value opens the evaluation dialog.
                            if (order.evaluate == 0) {
                                openProfile(Long.parseLong(order.servicerUid));
                            } else {
                                openEvaluate(order);
                            }
                            break;
                    }
                }
            }
        });
        orderAdapter.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueryOrderResp.QueryOrderItem order = (QueryOrderResp.QueryOrderItem) v.getTag();
                if (order != null) {
                    selectedOrder = order;
                    NavigationUtils.toReport(OrderCenterListActivity.this, Long.parseLong(order.servicerUid), Long.parseLong(order.order_id));
                }
            }
        });
        orderAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row clicks read the item from the R.id.item_tag_id tag, not from the plain tag
                // that the button listeners use.
                QueryOrderResp.QueryOrderItem order = (QueryOrderResp.QueryOrderItem) v.getTag(R.id.item_tag_id);
                if (order != null) {
                    selectedOrder = order;
                    NavigationUtils.toPersonPage(OrderCenterListActivity.this, Long.parseLong(order.servicerUid));
                }
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Both paging fields are reset so that userOrderList treats the reply as a first
                // page and clears the old rows.
                pageOffset = 0;
                lastOrderId = 0;
                loadOrders();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // getCount includes the footer row, so this holds only when the footer is
                        // scrolled into view.
                        if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
                            // With no more pages, each idle stop at the end shows a toast again.
                            if (hasMore) {
                                if (!loading) {//避免重复加载更多
                                    showLoadingMore();
                                    loadOrders();
                                }
                            } else {
                                showToast("没有更多了");
                            }
                        }
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    private void showLoadingMore(){
        stateImage.startRotate();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // Clearing loading here allows the next scroll-triggered load. The null check lets this
        // run even if the layout lacks the loading view.
        loading = false;
        stateImage.stopRotate();
        if(loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @CoreEvent(SOrderClient.class)
    public void notifyUserBalanceRsp(final UserBalanceBean bean) {
        if (bean != null) {
            balance = bean.balance;
        }
    }

    @CoreEvent(ICenterOrderClient.class)
    public void payOrderResult(PayOrderEntity entity) {
        // Only result 0 changes the row and closes the dialog. Any other result leaves both as
        // they are.
        if (entity.result == 0) {
            updateStatus(OrderStatus.pay.staus);
            if (payDialog != null) {
                payDialog.dismissAllowingStateLoss();
            }
        }
    }

    @CoreEvent(ICenterOrderClient.class)
    public void userOrderList(UserOrderListEntity entity) {
        // On a first page, the refresh spinner and state view are cleared whether the request
        // worked or not.
        if (pageOffset == 0) {
            refreshLayout.refreshComplete();
            hideStateView();
        }
        hideLoading();
        // A failed later page keeps the rows already shown. Only a failed first page shows the
        // empty view.
        if (entity == null || entity.result != 0) {
            if (pageOffset == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (entity.result == 0) {

            // A hasMore value of 0 maps to true, and any other value maps to false.
            hasMore = entity.hasMore == 0 ? true : false;
            if (pageOffset == 0) {
                // Rows are cleared only when the reply is for a first page, so later pages append.
                orders.clear();
            }
            userId = entity.uid;

            if(entity.orders!=null&& entity.orders.size() >0){
                for (Map<String, String> order : entity.orders) {

                    QueryOrderResp.QueryOrderItem orderItem = new QueryOrderResp.QueryOrderItem();

                    orderItem.order_id = order.get("order_id");
                    orderItem.date = order.get("date");
                    orderItem.servicerUid = order.get("servicerUid");
                    orderItem.category_name = order.get("category_name");
                    // Numeric fields go through safeParse helpers. order_id stays a string here
                    // but is parsed with Long.parseLong below, which throws on a missing or bad
                    // value.
                    orderItem.sid = StringUtils.safeParseLong(order.get("sid"));
                    orderItem.price = order.get("price");
                    orderItem.amount = order.get("amount");
                    orderItem.money = order.get("money");
                    orderItem.status = StringUtils.safeParseInt(order.get("status"));
                    orderItem.asid = StringUtils.safeParseLong(order.get("asid"));
                    orderItem.channel_name = order.get("channel_name");
                    orderItem.channel_logo = order.get("channel_logo");
                    orderItem.nickname = order.get("nickname");
                    orderItem.logo = order.get("logo");
                    orderItem.memo = order.get("memo");
                    orderItem.categoryId =  StringUtils.safeParseInt(order.get("categoryId"));

                    // Optional keys are copied only when present. Otherwise the item keeps its
                    // default value.
                    if(order.containsKey("orderType")){
                        orderItem.orderType = order.get("orderType");
                    }
                    if(order.containsKey("complaint")){
                        orderItem.complaint =  StringUtils.safeParseInt(order.get("complaint"));
                    }

                    if(order.containsKey("evaluate")){
                        orderItem.evaluate =  StringUtils.safeParseInt(order.get("evaluate"));
                    }

                    // For this category, status 101 rows are dropped entirely and do not advance
                    // the paging fields. Other rows get a fixed category name and a price of
                    // "1000".
                    if (SoConstants.getIsMorningMsgByCategory(orderItem.categoryId)) {
                        if (orderItem.status == 101) {
                            continue;
                        } else {
                            orderItem.category_name="每日早安" ;
                            orderItem.price = "1000" ;
                        }
                    }

                    orders.add(orderItem);
                    // For example, after 20 rows are kept on the first page, pageOffset becomes 21
                    // and lastOrderId becomes the 20th row's id. If every row is skipped, both
                    // stay unchanged.
                    pageOffset = orders.size() + 1;
                    lastOrderId = Long.parseLong(orderItem.order_id);
                }
                // The same orders list is handed to the adapter every time, followed by a redraw.
                orderAdapter.setItems(orders);
                orderAdapter.notifyDataSetChanged();
            } else {
                // An empty page after the first leaves the screen unchanged. Only an empty first
                // page shows the empty view.
                if (pageOffset == 0) {
                    orderAdapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    //取消订单
    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyACancelOrderReq(ACancelOrderBean bean) {
        if (bean != null && bean.result == 0) {
            // A successful cancel is applied to selectedOrder, not to an item looked up from the
            // bean.
            updateStatus(OrderStatus.cancelOrder.staus);
        }
    }

    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyASpeedOrderStatus(AOrderStatuChangeBean bean) {
        MLog.info(this, "AnotifyASpeedOrderStatus bean "+bean);
        // Only the first content entry's status is used, and it is applied to selectedOrder. Any
        // further entries are ignored.
        if (bean != null && bean.content != null && bean.result == 0 && bean.content.size() > 0) {
            updateStatus(bean.content.get(0).status);
        }
    }

    @CoreEvent(ICenterOrderClient.class)
    public void onConfirmOrder(int result, String errMsg, String orderId) {
        if (result == 0) { // 成功
            CommonToast.showText("确认成功");
            updateStatus(OrderStatus.confirm.staus);
        } else {
            // The server message is shown when it is present. Otherwise a fixed failure text
            // appears.
            if (!TextUtils.isEmpty(errMsg)) {
                CommonToast.showText(errMsg);
            } else {
                CommonToast.showText("确认失败");
            }
        }

    }

    @CoreEvent(value = IAppraiseNotify.class, threadMode = ThreadMode.UI)
    public void appraiseNotify(int result, String orderId) {
        if (result == 0) { // 成功
            if (evaluateComponent != null) {
                // The evaluation dialog closes first. The row's evaluate field is then set to 0,
                // which sends the next 301 or 304 click to openProfile.
                evaluateComponent.dismissAllowingStateLoss();
            }
            updateEvaluate(0);
        }
    }

    @CoreEvent(value = IAppraiseNotify.class, threadMode = ThreadMode.UI)
    public void reportNotify(int result, String orderId) {
        if (result == 0) { // 成功
            // A successful report moves selectedOrder to the complaint status.
            updateStatus(OrderStatus.complaint.staus);
        }
    }

    @CoreEvent(IProfileClient.class)
    public void onSkillPageInfoRes(SkillPageInfo entity) { //需求接口返回，拉起相应的服务界面
        if (!paused) {//已经暂停，则不需要往下再走了
            // A null or empty category list ends in a toast instead of an order screen.
            if (entity != null && entity.categorys != null && entity.categorys.size() > 0) {
                skillPageInfo = entity;

                //直接使用第一个
                if (entity.categorys.get(0) != null) {
                    // If the first entry is null, categoryId keeps whatever value it had from an
                    // earlier reply.
                    categoryId = entity.categorys.get(0).categoryId;
                }
                // The stored skillPageInfo is what placeOrder and buildUserInfo read next.
                placeOrder(entity.uid);
            } else {
                showToast("小伙伴不接单了");
            }
        }
    }



    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    public void placeOrder(long servicerUid) {

        // Users without auto login are sent to the login screen instead of ordering.
        if (AuthCore.getInstance().isAutoLoginEnabled()) {
            long myUid = AuthCore.getInstance().getUid();
            if (skillPageInfo == null) {
                CommonToast.showText("未能获取到用户信息");
            } else if (myUid == skillPageInfo.uid) {
                CommonToast.showText("不能给自己下单");
            } else {

                GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peipeiInfo = buildUserInfo(servicerUid);
                NavigationUtils.toOrderWithInfo(this, peipeiInfo, categoryId );

                // A statistics event is sent only after the navigation to the order screen.
                HiidoStatisticCore.getInstance().sendJudgeEvent("20014651");
            }
        } else {
            NavigationUtils.toLogin(this);
        }


    }
    public GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData buildUserInfo(long uid) {
        GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peipeiInfo =new GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData();
        peipeiInfo.uid = uid;
        // The array has one slot per skill page category, each converted with revertToCategory in
        // the same order.
        peipeiInfo.categorys = new GetPeipeiInfoByUidResp.Category[skillPageInfo.categorys.size()];
        for (int i = 0; i < skillPageInfo.categorys.size(); ++i) {
            peipeiInfo.categorys[i] =skillPageInfo.categorys.get(i).revertToCategory();
        }
        if(ProfileCoreImpl.getInstance().profileInfo.getAge() == -1){
            peipeiInfo.age = 0;
        }else {
            peipeiInfo.age = skillPageInfo.getAge();
        }

        // Gender is 1 only when sex equals the fixed string. A null or any other value gives 0.
        if (skillPageInfo.sex != null && skillPageInfo.sex.equals("男")) {
            peipeiInfo.gender = 1;
        } else {
            peipeiInfo.gender = 0;
        }
        peipeiInfo.nickname = skillPageInfo.attrNick;
        peipeiInfo.icon = skillPageInfo.attrAvatar;

        return peipeiInfo;
    }


    /**
     * Finds selectedOrder in orders with indexOf. When it returns -1, nothing changes and nothing
     * redraws.
     */
    public void updateStatus(int status) {
        if (selectedOrder != null) {
            int index = orders.indexOf(selectedOrder);
            if (index != -1) {
                orders.get(index).status = status;
                orderAdapter.setItems(orders);
                orderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Works like updateStatus but writes the evaluate field.
     */
    public void updateEvaluate(int level) {
        if (selectedOrder != null) {
            int index = orders.indexOf(selectedOrder);
            if (index != -1) {
                orders.get(index).evaluate = level;
                orderAdapter.setItems(orders);
                orderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Works like updateStatus but writes the complaint field.
     */
    public void updateComplaint(int level) {
        if (selectedOrder != null) {
            int index = orders.indexOf(selectedOrder);
            if (index != -1) {
                orders.get(index).complaint = level;
                orderAdapter.setItems(orders);
                orderAdapter.notifyDataSetChanged();
            }
        }
    }

    @CoreEvent(IAuthNotify.class)
    public void onLogout() {
        // Logging out empties the list in place without resetting the paging fields. The next
        // login resets them.
        orders.clear();
        orderAdapter.notifyDataSetChanged();
    }

    @CoreEvent(IAuthNotify.class)
    public void onLoginSucceed(long uid) {
        // After login, the list reloads as a first page for the new uid.
        pageOffset = 0;
        lastOrderId = 0;
        loadOrders();
    }

    @Override
    public void onClick(View v) {
        // Only the action bar's left view is handled. Any other click is ignored.
        if (v == actionBar.getLeftView()) { // 左边回退事件
            finish();
        }

    }

    private boolean isOddType(int type){
        return type == 1 || type == 3 || type == 5 || type == 7;
    }

    private void showEvaluateDialog(long servicerUid, long orderId, String serviceName, int categoryId) {
        // The static isShowing flag blocks a second evaluation dialog. It is set before show, so
        // repeated taps open only one.
        if (EvaluateOrderComponent.isShowing) {
            return;
        }
        EvaluateOrderComponent.isShowing = true;
        evaluateComponent = EvaluateOrderComponent.newInstance(true, servicerUid, orderId, serviceName, categoryId);
        evaluateComponent.onDestroyView();
        evaluateComponent.show(getSupportFragmentManager(), "EvaluateOrderComponentTag");
    }
}
