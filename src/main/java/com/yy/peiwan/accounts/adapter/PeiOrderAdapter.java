/*
 * Fills order rows from the transaction items of a query response. bindView casts each item and
 * passes it to bindOrderItem, which writes the name, category, unit price times amount,
 * commission, date, avatar and a status label into the row. It also tags the row with its item and
 * sends row clicks to the one listener set through setItemClickListener. A DialogManager is made
 * on first request and then reused.
 */
package com.yy.peiwan.accounts.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.ui.widget.image.CircleImageView;
import com.yy.common.util.CommonUtils;
import com.yy.common.util.PriceUtls;
import com.yy.core.ent.peiwan.function.OrderStatus;
import com.yy.core.ent.peiwan.protocols.QueryPeipeiTransactionsResp;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.widget.PriceView;

public class PeiOrderAdapter extends BaseAdapter {

    DialogManager dialogManager;

    public View.OnClickListener itemClickListener;

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Stores the context that getDialogManager later hands to DialogManager.
     */
    public PeiOrderAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Every row uses the same layout, whatever the position or type.
     */
    @Override
    public int getLayoutId(int i) {
        return R.layout.item_pei_order;
    }

    /**
     * Items must be TransactionItem instances. Any other type fails the cast, while null passes it
     * and is dropped by the check in bindOrderItem.
     */
    @Override
    public void bindView(int type, int position, Object data, ViewHolder holder, boolean isInflate) {
        bindOrderItem(position, type, (QueryPeipeiTransactionsResp.TransactionItem) data, holder, isInflate);
    }

    public void bindOrderItem(int position, int type, final QueryPeipeiTransactionsResp.TransactionItem data, ViewHolder holder, boolean isInflate) {
        if (data == null) {
            return;
        }
        LinearLayout lly = holder.findTypedView(R.id.item_pei_order_lly, LinearLayout.class);

        CircleImageView circle_iv = holder.findTypedView(R.id.circle_iv, CircleImageView.class);
        TextView nameTv = holder.findTypedView(R.id.name_tv, TextView.class);
        TextView order_type_tv = holder.findTypedView(R.id.order_type_tv, TextView.class);
        PriceView mPriceView = holder.findTypedView(R.id.mPriceView, PriceView.class);
        PriceView mMoneyView = holder.findTypedView(R.id.mMoneyView, PriceView.class);
        TextView order_time_tv = holder.findTypedView(R.id.order_time_tv, TextView.class);
        TextView order_state_tv = holder.findTypedView(R.id.order_state_tv, TextView.class);

        nameTv.setText(data.nickname);
        order_type_tv.setText(data.category_name);
        // Price and commission are divided by 1000 before formatting, so a price of 25000 becomes
        // 25.0. The amount is then appended after an 'x', so an amount of 3 gives the formatted 25
        // followed by 'x3'.
        String price = PriceUtls.formatPrice(PriceView.toPriceValue((float)data.price / 1000));
        mPriceView.setPriceTextSize(12);
        mPriceView.setPriceTextColor(com.yy.core.R.color.color_1d1d1d);
        mPriceView.setPrice(10, 20, price + "x" + data.amount);
        String priceMoney = PriceUtls.formatPrice(PriceView.toPriceValue((double)data.commission / 1000));
        mMoneyView.setPriceTextSize(12);
        mMoneyView.setPrice(10, 20, priceMoney);
        order_time_tv.setText(data.date);
        ImageManager.getInstance().loadImage(data.logo, circle_iv, ImageConfig.defaultImageConfig(), com.yy.core.R.drawable.default_portrait);



        // The click listener receives this same view, so it can read the bound item back from this
        // tag.
        lly.setTag(R.id.item_tag_id, data);

        // Each known status code picks a fixed label, and the last three come from OrderStatus. A
        // code that matches no branch leaves whatever text the reused view already shows.
        if (data.status == 101) {
            order_state_tv.setText("等待支付");
        } else if (data.status == 102 || data.status == 200) {
            order_state_tv.setText("等待服务");
        } else if (data.status == 203 || data.status == 204) {
            order_state_tv.setText("服务中");
        } else if (data.status == 301 || data.status == 304) {
            order_state_tv.setText("服务完成");
        } else if (data.status == 305 || data.status == 309) {
            order_state_tv.setText("订单已取消");
        } else if (data.status == 306) {
            order_state_tv.setText("用户申请投诉中");
        } else if (data.status == 307) {
            order_state_tv.setText("订单已退款");
        } else if (data.status == 308) {
            order_state_tv.setText("投诉驳回，服务完成");
        } else if (data.status == OrderStatus.cancelRefunding.staus) {
            order_state_tv.setText(OrderStatus.cancelRefunding.msg);
        } else if (data.status == OrderStatus.sysCancelRefunding.staus) {
            order_state_tv.setText(OrderStatus.sysCancelRefunding.msg);
        } else if (data.status == OrderStatus.complaintRefunding.staus) {
            order_state_tv.setText(OrderStatus.complaintRefunding.msg);
        }


        lly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ignore repeated clicks within 500 ms
                if (CommonUtils.isFastClick(500L)) {
                    return;
                }

                // The listener is read at click time, so one set after binding still receives
                // clicks from rows already shown.
                if (itemClickListener != null) {
                    itemClickListener.onClick(v);
                }


            }
        });
    }

    /**
     * Created with the stored context on the first call; later calls return the same instance.
     */
    public DialogManager getDialogManager() {
        if (dialogManager == null) {
            dialogManager = new DialogManager(context);
        }
        return dialogManager;
    }
}
