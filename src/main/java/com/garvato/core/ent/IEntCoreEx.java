/*
 * Extends the ent core interface with a getter for the locally tracked service connect state.
 */
package com.garvato.core.ent;

public interface IEntCoreEx extends IEntCore
{
    IEntClient.SvcConnectState getSvcConnectState();

}
