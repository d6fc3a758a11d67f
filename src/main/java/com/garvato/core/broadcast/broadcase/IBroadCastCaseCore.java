package com.garvato.core.broadcast.broadcase;

import com.garvato.core.IBaseCore;

/**
 * Handles the broadcast cases the service sends (setting and config refreshes, pop-ups).
 */
public interface IBroadCastCaseCore extends IBaseCore {
}
