/*
 * A process-wide singleton holding an application context and the relative paths of the working
 * folders. The paths are stored by setters, and each folder getter resolves its path through
 * StorageUtils against whichever context is current. A path that was never set falls back to the
 * disk cache folder. Until a context is known, either set here or taken from AppConfig, every
 * folder getter returns null.
 */
package com.yy.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.yy.mobile.config.AppConfig;

import java.io.File;

/**
 * Holds the application context of the common layer and its working folders. The folders are set as
 * paths relative to the storage root (see StorageUtils) and made on first use.
 */
public class AppContextHolder {

    /**
     * Created when the class loads, so getInstance and getHolder always return the same object.
     */
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    /**
     * Null until setContext is called; getAppContext then falls back to AppConfig's context.
     */
    private Context context;
    /**
     * Paths relative to the storage root, passed to StorageUtils.getExternalDir; null means not
     * set.
     */
    private String rootDir;
    private String logDir;
    private String configDir;
    private String audioDir;
    private String videoDir;
    private String imageDir;
    private String svgaDir;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static AppContextHolder getHolder() {
        return INSTANCE;
    }

    public synchronized void setContext(Context context) {
        // Keeps the application context rather than the one passed in, so holding it for the life
        // of the process keeps no screen alive. A context whose getApplicationContext is null is
        // kept as given, and null clears the field.
        this.context = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return getAppContext();
    }

    /** The context set here, else the Application that the host hands to its plug-ins through AppConfig. */
    public Context getAppContext() {
        return context != null ? context : AppConfig.getInstance().getAppContext();
    }

    public boolean isDebuggable() {
        Context context = getAppContext();
        // Reads FLAG_DEBUGGABLE from the application info; returns false while no context is
        // known.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isDebugMode() {
        return isDebuggable();
    }

    /**
     * The setters only store a path; nothing is resolved until a getter runs.
     */
    public void setRootDir(String rootDir) {
        this.rootDir = rootDir;
    }

    public void setLogDir(String logDir) {
        this.logDir = logDir;
    }

    public void setConfigDir(String configDir) {
        this.configDir = configDir;
    }

    public void setAudioDir(String audioDir) {
        this.audioDir = audioDir;
    }

    public void setVideoDir(String videoDir) {
        this.videoDir = videoDir;
    }

    public void setImageDir(String imageDir) {
        this.imageDir = imageDir;
    }

    public void setSvgaDir(String svgaDir) {
        this.svgaDir = svgaDir;
    }

    /** The app's folder on external storage, or the cache folder when there is none; null before a context is set. */
    public File getRootDir() {
        return dir(rootDir);
    }

    public File getLogDir() {
        return dir(logDir);
    }

    public File getConfigDir() {
        return dir(configDir);
    }

    public File getAudioDir() {
        return dir(audioDir);
    }

    public File getVideoDir() {
        return dir(videoDir);
    }

    public File getImageDir() {
        return dir(imageDir);
    }

    public File getSvgaDir() {
        return dir(svgaDir);
    }

    public File getStorageDir() {
        return getRootDir();
    }

    public File getCacheDir() {
        Context context = getAppContext();
        return context == null ? null : StorageUtils.getDiskCacheDir(context);
    }

    /**
     * Checks in order: no context gives null, an unset path gives the cache folder, and any other
     * path is resolved through StorageUtils. For example, with logDir unset, getLogDir returns the
     * same folder as getCacheDir.
     */
    private File dir(String path) {
        Context context = getAppContext();
        if (context == null) {
            return null;
        }
        if (path == null) {
            return getCacheDir();
        }
        return StorageUtils.getExternalDir(context, path);
    }
}
