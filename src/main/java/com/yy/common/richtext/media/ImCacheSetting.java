/*
 * Holds the directory where voice clips are cached and derives file names inside it. One shared
 * instance keeps cacheDir. setCacheDir can point it at a chosen subdirectory, and otherwise
 * getVoiceDir falls back to VOICE_DIR and creates the directory when needed. The base is external
 * storage when it is mounted or not removable, and otherwise the app's own cache directory.
 * buildVoiceFilePath names a file by the MD5 of its URL plus the URL's suffix.
 */
package com.yy.common.richtext.media;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.yy.common.mLog.MLog;
import com.yy.common.util.MD5Utils;
import com.yy.common.util.AppContextHolder;

import java.io.File;

public class ImCacheSetting {

    /**
     * Protected, so only subclasses or this package can construct one; all other code goes through
     * getInstance.
     */
    protected ImCacheSetting(){

    }

    protected static ImCacheSetting instance;

    /**
     * Relative path appended to the chosen storage base, giving for example base/peiwan/im/voice.
     */
    public static final String VOICE_DIR = "peiwan" + File.separator + "im" + File.separator + "voice";

    public static synchronized ImCacheSetting getInstance() {

        if (null == instance) {
            instance = new ImCacheSetting();
        }

        return instance;
    }

    protected File cacheDir;

    public void setCacheDir(String uid, String voiceDir) {

        Context context = AppContextHolder.getInstance().getContext();
        // Only builds the path; getVoiceDir creates the directory later.
        cacheDir = buildCacheDir(context, voiceDir);

    }

    private static File buildCacheDir(Context context, String uniqueName) {

        String cachePath = null;
        // External storage is chosen when it is mounted, or whenever the device reports it as
        // non-removable, whatever its state.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = getExternalDir(context).getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }

        return new File(cachePath + File.separator + uniqueName);
    }

    /**
     * 获取自定义Sdcard路径
     */
    private static File getExternalDir(Context context) {

        return new File(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * @return 语音缓存目录，创建失败时返回null
     */
    public File getVoiceDir() {
        // A directory set earlier by setCacheDir is kept; only an unset one defaults to VOICE_DIR.
        if (cacheDir == null) {
            Context context = AppContextHolder.getInstance().getContext();
            cacheDir = buildCacheDir(context, VOICE_DIR);
        }
        // Checked on every call, so a directory deleted after startup is recreated. mkdirs also
        // builds any missing parents.
        if (!(cacheDir.exists() || cacheDir.mkdirs())) {
            MLog.error(this, "create voice cache dir failed");
            return null;
        }
        return cacheDir;
    }

    /**
     * 取url对应文件名后缀
     *
     * @return null 表示表格式不对
     */
    public String getVoiceSuffix(String url) {
        String suf = null;

        if (!TextUtils.isEmpty(url) && url.contains(".")) {
            // Takes whatever follows the last dot unless it holds a slash: "a/b.c.amr" gives "amr",
            // and "x.amr?t=1" gives "amr?t=1".
            String[] splitMediaInfos = url.split("\\.");
            if (splitMediaInfos != null && splitMediaInfos.length > 0) {
                suf = splitMediaInfos[splitMediaInfos.length - 1];
                if (suf.contains("/")) {
                    suf = null;
                }
            }
        }
        MLog.info("ImCacheSetting", "getVoiceSuf suffix : " + suf);
        return suf;
    }

    public String buildVoiceFilePath(File cacheDir, String url) {
        String voiceSuf = getVoiceSuffix(url);
        // cacheDir must be non-null. A URL ending in .amr yields dir/md5-of-url.amr.
        return cacheDir.getAbsolutePath() + File.separator + MD5Utils.md5(url) + "." + voiceSuf;
    }
}
