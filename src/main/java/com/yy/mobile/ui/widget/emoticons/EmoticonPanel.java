/*
 * Builds a seven-column grid of every emoticon plus a trailing delete item into the given layout.
 * Each click goes two ways: first to the caller's own handling, which is either a click listener
 * or insertion into an EditText, then to onPicked, which tells the EmoticonListener about real
 * emoticons only. Both constructors end in build, which empties the layout and hides it, so the
 * caller must show the panel through setPanelVisibility.
 */
package com.yy.mobile.ui.widget.emoticons;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.yy.mobile.richtext.EmoticonData;
import com.yy.mobile.ui.widget.emoticons.adapter.EmoticonAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticon panel under an input box: a grid of the emoticons and a delete key, put into the
 * screen's emoticon layout. It starts hidden; the screen shows and hides it.
 */
public class EmoticonPanel {

    /** Told of each emoticon picked on the panel, by its code. */
    public interface EmoticonListener {
        void onEmoticonSelected(String emoticon);
    }

    private static final int COLUMNS = 7;

    private final View panelLayout;
    private final EmoticonListener listener;

    /** A panel whose clicks go to clickListener, which edits the input itself. */
    public EmoticonPanel(Context context, View panelLayout, EmoticonListener listener,
                         final EmoticonAdapter.EmoticonClickListener<EmoticonData.EmoticonItem> clickListener) {
        this.panelLayout = panelLayout;
        this.listener = listener;
        build(context, new EmoticonAdapter.EmoticonClickListener<EmoticonData.EmoticonItem>() {
            @Override
            public void onItemClick(EmoticonData.EmoticonItem item) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
                // The caller's handler runs before the EmoticonListener is told.
                onPicked(item);
            }
        });
    }

    /** A panel that types each emoticon's code into input at the cursor; the delete key deletes. */
    public EmoticonPanel(Context context, View panelLayout, EmoticonListener listener, final EditText input) {
        this.panelLayout = panelLayout;
        this.listener = listener;
        build(context, new EmoticonAdapter.EmoticonClickListener<EmoticonData.EmoticonItem>() {
            @Override
            public void onItemClick(EmoticonData.EmoticonItem item) {
                if (input != null) {
                    if (EmoticonData.DELETE_CODE.equals(item.getCode())) {
                        // Sends the input a delete key press, so it removes the character or
                        // selection before the cursor as a hardware key would.
                        input.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                    } else {
                        // getSelectionStart gives -1 when there is no cursor; the max then inserts
                        // the item's text at the start instead of throwing.
                        input.getText().insert(Math.max(0, input.getSelectionStart()), item.getText());
                    }
                }
                onPicked(item);
            }
        });
    }

    private void build(Context context, EmoticonAdapter.EmoticonClickListener<EmoticonData.EmoticonItem> clickListener) {
        // Copied into a new list, so adding the delete item leaves EmoticonData's list as it was.
        List<EmoticonData.EmoticonItem> items = new ArrayList<EmoticonData.EmoticonItem>(EmoticonData.getEmoticonItems());
        // The delete item has drawable id 0, so the adapter shows it as text.
        items.add(new EmoticonData.EmoticonItem(EmoticonData.DELETE_CODE, 0));
        // A layout that is not a ViewGroup gets no grid, but it is still hidden below.
        if (panelLayout instanceof ViewGroup) {
            GridView grid = new GridView(context);
            grid.setNumColumns(COLUMNS);
            grid.setAdapter(new EmoticonAdapter(context, items, clickListener));
            ViewGroup group = (ViewGroup) panelLayout;
            // Clears earlier children, so the grid is the layout's only child.
            group.removeAllViews();
            group.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setPanelVisibility(View.GONE);
    }

    private void onPicked(EmoticonData.EmoticonItem item) {
        // The delete key is never reported. For emoticons, the listener gets the item's text.
        if (listener != null && !EmoticonData.DELETE_CODE.equals(item.getCode())) {
            listener.onEmoticonSelected(item.getText());
        }
    }

    /** View.VISIBLE, View.INVISIBLE or View.GONE. */
    public void setPanelVisibility(int visibility) {
        if (panelLayout != null) {
            panelLayout.setVisibility(visibility);
        }
    }

    public int getPanelVisibility() {
        // A panel without a layout counts as hidden.
        return panelLayout == null ? View.GONE : panelLayout.getVisibility();
    }
}
