package com.garvato.core.logupload;

import com.garvato.core.ICoreClient;

/**
 * The notifications of ILogUploadCore: receivers mark their methods with
 * {@code @CoreEvent(value = ILogUploadClient.class)}.
 */
public interface ILogUploadClient extends ICoreClient {
}
