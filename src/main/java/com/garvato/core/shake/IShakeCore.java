/*
 * Lets callers switch shake detection on and off and ask whether it is on.
 */
package com.garvato.core.shake;

import com.garvato.core.IBaseCore;

public interface IShakeCore extends IBaseCore {

    public void turnShakeOn();

    public void turnShakeOff();

    public boolean isShakeOn();
}
