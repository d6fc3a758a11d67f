package com.garvato.core.broadcast;

import com.garvato.core.IBaseCore;

/**
 * Joins the broadcast groups of the live service and hands on what they broadcast.
 */
public interface IBroadCastCore extends IBaseCore {
}
