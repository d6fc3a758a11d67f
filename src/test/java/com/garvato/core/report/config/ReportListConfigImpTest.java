/*
 * Checks that the first report-type request is answered with the list carried by the config answer
 * that follows it. A Screen registered as a client records every report-type list it is sent. The
 * test requests the types and then delivers a config answer with a host entry and a plugin entry.
 * It expects exactly one list, holding only the host entry.
 */
package com.garvato.core.report.config;

import static org.junit.Assert.assertEquals;

import com.garvato.core.CoreEvent;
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
import com.garvato.core.report.IReportClient;
import com.yy.mobile.config.AppConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReportListConfigImpTest {

    public static class Screen {
        /**
         * Every list received, in the order received, so a second update would show up as a size
         * of two.
         */
        final List<LinkedHashMap<Integer, String>> lists = new ArrayList<>();

        /**
         * The annotation is what lets addClient route IReportClient events to this method.
         */
        @CoreEvent(value = IReportClient.class)
        public void updateReportTypeList(LinkedHashMap<Integer, String> types) {
            lists.add(types);
        }
    }

    @Test
    public void firstRequestGetsTheListTheConfigAnswerCarries() {
        AppConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        // the bindings CoreManager makes at start-up
        EntCoreManagerV2.getInstance().setCoreFactoryClass(EntCoreFactoryImpl.class);
        CoreFactory.registerCore(IEntCore.class, EntCoreImpl.class);
        CoreFactory.registerCore(IConfigCore.class, ConfigImpl.class);
        CoreFactory.registerCore(IReportListConfigCore.class, ReportListConfigImp.class);
        Screen screen = new Screen();
        // Removed in the finally block so that later tests in the same JVM do not send events to
        // this Screen.
        ICoreManagerBase.addClient(screen);
        try {
            CoreFactory.getCore(IReportListConfigCore.class).requestReportTypes(false);

            ConfigProtocol.MobConfigResponseMsg answer = new ConfigProtocol.MobConfigResponseMsg();
            answer.bssCode = "mobyy-report";
            // Two keys are sent; the assertions show that only the host key's map reaches the
            // screen.
            answer.configs.put("report-type-host", "{\"1\":\"spam\"}");
            answer.configs.put("report-type-plugin", "{\"2\":\"abuse\"}");
            ICoreManagerBase.notifyClients(IEntClient.class, "onReceive", answer);

            // Exactly one update: the request must be answered once, not once per key.
            assertEquals(1, screen.lists.size());
            // LinkedHashMap prints as {key=value}, so this shows the JSON key was read as the
            // Integer 1 with the value spam.
            assertEquals("{1=spam}", screen.lists.get(0).toString());
        } finally {
            ICoreManagerBase.removeClient(screen);
        }
    }
}
