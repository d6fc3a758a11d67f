/*
 * Feedback form with a suggestion box, a contact box and a commit button. A text watcher shows the
 * trimmed length against 200 and turns the button on or greys it out depending on whether the
 * trimmed text is empty. On commit both inputs are trimmed and have CR, LF and '#' replaced by
 * spaces, and the suggestion must be 5 to 200 characters; then SuggestUtil builds the payload that
 * SuggestCore sends, while a progress dialog shows and the button is disabled. The onSendFeedback
 * event closes the dialog, turns the button back on, and finishes the host activity one second
 * later.
 */
package com.yy.peiwan.setting.suggest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.setting.ISuggestClient;
import com.yy.core.setting.SuggestCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseMainFragment;

public class SuggestFragment extends BaseMainFragment implements View.OnClickListener {


    private EditText suggestEdit;
    private EditText contactEdit;
    private TextView commitButton;
    TextView inputNumText;
    private View rootView;



    public static SuggestFragment newInstance() {
        return new SuggestFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_layout_suggest, container, false);


        suggestEdit = (EditText) rootView.findViewById(R.id.edt_suggest);
        contactEdit = (EditText) rootView.findViewById(R.id.edt_contact);
        commitButton = (TextView) rootView.findViewById(R.id.txt_commit);
        inputNumText = (TextView) rootView.findViewById(R.id.input_num_tv);
        // setOnClickListener also makes the view clickable, so the button works before any typing;
        // submitSuggest's length check still rejects empty input.
        commitButton.setOnClickListener(this);

        suggestEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }


            @Override
            public void afterTextChanged(Editable editable) {
                String suggestTxt = editable.toString().trim();
                // When the trimmed text becomes empty the counter is not updated and keeps its
                // previous value.
                if (!TextUtils.isEmpty(suggestTxt)) {
                    inputNumText.setText(suggestTxt.length() + "/" + "200");
                }
                // Whitespace-only text trims to empty, so the button is greyed and not clickable;
                // the enabling branch sets the listener again together with clickable.
                if (!TextUtils.isEmpty(suggestTxt) && editable.length() > 0) {
                    commitButton.setBackgroundColor(getResources().getColor(com.yy.core.R.color.color_ffdd00));
                    commitButton.setTextColor(getResources().getColor(R.color.clickable_color_btn_tv));
                    commitButton.setClickable(true);
                    commitButton.setOnClickListener(SuggestFragment.this);
                } else {
                    commitButton.setBackgroundColor(getResources().getColor(R.color.un_clickable_color_bg));
                    commitButton.setTextColor(getResources().getColor(R.color.un_clickable_color_tv));
                    commitButton.setClickable(false);
                }
            }
        });


        return rootView;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == commitButton.getId()) {
            submitSuggest();
        }
    }


    private void submitSuggest() {
        // Returns silently when the network check fails or the views have not been created.
        if (!checkNetToast() || suggestEdit == null || contactEdit == null) {
            return;
        }
        if (!checkActivityValid()) {
            return;
        }

        String contact = contactEdit.getText().toString().trim();
        String suggestContent = suggestEdit.getText().toString().trim();
        MLog.info(getActivity(), "suggest_txt =" + (suggestContent == null ? "null" : suggestContent));
        //去掉换行符和#
        String suggestContent1 = sanitizeText(suggestContent);
        String contact1 = sanitizeText(contact);


        // Sanitizing keeps the length unchanged, so the limits apply to the trimmed text: 4
        // characters show the minimum toast, 201 show the maximum toast, and 5 to 200 are sent.
        if (suggestContent1 != null && suggestContent1.length() >= 5) {
            if (suggestContent1 != null && suggestContent1.length() > 200) {
                showToastShort(getString(R.string.str_input_exceed_max, 200 + ""));
            } else {
                if (commitButton != null) {
                    // Stays disabled until onSendFeedback turns it back on, which blocks a second
                    // submission while one is pending.
                    commitButton.setEnabled(false);
                    commitButton.setClickable(false);
                }
                obtainDialogManager().showProgressDialog(getActivity(), getString(R.string.str_uploading_suggest), false);
                String content = SuggestUtil.buildContent(suggestContent1, contact1);
                // Sends the combined payload together with a fixed tag string.
                SuggestCore.getInstance().sendFeedback(getActivity(), content, "yym100and");
            }
        } else {
            showToastShort(getString(R.string.str_input_exceed_min, 5 + ""));
        }
    }

    /**
     * Returns null or empty input as it is; otherwise each CR, LF and '#' becomes one space, so
     * the length is kept, e.g. "a#b\nc" becomes "a b c".
     */
    @Nullable
    private String sanitizeText(String src) {
        String ret = src;
        if (!TextUtils.isEmpty(ret)) {
            if (ret != null) {
                ret = ret.replace('\r', ' ');
                ret = ret.replace('\n', ' ');
                ret = ret.replace('#', ' ');
            }
        }
        return ret;
    }


    @CoreEvent(value = ISuggestClient.class, threadMode = ThreadMode.UI)
    public void onSendFeedback() {
        // If the activity is no longer valid, the dialog and button stay as submitSuggest left
        // them.
        if (!checkActivityValid()) {
            return;
        }
        if (obtainDialogManager() != null && obtainDialogManager().isDialogShowing()) {
            obtainDialogManager().hideDialog();
            obtainDialogManager().dismissDialog();
        }
        if (commitButton != null) {
            commitButton.setEnabled(true);
            commitButton.setClickable(true);
        }
        //延迟1秒返回
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
            }
        }, 1000);
    }


}
