/*
 * Keeps one current Dialog and switches it between AlertDialogs built by a shared builder and its
 * own CommonPopupDialog or ReportPopupDialog. An AlertDialog is either filled in place or handed
 * to a BaseDialog. Most show methods check isActivityValid, dismiss or hide what is showing, and
 * store the new dialog in the dialog field. updateProgress, updatePicLogin, getDialogType and
 * dismissDialog act on whatever that field holds when they run. Click listeners built here read
 * the field when clicked, so they reach whichever dialog the manager holds at that time.
 */
package com.yy.mobile.ui.widget.dialog;

import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.dialog.BaseDialog;
import com.yy.mobile.ui.utils.dialog.ProgressDialog;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthClient;

import java.util.ArrayList;
import java.util.List;

/**
 * dialog 管理类 
 * <br>方法{@link #showDialog(BaseDialog)}
 */
public class DialogManager {
    /**
     * Never null after construction: it starts as an unshown AlertDialog and is only replaced by
     * newly built dialogs, so isShowing() works before anything was shown.
     */
    private Dialog dialog;
    /**
     * Reused for every recreated AlertDialog, so each is tied to the manager's context.
     */
    private AlertDialog.Builder builder;
    /**
     * Applied directly only by showReportDialog; the showProgress overloads fall back to these
     * two, while the other show methods set their own flags.
     */
    private boolean cancelable = true;  //可被取消，默认
    private boolean canceledOnTouchOutside = true;//点外侧可取消，默认
    private String progressPrefix;
    private boolean recreateOnShow = true;

    /**
     * Zero or less makes updateProgress do nothing.
     */
    private int maxProgress = 0;

    private Context context;

    public DialogManager(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        dialog = builder.create();
    }

    public DialogManager(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        dialog = builder.create();
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * Checks in order: no context, a dialog whose window is gone, a finishing activity, then on
     * API 17+ a destroyed activity. Any hit logs and returns false, so the show methods stop
     * before showing a window over a dead activity.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isActivityValid() {
        if (context == null) {
            Logger2.warn(this, "Fragment " + this + " not attached to Activity");
            return false;
        } else if (dialog != null && dialog.getWindow() == null) {
            Logger2.warn(this, "window null");
            return false;
        } else if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Logger2.warn(this, "activity is finishing");
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (context instanceof Activity && ((Activity) context).isDestroyed())) {
            Logger2.warn(this, "activity is isDestroyed");
            return false;
        } else {
            return true;
        }
    }

