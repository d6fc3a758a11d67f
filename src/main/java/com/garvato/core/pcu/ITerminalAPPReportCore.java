package com.garvato.core.pcu;

import com.garvato.core.IBaseCore;

public interface ITerminalAPPReportCore extends IBaseCore {

    void endAppStatistic();

    void startAppStatistic();
}
