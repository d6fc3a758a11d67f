package com.yy.mobile.ui.meidabasicvideoview.uicore;

import com.garvato.core.IBaseCore;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSite;

/**
 * The live room's video core: where its video is shown.
 */
public interface IMediaVideoBasicCore extends IBaseCore {

    /** The video's place on the screen, or null when no video is shown. */
    MediaVideoViewSite getVideoViewSite();
}
