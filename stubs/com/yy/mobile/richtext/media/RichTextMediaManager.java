// Stand-in for the mobile framework's rich text media RichTextMediaManager (com.yy.mobile.richtext.media): reports rich text media events.
package com.yy.mobile.richtext.media;

import com.garvato.core.ICoreManagerBase;

/** Hands the statistics events of rich text media to the app's listener, with the user's id. */
public final class RichTextMediaManager {

    private static final RichTextMediaManager INSTANCE = new RichTextMediaManager();

    private ICoreManagerBase.AppStatListener listener;
    private ICoreManagerBase.AppStatCallback callback;

    private RichTextMediaManager() {
    }

    public static RichTextMediaManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setCallbacks(ICoreManagerBase.AppStatListener listener, ICoreManagerBase.AppStatCallback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    public synchronized long getCurrentUid() {
        return callback == null ? 0 : callback.getCurrentUid();
    }

    public synchronized void reportEvent(String eventId, String label) {
        if (listener != null) {
            listener.onStatEvent(eventId, label);
        }
    }
}
