/*
 * Builds a bottom-anchored dialog from a message, a list of ButtonItem entries and a separate
 * cancel entry. The constructor inflates the layout and wires the cancel view, then sizes the
 * window to its content at the bottom. It then fills moreLayout with buttons and dividers through
 * addButton and addDivider. Every button, cancel included, runs its item's listener and then
 * dismisses the dialog.
 */
package com.yy.mobile.ui.widget.dialog;

import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garvato.baseapi.R;

import java.util.List;

public class CommonPopupDialog extends Dialog implements View.OnClickListener {

    /**
     * Caller-chosen tag that is only stored; the two shorter constructors pass 0.
     */
    private int type;

    /**
     * Each added button gets this base plus the child count of moreLayout at that moment, so
     * dividers shift the numbers: from an empty moreLayout, a message and two buttons give base+1
     * and base+3.
     */
    private static final int buttonIdBase = 135798642;

    private ViewGroup rootLayout;

    private TextView cancelButton;

    private View contentView;

    protected ViewGroup moreLayout;

    private TextView messageView;

    public CommonPopupDialog(Context context, String message, List<ButtonItem> buttonList, String cancelText) {
        this(0, context, message, buttonList, new ButtonItem(cancelText, null));
    }

    public CommonPopupDialog(Context context, String message, List<ButtonItem> buttonList, ButtonItem cancelButton) {
        this(0, context, message, buttonList, cancelButton);
    }

    /**
     * Inside the anonymous listener, cancelButton is this ButtonItem parameter, which shadows the
     * TextView field (reached as this.cancelButton). A null item still leaves a cancel view that
     * only dismisses.
     */
    public CommonPopupDialog(int type, Context context, String message, List<ButtonItem> buttonList, final ButtonItem cancelButton) {
        super(context, R.style.Dialog_Fullscreen);
        this.type = type;
        rootLayout = (ViewGroup) View.inflate(getContext(), R.layout.layout_common_popup_dialog, null);
        moreLayout = (ViewGroup) rootLayout.findViewById(R.id.ll_more);
        messageView = (TextView) rootLayout.findViewById(R.id.tv_message);
        this.cancelButton = (TextView) rootLayout.findViewById(R.id.btn_cancel);

        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelButton != null && cancelButton.listener != null) {
                    cancelButton.listener.onClick();
                }
                CommonPopupDialog.this.dismiss();
            }
        });

        setContentView(rootLayout);
        final Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.DialogAnimation); // 添加动画

        // Message and buttons are added only for a non-empty list; with a null or empty list the
        // message argument is ignored.
        if (buttonList != null && buttonList.size() > 0) {
            if (message != null && !message.isEmpty()) {
                setMessage(message);
            }
            moreLayout.setVisibility(View.VISIBLE);
            // A divider goes before every button but the first, which gets one only under a
            // message: a message and two buttons yield divider, button, divider, button.
            for (int i = 0; i < buttonList.size(); i++) {
                if (i == 0) {
                    if (message != null && !message.isEmpty()) {
                        addDivider();
                    }
                } else {
                    addDivider();
                }
                addButton(buttonList.get(i));
            }
        }
        // Cancel is made visible only for non-empty text; otherwise it keeps the visibility the
        // layout declares.
        if (cancelButton != null && cancelButton.text != null && !cancelButton.text.isEmpty()) {
            this.cancelButton.setVisibility(View.VISIBLE);
            this.cancelButton.setText(cancelButton.text);
        }
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Also callable after construction; it reveals and fills the message view but adds no divider.
     */
    public void setMessage(String msg) {
        messageView.setVisibility(View.VISIBLE);
        messageView.setText(msg);
    }

    public TextView getMessageView() {
        return messageView;
    }

    /**
     * Null items are skipped. The item's own layout must inflate to a TextView. It is inflated
     * against moreLayout for layout params without attaching, then appended last.
     */
    public void addButton(final ButtonItem button) {
        if (button != null) {
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(button.layoutRes, moreLayout, false);
            textView.setText(button.text);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (button.listener != null) {
                        button.listener.onClick();
                    }
                    CommonPopupDialog.this.dismiss();
                }
            });
            textView.setId(buttonIdBase + moreLayout.getChildCount());
            moreLayout.addView(textView, moreLayout.getChildCount());
        }
    }

    /**
     * Forced visible whatever the divider layout says, and appended after the last child.
     */
    public void addDivider() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_common_popup_dialog_divider, moreLayout, false);
        view.setVisibility(View.VISIBLE);
        moreLayout.addView(view, moreLayout.getChildCount());
    }

    public int getType() {
        return type;
    }
}
