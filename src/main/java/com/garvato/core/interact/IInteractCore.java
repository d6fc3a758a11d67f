/*
 * Declares a core service that supplies the interact section's module info and toggles a red-dot
 * indicator.
 */
package com.garvato.core.interact;

import com.garvato.core.IBaseCore;
import com.garvato.core.community.entity.Modules;

public interface IInteractCore extends IBaseCore {

    /**
     * 互动的版块信息
     */
    Modules getInteractModules();

    void setRedDotVisible(boolean isVisible);
}
