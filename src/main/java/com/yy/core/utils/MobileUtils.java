/*
 * Detects which vendor ROM family the device runs and whether the app may draw overlay windows,
 * reading the system build.prop file and, through reflection, hidden platform APIs. getRomType
 * checks the three MIUI_* keys first, then the three HW_* keys, and only if neither set is present
 * falls back to the display id from getSystemProperty, so a device carrying both key sets reports
 * SYS_MIUI. Every failure is logged and turned into a default: "" for the ROM type, the given
 * default for a property, false for the permission.
 */
package com.yy.core.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Environment;

import com.yy.common.mLog.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;

public class MobileUtils {
  // MIUI
  private static final String MIUI_UI_VERSION_CODE_PROP = "ro.miui.ui.version.code";
  private static final String MIUI_UI_VERSION_NAME_PROP = "ro.miui.ui.version.name";
  private static final String MIUI_STORAGE_PROP = "ro.miui.internal.storage";

  //EMUI
  private static final String HW_EMUI_API_LEVEL_PROP = "ro.build.hw_emui_api_level";
  private static final String HW_EMUI_VERSION_PROP   = "ro.build.version.emui";
  private static final String HW_SYSTEM_VERSION_PROP = "ro.confg.hw_systemversion";

  public static final String TAG = "MobileUtils";

  public static final String SYS_EMUI  = "sys_emui";
  public static final String SYS_MIUI  = "sys_miui";
  public static final String SYS_FLYME = "sys_flyme";

  public static String getRomType() {
    // Stays "" when no family matches or build.prop cannot be read, so callers get "" for an
    // unknown ROM.
    String ret = "";
    FileInputStream fileInputStream = null;
    try {
      Properties prop = new Properties();
      fileInputStream = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
      prop.load(fileInputStream);
      // Presence alone decides: getProperty with a null default returns null only for a missing
      // key, so even an empty value counts as a match.
      if (prop.getProperty(MIUI_UI_VERSION_CODE_PROP, null) != null ||
          prop.getProperty(MIUI_UI_VERSION_NAME_PROP, null) != null ||
          prop.getProperty(MIUI_STORAGE_PROP, null) != null ) {
        ret = SYS_MIUI;
      } else if (prop.getProperty(HW_EMUI_API_LEVEL_PROP, null) != null ||
          prop.getProperty(HW_EMUI_VERSION_PROP, null) != null ||
          prop.getProperty(HW_SYSTEM_VERSION_PROP,null) != null){
        ret = SYS_EMUI;
      } else {
        // The display id is lowercased before matching, so an id containing "Flyme" or "FLYME"
        // both give SYS_FLYME.
        String displayId = MobileUtils.getDisplayId();
        if(displayId.toLowerCase().contains("flyme"))
          ret = SYS_FLYME;
      }
    } catch (IOException e) {
      MLog.error(TAG, "getSystem IOException");
      // Returning here still runs the finally block, so the stream opened above is closed on a
      // read failure too.
      return ret;
    } finally {
      try {
        if (fileInputStream != null){
          fileInputStream.close();
        }
      } catch (IOException e) {
        MLog.error(TAG, "fileInputStream close IOException");
      }
    }
    return ret;
  }

  public static String getDisplayId(){
    return getSystemProperty("ro.build.display.id", "");
  }

  /**
   * Calls get(String, String) on the hidden android.os.SystemProperties class by reflection; any
   * lookup or invocation failure is logged and leaves defaultValue as the result.
   */
  private static String getSystemProperty(String key, String defaultValue) {
    String value = defaultValue;
    try {
      Class<?> c = Class.forName("android.os.SystemProperties");
      Method get = c.getMethod("get", String.class, String.class);
      value = (String) (get.invoke(c, key, defaultValue));
    } catch (Exception e) {
      MLog.error(TAG, "getSystemProperty Exception");
    }
    return value;
  }

  /**
   * Asks the app-ops service through a reflected checkOp call for this package and uid; only
   * MODE_ALLOWED gives true, so any other mode, a null service or any exception all yield false.
   */
  public static boolean hasOverlayPermission(Context context) {
    boolean hasPermission = false;
    try {
      Object appOps = context.getSystemService(Context.APP_OPS_SERVICE);
      if(appOps != null){
        Method op = appOps.getClass().getMethod("checkOp", int.class, int.class, String.class);
        if(op != null){
          // 24 is OP_SYSTEM_ALERT_WINDOW
          int result = (int) op.invoke(appOps, 24, Binder.getCallingUid(), context.getPackageName());
          hasPermission = result == AppOpsManager.MODE_ALLOWED;
        }
      }
    } catch (Exception e) {
      MLog.error(TAG, "getAppOps Exception");
    }
    return hasPermission;
  }
}
