/*
 * Turns completed protocol request contexts into per-URI QOS samples on the shared QOS looper.
 * QosManager.recordYypQos posts each context with what 1 for a normal result or 2 for a timeout.
 * The handler derives a URI and a cost time from the context and folds them into a PlayloadEntity
 * map, which QosManager reads and clears at report time.
 */
package com.garvato.core.qos;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.mobile.util.log.Logger2;
import com.garvato.core.ent.v2.EntContextV2;

import java.util.HashMap;
import java.util.Map;

class QosYypHandler extends Handler {
    private static final String TAG = QosYypHandler.class.getSimpleName();
    private Map<String, PlayloadEntity> entities = new HashMap();

    QosYypHandler(Looper looper) {
        super(looper);
    }

    private void recordYypResult(EntContextV2 context, boolean isTimeOut) {
        // Blocks until any pending upload finishes, so samples are not added to a map that is
        // about to be cleared.
        QosManager.getInstance().waitForReport(TAG);
        //请求的UID
        int uid = context.getProtocol().getMaxType().intValue();
        //yyp sid
        int sid = context.getProtocol().getMinType().intValue();
        // Cost is the context's receive time minus its send time.
        long costTime = context.getReceiveTimeMillis() - context.getSendTimeMillis();
        //牺牲YYP此处延时带来的一丁丁误差
        if (costTime == 4999 && isTimeOut) {
            costTime = 5000;
        }
        /* 请求URI */
        String uri = uid + "." + sid;
        // The key joins max type and min type with a dot, so max 3100 and min 2 give "3100.2"; the
        // first sample for a key creates an entity typed TYPE_YYP.
        PlayloadEntity info = entities.get(uri);
        // 判断是否新建实例
        if (info == null) {
            PlayloadEntity entity = new PlayloadEntity(QosManager.TYPE_YYP, uri);
            entity.add(costTime, isTimeOut);
            entities.put(uri, entity);
            if (isTimeOut)
                Logger2.info(TAG, "cache new YYP QOS,uri=%s ,timeout=true,respTime=%d", uri, costTime);
            else
                Logger2.info(TAG, "cache new YYP QOS,uri=%s ,timeout=false,respTime=%d", uri, costTime);
        } else {
            info.add(costTime, isTimeOut);
            Logger2.info(TAG, "add YYP QOS,isTimeout=%b,respTime=%d. [uri=%s ,succnum=%d,timeoutnum=%d]", isTimeOut, costTime, info.uri, info.succnum, info.timeoutnum);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what code are ignored.
        if (msg.what == 1) {
            recordYypResult((EntContextV2) msg.obj, false);
        } else if (msg.what == 2) {
            recordYypResult((EntContextV2) msg.obj, true);
        }
    }


    /**
     * 获取yypQos 缓存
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
