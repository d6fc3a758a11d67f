/*
 * A lazily created singleton that sends request JSON and receives replies. send logs the JSON,
 * takes the current top and sub channel ids from IRoomV2Core, and passes the string's bytes with
 * the current app id to SvcUtils. The constructor registers it with NotificationCenter, so
 * onSvcData receives IPwProtoClient events on a background thread. It parses uri, seq, result and
 * reason and forwards them with the raw text to IPwProtoClient observers.
 */
package com.yy.core.ent.peiwan.function;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.room.IRoomV2Core;
import com.yy.core.yyp.MobileServers;
import com.yy.core.yyp.SvcUtils;
import com.garvato.core.CoreFactory;

import org.json.JSONObject;

public class PwSvcCore implements IPwSvcCore{

    private static PwSvcCore instance;

    public static final String TAG = PwSvcCore.class.getSimpleName();
    /**延迟加载单例*/
    public static PwSvcCore getInstance() {
        if (instance == null){
            instance = new PwSvcCore();
        }
        return instance;
    }

    private PwSvcCore(){
        // Registering here is what routes onSvcData events to this object, so replies are handled
        // only after the first getInstance call.
        NotificationCenter.INSTANCE.addObserver(this);
    }

    @Override
    public String send(String sendJson) {
        try {
            MLog.info(TAG,"pw PwSvcCore  sendJson=:%s",sendJson);
            long topSid = CoreFactory.getCore(IRoomV2Core.class).getTopSid();
            long subSid = CoreFactory.getCore(IRoomV2Core.class).getSubSid();
            SvcUtils.sendDataWithExtra(sendJson.getBytes(),
                    MobileServers.DEFAULT_APP.getCurrentAppId(), topSid, subSid);
        } catch (Exception e) {
            MLog.error(this,  "Send ent protocol error", e);
        }

        // The input JSON is returned whether or not sending succeeded; failures are only logged.
        return sendJson;
    }

    @CoreEvent(value = IPwProtoClient.class, threadMode = ThreadMode.Background)
    public void onSvcData(byte[] body) {
        try {
            String result = new String(body, "UTF-8");
            MLog.info(TAG, "evc data:%s",result);
            JSONObject jsonObj = new JSONObject(result);
            long uri = jsonObj.getLong("uri");
            long seq = jsonObj.getLong("seq");
            int result_code = jsonObj.getInt("result");
            // getLong, getInt and getString throw if a key is missing, which skips the dispatch
            // for that message; the catch below only logs it.
            String reason = jsonObj.getString("reason");
            NotificationCenter.INSTANCE.getObserver(IPwProtoClient.class).onReceive(result,
                    uri, seq, result_code, reason);
        } catch (Throwable e) {
            MLog.error(TAG, "onSvcData error", e);
        }
    }
}
