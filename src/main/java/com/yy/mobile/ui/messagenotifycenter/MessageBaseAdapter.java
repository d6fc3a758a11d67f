/*
 * Base adapter holding an optional link callback and a uid-to-avatars map that subclasses fill,
 * plus a helper that fills a row's image views from a URL list.
 */
package com.yy.mobile.ui.messagenotifycenter;

import android.view.View;
import android.widget.BaseAdapter;

import com.garvato.core.messagenotifycenter.templetmessage.TemplateMessage;
import com.yy.mobile.ui.utils.rest.INavHandlerCallBack;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of the message lists' adapters.
 */
public abstract class MessageBaseAdapter extends BaseAdapter {

    /** Told when a message's link has been opened; none by default. */
    protected INavHandlerCallBack navHandlerCallBack;

    /** The avatars shown for each uid, so that a user-info result can reach all of them. */
    protected final Map<Long, ArrayList<CircleImageView>> viewsByUid = new HashMap<>();

    /** A template message of the list has been acted on (deleted, say); lists that show them update. */
    public void handleTemplateMessage(TemplateMessage item) {
    }

    /**
     * Shows the pictures of a message in the item's image views, in order; views without a
     * picture are hidden.
     */
    protected void loadImages(List<RecycleImageView> views, List<String> urls) {
        // A null view list means there is nothing to fill.
        if (views == null) {
            return;
        }
        for (int i = 0; i < views.size(); i++) {
            RecycleImageView view = views.get(i);
            // Null slots are skipped and keep their visibility.
            if (view == null) {
                continue;
            }
            // Views pair with URLs by index: three views and two URLs show the first two and hide
            // the third. A null URL list hides all of them.
            if (urls != null && i < urls.size()) {
                view.setVisibility(View.VISIBLE);
                // Loads with the default image options, passing icon_default_live as the default
                // drawable.
                ImageLoader.displayImage(urls.get(i), view, ImageOptions.getDefaultOptions(), R.drawable.icon_default_live);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }
}
