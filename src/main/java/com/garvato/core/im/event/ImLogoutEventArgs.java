package com.garvato.core.im.event;

/**
 * Posted when the IM has logged out.
 */
public final class ImLogoutEventArgs {
}
