// Stands in for the IM SDK's IIMAPICallback: how the native IM library hands up an event's module, number and packet.
package com.im.base;

public interface IIMAPICallback {
    void onEvent(int mType, int eType, byte[] data);
}
