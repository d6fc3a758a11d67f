/*
 * Contract for a GUID provider: init prepares storage, and getGuid returns the identifier.
 */
package com.yy.common.guid;

public interface IGuid {
    public void init();

    public String getGuid();
}
