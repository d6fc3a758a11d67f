package com.garvato.core.foundation;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IDirectSeedingRoomStatusCore: receivers mark their methods with
 * {@code @CoreEvent(value = IDirectSeedingRoomStatusClient.class)}.
 */
public interface IDirectSeedingRoomStatusClient extends ICoreClient {
}
