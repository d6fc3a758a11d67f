/*
 * Declares the two calls that time an app session, meant to be made as start and then end.
 */
package com.garvato.core.pcu;

import com.garvato.core.IBaseCore;

/**
 * Reports how long the app is used: from its start to its end.
 */
public interface ITerminalAPPReportCore extends IBaseCore {

    void startAppStatistic();

    void endAppStatistic();
}
