/*
 * Shows the signed-in user's orders that are still in submit status as a checklist, lets the user
 * tick rows, and sends the ticked ones to PatchOrderListActivity. requestOrders starts an order
 * query and a balance query, and the results come back through the CoreEvent methods userOrderList
 * and notifyUserBalanceRsp. orders and checkedStates are parallel lists matched by index. The
 * adapter holds a reference to the same checkedStates list, so checkbox taps and select-all both
 * write into the state that binding and the total price read. Back presses, the left action-bar
 * view and clicks caught by the registered channel filter all go through a confirm dialog before
 * the screen closes.
 */
package com.yy.peiwan.order;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.recyle.RecycleViewAdapterCompat;
import com.yy.common.ui.widget.ActionBar;
import com.yy.common.util.FP;
import com.yy.common.util.RandNum;
import com.yy.common.util.StringUtils;
import com.yy.core.auth.AuthCore;
import com.yy.core.centerorder.CenterOrderCore;
import com.yy.core.centerorder.ICenterOrderClient;
import com.yy.core.centerorder.UserOrderListEntity;
import com.yy.core.ent.peiwan.function.OrderStatus;
import com.yy.core.ent.peiwan.protocols.QueryOrderResp;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.bean.UserBalanceBean;
import com.yy.core.speedorder.core.SOrderCore;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.DividerItemDecoration;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.channel.ItemViewClickFilter;
import com.yy.peiwan.channel.client.IChannelUIClient;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.widget.PriceView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PatchSelectListActivity extends BaseActivity implements View.OnClickListener {


    ActionBar actionBar;
    RecyclerView recyclerView;
    TextView payAllTv;
    private PriceView payPriceView;

    QueryOrderResp.QueryOrderItem currentOrder;

    BatchItemAdapter adapter;

    private PeiClassicFrameLayout ptrFrameLayout;       // 下拉刷新控件

    View emptyView;

    ItemViewClickFilter clickFilter;

    long requestId;

    /**
     * Reused for every request: it is cleared and refilled with the submit status before each
     * query.
     */
    private List<Integer> statusFilter = new ArrayList<>();

    /**
     * Holds only orders whose status is submit, and index i here matches index i in checkedStates.
     */
    List<QueryOrderResp.QueryOrderItem> orders = new ArrayList<>();
    /**
     * Tick state per row, the same length as orders. The adapter keeps this same list object, so
     * it is only ever cleared and refilled in place, never replaced.
     */
    List<Boolean> checkedStates = new ArrayList<>();
    /**
     * Set to false whenever orders load. It tracks only the select-all toggle, and individual
     * checkbox taps do not change it.
     */
    boolean allSelected = true;

    /**
     * Latest balance string from notifyUserBalanceRsp; it stays null until a non-null reply
     * arrives, and a null reply leaves the previous value.
     */
    String balance = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_batch_select_list);

        initViews();
        initData();
        initListeners();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The filter was added to the shared observer in initViews, so it is removed here to stop
        // it catching clicks once this screen is gone.
        if (clickFilter != null) {
            NotificationCenter.INSTANCE.getObserver(IChannelUIClient.class).onRemoveFilter(clickFilter);
        }
    }

    public void initViews() {

        // While this screen is open, clicks passed to the channel filter are held back: the
        // listener is handed to the exit dialog and runs only if the user confirms, and returning
        // true reports the click as intercepted.
        clickFilter = new ItemViewClickFilter() {
            @Override
            public boolean interceptClick(View.OnClickListener listener) {
                showExitDialog(listener);
                return true;
            }
        };
        NotificationCenter.INSTANCE.getObserver(IChannelUIClient.class).onAddFilter(clickFilter);

        actionBar = (ActionBar) findView(com.yy.core.R.id.action_bar);
        actionBar.setTitleStyle(getResources().getColor(com.yy.core.R.color.color_1d1d1d), Typeface.DEFAULT_BOLD);
        recyclerView = (RecyclerView) findView(R.id.recycleView);
        payAllTv = (TextView) findView(R.id.pay_all_tv);
        payPriceView = (PriceView) findView(R.id.mNeedPayMoneyView);

        payPriceView.setPriceTextSize(20);
        payPriceView.initPriceStyle();
        payPriceView.setPriceMargins(DensityUtil.dip2px(getContext(), 2), DensityUtil.dip2px(getContext(), 4));

        ptrFrameLayout = (PeiClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        emptyView = findView(R.id.empty_rl);
        // Pull-to-refresh is off, because checkCanDoRefresh always returns false and
        // setPullToRefresh(false) follows; the list is filled only by requestOrders.
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                CommonToast.showText("onRefreshBegin");
            }
        });
        ptrFrameLayout.setPullToRefresh(false);

        adapter = new BatchItemAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, 1);
        itemDecoration.setDivider(ContextCompat.getDrawable(this, com.yy.core.R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

    }

    @CoreEvent(IChannelUIClient.class)
    public void onClosePatchSelectActivity() {
        finish();
    }

    public void initData() {
        requestOrders();
    }

    public void initListeners() {
        actionBar.setOnTitleClickListener(this);
        payAllTv.setOnClickListener(this);
    }


    private void requestOrders() {

        requestId = RandNum.newTimestampId();

        long uid = AuthCore.getInstance().getUid();
        // The filter holds exactly one entry, the submit status. Results arrive later in
        // userOrderList, and the balance arrives in notifyUserBalanceRsp.
        statusFilter.clear();
        statusFilter.add(OrderStatus.submit.staus);
        CenterOrderCore.getInstance().queryOrderByUserWithStatus(uid, 0, 20, 0L, statusFilter);
        SOrderCore.getInstance().queryUserBalance();
    }

    /**
     * Flips allSelected, changes the right action-bar text to the label for the new state, and
     * applies that state to every row. After a load allSelected is false, so the first tap ticks
     * all rows.
     */
    public void toggleSelectAll() {
        allSelected = !allSelected;
        View actionRightView = actionBar.getRightView();
        if (actionRightView instanceof TextView) {
            TextView actionRightTextView = (TextView) actionRightView;
            if (allSelected) {
                actionRightTextView.setText("取消全选");
            } else {
                actionRightTextView.setText("全选");
            }
        }
        setAllChecked(allSelected);
    }

    /**
     * Refills checkedStates in place with the same number of entries, all set to allSelected, so
     * the adapter's shared reference stays valid, then rebinds and recomputes the total. With
     * three rows and false, the list becomes [false, false, false] and the total shows 0.0.
     */
    public void setAllChecked(boolean allSelected) {
        if (allSelected) {
            int size = checkedStates.size();
            checkedStates.clear();
            for (int i = 0; i < size; i++) {
                checkedStates.add(true);
            }
        } else {
            int size = checkedStates.size();
            checkedStates.clear();
            for (int i = 0; i < size; i++) {
                checkedStates.add(false);
            }
        }

        adapter.setCheckedList(checkedStates);
        refreshTotalPrice();
    }

    @CoreEvent(SOrderClient.class)
    public void notifyUserBalanceRsp(UserBalanceBean userBalanceBean) {
        if (userBalanceBean != null) {
            balance = userBalanceBean.balance;
        }
    }

    @CoreEvent(ICenterOrderClient.class)
    public void userOrderList(UserOrderListEntity userOrderListEntity) {
        // Only a non-null reply with result 0 changes anything; any other reply leaves the list
        // and the tick states as they were.
        if (userOrderListEntity != null) {
            if (userOrderListEntity.result == 0) {
                ptrFrameLayout.refreshComplete();
                // The adapter's items are cleared before checkedStates is rebuilt, so the
                // adapter's row count stays at zero while the two lists are out of step.
                adapter.getItems().clear();
                orders.clear();
                checkedStates.clear();
                // Each order arrives as a map of strings. Numeric fields go through safeParseLong
                // or safeParseInt and the rest are copied as strings. Orders whose status is not
                // submit are dropped, so orders can be shorter than the reply.
                for (Map<String, String> order : userOrderListEntity.orders) {
                    QueryOrderResp.QueryOrderItem orderItem = new QueryOrderResp.QueryOrderItem();
                    orderItem.order_id = order.get("order_id");
                    orderItem.date = order.get("date");
                    orderItem.servicerUid = order.get("servicerUid");
                    orderItem.category_name = order.get("category_name");
                    orderItem.sid = StringUtils.safeParseLong(order.get("sid"));
                    orderItem.price = order.get("price");
                    orderItem.amount = order.get("amount");
                    orderItem.money = order.get("money");
                    orderItem.status = StringUtils.safeParseInt(order.get("status")); //订单状态
                    orderItem.asid = StringUtils.safeParseLong(order.get("asid"));
                    orderItem.channel_name = order.get("channel_name");
                    orderItem.channel_logo = order.get("channel_logo");
                    orderItem.nickname = order.get("nickname");
                    orderItem.logo = order.get("logo");
                    orderItem.orderType = order.get("orderType");
                    orderItem.categoryId = StringUtils.safeParseInt(order.get("categoryId"));
                    if (orderItem.status == OrderStatus.submit.staus) {
                        orders.add(orderItem);
                        checkedStates.add(true);
                    }
                }
                // Rows are added as true above, but setAllChecked(false) turns every row off, so a
                // fresh load starts with nothing ticked and a total of 0.0.
                allSelected = false;
                this.setAllChecked(allSelected);
                adapter.setCheckedList(checkedStates);
                adapter.setItems(orders);
                emptyView.setVisibility(View.GONE);

            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == actionBar.getLeftView()) {
            showExitDialog(null);
        } else if (v == actionBar.getRightView()) {
            toggleSelectAll();
        } else if (v == payAllTv) {

            // Paying needs at least one ticked row; otherwise a toast asks the user to choose an
            // order.
            if (hasCheckedItem()) {
                List<QueryOrderResp.QueryOrderItem> itemList = new ArrayList<>();
                // Ticked rows are copied only when orders and checkedStates have the same non-zero
                // length, which keeps indexes aligned. itemList is an ArrayList, which is why the
                // cast to Serializable for the pay_list extra holds.
                if (orders.size() > 0 && (checkedStates.size() > 0) && (orders.size() == checkedStates.size())) {
                    for (int i = 0; i < orders.size(); i++) {
                        if (checkedStates.get(i) != null && checkedStates.get(i) && orders.get(i) != null) {
                            itemList.add(orders.get(i));
                        }
                    }
                }

                Intent intent = new Intent(this, PatchOrderListActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("pay_list", (Serializable) itemList);
                intent.putExtras(b);
                startActivity(intent);

            } else {
                CommonToast.showText("请至少选择一个订单");
            }
        }
    }

    /**
     * Returns true at the first ticked entry; an empty list gives false.
     */
    private boolean hasCheckedItem() {
        boolean has = false;
        if ((checkedStates != null) && (checkedStates.size() > 0)) {
            for (int i = 0; i < checkedStates.size(); i++) {
                if (checkedStates.get(i)) {
                    has = true;
                    break;
                }
            }
        }

        return has;
    }

    /**
     * Sums amount × price over ticked rows, then divides by 1000, the same scale used in onBindItem.
     * Example: amount "3" and price "1500" give 4500, which returns "4.5". With nothing ticked it
     * returns "0.0".
     */
    public String calculateTotalPrice() {
        double totalPrice = 0;
        // If the two lists differ in length, nothing is summed and the result is 0.0.
        if (orders.size() > 0 && (checkedStates.size() > 0) && (orders.size() == checkedStates.size())) {
            for (int i = 0; i < orders.size(); i++) {
                if (checkedStates.get(i) != null && checkedStates.get(i) && orders.get(i) != null) {
                    String amount = orders.get(i).amount;
                    String price = orders.get(i).price;
                    double value = StringUtils.safeParseInt(amount) * StringUtils.safeParseDouble(price);
                    totalPrice += value;
                }
            }
        }

        totalPrice = totalPrice / 1000;
        return String.valueOf(totalPrice);
    }

    public void refreshTotalPrice() {
        payPriceView.setPrice(11, 21, calculateTotalPrice());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        showExitDialog(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the confirm dialog and returns false without passing the event to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog(null);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancel does nothing. On OK, any held click listener runs with a null view before the screen
     * finishes, so listeners passed here must accept a null view.
     */
    private void showExitDialog(final View.OnClickListener activeClickListener) {
        getDialogManager().showOkCancelDialog("是否退出批量操作", "是", "否", new DialogManager.OkCancelDialogListener() {
            @Override
            public void onCancel2() {
            }

            @Override
            public void onOk() {
                if (activeClickListener != null) {
                    activeClickListener.onClick(null);
                }
                PatchSelectListActivity.this.finish();
            }
        });
    }

    /**
     * checkedList must be the same length as items, because onBindItem indexes it by adapter
     * position.
     */
    private class BatchItemAdapter extends RecycleViewAdapterCompat {

        /**
         * A separate list from the activity's orders; setItems replaces its contents.
         */
        List<QueryOrderResp.QueryOrderItem> items = new ArrayList<>();
        /**
         * Shared reference to the activity's checkedStates, read by position during binding.
         */
        List<Boolean> checkedList;

        @Override
        public Object getItem(int position) {
            return getOrderItem(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            onBindItem((RecycleViewAdapterCompat.ViewHolder) holder, position);
        }

        public void setCheckedList(List<Boolean> l) {
            checkedList = l;
            this.notifyDataSetChanged();
        }

        public void setItems(List<QueryOrderResp.QueryOrderItem> l) {
            items.clear();
            items.addAll(l);
            this.notifyDataSetChanged();
        }

        public List<QueryOrderResp.QueryOrderItem> getItems() {
            return items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public View onCreateItemView(ViewGroup parent, int viewType) {
            return LayoutInflater.from(PatchSelectListActivity.this)
                    .inflate(R.layout.layout_batch_select_item, parent, false);
        }

        public QueryOrderResp.QueryOrderItem getOrderItem(int position) {
            return items.get(position);
        }

        @Override
        public void onBindItem(RecycleViewAdapterCompat.ViewHolder holder, int position) {
            RelativeLayout containerLayout = (RelativeLayout) holder.findView(R.id.select_rl);
            CheckBox checkBox = (CheckBox) holder.findView(R.id.check_box);
            ImageView portraitImageView = (ImageView) holder.findView(R.id.iv_portrait);
            TextView nameTextView = (TextView) holder.findView(R.id.tv_name);
            TextView infoTextView = (TextView) holder.findView(R.id.tv_info);
            PriceView categoryNumPriceView = (PriceView) holder.findView(R.id.mCategoryNum);
            PriceView orderMoneyPriceView = (PriceView) holder.findView(R.id.mPriceView);


            // Rows are recycled, so the text and both price views are reset first. An item without
            // a nickname or category_name then shows blanks instead of another row's values.
            nameTextView.setText("");
            infoTextView.setText("");

            categoryNumPriceView.setPriceTextSize(12);
            categoryNumPriceView.setPriceTextColor(com.yy.core.R.color.color_999999);
            categoryNumPriceView.setPrice(11, 20, "");

            orderMoneyPriceView.setPriceTextSize(14);
            orderMoneyPriceView.setPriceMargins(DensityUtil.dip2px(PatchSelectListActivity.this.getContext(), 2),
                    DensityUtil.dip2px(PatchSelectListActivity.this.getContext(), 4));
            orderMoneyPriceView.setPrice(11, 20, "");


            final QueryOrderResp.QueryOrderItem item = getOrderItem(position);

            if (item != null) {
                ImageManager.getInstance().loadImage(item.logo,
                        portraitImageView, ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait);

                if (!FP.isEmpty(item.nickname)) {
                    // Names longer than 10 characters are cut: a 12-character name shows its first
                    // 10 characters followed by "...".
                    if (item.nickname.length() > 10) {
                        String temp = item.nickname.substring(0, 10);
                        nameTextView.setText(temp + "...");
                    } else {
                        nameTextView.setText(item.nickname);
                    }
                }

                if (item.category_name != null) {
                    infoTextView.setText(item.category_name);
                    // Prices are stored scaled by 1000: price 1500 with amount 3 shows "1.5 x3".
                    final double priceCatogory = (StringUtils.safeParseDouble(item.price)) / 1000.0;
                    categoryNumPriceView.setPrice(11, 20, (priceCatogory + " x" + item.amount));
                }

                // money is on the same scale, so 4500 shows 4.5.
                final double priceAll = (StringUtils.safeParseDouble(item.money)) / 1000.0;
                orderMoneyPriceView.setPrice(11, 20, String.valueOf(priceAll));

                // The tag is set before setChecked because a listener left from this view's
                // earlier binding may fire on setChecked. That listener reads this tag, so it
                // writes this row's own current value back and does not touch the old row.
                checkBox.setTag(position);
                if (checkedList.get(position)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }

                // A tap anywhere on the row flips its checkbox, which then fires the checkbox
                // listener below.
                containerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckBox checkBox = (CheckBox) v.findViewById(R.id.check_box);
                        if (checkBox != null) {
                            checkBox.setChecked(!checkBox.isChecked());
                        }
                    }
                });

                // Writes the new state into the shared checkedStates at the tagged index and
                // refreshes the total, so row taps, select-all and binding all use one list.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.getTag() != null) {
                            int tag = ((Integer) buttonView.getTag()).intValue();
                            PatchSelectListActivity.this.checkedStates.set(tag, isChecked);
                            PatchSelectListActivity.this.refreshTotalPrice();
                        }

                    }
                });

            }
        }

    }
}
