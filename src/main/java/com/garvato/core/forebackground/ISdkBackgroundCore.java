/*
 * Switches app-wide components between foreground and background modes on demand.
 */
package com.garvato.core.forebackground;

import com.garvato.core.IBaseCore;

public interface ISdkBackgroundCore extends IBaseCore {
    void changeToForeground();
    void changeToBackground();
}
