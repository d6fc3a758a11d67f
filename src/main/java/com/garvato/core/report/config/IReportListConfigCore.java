/*
 * Interface for requesting the report-type list, plus a reset hook.
 */
package com.garvato.core.report.config;

import com.garvato.core.IBaseCore;

public interface IReportListConfigCore extends IBaseCore {
    void requestReportTypes(boolean isPornOrHarassOrown);

    void reset();
}
