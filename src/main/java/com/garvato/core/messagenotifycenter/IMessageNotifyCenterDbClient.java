package com.garvato.core.messagenotifycenter;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IMessageNotifyCenterDbCore: receivers mark their methods with
 * {@code @CoreEvent(value = IMessageNotifyCenterDbClient.class)}.
 */
public interface IMessageNotifyCenterDbClient extends ICoreClient {
}
