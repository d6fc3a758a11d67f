/*
 * Page 1 of the report flow, where the user enters a description and may choose to blacklist the
 * reported user. On resume it asks the blacklist core whether the user is already blacklisted, and
 * the response handler shows the blacklist option only if they are not. The submit button collects
 * the text and blacklist flag, logs a statistics event and, if the network check passes, passes
 * them to the listener's onSubmit. The activity validates the input there. blacklistRequestPending
 * limits this to one outstanding check at a time.
 */
package com.yy.mobile.ui.report;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.report.listener.ReportViewPageChangedListener;
import com.yy.mobile.util.KeyboardUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.blackList.IImBlackListClient;
import com.garvato.core.blackList.IImBlackListCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

public class ReportSubmitFragment extends ReportPagerFragment {

    public static final String KEY_USER_ID = "report_user_id";
    private long userId;
    private View rootView;
    private EditText editText;
    private View radioLayout;
    private CheckBox checkBox;
    private ReportViewPageChangedListener listener;
    /**
     * Set when a check is sent and cleared only by a code-200 response for this userId; any other
     * response leaves it set, so later resumes do not ask again.
     */
    private boolean blacklistRequestPending = false;
    /**
     * Updated live by the checkbox but recomputed on every submit, so the value at click time is
     * what gets sent.
     */
    private boolean addToBlackList = false;

    public static ReportSubmitFragment newInstance(long userId) {
        ReportSubmitFragment fragment = new ReportSubmitFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_USER_ID, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setPageChangedListener(ReportViewPageChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The target uid comes from the arguments; it is 0 if they are missing, and the
            // blacklist check then asks about uid 0.
            userId = getArguments().getLong(KEY_USER_ID, 0);
        }
        rootView = inflater.inflate(R.layout.fragment_report_submit, container, false);
        // Tapping empty space on the page dismisses the soft keyboard.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });
        editText = (EditText) rootView.findViewById(R.id.report_submit_edit);
        radioLayout = rootView.findViewById(R.id.report_submit_radio_layout);
        checkBox = (CheckBox) rootView.findViewById(R.id.report_submit_check);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addToBlackList = isChecked;
                hideKeyboard();
            }
        });
        rootView.findViewById(R.id.report_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    hideKeyboard();
                    // Defaults to an empty string, which the activity rejects with a toast rather
                    // than sending.
                    String content = "";
                    if (editText != null && editText.getText() != null) {
                        content = editText.getText().toString();
                    }
                    // When the option is hidden, a box that was checked earlier is ignored and
                    // false is sent.
                    if (radioLayout.getVisibility() == View.VISIBLE) {
                        addToBlackList = checkBox.isChecked();
                    } else {
                        addToBlackList = false;
                    }

                    // The statistics event carries the target uid as key1 and the blacklist choice
                    // as "1" or "0" in key2. It is sent on every click, even when the network
                    // check then blocks the submit.
                    Property property = new Property();
                    property.putString("key1", String.valueOf(userId));
                    if (addToBlackList) {
                        property.putString("key2", "1");
                    } else {
                        property.putString("key2", "0");
                    }
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52601", "0003", property);
                    // The submit goes ahead only when checkNetToast returns true.
                    if (checkNetToast()) {
                        // The first argument is ignored by the activity's onSubmit.
                        listener.onSubmit(2, addToBlackList, content);
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming while a check is outstanding does not send a second request.
        if (!blacklistRequestPending) {
            blacklistRequestPending = true;
            ICoreManagerBase.getCore(IImBlackListCore.class).checkInBlackList(userId);
        }
    }

    private void hideKeyboard() {
        if (editText != null) {
            editText.clearFocus();
            KeyboardUtils.hideSoftInput(getActivity(), editText);
        }
    }

    @CoreEvent(value = IImBlackListClient.class)
    public void onIsInBlackListRes(int code, int rowNum, long uid, boolean isInBlackList) {
        // Responses are ignored unless a check is outstanding, which also filters responses to
        // requests made elsewhere.
        if (blacklistRequestPending) {
            if (code == 200 && uid == userId) {
                blacklistRequestPending = false;
                if (radioLayout != null) {
                    // An already blacklisted user gets no option, so the submit sends false.
                    radioLayout.setVisibility(isInBlackList ? View.GONE : View.VISIBLE);
                }
            }
        }
    }
}
