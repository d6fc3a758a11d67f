/*
 * Callers mark the update as requested and then call tryRequestUpdate; isNeedUpdate is false until
 * an answer arrives.
 */
package com.garvato.core.updateversion;

import com.garvato.core.IBaseCore;

/**
 * Whether the running version must be updated (a forced update is out), asked once per run.
 * IUpdateVersionClient.onUpdateVersionActive(result, currentVersion, isNeedUpdate) gives the answer.
 */
public interface IUpdateVersionCore extends IBaseCore {

    boolean isNeedUpdate();

    /**
     * While this is unset, tryRequestUpdate does nothing.
     */
    void setUpdateRequested(boolean requested);

    /** Asks for the update state, once the update was requested and not asked for yet. */
    void tryRequestUpdate();
}
