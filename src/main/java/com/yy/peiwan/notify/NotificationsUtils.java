/*
 * Builds and posts a status-bar notification for a NotifyInfo, and checks through AppOpsManager
 * whether the app may post notifications. showNotification fills in title and text with fallbacks,
 * picks sound and vibration from the NoticeHelper settings, then hands the builder to
 * postNotification. On Lollipop and later, postNotification also sets the notification's color by
 * reflection. isNotificationEnabled calls checkOpNoThrow by reflection and returns a three-state
 * int rather than a boolean.
 */
package com.yy.peiwan.notify;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;

import com.yy.common.mLog.MLog;
import com.yy.core.R;
import com.yy.core.utils.NoticeHelper;
import com.yy.peiwan.home.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationsUtils {

    private static final String TAG = "NotificationsUtils";

    /**
     * Flags passed to setDefaults; DEFAULTS_SOUND and DEFAULTS_VIBRATE are OR-ed together when
     * both are enabled.
     */
    public static final int DEFAULTS_NONE = 0b0000;

    public static final int DEFAULTS_SOUND = Notification.DEFAULT_SOUND;

    public static final int DEFAULTS_VIBRATE = Notification.DEFAULT_VIBRATE;

    /**
     * Names of the AppOpsManager method and static field that isNotificationEnabled looks up by
     * reflection.
     */
    private static final String CHECK_OP_METHOD = "checkOpNoThrow";

    private static final String OP_POST_NOTIFICATION_FIELD = "OP_POST_NOTIFICATION";

    /**
     * Private constructor, so callers use only the static members.
     */
    private NotificationsUtils() {
    }

    public static void showNotification(Context context, NotifyInfo notifyInfo) {
        if (notifyInfo == null)
            return;
        //这里获取当前时间来作为其通知的id值 这个方案可保证这每次调用都能广播显示给通知浏览器
        int notifyId = (int) System.currentTimeMillis();
        //点击通知后打开主界面
        final Intent intent = new Intent(context, MainActivity.class);
        //把通知信息传给主界面
        intent.putExtra("info", notifyInfo);
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already at the top of its task,
        // delivering the intent through onNewIntent instead of starting another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // notifyId serves as both the notification id and the PendingIntent request code, so each
        // call gets its own PendingIntent. With FLAG_UPDATE_CURRENT, a shared request code would
        // overwrite the extras of an earlier notification that is still shown.
        final PendingIntent pendingIntent
            = PendingIntent.getActivity(context, notifyId, intent,
                                        PendingIntent.FLAG_UPDATE_CURRENT);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        //点击后自动取消并跳转
        builder.setSmallIcon(R.drawable.logo)
            .setAutoCancel(true)
            .setContentIntent(pendingIntent);
        // A null or empty pushTitle or pushtext falls back to a fixed string, so the notification
        // always has a title and text.
        String showTitle = "小伙伴";
        if (notifyInfo.pushTitle != null && notifyInfo.pushTitle.length() > 0) {
            showTitle = notifyInfo.pushTitle;
        }
        String showText = "官方消息";
        if (notifyInfo.pushtext != null && notifyInfo.pushtext.length() > 0) {
            showText = notifyInfo.pushtext;
        }
        builder.setContentTitle(showTitle)
            .setTicker(showText)
            .setContentText(showText);


        boolean flag = NoticeHelper.isVibrateNoticeEnabled(context);
        boolean bool = NoticeHelper.isVoiceNoticeEnabled(context);
        // When both settings are off, setDefaults is not called here, so no sound or vibration
        // defaults are added.
        if (flag && bool) {
            // 全部允许
            builder.setDefaults(DEFAULTS_VIBRATE | DEFAULTS_SOUND);
        } else if (!flag && bool) {
            // 只允许声音
            builder.setDefaults(DEFAULTS_SOUND);
        } else if (flag && !bool) {
            // 只允许震动
            builder.setDefaults(DEFAULTS_VIBRATE);
        }
        postNotification(context, builder, notifyId);
    }

    private static void postNotification(Context context, NotificationCompat.Builder builder, int notifyId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);
        // color is set on the built Notification, not on the builder; any failure is only logged
        // and the notification is still posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Notification notification = builder.build();
            try {
                Field field = notification.getClass().getDeclaredField("color");
                field.setAccessible(true);
                field.set(notification, context.getResources().getColor(R.color.color_yellow));
            } catch (Throwable e) {
                MLog.error(TAG, "set android5.0 notify background color error");
            }
            MLog.info(TAG, "set android5.0 notify id:" + notifyId);
            manager.notify(notifyId, notification);
        } else {
            MLog.info(TAG, "set notify id:" + notifyId);
            manager.notify(notifyId, builder.build());
        }
    }

    /**
     * Returns 1 when the post-notification op is MODE_ALLOWED, 0 for any other mode, and 2 when
     * the reflective lookup or call throws. AppOpsManager exists from KITKAT on, hence the
     * annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static int isNotificationEnabled(Context context) {
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method m = appOpsClass.getMethod(CHECK_OP_METHOD, new Class[]{int.class, int.class, String.class});
            Field super_v = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION_FIELD);
            // OP_POST_NOTIFICATION is static, so the argument to get is ignored; the value read is
            // the op code passed to checkOpNoThrow together with the app's uid and package.
            int value = (Integer) super_v.get(Integer.class);

            return (Integer) m.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED ? 1 : 0;
        } catch (ClassNotFoundException e) {
            MLog.error("FileUtil", "isNotificationEnabled ClassNotFoundException errror = " + e);
        } catch (NoSuchMethodException e) {
            MLog.error("FileUtil", "isNotificationEnabled NoSuchMethodException errror = " + e);
        } catch (NoSuchFieldException e) {
            MLog.error("FileUtil", "isNotificationEnabled NoSuchFieldException errror = " + e);
        } catch (InvocationTargetException e) {
            MLog.error("FileUtil", "isNotificationEnabled InvocationTargetException errror = " + e);
        } catch (IllegalAccessException e) {
            MLog.error("FileUtil", "isNotificationEnabled IllegalAccessException errror = " + e);
        } catch (Throwable e) {
            // The last catch takes any other Throwable, such as a ClassCastException from the
            // Integer casts, so the method falls through to 2 instead of throwing.
            MLog.error("FileUtil", "isNotificationEnabled Throwable errror = " + e);
        }
        return 2;
    }
}
