/*
 * Shows the final result page after a successful report. The close button forwards to the
 * activity's onClose, which deletes the temp file and finishes. It also listens for blacklist-move
 * notifications and shows a second success line only when the notification is for this page's user
 * with code 200.
 */
package com.yy.mobile.ui.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.report.listener.ReportViewPageChangedListener;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.blackList.IImBlackListClient;

public class ReportFeedbackFragment extends ReportPagerFragment {
    public static final String KEY_USER_ID = "report_user_id";
    private long userId;
    private View rootView;
    private ReportViewPageChangedListener listener;
    private View successDescView;

    public static ReportFeedbackFragment newInstance(long userId) {
        ReportFeedbackFragment fragment = new ReportFeedbackFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_USER_ID, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setPageChangedListener(ReportViewPageChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The user id is taken from the arguments set by newInstance and stays 0 if they are
            // missing.
            userId = getArguments().getLong(KEY_USER_ID, 0);
        }
        rootView = inflater.inflate(R.layout.fragment_report_feedback, container, false);
        successDescView = rootView.findViewById(R.id.icon_feedback_success_desc2);
        rootView.findViewById(R.id.report_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on setPageChangedListener having been called, which the activity's
                // adapter does in getFragment.
                listener.onClose();
            }
        });
        return rootView;
    }

    @CoreEvent(value = IImBlackListClient.class)
    public void onMoveBuddyToBackListNotify(long uid, int code) {
        // Notifications that arrive before the view exists are ignored.
        if (successDescView != null) {
            // A 200 for a different uid also hides the line and logs, the same as a failed code.
            if (userId == uid && code == 200) {
                successDescView.setVisibility(View.VISIBLE);
            } else {
                successDescView.setVisibility(View.GONE);
                Logger2.info(this, "checkActivityValid = " + checkActivityValid() + ", mUserId = " + userId, new Object[]{});
            }
        }
    }
}
