/*
 * Checks how TabDataGenerator builds the home tabs from a tabs.json file that each test writes
 * into the TabConfig directory. Before each test, the main plug-in is initialized on the
 * Robolectric application and any saved file is deleted. The first test takes the full launch
 * path: the plug-in's mainEntry on a plain host activity starts an activity, and the test builds
 * MainActivity from that captured intent and reads its tab host. The second test calls getTabs
 * directly and feeds it several unusable configs, each of which must yield the same default list.
 */
package com.yy.mobile.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.yy.android.small.plugin.PluginManager;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.plugin.main.PluginEntryPoint;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tab rules, on the routes the plug-in hands in when it starts: a saved tab
 * config is used only with exactly four tabs (the live tab then goes in the middle), else the
 * default ids are used, less those that no route gives a fragment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {MainPluginHost.RealTabHost.class, MainPluginHost.RealTabSpec.class})
public class TabDataGeneratorTest {

    // This is the application the generator reads the saved config through in the second test.
    private Context context;

    @Before
    public void startPlugin() {
        context = RuntimeEnvironment.getApplication();
        // AppConfig gets the application first, since tabConfigFile resolves its directory through
        // AppConfig.getDir.
        AppConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        PluginEntryPoint.INSTANCE.initialize(PluginManager.INSTANCE);
        // Runs whatever plug-in start-up posted to the main thread before the test body begins.
        shadowOf(Looper.getMainLooper()).idle();
        // Removes any saved config, so every test starts from the no-config case unless it writes
        // a file itself.
        tabConfigFile().delete();
    }

    // Builds one tab entry. For example, tab("A", "p", 1) gives
    // {"name":"A","alias":"A","selected":1,"url":"yymobile:/p"}: the name doubles as the alias,
    // and the path follows "yymobile:/".
    private static String tab(String name, String path, int selected) {
        return "{\"name\":\"" + name + "\",\"alias\":\"" + name + "\",\"selected\":" + selected
                + ",\"url\":\"yymobile:/" + path + "\"}";
    }

    private static File tabConfigFile() {
        return new File(AppConfig.getInstance().getDir("TabConfig"), "tabs.json");
    }

    private static void saveTabConfig(String json) throws IOException {
        // Replaces the whole file each time, so a later call in the same test fully overrides the
        // earlier config.
        Files.write(tabConfigFile().toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    // Keeps the tabs' order, so the list comparisons below also check order.
    private static List<ITabId> ids(List<HomeTabInfo> tabs) {
        List<ITabId> ids = new ArrayList<>();
        for (HomeTabInfo tab : tabs) {
            ids.add(tab.getTabId());
        }
        return ids;
    }

    @Test
    public void savedFourTabConfigFillsTheMainScreenWithTheLiveTabInTheMiddle() throws Exception {
        // Exactly four tabs, and only D, the short-video tab, is marked selected.
        saveTabConfig("{\"code\":0,\"data\":{\"tabs\":["
                + tab("A", HomeTabId.DISCOVER.getId(), 0) + "," + tab("B", HomeTabId.TASK.getId(), 0) + ","
                + tab("C", HomeTabId.MESSAGE.getId(), 0) + "," + tab("D", HomeTabId.SMALLVIDEO.getId(), 1) + "]}}");

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The START_MAIN action and the host's content view are what the plug-in's entry receives.
        // Its result is an activity start, which getNextStartedActivity then picks up.
        PluginEntryPoint.INSTANCE.mainEntry(new Intent("START_MAIN"), host,
                (ViewGroup) host.findViewById(android.R.id.content));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(host).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // Lets the tab setup that MainActivity posted finish before the tab host is read.
        shadowOf(Looper.getMainLooper()).idle();

        HomeFragmentTabHost tabHost = main.findViewById(android.R.id.tabhost);
        TabWidget widget = tabHost.getTabWidget();
        // Five tabs: the four saved ones plus the live tab.
        assertEquals(5, widget.getTabCount());
        // The live tab, titled "拍摄", sits at index 2, between the second and third saved tabs.
        String[] titles = {"A", "B", "拍摄", "C", "D"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals("tab " + i, titles[i], ((TextView) widget.getChildTabViewAt(i)).getText().toString());
        }
        assertEquals(2, tabHost.getTabIndex(HomeTabId.MOBILELIVE.getId()));
        // the tab the config marks selected opens first, though no route gives it a fragment
        assertEquals(HomeTabId.SMALLVIDEO.getId(), tabHost.getCurrentTabTag());
    }

    @Test
    public void withoutAUsableFourTabConfigTheDefaultsWithAFragmentAreUsed() throws IOException {
        // This is the expected fallback list, in order.
        List<ITabId> defaults = new ArrayList<>();
        // the short-video id has no route in this plug-in, so it is left out
        defaults.add(HomeTabId.TASK);
        defaults.add(HomeTabId.MOBILELIVE);
        defaults.add(HomeTabId.MESSAGE);
        defaults.add(HomeTabId.ME);
        TabDataGenerator generator = TabDataGenerator.getInstance();

        assertEquals("no saved config", defaults, ids(generator.getTabs(context)));

        saveTabConfig("{\"code\":0,\"data\":{\"tabs\":[" + tab("A", HomeTabId.DISCOVER.getId(), 0) + ","
                + tab("B", HomeTabId.TASK.getId(), 0) + "," + tab("C", HomeTabId.MESSAGE.getId(), 1) + "]}}");
        // Three saved tabs is not four, so the saved config is ignored.
        assertEquals("three saved tabs", defaults, ids(generator.getTabs(context)));

        saveTabConfig("{\"code\":0,\"data\":{\"tabs\":[" + tab("A", HomeTabId.DISCOVER.getId(), 0) + ","
                + tab("B", HomeTabId.TASK.getId(), 0) + "," + tab("C", HomeTabId.MESSAGE.getId(), 0) + ","
                + tab("D", HomeTabId.ME.getId(), 0) + "," + tab("E", HomeTabId.SMALLVIDEO.getId(), 0) + "]}}");
        // Five saved tabs is also ignored, even though every id in it is known.
        assertEquals("five saved tabs", defaults, ids(generator.getTabs(context)));

        saveTabConfig("{\"code\":0,\"data\":{\"tabs\":[{");
        // Truncated JSON cannot be parsed and falls back to the defaults, with no exception
        // reaching the test.
        assertEquals("unreadable config", defaults, ids(generator.getTabs(context)));
    }
}
