/*
 * Aggregates signal request QOS samples per URI on the shared QOS looper. Each message carries a
 * batch that SignalQosMonitor.parseQosList turns into SignalQosInfo entries. These are folded into
 * one PlayloadEntity per URI until QosManager reads and clears the map at report time.
 */
package com.garvato.core.qos;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.mobile.sdkwrapper.signal.SignalQosMonitor;
import com.yy.mobile.sdkwrapper.signal.SignalQosInfo;
import com.yy.mobile.util.log.Logger2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class QosSignalHandler extends Handler {
    private static final String TAG = QosSignalHandler.class.getSimpleName();
    /**
     * Holds no lock; entries are added only from handleMessage on the looper thread.
     */
    private Map<String, PlayloadEntity> entities = new HashMap();

    QosSignalHandler(Looper looper) {
        super(looper);
    }

    private void recordSignalQos(SignalQosInfo signalQos) {
        // Blocks until any pending upload finishes, so samples are not added to a map that is
        // about to be cleared; meanwhile, later messages for every handler on the shared looper
        // wait too.
        QosManager.getInstance().waitForReport(TAG);
        boolean isTimeOut = signalQos.isTimeout();
        /* 请求URI */
        PlayloadEntity info = entities.get(signalQos.getUri());
        // 判断是否新建实例
        if (info == null) {
            // The first sample for a URI creates an entity typed TYPE_SIGNAL, and later samples
            // for the same URI are added to it.
            PlayloadEntity entity = new PlayloadEntity(QosManager.TYPE_SIGNAL, signalQos.getUri());
            entity.add(signalQos.getRespTime(), isTimeOut);
            entities.put(signalQos.getUri(), entity);
            if (isTimeOut) {
                if (!Logger2.isLogLevelAboveVerbose())
                    Logger2.verbose(TAG, "cache new Signal QOS,uri=%s ,timeout=true,respTime=%d", signalQos.getUri(), signalQos.getRespTime());
            } else {
                if (!Logger2.isLogLevelAboveVerbose())
                    Logger2.verbose(TAG, "cache new Signal QOS,uri=%s ,timeout=false,respTime=%d", signalQos.getUri(), signalQos.getRespTime());
            }
        } else {
            info.add(signalQos.getRespTime(), isTimeOut);
            if (!Logger2.isLogLevelAboveDebug())
                Logger2.debug(TAG, "add Signal QOS,isTimeout=%b,respTime=%d. [uri=%s ,succnum=%d,timeoutnum=%d]", isTimeOut, signalQos.getRespTime(), info.uri, info.succnum, info.timeoutnum);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Every entry of the parsed batch is recorded in order.
        for (SignalQosInfo signalQos : (List<SignalQosInfo>) (List) SignalQosMonitor.parseQosList(msg.obj)) {
            recordSignalQos(signalQos);
        }
    }

    /**
     * 获取信令Qos 缓存
     */
    public Map<String, PlayloadEntity> getEntities() {
        return entities;
    }

    /**
     * 清理缓存
     */
    public void clearEntities() {
        entities.clear();
    }

}
