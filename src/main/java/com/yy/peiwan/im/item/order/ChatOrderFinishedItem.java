/*
 * Shows an order-finished message as a centred notice whose text comes from the method's params,
 * and makes that notice tappable. The holder is reshaped by NoticeRows once at creation. Every
 * bind sets both the text and the tap listener, so a recycled row carries nothing over from the
 * message it showed before. A tap passes the method held by this item to the click listener.
 */
package com.yy.peiwan.im.item.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.yy.core.beardb.bean.ImMsgInfo;
import com.yy.peiwan.im.OnMethodItemClickListener;
import com.yy.peiwan.im.gvpprotocol.method.OrderFinishedMethod;
import com.yy.peiwan.im.item.ChatMsgItem;
import com.yy.peiwan.list.ViewHolder;

/**
 * "Order finished" in a chat, shown as a notice across the middle with the order's title and
 * text; a tap hands the method to the listener.
 */
public class ChatOrderFinishedItem<T extends ImMsgInfo> extends ChatMsgItem<T> {

    private final OrderFinishedMethod method;
    private final OnMethodItemClickListener clickListener;

    public ChatOrderFinishedItem(Context context, T msgInfo, ChatMsgItemUpdateCallback callback,
                                 OrderFinishedMethod method, OnMethodItemClickListener clickListener) {
        super(context, msgInfo, callback);
        this.method = method;
        this.clickListener = clickListener;
    }

    @Override
    public int getViewType() {
        // one of the adapter's 7 view types (0 to 6)
        return 5;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        ChatMsgItemHolder holder = (ChatMsgItemHolder) super.createViewHolder(parent);
        NoticeRows.makeNotice(holder);
        return holder;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, int selectedPos) {
        ChatMsgItemHolder baseHolder = (ChatMsgItemHolder) holder;
        updateCallback.onTimeBind(position, baseHolder.timeText, msgInfo);
        // A missing method and missing params are treated the same way: the text stays empty and
        // the fallback below is shown.
        OrderFinishedMethod.OrderFinishedMethodParams params = method != null ? method.getParams() : null;
        StringBuilder text = new StringBuilder();
        if (params != null) {
            text.append(params.orderTitleStr);
            // The content goes on a second line only when there is a title to follow. Title "A"
            // with content "B" gives "A\nB"; an empty title with content "B" gives just "B".
            if (!TextUtils.isEmpty(params.orderContentStr)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(params.orderContentStr);
            }
        }
        // An empty builder, from no params or from both parts empty, falls back to the fixed
        // finished-order sentence.
        baseHolder.spareText.setText(text.length() > 0 ? text.toString() : "订单已完成");
        // The listener is set on every bind, including to null, so a recycled notice never keeps a
        // tap handler from an earlier row.
        baseHolder.spareText.setOnClickListener(clickListener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onMethodClick(method);
            }
        });
    }
}
