/*
 * Clickable text span that, through the navigation API, opens a channel for channel: links or a
 * browser for http and https links.
 */
package com.yy.mobile.ui.utils.dialog;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;

import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;

import java.lang.ref.WeakReference;

public class YYUrlSpan extends ClickableSpan {

    private String url;
    /**
     * Weak, so text holding the span does not keep the context reachable; clicks after the context
     * is collected do nothing.
     */
    private WeakReference<Context> contextRef;

    public YYUrlSpan(Context context, String url) {
        this.url = url;
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void onClick(View widget) {
        if(contextRef != null && contextRef.get() != null) {
            if(url.startsWith("channel:")) {
                // Drops the 8-character prefix: channel:12345 gives 12345, which is passed as both
                // ids; an unparsable id is logged and 0 is passed.
                String channelId = url.substring(8);
                long cid = 0;
                try {
                    cid = Long.valueOf(channelId);
                } catch (NumberFormatException e) {
                    Log.e("YYUrlSpan", "printStackTrace", e);
                }
                CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toChannel(contextRef.get(), cid, cid, "90001");
            }
            if(url.startsWith("http://") || url.startsWith("https://")) {
                CoreApiManager.getInstance().getApi(NavigationUtilApi.class).navToBrower(contextRef.get(), url);
            }
        }
    }
}
