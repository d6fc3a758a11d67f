package com.garvato.core.report;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IReportUploadCore: receivers mark their methods with
 * {@code @CoreEvent(value = IReportUploadClient.class)}.
 */
public interface IReportUploadClient extends ICoreClient {
}
