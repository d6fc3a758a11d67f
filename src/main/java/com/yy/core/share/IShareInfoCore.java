/*
 * Contract for requesting server time and reading the estimated current timestamp.
 */
package com.yy.core.share;

import com.garvato.core.IBaseCore;

public interface IShareInfoCore extends IBaseCore {

    void requestServerTimestamp();

    long getTimestamp();
}
