/*
 * Builds and shows the app's dialogs on one weakly referenced context and keeps a single current
 * dialog in the public dialog field. The dialogs cover progress, ok/cancel, single ok, text and
 * number input, popup lists, top-of-screen tips and a channel picker. Nearly every show method
 * follows the same order: return early unless isActivityValid passes, hide or dismiss the current
 * dialog, create a new one (usually from the shared builder), set its cancel flags, show it, then
 * inflate a layout into its window and wire the buttons. Many overloads only fill in defaults and
 * delegate to a fuller method, and most button handlers close the dialog before calling the
 * caller's listener.
 */
package com.yy.mobile.ui.utils.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yy.mobile.ui.utils.SpannableUtils;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.mobile.ui.widget.dialog.CommonPopupDialog;
import com.yy.mobile.ui.widget.dialog.ReportPopupDialog;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.valid.ValidUtils;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.baseapi.R;
import com.garvato.core.mobilelive.BindChannelReasonInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows dialogs on a weakly held context; every show call first checks that the context can still display them.
 */
public class DialogLinkManager {
    /**
     * Private and only ever set to true here, so the progress methods build a fresh dialog on each
     * call instead of reusing the current one.
     */
    private boolean shouldRecreateDialog = true;
    /**
     * Parent context
     */
    public WeakReference<Context> contextRef;
    /**
     * Built once from the constructor's context and reused by most show methods to create each new
     * AlertDialog, so those dialogs all get that context and the builder's settings.
     */
    public AlertDialog.Builder dialogBuilder;
    /**
     * The current dialog. Most show methods replace it, and isDialogShowing, hideDialog,
     * dismissDialog and every button handler act on whatever it holds at the moment they run, not
     * on the dialog that existed when the handler was created.
     */
    public Dialog dialog;

    /**
     * 创建Dialog管理类
     *
     * @param context activity
     */
    public DialogLinkManager(Context context) {
        // The initial dialog is created but not shown, so the first show call can ask
        // dialog.isShowing() without meeting a null field.
        contextRef = new WeakReference<>(context);
        dialogBuilder = new AlertDialog.Builder(context);
        dialog = dialogBuilder.create();
    }

    /**
     * Checks that the dialog can still be shown on the parent context.
     *
     * @return 弹出窗口有效状态
     */
    @TargetApi(17)
    public boolean isActivityValid() {
        // Checks run in order and stop at the first failure: missing context, a current dialog
        // with no window, a finishing activity, and on API 17 or later a destroyed activity. A
        // context that is not an Activity passes everything after the first two checks. Each
        // failure logs a warning before returning false.
        boolean valid = true;
        // Check state of parent activity
        if (contextRef == null || contextRef.get() == null) {
            Logger2.warn(this, "Fragment " + this + " not attached to Activity", new Object[0]);
            valid = false;
        } else if (dialog != null && dialog.getWindow() == null) {
            Logger2.warn(this, "window null", new Object[0]);
            valid = false;
        } else if (contextRef.get() instanceof Activity && ((Activity) contextRef.get()).isFinishing()) {
            Logger2.warn(this, "activity is finishing", new Object[0]);
            valid = false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (contextRef.get() instanceof Activity) {
                if (((Activity) contextRef.get()).isDestroyed()) {
                    Logger2.warn(this, "activity is isDestroyed", new Object[0]);
                    valid = false;
                }
            }
        }
        return valid;
    }

