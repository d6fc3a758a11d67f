/*
 * Operations both collectors implement: start a batch and queue one download.
 */
package com.garvato.core.dynamicload.datacollecter;

public interface IProcessDataCollecter {
    void startCollect();

    void enqueueTask(String url, String filename);

    void enqueueDownload(String url, String filename);
}
