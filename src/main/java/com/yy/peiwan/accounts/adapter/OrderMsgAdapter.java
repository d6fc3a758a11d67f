/*
 * Binds one order-message row per item using the item_order_msg layout. From the order's type and
 * status codes it chooses the label text, the left and right buttons, the rejection reason and a
 * report-state line. Orders with type 102 or 103 take the order-taker path; every other type takes
 * the ordering-user path, and cancel and refund statuses on the first path hand off to
 * updateReportState. Each row's time label is shown or hidden by comparing its date with the
 * previous item's date through parseDate, bindTimeLabel and updateTimeText. Clicks on the buttons
 * and the row forward to three public listener fields, and the mini-program icon opens its own
 * notice dialog.
 */
package com.yy.peiwan.accounts.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.ui.widget.image.CircleImageView;
import com.yy.common.util.PriceUtls;
import com.yy.common.util.StringUtils;
import com.yy.core.ent.peiwan.function.OrderStatus;
import com.yy.core.ent.peiwan.protocols.QueryOrderResp;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.im.utils.TimeUtils;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.widget.PriceView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderMsgAdapter extends BaseAdapter {

    private static final String LOG_TAG = "OrderMsgAdapter";
    /**
     * This 300-second threshold controls the time label, not reporting. updateTimeText shows a
     * row's time only when the previous item is more than 300 seconds later.
     */
    private static final int MAX_REPORT_GAP_SECONDS = 5 * 60;

    /**
     * Each field is read when a click happens. When a field is null, clicking its view does
     * nothing.
     */
    public View.OnClickListener rightClickListener;
    public View.OnClickListener leftClickListener;
    public View.OnClickListener layoutClickListener;

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setLayoutClickListener(View.OnClickListener layoutClickListener) {
        this.layoutClickListener = layoutClickListener;
    }

    public OrderMsgAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void bindView(int viewType, int position, Object item, BaseAdapter.ViewHolder viewHolder, boolean isCover) {
        bindOrderMsgItem(viewType, position, (QueryOrderResp.QueryOrderItem) item, viewHolder, isCover);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_order_msg;
    }

    /**
     * Casts whatever BaseAdapter stores at this position. An item of another type throws
     * ClassCastException.
     */
    public QueryOrderResp.QueryOrderItem getOrderItem(int position) {
        return (QueryOrderResp.QueryOrderItem) super.getItem(position);
    }

    @Override
    public Object getItem(int position) {
        // Overridden so getItem returns the same cast result as getOrderItem.
        return getOrderItem(position);
    }

    /**
     * A null item returns before any view is touched. Otherwise every order must have a numeric
     * orderType, because Long.parseLong throws NumberFormatException on anything else.
     */
    public void bindOrderMsgItem(int viewType, final int position, final QueryOrderResp.QueryOrderItem ocItem, ViewHolder viewHolder, boolean isCover) {
        if (ocItem == null) {
            return;
        }

        LinearLayout layoutLy = viewHolder.findTypedView(R.id.order_msg_main_lly, LinearLayout.class);

        CircleImageView iv = viewHolder.findTypedView(R.id.circle_iv, CircleImageView.class);
        TextView nameTv = viewHolder.findTypedView(R.id.name_tv, TextView.class);
        ImageView iv_mini_programs = viewHolder.findTypedView(R.id.mini_programs_iv, ImageView.class);
        TextView orderTypeTv = viewHolder.findTypedView(R.id.order_type_tv, TextView.class);

        PriceView mPriceView = viewHolder.findTypedView(R.id.mPriceView, PriceView.class);
        PriceView mMoneyView = viewHolder.findTypedView(R.id.mMoneyView, PriceView.class);

        TextView orderTimeTv = viewHolder.findTypedView(R.id.order_time_tv, TextView.class);
        TextView orderStateTv = viewHolder.findTypedView(R.id.order_state_tv, TextView.class);
        TextView rightTv = viewHolder.findTypedView(R.id.right_tv, TextView.class);
        TextView leftTv = viewHolder.findTypedView(R.id.left_tv, TextView.class);
        TextView reasonTv = viewHolder.findTypedView(R.id.reason_tv, TextView.class);
        TextView reportDescTv = viewHolder.findTypedView(R.id.report_desc_tv, TextView.class);
        TextView orderIdentityTv = viewHolder.findTypedView(R.id.order_identity_tv, TextView.class);
        View functionRl = viewHolder.findView(R.id.function_rl);
        nameTv.setText(ocItem.nickname);
        orderTypeTv.setText(ocItem.category_name);
        double price = StringUtils.parsePrice(ocItem.price) / 1000.0;
        // The total comes from the unit price times the amount, not from the item's money field. A
        // parsed price of 8000 with an amount of "2" gives 8.0 * 2 = 16.0.
        final double money = price * StringUtils.parseAmount(ocItem.amount);

        mPriceView.setPriceTextColor(com.yy.core.R.color.color_1d1d1d);
        mPriceView.setPriceTextSize(12);
        mMoneyView.setPriceTextColor(com.yy.core.R.color.color_red);
        mMoneyView.setPriceTextSize(12);

        // The mini-program icon shows only when isMp is exactly 1. Any other value hides it, which
        // also resets recycled rows.
        if (ocItem.isMp == 1){
            iv_mini_programs.setVisibility(View.VISIBLE);
        }else {
            iv_mini_programs.setVisibility(View.GONE);
        }

        // Types 102 and 103 pass the value through PriceView.toPriceValue and use a first size
        // argument of 10. Other types pass the raw price with 11. Both paths add "/unit x amount"
        // to the unit price.
        if (Long.parseLong(ocItem.orderType) == 102 || Long.parseLong(ocItem.orderType) == 103){
            String priceValue = PriceUtls.formatPrice(PriceView.toPriceValue(price)) + "/" + ocItem.unit;
            String money1 = PriceUtls.formatPrice(PriceView.toPriceValue(money));
            mPriceView.setPrice(10, 20, priceValue + "x" + ocItem.amount);
            mMoneyView.setPrice(10, 20, money1);
        }else{
            mPriceView.setPrice(11, 20, PriceUtls.formatPrice(price) + "/" + ocItem.unit + "x" + ocItem.amount);
            mMoneyView.setPrice(11, 20, PriceUtls.formatPrice(money));
        }



        orderTimeTv.setText(ocItem.date);
        // bindTimeLabel then overwrites the text just set and decides whether the label is
        // visible.
        bindTimeLabel(position, orderTimeTv, ocItem.date);

        String logo = ocItem.logo;
        MLog.info(this,"item.logo-->"+logo);

        ImageManager.getInstance().loadImage(logo, iv, ImageConfig.getDefault(), com.yy.core.R.drawable.default_portrait);
        // This changes the item object itself. Order types 202, 103 and 100 get type 0 and all
        // others get type 1, and the click listeners later see that value through the view tags.
        if (Long.parseLong(ocItem.orderType) == 202 || Long.parseLong(ocItem.orderType) == 103 || Long.parseLong(ocItem.orderType) == 100){
            ocItem.type = 0;
        }else{
            ocItem.type = 1;
        }
        rightTv.setTag(ocItem);
        leftTv.setTag(ocItem);
        // The item is stored under R.id.item_tag_id, so the row's tag is read with that key rather
        // than plain getTag.
        layoutLy.setTag(R.id.item_tag_id, ocItem);
        // Both lines are hidden on every bind. This way a recycled row only shows them when its
        // current status turns them on.
        reasonTv.setVisibility(View.GONE);
        reportDescTv.setVisibility(View.GONE);
        if (Long.parseLong(ocItem.orderType) == 102 || Long.parseLong(ocItem.orderType) == 103){
            orderIdentityTv.setText("接单");
            orderIdentityTv.setBackgroundResource(R.drawable.order_msg_grab_icon);
            // On the order-taker path, statuses 102 and 200 show both buttons: start service on
            // the left and cancel on the right. Status 203 keeps only cancel.
            if (ocItem.status == 102 || ocItem.status == 200) {
                functionRl.setVisibility(View.VISIBLE);
                leftTv.setVisibility(View.VISIBLE);
                rightTv.setVisibility(View.VISIBLE);
                rightTv.setText("取消订单");
                leftTv.setText("开始服务");
                orderStateTv.setText("您有一个新订单");
            } else if (ocItem.status == 203 ) {
                orderStateTv.setText("服务中");
                functionRl.setVisibility(View.VISIBLE);
                leftTv.setVisibility(View.GONE);
                rightTv.setVisibility(View.VISIBLE);
                rightTv.setText("取消订单");
            } else if (ocItem.status == 204 ) {
                functionRl.setVisibility(View.GONE);
                orderStateTv.setText("已完成服务，等待老板确认");
            } else if (ocItem.status == 301 || ocItem.status == 304) {
                orderStateTv.setText("订单已确认");
                functionRl.setVisibility(View.GONE);
            } else if (ocItem.status == 308) {
                functionRl.setVisibility(View.VISIBLE);
                orderStateTv.setText("投诉驳回，服务完成");
                leftTv.setVisibility(View.GONE);
                rightTv.setVisibility(View.GONE);
                reasonTv.setVisibility(View.VISIBLE);
                reasonTv.setText("驳回理由：" + ocItem.memo);
            } else if (ocItem.status == 305) {
                orderStateTv.setText("订单已取消");
                // Cancel and refund statuses leave the action row to updateReportState. That
                // method may show a report button or report-state text instead of hiding the row.
                updateReportState(ocItem.isGovCategory, ocItem.report, functionRl, leftTv, rightTv, reportDescTv);
            } else if (ocItem.status == 306) {
                functionRl.setVisibility(View.GONE);
                orderStateTv.setText("用户申请投诉中");
            } else if (ocItem.status == 307) {
                orderStateTv.setText("订单已退款");
                updateReportState(ocItem.isGovCategory, ocItem.report, functionRl, leftTv, rightTv, reportDescTv);
            }else if (ocItem.status == OrderStatus.cancelRefunding.staus) {
                orderStateTv.setText(OrderStatus.cancelRefunding.msg);
                updateReportState(ocItem.isGovCategory, ocItem.report, functionRl, leftTv, rightTv, reportDescTv);
            }else if (ocItem.status == OrderStatus.sysCancelRefunding.staus) {
                orderStateTv.setText(OrderStatus.sysCancelRefunding.msg);
                updateReportState(ocItem.isGovCategory, ocItem.report, functionRl, leftTv, rightTv, reportDescTv);
            } else if (ocItem.status == OrderStatus.complaintRefunding.staus){
                orderStateTv.setText(OrderStatus.complaintRefunding.msg);
                updateReportState(ocItem.isGovCategory, ocItem.report, functionRl, leftTv, rightTv, reportDescTv);
            } else if (ocItem.status == 309) {
                orderStateTv.setText("系统自动取消订单");
                updateReportState(ocItem.isGovCategory, ocItem.report, functionRl, leftTv, rightTv, reportDescTv);
            }
        } else {
            // On the ordering-user path the left button is always hidden. Only status 203 or 204
            // shows the right button, labelled as confirming completion.
            leftTv.setVisibility(View.GONE);
            orderIdentityTv.setText("订单");
            orderIdentityTv.setBackgroundResource(R.drawable.order_msg_order_icon);
            if (ocItem.status == 203 || ocItem.status == 204) {
                orderStateTv.setText("服务中");
                functionRl.setVisibility(View.VISIBLE);
                rightTv.setVisibility(View.VISIBLE);
                rightTv.setText("确认完成");
            } else if (ocItem.status == 301 || ocItem.status == 304) {
                orderStateTv.setText("订单已确认");
                functionRl.setVisibility(View.GONE);
            } else if (ocItem.status == 305) {
                functionRl.setVisibility(View.GONE);
                orderStateTv.setText("订单已取消");
            } else if( ocItem.status == 309 ) {
                functionRl.setVisibility(View.GONE);
                orderStateTv.setText("系统自动取消订单");
            } else if (ocItem.status == 306) {
                functionRl.setVisibility(View.GONE);
                orderStateTv.setText("投诉已受理");
            } else if (ocItem.status == 307) {
                functionRl.setVisibility(View.GONE);
                orderStateTv.setText("已退款");
            } else if (ocItem.status == 308) {
                functionRl.setVisibility(View.VISIBLE);
                orderStateTv.setText("投诉已驳回");
                leftTv.setVisibility(View.GONE);
                rightTv.setVisibility(View.GONE);
                reasonTv.setVisibility(View.VISIBLE);
                reasonTv.setText("驳回原因：" + ocItem.memo);
            } else if (ocItem.status == 102) {
                orderStateTv.setText("订单已支付");
                functionRl.setVisibility(View.GONE);
            }
        }
        // These listeners are replaced on every bind and pass the clicked view through. Listeners
        // read the order from the view's tag, or from the item_tag_id key for the row.
        leftTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
            }
        });
        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
            }
        });
        layoutLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layoutClickListener != null) {
                    layoutClickListener.onClick(v);
                }
            }
        });
        // Each tap sends a statistics event and then creates a new DialogManager with the
        // adapter's context. Its OK handler dismisses that same dialog.
        iv_mini_programs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HiidoStatisticCore.getInstance().reportStringValue("2002", "0002");
                DialogManager dialog = new DialogManager(context);
                dialog.showOkAndLabelDialog("该订单来自微信小程序，用户收不到陪玩咖的聊天消息。请在微信中通过用户的好友请求并进行服务。", "我知道了", true, new DialogManager.OkDialogListener() {
                    @Override
                    public void onOk() {
                        if (dialog != null) {
                            dialog.dismissDialog();
                        }
                    }
                });

            }
        });
    }

    /**
     * Applies only when isGovCategory is 1; otherwise the row is hidden. Report code 1 shows only
     * the right button, labelled for filing a report. Codes 2 to 5 hide both buttons and show a
     * status text, in grey for 2 and 4 and in dark for 3 and 5. Any other code hides the row.
     */
    private void updateReportState(int isGovCategory, int report, View functionRl, TextView leftTv, TextView rightTv, TextView reportDescTv) {
        if (isGovCategory == 1) {
            if (report == 1) {
                functionRl.setVisibility(View.VISIBLE);
                leftTv.setVisibility(View.GONE);
                rightTv.setVisibility(View.VISIBLE);
                rightTv.setText("报备");
                reportDescTv.setVisibility(View.GONE);
            } else if (report == 2) {
                functionRl.setVisibility(View.VISIBLE);
                leftTv.setVisibility(View.GONE);
                rightTv.setVisibility(View.GONE);
                reportDescTv.setVisibility(View.VISIBLE);
                reportDescTv.setText("已超时无法报备");
                reportDescTv.setTextColor(Color.parseColor("#bbbbbb"));
            } else if (report == 3) {
                functionRl.setVisibility(View.VISIBLE);
                leftTv.setVisibility(View.GONE);
                rightTv.setVisibility(View.GONE);
                reportDescTv.setVisibility(View.VISIBLE);
                reportDescTv.setText("报备处理中");
                reportDescTv.setTextColor(Color.parseColor("#1d1d1d"));
            } else if (report == 4) {
                functionRl.setVisibility(View.VISIBLE);
                leftTv.setVisibility(View.GONE);
                rightTv.setVisibility(View.GONE);
                reportDescTv.setVisibility(View.VISIBLE);
                reportDescTv.setText("报备已退回");
                reportDescTv.setTextColor(Color.parseColor("#bbbbbb"));
            } else if (report == 5) {
                functionRl.setVisibility(View.VISIBLE);
                leftTv.setVisibility(View.GONE);
                rightTv.setVisibility(View.GONE);
                reportDescTv.setVisibility(View.VISIBLE);
                reportDescTv.setText("报备已接受");
                reportDescTv.setTextColor(Color.parseColor("#1d1d1d"));
            } else {
                functionRl.setVisibility(View.GONE);
            }
        } else {
            functionRl.setVisibility(View.GONE);
        }
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss" and returns null for a missing date or on ParseException.
     * bindTimeLabel hides the label when the current date is unparsable and treats an unparsable
     * previous date as 0.
     */
    private Date parseDate(String date) {
        // A pattern-only SimpleDateFormat parses in the device's default time zone and locale. The
        // same date string can therefore map to different instants on different devices.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date d = null;
        if (date == null) {
            return null;
        }
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            MLog.error(LOG_TAG, "StringToDate ParseException", e);

        }
        return d;
    }

    /**
     * Only the previous item in the list is consulted. If it exists, its time becomes lastTime, or
     * 0 when its date cannot be parsed. Position 0 uses a lastTime 301 seconds after its own time,
     * so its gap of 301 is above the threshold.
     */
    private void bindTimeLabel(int position, TextView orderTimeTv, String date) {
        Date curDate = parseDate(date);
        if (curDate == null) {
            orderTimeTv.setVisibility(View.GONE);
            return;
        }
        long curTime = curDate.getTime();
        if (position - 1 >= 0 && getOrderItem(position - 1) != null) {
            Date lastDate = parseDate(getOrderItem(position - 1).date);
            updateTimeText(orderTimeTv, curTime, lastDate != null ? lastDate.getTime() : 0);
        } else if (position == 0) {
            // the first item always shows its time
            updateTimeText(orderTimeTv, curTime, curTime + 301 * 1000);
        } else {
            // This branch runs for a negative position or a null previous item. showTimeLabel
            // passes lastTime 0, so the label text is set but the label stays hidden.
            showTimeLabel(orderTimeTv, curTime);
        }
    }

    private void showTimeLabel(TextView orderTimeTv, long curTime) {
        // With lastTime 0, the visibility check in updateTimeText fails, so this call always hides
        // the label while still formatting its text.
        updateTimeText(orderTimeTv, curTime, 0);
    }

    private void updateTimeText(TextView orderTimeTv, long curTime, long lastTime) {
        // the time is shown only when the previous item is more than five minutes later
        int gap = (int) ((lastTime - curTime) / 1000);
        // If the previous item is at 10:10:00 and this one is at 10:00:00, the gap is 600 > 300
        // and the label shows. A previous item at 10:03:00 gives 180 and hides it. A previous time
        // earlier than this one gives a negative gap, which also hides it.
        orderTimeTv.setVisibility((lastTime != 0 && gap > MAX_REPORT_GAP_SECONDS) ? View.VISIBLE : View.GONE);
        String contentTime = TimeUtils.formatTimeWithPlaceholders(curTime, "mon月day日 hour:min:sec");
        if (TimeUtils.isSameDay(curTime, System.currentTimeMillis())) {
            // For today's dates the first seven characters are replaced by the "today" prefix.
            // With a two-digit month and day, such as "03月05日 ", those seven characters are the
            // date and its trailing space.
            orderTimeTv.setText("今天 " + contentTime.substring(7));
        } else {
            orderTimeTv.setText(contentTime);
        }
    }

}
