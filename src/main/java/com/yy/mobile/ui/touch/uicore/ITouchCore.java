/*
 * Reports whether a finger is down on the live room screen.
 */
package com.yy.mobile.ui.touch.uicore;

import com.garvato.core.IBaseCore;

/**
 * Whether the user's finger is on the live room's screen.
 */
public interface ITouchCore extends IBaseCore {

    boolean isTouching();
}