    /**
     * 是否显示中
     */
    public boolean isDialogShowing() {
        // True only while the current dialog exists and is on screen; a dialog put away by
        // hideDialog reports false.
        if (dialog != null && dialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * 窗口隐藏
     */
    public void hideDialog() {
        // hide removes the dialog from view but keeps its window for a later show and does not run
        // its dismiss listener; dismissDialog is the call that closes it for good.
        if (dialog != null && dialog.isShowing()) {
            dialog.hide();
        }
    }

    /**
     * 隐藏弹出窗口
     */
    public void dismissDialog() {
        // Returns without doing anything when the context is gone or the dialog has no window, so
        // calling this twice or after the screen is torn down has no effect.
        if (contextRef == null || contextRef.get() == null || dialog == null || dialog.getWindow() == null) {
            return;
        }
        if (contextRef.get() instanceof Activity) {
            Activity activity = (Activity) contextRef.get();
            // A finishing activity's dialog is left alone here. Contexts that are not Activities
            // always get the dismiss.
            if (!activity.isFinishing()) {
                dialog.dismiss();
            }
        } else {
            dialog.dismiss();
        }
    }

    /**
     * 进度框
     */
    public void showProgressDialog(CharSequence message) {
        // Shortest progress overload: not cancelable by back press, outside touches ignored, and
        // no dismiss listener.
        showProgressDialogCancelable(message, false);
    }

    /**
     * Each progress overload fixes one more argument and delegates, ending in
     * showProgressDialogFull; only direct callers of that method can enable outside-touch
     * cancellation.
     */
    public void showProgressDialogCancelable(CharSequence message, boolean cancelable) {
        showProgressDialogWithListener(message, cancelable, null);
    }

    public void showProgressDialogWithListener(CharSequence message, boolean cancelable,
                                               final OnDismissListener listener) {
        // Outside touches never cancel a progress dialog opened through this path.
        showProgressDialogFull(message, cancelable, false, listener);
    }

    public void showProgressDialogFull(CharSequence message, boolean cancelable,
                                       boolean canceledOnTouchOutside, final OnDismissListener listener) {
        // An invalid context only logs and returns; the caller gets no signal that nothing was
        // shown.
        if (!isActivityValid()) {
            Logger2.info(this, "showProgressDialog ActivityInvalid", new Object[0]);
            return;
        }
        // The previous dialog is hidden, not dismissed, so its dismiss listener does not run when
        // it is replaced here.
        if (dialog.isShowing()) {
            dialog.hide();
        }

        // With shouldRecreateDialog at its initial true, every call replaces the current dialog;
        // the null check below only matters if that flag were false.
        if ((shouldRecreateDialog)) {
            dialog = dialogBuilder.create();
        }
        if (dialog == null) {
            dialog = dialogBuilder.create();
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        if (contextRef != null) {
            dialog.show();
        }
        // tv_tip is used with no null check, so the progress layout must contain it; the message
        // is set as given, so null clears it.
        dialog.setContentView(R.layout.layout_progress_link_dialog);
        TextView msg = (TextView) dialog.findViewById(R.id.tv_tip);
        msg.setText(message);
        // The dialog is new, so with a null listener it simply has none; a given listener fires on
        // any close, including back press when cancelable is true.
        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }
    }

    /**
     * Confirmation dialog
     */
    @Deprecated
    public void showOkCancelDialog(CharSequence message, boolean cancelable,
                                   final OkCancelDialogListener cb) {
        // Fixed built-in labels for the two buttons, with the same cancelable flag for back press
        // and outside touch.
        showOkCancelDialogFull(message, "确定", "取消", cancelable, cb);
    }

    /**
     * Confirmation dialog
     */
    @Deprecated
    public void showOkCancelDialogWithButtons(CharSequence message,
                                              CharSequence okText,
                                              CharSequence cancelText,
                                              final OkCancelDialogListener cb) {
        // Always cancelable by back press and outside touch, with caller-chosen button labels.
        showOkCancelDialogFull(message, okText, cancelText, true, cb);
    }

    /**
     * 对话框
     */
    @Deprecated
    public void showOkCancelColorDialog(CharSequence message,
                                        CharSequence okText, int okColor, String cancelText,
                                        int cancelColor, boolean cancelable, final OkCancelDialogListener cb) {
        // The single cancelable flag is passed for both back-press and outside-touch cancellation.
        showOkCancelColorDialogFull(message, okText, okColor, cancelText,
                cancelColor, cancelable, cancelable, cb);
    }

    @Deprecated
    public void showOkCancelDialogFull(final CharSequence message, final CharSequence okText, final CharSequence cancelText,
                                       final boolean cancelable, final OkCancelDialogListener l) {
        // Returns without showing anything when the context cannot host a dialog; the listener is
        // not called in that case.
        if (!isActivityValid()) {
            Logger2.info(this, "showOkCancelDialog ActivityInvalid....", new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            dialog.hide();
        }
        // A new AlertDialog on every call means cancel flags, content and listeners from an
        // earlier dialog do not carry over.
        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        // In this variant outside-touch cancellation follows the same flag as back-press
        // cancellation.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_dialog);

        TextView m = (TextView) window.findViewById(R.id.message);
        // Null or empty text keeps the layout's default message; the two button labels below
        // follow the same rule.
        if (!TextUtils.isEmpty(message)) {
            m.setText(message);
        }
        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        }
        // The click dismisses before calling onOk, so a listener that opens the next dialog
        // through this manager is not closed by this same click.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (l != null) {
                    l.onOk();
                }
            }
        });

        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        // Cancel mirrors ok: dismiss first, then onCancel. A back press or outside touch closes
        // the dialog without calling either callback, because no cancel listener is set.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (l != null) {
                    l.onCancel();
                }
            }
        });
    }

    @Deprecated
    public void showOkCancelColorDialogFull(final CharSequence message, final CharSequence okText, final int okColor, final String cancelText,
                                            final int cancelColor, final boolean cancelable,
                                            final boolean canceledOnTouchOutside, final OkCancelDialogListener l) {
        // Same flow as showOkCancelDialogFull, but on the color layout, with separate back-press
        // and outside-touch flags and optional button colors.
        if (!isActivityValid()) {
            Logger2.info(this, "showOkCancelColorDialog ActivityInvalid....", new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            dialog.hide();
        }
        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_color_link_dialog);

        TextView m = (TextView) window.findViewById(R.id.message);
        // Unlike the plain variant, message and labels are set even when null or empty, so an
        // empty argument clears the layout's text.
        m.setText(message);
        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        // A color of 0 keeps the layout's text color; any other int is applied as an ARGB color.
        // The same rule holds for cancelColor below.
        if (okColor != 0) {
            ok.setTextColor(okColor);
        }
        ok.setText(okText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (l != null) {
                    l.onOk();
                }
            }
        });

        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        if (cancelColor != 0) {
            cancel.setTextColor(cancelColor);
        }
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (l != null) {
                    l.onCancel();
                }
            }
        });
    }

    /**
     * @param centered whether the message is centered
     */
    @Deprecated
    public void showOkCancelGravityDialog(final CharSequence message, final CharSequence okText, final CharSequence cancelText,
                                          final boolean cancelable, final boolean canceledOnTouchOutside, final OkCancelDialogListener l, final boolean centered) {
        // Same dialog as the color variant without custom colors, plus a choice of message
        // alignment.
        if (!isActivityValid()) {
            Logger2.info(this, "showOkCancelDialog ActivityInvalid....", new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            dialog.hide();
        }
        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_color_link_dialog);

        TextView m = (TextView) window.findViewById(R.id.message);
        if (!TextUtils.isEmpty(message)) {
            m.setText(message);
        }
        // centered gives full centering; otherwise the message is left-aligned and vertically
        // centered.
        if (centered) {
            m.setGravity(Gravity.CENTER);
        } else {
            m.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (l != null) {
                    l.onOk();
                }
            }
        });

        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (l != null) {
                    l.onCancel();
                }
            }
        });
    }

    public void showOkCancelTimeoutDialog(final CharSequence message, final CharSequence okText, final CharSequence baseText,
                                          final boolean cancelable, final boolean canceledOnTouchOutside, final OkCancelTimeoutDialogListener l,
                                          final boolean centered, final int countDownTimes) {
        // Repeats the check done inside showOkCancelGravityDialog so this method returns before it
        // reads dialog.getWindow() on a context that could not show the dialog.
        if (!isActivityValid()) {
            Logger2.info(this, "showOkCancelTimeoutDialog ActivityInvalid....", new Object[0]);
            return;
        }
        // baseText becomes the cancel label, and the cancel button keeps its onCancel handler
        // while the countdown runs.
        showOkCancelGravityDialog(message, okText, baseText, cancelable, canceledOnTouchOutside, l, centered);

        Window window = dialog.getWindow();
        final TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        // With countDownTimes of 0 or less no countdown starts, and the dialog acts as a plain
        // ok/cancel dialog.
        if (countDownTimes > 0) {
            final Runnable countDownTask = new Runnable() {
                // This counter belongs to this runnable alone and is only touched from view posts,
                // which run on the main thread.
                private int mCountDownTimes = countDownTimes;

                @Override
                public void run() {
                    // The task to re-post is read back from the cancel view's tag, which is set
                    // before the first post.
                    Runnable task = (Runnable) cancel.getTag();
                    // Worked trace with countDownTimes 3: the label starts at baseText(3); after
                    // one second the counter drops to 2 and the label reads baseText(2), after two
                    // seconds baseText(1), and after three seconds it reaches 0, so the dialog is
                    // dismissed and onTimeout fires. The timeout lands countDownTimes seconds
                    // after the dialog is shown.
                    --mCountDownTimes;
                    if (mCountDownTimes > 0) {
                        cancel.setText(baseText + "(" + mCountDownTimes + ")");
                        cancel.postDelayed(task, 1000L);
                        return;
                    }
                    // Only the countdown calls onTimeout, and it runs after the dismiss; onOk and
                    // onCancel still come from the buttons.
                    dialog.dismiss();
                    if (l != null) {
                        l.onTimeout();
                    }
                }
            };
            cancel.setText(baseText + "(" + countDownTimes + ")");
            // The tag must be in place before the first post, because run() fetches the task from
            // it on every later tick.
            cancel.setTag(countDownTask);
            cancel.postDelayed(countDownTask, 1000L);

            // When the dialog closes, the cancel view leaves its window and the pending task is
            // removed. This keeps a countdown from dismissing a later dialog or calling onTimeout
            // after an ok or cancel click.
            cancel.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // do nothing
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    cancel.removeCallbacks(countDownTask);
                }
            });
        }
    }

    /**
     * Always centers the message, routed through the context-layout variant.
     */
    public void showOkCancelGravityDialogSimple(CharSequence message, CharSequence okText, CharSequence cancelText,
                                                boolean cancelable, boolean canceledOnTouchOutside, final OkCancelDialogListener listener) {
        showCenterOkCancelDialogFull(message, okText, cancelText, cancelable, canceledOnTouchOutside, listener, true);
    }

    /**
     * @param centered whether the message is centered
     */
    public void showCenterOkCancelDialogFull(final CharSequence message, final CharSequence okText, final CharSequence cancelText,
                                             final boolean cancelable, final boolean canceledOnTouchOutside, final OkCancelDialogListener l, final boolean centered) {
        if (!isActivityValid()) {
            Logger2.info(this, "showNeedCenterOkCancelDialog ActivityInvalid....", new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            dialog.hide();
        }
        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        // Uses a different layout from showOkCancelGravityDialog, with the message in
        // message_content instead of message.
        window.setContentView(R.layout.layout_ok_cancel_color_context_link_dialog);

        TextView m = (TextView) window.findViewById(R.id.message_content);
        if (!TextUtils.isEmpty(message)) {
            m.setText(message);
        }
        if (centered) {
            m.setGravity(Gravity.CENTER);
        } else {
            m.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (l != null) {
                    l.onOk();
                }
            }
        });

        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (l != null) {
                    l.onCancel();
                }
            }
        });
    }

    /**
     * Same as showOkCancelGravityDialog with the message forced to center.
     */
    @Deprecated
    public void showOkCancelGravityDialogCentered(CharSequence message, CharSequence okText, CharSequence cancelText,
                                                  boolean cancelable, boolean canceledOnTouchOutside, final OkCancelDialogListener listener) {
        showOkCancelGravityDialog(message, okText, cancelText, cancelable, canceledOnTouchOutside, listener, true);
    }

    /**
     * @param cancelBottomOnly show only the cancel button
     */
    public void showOkCancelDoubleTextDialog(final CharSequence message, final CharSequence messageContent,
                                             final CharSequence okText, final CharSequence cancelText,
                                             final boolean cancelable, final boolean cancelBottomOnly, final OkCancelDialogListener l) {
        if (!isActivityValid()) {
            Logger2.info(this, "showOkCancelDialog ActivityInvalid....", new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            dialog.hide();
        }
        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        // cancelable controls both back-press and outside-touch cancellation here.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_double_text_link_dialog);

        // Title, content and both labels are set as given, so a null argument clears that text.
        TextView m = (TextView) window.findViewById(R.id.message);
        m.setText(message);

        TextView mc = (TextView) window.findViewById(R.id.message_content);
        mc.setText(messageContent);

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        ok.setText(okText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (l != null) {
                    l.onOk();
                }
            }
        });

        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (l != null) {
                    l.onCancel();
                }
            }
        });

        // With cancelBottomOnly only the cancel button is visible and it takes the single-button
        // drawable; otherwise both buttons are visible, each with its own paired drawable.
        if (cancelBottomOnly) {
            ok.setVisibility(View.GONE);
            cancel.setVisibility(View.VISIBLE);
            cancel.setBackgroundResource(R.drawable.dialog_btn_color_2bottom_corner);
        } else {
            ok.setVisibility(View.VISIBLE);
            ok.setBackgroundResource(R.drawable.dialog_btn_color_ok_rb_corner);
            cancel.setVisibility(View.VISIBLE);
            cancel.setBackgroundResource(R.drawable.dialog_btn_color_cancel_lb_corner);
        }
    }

    /**
     * Title centered and content links not clickable, routed through
     * showTitleMessageGravityClickableDialog; that method takes canceledOnTouchOutside before
     * cancelable, matching this signature.
     */
    public void showClickableOkCancelDialog(final CharSequence message, final CharSequence messageContent,
                                            final CharSequence okText, final CharSequence cancelText,
                                            final boolean canceledOnTouchOutside, final boolean cancelable, final OkCancelDialogListener listener) {
        showTitleMessageGravityClickableDialog(message, true, messageContent, false, okText, cancelText, canceledOnTouchOutside, cancelable, listener);
    }

    /**
     * @param clickable whether links in the message content are clickable
     */
    public void showTitleMessageClickableOkCancelDialog(final CharSequence title, final CharSequence messageContent,
                                                        final boolean clickable,
                                                        final CharSequence okText, final CharSequence cancelText,
                                                        final boolean canceledOnTouchOutside, final boolean cancelable, final OkCancelDialogListener listener) {
        if (!isActivityValid()) {
            Logger2.info(this, "showTitleMessageClickableOkCancelDialog ActivityInvalid....", new Object[0]);
            return;
        }
        // This variant dismisses rather than hides the previous dialog, so that dialog's dismiss
        // listener runs before the new one appears.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_double_text_link_dialog);

        TextView t = (TextView) window.findViewById(R.id.message);
        if (!TextUtils.isEmpty(title)) {
            t.setText(title);
        }
        TextView mc = (TextView) window.findViewById(R.id.message_content);
        if (!TextUtils.isEmpty(messageContent)) {
            mc.setText(messageContent);
        }
        // LinkMovementMethod makes link spans already present in messageContent respond to taps; a
        // plain string without spans gains no links from this.
        if (clickable) {
            mc.setMovementMethod(LinkMovementMethod.getInstance());
        }

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        }
        // okText must not be null because its length is read. Labels longer than four characters
        // drop to 14sp on displays at most 480 pixels wide and get 16sp elsewhere; for example a
        // six-character label on a 1080-pixel display gets 16sp. Labels of four or fewer
        // characters keep the layout's size.
        if (okText.length() > 4) {
            if ((contextRef != null) && (contextRef.get() != null)) {
                // widthPixels is the display width in its current orientation, so the same device
                // can pick a different size after rotating.
                int screenWidth = contextRef.get().getResources().getDisplayMetrics().widthPixels;
                if (screenWidth <= 480) {
                    ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        // With a null listener the ok click does nothing, not even dismiss; the dialog can then
        // only close by back press or outside touch if the flags allow it.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dialog.dismiss();
                    listener.onOk();
                }
            }
        });
        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        // Same sizing rule as for ok, so cancelText must not be null either.
        if (cancelText.length() > 4) {
            if ((contextRef != null) && (contextRef.get() != null)) {
                int screenWidth = contextRef.get().getResources().getDisplayMetrics().widthPixels;
                if (screenWidth <= 480) {
                    cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As with ok, a null listener leaves this button inert.
                if (listener != null) {
                    dialog.dismiss();
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * @param centered  whether the title is centered
     * @param clickable whether links in the message content are clickable
     */
    public void showTitleMessageGravityClickableDialog(final CharSequence title, final boolean centered, final CharSequence messageContent,
                                                       final boolean clickable,
                                                       final CharSequence okText, final CharSequence cancelText,
                                                       final boolean canceledOnTouchOutside, final boolean cancelable, final OkCancelDialogListener listener) {
        if (!isActivityValid()) {
            Logger2.info(this, "showTitleMessageClickableOkCancelDialog ActivityInvalid....", new Object[0]);
            return;
        }
        // Dismisses rather than hides the previous dialog, so its dismiss listener runs first.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_double_text_link_dialog);

        TextView t = (TextView) window.findViewById(R.id.message);
        // The centered flag aligns the title view only; the message content keeps its layout
        // alignment.
        if (centered) {
            t.setGravity(Gravity.CENTER);
        } else {
            t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        // Title, content and labels are set as given, so null clears them; okText and cancelText
        // must still be non-null for the length checks.
        t.setText(title);

        TextView mc = (TextView) window.findViewById(R.id.message_content);
        mc.setText(messageContent);
        if (clickable) {
            mc.setMovementMethod(LinkMovementMethod.getInstance());
        }

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        ok.setText(okText);
        if (okText.length() > 4) {
            if ((contextRef != null) && (contextRef.get() != null)) {
                int screenWidth = contextRef.get().getResources().getDisplayMetrics().widthPixels;
                if (screenWidth <= 480) {
                    ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        // Unlike showTitleMessageClickableOkCancelDialog, these buttons dismiss even when the
        // listener is null.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });
        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        cancel.setText(cancelText);
        if (cancelText.length() > 4) {
            if ((contextRef != null) && (contextRef.get() != null)) {
                int screenWidth = contextRef.get().getResources().getDisplayMetrics().widthPixels;
                if (screenWidth <= 480) {
                    cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * 输入弹出框
     *
     * @param layoutId layout of the dialog, 0 for the default one
     * @param hint     hint of the input box
     * @param okText   ok按钮字体
     * @param focus    窗口输入框是否获得焦点
     * @param showExit whether the exit button is shown
     */
    public void showInputDialog(@LayoutRes int layoutId, final CharSequence title, final CharSequence desContent, final CharSequence inputText,
                                final CharSequence hint, final String okText, final boolean cancelable, boolean focus,
                                final boolean hideIme, final InputDialogListener cb, final boolean showExit) {
        // Returns without showing anything when the context cannot host a dialog.
        if (!isActivityValid()) {
            Logger2.info(this, "showInputDialog ActivityInvalid....", new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            dialog.hide();
        }
        // cancelable sets only back-press behavior; outside-touch cancellation stays at whatever
        // the theme gives a new AlertDialog.
        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        dialog.show();
        final Window window = dialog.getWindow();
        // A layoutId of 0 picks the default input layout. A custom layout must provide tv_title,
        // et_input_text, btn_ok and btn_cancel, exit_dismiss when showExit is true, and
        // tv_description when desContent is non-empty.
        window.setContentView(layoutId == 0 ? R.layout.layout_link_input_dialog : layoutId);
        //Make an EditText to get the focus
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText use the soft keyboard inside the
        // AlertDialog window, and SOFT_INPUT_STATE_VISIBLE asks for the keyboard when the window
        // gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView tvTitle = (TextView) window.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        final EditText etInput = (EditText) window.findViewById(R.id.et_input_text);
        // With focus, a one-shot layout listener waits until the EditText actually holds focus,
        // asks for the keyboard when the context is an Activity, and then unregisters itself.
        // Layout passes before focus leave it registered.
        if (focus) {
            etInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (etInput.isFocused()) {
                        if ((contextRef != null) && (contextRef.get() != null)) {
                            if (contextRef.get() instanceof Activity) {
                                KeyboardUtils.showSoftKeyboard((Activity) contextRef.get(), etInput);
                            }
                        }
                        // removeOnGlobalLayoutListener exists from API 16; older versions need the
                        // earlier method name.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            etInput.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            etInput.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(hint)) {
            etInput.setHint(hint);
        }
        // The description is filled and made visible only for non-empty text; otherwise it keeps
        // the layout's visibility.
        if (!TextUtils.isEmpty(desContent)) {
            TextView tvDescription = (TextView) window.findViewById(R.id.tv_description);
            tvDescription.setText(desContent);
            tvDescription.setVisibility(View.VISIBLE);
        }

        final View exitView = window.findViewById(R.id.exit_dismiss);
        // When showExit is true the exit view is used without a null check, so the layout must
        // contain it; when false, a layout without it is accepted.
        if (showExit) {
            exitView.setVisibility(View.VISIBLE);
            exitView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cb != null) {
                        cb.onExit();
                    }
                    // With hideIme set, the context is cast to Activity, so hideIme requires an
                    // Activity context. The exit path then closes through dismissDialog, which
                    // skips finishing activities.
                    if (hideIme && (contextRef != null) && (contextRef.get() != null)) {
                        KeyboardUtils.hideSoftKeyboard((Activity) contextRef.get(), etInput);
                    }
                    dismissDialog();
                }
            });
        } else if (exitView != null) {
            exitView.setVisibility(View.GONE);
        }

        final TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        // A null okText keeps the layout's label, while an empty string is applied and clears it.
        if (okText != null) {
            ok.setText(okText);
        }
        // Prefilled text enables ok at once. The watcher is added after this setText, so it does
        // not run for the prefill; with null inputText ok keeps the layout's enabled state until
        // the first edit.
        if (inputText != null) {
            etInput.setText(inputText);
            ok.setEnabled(true);
        }
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // After every edit ok is enabled only when ValidUtils.isBlank does not report the
                // text as blank.
                if (ValidUtils.isBlank(editable.toString())) {
                    ok.setEnabled(false);
                } else {
                    ok.setEnabled(true);
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // confirm's result decides whether the dialog closes: true dismisses it, false
                // keeps it open. With no callback the dialog always closes on ok.
                boolean shouldCancel = true;
                if (cb != null) {
                    String input = etInput.getText().toString();
                    shouldCancel = cb.confirm(input);
                }
                // The keyboard is hidden before the close decision is applied, so it also goes
                // away when confirm keeps the dialog open.
                if (hideIme && (contextRef != null) && (contextRef.get() != null)) {
                    KeyboardUtils.hideSoftKeyboard((Activity) contextRef.get(), etInput);
                }
                if (shouldCancel) {
                    dismissDialog();
                }
            }
        });

        // Cancel runs the callback, hides the keyboard, then dismisses. A back press closes the
        // dialog without calling cb.cancel, because no cancel listener is set.
        View cancel = window.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb != null) {
                    cb.cancel();
                }
                if (hideIme && (contextRef != null) && (contextRef.get() != null)) {
                    KeyboardUtils.hideSoftKeyboard((Activity) contextRef.get(), etInput);
                }
                dismissDialog();
            }
        });
    }

    /**
     * Same as showInputDialog with the default layout selected by passing 0.
     */
    public void showInputDialogDefault(final CharSequence title, final CharSequence desContent, final CharSequence inputText,
                                       final CharSequence hint, final String okText, final boolean cancelable, boolean focus,
                                       final boolean hideIme, final InputDialogListener cb, final boolean showExit) {
        showInputDialog(0, title, desContent, inputText, hint, okText, cancelable, focus, hideIme, cb, showExit);
    }

    public void showInputDialogWithHint(final String title, final String desContent, final String inputText,
                                        final String cacheHint, final boolean cancelable, boolean focus,
                                        final boolean hideIme, final InputDialogListener cb, final boolean showExit) {
        // Passes a null okText, so the layout's own button label stays.
        showInputDialogDefault(title, desContent, inputText, cacheHint, null, cancelable, focus, hideIme, cb, showExit);
    }

    public void showInputDialogWithTitle(final String title, final String desContent, final String cacheHint,
                                         final boolean cancelable, boolean focus,
                                         final boolean hideIme, final InputDialogListener cb, final boolean showExit) {
        // A null inputText leaves the field empty and ok in the layout's initial enabled state.
        showInputDialogWithHint(title, desContent, null, cacheHint, cancelable, focus, hideIme, cb, showExit);
    }

    public void showInputDialogSimple(final String title, final String desContent, final boolean cancelable,
                                      boolean focus, final boolean hideIme, final InputDialogListener cb, final boolean showExit) {
        // A null hint leaves the layout's hint in place.
        showInputDialogWithTitle(title, desContent, null, cancelable, focus, hideIme, cb, showExit);
    }

    public void showInputDialogWithText(final String title, final boolean cancelable,
                                        boolean focus, final boolean hideIme, final InputDialogListener cb, final boolean showExit) {
        // A null description leaves tv_description as laid out.
        showInputDialogSimple(title, null, cancelable, focus, hideIme, cb, showExit);
    }

    public void showInputDialogNoExtra(final String title, final boolean cancelable,
                                       boolean focus, final boolean hideIme, final InputDialogListener cb) {
        // Like showInputDialogWithText but without the exit button.
        showInputDialogSimple(title, null, cancelable, focus, hideIme, cb, false);
    }

    /**
     * confirm returns false, so a subclass that does not override it keeps the showInputDialog
     * dialog open after ok; cancel and onExit do nothing.
     */
    public static class InputDialogAdapter implements InputDialogListener {

        @Override
        public boolean confirm(String input) {
            return false;
        }

        @Override
        public void cancel() {
        }

        @Override
        public void onExit() {
        }
    }

    /**
     * confirm's return value tells showInputDialog whether to close after ok;
     * showSimpleNumberInputDialog ignores it.
     */
    public interface InputDialogListener {
        boolean confirm(String input);

        void cancel();

        void onExit();
    }

    /**
     * Chain: not cancelable, outside touches ignored, plain text, and the layout's ok label.
     */
    @Deprecated
    public void showOkDialog(CharSequence message, final OkDialogListener cb) {
        showOkDialogWithCancelable(message, false, cb);
    }

    @Deprecated
    public void showOkDialogWithCancelable(CharSequence message, final boolean cancelable,
                                           final OkDialogListener cb) {
        showOkDialogHtml(message, cancelable, false, cb, false);
    }

    /**
     * Forces outside-touch cancellation on and passes the html flag through.
     */
    @Deprecated
    public void showOkDialogWithFlag(CharSequence message, final boolean cancelable,
                                     final OkDialogListener cb, final boolean html) {
        showOkDialogHtml(message, cancelable, true, cb, html);
    }

    @Deprecated
    public void showOkDialogWithCancelAndTouch(CharSequence message, final boolean cancelable,
                                               final boolean canceledOnTouchOutside, final OkDialogListener cb) {
        showOkDialogHtml(message, cancelable, canceledOnTouchOutside, cb, false);
    }

    @Deprecated
    public void showOkDialogHtml(CharSequence message, final boolean cancelable,
                                 final boolean canceledOnTouchOutside, final OkDialogListener cb, final boolean html) {
        // The empty okText keeps the layout's button label.
        showOkDialogFull(message, cancelable, canceledOnTouchOutside, cb, html, "");
    }

    /**
     * Display single button dialog
     *
     * @param html whether the message is shown as HTML
     */
    @Deprecated
    public void showOkDialogFull(CharSequence message, final boolean cancelable,
                                 final boolean canceledOnTouchOutside, final OkDialogListener l, final boolean html, final CharSequence okText) {
        // Returns without showing anything when the context cannot host a dialog.
        if (!isActivityValid()) {
            Logger2.info(this,
                    "showOkDialog ActivityInvalid..",
                    new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            dialog.hide();
        }
        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_dialog);

        TextView m = (TextView) window.findViewById(R.id.message);
        // HTML parsing applies only when the message is a non-empty String. A Spanned or other
        // CharSequence with html true takes the plain branch and is shown as is, and an empty
        // message keeps the layout text.
        if (html && message instanceof String && !TextUtils.isEmpty((String) message)) {
            m.setText(Html.fromHtml((String) message));
            // LinkMovementMethod makes the parsed anchor spans respond to taps; the view is then
            // passed to SpannableUtils.formatLinks.
            m.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableUtils.formatLinks(m);
        } else if (!TextUtils.isEmpty(message)) {
            m.setText(message);
        }
        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel rather than dismiss, so any cancel listener runs as well as the close;
                // onOk runs afterwards.
                dialog.cancel();
                if (l != null) {
                    l.onOk();
                }
            }
        });
    }

    /**
     * cancelable covers both back press and outside touch. An okColor of 0 keeps the layout color,
     * and this variant closes with dismiss.
     */
    @Deprecated
    public void showOkDialogWithTextColor(CharSequence message, CharSequence okText, int okColor, final boolean cancelable,
                                          final OkDialogListener l) {

        if (!isActivityValid()) {
            Logger2.info(this,
                    "showOkCancelDialog ActivityInvalid....",
                    new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            dialog.hide();
        }

        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_dialog);

        TextView m = (TextView) window.findViewById(R.id.message);
        if (!TextUtils.isEmpty(message)) {
            m.setText(message);
        }
        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (okColor != 0) {
            ok.setTextColor(okColor);
        }
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (l != null) {
                    l.onOk();
                }
            }
        });
    }

    /**
     * Chain: the layout's ok label, plain text, and no message-click listener.
     */
    public void showOkDialogWithTitle(final CharSequence title, final CharSequence message,
                                      final boolean cancelable,
                                      final boolean canceledOnTouchOutside, final OkDialogListener listener) {
        showOkDialogWithButton(title, message, "", cancelable, canceledOnTouchOutside, listener);
    }

    public void showOkDialogWithButton(final CharSequence title, final CharSequence message,
                                       final CharSequence okText,
                                       final boolean cancelable,
                                       final boolean canceledOnTouchOutside, final OkDialogListener listener) {
        showOkDialogWithTouch(title, message, okText, cancelable, canceledOnTouchOutside, listener, false);
    }

    public void showOkDialogWithTouch(final CharSequence title, final CharSequence message,
                                      final CharSequence okText,
                                      final boolean cancelable,
                                      final boolean canceledOnTouchOutside, final OkDialogListener listener, final boolean html) {
        // Passes a null textListener, so tapping the message still cancels the dialog but calls
        // nothing else.
        showOkDialogDoubleText(title, message, okText, cancelable, canceledOnTouchOutside, listener, null, html);
    }

    /**
     * @param textListener called when the message is clicked
     */
    public void showOkDialogDoubleText(final CharSequence title, final CharSequence message, final CharSequence okText,
                                       final boolean cancelable,
                                       final boolean canceledOnTouchOutside, final OkDialogListener l, final TipTextListener textListener, final boolean html) {
        // Returns without showing anything when the context cannot host a dialog.
        if (!isActivityValid()) {
            Logger2.info(this,
                    "showOkDialog ActivityInvalid..",
                    new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            dialog.hide();
        }
        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_double_text_link_dialog);

        TextView t = (TextView) window.findViewById(R.id.message);
        TextView mc = (TextView) window.findViewById(R.id.message_content);
        // In html mode only non-empty String title and message are parsed; other CharSequences are
        // skipped and those views keep their layout text.
        if (html) {
            if (!TextUtils.isEmpty(title) && title instanceof String) {
                t.setText(Html.fromHtml((String) title));
            }
            if (!TextUtils.isEmpty(message) && message instanceof String) {
                mc.setText(Html.fromHtml((String) message));
            }
            // Only the title gets LinkMovementMethod; the message view instead closes the dialog
            // when tapped.
            t.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableUtils.formatLinks(t);
            SpannableUtils.formatLinks(mc);
        } else {
            if (!TextUtils.isEmpty(title)) {
                t.setText(title);
            }
            if (!TextUtils.isEmpty(message)) {
                mc.setText(message);
            }

        }

        // Tapping the message cancels the dialog before calling textListener, so the dialog closes
        // even when textListener is null.
        mc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (textListener != null) {
                    textListener.onClick();
                }
            }
        });

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        }
        // ok also uses cancel, so any cancel listener runs before onOk.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (l != null) {
                    l.onOk();
                }
            }
        });
    }

    /**
     * @param textListener called when the message is clicked
     */
    public void showOkDialogDoubleTextGravity(final CharSequence title, final CharSequence message, final CharSequence okText,
                                              final boolean cancelable,
                                              final boolean canceledOnTouchOutside, final OkDialogListener l, final TipTextListener textListener, final boolean html,
                                              final boolean titleCentered, final boolean messageCentered) {
        // Same as showOkDialogDoubleText, with separate alignment for the title and the message.
        if (!isActivityValid()) {
            Logger2.info(this,
                    "showOkDialog ActivityInvalid..",
                    new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            dialog.hide();
        }
        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_double_text_link_dialog);

        TextView t = (TextView) window.findViewById(R.id.message);
        // Each flag fully centers its own view; false gives left alignment with vertical
        // centering.
        if (titleCentered) {
            t.setGravity(Gravity.CENTER);
        } else {
            t.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        TextView mc = (TextView) window.findViewById(R.id.message_content);
        if (messageCentered) {
            mc.setGravity(Gravity.CENTER);
        } else {
            mc.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }

        if (html) {
            if (!TextUtils.isEmpty(title) && title instanceof String) {
                t.setText(Html.fromHtml((String) title));
            }
            if (!TextUtils.isEmpty(message) && message instanceof String) {
                mc.setText(Html.fromHtml((String) message));
            }
            t.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableUtils.formatLinks(t);
            SpannableUtils.formatLinks(mc);
        } else {
            if (!TextUtils.isEmpty(title)) {
                t.setText(title);
            }
            if (!TextUtils.isEmpty(message)) {
                mc.setText(message);
            }

        }

        mc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (textListener != null) {
                    textListener.onClick();
                }
            }
        });

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (l != null) {
                    l.onOk();
                }
            }
        });
    }

    /**
     * Defaults: the layout's ok label, no message listener, plain text and a centered message.
     */
    public void showOkDialogContent(CharSequence message,
                                    final boolean cancelable, final boolean canceledOnTouchOutside, final OkDialogListener cb) {
        showOkDialogContentText(message, "", cancelable, canceledOnTouchOutside, cb, null, false, true);
    }

    public void showOkDialogWithOkText(CharSequence message, CharSequence okText,
                                       final boolean cancelable, final boolean canceledOnTouchOutside, final OkDialogListener cb) {
        showOkDialogContentText(message, okText, cancelable, canceledOnTouchOutside, cb, null, false, true);
    }

    public void showOkDialogWithHtml(CharSequence message, CharSequence okText,
                                     final boolean cancelable, final boolean canceledOnTouchOutside, final OkDialogListener cb, final boolean html) {
        showOkDialogContentText(message, okText, cancelable, canceledOnTouchOutside, cb, null, html, true);
    }

    public void showOkDialogContentText(CharSequence message, CharSequence okText,
                                        final boolean cancelable, final boolean canceledOnTouchOutside, final OkDialogListener cb, final TipTextListener textListener, final boolean html, final boolean centered) {
        // Returns without showing anything when the context cannot host a dialog.
        if (!isActivityValid()) {
            Logger2.info(this,
                    "showOkDialog ActivityInvalid..",
                    new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            dialog.hide();
        }
        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_content_text_link_dialog);

        TextView mc = (TextView) window.findViewById(R.id.message_content);

        // html mode parses only non-empty String messages and passes the view to formatLinks, but
        // it sets no LinkMovementMethod, so taps on the message reach the click listener below.
        if (html) {
            if (!TextUtils.isEmpty(message) && message instanceof String) {
                mc.setText(Html.fromHtml((String) message));
            }
            SpannableUtils.formatLinks(mc);
        } else {
            if (!TextUtils.isEmpty(message)) {
                mc.setText(message);
            }
        }
        // Alignment is applied after the text, and tapping the message cancels the dialog before
        // calling the optional textListener.
        if (centered) {
            mc.setGravity(Gravity.CENTER);
        } else {
            mc.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        mc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (textListener != null) {
                    textListener.onClick();
                }
            }
        });

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                if (cb != null) {
                    cb.onOk();
                }
            }
        });
    }

    public void showNoMoreNoticeOkDialog(final CharSequence message, final CharSequence messageContent,
                                         final boolean cancelable, final boolean canceledOnTouchOutside, final NoMoreNoticeOkDialogListener listener) {
        if (!isActivityValid()) {
            Logger2.info(this,
                    "showNoMoreNoticeOkDialog ActivityInvalid....",
                    new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            dialog.hide();
        }
        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();

        // The message is set as given, while messageContent is applied only when non-empty.
        window.setContentView(R.layout.layout_ok_cancle_no_more_notice);

        TextView m = (TextView) window.findViewById(R.id.message);
        m.setText(message);

        // The checkbox is read at click time, so onOk receives the state the user left it in.
        final CheckBox checkBox = (CheckBox) window.findViewById(R.id.cb_no_more_notice);

        TextView mc = (TextView) window.findViewById(R.id.message_content);
        if (!TextUtils.isEmpty(messageContent)) {
            mc.setText(messageContent);
        }

        View ok = window.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the listener runs before the close, the reverse of the ok/cancel dialogs.
                // The close goes through dismissDialog, which skips finishing activities, and a
                // back press does not call onCancel.
                if (listener != null) {
                    listener.onOk(checkBox.isChecked());
                }
                dismissDialog();
            }
        });
        View cancel = window.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismissDialog();
            }
        });
    }

    public interface NoMoreNoticeOkDialogListener {
        void onOk(boolean isChecked);

        void onCancel();
    }

    /**
     * Display a single button dialog
     */
    public void showOkDisDialog(final CharSequence message, final CharSequence messageContent, final CharSequence okText,
                                final boolean canceledOnTouchOutside, final boolean cancelable,
                                final OkExitDialogListener listener) {
        if (!isActivityValid()) {
            Logger2.info(this,
                    "showOkDisDialog ActivityInvalid....",
                    new Object[0]);
            return;
        }
        // Dismisses rather than hides the previous dialog.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_double_text_dis_link_dialog);

        TextView m = (TextView) window.findViewById(R.id.message);
        m.setText(message);
        TextView mc = (TextView) window.findViewById(R.id.message_content);
        if (!TextUtils.isEmpty(messageContent)) {
            mc.setText(messageContent);
        }
        // Tapping the message reports onMessageClick and keeps the dialog open.
        mc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMessageClick();
                }
            }
        });

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        }
        // okText must not be null because its length is read; labels over four characters get 14sp
        // on displays at most 480 pixels wide and 16sp otherwise.
        if (okText.length() > 4) {
            if ((contextRef != null) && (contextRef.get() != null)) {
                int screenWidth = contextRef.get().getResources().getDisplayMetrics().widthPixels;
                if (screenWidth <= 480) {
                    ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        // With a null listener neither ok nor exit closes the dialog. onCancel is not called by
        // this method.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dialog.dismiss();
                    listener.onOk();
                }
            }
        });
        // The layout must contain exit_dismiss, since it is used without a null check; it closes
        // the dialog and reports onExit.
        View exit = window.findViewById(R.id.exit_dismiss);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dialog.dismiss();
                    listener.onExit();
                }
            }
        });
    }

    public interface OkCancelMessageDialogListener {
        void onCancel();

        void onOk(String message, String date);
    }

    public interface OkDialogListener {
        void onOk();
    }

    public interface OkCancelDialogListener {
        void onCancel();

        void onOk();
    }

    /**
     * onTimeout is called only by the countdown in showOkCancelTimeoutDialog; the inherited
     * callbacks come from the buttons.
     */
    public interface OkCancelTimeoutDialogListener extends OkCancelDialogListener {
        void onTimeout();
    }

    public interface TipTextListener {
        void onClick();
    }

    /**
     * In this class onCancel is called only by showOkCancelDoubleTextDisDialog; showOkDisDialog
     * uses onOk, onExit and onMessageClick.
     */
    public interface OkExitDialogListener {
        void onCancel();

        void onOk();

        void onExit();

        void onMessageClick();
    }

    /**
     * Progress bar display
     *
     * @param progressVisibility visibility of the loading indicator
     * @return the horizontal progress bar, or null when the context is invalid
     */
    public ProgressBar showProgressBarDialog(final String message, final boolean cancelable,
                                             final boolean canceledOnTouchOutside, final int progressVisibility,
                                             final OnDismissListener listener) {

        // On an invalid context this returns null, so callers must check the result before
        // updating progress.
        if (!isActivityValid()) {
            Logger2.info(this,
                    "showProgressBarDialog ActivityInvalid",
                    new Object[0]);
            return null;
        }
        if (dialog.isShowing()) {
            dialog.hide();
        }

        // With shouldRecreateDialog true each call gets a fresh dialog, so a dismiss listener from
        // an earlier progress dialog does not carry over.
        if ((shouldRecreateDialog)) {
            dialog = dialogBuilder.create();
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);

        if (contextRef != null) {
            dialog.show();
        }
        dialog.setContentView(R.layout.layout_progress_bar_dialog);
        ProgressBar progressBar = (ProgressBar) dialog.findViewById(R.id.loading_progress);
        // progressVisibility is a View visibility constant (VISIBLE, INVISIBLE or GONE) applied to
        // loading_progress as given.
        progressBar.setVisibility(progressVisibility);
        TextView tipTextView = (TextView) dialog.findViewById(R.id.tv_tip);
        if (!TextUtils.isEmpty(message)) {
            tipTextView.setText(message);
        }
        if (listener != null) {
            dialog.setOnDismissListener(listener);
        }
        // The caller gets pb_horizontal and updates its progress itself; this method does not set
        // a progress value.
        return (ProgressBar) dialog.findViewById(R.id.pb_horizontal);
    }

    /**
     * Shows the report popup dialog.
     *
     * @param listener        report item click listener
     * @param dismissListener called after the dialog is dismissed
     */
    public void showReportPopupDialog(Context context, int type, long userId, long anchorUid, String menuTitle, String reportContent, String additionInfo, Map<String, String> reportItems, ReportPopupDialog.OnReportItemClickListener listener, final OnDismissListener dismissListener) {

        // Returns without showing anything when the context cannot host a dialog.
        if (!isActivityValid()) {
            Logger2.info(this,
                    "showReportPopupDialog ActivityInvalid....",
                    new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            // Dismisses rather than hides the previous dialog, so its dismiss listener runs first.
            dialog.dismiss();
        }

        // The report dialog is built with the context argument, not contextRef, which this method
        // uses only for the validity check.
        dialog = new ReportPopupDialog(context, type, userId, anchorUid, menuTitle, reportContent, additionInfo, reportItems, listener);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Always cancelable by back press and outside touch, and dismissListener is attached as
        // given.
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    /**
     * Common dialog box list
     */
    public void showCommonPopupDialogWithList(List<ButtonItem> listItems, boolean cancelable, boolean canceledOnTouchOutside) {
        // No list tag, and an empty cancel title.
        showCommonPopupDialogFull(null, listItems, "", cancelable, canceledOnTouchOutside);
    }

    /**
     * Dialog with only the cancel button
     */
    public void showCommonPopupDialogWithTitle(String cancelButtonTitle, boolean cancelable, boolean canceledOnTouchOutside) {
        // Passes no tag and no list, only the cancel button title.
        showCommonPopupDialogFull(null, null, cancelButtonTitle, cancelable, canceledOnTouchOutside);
    }

    /**
     * Dialog with a single item
     */
    public void showCommonPopupDialogWithItem(ButtonItem buttonItem, boolean cancelable, boolean canceledOnTouchOutside) {
        // Goes through the ButtonItem constructor path rather than the cancel-title one.
        showCommonPopupDialogDirect(null, null, buttonItem, cancelable, canceledOnTouchOutside);
    }

    /**
     * Common dialog list with a title
     */
    public void showCommonPopupDialogWithTitleList(String listTag, List<ButtonItem> listItems, boolean cancelable, boolean canceledOnTouchOutside) {
        showCommonPopupDialogFull(listTag, listItems, "", cancelable, canceledOnTouchOutside);
    }

    /**
     * Standard dialog list and cancel buttons
     */
    public void showCommonPopupDialogWithListTitle(List<ButtonItem> listItems, String cancelButtonTitle, boolean cancelable, boolean canceledOnTouchOutside) {
        showCommonPopupDialogFull(null, listItems, cancelButtonTitle, cancelable, canceledOnTouchOutside);
    }

    /**
     * Common dialog list with an extra item
     */
    public void showCommonPopupDialogWithListItem(List<ButtonItem> listItems, ButtonItem buttonItem, boolean cancelable, boolean canceledOnTouchOutside) {
        showCommonPopupDialogDirect(null, listItems, buttonItem, cancelable, canceledOnTouchOutside);
    }

    /**
     * The three CommonPopupDialog methods share the same flow and differ in which constructor they
     * call; this one passes pageType first.
     */
    public void showCommonPopupDialogWithType(int pageType, String listTag, List<ButtonItem> listItems, ButtonItem buttonItem, boolean cancelable, boolean canceledOnTouchOutside) {
        if (!isActivityValid()) {
            Logger2.info(this,
                    "showCommonPopupDialog ActivityInvalid....",
                    new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            dialog.hide();
        }
        dialog = new CommonPopupDialog(pageType, contextRef.get(), listTag, listItems, buttonItem);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public void showCommonPopupDialogDirect(String listTag, List<ButtonItem> listItems, ButtonItem buttonItem, boolean cancelable, boolean canceledOnTouchOutside) {
        if (!isActivityValid()) {
            Logger2.info(this,
                    "showCommonPopupDialog ActivityInvalid.",
                    new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            dialog.hide();
        }
        dialog = new CommonPopupDialog(contextRef.get(), listTag, listItems, buttonItem);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    public void showCommonPopupDialogFull(String listTag, List<ButtonItem> listItems, String cancelButtonTitle, boolean cancelable, boolean canceledOnTouchOutside) {
        if (!isActivityValid()) {
            Logger2.info(this,
                    "showCommonPopupDialog ActivityInvalid..",
                    new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            dialog.hide();
        }
        // The reference is read again after the hide and the method returns if it was cleared in
        // between.
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        dialog = new CommonPopupDialog(contextRef.get(), listTag, listItems, cancelButtonTitle);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }

    /**
     * Number input dialog; the dialog stays open after confirm or cancel.
     *
     * @param maxLength maximum length of the input
     */
    public void showSimpleNumberInputDialog(final String hint, final boolean cancelable, final boolean canceledOnTouchOutside,
                                            final int maxLength, final InputDialogListener listener) {
        // Number entry with no closing path of its own: confirm and cancel only report to the
        // listener, and the caller closes the dialog.
        if (!isActivityValid()) {
            Logger2.info(this,
                    "showSimpleNumberInputDialog ActivityInvalid....",
                    new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            dialog.hide();
        }
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        // A plain Dialog with its own style instead of the shared builder, so the builder's
        // settings do not apply.
        dialog = new Dialog(contextRef.get(), R.style.Dialog_Simple_Number_Input);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_link_input_number);
        // In landscape the window is made fullscreen; in portrait the style's flags are left
        // alone.
        if (Configuration.ORIENTATION_LANDSCAPE == contextRef.get().getResources().getConfiguration().orientation) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // ADJUST_RESIZE shrinks the window to fit above the keyboard, and ALWAYS_VISIBLE requests
        // the keyboard whenever the window takes focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Tapping the root area calls listener.cancel but leaves the dialog open.
        window.findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        final EditText etInput = (EditText) window.findViewById(R.id.et_input_text);
        if (!TextUtils.isEmpty(hint)) {
            etInput.setHint(hint);
        }
        // LengthFilter caps the text at maxLength characters, including pasted text: with
        // maxLength 6, pasting 12345678 keeps 123456.
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the keyboard's default action handling in place. The Done
                // action calls confirm, and its boolean result is ignored, as it is for the ok
                // button.
                if (actionId == EditorInfo.IME_ACTION_DONE && listener != null) {
                    String input = etInput.getText().toString();
                    listener.confirm(input);
                }
                return false;
            }
        });
        // The keyboard request is posted to run 100 ms after show; the cast means the context must
        // be an Activity.
        etInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftKeyboard((Activity) contextRef.get(), etInput);
            }
        }, 100L);
        window.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    String input = etInput.getText().toString();
                    listener.confirm(input);
                }
            }
        });
        // A back press, or an outside touch when enabled, cancels the dialog and reports
        // listener.cancel; these are the only ways this dialog closes itself.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
    }

    /**
     * Hides the soft keyboard and dismisses the dialog
     */
    public void hideInputMethodAndDismiss() {
        // Returns without doing anything when the context is gone or the dialog has no window.
        if (contextRef == null || contextRef.get() == null || dialog == null || dialog.getWindow() == null) {
            return;
        }
        // Only Activity contexts are handled; for any other context the method neither hides the
        // keyboard nor dismisses.
        if (contextRef.get() instanceof Activity) {
            Activity activity = (Activity) contextRef.get();
            // The keyboard is hidden for the dialog's focused view, which may be null when nothing
            // has focus; dismissDialog then applies its own finishing check.
            KeyboardUtils.hideSoftKeyboard(activity, dialog.getCurrentFocus());
            dismissDialog();
        }
    }

    /**
     * Ok/cancel dialog with two texts, shown from the top of the screen
     */
    public void showOkCancelTwoTextDialogFromTop(CharSequence text1Content, CharSequence text2Content,
                                                 CharSequence okText, CharSequence cancelText, boolean cancelable, final OkCancelDialogListener listener) {
        // Returns without showing anything when the context cannot host a dialog.
        if (!isActivityValid()) {
            Logger2.info(this,
                    "showOkCancelTwoTextDialogFromTop ActivityInvalid....",
                    new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // The style depends on orientation, and orientation is read again each time it matters
        // below rather than being stored.
        if (contextRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            dialog = new Dialog(contextRef.get(), R.style.fullscreen_dialog);
        } else {
            dialog = new Dialog(contextRef.get(), R.style.not_fullscreen_dialog);
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        Window window = dialog.getWindow();

        // Window attributes are set after show and before the content view: gravity TOP places the
        // window at the top and MATCH_PARENT spans the full width. Landscape also fixes the height
        // from a dimension, while portrait keeps the style's height.
        window.setWindowAnimations(R.style.DialogAnimationTop);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        if (contextRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.height = contextRef.get().getResources().getDimensionPixelSize(R.dimen.bg_start_live_preview_close_landscape_height);
        }
        window.setAttributes(params);
        window.setContentView(R.layout.layout_ok_cancel_double_text2_link_dialog);

        LinearLayout live_btn_layout = (LinearLayout) window.findViewById(R.id.live_btn_layout);
        TextView t = (TextView) window.findViewById(R.id.message);
        // Each text view is made visible only for non-empty text, so an empty argument keeps the
        // layout's visibility.
        if (!TextUtils.isEmpty(text1Content)) {
            t.setVisibility(View.VISIBLE);
            t.setText(text1Content);
            if (contextRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) t.getLayoutParams();
                llp.topMargin = contextRef.get().getResources().getDimensionPixelSize(R.dimen.bg_start_live_preview_close_landscape_text1_top_height);
                t.setLayoutParams(llp);
            }
        }

        TextView mc = (TextView) window.findViewById(R.id.message_content);
        if (!TextUtils.isEmpty(text2Content)) {
            // When text1 is empty, text2's top margin comes from an orientation-specific
            // dimension; otherwise its margin is left as laid out.
            if (TextUtils.isEmpty(text1Content)) {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mc.getLayoutParams();
                if (contextRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    llp.topMargin = contextRef.get().getResources().getDimensionPixelSize(R.dimen.bg_start_live_preview_close_landscape_text2_top_height);
                } else {
                    llp.topMargin = contextRef.get().getResources().getDimensionPixelSize(R.dimen.bg_start_live_preview_close_portrait_text_top_height);
                }
                mc.setLayoutParams(llp);
            }
            mc.setVisibility(View.VISIBLE);
            mc.setText(text2Content);
        }

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        }
        // ok dismisses and then calls onOk; a back press or outside touch closes the dialog
        // without callbacks.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onOk();
                }
            }
        });

        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        // In landscape both buttons get a fixed width and weight 0, so they stop sharing the row
        // by weight, and the row is centered horizontally with its own top margin.
        if (contextRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) live_btn_layout.getLayoutParams();
            LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams) ok.getLayoutParams();
            LinearLayout.LayoutParams cancelButtonParams = (LinearLayout.LayoutParams) cancel.getLayoutParams();
            btnParams.weight = 0.0F;
            btnParams.width = contextRef.get().getResources().getDimensionPixelSize(R.dimen.bg_start_live_preview_close_portrait_text_btn_width);
            cancelButtonParams.width = contextRef.get().getResources().getDimensionPixelSize(R.dimen.bg_start_live_preview_close_portrait_text_btn_width);
            cancelButtonParams.weight = 0.0F;
            ok.setLayoutParams(btnParams);
            cancel.setLayoutParams(cancelButtonParams);
            llp.topMargin = contextRef.get().getResources().getDimensionPixelSize(R.dimen.bg_start_live_preview_close_landscape_btn_top_height);
            live_btn_layout.setLayoutParams(llp);
            live_btn_layout.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Tip dialog shown at the top of the screen
     *
     * @param animated whether the dialog slides in from the top
     */
    public void showOkTopTipsDialog(String title, String tips, boolean cancelable, boolean animated, final OkDialogListener l) {
        // Returns without showing anything when the context cannot host a dialog.
        if (!isActivityValid()) {
            Logger2.info(this,
                    "showOkTopTips ActivityInvalid....",
                    new Object[0]);
            return;
        }

        if (dialog.isShowing()) {
            dialog.hide();
        }

        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        // animated selects slide_in_from_top for the window animation; otherwise 0 is passed.
        int animationID = animated ? R.anim.slide_in_from_top : 0;
        window.setWindowAnimations(animationID);

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP;
        // The width is set to the display width in pixels and gravity TOP places the tip at the
        // top edge; both are set before the content view.
        params.width = window.getWindowManager().getDefaultDisplay().getWidth();
        window.setAttributes(params);
        window.setContentView(R.layout.layout_ok_tip_top_dialog2);

        TextView t = (TextView) window.findViewById(R.id.title);
        if (!TextUtils.isEmpty(title)) {
            t.setText(title);
        }
        TextView mc = (TextView) window.findViewById(R.id.message_tips);
        if (!TextUtils.isEmpty(tips)) {
            mc.setText(tips);
        }

        // ok dismisses and then calls onOk; cancelable covers back press and outside touch, and
        // neither calls onOk.
        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (l != null) {
                    l.onOk();
                }
            }
        });
    }

    /**
     * show progress dialog.
     *
     * @param message                the message you want to show.
     * @param cancelable             Whether can be canceled on backkey is pressed.
     * @param canceledOnTouchOutside Whether can be canceled when touch outside the dialog frame.
     */
    public void showProgressDialogWithContext(Context context, String message, boolean cancelable, boolean canceledOnTouchOutside) {
        // No dismiss listener is attached, and the two flags are passed through unchanged.
        showProgressDialogFull(message, cancelable, canceledOnTouchOutside, null);
    }

    public void showOkCancelDoubleTextDisDialog(CharSequence totalText, CharSequence content, CharSequence cancelButtonStr, CharSequence okButtonStr,
                                                boolean canceledOnTouchOutside, boolean cancelable, final OkExitDialogListener listener) {
        // Returns without showing anything when the context cannot host a dialog.
        if (!isActivityValid()) {
            Logger2.info(this,
                    "showOkDisDialog ActivityInvalid....",
                    new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_double_text_dis_link_dialog);

        TextView t = (TextView) window.findViewById(R.id.message);
        if (!TextUtils.isEmpty(totalText)) {
            t.setText(totalText);
        }

        // The content is set as given; tapping it reports onMessageClick without closing the
        // dialog.
        TextView mc = (TextView) window.findViewById(R.id.message_content);
        mc.setText(content);
        mc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMessageClick();
                }
            }
        });

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okButtonStr)) {
            ok.setText(okButtonStr);
        }

        // okButtonStr must not be null because its length is read; labels over four characters get
        // 14sp on displays at most 480 pixels wide and 16sp otherwise.
        if (okButtonStr.length() > 4) {
            if ((contextRef != null) && (contextRef.get() != null)) {
                int screenWidth = contextRef.get().getResources().getDisplayMetrics().widthPixels;
                if (screenWidth <= 480) {
                    ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener ok, exit and cancel all leave the dialog open.
                if (listener != null) {
                    dialog.dismiss();
                    listener.onOk();
                }
            }
        });

        // exit_dismiss is used without a null check, so the layout must contain it.
        View exit = window.findViewById(R.id.exit_dismiss);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dialog.dismiss();
                    listener.onExit();
                }
            }
        });

        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        // cancelButtonStr is set as given and must not be null because of the length check.
        cancel.setText(cancelButtonStr);
        if (cancelButtonStr.length() > 4) {
            if ((contextRef != null) && (contextRef.get() != null)) {
                int screenWidth = contextRef.get().getResources().getDisplayMetrics().widthPixels;
                if (screenWidth <= 480) {
                    cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dialog.dismiss();
                    listener.onCancel();
                }
            }
        });
    }

    public void showChooseChannelDialog(final Map<Uint32, String> pMap, final ArrayList<BindChannelReasonInfo> bindChannelReasonListInfo, final OkCancelWithLongDialogListener l, final OnClickListener close) {
        // Returns without showing anything when the context cannot host a dialog.
        if (!isActivityValid()) {
            Logger2.info(this,
                    "showOkCancelDialog ActivityInvalid....",
                    new Object[0]);
            return;
        }
        // A non-null reason list selects the list pattern; otherwise pMap drives the slots and
        // must not be null.
        final boolean isPatternNew = null != bindChannelReasonListInfo;
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = dialogBuilder.create();
        // Neither back press nor outside touch closes this dialog; only ok, cancel or the close
        // icon do.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        final Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_mobile_choose_channel_dialog);

        final RadioGroup mRadioGroupLayout = (RadioGroup) window.findViewById(R.id.rg_choose_channel);
        final RadioButton rbChannel1 = (RadioButton) window.findViewById(R.id.rb_channel1);
        final RadioButton rbChannel2 = (RadioButton) window.findViewById(R.id.rb_channel2);
        final RadioButton rbChannel3 = (RadioButton) window.findViewById(R.id.rb_channel3);

        final TextView btOk = (TextView) window.findViewById(R.id.btn_ok);
        final TextView btCancel = (TextView) window.findViewById(R.id.btn_cancel);
        final ImageView ivClose = (ImageView) window.findViewById(R.id.iv_close);
        final View vDivider2 = window.findViewById(R.id.view_2);
        final View vDivider3 = window.findViewById(R.id.view_3);
        // Checking any slot makes ok clickable and restyles it. If cancel is hidden, which happens
        // once a third slot is filled, the content divider is hidden and ok takes its
        // bottom-corner background; otherwise that divider's width is set to 140 dip converted to
        // pixels and ok takes the paired background.
        mRadioGroupLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The ok text switches to the same color literal used below for selectable
                // entries.
                btOk.setTextColor(Color.parseColor("#333333"));
                if (btCancel.getVisibility() == View.GONE || btCancel.getVisibility() == View.INVISIBLE) {
                    window.findViewById(R.id.ok_cancle_content_divider).setVisibility(View.GONE);
                    btOk.setBackgroundResource(R.drawable.selector_mobile_choose_channel_ok_bottom_corner);
                } else {
                    window.findViewById(R.id.ok_cancle_content_divider).getLayoutParams().width = dipToPx(window.getContext(), 140);
                    btOk.setBackgroundResource(R.drawable.selector_mobile_choose_channel_ok);
                }
                btOk.setClickable(true);
            }
        });
        btOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the list pattern the id comes from the list entry at the checked slot's
                // index; in the map pattern it is parsed from the button text, which for
                // selectable entries is the map key, e.g. a key shown as 12345 yields 12345. A
                // parse failure is logged, onOk is skipped, and the dialog still closes.
                long channelID = 0;
                try {
                    if (mRadioGroupLayout.getCheckedRadioButtonId() == R.id.rb_channel1) {
                        channelID = isPatternNew ? bindChannelReasonListInfo.get(0).channelId : Long.parseLong(rbChannel1.getText().toString());
                    } else if (mRadioGroupLayout.getCheckedRadioButtonId() == R.id.rb_channel2) {
                        channelID = isPatternNew ? bindChannelReasonListInfo.get(1).channelId : Long.parseLong(rbChannel2.getText().toString());
                    } else if (mRadioGroupLayout.getCheckedRadioButtonId() == R.id.rb_channel3) {
                        channelID = isPatternNew ? bindChannelReasonListInfo.get(2).channelId : Long.parseLong(rbChannel3.getText().toString());
                    }
                    // l is used without a null check, so callers must pass a listener.
                    l.onOk(channelID);
                } catch (NumberFormatException nfe) {
                    Log.e("DialogLinkManager", "printStackTrace", nfe);
                }
                dialog.dismiss();
            }
        });
        // ok starts unclickable and only the checked-change listener above enables it, so a
        // confirm needs a selection first.
        btOk.setClickable(false);
        btCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports onCancel before dismissing; l must not be null here either.
                l.onCancel();
                dialog.dismiss();
            }
        });
        // The close icon dismisses first and then forwards the click, with the icon as the view,
        // to the optional close listener.
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (close != null) {
                    close.onClick(v);
                }
            }
        });
        // index counts filled slots, where slots 0, 1 and 2 map to rbChannel1, rbChannel2 and
        // rbChannel3. Filling slot 1 or 2 also shows vDivider2 or vDivider3, and filling slot 2
        // hides cancel and its divider, so with three entries ok is the only bottom button.
        int index = 0;
        if (isPatternNew) {
            for (BindChannelReasonInfo item : bindChannelReasonListInfo) {
                if (item == null) {
                    continue;
                }
                // A reason of "0" gives a selectable slot showing displayId at 16sp with the
                // definition_selector drawable. Any other reason is shown in place of the id at
                // 12sp, with no button drawable and clicks disabled. item.reason must not be null.
                if (item.reason.equals("0")) {
                    switch (index) {
                        case 0:
                            rbChannel1.setTextColor(Color.parseColor("#333333"));
                            rbChannel1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            rbChannel1.setVisibility(View.VISIBLE);
                            rbChannel1.setText(item.displayId + "");
                            rbChannel1.setButtonDrawable(dialog.getContext().getResources().getDrawable(R.drawable.definition_selector));
                            break;
                        case 1:
                            rbChannel2.setTextColor(Color.parseColor("#333333"));
                            rbChannel2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            rbChannel2.setVisibility(View.VISIBLE);
                            rbChannel2.setText(item.displayId + "");
                            rbChannel2.setButtonDrawable(dialog.getContext().getResources().getDrawable(R.drawable.definition_selector));
                            vDivider2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            rbChannel3.setTextColor(Color.parseColor("#333333"));
                            rbChannel3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            rbChannel3.setVisibility(View.VISIBLE);
                            rbChannel3.setText(item.displayId + "");
                            rbChannel3.setButtonDrawable(dialog.getContext().getResources().getDrawable(R.drawable.definition_selector));
                            vDivider3.setVisibility(View.VISIBLE);
                            btCancel.setVisibility(View.GONE);
                            window.findViewById(R.id.ok_cancle_divider).setVisibility(View.GONE);
                            break;
                    }
                } else {
                    switch (index) {
                        case 0:
                            rbChannel1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            rbChannel1.setText(item.reason);
                            rbChannel1.setTextColor(Color.parseColor("#999999"));
                            rbChannel1.setVisibility(View.VISIBLE);
                            rbChannel1.setButtonDrawable(null);
                            rbChannel1.setClickable(false);
                            break;
                        case 1:
                            rbChannel2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            rbChannel2.setText(item.reason);
                            rbChannel2.setTextColor(Color.parseColor("#999999"));
                            rbChannel2.setVisibility(View.VISIBLE);
                            rbChannel2.setButtonDrawable(null);
                            rbChannel2.setClickable(false);
                            vDivider2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            rbChannel3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            rbChannel3.setText(item.reason);
                            rbChannel3.setTextColor(Color.parseColor("#999999"));
                            rbChannel3.setVisibility(View.VISIBLE);
                            rbChannel3.setButtonDrawable(null);
                            rbChannel3.setClickable(false);
                            vDivider3.setVisibility(View.VISIBLE);
                            btCancel.setVisibility(View.GONE);
                            window.findViewById(R.id.ok_cancle_divider).setVisibility(View.GONE);
                            break;
                    }
                }
                index++;
                // At most three non-null entries are placed in the list pattern. Null entries are
                // skipped without taking a slot.
                if (index >= 3) {
                    break;
                }
            }
        } else {
            // Slots follow pMap's iteration order. There is no break here, so entries past the
            // third still advance index but match no case and are not shown. The debug line is
            // only built when debug logging is on.
            for (Map.Entry<Uint32, String> entry : pMap.entrySet()) {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "onGetAnchorChAuth key= " + entry.getKey() + " and value= " + entry.getValue(), new Object[0]);
                }
                // A value of "0" gives a selectable slot showing the key; any other value shows
                // the key and the value on two lines, disabled, for example key 100 with value x
                // becomes 100 then x on the next line. Values must not be null.
                if (entry.getValue().equals("0")) {
                    switch (index) {
                        case 0:
                            rbChannel1.setTextColor(Color.parseColor("#333333"));
                            rbChannel1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            rbChannel1.setVisibility(View.VISIBLE);
                            rbChannel1.setText(entry.getKey().toString());
                            rbChannel1.setButtonDrawable(dialog.getContext().getResources().getDrawable(R.drawable.definition_selector));
                            break;
                        case 1:
                            rbChannel2.setTextColor(Color.parseColor("#333333"));
                            rbChannel2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            rbChannel2.setVisibility(View.VISIBLE);
                            rbChannel2.setText(entry.getKey().toString());
                            rbChannel2.setButtonDrawable(dialog.getContext().getResources().getDrawable(R.drawable.definition_selector));
                            vDivider2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            rbChannel3.setTextColor(Color.parseColor("#333333"));
                            rbChannel3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            rbChannel3.setVisibility(View.VISIBLE);
                            rbChannel3.setText(entry.getKey().toString());
                            rbChannel3.setButtonDrawable(dialog.getContext().getResources().getDrawable(R.drawable.definition_selector));
                            vDivider3.setVisibility(View.VISIBLE);
                            btCancel.setVisibility(View.GONE);
                            window.findViewById(R.id.ok_cancle_divider).setVisibility(View.GONE);
                            break;
                    }
                } else {
                    switch (index) {
                        case 0:
                            rbChannel1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            rbChannel1.setText(entry.getKey().toString() + "\n" + entry.getValue());
                            rbChannel1.setTextColor(Color.parseColor("#999999"));
                            rbChannel1.setVisibility(View.VISIBLE);
                            rbChannel1.setButtonDrawable(null);
                            rbChannel1.setClickable(false);
                            break;
                        case 1:
                            rbChannel2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            rbChannel2.setText(entry.getKey().toString() + "\n" + entry.getValue());
                            rbChannel2.setTextColor(Color.parseColor("#999999"));
                            rbChannel2.setVisibility(View.VISIBLE);
                            rbChannel2.setButtonDrawable(null);
                            rbChannel2.setClickable(false);
                            vDivider2.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            rbChannel3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            rbChannel3.setText(entry.getKey().toString() + "\n" + entry.getValue());
                            rbChannel3.setTextColor(Color.parseColor("#999999"));
                            rbChannel3.setVisibility(View.VISIBLE);
                            rbChannel3.setButtonDrawable(null);
                            rbChannel3.setClickable(false);
                            vDivider3.setVisibility(View.VISIBLE);
                            btCancel.setVisibility(View.GONE);
                            window.findViewById(R.id.ok_cancle_divider).setVisibility(View.GONE);
                            break;
                    }
                }
                index++;
            }
        }
    }

    /**
     * Map-only pattern: the null reason list makes showChooseChannelDialog read the slots from
     * pMap.
     */
    public void showChooseChannelDialogSimple(final Map<Uint32, String> pMap, final OkCancelWithLongDialogListener l, final OnClickListener close) {
        showChooseChannelDialog(pMap, null, l, close);
    }

    /**
     * Rounds dip times density to the nearest pixel by adding 0.5 before truncating: 10 dip at
     * density 1.75 gives 17.5 + 0.5 = 18.0, so 18 pixels. With a null context the dip value is
     * returned truncated and unscaled.
     */
    private int dipToPx(Context context, float dipValue) {
        if (context == null) {
            return (int) dipValue;
        }
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * showChooseChannelDialog passes a primitive long here, so channelId arrives autoboxed and
     * non-null.
     */
    public interface OkCancelWithLongDialogListener {

        void onOk(Long channelId);

        void onCancel();
    }

    /**
     * @param centered whether the message content is centered
     */
    public void showTitleGravityOkCancelDialog(final CharSequence title, final boolean centered, final CharSequence messageContent,
                                               final CharSequence okText, final CharSequence cancelText,
                                               final boolean canceledOnTouchOutside, final boolean cancelable, final OkCancelDialogListener listener) {
        // Returns without showing anything when the context cannot host a dialog.
        if (!isActivityValid()) {
            Logger2.info(this,
                    "showTitleMessageClickableOkCancelDialog ActivityInvalid....",
                    new Object[0]);
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = dialogBuilder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_double_text_link_dialog);

        TextView t = (TextView) window.findViewById(R.id.message);
        if (!TextUtils.isEmpty(title)) {
            t.setText(title);
        }
        TextView mc = (TextView) window.findViewById(R.id.message_content);
        // Here the centered flag aligns the message content, while
        // showTitleMessageGravityClickableDialog applies it to the title.
        if (centered) {
            mc.setGravity(Gravity.CENTER);
        } else {
            mc.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        if (!TextUtils.isEmpty(messageContent)) {
            mc.setText(messageContent);
        }

        TextView ok = (TextView) window.findViewById(R.id.btn_ok);
        if (!TextUtils.isEmpty(okText)) {
            ok.setText(okText);
        }
        // okText must not be null because its length is read; labels over four characters get 14sp
        // on displays at most 480 pixels wide and 16sp otherwise, and cancelText below follows the
        // same rule.
        if (okText.length() > 4) {
            if ((contextRef != null) && (contextRef.get() != null)) {
                int screenWidth = contextRef.get().getResources().getDisplayMetrics().widthPixels;
                if (screenWidth <= 480) {
                    ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener neither button closes the dialog.
                if (listener != null) {
                    dialog.dismiss();
                    listener.onOk();
                }
            }
        });
        TextView cancel = (TextView) window.findViewById(R.id.btn_cancel);
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        if (cancelText.length() > 4) {
            if ((contextRef != null) && (contextRef.get() != null)) {
                int screenWidth = contextRef.get().getResources().getDisplayMetrics().widthPixels;
                if (screenWidth <= 480) {
                    cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            } else {
                cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    dialog.dismiss();
                    listener.onCancel();
                }
            }
        });
    }
    
    public void showCustomDialog(BaseDialog dialog) {
        if (!isActivityValid()) {
            Logger2.info(this,
                    "showTitleMessageClickableOkCancelDialog ActivityInvalid....",
                    new Object[0]);
            return;
        }
        // The parameter shadows the field, so this.dialog is the managed dialog and dialog is the
        // caller's BaseDialog.
        if (this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // A blank AlertDialog from the shared builder is shown first and then passed to
        // setupDialog. Its cancel flags stay at the builder's defaults unless setupDialog changes
        // them.
        this.dialog = dialogBuilder.create();
        this.dialog.show();

        dialog.setupDialog(this.dialog);
    }
}
