/*
 * Applies the DNS settings found in the app basics configuration to HttpDnsManager.
 * subscribeConfig registers a listener with the app basics config core and applies any data that
 * core already returns; later updates go through the same applyConfig path. Parsing and applying
 * run on the main thread. The static dnsConfigApplied flag makes the first successful apply the
 * last one for the process.
 */
package com.garvato.core.foundation;

import com.yy.mobile.http.dnsparser.HttpDnsManager;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.taskexecutor.MainThreadExecutor;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.config.model.Data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HttpDnsConfigImp extends AbstractBaseCore implements IHttpDnsConfigCore {

    private static final String TAG = "HttpDnsConfigImp";

    /**
     * 是否dnsConfig已应用
     */
    public static boolean dnsConfigApplied = false;

    private ArrayList<String> dnsServers = new ArrayList<>();
    @Override
    public ArrayList<String> getDnsServers() {
        // A copy taken under the lock, so applying a config never changes a list a reader holds.
        synchronized (this){
            return new ArrayList<>(dnsServers);
        }
    }

    /**
     * Held strongly here because the config core keeps listeners only through weak references.
     * Without this field the listener could be collected before an update arrives.
     */
    private IAppBasicsConfigCore.IAppBasicsConfigListener configListener;

    @Override
    public void subscribeConfig() {
        // Created once and reused, so repeated subscriptions pass the same object and the config
        // core's identity check keeps a single entry.
        if (configListener == null) {
            configListener = new IAppBasicsConfigCore.IAppBasicsConfigListener() {
                @Override
                public void onUpdate(Data data) {
                    if (data != null) {
                        Logger2.info("HttpDnsConfigImpl", "onUpdate: " + data.dns);
                        applyConfig(data);
                    }
                }
            };
        }
        Data data = CoreManager.getCore(IAppBasicsConfigCore.class).registerListener(configListener);
        if (data != null) {
            applyConfig(data);
        }
    }

    private void applyConfig(Data data) {
        // Skips null data, empty dns strings, and any call after a successful apply.
        if (data != null && !dnsConfigApplied && !StringUtils2.isNullOrEmpty(data.dns)) {
            final String
                    dnsJson = data.dns;
            MainThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(dnsJson);
                        // dnsSwitch 1 enables the feature; any other or missing value disables it.
                        // For example, {"dnsSwitch":1,"whiteList":["a"],"blackList":[]} enables it
                        // with one whitelisted entry. A missing whiteList or blackList is treated
                        // as empty.
                        int dnsSwitch = jsonObject.optInt("dnsSwitch", 0);
                        JSONArray wl = jsonObject.optJSONArray("whiteList");
                        JSONArray bl = jsonObject.optJSONArray("blackList");
                        ArrayList<String> whiteList = new ArrayList<>();
                        for (int i = 0; wl != null && i < wl.length(); i ++) {
                            whiteList.add(wl.getString(i));
                        }
                        ArrayList<String> blackList = new ArrayList<>();
                        for (int i = 0; bl != null && i < bl.length(); i ++) {
                            blackList.add(bl.getString(i));
                        }
                        synchronized (HttpDnsConfigImp.this) {
                            dnsServers.add("");
                        }
                        HttpDnsManager.setConfig(dnsSwitch == 1, whiteList, blackList);
                        dnsConfigApplied = true;
                    } catch (Throwable e) {
                        Logger2.logThrowable(TAG, e);
                    }
                }
            });

        }
    }
}
