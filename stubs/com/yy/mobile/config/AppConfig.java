// Stand-in for the mobile framework's AppConfig (com.yy.mobile.config): holds the host's Application, debug flags and the app's directories.
package com.yy.mobile.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;

/**
 * Process-wide configuration of the main plug-in. The host hands in its Application through
 * {@link #setApplication(Application)} before the plug-in starts; every getter that needs a
 * context reads that one.
 */
public class AppConfig {

    private static final String PREF_NAME = "AppConfig";
    private static final String KEY_USER_ID = "userId";
    private static final String ROOT_DIR_NAME = "yymobile";

    private static final AppConfig INSTANCE = new AppConfig();

    private Application application;
    private Context context;

    /** Device level set at start from the total memory: 0 low, 1 middle, 2 high. */
    public int phoneType;

    private long userId;
    private String turntableDir;
    private String bigGiftEffectDir;
    private String giftAnimationDir;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setApplication(Application application) {
        this.application = application;
        this.context = application == null ? null : application.getApplicationContext();
        if (this.context == null) {
            this.context = application;
        }
    }

    public Application getApplication() {
        return application;
    }

    public Context getAppContext() {
        return context;
    }

    public Context getContext() {
        return context;
    }

    /** True when the running app was built debuggable. */
    public boolean isDebuggable() {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isDebugMode() {
        return isDebuggable();
    }

    public boolean isDebug() {
        return isDebuggable();
    }

    public boolean isDebugVersion() {
        return isDebuggable();
    }

    /** Environment settings (servers, test switches) are honoured only in debuggable builds. */
    public boolean isEnabled() {
        return isDebuggable();
    }

    public boolean isEnvSettingEnabled() {
        return isDebuggable();
    }

    public boolean isTestEnv() {
        return isDebuggable();
    }

    public boolean isInnerTest() {
        return isDebuggable();
    }

    /** Debug builds keep downloaded word lists and similar data as files for inspection. */
    public boolean shouldSaveFiles() {
        return isDebuggable();
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }

    public void setTurntableDir(String dir) {
        turntableDir = dir;
    }

    public void setBigGiftEffectDir(String dir) {
        bigGiftEffectDir = dir;
    }

    public void setGiftAnimationDir(String dir) {
        giftAnimationDir = dir;
    }

    /** Writes the per-user settings to the app's preferences. */
    public void save() {
        SharedPreferences pref = prefs();
        if (pref != null) {
            pref.edit().putLong(KEY_USER_ID, userId).apply();
        }
    }

    /** Forgets the per-user settings, in memory and in the preferences. */
    public void clear() {
        userId = 0;
        SharedPreferences pref = prefs();
        if (pref != null) {
            pref.edit().clear().apply();
        }
    }

    private SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** External storage when it is mounted, else the app's own files directory. */
    public File getStorageDir() {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = Environment.getExternalStorageDirectory();
        }
        if (dir == null && context != null) {
            dir = context.getFilesDir();
        }
        return dir;
    }

    /** The app's own directory under the storage directory, created when missing. */
    public File getRootDir() {
        File storage = getStorageDir();
        if (storage == null) {
            return null;
        }
        return mkdirs(new File(storage, ROOT_DIR_NAME));
    }

    /** A named directory under the root directory, created when missing. */
    public File getDir(String name) {
        File root = getRootDir();
        return root == null ? null : mkdirs(new File(root, name));
    }

    public File getSplashDir() {
        return getDir("splash");
    }

    public File getCacheDir() {
        if (context != null && context.getCacheDir() != null) {
            return context.getCacheDir();
        }
        return getDir("cache");
    }

    public File getExternalDir() {
        File dir = context == null ? null : context.getExternalFilesDir(null);
        return dir != null ? dir : getRootDir();
    }

    public int getScreenWidth() {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public String getDeviceId() {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The version name of the running package, or "" when it cannot be read. */
    public String getAppVersion() {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private static File mkdirs(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
