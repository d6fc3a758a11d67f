/*
 * Declares the core service that reports this device's information.
 */
package com.garvato.core.reportdeviceinfo;

import android.content.Context;

import com.garvato.core.IBaseCore;

/**
 * 上报设备信息
 */
public interface ReportDeviceCore extends IBaseCore {
    void reportDeviceInfo(Context context);
}
