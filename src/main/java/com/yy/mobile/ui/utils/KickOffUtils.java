/*
 * Handles a kick-off from the server, choosing from the reason whether to log out, which prompt to
 * show, and on which screen. A login elsewhere leads to the choice popup, either on the main
 * screen or on the current one. Any other reason logs out and shows the server's text in an OK
 * dialog that leads to login. Dialogs use the screen's own DialogLinkManager when it has one.
 */
package com.yy.mobile.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garvato.core.auth.AuthCoreImpl;
import com.yy.mobile.ui.IDialogBaseActivity;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app does when the server logs the account out: it tells the user why and offers to log
 * in again, to switch account, or to leave.
 */
public final class KickOffUtils {

    /** The account was logged in on another device. */
    public static final int KICK_TYPE_LOGIN_ELSEWHERE = 10;
    /** The account must be bound to a YY account first. */
    public static final int KICK_TYPE_BINDING_REQUIRED = 12;
    /** The account is banned. */
    public static final int KICK_TYPE_BANNED = 13;

    private KickOffUtils() {
    }

    /**
     * @param reasonData       the server's words, shown to the user
     * @param reason           the kind of kick-off
     * @param channelId        the channel the user was in, 0 when none
     * @param bindingYYAccount whether the screen is binding a YY account (no prompt then)
     * @param backToMain       whether the choices are shown on the main screen rather than here
     * @param autoFinish       whether the screen closes when the user logs out
     */
    public static void handleKickOff(Context context, byte[] reasonData, int reason, long channelId,
                                     boolean bindingYYAccount, boolean backToMain, boolean autoFinish) {
        // The server's bytes are decoded with the platform default charset; null or empty data
        // falls back to the fixed login-elsewhere text.
        String text = reasonData != null && reasonData.length > 0 ? new String(reasonData) : "你的帐号已在其他地方登录";
        // This branch does not log out; the account stays until the user picks a choice.
        if (reason == KICK_TYPE_LOGIN_ELSEWHERE) {
            if (backToMain || !(context instanceof Activity)) {
                Intent intent = new Intent(context, MainActivity.class);
                // CLEAR_TOP together with SINGLE_TOP reuses an existing main screen in the task
                // rather than stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                if (!(context instanceof Activity)) {
                    // Starting an activity from a non-Activity context requires NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra(MainActivity.KICKOFF_TO_MAIN_TAB_KEY, true);
                intent.putExtra("KICK_OFF_BACK_2Main", backToMain);
                intent.putExtra("AUTO_FINISH", autoFinish);
                context.startActivity(intent);
            } else {
                showKickOffChoices((Activity) context, 0L, false, autoFinish);
            }
            return;
        }
        // Every other reason logs out before any prompt, so the account is gone even if no dialog
        // can be shown.
        AuthCoreImpl.getInstance().logout();
        // A binding-required kick-off while a YY account is being bound logs out without any
        // prompt.
        if (reason == KICK_TYPE_BINDING_REQUIRED && bindingYYAccount) {
            return;
        }
        // A null context yields no manager, and then the OK dialog is skipped.
        DialogLinkManager manager = dialogManager(context);
        if (manager != null) {
            manager.showOkDialog(text, new DialogLinkManager.OkDialogListener() {
                @Override
                public void onOk() {
                    NavigationUtils.toLogin(context);
                }
            });
        }
    }

    /** Offers to log in again, to switch account, or to log out and leave. */
    public static void showKickOffChoices(final Activity activity, long uid, final boolean backToMain,
                                          final boolean autoFinish) {
        DialogLinkManager manager = dialogManager(activity);
        if (manager == null) {
            return;
        }
        List<ButtonItem> items = new ArrayList<>();
        items.add(new ButtonItem("重新登录", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                AuthCoreImpl.getInstance().reloginWithSavedAccount();
            }
        }));
        items.add(new ButtonItem("切换账号", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                AuthCoreImpl.getInstance().logout();
                NavigationUtils.toLogin(activity);
                // The screen closes only when autoFinish is set and the choices were shown here
                // rather than on the main screen.
                if (autoFinish && !backToMain) {
                    activity.finish();
                }
            }
        }));
        manager.showCommonPopupDialogFull("你的帐号已在其他地方登录", items, "退出账号", false, false);
    }

    private static DialogLinkManager dialogManager(Context context) {
        if (context instanceof IDialogBaseActivity) {
            return ((IDialogBaseActivity) context).getDialogLinkManager();
        }
        // A screen without its own manager gets a fresh one; a null context gives null, and
        // callers then show nothing.
        return context != null ? new DialogLinkManager(context) : null;
    }
}
