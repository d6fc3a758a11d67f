/*
 * Starts the app once, serves canned JSON from a local server on the port UrlConstants.SERVER
 * holds and fetches it through NewHomePageApi. startAppAndServer fixes a free port in a system
 * property if none is set, initialises the app only if that has not happened yet, then binds the
 * server. Each test sets answer just before a fetch and inspects the parsed HomeComponent.
 */
package com.yy.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.yy.android.sniper.api.darts.DartsInitializer;
import com.yy.core.consts.UrlConstants;
import com.yy.core.home.MainBaseData;
import com.yy.core.home.MoreHomeData;
import com.yy.core.home.NewHomeConfig;
import com.yy.peiwan.app.BearMainApp;
import com.yy.peiwan.home.api.NewHomePageApi;
import com.yy.peiwan.order.SecondAppServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The second app's home "more" answers, read through the deserializer its initialiser registers
 * for NewHomeConfig.HomeComponent, from a web server on this machine that UrlConstants names.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisteredDeserializerTest {

    private final BlockingQueue<String> asked = new LinkedBlockingQueue<>();
    /**
     * volatile because the server's handler thread reads it while the test thread writes it.
     */
    private volatile String answer;
    private HttpServer server;

    @Before
    public void startAppAndServer() throws Exception {
        // A value set from outside is kept; otherwise a ServerSocket on port 0 finds a free port,
        // which is closed again when the try block ends so the server can bind it.
        if (System.getProperty("peiwan.web.server") == null) {
            try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
                System.setProperty("peiwan.web.server", "http://127.0.0.1:" + free.getLocalPort());
            }
        }
        // The app is initialised at most once per JVM; pumpUntil waits for isInitFinished, and
        // later tests skip this block.
        if (!BearMainApp.isInitFinished()) {
            DartsInitializer.initialize(RuntimeEnvironment.getApplication(), getClass().getClassLoader(),
                    "com.yy.peiwan.app.BearMainApp");
            SecondAppServer.pumpUntil(BearMainApp::isInitFinished);
        }
        // Binds to the port parsed from UrlConstants.SERVER, so requests the API makes to that
        // address reach this handler.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(UrlConstants.SERVER).getPort()), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            // Serves whatever answer holds when the request arrives, always with status 200.
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void newcomerCardsAreReadThroughTheDeserializerTheAppRegisters() throws Exception {
        NewHomeConfig.HomeComponent component = fetch("{\"componentType\":104,\"categoryId\":7,\"title\":\"New\","
                + "\"data\":[{\"uid\":11,\"nick\":\"a\"},{\"uid\":12,\"nick\":\"b\",\"categoryId\":3}]}");

        // The request arrives as GET /api/home/more?uid=1, the API path plus the query, with no
        // other parameters added.
        assertEquals("GET /api/home/more?uid=1", asked.poll(10, TimeUnit.SECONDS));
        assertEquals(2, component.parsedData.size());
        for (int i = 0; i < 2; i++) {
            NewHomeConfig.UserInfoCardData card = (NewHomeConfig.UserInfoCardData) component.parsedData.get(i);
            // Newcomer cards of type 104 take uid from their own item and position from their
            // index, while uiType, categoryId and title come from the component. Card 12's own
            // categoryId 3 is therefore replaced by 7.
            assertEquals(11 + i, card.uid);
            assertEquals(i, card.user_info_card_pos);
            assertEquals(104, card.uiType);
            assertEquals(7, card.categoryId);
            assertEquals("New", card.title);
        }
    }

    @Test
    public void eachComponentTypeShapesItsItemsItsOwnWay() throws Exception {
        // Categories: one row holding them all, each numbered.
        NewHomeConfig.HomeComponent categories = fetch("{\"componentType\":102,\"title\":\"Play\",\"position\":2,"
                + "\"data\":[{\"categoryName\":\"x\"},{\"categoryName\":\"y\"}]}");
        // The component's position 2 and title are kept on the single row, and the second category
        // gets item position 1.
        assertEquals(1, categories.parsedData.size());
        NewHomeConfig.ParsedListDataWrapper row = (NewHomeConfig.ParsedListDataWrapper) categories.parsedData.get(0);
        assertEquals(102, row.uiType);
        assertEquals("Play", row.title);
        assertEquals(2, row.position);
        assertEquals(1, ((NewHomeConfig.CategoryData) row.dataList.get(1)).category_item_pos);

        // Recommended cards: one item each; unlike newcomer cards they keep their own category.
        NewHomeConfig.HomeComponent recommended = fetch("{\"componentType\":103,\"categoryId\":7,\"title\":\"Hot\","
                + "\"data\":[{\"uid\":11,\"categoryId\":3}]}");
        MainBaseData card = recommended.parsedData.get(0);
        assertEquals(103, card.uiType);
        assertEquals(3, card.categoryId);

        // A type the deserializer does not know gives no items.
        assertTrue(fetch("{\"componentType\":107,\"data\":[{\"uid\":11}]}").parsedData.isEmpty());
    }

    @Test
    public void componentWithoutATypeOrThatIsNoObjectFailsTheRequest() throws Exception {
        // One component has no componentType and the other is an array rather than an object; each
        // must give exactly one error and no value.
        for (String component : new String[] {"{\"title\":\"x\",\"data\":[]}", "[{\"componentType\":104}]"}) {
            answer = "{\"data\":" + component + "}";
            TestObserver<MoreHomeData> observer = api().fetchMoreHome(UrlConstants.API + "/home/more?uid=1")
                    .subscribeOn(Schedulers.io()).test();
            observer.awaitDone(10, TimeUnit.SECONDS);
            observer.assertNoValues();
            assertEquals(component, 1, observer.errorCount());
        }
    }

    private NewHomeConfig.HomeComponent fetch(String component) {
        // blockingFirst waits for the first answer and rethrows if the request fails; the answer's
        // data field is the parsed component.
        answer = "{\"data\":" + component + "}";
        return api().fetchMoreHome(UrlConstants.API + "/home/more?uid=1")
                .subscribeOn(Schedulers.io()).blockingFirst().data;
    }

    private static NewHomePageApi api() {
        return HttpApiFactory.getInstance().create(NewHomePageApi.class);
    }
}
