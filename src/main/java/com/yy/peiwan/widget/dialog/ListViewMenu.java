/*
 * Builds a centered menu dialog from a list of ListViewMenuItem, one inflated TextView per item
 * stacked in the container layout. The constructor does all the work: it sizes the window, creates
 * each row, picks the row's background level from its position, and wires each row's click to the
 * item's listener followed by dismiss(). A null or empty list leaves the dialog with only its
 * container and no rows.
 */
package com.yy.peiwan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yy.mobile.util.ScreenUtil;
import com.yy.peiwan.im.item.ListViewMenuItem;
import com.garvato.baseapi.R;

import java.util.List;

/**
 * 基于ListView形式的菜单
 */
public class ListViewMenu extends Dialog {
    /**
     * Root of the inflated dialog layout; each row is appended to it, so rows appear in list
     * order.
     */
    private ViewGroup container;

    public ListViewMenu(Context context, List<ListViewMenuItem> items) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(getContext());

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        container = (ViewGroup) View.inflate(getContext(), R.layout.layout_list_view_menu_dialog, null);
        setContentView(container);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window is 80% of the screen width, e.g. 1080 px screen → 864 px wide, while its
        // height follows the rows.
        lp.width = (int) (ScreenUtil.getScreenWidth(context) * 0.8);
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        // A transparent window background lets the layout's own shape and margins show instead of
        // the default dialog frame.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setContentView(container);

        // A null list is treated as zero items, so the loop below is skipped rather than
        // dereferencing null.
        final int count = items == null ? 0 : items.size();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                // Inflating with the container as parent but attachToRoot false keeps the row's
                // layout params from its XML; addView below attaches it.
                TextView textView = (TextView) inflater.inflate(R.layout.layout_list_view_menu_item, container, false);

                // Captured as final so the click listener below refers to this row's own item.
                final ListViewMenuItem item = items.get(i);
                textView.setText(item.title);

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item's callback runs first, then the menu closes, so the callback
                        // still sees the dialog showing.
                        item.listener.onClick();
                        dismiss();
                    }
                });

                /* Set bg. */
                if (count > 1) {
                    // The background level follows the row's position: first row 0, middle rows 2,
                    // last row 3, and a lone row 1. For example, three items get levels 0, 2 and
                    // 3.
                    if (i == 0) {
                        textView.getBackground().setLevel(0);
                    } else if (i == count - 1) {
                        textView.getBackground().setLevel(3);
                    } else {
                        textView.getBackground().setLevel(2);
                    }
                } else {
                    textView.getBackground().setLevel(1);
                }

                // Passing the current child count as index appends the row after any views already
                // in the container.
                container.addView(textView, container.getChildCount());
            }
        }
    }
}
