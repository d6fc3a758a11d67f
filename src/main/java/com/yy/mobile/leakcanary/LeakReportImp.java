/*
 * Declares leak bug reporting as a lookup step followed by a submit step, each taking a summary
 * and a description.
 */
package com.yy.mobile.leakcanary;

/**
 * Files a found memory leak as a bug: first looks up whether it is already known, then submits
 * it.
 */
public interface LeakReportImp {

    void requestLeakBugInfo(String summary, String description);

    void submitLeakBugInfo(String summary, String description);
}
