/*
 * Events are added, removed one at a time or all cleared; setReportEnable and queryReportEnable
 * govern reporting, and shouldReport gives the current answer.
 */
package com.garvato.core.alertmonitor;

/**
 * Collects the alert events (failed functions and protocols) and reports them; ProxyAlertManager
 * hands events on to the one set.
 */
public interface IAlertEventManager {

    void addAlertEvent(AlertEvent alertEvent);

    void cleanAllAlertEvent();

    void setReportEnable(boolean enable);

    void queryReportEnable();

    boolean shouldReport();

    void removeAlertEvent(AlertEvent alertEvent);
}