    /**
     * A finishing activity makes this a silent no-op; with a non-activity context the dialog is
     * dismissed whenever its window exists.
     */
    public void dismissDialog() {
        if (context != null && dialog != null && dialog.getWindow() != null) {
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    dialog.dismiss();
                }
            } else {
                dialog.dismiss();
            }
        }
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /**
     * Returns 0 unless the current dialog is a showing CommonPopupDialog; the upload dialog below
     * also yields 0 since its constructor passes type 0.
     */
    public int getDialogType() {
        int type = 0;
        if (dialog.isShowing() && (dialog instanceof CommonPopupDialog)) {
            type = ((CommonPopupDialog) dialog).getType();
        }
        return type;
    }

    /**
     * Skips isActivityValid, applies the manager's cancel flags to a new ReportPopupDialog and
     * returns it for the caller to fill.
     */
    public ReportPopupDialog showReportDialog() { //展示举报对话框
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new ReportPopupDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return (ReportPopupDialog) dialog;
    }

    public void showPicLoginOkDialog(String msg) {
        if (!isActivityValid()) {
            Logger2.info(this, "showPicLoginOkDialog ActivityInvalid....");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // A fresh dialog is shown before its content is set, so this layout replaces whatever the
        // dialog installs on first show. Back and outside taps are disabled, leaving the OK button
        // as the only exit.
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_pic_login_ok_dialog);

        TextView msgView = (TextView) window.findViewById(R.id.tv_msg);
        msgView.setText(msg);

        TextView btnOk = (TextView) window.findViewById(com.yy.mobile.leakcanary.R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns true only when the current dialog is showing and still holds both the image and
     * fail-message views of the pic-login layout; a null bitmap keeps the old image.
     */
    public boolean updatePicLogin(Bitmap bitmap, boolean showFailMsg) {
        boolean res = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.show();
            Window window = dialog.getWindow();
            RecycleImageView imageView = (RecycleImageView) window.findViewById(R.id.pic_login_image);
            if (imageView != null && bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
            View failView = window.findViewById(R.id.pic_login_fail_msg);
            if (failView != null) {
                failView.setVisibility(showFailMsg ? View.VISIBLE : View.INVISIBLE);
            }
            res = (imageView != null) && (failView != null);
        }
        return res;
    }

    public void showPicLoginDialog(String title, String confirmText, String cancelText,
                                   boolean showFailMsg, Bitmap bitmap, final PicLoginDialogListener listener) {
        if (!isActivityValid()) {
            Logger2.info(this, "showPicLoginDialog ActivityInvalid....");
            return;
        }
        // The current object is hidden and reused, not recreated, so its cancelable flag and
        // earlier settings carry over unless overwritten below.
        if (dialog.isShowing()) {
            dialog.hide();
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        final Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_pic_login_dialog);
        final TextView titleView = (TextView) window.findViewById(R.id.pic_login_title);
        final EditText input = (EditText) window.findViewById(R.id.pic_login_input);
        final TextView failView = (TextView) window.findViewById(R.id.pic_login_fail_msg);
        final RecycleImageView imageView = (RecycleImageView) window.findViewById(R.id.pic_login_image);
        final TextView btnChangeImage = (TextView) window.findViewById(R.id.pic_login_change);
        final TextView btnOk = (TextView) window.findViewById(com.yy.mobile.leakcanary.R.id.btn_ok);
        final TextView btnCancel = (TextView) window.findViewById(com.yy.mobile.leakcanary.R.id.btn_cancel);

        //移除FLAG_ALT_FOCUSABLE_IM标记
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // An AlertDialog whose own content has no text field sets FLAG_ALT_FOCUSABLE_IM, which
        // keeps the keyboard from the EditText; with it cleared above, this mode opens the
        // keyboard on show.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            btnOk.setText(confirmText);
        }

        failView.setVisibility(showFailMsg ? View.VISIBLE : View.INVISIBLE);
        imageView.setImageBitmap(bitmap);

        // Confirming never dismisses here, so the listener decides whether to close or refresh
        // through updatePicLogin; the input is cleared only when a listener exists.
        btnChangeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onChangeImage(dialog);
                    input.setText("");
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onConfirm(dialog, input);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel2();
                }
            }
        });
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter is acted on and consumed, so one press confirms
                // once.
                if (KeyEvent.KEYCODE_ENTER == keyCode&&event.getAction() == KeyEvent.ACTION_DOWN) {
                    //当用户按下了回车...
                    if (listener != null) {
                        listener.onConfirm(dialog, input);
                    }
                    Logger2.info(this, "enter to confirm");
                    return true;
                }
                return false;
            }
        });
        // Runs on every later dismissal of this object however it closes; outside-touch cancel is
        // restored because the same object can be reused by later show calls.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                CoreManager.notifyClients(IAuthClient.class, "onHideLoadingProgressbar");
                ((Dialog) dialogInterface).setCanceledOnTouchOutside(true);
            }
        });
    }

    /**
     * Read only by showDialog: true dismisses and recreates, false hides and reuses the current
     * object.
     */
    public void setRecreateOnShow(boolean recreateOnShow) {
        this.recreateOnShow = recreateOnShow;
    }

    public void showProgress(Context context, String msg) {
        showProgress(context, msg, cancelable);
    }

    public void showProgress(Context context, String msg, boolean cancelable) {
        showProgress(context, msg, cancelable, (DialogInterface.OnDismissListener) null);
    }

    public void showProgress(Context context, String msg, boolean cancelable, boolean canceledOnTouchOutside) {
        showProgress(context, msg, cancelable, canceledOnTouchOutside, null);
    }

    public void showProgress(Context context, String msg, boolean cancelable, DialogInterface.OnDismissListener listener) {
        showProgress(context, msg, cancelable, canceledOnTouchOutside, listener);
    }

    /**
     * Every overload ends here: the two-argument form takes both flags from the fields, and the
     * three-argument boolean form keeps the field's outside-touch flag.
     */
    public void showProgress(Context context, String msg, boolean cancelable, boolean canceledOnTouchOutside, DialogInterface.OnDismissListener listener) {
        ProgressDialog dialog = new ProgressDialog(msg, cancelable, canceledOnTouchOutside, listener);
        showDialog(dialog);
    }

    /**
     * The dialog is shown before setupDialog runs, so the BaseDialog gets a live window. With
     * recreateOnShow false the previous object, even a CommonPopupDialog or ReportPopupDialog, is
     * handed over again with its old listeners.
     */
    public void showDialog(BaseDialog baseDialog) {
        if (!isActivityValid()) {
            Logger2.info(this, "showDialog ActivityInvalid");
            return;
        }
        if (this.dialog.isShowing()) {
            if (recreateOnShow) {
                this.dialog.dismiss();
            } else {
                this.dialog.hide();
            }
        }
        if (recreateOnShow) {
            this.dialog = builder.create();
        }
        if (context != null) {
            this.dialog.show();
        }
        baseDialog.setupDialog(this.dialog);
    }

    public void setProgressPrefix(String prefix) {
        progressPrefix = prefix;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    /**
     * Integer percentage into tv_tip of the current content: progress 37 with max 200 gives 3700 /
     * 200 = 18, shown as the prefix then 18%.
     */
    public void updateProgress(int progress) {
        if (dialog != null && dialog.isShowing()) {
            int max = maxProgress;
            if (max > 0) {
                TextView tvTip = (TextView) dialog.findViewById(com.ixnofen.R.id.tv_tip);
                tvTip.setText(progressPrefix + "" + (progress * 100) / max + "%");
            }
        }

    }

    /**
     * Hides without dismissing: the object stays in the field, reports isShowing false and can be
     * shown again.
     */
    public void hideDialog() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    /**
     * onConfirm gets the dialog and input so the caller reads the text and decides whether to
     * close; onCancel2 runs after the cancel button dismisses.
     */
    public static interface PicLoginDialogListener {
        public void onConfirm(Dialog dialog, EditText editText);

        public void onChangeImage(Dialog dialog);

        public void onCancel2();
    }

    public static interface OkDialogListener {
        public void onOk();
    }

    public static interface YY1931UploadDialogListener {
        public void onPickPicture();

        public void onPickVideo();

        public void onPickAudio();
    }

    /**
     * Texts and the new dialog use the activity argument, not the manager's context. Each choice
     * calls the listener, then dismisses the field's dialog, and CommonPopupDialog dismisses
     * itself after any item listener as well.
     */
    public void showUploadDialog(Activity activity, final YY1931UploadDialogListener listener) {
        if (!isActivityValid()) {
            Logger2.info(this, "show1931UploadDialog ActivityInvalid....");
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        List<ButtonItem> buttonItemList = new ArrayList<ButtonItem>();
        buttonItemList.add(new ButtonItem(activity.getString(R.string.str_1931_choice_pic), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                listener.onPickPicture();
                dialog.dismiss();
            }
        }));
        buttonItemList.add(new ButtonItem(activity.getString(R.string.str_1931_choice_video), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                listener.onPickVideo();
                dialog.dismiss();
            }
        }));
        buttonItemList.add(new ButtonItem(activity.getString(R.string.str_1931_choice_audio), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                listener.onPickAudio();
                dialog.dismiss();
            }
        }));
        ButtonItem btnCancel = new ButtonItem(activity.getString(R.string.str_cancel), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                dialog.dismiss();
            }
        });
        dialog = new CommonPopupDialog(activity, activity.getString(R.string.str_1931_choice_title), buttonItemList, btnCancel);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
