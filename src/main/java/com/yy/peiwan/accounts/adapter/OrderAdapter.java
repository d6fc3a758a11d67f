/*
 * Binds one order record per list row using the item_order layout. Each bind fills in the
 * nickname, sid, category, unit price times amount, total and date, then chooses the visible
 * action buttons from the order's status. Every bind installs fresh click listeners that forward
 * to the public listener fields, which are read at click time, so setters called later still take
 * effect. The submit button first asks for confirmation through a DialogManager created on first
 * use, and only then calls the finish listener. Buttons carry the order item or a TagHolder as
 * their view tag so outside listeners can tell which order and action was tapped.
 */
package com.yy.peiwan.accounts.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.ui.widget.image.CircleImageView;
import com.yy.common.util.StringUtils;
import com.yy.core.ent.peiwan.function.OrderStatus;
import com.yy.core.ent.peiwan.protocols.QueryOrderResp;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;

public class OrderAdapter extends BaseAdapter {

    /**
     * Stays null until the first call to getDialogManager creates it; after that, one dialog
     * manager is reused for every row.
     */
    DialogManager dialogManager;

    /**
     * These two values go into TagHolder.tag. The evaluate button and its listener handle both
     * complaint and evaluation, so this field is how a listener tells the two actions apart.
     */
    public static final String TAG_COMPLAINTS = "ComplaintsTag";
    public static final String TAG_EVALUATE = "EvaluateTag";
    /**
     * These fields are public and can be assigned directly or through the setters. When one is
     * null, tapping its button does nothing, because each forwarding listener checks for null
     * first.
     */
    public View.OnClickListener evaluateClickListener;
    public View.OnClickListener payClickListener;
    public View.OnClickListener finishClickListener;
    public View.OnClickListener chatClickListener;

    public void setChatClickListener(View.OnClickListener chatClickListener) {
        this.chatClickListener = chatClickListener;

    }

    public void setPayClickListener(View.OnClickListener payClickListener) {
        this.payClickListener = payClickListener;
    }

    public void setFinishClickListener(View.OnClickListener finishClickListener) {
        this.finishClickListener = finishClickListener;
    }

    public void setEvaluateClickListener(View.OnClickListener evaluateClickListener) {
        this.evaluateClickListener = evaluateClickListener;
    }

    @Override
    public void bindView(int viewType, int position, Object item, ViewHolder viewHolder, boolean isCover) {
        // The cast assumes every item in the list is a QueryOrderResp.QueryOrderItem. Any other
        // type throws ClassCastException here.
        bindOrderItem(viewType, position, (QueryOrderResp.QueryOrderItem) item, viewHolder, isCover);
    }

    public OrderAdapter(Context context) {
        super(context);
        // getDialogManager later uses this context to build its DialogManager.
        this.context = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_order;
    }

