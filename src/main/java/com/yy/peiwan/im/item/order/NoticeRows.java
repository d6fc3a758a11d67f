/*
 * Reshapes a chat row holder into a centred grey notice. It hides the sender and receiver halves
 * and appends a new text view to the row's root. Both order items and the reward item call
 * makeNotice once, when they create their holder, and then write their text into spareText when
 * they bind.
 */
package com.yy.peiwan.im.item.order;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.peiwan.im.item.ChatMsgItem;

/**
 * Turns a chat row into a notice across the middle (no portraits, no bubbles): the order and
 * reward rows show their text this way.
 */
final class NoticeRows {

    private NoticeRows() {
    }

    /** Hides both halves of the row and adds the notice text view, kept as spareText. */
    static void makeNotice(ChatMsgItem.ChatMsgItemHolder holder) {
        // Both halves are set to GONE so they take no space, leaving only the notice visible.
        holder.leftHolder.container.setVisibility(View.GONE);
        holder.rightHolder.container.setVisibility(View.GONE);
        TextView notice = new TextView(holder.itemView.getContext());
        notice.setGravity(Gravity.CENTER);
        notice.setTextColor(Color.parseColor("#FF999999"));
        notice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The padding is 8 dp converted to pixels for this screen, for example 16 px at a display
        // density of 2.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, holder.itemView.getResources().getDisplayMetrics());
        notice.setPadding(pad, pad, pad, pad);
        ((ViewGroup) holder.itemView).addView(notice, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Bind code in the items writes to spareText, so this assignment is what links the new
        // view to their text.
        holder.spareText = notice;
    }
}
