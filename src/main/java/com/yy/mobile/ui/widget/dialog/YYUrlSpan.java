/*
 * A clickable text span that navigates on tap. "channel:" URLs open the live plugin for a numeric
 * id, and http/https URLs open a web page when the Context is an Activity.
 */
package com.yy.mobile.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.log.Logger2;

/**
 * 内容中的频道和网页超链接
 */
public class YYUrlSpan extends ClickableSpan {
    private static final String TAG = "YYUrlSpan";

    private String url;
    private Context context;

    /**
     * Package-private, so only code in this package creates the span, and url must be non-null for
     * onClick.
     */
    YYUrlSpan(Context context, String url) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // For "channel:123" the id 123 is passed as both ids. A non-numeric id is logged and sid
        // stays 0, and navigation still runs with 0.
        if (url.startsWith("channel:")) {
            String str = url.substring("channel:".length());
            long sid = 0;
            try {
                sid = Long.valueOf(str);
            } catch (Throwable e) {
                Logger2.error(TAG, e);
            }
            NavigationUtils.toLivePluginWithIds(context, sid, sid, "90001", null);
        }
        // A separate check, so a web link from a non-Activity Context does nothing.
        if ((url.startsWith("http://") || url.startsWith("https://")) && context instanceof Activity) {
            NavigationUtils.toWebPage((Activity) context, url);
        }
    }
}