    /**
     * A null item returns right away, so every view keeps whatever state the recycled row had.
     * Non-null items follow one of two paths: a confirm status, or the submit/pay/cancelOrder
     * statuses.
     */
    public void bindOrderItem(int viewType, int position, final QueryOrderResp.QueryOrderItem ocItem, ViewHolder viewHolder, boolean isCover) {
        if (ocItem == null) {
            return;
        }
        CircleImageView iv = viewHolder.findTypedView(R.id.circle_iv, CircleImageView.class);
        TextView nameTv = viewHolder.findTypedView(R.id.name_tv, TextView.class);
        TextView unionIdTv = viewHolder.findTypedView(R.id.union_id_tv, TextView.class);
        TextView orderTypeTv = viewHolder.findTypedView(R.id.order_type_tv, TextView.class);
        TextView priceTv = viewHolder.findTypedView(R.id.price_tv, TextView.class);
        TextView moneyTv = viewHolder.findTypedView(R.id.money_tv, TextView.class);
        TextView orderTimeTv = viewHolder.findTypedView(R.id.order_time_tv, TextView.class);
        TextView submit_tv = viewHolder.findTypedView(R.id.submit_tv, TextView.class);
        TextView pay_tv = viewHolder.findTypedView(R.id.pay_tv, TextView.class);
        TextView chatTv = viewHolder.findTypedView(R.id.chat_tv, TextView.class);
        TextView orderStateTv = viewHolder.findTypedView(R.id.order_state_tv, TextView.class);
        TextView evaluateBtn = viewHolder.findTypedView(R.id.evaluate_btn, TextView.class);
        View functionRl = viewHolder.findView(R.id.function_rl);

        nameTv.setText(ocItem.nickname);
        unionIdTv.setText("所属公会: " + ocItem.sid );
        orderTypeTv.setText(ocItem.category_name);
        // The parsed price is divided by 1000.0 for display. A parsed 12500 with an amount of "3"
        // shows as "¥12.5x3".
        double price = StringUtils.parsePrice(ocItem.price) / 1000.0;
        priceTv.setText("¥" + price + "x" + ocItem.amount);
        double money = StringUtils.parsePrice(ocItem.money) / 1000.0;
        // The total is computed from the unit price times the parsed amount, not from the item's
        // money field. With the numbers above, that is 12.5 * 3 = 37.5, shown as "¥37.5".
        moneyTv.setText("¥" + price * StringUtils.parseAmount(ocItem.amount));
        orderTimeTv.setText(ocItem.date);
        String logo = ocItem.logo;
        // The default portrait drawable is passed in and shown as the placeholder for this avatar.
        ImageManager.getInstance().loadImage(logo, iv, ImageConfig.getDefault(), com.yy.core.R.drawable.default_portrait);

        // The submit, pay and chat buttons carry the raw order item. The submit handler reads it
        // back to check the status, and the pay and chat listeners receive it through the clicked
        // view.
        submit_tv.setTag(ocItem);
        pay_tv.setTag(ocItem);
        chatTv.setTag(ocItem);

        // For a confirmed order, submit and pay are always hidden. When complaint is 0, the whole
        // action row is hidden and the text says a complaint is in progress. Otherwise the row and
        // chat show, and the evaluate button appears only when evaluate is 1.
        if (ocItem.status == OrderStatus.confirm.staus) {
            if (ocItem.complaint == 0) {
                orderStateTv.setText("投诉中");
                functionRl.setVisibility(View.GONE);
            } else {
                orderStateTv.setText(OrderStatus.confirm.msg);
                functionRl.setVisibility(View.VISIBLE);
                chatTv.setVisibility(View.VISIBLE);
                if (ocItem.evaluate == 1) {
                    evaluateBtn.setVisibility(View.VISIBLE);
                    evaluateBtn.setText("评价");
                    // A new TagHolder is built on every bind, so the tag always matches the order
                    // currently shown in this recycled row.
                    TagHolder tagHolder = new TagHolder();
                    tagHolder.orderId = StringUtils.parseId(ocItem.order_id);
                    tagHolder.servicerUid = StringUtils.parseId(ocItem.servicerUid);
                    tagHolder.tag = TAG_EVALUATE;
                    tagHolder.categoryName = ocItem.category_name;
                    evaluateBtn.setTag(tagHolder);
                } else {
                    evaluateBtn.setVisibility(View.GONE);
                }
            }
            submit_tv.setVisibility(View.GONE);
            pay_tv.setVisibility(View.GONE);
        } else {
            // The confirm branch may have hidden the action row in a recycled view. The row must
            // be visible again before the submit, pay or cancel buttons can appear.
            if (functionRl.getVisibility() == View.GONE) {
                functionRl.setVisibility(View.VISIBLE);
            }
            if (ocItem.status == OrderStatus.submit.staus) {
                orderStateTv.setText(OrderStatus.submit.msg);

                evaluateBtn.setVisibility(View.GONE);
                chatTv.setVisibility(View.GONE);
                submit_tv.setVisibility(View.GONE);
                pay_tv.setVisibility(View.VISIBLE);
            } else if (ocItem.status == OrderStatus.pay.staus) {
                // On the same button used for evaluation, a pay status sets a TAG_COMPLAINTS
                // holder and the complaint text. The evaluate listener therefore receives a
                // complaint request here.
                evaluateBtn.setVisibility(View.VISIBLE);
                TagHolder tagHolder = new TagHolder();
                tagHolder.tag = TAG_COMPLAINTS;
                tagHolder.orderId = StringUtils.parseId(ocItem.order_id);
                tagHolder.servicerUid = StringUtils.parseId(ocItem.servicerUid);
                tagHolder.categoryName = ocItem.category_name;
                evaluateBtn.setTag(tagHolder);
                evaluateBtn.setText("投诉");

                orderStateTv.setText(OrderStatus.pay.msg);
                chatTv.setVisibility(View.GONE);
                submit_tv.setVisibility(View.VISIBLE);
                pay_tv.setVisibility(View.GONE);
            } else if (ocItem.status == OrderStatus.cancelOrder.staus) {
                orderStateTv.setText(OrderStatus.cancelOrder.msg);
                chatTv.setVisibility(View.VISIBLE);
                submit_tv.setVisibility(View.GONE);
                pay_tv.setVisibility(View.GONE);
                evaluateBtn.setVisibility(View.GONE);
            }
        }
        // The listener is replaced on every bind and reads evaluateClickListener when clicked, not
        // when bound.
        evaluateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (evaluateClickListener != null) {
                    evaluateClickListener.onClick(v);
                }
            }
        });

        pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payClickListener != null) {
                    payClickListener.onClick(v);
                }
            }
        });

        chatTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatClickListener != null) {
                    chatClickListener.onClick(v);
                }
            }
        });

        // The confirmation dialog opens only when the tagged item has the pay status. Choosing OK
        // passes the same clicked view to finishClickListener, so it can read the item from the
        // tag. Cancel does nothing.
        submit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QueryOrderResp.QueryOrderItem item = (QueryOrderResp.QueryOrderItem) v.getTag();
                if (item != null) {
                    if (item.status == OrderStatus.pay.staus) {
                        getDialogManager().showOkCancelDialog("确认服务已完成？", true, new DialogManager.OkCancelDialogListener() {
                            @Override
                            public void onCancel2() {

                            }

                            @Override
                            public void onOk() {
                                if (finishClickListener != null) {
                                    finishClickListener.onClick(v);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Creates the manager from the adapter's context on the first call and returns that same
     * instance on later calls.
     */
    public DialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new DialogManager(context);
        }
        return dialogManager;
    }

    /**
     * Holds the ids that the evaluate and complaint actions need. Both ids come from
     * StringUtils.parseId of the item's string fields. categoryName starts as an empty string
     * rather than null.
     */
    public static class TagHolder {
        public String tag;
        public long servicerUid;
        public long orderId;
        public String categoryName = "";
    }

}
