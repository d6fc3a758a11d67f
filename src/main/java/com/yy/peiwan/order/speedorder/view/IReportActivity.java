/*
 * View for submitting a report, showing its result message and closing the report screen.
 */
package com.yy.peiwan.order.speedorder.view;

import com.yy.peiwan.baseui.mvp.PresenterView;

/**
 * <p> 举报的view层
 **/

public interface IReportActivity extends PresenterView {
    void submitReport(String roomId, String reportId, String tagId, String staffDesc);

    void showReportResult(String tipMessage);

    void closeReport();
}
