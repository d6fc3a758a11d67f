/*
 * Renders an order-ticket chat message. The holder's usual left and right bubbles are emptied and
 * hidden, and a dedicated layout is inflated into its item view. On bind, the message's reverse3
 * JSON is parsed with Gson into a code and a payload that carries a channel id, and tapping the
 * layout opens that channel through the navigation API. Messages received in a one-to-one chat
 * also get a complaint notice whose tail links to the order list. createViewHolder must run before
 * bindViewHolder, because binding reads the spare views and spare holder that it stores.
 */
package com.yy.peiwan.im.item.order;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.util.DontProguardClass;
import com.yy.common.util.json.JsonParser;
import com.yy.core.beardb.bean.Im1v1MsgInfo;
import com.yy.core.beardb.bean.ImMsgInfo;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationChannelApi;
import com.yy.peiwan.channel.type.BossRoomFromType;
import com.yy.peiwan.im.item.ChatMsgItem;
import com.yy.peiwan.list.ViewHolder;
import com.yy.peiwan.util.NavigationUtils;

import java.io.Serializable;

public class ChatOrderTicketItem<T extends ImMsgInfo<T>> extends ChatMsgItem {
    /**
     * Gson target for the reverse3 JSON. code and payload are filled by field name, and payload
     * stays null when the JSON has no such object.
     */
    @DontProguardClass
    private class OrderTicketExtMsg implements Serializable {
        private static final long serialVersionUID = -8046212434090973495L;

        @Override
        public String toString() {
            return "OrderTicketExtMsg{"
                    + " code =" + code
                    + (payload == null ? "null" : payload.toString())
                    + " }";
        }

        public int code;
        @DontProguardClass
        class Data implements Serializable {

            private static final long serialVersionUID = 3075293481520707258L;
            @Override
            public String toString() {
                return "payload{"
                        + " channelId = " + channelId
                        + " channelType =" + channelType
                        + " }";
            }

            /**
             * Passed as the target channel when the ticket layout is tapped.
             */
            public long channelId;
            public long channelType;
        }
        public Data payload;


    }

    public ChatOrderTicketItem(Context context, ImMsgInfo imMsgInfo, ChatMsgItemUpdateCallback updateCallback) {
        super(context, imMsgInfo, updateCallback);
    }

    /**
     * Must differ from the other item types and stay below the adapter's view type count. The chat
     * adapter reports seven types, so 6 is the highest value allowed.
     */
    @Override
    public int getViewType() {
        return 6;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        ChatMsgItemHolder baseHolder = (ChatMsgItemHolder) super.createViewHolder(parent);


        baseHolder.leftHolder.bubbleBackground.removeAllViews();
        baseHolder.leftHolder.container.setVisibility(View.GONE);

        baseHolder.rightHolder.bubble.removeAllViews();
        baseHolder.rightHolder.container.setVisibility(View.GONE);


        // With attachToRoot true, inflate returns the root it attached to. So itemView is the
        // holder's own item view, not the inflated layout, and the lookups below search the whole
        // item.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_order_ticket, (ViewGroup) baseHolder.itemView, true);
        baseHolder.spareText = (TextView) itemView.findViewById(R.id.tv_complain_notice);
        baseHolder.spareLayout = (RelativeLayout) itemView.findViewById(R.id.main_rly);
        OrderTicketHolder orderHolder = new OrderTicketHolder(itemView);
        baseHolder.spareHolder = orderHolder;
        return baseHolder;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, final int position, int offset) {
        ChatMsgItemHolder baseHolder = (ChatMsgItemHolder) holder;
        // The time label is bound first, so it is set even when the ticket JSON fails the check
        // below.
        updateCallback.onTimeBind(position, baseHolder.timeText, msgInfo);

        final OrderTicketHolder orderHolder = (OrderTicketHolder) baseHolder.spareHolder;
        final OrderTicketExtMsg extMsg  = JsonParser.gson.fromJson(msgInfo.reverse3, OrderTicketExtMsg.class);

        // Null here covers an empty reverse3 or JSON without a payload. The method then returns
        // before the click listener and the notice are set.
        if (extMsg == null || extMsg.payload == null) {
            return;
        }
        baseHolder.spareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The context is taken from the holder's item view, which is kept in
                // OrderTicketHolder for this purpose.
                CoreApiManager.getInstance().getApi(NavigationChannelApi.class).toChannel(orderHolder.rootView.getContext(), extMsg.payload.channelId, BossRoomFromType.Im);
            }
        });
        // The complaint notice is only shown for messages received from the other side
        ImMsgInfo info = getMsgInfo();

        if (info instanceof Im1v1MsgInfo) {
            if (!((Im1v1MsgInfo)info).isSend) {
                baseHolder.spareText.setVisibility(View.VISIBLE);
                String compaintString = ("如若对服务不满意，可以在已购订单页面投诉并申请退款");
                int complaintLen = compaintString.length();
                SpannableString sp = new SpannableString(compaintString);
                ClickableSpan clickSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        NavigationUtils.toOrderCenterList(context);
                    }
                };
                // The last seven characters of the notice, from length-7 up to length, get a click
                // span that opens the order list and a black colour. Exclusive-exclusive flags
                // keep the spans from growing when text is inserted at their edges.
                sp.setSpan(clickSpan, complaintLen-7, complaintLen, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                sp.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), complaintLen-7, complaintLen, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Clearing first replaces any notice text left on a recycled holder before the
                // spanned text is appended.
                baseHolder.spareText.setText("");
                baseHolder.spareText.append(sp);
                // LinkMovementMethod routes taps to the ClickableSpan; without it the linked text
                // would not respond.
                baseHolder.spareText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                baseHolder.spareText.setVisibility(View.GONE);
            }

        } else {
            baseHolder.spareText.setVisibility(View.GONE);
        }

    }

    public static class OrderTicketHolder extends ChatHolder {

        public View rootView;

        /**
         * Keeps the item view so the click handler can take a context from it.
         */
        public OrderTicketHolder(View rootView) {
            this.rootView = rootView;
        }
    }
}
