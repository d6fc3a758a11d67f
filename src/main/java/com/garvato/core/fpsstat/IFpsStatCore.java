/*
 * trackView watches a view under a key, and reportFps sends what was measured for that key.
 */
package com.garvato.core.fpsstat;

import android.view.View;
import com.garvato.core.IBaseCore;

/**
 * Measures the frame rate of the screens and reports it.
 */
public interface IFpsStatCore extends IBaseCore {

    void trackView(String key, View view);

    void reportFps(String key);
}
