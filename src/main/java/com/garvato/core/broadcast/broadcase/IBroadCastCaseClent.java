package com.garvato.core.broadcast.broadcase;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IBroadCastCaseCore: receivers mark their methods with
 * {@code @CoreEvent(value = IBroadCastCaseClent.class)}.
 */
public interface IBroadCastCaseClent extends ICoreClient {
}
