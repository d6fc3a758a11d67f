/*
 * Builds and shows the app's shared dialog templates (one- and two-button prompts, text and number
 * input, progress, popup lists and two login-verification dialogs) through one manager that owns a
 * Context, a themed AlertDialog.Builder and a single current Dialog. A typical show method first
 * checks isActivityValid(), then dismisses any dialog still showing. It next stores a new dialog
 * in the dialog field, applies the cancel flags and calls show(), and only then sets a custom
 * layout on the window and wires its views. Button handlers read the dialog field when clicked
 * rather than a captured local, so they act on whatever dialog the manager holds at that moment.
 * Results reach callers through the nested listener interfaces, and the two default flags feed the
 * overloads that take no explicit cancel settings.
 */
package com.yy.peiwan.baseui.widget.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.common.notification.NotificationCenter;
import com.yy.core.auth.IAuthNotify;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.util.BitmapUtil2;
import com.yy.mobile.util.KeyboardUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.LogUtil;
import com.yy.common.util.BlankUtil;
import com.yy.peiwan.im.item.ListViewMenuItem;
import com.yy.peiwan.widget.dialog.ListViewMenu;
import com.garvato.baseapi.R;

import java.util.List;

/**
 * 公共弹框模板统一管理
 */
public class DialogManager {

    /**
     * Used to create dialogs and, in isActivityValid and the keyboard helpers, cast to Activity,
     * so a non-null context given to this manager is expected to be an Activity.
     */
    private Context context;
    /**
     * The one dialog the manager tracks; every show method except showPicLoginDialog overwrites
     * it, so a reference taken from getDialog() goes stale after the next show call.
     */
    private Dialog dialog;

    /**
     * Shared by all builder-based show methods; each create() call returns a new AlertDialog with
     * the same theme and any parameters set on the builder.
     */
    private AlertDialog.Builder builder;

    /**
     * Read only by overloads without explicit flags: showOkDialog(text, listener), the popup and
     * ListViewMenu methods, and the shorter showProgressDialog overloads.
     */
    private boolean cancelableDefault = true;
    private boolean canceledOnTouchOutsideDefault = true;
    // 进度框是否每次重新创建
    private boolean recreateBuilder = true;

    private static final String ZERO_TEXT = "0";
    private static final String ONE_TEXT = "1";

    /**
     * Creates a dialog up front without showing it, so isDialogShowing(), hideDialog() and
     * dismissDialog() have a non-null dialog to act on before the first show call.
     */
    public DialogManager(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        this.dialog = builder.create();
    }

