package com.garvato.core.report;

import com.garvato.core.ICoreClient;

/**
 * The notifications of IReportCore: receivers mark their methods with
 * {@code @CoreEvent(value = IReportClient.class)}.
 */
public interface IReportClient extends ICoreClient {
}
