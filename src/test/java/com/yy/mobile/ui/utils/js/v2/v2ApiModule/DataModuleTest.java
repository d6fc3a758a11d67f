/*
 * Logs in through the auth core, waits on a latch for the message-notify-center database's ready
 * event, then asks DataModule's getMessageCenterCountByClassifyId for counts. Answers come back
 * asynchronously, so `await` polls while draining the main looper. `query` parses each answer into
 * a TreeMap keyed by classify id, so its toString is in key order. After messages are stored, two
 * in classify 3 and one in 5, two queries in flight together must each get their own count. The
 * module is released and the event client removed at the end.
 */
package com.yy.mobile.ui.utils.js.v2.v2ApiModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterDbClient;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterDbCore;
import com.garvato.core.messagenotifycenter.MessageNotifyCenterInfo;
import com.garvato.core.user.UserInfo;
import com.yy.mobile.bizmodel.login.LoginType;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.sdkwrapper.login.StandInAccounts;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DataModuleTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a message with the given ids, stamped with the current time, and sets no other field.
     */
    private static MessageNotifyCenterInfo unread(long messageId, int classifyId) {
        MessageNotifyCenterInfo info = new MessageNotifyCenterInfo();
        info.messageId = messageId;
        info.classifyId = classifyId;
        info.messageTime = System.currentTimeMillis();
        return info;
    }

    /** Runs the main looper until the condition holds (the database answers on its own thread). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 200 sleeps of 25 ms, about five seconds, each followed by draining the main looper
        // so callbacks posted there run; the assert after the loop fails the test if the condition
        // never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void query(DataModule module, int classifyId, Map<Integer, Integer> counts) {
        // The arguments are a JSON object built by concatenation, e.g. {"classifyId":5} for
        // classify 5.
        module.callMethod("getMessageCenterCountByClassifyId", "{\"classifyId\":" + classifyId + "}", result -> {
            try {
                // The callback string carries one wrapping character at each end, which is dropped
                // before parsing; the data object's classifyId and nums become one entry of
                // counts.
                JSONObject data = new JSONObject(result.substring(1, result.length() - 1)).getJSONObject("data");
                counts.put(data.getInt("classifyId"), data.getInt("nums"));
            } catch (Exception e) {
                // Any answer that does not parse fails the test, with the raw string as the
                // message.
                throw new AssertionError(result, e);
            }
        });
    }

    @Test
    public void countQueriesAreAnsweredEachWithItsOwnClassifysCount() throws Exception {
        MainPluginHost.initialize();
        final CountDownLatch dbOpen = new CountDownLatch(1);
        // An anonymous client whose annotated method receives the database-ready event and
        // releases the latch.
        Object opened = new Object() {
            @CoreEvent(value = IMessageNotifyCenterDbClient.class)
            public void onAuthLoginMessageNotifyCenterDbReady(String dbName) {
                dbOpen.countDown();
            }
        };
        CoreManager.addClient(opened);
        StandInAccounts.keep("13900000097", "sesame2024");
        CoreManager.getAuthCore().login("13900000097", "sesame2024", LoginType.Passport, UserInfo.OnlineState.Online);
        // Queries need the database, so nothing is asked until the ready event has arrived.
        await(() -> dbOpen.getCount() == 0);
        assertTrue(LoginUtil.isLoggedIn());
        final Map<Integer, Integer> counts = new TreeMap<>();
        DataModule module = new DataModule();
        // the first query, before any message is stored, is answered through the core's own db
        // thread, which also lets the test store messages below
        query(module, 5, counts);
        await(() -> counts.size() == 1);
        // Nothing is stored yet, so classify 5 counts 0.
        assertEquals("{5=0}", counts.toString());
        counts.clear();
        List<MessageNotifyCenterInfo> messages = new ArrayList<>();
        messages.add(unread(9701, 3));
        messages.add(unread(9702, 3));
        messages.add(unread(9703, 5));
        CoreFactory.getCore(IMessageNotifyCenterDbCore.class).createOrUpdateMessageNotifyCenter(messages);

        query(module, 3, counts);
        // Both queries are sent before waiting, so they are in flight together; mixing up their
        // answers would break the expected map.
        query(module, 5, counts);
        await(() -> counts.size() == 2);
        // Classify 3 holds messages 9701 and 9702 and classify 5 holds 9703.
        assertEquals("{3=2, 5=1}", counts.toString());
        // Releasing the module and removing the client keeps them from receiving events in later
        // tests.
        module.release();
        CoreManager.removeClient(opened);
    }
}
