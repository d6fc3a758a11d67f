/*
 * The callback is a plain Object, so receivers implement no listener interface.
 */
package com.yy.im;

/**
 * Registers and unregisters objects whose event methods receive the IM events (see
 * {@link YYIMHandler}).
 */
public interface IEventRegister {

    int registerEvent(Object callback);

    int unregisterEvent(Object callback);
}
