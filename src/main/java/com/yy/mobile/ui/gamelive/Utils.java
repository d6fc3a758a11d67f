/*
 * Static helpers with no instances: unit conversion, network checks through NetworkUtils, opening
 * the wireless settings, short toasts and an OK/cancel dialog.
 */
package com.yy.mobile.ui.gamelive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Toast;

import com.yy.mobile.ui.IDialogBaseActivity;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.NetworkUtils;

/**
 * Helpers of the game-live and moment pages: sizes, the network, toasts and confirm dialogs.
 */
public final class Utils {

    private Utils() {
    }

    public static int dipToPx(Context context, float dip) {
        // Rounds to the nearest pixel by adding 0.5 before the cast; for example, 3 dip at density
        // 1.5 gives 4.5, plus 0.5 is 5.0, which casts to 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** Whether the phone is online through the mobile network rather than Wi-Fi. */
    public static boolean isMobileNetwork(Context context) {
        // Offline always counts as not mobile; online without an active Wi-Fi counts as mobile.
        return NetworkUtils.isNetworkAvailable(context) && !NetworkUtils.isWifiActive(context);
    }

    public static void openNetworkSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /** A confirm dialog with the given texts; cancelText is the left button, okText the right. */
    public static void showOkCancelDialog(Activity activity, int messageRes, int cancelTextRes, int okTextRes,
                                          DialogLinkManager.OkCancelDialogListener listener) {
        // Activities that have their own dialog manager reuse it; any other activity gets a fresh
        // DialogLinkManager.
        DialogLinkManager manager = activity instanceof IDialogBaseActivity
                ? ((IDialogBaseActivity) activity).getDialogLinkManager() : new DialogLinkManager(activity);
        // The order here differs from the signature: the OK text is passed before the cancel text,
        // followed by the fixed true argument.
        manager.showOkCancelDialogFull(activity.getString(messageRes), activity.getString(okTextRes),
                activity.getString(cancelTextRes), true, listener);
    }
}
