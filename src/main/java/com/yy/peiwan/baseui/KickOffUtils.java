/*
 * Turns a server kick-off notice into the matching dialog and logout step. handleKickoff is the
 * entry point. It picks a branch from the reason code, turns the raw bytes into a string, and
 * calls one of the dialog helpers, logging out through AuthModel in every branch except account
 * switch. Each helper gets its DialogManager the same way: it reuses the one owned by a context
 * that implements IDialogBaseDelegate, or else builds a new one. The multi-login dialog leaves
 * logout and navigation to the button the user taps.
 */
package com.yy.peiwan.baseui;

import android.app.Activity;
import android.content.Context;

import com.yy.mobile.sdkwrapper.login.AuthModel;
import com.yy.mobile.util.BitmapUtil2;
import com.yy.mobile.util.log.LogUtil;
import com.yy.mobile.util.pref.PreferenceStore;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.AuthCoreApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KickOffUtils {
    public static final int KICK_TYPE_SWITCH_ACCOUNT = 10;
    public static final int KICK_TYPE_LOGIN_ELSEWHERE = 11;
    /**
     * 需要绑定YY账号
     */
    public static final int KICK_TYPE_BINDING_REQUIRED = 12;
    /**
     * 账号已封禁
     */
    public static final int KICK_TYPE_BANNED = 13;

    public static final int KICK_TYPE_MULTI_DEVICE = 11;

    /**
     * 根据下线原因弹出对应提示，并按需登出
     */
    public static void handleKickoff(Context context, byte[] content, int uReason, boolean bindingYYAccount,final boolean useActivityNav,final boolean finishActivity) {
        if (uReason == 0) {
            showLockedAccountDialog(context, new String(content));
            AuthModel.Holder.instance().logout();
        } else if (uReason == KICK_TYPE_BINDING_REQUIRED) {
            LogUtil.info(context,"dokickoff,bindingYYAccount="+bindingYYAccount,new Object[0]);
            // When the user is binding a YY account, the prompt is skipped and only the logout
            // happens.
            if (!bindingYYAccount) {
                showOkDialog(context, new String(content));
            }
            AuthModel.Holder.instance().logout();
        } else if (uReason == KICK_TYPE_SWITCH_ACCOUNT) {
            // No logout here: the dialog's buttons decide between re-login, switching account or
            // logging out.
            showMultiLoginDialog(context,useActivityNav,finishActivity);
        } else if (uReason == KICK_TYPE_BANNED) {
            AuthModel.Holder.instance().logout();
            showBanReasonDialog(context, new String(content));
        } else {
            showOkDialog(context, new String(content));
            AuthModel.Holder.instance().logout();
        }
    }

    public static void showLockedAccountDialog(Context activity, String reason) {
        // The fixed locked-account message appears only when the server sent no text. When text is
        // present, nothing is shown.
        if (BitmapUtil2.isNullOrEmpty(reason)) {
            DialogManager manager = activity instanceof IDialogBaseDelegate ?
                    ((IDialogBaseDelegate) activity).getDialogManager() : new DialogManager(activity,false,false);
            manager.showOkDialog("你的帐号由于多次输错验证码，已被封禁", false, null,true);
        }
    }

    /**
     * Shows the reason text in a non-cancelable OK dialog. Pressing OK opens the login screen
     * through NavigationUtilApi.toLogin.
     */
    private static void showOkDialog(final Context activity,String reason) {
        DialogManager manager = activity instanceof IDialogBaseDelegate ?
                ((IDialogBaseDelegate) activity).getDialogManager() : new DialogManager(activity,false,false);
        manager.showOkDialog(reason, false, new DialogManager.OkDialogListener() {
            @Override
            public void onOk() {
                CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toLogin(activity, true, true);
            }
        },true);
    }

    public static void showMultiLoginDialog(final Context activity, final boolean useActivityNav, final boolean finishActivity) {
        ButtonItem reLogin = new ButtonItem("重新登录", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                // Clears the stored kicked-off flag before asking the auth API to log in again.
                PreferenceStore.instance().putBoolean("has_been_kickoff", false);
                CoreApiManager.getInstance().getApi(AuthCoreApi.class).reLogin();
            }
        });
        ButtonItem changeAccount = new ButtonItem("切换账号", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                CoreApiManager.getInstance().getApi(AuthCoreApi.class).logout();
                // finishActivity and useActivityNav both cast the context to Activity, so callers
                // that set either flag must pass an Activity. The activity is finished before the
                // login screen is opened.
                if(finishActivity){
                    ((Activity)activity).finish();
                }

                if (useActivityNav) {
                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class).navigateToLoginFromActivity((Activity)activity, true);
                }else{
                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toLogin(activity,true, true);
                }
            }
        });
        List<ButtonItem> items = new ArrayList<>();
        items.add(reLogin);
        items.add(changeAccount);
        // Does the same steps as changeAccount. It is passed to the dialog separately from the
        // item list.
        ButtonItem exitAccount = new ButtonItem("退出账号", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                CoreApiManager.getInstance().getApi(AuthCoreApi.class).logout();

                if(finishActivity){
                    ((Activity)activity).finish();
                }
                if (useActivityNav) {
                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class).navigateToLoginFromActivity((Activity)activity, true);
                }else{
                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toLogin(activity,true, true);
                }
            }
        });

        DialogManager dialogManager;
        if (activity instanceof IDialogBaseDelegate) {
            dialogManager = ((IDialogBaseDelegate) activity).getDialogManager();
        }else{
            dialogManager = new DialogManager(activity,false,false);
        }
        // Switches off both back-key and outside-touch cancel, so the user has to pick one of the
        // three buttons. Any dialog already showing on this manager is dismissed first.
        dialogManager.setCancelableDefault(false);
        dialogManager.setCanceledOnTouchOutsideDefault(false);
        dialogManager.dismissDialog();
        dialogManager.showCommonPopupDialog(KICK_TYPE_MULTI_DEVICE, "你的账号已在其它手机登录", items, exitAccount);
    }

    private static void showBanReasonDialog(Context activity, String content) {
        LogUtil.debug(activity,"xiaoming dawei uReason=13 popupKickoff3 content="+content,new Object[0]);
        try {
            // Expects a JSON object with string keys ban, unban, reason and comment. A missing key
            // or input that is not JSON throws, and the catch leaves content as the raw text.
            JSONObject banInfo = new JSONObject(content);
            banInfo.getString("ban");
            String unban = banInfo.getString("unban");
            String reason = banInfo.getString("reason");
            String comment = banInfo.getString("comment");

            StringBuilder reasonBuilder = new StringBuilder();

            // For example, reason "R", unban "U" and comment "C" produce "您因[ R ]被系统暂时禁封，请于[ U
            // ]之后再尝试登录YY。<p/>C".
            reasonBuilder.append("您因[ ");
            reasonBuilder.append(reason);
            reasonBuilder.append(" ]被系统暂时禁封，请于[ ");
            reasonBuilder.append(unban);
            reasonBuilder.append(" ]之后再尝试登录YY。<p/>");
            reasonBuilder.append(comment);

            content = reasonBuilder.toString();

        } catch (Exception e) {
            LogUtil.error(activity,e);
        }

        // The generic ban message is used only when the content is still null or empty after
        // parsing.
        if (BitmapUtil2.isNullOrEmpty(content)) {
            content = "你的帐号已被封禁,请联系客服或登录安全中心了解被封禁的原因";
        }
        DialogManager dialogManager ;
        if (activity instanceof IDialogBaseDelegate) {
            dialogManager = ((IDialogBaseDelegate) activity).getDialogManager();
        }else{
            dialogManager = new DialogManager(activity,false,false);
        }
        dialogManager.showOkDialog(content, false, null,true);
    }
}
