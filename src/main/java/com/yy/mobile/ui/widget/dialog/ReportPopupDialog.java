/*
 * Shows a popup with six report buttons plus a cancel item passed to the parent popup, and turns a
 * tap into a report request to the report core. Each button stores its code in reportType, then
 * either tells the item listener and submits at once, or, when reason input is on, opens a
 * ReportReasonPopupDialog that carries the same report data and collects typed text. Submitting
 * registers the dialog as a core client so onReport can toast the result and unregister it. A
 * before-report listener, when set, decides whether the request goes out, and reportWithParams
 * sends a report directly without any button.
 */
package com.yy.mobile.ui.widget.dialog;

import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.baseapi.R;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.report.IReportClient;
import com.garvato.core.report.IReportCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 举报。
 */
public class ReportPopupDialog extends CommonPopupDialog {
    /**
     * Used for strings and toasts, and handed to the reason dialog.
     */
    private Context context;

    /**
     * Set by the button handlers before submitting: the fifth button in the list stores 6 and the
     * sixth stores 5, so codes don't follow list order; it is 0 until a button is tapped.
     */
    private int reportType;
    /**
     * Passed unchanged as the first argument of sendReport and to the reason dialog; only the
     * parameter constructors set it, so it is 0 otherwise.
     */
    private int type2;
    private long channelId;
    private long userId;
    private String content;
    private String extParUrlEncoder;
    private String extProductorParm;
    /**
     * The parameter constructors replace a null map with an empty HashMap; the other constructors
     * leave it null, and it is handed on as is to sendReport and the reason dialog.
     */
    private Map<String, String> extendInfo;
    /**
     * True only after a parameter constructor; without a before-report listener, submitReport
     * sends only when this is true.
     */
    private boolean hasReportParams = false;
    private BeforeReportListener beforeReportListener;
    private OnReportItemClickListener reportItemListener;
    /**
     * Has no setter, so only a constructor sets it, and it must be assigned before setupButtons
     * runs, which reads it to fire the statistics event; each tap reads it to choose between
     * submitting and opening the reason dialog.
     */
    private boolean showReasonInput = false;

    /**
     * Without report parameters or a before-report listener, a tapped button registers and
     * unregisters at once and sends nothing.
     */
    public ReportPopupDialog(Context context) {
        super(0, context, null, null, new ButtonItem(context.getString(R.string.str_report_button_cancel), null));
        this.context = context;
        setupButtons();
    }

    public ReportPopupDialog(Context context, BeforeReportListener beforeReportListener) {
        super(0, context, null, null, new ButtonItem(context.getString(R.string.str_report_button_cancel), null));
        this.context = context;
        this.beforeReportListener = beforeReportListener;
        setupButtons();
    }

    /**
     * Records all report data and sets hasReportParams, so a tap sends even without a
     * before-report listener.
     */
    public ReportPopupDialog(Context context, int type, long chid, long suid, String content,
                             String extParUrlEncoder, String extProductorParm, Map<String, String> extendInfo, OnReportItemClickListener listener) {

        super(0, context, null, null, new ButtonItem(context.getString(R.string.str_report_button_cancel), null));

        this.context = context;
        this.type2 = type;
        this.channelId = chid;
        this.userId = suid;
        this.content = content;
        this.extParUrlEncoder = extParUrlEncoder;
        this.extProductorParm = extProductorParm;
        this.extendInfo = extendInfo == null ? new HashMap<String, String>() : extendInfo;
        this.reportItemListener = listener;
        hasReportParams = true;
        setupButtons();
    }

    /**
     * Same as the previous constructor plus showReasonInput, which is assigned before setupButtons
     * so the statistics event and the reason-dialog path take effect.
     */
    public ReportPopupDialog(Context context, int type, long chid, long suid, String content,
                             String extParUrlEncoder, String extProductorParm, Map<String, String> extendInfo, OnReportItemClickListener listener,
                             boolean showReasonInput) {

        super(0, context, null, null, new ButtonItem(context.getString(R.string.str_report_button_cancel), null));

        this.context = context;
        this.type2 = type;
        this.channelId = chid;
        this.userId = suid;
        this.content = content;
        this.extParUrlEncoder = extParUrlEncoder;
        this.extProductorParm = extProductorParm;
        this.extendInfo = extendInfo == null ? new HashMap<String, String>() : extendInfo;
        this.reportItemListener = listener;
        hasReportParams = true;
        this.showReasonInput = showReasonInput;
        setupButtons();
    }

