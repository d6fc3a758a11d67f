/*
 * Shows the unread-message banner above the list and opens the message center on tap. The message
 * text and the bound view are stored separately. updateMessage, hideMessage and bindViewHolder all
 * call show, which touches the view only once one is bound. A message set before binding therefore
 * appears when the view arrives.
 */
package com.yy.mobile.ui.social.module;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.ui.common.baselist.IListTypeView;
import com.yy.mobile.ui.common.baselist.IViewHolder;
import com.yy.mobile.ui.common.baselist.ItemTypeData;
import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * The row over the nearby list that tells of unread messages (their text, or how many); a tap
 * opens the message center. It stays hidden while there is nothing unread.
 */
public class UnReadMsgModule implements IListTypeView {

    private TextView messageView;
    private CharSequence message;

    @Override
    public View createView(Context context, ViewGroup parent) {
        TextView view = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public IViewHolder createViewHolder(Context context, View root, Object... args) {
        ViewHolder holder = new ViewHolder();
        holder.text = (TextView) root;
        return holder;
    }

    @Override
    public void bindViewHolder(final Context context, IViewHolder holder, ItemTypeData item, Object... args) {
        messageView = ((ViewHolder) holder).text;
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toMessageCenter(context);
            }
        });
        show();
    }

    /** A new unread message: its text, or (isText false) a count to show as such. */
    public void updateMessage(String text, boolean isText) {
        // When isText is false, the text is taken as a count and a fixed suffix is appended; for
        // example, "3" becomes "3" followed by that suffix.
        message = isText ? text : text + "条新消息";
        show();
    }

    public void hideMessage() {
        // Setting the message to null is what makes show set the row to GONE.
        message = null;
        show();
    }

    private void show() {
        if (messageView != null) {
            messageView.setText(message);
            // Hidden for both null and empty text, so updateMessage("", true) hides the row just
            // as hideMessage does.
            messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private static class ViewHolder implements IViewHolder {
        TextView text;
    }
}
