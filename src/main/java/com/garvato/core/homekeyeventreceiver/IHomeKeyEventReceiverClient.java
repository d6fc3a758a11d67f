package com.garvato.core.homekeyeventreceiver;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IHomeKeyEventReceiverCore: receivers mark their methods with
 * {@code @CoreEvent(value = IHomeKeyEventReceiverClient.class)}.
 */
public interface IHomeKeyEventReceiverClient extends ICoreClient {
}