    public ReportPopupDialog(Context context, boolean showReasonInput) {
        super(0, context, null, null, new ButtonItem(context.getString(R.string.str_report_button_cancel), null));
        this.context = context;
        this.showReasonInput = showReasonInput;
        setupButtons();
    }

    /**
     * Both setters are read only at tap time, so a change made before the user taps a button
     * reaches the report or the reason dialog.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setExtParUrlEncoder(String extParUrlEncoder) {
        this.extParUrlEncoder = extParUrlEncoder;
    }

    /**
     * Builds the six buttons in display order; every handler follows the same steps with its own
     * code, so a new reason needs both a handler and a list entry.
     */
    private List<ButtonItem> buildReportButtons(final Context context) {
        ButtonItem button_politics = new ButtonItem(context.getString(R.string.str_report_button_politics),
                new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        reportType = 1;
                        // With reason input off, the item listener hears the tap with an empty
                        // reason before submitReport runs, so it is told even when the network
                        // check then stops the report.
                        if (!showReasonInput) {
                            if (reportItemListener != null) {
                                reportItemListener.onReportItemClick(reportType, "");
                            }
                            submitReport();
                        } else {
                            showReasonDialog();
                        }
                    }
                });

        ButtonItem button_porn_vulgar = new ButtonItem(context.getString(R.string.str_report_button_porn_vulgar),
                new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        reportType = 2;
                        if (!showReasonInput) {
                            if (reportItemListener != null) {
                                reportItemListener.onReportItemClick(reportType, "");
                            }
                            submitReport();
                        } else {
                            showReasonDialog();
                        }
                    }
                });

        ButtonItem button_ad = new ButtonItem(context.getString(R.string.str_report_button_ad),
                new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        reportType = 3;
                        if (!showReasonInput) {
                            if (reportItemListener != null) {
                                reportItemListener.onReportItemClick(reportType, "");
                            }
                            submitReport();
                        } else {
                            showReasonDialog();
                        }
                    }
                });

        ButtonItem button_insult = new ButtonItem(context.getString(R.string.str_report_button_insult),
                new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        reportType = 4;
                        if (!showReasonInput) {
                            if (reportItemListener != null) {
                                reportItemListener.onReportItemClick(reportType, "");
                            }
                            submitReport();
                        } else {
                            showReasonDialog();
                        }
                    }
                });

        ButtonItem button_sound_violation = new ButtonItem(context.getString(R.string.str_report_button_sound_violation),
                new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        // This button stores 6 although it is fifth in the list; the code, not the
                        // position, is what reaches sendReport.
                        reportType = 6;
                        if (!showReasonInput) {
                            if (reportItemListener != null) {
                                reportItemListener.onReportItemClick(reportType, "");
                            }
                            submitReport();
                        } else {
                            showReasonDialog();
                        }
                    }
                });

        ButtonItem button_other = new ButtonItem(context.getString(R.string.str_report_button_other),
                new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        reportType = 5;
                        if (!showReasonInput) {
                            if (reportItemListener != null) {
                                reportItemListener.onReportItemClick(reportType, "");
                            }
                            submitReport();
                        } else {
                            showReasonDialog();
                        }
                    }
                });

        List<ButtonItem> buttonItems = new ArrayList<ButtonItem>();
        buttonItems.add(button_politics);
        buttonItems.add(button_porn_vulgar);
        buttonItems.add(button_ad);
        buttonItems.add(button_insult);
        buttonItems.add(button_sound_violation);
        buttonItems.add(button_other);
        return buttonItems;
    }

    /**
     * Fires a statistics event when reason input is on, makes the parent's moreLayout visible,
     * then adds the buttons with a divider between each pair, so six buttons get five dividers.
     */
    private void setupButtons() {
        if (showReasonInput) {
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "51034", "0001");
        }
        List<ButtonItem> items = buildReportButtons(context);
        if (items != null) {
            moreLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < items.size(); i++) {
                if (i != 0) {
                    this.addDivider();
                }
                this.addButton(items.get(i));
            }
        }
    }

    /**
     * Copies the current fields into a new ReportReasonPopupDialog and hands it the pressed code;
     * that dialog registers for the result and sends on its own, so this popup does not register
     * here.
     */
    private void showReasonDialog() {
        ReportReasonPopupDialog reasonPopupDialog = new ReportReasonPopupDialog(context, type2, channelId, userId, content,
                extParUrlEncoder, extProductorParm, extendInfo, reportItemListener, beforeReportListener);
        reasonPopupDialog.setReportType(reportType);
        reasonPopupDialog.setCancelable(true);
        reasonPopupDialog.setCanceledOnTouchOutside(true);
        reasonPopupDialog.show();
    }


    /**
     * Stops with a toast when there is no network. The dialog registers for IReportClient events
     * before sending so onReport can receive the answer, and every path that sends nothing removes
     * the registration at once.
     */
    private void submitReport() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            Toast.makeText(context, context.getText(R.string.str_network_not_capable),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        ICoreManagerBase.addClient(this);
        if (beforeReportListener != null) {
            // The listener's boolean is the gate: true sends the report, false drops it.
            boolean ret = beforeReportListener.onBeforeReport(reportType);
            if (ret) {
                ICoreManagerBase.getCore(IReportCore.class).sendReport(type2, channelId, reportType, userId,
                        content, extParUrlEncoder, extProductorParm, extendInfo);
            } else {
                ICoreManagerBase.removeClient(this);
            }
        } else {
            // Without a listener, only a dialog built with report parameters sends; any other
            // stops here.
            if (hasReportParams) {
                ICoreManagerBase.getCore(IReportCore.class).sendReport(type2, channelId, reportType, userId,
                        content, extParUrlEncoder, extProductorParm, extendInfo);
            } else {
                ICoreManagerBase.removeClient(this);
            }
        }

    }

    /**
     * Core callback for the report result: code 0 toasts success, 1 toasts a repeat report, any
     * other code shows nothing, and in every case the dialog unregisters, so one registration
     * serves one answer. Toasts use the application context rather than the popup's.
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
     * 直接发送举报，并监听举报结果。
     */
    public void reportWithParams(int type2, int reportBusiType, long reportContentIds, long suid,
                                 String reasons, final String urlParam, String reportExtendInfo, Map<String, String> extendInfo) {
        // Unlike submitReport, this skips the network check and the before-report listener and
        // ignores the stored fields; the arguments fill the same sendReport positions that
        // submitReport fills from its fields.
        ICoreManagerBase.addClient(this);
        Logger2.info(this, "report,style:" + reportBusiType, new Object[0]);
        ICoreManagerBase.getCore(IReportCore.class).sendReport(type2, reportContentIds, reportBusiType, suid,
                reasons, urlParam, reportExtendInfo, extendInfo);
    }

    public void setBeforeReportListener(BeforeReportListener beforeReportListener) {
        this.beforeReportListener = beforeReportListener;
    }

    public void setReportItemListener(OnReportItemClickListener reportItemListener) {
        this.reportItemListener = reportItemListener;
    }

    /**
     * ReportPopupDialog的回调接口。
     */
    public interface BeforeReportListener {
        /**
         * Receives the pressed button's code; return true to let the report go out, false to make
         * the caller drop its registration and send nothing.
         */
        boolean onBeforeReport(int style);
    }

    public interface OnReportItemClickListener {
        /**
         * Called on a tap with an empty reason when no reason is asked for, or by the reason
         * dialog with the typed text when it submits.
         */
        void onReportItemClick(int reportType, String reportReason);
    }
}
