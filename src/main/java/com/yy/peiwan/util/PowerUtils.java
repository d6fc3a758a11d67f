/*
 * Checks whether the app may post notifications, reading the setting through
 * NotificationManagerCompat on the app context.
 */
package com.yy.peiwan.util;

import android.support.v4.app.NotificationManagerCompat;

import com.yy.common.mLog.MLog;
import com.yy.mobile.config.AppConfig;

public class PowerUtils {

   public static boolean hasNotificationPower() {
       // Starts false so that any exception, or a null manager, reports notifications as not
       // allowed.
       boolean flag = false;
       try{
           NotificationManagerCompat managerCompat = NotificationManagerCompat.from(AppConfig.getInstance().getAppContext());
           if(managerCompat != null){
               flag = managerCompat.areNotificationsEnabled();
           }
       }catch (Exception e){
           MLog.debug("PowerUtils","hasNoticationPower="+e.getMessage());
       }
       return flag;
   }
}
