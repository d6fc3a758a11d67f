/*
 * Core-client callback interface whose single notification opens the like-lamp editing fragment.
 */
package com.yy.mobile.ui.likelamp.core;

import com.garvato.core.ICoreClient;

/**
 * Told when a page asks to open the like-lamp editor.
 */
public interface ILikeLampClient extends ICoreClient {

    void openLampLikeEditFragment();
}
