/*
 * Adds nothing to IBaseCore, so an implementation offers only its methods.
 */
package com.garvato.core.mobilelive;

import com.garvato.core.IBaseCore;

public interface IMobileLiveReplayCore extends IBaseCore {
}
