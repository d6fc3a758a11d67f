/*
 * Feeds user identity and app details into the crash reporter. The lazily created singleton
 * registers itself with ICoreManagerBase, so its @CoreEvent methods receive IAuthClient events;
 * these pass the logged-in uid, or 0 after logout or kick-off, to CrashSdkHelper. The other
 * methods forward callback setup and log attachment to the helper, and reportSdkVersions adds
 * fixed library version strings as extra crash info.
 */
package com.garvato.core.crash;

import android.app.Application;

import com.yy.sdk.crashreport.CrashReporter;
import com.yy.sdk.crashreport.anr.AnrCallbacks;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthClient;

import java.util.HashMap;
import java.util.Map;

public class CrashSdk {
    public static final String TAG = "CrashSdk";
    private static CrashSdk instance;

    public synchronized static CrashSdk getInstance() {
        if (instance == null) {
            instance = new CrashSdk();
        }
        return instance;
    }

    public CrashSdk() {
        // Registration is what routes the annotated auth events below to this object; every
        // construction registers that new object.
        ICoreManagerBase.addClient(this);
    }

    public static void setCrashCallback(AnrCallbacks.Callback callback) {
        CrashSdkHelper.getInstance().setCrashCallback(callback);
    }

    public void attachLogs() {
        CrashSdkHelper.getInstance().attachLogFiles();
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        CrashSdkHelper.getInstance().setUid(uid);
    }

    @CoreEvent(value = IAuthClient.class)
    public void onLogout() {
        // 0 replaces the previous uid, so later reports are not tied to the logged-out user.
        CrashSdkHelper.getInstance().setUid(0);
    }

    @CoreEvent(value = IAuthClient.class)
    public void onKickOff(byte[] extendInfo, int clientType) {
        CrashSdkHelper.getInstance().setUid(0);
    }

    public void reportSdkVersions(Application application) {
        Map<String, String> sdkVersions = new HashMap<String, String>();

        sdkVersions.put("playersdk", "1.9.5");
        sdkVersions.put("gcdyload", "1.2");
        sdkVersions.put("bs2sdklib", "1.0.2");
        sdkVersions.put("smartdns", "2.0.27");


        // All four entries go to the reporter as one map.
        CrashReporter.addExtraInfo(sdkVersions);
    }
}
