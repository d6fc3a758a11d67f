/*
 * Shows the user's order history as a list with pull-to-refresh and load-more on scroll. Each
 * request goes through CenterOrderCore with an offset, the page size and two paging cursors
 * (lastOrderId, lastId). Results arrive later through the userOrderList event, which turns each
 * string map into a TransactionItem, appends it to orders and advances the cursors from the last
 * item. Refresh and a successful login reset the offset and both cursors to 0, so the next
 * response replaces the list instead of extending it. onCreate must run initViews, initAdapter and
 * initListeners in that order, because each step uses objects the previous one created.
 */
package com.yy.peiwan.accounts;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.ActionBar;
import com.yy.common.util.StringUtils;
import com.yy.core.auth.AuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.centerorder.CenterOrderCore;
import com.yy.core.centerorder.ICenterOrderClient;
import com.yy.core.centerorder.UserOrderListEntity;
import com.yy.core.ent.peiwan.protocols.QueryPeipeiTransactionsResp;
import com.yy.core.speedorder.SOrderClient;
import com.yy.core.speedorder.bean.AOrderStatuChangeBean;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.accounts.adapter.PeiOrderAdapter;
import com.yy.peiwan.baseui.BaseActivity;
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

public class PeiOrderListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Copied from each successful response that reaches the parsing loop; this class only writes
     * it.
     */
    long uid;

    private PeiClassicFrameLayout ptrFrameLayout;
    /**
     * Count of items held in orders. 0 means the next response is a first page: it clears the
     * list, hides the state view and may show the empty view.
     */
    int offset;
    /**
     * 是否正在加载数据
     */
    private boolean loading;
    /**
     * Set to true when the response reports hasMore == 0.
     */
    private boolean noMoreData;
    private PeiOrderAdapter orderAdapter;
    private View emptyView;
    private View loadingLayout;
    private BiBaseListView orderListView;
    /**
     * Backing list for the adapter; the same instance is handed to setItems after every change.
     */
    List<QueryPeipeiTransactionsResp.TransactionItem> orders = new ArrayList<>();
    long lastQueryTime;

    /**
     * Row the user last tapped; speed-order status events are applied to this item.
     */
    private QueryPeipeiTransactionsResp.TransactionItem selectedItem;
    private RotateImageView loadingImage;
    private ActionBar actionBar;

    /**
     * order_id of the last loaded item, sent as a paging cursor; 0 requests the first page.
     */
    long lastOrderId = 0;
    final int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pei_order_list);
        initViews();
        initAdapter();
        initListeners();
        // setEmptyView in initAdapter shows the empty view while the adapter is still empty;
        // hiding it here keeps the placeholder off until a response decides it is needed.
        emptyView.setVisibility(View.GONE);
    }

    private boolean initialized = false;

    protected void initViews() {
        // stateContainer is assigned before showLoadingState runs; the state shown here is cleared
        // by hideStateView when the first-page response arrives.
        stateContainer = findViewById(R.id.root_rly);
        emptyView = findViewById(R.id.empty_rl);
        ptrFrameLayout = (PeiClassicFrameLayout) findViewById(R.id.ptr_frame_layout);
        orderListView = (BiBaseListView) findViewById(R.id.order_listview);
        actionBar = (ActionBar) findViewById(com.yy.core.R.id.action_bar);
        loadingLayout = findViewById(R.id.loading_layout);
        loadingImage = (RotateImageView) findViewById(com.yy.core.R.id.state_img);
        showLoadingState();

    }

    protected void initAdapter() {
        orderAdapter = new PeiOrderAdapter(this);
        orderListView.setAdapter(orderAdapter);
        BiListViewFooter footer = new BiListViewFooter(this);
        // The footer is also registered as the list's data-load displayer, and it counts in
        // getCount, which the load-more check relies on.
        orderListView.addFooterView(footer);
        orderListView.setDataLoadDisplayer(footer);
        orderListView.setEmptyView(emptyView);
        // offset is still at its default 0 here, so this fetches the first page.
        loadOrders(offset);
    }


    /**
     * Marks loading before the asynchronous request so the scroll handler does not send a
     * duplicate. Either userOrderList or onReqPeiRecordFormError later clears the flag through
     * hideLoading. The parameter shadows the offset field.
     */
    private void loadOrders(int offset) {
        loading = true;
        CenterOrderCore.getInstance().requestRecordOrderForm(AuthCore.getInstance().getUid(), offset, pageSize, lastOrderId, lastId);
    }

    /**
     * id of the last loaded item, the second paging cursor sent with each request.
     */
    private long lastId = 0;// 最后一条记录的id，用于分页

    protected void initListeners() {
        actionBar.setOnTitleClickListener(this);
        orderAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's row view carries its TransactionItem under R.id.item_tag_id; a
                // click on a view without that tag is ignored.
                Object item_tag_id = v.getTag(R.id.item_tag_id);
                if (item_tag_id != null) {
                    QueryPeipeiTransactionsResp.TransactionItem transactionItem =
                            (QueryPeipeiTransactionsResp.TransactionItem) item_tag_id;
                    // Remembered so that a later speed-order status event updates this row.
                    selectedItem = transactionItem;
                    String nick = transactionItem.nickname;
                    NavigationUtils.toPersonPage(PeiOrderListActivity.this, transactionItem.servicerUid);

                }
            }
        });
        //下拉刷新
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Offset and both cursors are zeroed together so the request asks for the first
                // page and the response clears the list before filling it.
                PeiOrderListActivity.this.offset = 0;
                lastOrderId = 0;
                lastId = 0;
                loadOrders(offset);
            }
        });
        //加载更多
        orderListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        // getCount includes the footer row, so this holds when the footer is the
                        // last visible row, i.e. the user has scrolled to the end.
                        if (orderListView.getLastVisiblePosition() == orderListView.getCount() - 1) {
                            if (!noMoreData) {
                                showToast("没有更多了");
                            } else if (!loading) {
                                // The surrounding loading check keeps repeated scrolls from
                                // stacking requests while one is pending; the next page starts at
                                // the current offset, which equals the number of items already
                                // held.
                                showLoading();
                                loadOrders(PeiOrderListActivity.this.offset);
                            }
                        }
                        break;
                    case SCROLL_STATE_FLING:
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        break;
                }

            }

        });
    }

    /**
     * Sets loading as well as showing the spinner, so scroll-triggered loads stay blocked until a
     * response or an error arrives.
     */
    public void showLoading() {
        loading = true;
        loadingImage.startRotate();
        loadingLayout.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // Clearing the flag here is what re-enables scroll-triggered loading after a response or
        // an error.
        loading = false;
        loadingImage.stopRotate();
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Handles every page response. Each one ends the pull-to-refresh animation and the spinner. A
     * successful response appends parsed items and then advances the cursors from the last item.
     * Example: the first page brings 20 items, so offset becomes 20 and both cursors come from
     * item 20; a second page of 20 is appended and offset becomes 40.
     */
    @CoreEvent(ICenterOrderClient.class)
    public void userOrderList(UserOrderListEntity resp) {
        // offset changes only after data is stored, so offset 0 here means this response answers a
        // first-page request.
        if (offset == 0) {
            hideStateView();
        }
        hideLoading();
        if (ptrFrameLayout != null)
            ptrFrameLayout.refreshComplete();
        // result 0 is the success code; any other value, or a null response, goes to the else
        // branch.
        if (resp != null && resp.result == 0) {
            if (resp.result == 0) {
                noMoreData = resp.hasMore == 0;
                if (offset == 0) {
                    // Clearing before the loop makes a refresh or re-login replace the old rows
                    // instead of appending to them.
                    orders.clear();
                    // An empty first page clears the adapter, shows the empty view and returns
                    // before the cursors are touched.
                    if (resp.orders == null || resp.orders.size() == 0) {
                        orderAdapter.setItems(orders);
                        orderAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                uid = resp.uid;
                if (resp.orders != null)
                    for (Map<String, String> map : resp.orders) {
                        QueryPeipeiTransactionsResp.TransactionItem item =
                                new QueryPeipeiTransactionsResp.TransactionItem();
                        // Every field arrives as a string and is converted with the StringUtils
                        // parsers.
                        item.order_id = StringUtils.safeParseLong(map.get("order_id"));
                        item.date = map.get("date");
                        item.servicerUid = StringUtils.safeParseLong(map.get("servicerUid"));
                        item.category_name = map.get("category_name");
                        item.sid = StringUtils.safeParseLong(map.get("sid"));
                        item.price = StringUtils.safeParseInt(map.get("price"));
                        item.amount = StringUtils.safeParseInt(map.get("amount"));
                        item.money = StringUtils.safeParseInt(map.get("money"));
                        item.status = StringUtils.safeParseInt(map.get("status"));
                        item.asid = StringUtils.safeParseLong(map.get("asid"));
                        item.channel_name = map.get("channel_name");
                        item.channel_logo = map.get("channel_logo");
                        item.nickname = map.get("nickname");
                        item.logo = map.get("logo");
                        item.commission = StringUtils.safeParseInt(map.get("commission"));
                        item.id = StringUtils.safeParseLong(map.get("id"));

                        orders.add(item);
                    }

                // The cursors are taken from the last item of the whole accumulated list, and
                // offset becomes the total count rather than the page size.
                if (orders != null && orders.size() > 0) {
                    lastOrderId = orders.get(orders.size() - 1).order_id;
                    offset = orders.size();
                    lastId = orders.get(orders.size() - 1).id;
                }
                orderAdapter.setItems(orders);
                orderAdapter.notifyDataSetChanged();
            }
        } else {
            // A failed later page leaves the loaded rows untouched; only a failed first page shows
            // the empty view.
            if (offset == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Does nothing when no row has been tapped or when indexOf does not find the tapped item in
     * orders.
     */
    public void updateOrderStatus(int status) {
        if (selectedItem != null) {
            int i = orders.indexOf(selectedItem);
            if (i != -1) {
                orders.get(i).status = status;
                orderAdapter.setItems(orders);
                orderAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Runs on the UI thread. Only the status of the first content entry is used, and it is applied
     * to selectedItem.
     */
    @CoreEvent(value = SOrderClient.class, threadMode = ThreadMode.UI)
    public void notifyASpeedOrderStatus(AOrderStatuChangeBean bean) {
        MLog.info(this, "AnotifyASpeedOrderStatus bean " + bean);
        if (bean != null && bean.content != null && bean.result == 0 && bean.content.size() > 0) {
            updateOrderStatus(bean.content.get(0).status);
        }
    }

    /**
     * Stops the refresh animation and clears loading so the user can trigger another load; the
     * list stays as it was.
     */
    @CoreEvent(ICenterOrderClient.class)
    public void onReqPeiRecordFormError() {
        if (ptrFrameLayout != null)
            ptrFrameLayout.refreshComplete();
        hideLoading();
    }

    @CoreEvent(IAuthNotify.class)
    public void onLogout() {
        orders.clear();
        orderAdapter.notifyDataSetChanged();
    }

    @CoreEvent(IAuthNotify.class)
    public void onLoginSucceed(final long uid) {
        offset = 0;
        lastOrderId = 0;
        lastId = 0;
        loadOrders(offset);
    }

    @Override
    public void onClick(View v) {
        // Only the action bar's left view is handled; it closes the screen.
        if (v == actionBar.getLeftView()) {
            finish();
        }
    }
}
