/*
 * Base discovery message with an int type code and a visibility flag that defaults to true.
 */
package com.garvato.core.community;

public class BaseDiscoveryMsg {
    public int msgType;
    public boolean visible = true;
}
