/*
 * Contract for fetching and installing a bundle APK and for stopping the install-status polling
 * that follows a download.
 */
package com.garvato.core.bundle;

import com.garvato.core.IBaseCore;

public interface IBundleCore extends IBaseCore {


    /**
     * 下载互娱插件carVBinaryName, 参数为下载链接
     */
    public void downloadBundle(String carbinaryname, String md5);

    /**
     * 设置apkpackagename
     */
    public void setApkPackageName(String packageName);

    /**
     * 停止定时器
     */
    public void stopChecking();


}
