/*
 * Opens ReportPopupDialog with a before-report listener that records each style it is given,
 * clicks the item whose text is the "other" string, types a reason into the dialog that opens, and
 * presses its report button. The listener must have been called exactly once, with 5, and the
 * reason dialog must be closed.
 */
package com.yy.mobile.ui.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvato.baseapi.R;
import com.yy.mobile.plugin.main.MainPluginHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A report with a typed reason: a report item opens the reason dialog, and its submit hands the
 * report, with the code of the item chosen, to the before-report listener and sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportReasonPopupDialogTest {

    @Test
    public void aReasonForAReportWithNoExtraJsonIsSubmitted() {
        MainPluginHost.initialize();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> asked = new ArrayList<>();
        ReportPopupDialog report = new ReportPopupDialog(activity, true);
        report.setBeforeReportListener(new ReportPopupDialog.BeforeReportListener() {
            @Override
            public boolean onBeforeReport(int style) {
                asked.add(style);
                return true;
            }
        });
        report.show();
        String other = activity.getString(R.string.str_report_button_other);
        // Items are found by their text rather than their position, and children that are not
        // TextViews are skipped.
        for (int i = 0; i < report.moreLayout.getChildCount(); i++) {
            View item = report.moreLayout.getChildAt(i);
            if (item instanceof TextView && other.contentEquals(((TextView) item).getText())) {
                item.performClick();
            }
        }
        // The click opened the reason dialog, so it is the latest dialog the shadow tracks.
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_report_reason)).setText("广告太多");

        reason.findViewById(R.id.btn_report).performClick();

        // Exactly one call with 5 shows the listener was asked once, with the code of the item
        // chosen.
        assertEquals(Collections.singletonList(5), asked);
        assertFalse(reason.isShowing());
    }
}
