/*
 * Decides once per process whether this user reports QoS data, by sampling against the qosSwitch
 * percentage from the app basics config. The lazily created singleton registers a config listener
 * when it is built. The first config it gets, whether returned straight from registerListener or
 * delivered later to the listener, sets userShot, latches configLoaded and passes the result to
 * QosManager.updateRegistration. Later updates are ignored, and until a config arrives QoS counts
 * as enabled.
 */
package com.garvato.core.qos;

import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.EnvUriSetting;
import com.garvato.core.config.model.Data;
import com.garvato.core.foundation.IAppBasicsConfigCore;

import java.util.Random;

/**
 * Qos配置相关，通过配置来控制上报开关等.
 */
class QosConfigController {

    private static final String TAG = QosConfigController.class.getSimpleName();
    //单例
    private static volatile QosConfigController instance = null;
    private String configUrl;
    private boolean configLoaded = false;
    private IAppBasicsConfigCore.IAppBasicsConfigListener configListener;
    private boolean userShot = false;

    private QosConfigController() {
        Logger2.info(TAG, "QOS ConfigController", new Object[0]);
        // configLoaded is still false at this point, so construction always registers the
        // listener.
        if (!configLoaded) {
            registerConfigListener();
        }
    }

    private void registerConfigListener() {
        if (configListener == null) {
            configListener = new IAppBasicsConfigCore.IAppBasicsConfigListener() {
                @Override
                public void onUpdate(Data psData) {
                    if (psData != null) {
                        onConfigUpdate(psData);
                    }
                }
            };
        }
        // A config that registerListener returns at once is applied right away instead of waiting
        // for the next update.
        Data data = CoreManager.getCore(IAppBasicsConfigCore.class).registerListener(configListener);
        if (data != null) {
            onConfigUpdate(data);
        }
    }

    private void onConfigUpdate(Data data) {
        if (!configLoaded) {
            int qosSwitch = data.qosSwitch;
            Logger2.info(TAG, "QOS Config onUpdate, switch=%s ", new Object[]{Integer.valueOf(qosSwitch)});
            // nextInt(100) yields 0 to 99, so a switch of 30 samples about 30 of every 100 users,
            // a switch of 0 or less never samples, and 100 or more always does.
            userShot = new Random().nextInt(100) < qosSwitch;
            Logger2.info(TAG, "is user shot=%b", new Object[]{Boolean.valueOf(this.userShot)});
            configLoaded = true;
            QosManager.getInstance().updateRegistration(isQosEnabled());
        }
    }

    /**
     * Double-checked locking; because the field is volatile, other threads see the fully built
     * instance.
     */
    static QosConfigController getInstance() {
        if (instance == null) {
            synchronized (QosConfigController.class) {
                if (instance == null) {
                    instance = new QosConfigController();
                }
            }
        }
        return instance;
    }

    boolean isUserShot() {
        // True only after a config has been applied and this user was sampled.
        return this.configLoaded && this.userShot;
    }

    public boolean isQosEnabled() {
        // Returns true before any config arrives and equals userShot afterwards.
        return !this.configLoaded || this.userShot;
    }

    String getConfigUrl() {
        // Chosen once from the environment's URI setting and cached for later calls.
        if (this.configUrl == null) {
            if (Env.getInstance().getUriSetting() == EnvUriSetting.Product) {
                this.configUrl = "http://collect.example/datasource_web/collect.action";
            } else {
                this.configUrl = "http://test.collect.example/datasource_web/collect.action";
            }
        }
        return this.configUrl;
    }
}
