package com.yy.peiwan.accounts;

import com.yy.peiwan.baseui.mvp.PresenterView;

/**
 * View callbacks for order reporting: an error message, or confirmation that the report was
 * submitted.
 */
public interface IReportOrderActivity extends PresenterView {

    void showReportError(String s);

    void onReportSubmitted();

}
