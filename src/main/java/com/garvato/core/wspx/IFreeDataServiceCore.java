/*
 * Starts a free data service with a context and stops it, and reports whether it is enabled,
 * available and healthy.
 */
package com.garvato.core.wspx;

import com.garvato.core.IBaseCore;
import android.content.Context;

public interface IFreeDataServiceCore extends IBaseCore {

    boolean isEnabled();

    void start(Context context);

    void stop();

    void setDebug(boolean debug);

    boolean isAvailable();

    boolean isHealth();

    void showFreeDataNotice();

    boolean checkFreeDataGuidePolicy();

}
