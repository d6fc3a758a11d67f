/*
 * Base activity for login screens that reacts to an ended session. In the foreground it clears the
 * auth cache and then does one of three things: opens a link found in the error message, shows a
 * no-network toast, or shows an error dialog. In the background it just finishes. extractUrl pulls
 * the link out of the message before openLink routes it.
 */
package com.yy.peiwan.login;

import com.yy.common.mLog.MLog;
import com.yy.common.util.StringUtils;
import com.yy.core.R;
import com.yy.core.auth.AuthCore;
import com.garvato.core.CoreError;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.util.NavigationUtils;

public abstract class AbstractVerificationActivity extends BaseActivity {
    public static final String TAG = "AbstractVerificationActivity";

    protected void handleSessionEnd(CoreError coreError) {
        MLog.info(TAG, "onLoginFailSessionEnd() called");
        if (isActivityInForeground(this)) {

            AuthCore.getInstance().clearCache();

            if (StringUtils.containsUrl(coreError.message)) {
                openLink(coreError.message);
            } else {
                // Code 0 with no network is reported as a network problem; any other failure shows
                // the server message in a dialog.
                if (0 == coreError.code && !isNetworkAvailable2()) {
                    // 无网络
                    CommonToast.showTextRes(R.string.str_network_not_capable);
                } else {
                    showErrorDialog(coreError.message, true);
                }
            }
        } else {
            finish();
        }
    }

    /**
     * When finish is false, tapping OK finishes the activity. When finish is true, no OK listener
     * is passed and finish is handed to DialogManager as both flags.
     */
    protected void showErrorDialog(String msg, boolean finish) {
        DialogManager.OkDialogListener mFinishActivityListener = null;
        if (!finish) {
            mFinishActivityListener = new DialogManager.OkDialogListener() {
                @Override
                public void onOk() {
                    finish();
                }
            };
        }

        getDialogManager().showOkDialog(msg, finish, finish, mFinishActivityListener);
    }



    public void openLink(String webLink) {
        webLink = extractUrl(webLink);
        if (webLink == null) {
            return;
        }
        if (webLink.startsWith("http://") || webLink.startsWith("https://")) {

            NavigationUtils.toWebView(this,webLink);

        } else if (webLink.startsWith("channel:")) {


        }
    }

    public String extractUrl(String text) {
        String webUrl = null;
        String[] strings = text.split("\"");
        if (strings != null && strings.length > 0) {
            for (int i = 0; i < strings.length; i++) {
                if (strings[i].startsWith("http") || strings[i].startsWith("channel:")) {
                    webUrl = strings[i];
                    if (webUrl != null && webUrl.endsWith("\\")) {
                        webUrl = webUrl.substring(0, webUrl.length() - 1);
                    }
                    break;
                }
            }
        }
        return webUrl;
    }

}
