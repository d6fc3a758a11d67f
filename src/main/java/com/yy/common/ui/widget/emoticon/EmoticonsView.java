/*
 * Builds, in its constructor, an eight-column grid of every code point from U+1F600 to U+1F64F and
 * puts it into the given container in place of its previous children. A tap replaces the edit
 * box's selection with the emoticon or, when there is no edit box, passes it to the listener. The
 * object keeps no reference to the grid; it does its work through the click listener that the grid
 * holds.
 */
package com.yy.common.ui.widget.emoticon;

import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoticon panel of a chat or post screen: a grid of the emoticons of Unicode's Emoticons
 * block (U+1F600 to U+1F64F) put into the given container. A tapped emoticon goes into the edit
 * box at its cursor; without an edit box it is handed to the listener as a message.
 */
public class EmoticonsView {

    /**
     * Both bounds are included, which gives 0x1F64F − 0x1F600 + 1 = 80 emoticons, or ten rows of
     * eight.
     */
    private static final int FIRST = 0x1F600;
    private static final int LAST = 0x1F64F;
    private static final int COLUMNS = 8;

    /** Gets an emoticon that is to be sent as it is. */
    public interface IEmoticonsMessageListener {
        void sendMessageFromEmoticon(String msg);
    }

    private final IEmoticonsMessageListener listener;
    private final EditText editText;

    public EmoticonsView(Context context, View container, IEmoticonsMessageListener listener, EditText editText) {
        this.listener = listener;
        this.editText = editText;
        // A container that is not a ViewGroup gets no grid, so taps never reach this object.
        if (!(container instanceof ViewGroup)) {
            return;
        }
        final List<String> emoticons = new ArrayList<>();
        for (int cp = FIRST; cp <= LAST; cp++) {
            // Code points above U+FFFF need two UTF-16 chars, so each string is a surrogate pair
            // of length 2.
            emoticons.add(new String(Character.toChars(cp)));
        }
        GridView grid = new GridView(context);
        grid.setNumColumns(COLUMNS);
        grid.setGravity(Gravity.CENTER);
        // The grid's positions index the same list, so onItemClick can look the emoticon up by
        // position.
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, emoticons));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEmoticon(emoticons.get(position));
            }
        });
        ViewGroup group = (ViewGroup) container;
        // Removing existing children means repeated construction on one container still shows a
        // single grid.
        group.removeAllViews();
        group.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void onEmoticon(String emoticon) {
        if (editText != null) {
            Editable text = editText.getText();
            // Selection bounds are -1 when the box has no selection; clamping them to 0 makes the
            // emoticon go in at the start.
            int start = Math.max(editText.getSelectionStart(), 0);
            int end = Math.max(editText.getSelectionEnd(), 0);
            // min and max put the bounds in order, since a selection made backwards has its start
            // after its end. With a plain cursor (start == end), the emoticon is inserted at the
            // cursor.
            text.replace(Math.min(start, end), Math.max(start, end), emoticon);
        } else if (listener != null) {
            listener.sendMessageFromEmoticon(emoticon);
        }
    }
}
