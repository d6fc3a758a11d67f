/*
 * Boots the second app inside Robolectric in the order that start() needs: the other plug-ins'
 * apis first, then the plug-in entry point, then the darts initialiser, then a polled wait on the
 * init chain, and only then MainActivity. start() and visibleTexts are static, so the other test
 * classes reuse them to reach a running main screen and read what it shows. The single test prints
 * what the started screen shows and saves a rendered image of it.
 */
package com.yy.peiwan.app;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.android.sniper.api.darts.DartsInitializer;
import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationChannelApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationChannelApiImpl;
import com.yy.mobile.ylink.bridge.coreapi.RewardApi;
import com.yy.mobile.ylink.bridge.coreapi.RewardApiImpl;
import com.yy.peiwan.home.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's stand-in for the second app: Robolectric is the Android host, and this class does the
 * host's part and no more. It creates the Application, starts the plug-in's entry point (the main
 * entry's host part, MainPluginHost.initialize: the app is one package with the main plug-in), runs
 * the plug-in's initialiser the way the host's does (the darts initialiser calls BearMainApp's
 * @DartsInitialize initApp), waits for initApp's chain to finish, starts the first screen,
 * MainActivity, prints the screen's visible texts and writes a PNG of it to
 * target/host/second-app.png.
 *
 * <p>Run: {@code mvn -q test -Dtest=SecondAppHost}. The name matches none of surefire's test
 * patterns, so the build's test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SecondAppHost {

    /** The class the host's initialiser is given for the second app. */
    static final String INITIALISER = "com.yy.peiwan.app.BearMainApp";
    /**
     * Upper bound on the wait for BearMainApp.isInitFinished(). When it runs out, start() goes on
     * to MainActivity anyway and reports nothing, so callers that need the chain finished check
     * the flag themselves.
     */
    static final long INIT_TIMEOUT_MS = 60000;
    /**
     * A relative path, resolved against the working directory of the test run; its parent
     * directories are created before the image is written.
     */
    static final File SCREEN = new File("target/host/second-app.png");

    /** The apis that the host's channel and reward plug-ins register through CoreApiManager when loaded. */
    public static void registerOtherPluginsApis() {
        // These registrations come first in start(), so any code that looks up these apis during
        // initialisation finds them.
        CoreApiManager.getInstance().register(NavigationChannelApi.class, new NavigationChannelApiImpl());
        CoreApiManager.getInstance().register(RewardApi.class, new RewardApiImpl());
    }

    /**
     * Registers the other plug-ins' apis, starts the plug-in's entry point, runs the initialiser
     * through darts and waits, pumping the main thread, until BearMainApp.isInitFinished() or the
     * time-out; then starts MainActivity.
     */
    static MainActivity start() throws Exception {
        registerOtherPluginsApis();
        MainPluginHost.initialize();
        Application application = RuntimeEnvironment.getApplication();
        // Passes this test class's own class loader along with the initialiser's class name.
        DartsInitializer.initialize(application, SecondAppHost.class.getClassLoader(), INITIALISER);
        // Each round runs the main looper's due tasks and then sleeps 20 ms, giving work done
        // elsewhere time to finish. With a 60000 ms limit this is at most about 3000 rounds; the
        // loop stops at the flag or at the deadline, whichever comes first.
        long end = System.currentTimeMillis() + INIT_TIMEOUT_MS;
        while (!BearMainApp.isInitFinished() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // setup() takes the activity through create, start, post-create, resume and visible; the
        // idle that follows runs what those steps posted.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The texts of the text views that are shown, in the order of the view tree. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    /**
     * Depth-first walk in child order. A hidden view prunes its whole subtree, because isShown is
     * false for it and for all its descendants. Blank or whitespace-only texts are skipped, while
     * every other text is added untrimmed.
     */
    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    @Test
    public void startSecondApp() throws Exception {
        MainActivity activity = start();
        // Printed rather than asserted, because start() also returns after a time-out.
        System.out.println("init chain finished: " + BearMainApp.isInitFinished());
        View decor = activity.getWindow().getDecorView();
        for (String text : visibleTexts(decor)) {
            System.out.println(text);
        }
        // Lays the screen out at the display's size, so that what the last frame left pending is in place.
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        // Sized from the decor after layout, so the bitmap matches the display in pixels: 360 dp
        // by 640 dp at xhdpi gives 720 by 1280.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Creates target/host on the first run and does nothing on later runs.
        SCREEN.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(SCREEN)) {
            // PNG is lossless, so the quality of 100 has no effect; try-with-resources closes the
            // file even when compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + SCREEN.getAbsolutePath());
    }
}
