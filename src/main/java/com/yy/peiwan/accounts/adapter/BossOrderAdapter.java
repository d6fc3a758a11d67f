/*
 * Renders rows of the order list with name, category, unit price times count, total, date, avatar,
 * a status label and up to two action buttons. Each bind first resets the shared visibilities and
 * then lets the branch for the order status override them, because rows are recycled. The buttons
 * and the row carry the QueryOrderItem as a tag and forward taps to the left, right and item
 * listeners set from outside, each guarded by a 500 ms isFastClick check.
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
import com.yy.common.util.StringUtils;
import com.yy.core.ent.peiwan.function.OrderStatus;
import com.yy.core.ent.peiwan.protocols.QueryOrderResp;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.widget.PriceView;

/**
 * 陪玩订单adapter
 */
public class BossOrderAdapter extends BaseAdapter {


    @Override
    public void bindView(int viewType, int position, Object item, BaseAdapter.ViewHolder viewHolder, boolean isPrecycle) {
        // The cast expects every item to be a QueryOrderResp.QueryOrderItem, since the raw base
        // type delivers Object.
        bindItem(viewType, position, (QueryOrderResp.QueryOrderItem) item, viewHolder, isPrecycle);
    }

    public View.OnClickListener rightClickListener;
    public View.OnClickListener leftClickListener;

    public void setRightClickListener(View.OnClickListener listener) {
        this.rightClickListener = listener;
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        this.leftClickListener = listener;
    }

    public View.OnClickListener itemClickListener;

    public void setItemClickListener(View.OnClickListener listener) {
        this.itemClickListener = listener;
    }


