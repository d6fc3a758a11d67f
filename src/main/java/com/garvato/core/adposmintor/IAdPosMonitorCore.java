/*
 * reportTo3rd takes the action name, the ad position and whether the report is an interval one.
 */
package com.garvato.core.adposmintor;

import com.garvato.core.IBaseCore;

/**
 * Monitors the ad positions shown in the app and reports their exposure to the ad service.
 */
public interface IAdPosMonitorCore extends IBaseCore {

    void reportTo3rd(String actionName, String pos, boolean isInterval);
}
