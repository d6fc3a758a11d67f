/*
 * The returned callbacks must be registered with the Application, and isBackground answers from
 * what they have seen.
 */
package com.garvato.core.forebackground;

import android.app.Application;
import com.garvato.core.IBaseCore;

/**
 * Tells whether the app is in the background, from the activities' lifecycle, and notifies the
 * moves.
 */
public interface IForeBackgroundCore extends IBaseCore {

    Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks();

    boolean isBackground();
}
