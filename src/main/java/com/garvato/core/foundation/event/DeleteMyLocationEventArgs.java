package com.garvato.core.foundation.event;

/**
 * Posted when the user's location is to be deleted from the service.
 */
public final class DeleteMyLocationEventArgs {
}
