/*
 * Keeps two times in preferences: the last subscribe answer, set by recordSubscribedTime, and the
 * answer the dialog was last shown for. showFromFragment compares the two and shows the dialog
 * only when the first is newer, then copies it over the second. onSubscribedUidChanged sets the
 * second to zero.
 */
package com.garvato.core.subscribe;

import com.yy.mobile.ui.profile.anchor.NewPersonPageFragment;
import com.yy.mobile.ui.subscribeNotify.SubscribedNotify;
import com.yy.mobile.util.pref.PreferenceManager2;

/**
 * After a subscribe, offers the user to let the app push (the permission prompt of
 * SubscribedNotify), once for each subscribe answer: the answer's time is recorded, and the prompt
 * is shown only for an answer newer than the last prompt.
 */
public class SubscribedNotifyOpenPushPermissionManager {
    static final String KEY_SUBSCRIBED_TIME = "subscribed_notify_subscribed_time";
    static final String KEY_PROMPTED_TIME = "subscribed_notify_prompted_time";

    /** Records that a subscribe answer came now. */
    public static void recordSubscribedTime() {
        PreferenceManager2.getInstance().putLong(KEY_SUBSCRIBED_TIME, System.currentTimeMillis());
    }

    /** Shows the prompt on the page of the anchor just subscribed to, unless it was shown for that answer. */
    public static void showFromFragment(NewPersonPageFragment fragment, long anchorUid, String anchorName) {
        // A detached fragment has no usable Context, so in that case nothing is shown or recorded.
        if (fragment == null || !fragment.isAdded() || fragment.getContext() == null) {
            return;
        }
        PreferenceManager2 pref = PreferenceManager2.getInstance();
        long subscribed = pref.getLong(KEY_SUBSCRIBED_TIME, 0L);
        // Example: an answer at 5000 and a last prompt at 0, so the dialog shows; a second call
        // sees 5000 <= 5000 and returns. A time of 0 means no answer was ever recorded.
        if (subscribed == 0L || subscribed <= pref.getLong(KEY_PROMPTED_TIME, 0L)) {
            return;
        }
        // Saved before the dialog is shown, so repeated calls for one answer show it only once.
        pref.putLong(KEY_PROMPTED_TIME, subscribed);
        SubscribedNotify.getInstance().showPushPermissionDialog(fragment.getContext(), SubscribedNotify.TYPE.Subcribe);
    }

    /** After an unsubscribe the next subscribe may prompt again. */
    public static void onSubscribedUidChanged(long anchorUid) {
        PreferenceManager2.getInstance().putLong(KEY_PROMPTED_TIME, 0L);
    }
}
