package com.garvato.core.messagenotifycenter;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IMessageNotifyCenterCore: receivers mark their methods with
 * {@code @CoreEvent(value = IMessageNotifyCenterClient.class)}.
 */
public interface IMessageNotifyCenterClient extends ICoreClient {
}
