// Stand-in for the mobile framework's rich text RichTextFilter (com.yy.mobile.richtext): the base of the filters that turn markup into spans.
package com.yy.mobile.richtext;

import android.content.Context;
import android.text.Spannable;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds one kind of markup in a text and sets spans over it. Listeners, kept under a key, are
 * told when a span of this filter is clicked.
 */
public abstract class RichTextFilter {

    /** Told the item behind a clicked span. */
    public interface Listener {
        void onClick(Object item);
    }

    protected final Map<String, Listener> listeners = new HashMap<>();

    /** Sets spans over the markup of spannable; size bounds the drawn images, in pixels. */
    public abstract void parseSpannable(Context context, Spannable spannable, int size);

    public void parseSpannableWithLimit(Context context, Spannable spannable, int maxLength, int showImageNumber) {
        parseSpannable(context, spannable, maxLength);
    }

    public void parseSpannableWithTag(Context context, Spannable spannable, int size, Object tag) {
        parseSpannable(context, spannable, size);
    }

    public synchronized void setListener(Listener listener, String key) {
        listeners.put(key, listener);
    }

    public synchronized void clear(String key) {
        listeners.remove(key);
    }

    protected synchronized void notifyClick(Object item) {
        for (Listener l : listeners.values()) {
            l.onClick(item);
        }
    }
}
