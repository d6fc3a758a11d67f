/*
 * Binds accepted quick-order entries into list rows: bindView casts each item to OrderContent and
 * hands it to bindOrderContent, which fills the avatar, nickname, elapsed time, price and option
 * values and wires the action button. Each button carries its order as its tag and forwards clicks
 * to the single listener set through setClickListener, so that listener can recover the order from
 * the clicked view. formatTimeAgo turns the creation timestamp into a relative label.
 */
package com.yy.peiwan.order.speedorder.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.ui.widget.image.CircleImageView;
import com.yy.core.speedorder.bean.OrderContent;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.accounts.adapter.BaseAdapter;

/**
 * 快速下单--已受理 adapter
 *
 */
public class SpeedAcceptAdapter extends BaseAdapter {

    /**
     * These fields are overwritten on every bind, so they hold the views of whichever row was
     * bound last.
     */
    private TextView nameView,  priceView, chooseButton;
    private CircleImageView avatarView;
    /**
     * One listener shared by all rows; while it is null, button clicks are ignored.
     */
    public View.OnClickListener clickListener;


    public SpeedAcceptAdapter(Context context) {
        super(context);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void bindView(
            int groupPosition,
            int childPosition,
            final Object item,
            ViewHolder holder,
            boolean isLastChild) {

        // Any item that is not an OrderContent throws ClassCastException here; a null item passes
        // the cast and is dropped by bindOrderContent.
        OrderContent response = (OrderContent) item;

        bindOrderContent(groupPosition, childPosition, response, holder, isLastChild);
    }

    @Override
    public int getLayoutId(int type) {
        return R.layout.sorder_accept_item;
    }

    public void bindOrderContent(int groupPosition, int childPosition, OrderContent orderStatusItem, final ViewHolder holder, boolean isLastChild) {
        if (orderStatusItem == null) {
            return;
        }

        avatarView = (CircleImageView) holder.findView(R.id.circle_iv);

        nameView = (TextView) holder.findView(R.id.name_tv);
        TextView timeView = (TextView) holder.findView(R.id.time_tv);
        priceView = (TextView) holder.findView(R.id.price_tv);
        TextView areaView = (TextView) holder.findView(R.id.type);
        TextView levelView = (TextView) holder.findView(R.id.mode);
        chooseButton = (TextView) holder.findView(R.id.bt_choosesong);

        timeView.setText(formatTimeAgo(orderStatusItem.createTimeMs));
        // The arithmetic runs before the string concatenation, e.g. price 5000 and round 3 give
        // 5000 / 1000.0 * 3 = 15.0, shown as "¥15.0/3局".
        priceView.setText("¥" + orderStatusItem.price / 1000.0 * orderStatusItem.round + "/" + orderStatusItem.round + "局");
        // The first value of each of the first three options is joined with "/"; with fewer than
        // three options the area text is not set, so a recycled row keeps its earlier text.
        if (orderStatusItem.options != null && orderStatusItem.options.size() >= 3) {
            areaView.setText(orderStatusItem.options.get(0).values[0] + "/" + orderStatusItem.options.get(1).values[0] + "/" + orderStatusItem.options.get(2).values[0]);
        }
        nameView.setText(orderStatusItem.nickName);
        ImageManager.getInstance().loadImage(orderStatusItem.image, avatarView, ImageConfig.defaultConfig(), com.yy.core.R.drawable.default_portrait);


        chooseButton.setText("抢单");
        // The tag lets the shared listener tell which order's button was pressed.
        chooseButton.setTag(orderStatusItem);
        chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks.
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });

    }


    /**
     * Elapsed time is truncated to whole seconds. Zero or negative gives "刚刚", under 60 gives
     * seconds and under 3600 gives whole minutes, e.g. 150000 ms ago gives 150 s and "2分钟前". One
     * hour or more returns the empty string.
     */
    public static String formatTimeAgo(long timePoint) {
        String result = "";
        long distance = (System.currentTimeMillis() - timePoint) / 1000;//秒
        if (distance <= 0) {
            return "刚刚";
        } else {
            if (distance < 60) {// < 1分钟
                return distance + "秒前";
            } else if (distance < 60 * 60) {// < 1小时
                int minutes = (int) (distance / (60));
                return minutes + "分钟前";
            } else {
                return result;

            }
        }
    }
}
