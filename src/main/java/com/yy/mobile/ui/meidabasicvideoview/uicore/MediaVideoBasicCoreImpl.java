/*
 * Answers getVideoViewSite by querying the media core on every call. Nothing is cached, so the
 * site reflects the view's current layout.
 */
package com.yy.mobile.ui.meidabasicvideoview.uicore;

import android.view.View;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.media.IYYVideoView;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSite;

import java.util.List;

/**
 * Finds the live room's video among the views the media engine draws into: the first of them
 * shown on the screen gives the site, its place on the screen and its size in pixels, in the
 * style of the screen's orientation (Configuration.ORIENTATION_PORTRAIT or _LANDSCAPE).
 */
public class MediaVideoBasicCoreImpl extends AbstractBaseCore implements IMediaVideoBasicCore {

    @Override
    public MediaVideoViewSite getVideoViewSite() {
        IMediaCore mediaCore = ICoreManagerBase.getCore(IMediaCore.class);
        // No media core, or one with no video list, means no site.
        List<IYYVideoView> videoViews = mediaCore == null ? null : mediaCore.getVideoViews();
        if (videoViews == null) {
            return null;
        }
        for (IYYVideoView videoView : videoViews) {
            // Entries that are not Views are skipped. isShown requires the view and all its
            // ancestors to be visible and attached.
            if (videoView instanceof View && ((View) videoView).isShown()) {
                View view = (View) videoView;
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                // Width and height are the view's laid-out size, so a view not yet laid out
                // reports 0 by 0.
                return new MediaVideoViewSite(view.getResources().getConfiguration().orientation,
                        location[0], location[1], view.getWidth(), view.getHeight());
            }
        }
        return null;
    }
}
