/*
 * Shows a bottom-anchored, full-width dialog where the user types a reason for a report whose
 * other data comes from the caller, then sends it through the report core. The submit button
 * refuses empty text; submitting tells the item listener, records a statistics event, closes the
 * dialog, registers for the result and lets the before-report listener decide. The reason travels
 * inside the extended JSON under the extraData key, and onReport toasts the outcome and
 * unregisters. setReportType must be called before the user submits, since the code otherwise
 * stays 0.
 */
package com.yy.mobile.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.memoryrecycle.views.YYButton;
import com.yy.mobile.memoryrecycle.views.YYEditText;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.baseapi.R;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.report.IReportClient;
import com.garvato.core.report.IReportCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 举报。
 */
public class ReportReasonPopupDialog extends Dialog {
    private Context context;
    private int reportType;
    private int type;
    private long channelId;
    private long userId;
    private String content;
    private String urlParam;
    /**
     * Extended info as JSON text; appendExtraData adds the reason to it when sending.
     */
    private String extendInfoJson;
    private Map<String, String> extendInfo;
    /**
     * True when the extended JSON text was non-empty; without a before-report listener, the report
     * is sent only then.
     */
    private boolean hasExtraData = false;
    private YYEditText reasonInput;
    private YYButton submitButton;
    private YYTextView countText;
    private ReportPopupDialog.OnReportItemClickListener itemClickListener;
    private ReportPopupDialog.BeforeReportListener beforeReportListener;

    public ReportReasonPopupDialog(Context context, int type, long chid, long suid, String content,
                                   String extParUrlEncoder, String extProductorParm, Map<String, String> extendInfo, ReportPopupDialog.OnReportItemClickListener listener, ReportPopupDialog.BeforeReportListener beforeReportListener) {

        super(context, R.style.Dialog_Edit_Text);
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "type = %d ,chid = %d , suid = %d ,content = %s ,extParUrlEncoder = %s ,extProductorParm = %s ,extendInfo = %s",
                    new Object[]{type, chid, suid, content, extParUrlEncoder, extProductorParm, ""});
        }

        // Counted once per construction, even if the dialog is never shown.
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51034", "0002");

        this.context = context;
        this.type = type;
        this.channelId = chid;
        this.userId = suid;
        this.content = content;
        this.urlParam = extParUrlEncoder;
        this.extendInfoJson = extProductorParm;
        this.extendInfo = extendInfo == null ? new HashMap<String, String>() : extendInfo;
        this.itemClickListener = listener;
        this.beforeReportListener = beforeReportListener;
        hasExtraData = !TextUtils.isEmpty(extProductorParm);

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.dialog_report_reason, null);
        setContentView(layout);
        Window popupWindow = getWindow();
        WindowManager.LayoutParams layoutParams = popupWindow.getAttributes();
        // Spans the screen width at the bottom; the keyboard starts hidden and the window resizes
        // when it opens.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        popupWindow.setGravity(Gravity.BOTTOM);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setAttributes(layoutParams);
        popupWindow.setWindowAnimations(R.style.DialogAnimation);

        // These views are looked up before bindListeners, which uses them; a missing id in
        // dialog_report_reason would make bindListeners fail on null.
        reasonInput = (YYEditText) layout.findViewById(R.id.et_report_reason);
        submitButton = (YYButton) layout.findViewById(R.id.btn_report);
        countText = (YYTextView) layout.findViewById(R.id.tv_current_count);
        bindListeners();
    }

    private void bindListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty string is refused; a reason made of spaces passes and is sent.
                if (!TextUtils.isEmpty(reasonInput.getText().toString())) {
                    submitReport();
                } else {
                    Toast.makeText(getContext(), "请填写举报原因", Toast.LENGTH_SHORT).show();
                }
            }
        });
        reasonInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole current text rather than the changed range: typing "ab" shows 2
                // and switches the button to black text on the enable background, and clearing
                // back to 0 restores white text and the selector background.
                int currentCount = reasonInput.getText().toString().length();
                countText.setText(String.valueOf(currentCount));
                countText.setTextColor(currentCount == 0 ? context.getResources().getColor(R.color.report_btn_not_enable) : context.getResources().getColor(R.color.bg_high_light));
                submitButton.setTextColor(currentCount > 0 ?
                        context.getResources().getColor(R.color.black) : context.getResources().getColor(R.color.white));
                submitButton.setBackgroundResource(currentCount > 0 ? R.drawable.bg_report_btn_enable : R.drawable.bg_selector_report_btn);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Same handling as the popup: 0 and 1 get toasts, other codes none, and the dialog unregisters
     * after the one answer; the application context is used because the dialog has already been
     * dismissed by then.
     */
    @CoreEvent(value = IReportClient.class)
    public void onReport(int code, Map<String, String> infos) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(ReportPopupDialog.class, "onReport: code=" + code, new Object[0]);
        }

        if (code == 0) {
            Toast.makeText(context.getApplicationContext(), context.getText(R.string.str_report_success),
                    Toast.LENGTH_SHORT).show();
        } else if (code == 1) {
            Toast.makeText(context.getApplicationContext(), context.getText(R.string.str_report_repeat),
                    Toast.LENGTH_SHORT).show();
        }
        ICoreManagerBase.removeClient(this);
    }

    /**
     * The item listener gets the typed reason before the statistics event, the dialog closes
     * before sending, and the client is registered before sendReport so onReport still runs after
     * the dialog is gone.
     */
    private void submitReport() {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "report reason is--->%s", new Object[]{reasonInput.getText().toString()});
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, context.getText(R.string.str_network_not_capable),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (itemClickListener != null) {
            itemClickListener.onReportItemClick(reportType, reasonInput.getText().toString());
        }
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51034", "0003");
        dismiss();
        ICoreManagerBase.addClient(this);
        if (beforeReportListener != null) {
            boolean ret = beforeReportListener.onBeforeReport(reportType);
            if (ret) {
                ICoreManagerBase.getCore(IReportCore.class).sendReport(type, channelId, reportType, userId,
                        content, urlParam, appendExtraData(extendInfoJson), extendInfo);
            } else {
                ICoreManagerBase.removeClient(this);
            }
        } else {
            // Without a listener, a report is sent only when the caller gave extended JSON text.
            if (hasExtraData) {
                ICoreManagerBase.getCore(IReportCore.class).sendReport(type, channelId, reportType, userId,
                        content, urlParam, appendExtraData(extendInfoJson), extendInfo);
            } else {
                ICoreManagerBase.removeClient(this);
            }
        }
    }

    /**
     * Must run before submit; this code is passed to both listeners and to sendReport.
     */
    public void setReportType(int reportType) {
        this.reportType = reportType;
    }

    /**
     * Exceptions from the platform dismiss are printed and swallowed, so submitReport goes on to
     * send the report even if closing fails.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: extendValue {"a":1} with reason "spam" gives {"a":1,"extraData":"spam"}, and a
     * null extendValue gives {"extraData":"spam"}. An existing extraData key is overwritten, and
     * text that is not a JSON object gives an empty string.
     */
    private String appendExtraData(String extendValue) {
        String value = "";
        try {
            JSONObject json = extendValue == null ? new JSONObject() : new JSONObject(extendValue);
            json.put("extraData", reasonInput.getText().toString());
            value = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }
}
