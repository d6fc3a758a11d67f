/*
 * Checks that a DNS config arriving while a caller is still iterating over the server list does
 * not break that iteration. It also checks that the new config is applied. The test subscribes the
 * config core and takes an iterator over the current servers. It then delivers a config answer as
 * an ent-client onReceive event and runs the main looper. Finally it finishes the old iterator and
 * expects one server from the new white list.
 */
package com.garvato.core.foundation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.config.ConfigImpl;
import com.garvato.core.config.IConfigCore;
import com.garvato.core.config.protocol.ConfigProtocol;
import com.garvato.core.ent.EntCoreImpl;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.IEntCore;
import com.garvato.core.ent.v2.EntCoreFactoryImpl;
import com.garvato.core.ent.v2.EntCoreManagerV2;
import com.yy.mobile.config.AppConfig;

import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HttpDnsConfigImpTest {

    @Test
    public void configAppliedWhileAReaderWalksTheServersLeavesItsListAlone() {
        AppConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        // The flag is static, so a value left by an earlier test in the same JVM is reset; the
        // assertion after delivery then proves this answer applied it.
        HttpDnsConfigImp.dnsConfigApplied = false;
        // the bindings CoreManager makes at start-up
        EntCoreManagerV2.getInstance().setCoreFactoryClass(EntCoreFactoryImpl.class);
        CoreFactory.registerCore(IEntCore.class, EntCoreImpl.class);
        CoreFactory.registerCore(IConfigCore.class, ConfigImpl.class);
        CoreFactory.registerCore(IAppBasicsConfigCore.class, AppBasicsConfigImp.class);
        CoreFactory.registerCore(IHttpDnsConfigCore.class, HttpDnsConfigImp.class);
        IHttpDnsConfigCore core = CoreFactory.getCore(IHttpDnsConfigCore.class);
        core.subscribeConfig();
        // Taken before the config arrives, so it still walks the list as it was.
        Iterator<String> reading = core.getDnsServers().iterator();

        ConfigProtocol.MobConfigResponseMsg answer = new ConfigProtocol.MobConfigResponseMsg();
        answer.bssCode = "mobyy-base";
        // Switch on, one white-list entry and an empty black list, which is why exactly one server
        // is expected at the end.
        answer.configs.put("DNSv2", "{\"dnsSwitch\":1,\"whiteList\":[\"a\"],\"blackList\":[]}");
        // Delivered the way a server push reaches the ent core's clients.
        ICoreManagerBase.notifyClients(IEntClient.class, "onReceive", answer);
        // Runs anything the answer posted to the main thread before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(HttpDnsConfigImp.dnsConfigApplied);
        // On a java.util list changed in place, walking on would throw
        // ConcurrentModificationException; reaching the end of this loop is the check.
        while (reading.hasNext()) {
            reading.next();
        }
        assertEquals(1, core.getDnsServers().size());
    }
}