    /**
     * With createBuilderOnly true the dialog stays null until a show method assigns it.
     * isDialogShowing, hideDialog and the show methods tolerate that.
     */
    public DialogManager(Context context, boolean createBuilderOnly) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        if (!createBuilderOnly) {
            this.dialog = builder.create();
        }
    }

    /**
     * The two defaults set here affect only the overloads that read cancelableDefault and
     * canceledOnTouchOutsideDefault; methods taking their own flags ignore them.
     */
    public DialogManager(Context context, boolean cancelableDefault, boolean canceledOnTouchOutsideDefault) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        this.dialog = builder.create();
        this.cancelableDefault = cancelableDefault;
        this.canceledOnTouchOutsideDefault = canceledOnTouchOutsideDefault;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Checks in order: a null context fails, and an existing dialog without a window fails. A null
     * dialog passes that window check, so a builder-only manager can still show. Next, a finishing
     * Activity fails, and on API 17 and later a destroyed one fails too. Every show method calls
     * this first and silently returns on false.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isActivityValid() {
        if (this.context == null) {
            LogUtil.warn(this, "Fragment " + this + " not attached to Activity", new Object[0]);
            return false;
        }
        if (null != dialog && dialog.getWindow() == null) {
            LogUtil.warn(this, "window null", new Object[0]);
            return false;
        }
        if (((Activity) context).isFinishing()) {
            LogUtil.warn(this, "activity is finishing", new Object[0]);
            return false;
        }
        // Activity.isDestroyed() exists only from API 17, which is why the call is guarded by
        // SDK_INT and the method carries @TargetApi.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (((Activity) context).isDestroyed()) {
                LogUtil.warn(this, "activity is isDestroyed", new Object[0]);
                return false;
            }
        }

        return true;
    }


    /**
     * Dismisses only when a window exists. For an Activity context the dismiss is skipped while
     * the Activity is finishing; any other context dismisses unconditionally.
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

    /**
     * A manager built with createBuilderOnly has a null dialog until the first show, and this
     * reports false for it.
     */
    public boolean isDialogShowing() {
        return dialog != null? dialog.isShowing() : false;
    }

    /**
     * Takes effect for later show calls only; the dialog currently displayed keeps the flags it
     * was given.
     */
    public void setCancelableDefault(boolean cancelableDefault) {
        this.cancelableDefault = cancelableDefault;
    }

    public void setCanceledOnTouchOutsideDefault(boolean canceledOnTouchOutsideDefault) {
        this.canceledOnTouchOutsideDefault = canceledOnTouchOutsideDefault;
    }

    /**
     * 显示一个确认框【标题为大字体】
     *
     * @param title
     * @param tips        提示内容
     * @param canelable   是否点击外部关闭
     * @param okListener
     */
    public void showOkBigTips(String title, String tips, boolean canelable, final OkDialogListener okListener) {
        if (!isActivityValid()) {
            LogUtil.info(this, "showOkBigTips ActivityInvalid....", new Object[0]);
            return;
        }
        // The previous dialog must be dismissed before the field is overwritten, because
        // afterwards the manager no longer holds a handle to close it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.setCancelable(canelable);
        dialog.setCanceledOnTouchOutside(canelable);
        // show() runs before the window's setContentView because AlertDialog installs its own
        // content while it is first shown; setting the custom layout afterwards keeps that step
        // from replacing it.
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_dialog_big_tip);
        TextView tip = (TextView) window.findViewById(R.id.message);
        tip.setText(title);
        // Only the title line is made bold; the tips line keeps the layout's typeface.
        tip.setTypeface(Typeface.DEFAULT_BOLD);
        TextView trip_tips = (TextView) window.findViewById(R.id.message_tips);
        if (tips != null || tips != "") {
            trip_tips.setText(tips);
        }
        TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before calling onOk means a dialog the listener opens through this
                // manager becomes the new field value and is left open.
                dialog.dismiss();
                if (okListener != null) {
                    okListener.onOk();
                }
            }
        });
    }

    /**
     * 标签显示弹窗【大】
     *
     * @param title
     * @param tips
     * @param showOkText
     * @param showOkColorId
     * @param showCancleText
     * @param showCancleColrId
     * @param cancelable
     * @param okCancleDialogListener
     */
    public void showOkCancelBigTips(String title, String tips, String showOkText,int showOkColorId,String showCancleText,int showCancleColrId, boolean cancelable,
                                    final OkCancelDialogListener okCancleDialogListener) {
        if (!isActivityValid()) {
            LogUtil.info(this, "showOkCancleCancelBigTips ActivityInvalid....", new Object[0]);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_label_dialog_big_message);
        TextView showTitle = (TextView) window.findViewById(R.id.message);
        showTitle.setText(title);
        TextView trip_tips = (TextView) window.findViewById(R.id.message_tips);
        if (tips != null || tips != "") {
            trip_tips.setText(tips);
        }

        TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
        // A value of 0 keeps the layout's text color. Any other value goes to setTextColor(int) as
        // an ARGB color, so, for example, 0xFFFF0000 gives red, and fully transparent black (0)
        // cannot be chosen here.
        if (showOkColorId != 0) {
            btnOk.setTextColor(showOkColorId);
        }
        // Applied unconditionally; passing null makes TextView show empty text instead of the
        // layout's label.
        btnOk.setText(showOkText);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (okCancleDialogListener != null) {
                    okCancleDialogListener.onOk();
                }

            }
        });

        TextView btncancle = (TextView) window.findViewById(R.id.btn_cancel);
        if (showCancleColrId != 0) {
            btncancle.setTextColor(showCancleColrId);
        }
        btncancle.setText(showCancleText);
        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (okCancleDialogListener != null) {
                    // onCancel2 is reached only through this button; back-key or touch-outside
                    // cancellation registers no listener and reports nothing.
                    okCancleDialogListener.onCancel2();
                }

            }
        });

    }


    /**
     * 标签和头像显示弹窗
     *
     * @param iconId
     * @param title
     * @param tips
     * @param showOkText
     * @param showOkColorId
     * @param showCancleText
     * @param showCancleColorId
     * @param cancelable
     * @param okCancleDialogListener
     */
    public void showOkCancelIconDialog(int iconId,String title, String tips, String showOkText,int showOkColorId, String showCancleText, int showCancleColorId, boolean cancelable,
                                       final OkCancelDialogListener okCancleDialogListener) {

        if (!isActivityValid()) {
            LogUtil.info(this, "showOkCancelIconDialog ActivityInvalid....", new Object[0]);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_label_icon_layout);
        ImageView iconView = (ImageView)window.findViewById(R.id.icon_iv);
        // iconId is a drawable resource id handed to setImageResource.
        iconView.setImageResource(iconId);
        TextView showTitle = (TextView) window.findViewById(R.id.message);
        showTitle.setText(title);
        TextView trip_tips = (TextView) window.findViewById(R.id.message_tips);
        if (tips != null || tips != "") {
            trip_tips.setText(tips);
        }

        TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
        if (showOkColorId != 0) {
            btnOk.setTextColor(showOkColorId);
        }
        btnOk.setText(showOkText);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (okCancleDialogListener != null) {
                    okCancleDialogListener.onOk();
                }

            }
        });

        TextView btncancle = (TextView) window.findViewById(R.id.btn_cancel);
        if (showCancleColorId != 0) {
            btncancle.setTextColor(showCancleColorId);
        }
        btncancle.setText(showCancleText);
        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (okCancleDialogListener != null) {
                    okCancleDialogListener.onCancel2();
                }

            }
        });


    }


    /**
     * Single-button variant with an icon: the button's label comes from showCancelText, but a
     * click reports through OkDialogListener.onOk, and the button keeps the layout's color.
     */
    public void showCancelIconDialog(int iconId, String title, String tips, String showCancelText, boolean cancelable,
                                     final OkDialogListener okListener) {
        if (!isActivityValid()) {
            LogUtil.info(this, "showCancelIconDialog ActivityInvalid....", new Object[0]);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_cancel_label_icon_layout);
        ImageView iconView = (ImageView)window.findViewById(R.id.icon_iv);
        iconView.setImageResource(iconId);
        TextView showTitle = (TextView) window.findViewById(R.id.message);
        showTitle.setText(title);
        TextView trip_tips = (TextView) window.findViewById(R.id.message_tips);
        if (tips != null || tips != "") {
            trip_tips.setText(tips);
        }
        TextView btncancle = (TextView) window.findViewById(R.id.btn_cancel);
        btncancle.setText(showCancelText);
        btncancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (okListener != null) {
                    okListener.onOk();
                }

            }
        });
    }


    /**
     * 显示一个单按钮的信息提示框
     *
     * @param text
     * @param listener
     */
    public void showOkDialog(String text, final OkDialogListener listener) {
        // Chains to the four-argument overload with isHtml false, using cancelableDefault as the
        // cancelable flag.
        showOkDialog(text, cancelableDefault, listener);
    }

    /**
     * 显示一个单按钮的信息提示框
     *
     * @param text
     * @param canelable  是否可取消
     * @param okListener
     */
    public void showOkDialog(String text, boolean canelable, final OkDialogListener okListener) {
        showOkDialog(text, canelable, okListener, false);
    }

    /**
     * Unlike the three-argument overload, touch-outside here is given explicitly instead of being
     * derived from the manager default.
     */
    public void showOkDialog(String text, boolean canelable, boolean canceledOnTouchOutside, final OkDialogListener okListener) {
        showOkDialog(text, canelable, canceledOnTouchOutside, okListener, false);
    }

    public void showOkDialog(String text, boolean canelable, final OkDialogListener okListener, boolean isHtml) {
        if (!isActivityValid()) {
            LogUtil.info(this, "showOkDialog ActivityInvalid....", new Object[0]);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.setCancelable(canelable);
        // This overload takes touch-outside from the manager default, applied only when the
        // dialog is cancelable.
        dialog.setCanceledOnTouchOutside(canelable && canceledOnTouchOutsideDefault);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_dialog);
        TextView textView = (TextView) window.findViewById(R.id.tv_msg);
        // With isHtml, fromHtml turns tags into spans, and then clearLinkSpans removes every span.
        // For example, "<b>Hi</b> <a href='x'>here</a>" ends up as plain "Hi here", neither bold
        // nor clickable.
        if (isHtml) {
            textView.setText(Html.fromHtml(text));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            clearLinkSpans(textView);
        } else {
            textView.setText(text);
        }
        TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onOk runs before cancel(), and cancel() reads the dialog field at that moment,
                // so it acts on whatever dialog the field holds once onOk returns. cancel() also
                // notifies any OnCancelListener before dismissing.
                if (okListener != null) {
                    okListener.onOk();
                }
                dialog.cancel();
            }
        });
    }

    /**
     * Same as the isHtml overload above except that canceledOnTouchOutside is applied exactly as
     * passed.
     */
    public void showOkDialog(String text, boolean canelable, boolean canceledOnTouchOutside, final OkDialogListener okListener, boolean isHtml) {
        if (!isActivityValid()) {
            LogUtil.info(this, "showOkDialog ActivityInvalid..", new Object[0]);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.setCancelable(canelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_dialog);
        TextView textView = (TextView) window.findViewById(R.id.tv_msg);
        if (isHtml) {
            textView.setText(Html.fromHtml(text));
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            clearLinkSpans(textView);
        } else {
            textView.setText(text);
        }
        TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOk();
                }
                dialog.cancel();
            }
        });
    }

    /**
     * Maps its second argument to the button text. For example, ("msg", "Got it", true, l) becomes
     * labelText1 "msg", labelText2 null and labelText3 "Got it": no second line, button labeled
     * "Got it", touch-outside off.
     */
    public void showOkAndLabelDialog(String labelText1, String labelText2, boolean canelable, final OkDialogListener okListener) {
        showOkAndLabelDialog(labelText1, null, labelText2, canelable, false, false, false, okListener);
    }

    /**
     * Both short overloads always pass canceledOnTouchOutside false, so only the back key can
     * cancel, and only when canelable is true.
     */
    public void showOkAndLabelDialog(String labelText1, String labelText2, String labelText3, boolean canelable, final OkDialogListener okListener) {
        showOkAndLabelDialog(labelText1, labelText2, labelText3, canelable, false, false, false, okListener);
    }

    public void showOkAndLabelDialog(String labelText1, String labelText2, String labelText3, boolean canelable, boolean canceledOnTouchOutside, boolean isHtml, boolean isNeedLinkMovement, final OkDialogListener okListener) {
        if (!isActivityValid()) {
            LogUtil.info(this, "showOkAndLabelDialog ActivityInvalid..", new Object[0]);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.setCancelable(canelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_dialog);
        TextView textView = (TextView) window.findViewById(R.id.tv_msg);
        TextView tv_second_msg = (TextView) window.findViewById(R.id.tv_second_msg);
        TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
        // isHtml and isNeedLinkMovement are independent. With HTML but no link movement, spans
        // stay, so styling shows but links are not clickable. With link movement, clearLinkSpans
        // strips every span, HTML ones included.
        if (isHtml) {
            textView.setText(Html.fromHtml(labelText1));
        } else {
            textView.setText(labelText1);
        }
        if (isNeedLinkMovement) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            clearLinkSpans(textView);
        }
        // The second line is only switched to VISIBLE when it has text; otherwise its visibility
        // stays as the layout declares.
        if (!StringUtils.isNullOrEmpty(labelText2)) {
            tv_second_msg.setVisibility(View.VISIBLE);
            tv_second_msg.setText(labelText2);
        }
        // An empty or null third label keeps the layout's default button text.
        if (!StringUtils.isNullOrEmpty(labelText3)) {
            btnOk.setText(labelText3);
        }
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOk();
                }
                dialog.cancel();
            }
        });
    }


    /**
     * Unlike the other show methods, an invalid Activity makes this return without logging.
     */
    public void showOkShowAgainDialog(String text, String showText, boolean canelable, final OkDialogListener okListener, final OkDialogBtnListener showAgainListener) {
        if (!isActivityValid()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.setCancelable(canelable);
        dialog.setCanceledOnTouchOutside(canelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_show_again_dialog);
        TextView textView = (TextView) window.findViewById(R.id.tv_msg);
        CheckBox cb = (CheckBox) window.findViewById(R.id.stop_show_again_btn);
        TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
        // Null or empty text leaves the layout's own message and button label in place.
        if (!StringUtils.isNullOrEmpty(text)) {
            textView.setText(text);
        }
        if (!StringUtils.isNullOrEmpty(showText)) {
            btnOk.setText(showText);
        }
        // Fires on every toggle, checking and unchecking alike, and never for the initial state;
        // the checked value is not stored by this manager.
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (showAgainListener != null) {
                    showAgainListener.onShowAgainChanged(isChecked);
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okListener != null) {
                    okListener.onOk();
                }
                dialog.cancel();
            }
        });
    }


    // 清除文本中的所有样式
    private void clearLinkSpans(TextView textView) {
        // Acts only on Spannable text such as fromHtml output. It copies the characters into a
        // SpannableStringBuilder, calls clearSpans() to drop every style and link span, and sets
        // the span-free copy back. A plain String is left untouched.
        CharSequence text = textView.getText();
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            textView.setText(style);
        }
    }

    /**
     * The popup overloads funnel into two three-argument versions that differ only in whether the
     * cancel entry is a String or a ButtonItem; overloads without a cancel argument pass "" to the
     * String version.
     */
    public void showCommonPopupDialog(List<ButtonItem> list) {
        showCommonPopupDialog(null, list, "");
    }

    public void showCommonPopupDialog(String cancelStr) {
        showCommonPopupDialog(null, null, cancelStr);
    }

    /**
     * Passes a null title and a null list, leaving only the cancel item to the popup.
     */
    public void showCommonPopupDialog(ButtonItem cancelItem) {
        showCommonPopupDialog(null, null, cancelItem);
    }

    /**
     * popup dialog
     *
     * @param title
     * @param list
     */
    public void showCommonPopupDialog(String title, List<ButtonItem> list) {
        showCommonPopupDialog(title, list, "");
    }


    public void showCommonPopupDialog(List<ButtonItem> list, ButtonItem cancelItem) {
        showCommonPopupDialog(null, list, cancelItem);
    }


    public void showCommonPopupDialog(List<ButtonItem> list, String cancelItemName) {
        showCommonPopupDialog(null, list, cancelItemName);
    }


    /**
     * 自定义标题
     *
     * @param title
     * @param list
     * @param cancelItem
     */
    public void showCommonPopupDialog(String title, List<ButtonItem> list, ButtonItem cancelItem) {
        // Popup variants do not use the builder; the field receives a Dialog subclass built from
        // the context and arguments, and both manager defaults are applied to it.
        if (!isActivityValid()) {
            LogUtil.info(this, "showCommonPopupDialog ActivityInvalid.", new Object[0]);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CommonPopupDialog(context, title, list, cancelItem);
        dialog.setCancelable(cancelableDefault);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutsideDefault);
        dialog.show();
    }

    /**
     * 自定义取消文本
     *
     * @param title
     * @param list
     * @param cancelStr
     */
    public void showCommonPopupDialog(String title, List<ButtonItem> list, String cancelStr) {
        if (!isActivityValid()) {
            LogUtil.info(this, "showCommonPopupDialog ActivityInvalid..", new Object[0]);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CommonPopupDialog(context, title, list, cancelStr);
        dialog.setCancelable(cancelableDefault);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutsideDefault);
        dialog.show();
    }

    /**
     * 自定义弹框【列表式的】
     *
     * @param title
     * @param list
     */
    public void showCustomPopupDialog(String title, List<ButtonItem> list) {
        if (!isActivityValid()) {
            LogUtil.info(this, "showCommonPopupDialog ActivityInvalid...", new Object[0]);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CustomPopupDialog(context, title, list);
        dialog.setCancelable(cancelableDefault);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutsideDefault);
        dialog.show();
    }


    /**
     * Same flow as the other popup variant, but the index is passed first to the CommonPopupDialog
     * constructor.
     */
    public void showCommonPopupDialog(int defaultSeletedIndex, String title, List<ButtonItem> list, ButtonItem cancelItem) {
        if (!isActivityValid()) {
            LogUtil.info(this, "showCommonPopupDialog ActivityInvalid....", new Object[0]);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CommonPopupDialog(defaultSeletedIndex, context, title, list, cancelItem);
        dialog.setCancelable(cancelableDefault);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutsideDefault);
        dialog.show();
    }

    /**
     * 获得现在被选中的项目
     *
     * @return
     */
    public int getPopupSelectedIndex() {
        // isShowing() is called before the type test, so the dialog field must be non-null here.
        // The result is getType() only while a CommonPopupDialog is showing; every other case
        // returns 0, which callers cannot tell apart from a real 0.
        if (dialog.isShowing()
                && dialog instanceof CommonPopupDialog) {
            return ((CommonPopupDialog) dialog).getType();
        }
        return 0;
    }

    /**
     * May be null for a builder-only manager that has shown nothing yet.
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 显示是否确认操作
     *
     * @param text
     * @param canelable
     * @param dialogListener
     */
    public void showOkCancelDialog(String text, boolean canelable, final OkCancelDialogListener dialogListener) {
        // Supplies fixed button labels for OK and cancel and passes the caller's cancelable flag.
        showOkCancelDialog(text, "确定", "取消", canelable, dialogListener);
    }

    /**
     * Uses cancelableDefault, which here drives both back-key and touch-outside cancellation.
     */
    public void showOkCancelDialog(String text, String okText, String canelText, final OkCancelDialogListener dialogListener) {
        showOkCancelDialog(text, okText, canelText, cancelableDefault, dialogListener);
    }

    /**
     * 兼容带标题的对话框
     *
     * @param title
     * @param message
     * @param okText
     * @param cancelText
     * @param canelable
     * @param dialogListener
     */
    public void showOkCancelDialog(CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText, boolean canelable, final OkCancelDialogListener dialogListener) {
        // isReal true selects the title layout, where title and message go to separate views.
        showOkCancelDialogInternal(true, title, message, okText, cancelText, canelable, dialogListener, false, 0, null);
    }

    public void showOkCancelDialog(CharSequence text, CharSequence okText, CharSequence canelText, boolean canelable, final OkCancelDialogListener dialogListener) {
        // isReal false ignores the title argument; the message goes to the single message view.
        showOkCancelDialogInternal(false, "", text, okText, canelText, canelable, dialogListener, false, 0, null);
    }

    public void showOkCancelDialog(CharSequence text, int gravity, CharSequence okText, CharSequence canelText, boolean canelable, final OkCancelDialogListener dialogListener) {
        showOkCancelDialogInternal(false, "", text, okText, canelText, canelable, dialogListener, false, gravity, null);
    }

    /**
     * @param isReal   是否真的有标题。
     * @param title    标题
     * @param text     文本
     * @param okText   确认按钮
     * @param canelText   取消按钮
     * @param canelable   可否取消
     * @param dialogListener 监听
     */
    public void showOkCancelDialogInternal(boolean isReal, CharSequence title, CharSequence text, CharSequence okText, CharSequence canelText, boolean canelable, final OkCancelDialogListener dialogListener, boolean isShowReminderCheck, int gravity,
                                           final CompoundButton.OnCheckedChangeListener checkedChangeListener) {
        if (!isActivityValid()) {
            LogUtil.info(this, "showOkCancelDialog ActivityInvalid....", new Object[0]);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        dialog.setCancelable(canelable);
        dialog.setCanceledOnTouchOutside(canelable);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_ok_cancel_dialog);

        // The reminder row is shown only when isShowReminderCheck is true, but the checkbox
        // listener is attached either way. Each change is forwarded, and the OK and cancel
        // handlers never read the checkbox.
        LinearLayout remindLl = (LinearLayout) window.findViewById(R.id.remind_ll);
        CheckBox remindCheckBox = (CheckBox) window.findViewById(R.id.remind_check_box);
        if (isShowReminderCheck) {
            remindLl.setVisibility(View.VISIBLE);
        } else {
            remindLl.setVisibility(View.GONE);
        }
        remindCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkedChangeListener != null) {
                    checkedChangeListener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });

        TextView msgTv = ((TextView) window.findViewById(R.id.message));
        // 0 keeps the layout's gravity; any other Gravity value, for example Gravity.CENTER (17),
        // is applied to the single-message view, which is hidden in the titled layout.
        if (gravity != 0) {
            msgTv.setGravity(gravity);
        }
        // Untitled mode hides the title container and shows text in message. Titled mode does the
        // reverse and hides message_content when text is null or empty.
        if (!isReal) {
            window.findViewById(R.id.message_title_container).setVisibility(View.GONE);
            msgTv.setVisibility(View.VISIBLE);
            msgTv.setText(text);
        } else {
            window.findViewById(R.id.message_title_container).setVisibility(View.VISIBLE);
            msgTv.setVisibility(View.GONE);
            ((TextView) window.findViewById(R.id.title_tv)).setText(title);
            TextView contentTv = (TextView) window.findViewById(R.id.message_content);
            if (!TextUtils.isEmpty(text)) {
                contentTv.setVisibility(View.VISIBLE);
                contentTv.setText(text);
            } else {
                contentTv.setVisibility(View.GONE);
            }
        }


        TextView btnOk = (TextView) window.findViewById(R.id.btn_ok);
        btnOk.setText(okText);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the listener can open another dialog through this manager
                // without the click handler closing it.
                dialog.dismiss();
                if (dialogListener != null) {
                    dialogListener.onOk();
                }
            }
        });
        TextView btnCanel = (TextView) window.findViewById(R.id.btn_cancel);
        btnCanel.setText(canelText);
        btnCanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (dialogListener != null) {
                    dialogListener.onCancel2();
                }
            }
        });

    }

    /**
     * 进度框
     */
    public void showProgressDialog(Context mContext, String text) {
        // The overload chain ends in the five-argument version, filling in cancelableDefault, a
        // null dismiss listener and canceledOnTouchOutsideDefault as needed.
        showProgressDialog(mContext, text, cancelableDefault);
    }

    public void showProgressDialog(Context mContext, String text, boolean canelable) {
        showProgressDialog(mContext, text, canelable, null);
    }

    public void showProgressDialog(Context mContext, String text, boolean canelable, DialogInterface.OnDismissListener OnDismissListener) {
        showProgressDialog(mContext, text, canelable, canceledOnTouchOutsideDefault, OnDismissListener);
    }

    public void showProgressDialog(Context mContext, String text, boolean canelable, boolean canceledOnTouchOutside, DialogInterface.OnDismissListener OnDismissListener) {
        if (!isActivityValid()) {
            LogUtil.info(this, "showProgressDialog ActivityInvalid", new Object[0]);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // When recreateBuilder is set, a fresh dialog is created; otherwise the current dialog is
        // configured and shown again.
        if (recreateBuilder) {
            dialog = builder.create();
        }
        dialog.setCancelable(canelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        if (this.context != null) {
            dialog.show();
        }
        // Uses dialog.setContentView after show() so the progress layout replaces the AlertDialog
        // content the same way window.setContentView does elsewhere.
        dialog.setContentView(R.layout.layout_progress_dialog);
        TextView tvTip = (TextView) dialog.findViewById(R.id.tv_tip);
        tvTip.setText(text);

        // Set only when non-null; with a freshly created dialog, no listener from an earlier call
        // carries over.
        if (OnDismissListener != null) {
            dialog.setOnDismissListener(OnDismissListener);
        }
    }

    /**
     * hide() keeps the dialog and its window, unlike dismiss(); refreshPicLoginImage and
     * showPicLoginDialog can bring the same instance back with show().
     */
    public void hideDialog() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    /**
     * Builds a ListViewMenu directly into the field, using both manager defaults for cancellation.
     */
    public void showListViewMenu(List<ListViewMenuItem> item) {
        if (!isActivityValid()) {
            LogUtil.info(this, "showListViewMenu ActivityInvalid...", new Object[0]);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new ListViewMenu(context, item);
        dialog.setCancelable(cancelableDefault);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutsideDefault);
        dialog.show();
    }

    /**
     * matches() must cover the whole string, and "." does not cross line breaks. "a<b>c" gives
     * true, "a < b" gives false because no ">" closes the tag, and "x\n<b>" gives false. A null
     * text throws inside the try and ends as false.
     */
    public static boolean isHtmlText(String text) {
        try {
            return text.matches(".*<([^>]*)>.*");
        } catch (Exception e) {

        }
        return false;
    }


    /**
     * Parameters set on the returned builder apply to every dialog the manager creates from it
     * afterwards.
     */
    public AlertDialog.Builder getBuilder() {
        return this.builder;
    }


    public static interface OnInputPasswordClickListener {
        public void onPasswordConfirm(String text);

        public void onPasswordCancel();
    }

    /**
     * In showInputDialog, onInputConfirm returning false keeps the dialog open;
     * showSimpleNumberInputDialog ignores the returned value.
     */
    public static interface InputDialogListener {
        public boolean onInputConfirm(String content);

        public void onInputCancel();

        public void onInputDismiss();
    }

    /**
     * Receives the checkbox's checked state exactly as onCheckedChanged delivers it.
     */
    public static interface OkDialogBtnListener {
        public void onShowAgainChanged(boolean isShowAgain);
    }


    public static interface OkDialogListener {
        public void onOk();
    }

    /**
     * Both callbacks come only from the dialog buttons; back-key or touch-outside cancellation
     * invokes neither.
     */
    public static interface OkCancelDialogListener {
        public void onOk();

        public void onCancel2();
    }

    /**
     * showDynamicTokenLoginDialog calls these without a null check, so the listener passed there
     * must be non-null.
     */
    public static interface DynamicTokenLoginDialogListener {
        public void onTokenConfirm(String token);

        public void onTokenCancel();
    }

    /**
     * Confirm and refresh receive the dialog itself, because the manager does not dismiss on
     * confirm; the listener decides when to close it and can read the EditText.
     */
    public static interface PicLoginDialogListener {
        public void onPicLoginConfirm(Dialog dialog, EditText editText);

        public void onPicLoginRefresh(Dialog dialog);

        public void onPicLoginCancel();
    }

    /**
     * Lets callers of the OK/cancel dialogs implement only onOk; cancel clicks then do nothing.
     */
    public static abstract class AbsOkDialogListener implements OkCancelDialogListener {
        @Override
        public abstract void onOk();
        @Override
        public void onCancel2() {
        }
    }

    public void showInputDialog(CharSequence title, CharSequence description, CharSequence defaultText, CharSequence hint, String sureText, boolean outsideCancelEnable,
                                boolean autoInputKeyboardEnable, boolean backKeyboardEnable, final InputDialogListener inputListener, boolean isShowExit) {
        if (!isActivityValid()) {
            LogUtil.info(this, "showInputDialog ActivityInvalid....", new Object[0]);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        // Only setCancelable is applied; touch-outside keeps whatever builder.create() set.
        dialog.setCancelable(outsideCancelEnable);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(R.layout.layout_link_input_dialog);
        // AlertDialog may set FLAG_ALT_FOCUSABLE_IM when its own content has no text field.
        // Clearing it after the custom layout is installed lets the EditText bring up the soft
        // keyboard.
        dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        TextView tvLinkTitle = (TextView) dialogWindow.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            tvLinkTitle.setText(title);
        }

        final EditText input = (EditText) dialogWindow.findViewById(R.id.et_input_text);

        // The listener stays registered through layout passes until the input has focus, then
        // shows the keyboard once and removes itself. removeOnGlobalLayoutListener exists only
        // from API 16, hence the older call below that.
        if (autoInputKeyboardEnable) {
            //默认弹出键盘
            input.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (input.isFocused()) {
                        if (context instanceof Activity) {
                            KeyboardUtil.showKeyboard((Activity) context, input);
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            input.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            input.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(hint)) {
            input.setHint(hint);
        }

        if (!TextUtils.isEmpty(description)) {
            TextView tvDescription = (TextView) dialogWindow.findViewById(R.id.tv_description);
            tvDescription.setText(description);
            tvDescription.setVisibility(View.VISIBLE);
        }

        // The exit control reports onInputDismiss, not onInputCancel, so callers can tell it apart
        // from the cancel button.
        if (isShowExit) {
            dialogWindow.findViewById(R.id.exit_dismiss).setVisibility(View.VISIBLE);
            dialogWindow.findViewById(R.id.exit_dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inputListener != null) {
                        inputListener.onInputDismiss();
                    }
                    if (backKeyboardEnable && context != null) {
                        KeyboardUtil.hideKeyboard((Activity) context, input);
                    }
                    // dismissDialog() acts on the dialog field, which is still this dialog unless
                    // the listener opened another one through the manager.
                    dismissDialog();
                }
            });
        } else {
            dialogWindow.findViewById(R.id.exit_dismiss).setVisibility(View.GONE);
        }

        final TextView btnOk = (TextView) dialogWindow.findViewById(R.id.btn_ok);
        if (sureText != null) {
            btnOk.setText(sureText);
        }

        // The default text is set before the TextWatcher is added, so it does not trigger the
        // watcher; OK is enabled explicitly instead. Without a default, OK keeps the layout's
        // enabled state until the first edit.
        if (defaultText != null) {
            input.setText(defaultText);
            btnOk.setEnabled(true);
        }
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After each edit, the OK button is disabled whenever BlankUtil.isBlank reports
                // the text blank and enabled otherwise.
                if (BlankUtil.isBlank(s.toString())) {
                    btnOk.setEnabled(false);
                } else {
                    btnOk.setEnabled(true);
                }
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, doHide stays true and the dialog closes. A listener
                // returning false keeps it open, for example to reject the input, although the
                // keyboard is still hidden when backKeyboardEnable is set.
                boolean doHide = true;
                if (inputListener != null) {
                    String content = input.getText().toString();
                    doHide = inputListener.onInputConfirm(content);
                }
                if (backKeyboardEnable && context != null) {
                    KeyboardUtil.hideKeyboard((Activity) context, input);
                }
                if (doHide) {
                    dismissDialog();
                }
            }
        });

        // Cancel always reports onInputCancel and closes the dialog, with no input check.
        dialogWindow.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inputListener != null) {
                    inputListener.onInputCancel();
                }
                if (backKeyboardEnable && context != null) {
                    KeyboardUtil.hideKeyboard((Activity) context, input);
                }
                dismissDialog();
            }
        });
    }


    public void showInputDialog(String title, String description, String defaultText, String hint, boolean outsideCancelEnable,
                                boolean autoInputKeyboardEnable, boolean backKeyboardEnable, final InputDialogListener inputListener, boolean isShowExit) {
        // A null sureText keeps the layout's button label.
        showInputDialog(title, description, defaultText, hint, null, outsideCancelEnable, autoInputKeyboardEnable,
                backKeyboardEnable, inputListener, isShowExit);
    }

    public void showInputDialog(String title, String description, String hint, boolean outsideCancelEnable,
                                boolean autoInputKeyboardEnable, boolean backKeyboardEnable, final InputDialogListener inputListener, boolean isShowExit) {
        // Chains with no default text, so the OK button starts in its layout state.
        showInputDialog(title, description, null, hint, outsideCancelEnable, autoInputKeyboardEnable,
                backKeyboardEnable, inputListener, isShowExit);
    }

    public void showInputDialog(String title, String description, boolean outsideCancelEnable,
                                boolean autoInputKeyboardEnable, boolean backKeyboardEnable, final InputDialogListener inputListener, boolean isShowExit) {
        showInputDialog(title, description, (String) null, outsideCancelEnable, autoInputKeyboardEnable,
                backKeyboardEnable, inputListener, isShowExit);
    }

    /**
     * The single text becomes the title, and description and hint are null.
     */
    public void showInputDialog(String text, boolean outsideCancelEnable, boolean autoInputKeyboardEnable,
                                boolean backKeyboardEnable, final InputDialogListener inputListener, boolean isShowExit) {
        showInputDialog(text, (String) null, outsideCancelEnable, autoInputKeyboardEnable,
                backKeyboardEnable, inputListener, isShowExit);
    }

    public void showInputDialog(String text, boolean outsideCancelEnable, boolean autoInputKeyboardEnable,
                                boolean backKeyboardEnable, final InputDialogListener inputListener) {
        // Same as the overload above with the exit control hidden.
        showInputDialog(text, (String) null, outsideCancelEnable, autoInputKeyboardEnable,
                backKeyboardEnable, inputListener, false);
    }


    public void showDynamicTokenLoginDialog(String imeNum, String deviceId, String errorMsg, boolean isShowPicError, final DynamicTokenLoginDialogListener listener) {
        if (!isActivityValid()) {
            LogUtil.info(this, "showDynamicTokenLoginDialog ActivityInvalid....", new Object[0]);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = builder.create();
        // Neither back nor touch-outside can close this dialog; only its buttons can.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_dynamic_token_dialog);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // ALWAYS_VISIBLE asks for the soft keyboard whenever the window gains focus, not just on
        // first display.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        final EditText input = (EditText) window.findViewById(R.id.dynamic_token);
        TextView isShowHwError = ((TextView) window.findViewById(R.id.hw_token_error_tip));
        if (isShowPicError) {
            isShowHwError.setVisibility(View.VISIBLE);
        }
        ((TextView) window.findViewById(R.id.btn_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTokenCancel();
                dialog.dismiss();
            }
        });
        ((TextView) window.findViewById(R.id.btn_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dismiss listener is cleared before the OK path dismisses, so closing through
                // OK does not send the auth notification, while the cancel button still does.
                dialog.setOnDismissListener(null);
                String dynamicToken = input.getText().toString().trim();
                // Input is trimmed first. An empty value shows a toast and leaves the dialog open;
                // otherwise the dialog closes before onTokenConfirm receives the trimmed token.
                if (!BitmapUtil2.isNullOrEmpty(dynamicToken)) {
                    dialog.dismiss();
                    listener.onTokenConfirm(dynamicToken);
                } else {
                    Toast.makeText(context, "请输入验证码！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Filtering on ACTION_DOWN gives one confirm per Enter press. This path sends the
                // trimmed token without the emptiness check and without dismissing.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String dynamicToken = input.getText().toString().trim();
                    listener.onTokenConfirm(dynamicToken);
                    LogUtil.info(this, "enter to confirm", new Object[0]);
                    return true;
                }
                return false;
            }
        });

        // Any dismiss other than through OK informs the IAuthNotify observer from
        // NotificationCenter.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onHideLoadingProgressbarInter();
            }
        });

    }


    public void showPicLoginDialog(String description,String verifyCodeStr,String cancelBtnStr, boolean isShowPicError, Bitmap bitmap, final PicLoginDialogListener listener) {
        if (!isActivityValid()) {
            LogUtil.info(this, "showPicLoginDialog ActivityInvalid....", new Object[0]);
            return;
        }
        if (dialog == null) {
            dialog = builder.create();
        } else if (dialog.isShowing()) {
            // hide() rather than dismiss(), so the same instance can be shown again below with new
            // content.
            dialog.hide();
        }
        // Reuses the current dialog, creating one from the builder only when there is none, so its
        // content view and listeners replace whatever that instance showed before. Touch-outside
        // cancel is turned off only while this layout is up.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.layout_pic_login_dialog);

        TextView titleTv = (TextView)window.findViewById(R.id.pic_login_title);
        final EditText input = (EditText) window.findViewById(R.id.pic_login_input);
        TextView errorTv = ((TextView) window.findViewById(R.id.pic_login_fail_msg));
        RecycleImageView imageView = (RecycleImageView) window.findViewById(R.id.pic_login_image);
        TextView changeTv = (TextView)window.findViewById(R.id.pic_login_change);
        TextView okBtn = (TextView)window.findViewById(R.id.btn_ok);
        TextView cancelBtn = (TextView)window.findViewById(R.id.btn_cancel);

        // Cleared after setContentView so the EditText can summon the keyboard, as in
        // showInputDialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        if (!TextUtils.isEmpty(description)) {
            titleTv.setText(description);
        }
        if (!TextUtils.isEmpty(cancelBtnStr)) {
            cancelBtn.setText(cancelBtnStr);
        }
        if (!TextUtils.isEmpty(verifyCodeStr)) {
            okBtn.setText(verifyCodeStr);
        }
        // INVISIBLE keeps the error line's space in the layout, so showing it later does not shift
        // the other views.
        errorTv.setVisibility(isShowPicError ? View.VISIBLE : View.INVISIBLE);
        imageView.setImageBitmap(bitmap);
        changeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The input is cleared only when a listener exists and only after
                    // onPicLoginRefresh returns.
                    listener.onPicLoginRefresh(dialog);
                    input.setText("");
                }
            }
        });
        // Confirm never dismisses; the listener receives the dialog and input so it can check the
        // code and close the dialog itself.
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPicLoginConfirm(dialog,input);
                }

            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onPicLoginCancel();
                }
            }
        });
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (listener != null) {
                        listener.onPicLoginConfirm(dialog,input);
                    }
                    LogUtil.info(this, "enter to confirm", new Object[0]);
                    return true;
                }
                return false;
            }
        });
        // This dismiss listener stays on the reused instance, so any later dismiss of it also
        // sends the auth notification.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                NotificationCenter.INSTANCE.getObserver(IAuthNotify.class).onHideLoadingProgressbarInter();
                ((Dialog) dialog).setCanceledOnTouchOutside(true);
            }
        });

    }


    /**
     * Works only while a dialog is showing. It returns true only when both pic-login views are
     * found, which is how callers learn the current content is this layout. A null bitmap leaves
     * the old image.
     */
    public boolean refreshPicLoginImage(Bitmap bitmap, boolean isShowReload) {
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        // show() on a dialog already marked as showing makes its window visible again and returns
        // without recreating content.
        dialog.show();
        Window window = dialog.getWindow();
        RecycleImageView imageView = (RecycleImageView) window.findViewById(R.id.pic_login_image);
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        View show = window.findViewById(R.id.pic_login_fail_msg);
        if (show != null) {
            show.setVisibility(isShowReload ? View.VISIBLE : View.INVISIBLE);
        }
        return (imageView != null && show != null);
    }


    /***
     * 数字输入框，自动弹出键盘
     *
     * @param text
     * @param outsideCancelEnable
     */
    public void showSimpleNumberInputDialog(String text, boolean outsideCancelEnable, boolean isDialogTouchOutside, int maxLength, final InputDialogListener inputListener) {
        if (!isActivityValid()) {
            LogUtil.info(this, "showSimpleNumberInputDialog ActivityInvalid....", new Object[0]);
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (context != null) {
            // Built directly from a style rather than from the shared builder, so the builder's
            // theme and parameters do not apply.
            dialog = new Dialog(context, R.style.Dialog_Simple_Number_Input);
            dialog.setCancelable(outsideCancelEnable);
            dialog.setCanceledOnTouchOutside(isDialogTouchOutside);
            dialog.show();

            Window dialogWindow = dialog.getWindow();
            dialogWindow.setContentView(R.layout.layout_link_input_number);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Gravity is set on both the layout params and the window so the panel sits at the
            // bottom edge.
            lp.gravity = Gravity.BOTTOM;
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
            // In landscape the window is made fullscreen; portrait keeps the default flags.
            if (Configuration.ORIENTATION_LANDSCAPE == context.getResources().getConfiguration().orientation) {
                dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            // ADJUST_RESIZE together with ALWAYS_VISIBLE lets the bottom panel shrink above the
            // keyboard instead of being covered.
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            // Tapping the root reports onInputCancel but does not dismiss; the caller must close
            // the dialog.
            dialogWindow.findViewById(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inputListener != null) {
                        inputListener.onInputCancel();
                    }
                }
            });

            final EditText input = (EditText) dialogWindow.findViewById(R.id.et_input_text);
            final Button btnOk = (Button) dialogWindow.findViewById(R.id.btn_ok);
            if (!TextUtils.isEmpty(text)) {
                input.setHint(text);
            }
            // Caps the input length, for example with maxLength 3 a typed "1234" is stored as
            // "123".
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
            input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // IME Done sends the current text to onInputConfirm and ignores its result.
                    // Returning false lets the editor still run its default Done handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE && inputListener != null) {
                        String content = input.getText().toString();
                        inputListener.onInputConfirm(content);
                    }
                    return false;
                }
            });
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Swaps color and background between an active look when text exists and an
                    // unselected look when empty; the button stays clickable either way.
                    if (editable != null && editable.length() > 0) {
                        btnOk.setTextColor(context.getResources().getColor(R.color.color_1d1d1d));
                        btnOk.setBackgroundResource(R.drawable.bg_gift_btn_common_selector);
                    } else {
                        btnOk.setTextColor(context.getResources().getColor(R.color.white));
                        btnOk.setBackgroundResource(R.drawable.bg_common_unselect_bg);
                    }
                }
            });
            // The keyboard request is posted 100 ms after show so it runs once the window has been
            // laid out.
            input.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtil.showKeyboard((Activity) context, input);
                }
            }, 100);
            // Confirm never dismisses here; the caller closes the dialog after handling the
            // content.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (inputListener != null) {
                        String content = input.getText().toString();
                        inputListener.onInputConfirm(content);
                    }
                }
            });
            // Back-key or touch-outside cancellation also reports onInputCancel, when the flags
            // allow it, so the listener hears the same callback as a root tap.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (inputListener != null) {
                        inputListener.onInputCancel();
                    }
                }
            });
        }

    }

    public void dismissWithKeyboardHidden() {
        if (context == null || context == null || dialog == null || dialog.getWindow() == null) {
            return;
        }
        // A non-Activity context leaves the dialog open; otherwise the keyboard is hidden from the
        // currently focused view before dismissDialog() runs.
        if (context instanceof Activity) {
            KeyboardUtil.hideKeyboard((Activity) context, dialog.getCurrentFocus());
            dismissDialog();
        }
    }

}