    public BossOrderAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_boss_order;
    }


    public void bindItem(int viewType, int position, QueryOrderResp.QueryOrderItem itemBean, BaseAdapter.ViewHolder viewHolder, boolean isPrecycle) {
        if (itemBean != null) {
            LinearLayout itemLayout = viewHolder.findTypedView(R.id.item_boss_order_lly, LinearLayout.class);
            CircleImageView civRoundImage = viewHolder.findTypedView(R.id.circle_iv, CircleImageView.class);
            TextView tvName = viewHolder.findTypedView(R.id.name_tv, TextView.class);
            TextView tvOrderType = viewHolder.findTypedView(R.id.order_type_tv, TextView.class);
            PriceView priceView = viewHolder.findTypedView(R.id.mPriceView, PriceView.class);
            PriceView moneyView = viewHolder.findTypedView(R.id.mMoneyView, PriceView.class);
            TextView tvTime = viewHolder.findTypedView(R.id.order_time_tv, TextView.class);
            TextView tvState = viewHolder.findTypedView(R.id.order_state_tv, TextView.class);
            TextView tvRight = viewHolder.findTypedView(R.id.right_tv, TextView.class);
            TextView tvLeft = viewHolder.findTypedView(R.id.left_tv, TextView.class);

            View functionRL = viewHolder.findView(R.id.function_rl);
            View bottomView = viewHolder.findView(R.id.bottom_divider_view);

            TextView tvResonMsg = viewHolder.findTypedView(R.id.reason_tv, TextView.class);


            tvName.setText(itemBean.nickname);
            tvOrderType.setText(itemBean.category_name);
            // The price string is divided by 1000. For price "25000" and amount "3", price is
            // 25.0, the price view shows PriceUtls.formatPrice(25.0) + "x3", and money below is
            // 75.0.
            double price = StringUtils.parseDouble(itemBean.price) / 1000.0;
            priceView.setPriceTextSize(12);
            priceView.setPriceTextColor(com.yy.core.R.color.color_1d1d1d);
            priceView.setPrice(11, 20, PriceUtls.formatPrice(price) + "x" + itemBean.amount);

            double money = price * StringUtils.parseInt(itemBean.amount);
            moneyView.setPriceTextSize(12);
            moneyView.setPrice(11, 20, PriceUtls.formatPrice(money));

            tvTime.setText(itemBean.date);

            ImageManager.getInstance().loadImage(itemBean.logo, civRoundImage, ImageConfig.getDefaultConfig(), com.yy.core.R.drawable.default_portrait);

            //设置本地分类字段
            if (Long.parseLong(itemBean.orderType) == 202 ||
                    Long.parseLong(itemBean.orderType) == 103 ||
                    Long.parseLong(itemBean.orderType) == 100) {
                itemBean.type = 0;
            } else {
                itemBean.type = 1;
            }

            // Tags are set before the status branches so every visible button can hand its item to
            // the outside listener.
            tvRight.setTag(itemBean);
            tvLeft.setTag(itemBean);
            itemLayout.setTag(R.id.item_tag_id, itemBean);
            // Defaults for a recycled row: right button shown, reason hidden, divider and button
            // row shown. The branches below hide only what they don't use, and a status that
            // matches no branch keeps these defaults.
            tvRight.setVisibility(View.VISIBLE);
            tvResonMsg.setVisibility(View.GONE);
            bottomView.setVisibility(View.VISIBLE);
            functionRL.setVisibility(View.VISIBLE);

            // Confirmed or auto-confirmed orders show only the right button, reading "评价" when
            // evaluate is 1 and "再下一单" otherwise.
            if (itemBean.status == OrderStatus.confirm.staus || itemBean.status == OrderStatus.autoConfirm.staus) {
                functionRL.setVisibility(View.VISIBLE);
                tvState.setText(OrderStatus.confirm.msg);
                tvLeft.setVisibility(View.GONE);
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setBackgroundResource(R.drawable.shape_e8_border_bg);

                if (itemBean.evaluate == 1) {
                    tvRight.setText("评价");
                } else {
                    tvRight.setText("再下一单");
                }
            } else if (itemBean.status == OrderStatus.submit.staus) { //待支付
                tvState.setText(OrderStatus.submit.msg);
                tvLeft.setVisibility(View.GONE);
                tvRight.setText("支付");
                tvRight.setBackgroundResource(R.drawable.shape_yellow_full_bg);
            } else if (itemBean.status == OrderStatus.pay.staus || itemBean.status == OrderStatus.grab.staus) { //待服务
                tvLeft.setVisibility(View.GONE);
                tvRight.setText("取消订单");
                tvRight.setBackgroundResource(R.drawable.shape_e8_border_bg);
                tvState.setText("等待服务");
            } else if (itemBean.status == OrderStatus.cancelOrder.staus || itemBean.status == OrderStatus.autoCancel.staus) {  //用户取消 系统自动取消
               tvState.setText(OrderStatus.cancelOrder.msg);

               functionRL.setVisibility(View.GONE);
               bottomView.setVisibility(View.GONE);
            } else if (itemBean.status == OrderStatus.cancelRefunding.staus) {  // 用户取消退款中
                tvState.setText(OrderStatus.cancelRefunding.msg);

                functionRL.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            } else if (itemBean.status == OrderStatus.sysCancelRefunding.staus) { // 系统自动取消退款中
                tvState.setText(OrderStatus.sysCancelRefunding.msg);

                functionRL.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            } else if (itemBean.status == OrderStatus.complaintRefunding.staus) { // 投诉退款中
                tvState.setText(OrderStatus.complaintRefunding.msg);
                functionRL.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            } else if (itemBean.status == OrderStatus.startService.staus || itemBean.status == OrderStatus.endService.staus || itemBean.status == OrderStatus.waitConfirm.staus) {
                tvLeft.setVisibility(View.VISIBLE);
                tvRight.setText("确认完成");
                tvRight.setBackgroundResource(R.drawable.shape_yellow_border_bg);
                tvState.setText("服务中");

            } else if (itemBean.status == OrderStatus.complaint.staus) {
                tvState.setText(OrderStatus.complaint.msg);
                functionRL.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            } else if (itemBean.status == OrderStatus.complaintSucess.staus) {
                tvState.setText(OrderStatus.complaintSucess.msg);
                functionRL.setVisibility(View.GONE);
                bottomView.setVisibility(View.GONE);
            }else if(itemBean.status == OrderStatus.complaintFail.staus){
                tvState.setText(OrderStatus.complaintFail.msg);
                tvLeft.setVisibility(View.GONE);
                tvRight.setVisibility(View.GONE);
                functionRL.setVisibility(View.VISIBLE);
                tvResonMsg.setVisibility(View.VISIBLE);
                tvResonMsg.setText("驳回理由：" + itemBean.memo);
            }

            // The listeners are recreated on each bind and read the adapter's fields at click
            // time; the outside listener receives the tapped view, whose tag holds the order.
            tvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isFastClick(500)) {
                        return;
                    }
                    if (leftClickListener != null) {
                        leftClickListener.onClick(v);
                    }
                }
            });


            tvRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isFastClick(500)) {
                        return;
                    }
                    if (rightClickListener != null) {
                        rightClickListener.onClick(v);
                    }
                }
            });

            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isFastClick(500)) {
                        return;
                    }
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v);
                    }
                }
            });

        }
    }

}
