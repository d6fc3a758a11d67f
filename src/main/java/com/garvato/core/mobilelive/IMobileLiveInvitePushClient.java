package com.garvato.core.mobilelive;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IMobileLiveInvitePushCore: receivers mark their methods with
 * {@code @CoreEvent(value = IMobileLiveInvitePushClient.class)}.
 */
public interface IMobileLiveInvitePushClient extends ICoreClient {
}
