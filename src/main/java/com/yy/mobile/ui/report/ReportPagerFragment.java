/*
 * Base type of the report pages, giving the activity one method to hand each page its navigation
 * listener.
 */
package com.yy.mobile.ui.report;

import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.report.listener.ReportViewPageChangedListener;

public abstract class ReportPagerFragment extends BaseLinkFragment {


	public abstract void setPageChangedListener(ReportViewPageChangedListener listener);
}
