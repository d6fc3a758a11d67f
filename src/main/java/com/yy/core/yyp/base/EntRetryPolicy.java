package com.yy.core.yyp.base;

import com.yy.core.yyp.error.EntError;

/**
 * Define retry timeoutMillis and retryCount
 */
public interface EntRetryPolicy {
    /**
     * Get timeout millis
     *
     * @return millis
     */
    int getTimeoutMillis();

    /**
     * Get retry count
     *
     * @return count
     */
    int getRetryCount();

    /**
     * Handle timeout
     *
     * @param error timeout error
     * @throws EntError
     */
    void handleTimeout(EntError error) throws EntError;

    /**
     * The protocol is retry-enable or not
     *
     * @return true is enable , else false
     */
    boolean isRetryEnabled();
}
