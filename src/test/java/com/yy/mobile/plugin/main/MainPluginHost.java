package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.yy.android.small.plugin.PluginManager;
import com.yy.mobile.EventBus;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.event.EntEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's stand-in: does the host program's part in starting the main plug-in, and no more.
 * It hands the Application that the manifest names to the plug-in through AppConfig, calls
 * {@link PluginEntryPoint#initialize} with the host's plug-in manager, then
 * {@link PluginEntryPoint#mainEntry} from a host activity with the action and data given, and
 * opens the screen the plug-in started. It prints that screen's activity and visible texts and
 * writes a picture of it to target/host/main-ACTION.png.
 *
 * <pre>mvn -q test -Dtest=MainPluginHost -Dhost.action=START_MAIN [-Dhost.data=URI]</pre>
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {MainPluginHost.RealTabHost.class, MainPluginHost.RealTabSpec.class})
public class MainPluginHost {

    /**
     * Robolectric's own TabHost shadow puts each tab's indicator on the host rather than on its
     * TabWidget; with these empty shadows in place of its TabHost and TabSpec ones the screens run
     * Android's TabHost.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * The host's start-up: the plug-in gets the Application, then is initialised; then the host
     * tells it that the ent core is ready (EntEvent), which starts the rest of its start-up.
     */
    static void initialize() {
        AppConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        PluginEntryPoint.INSTANCE.initialize(PluginManager.INSTANCE);
        EventBus.getDefault().post(new EntEvent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls the plug-in's main entry from a host activity, as the host does when the user opens
     * it, and returns the intent of the screen the plug-in started (null if none).
     */
    static Intent enter(String action, String data) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(action);
        if (data != null && !data.isEmpty()) {
            intent.setData(Uri.parse(data));
        }
        PluginEntryPoint.INSTANCE.mainEntry(intent, host, (ViewGroup) host.findViewById(android.R.id.content));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(host).getNextStartedActivity();
    }

    /** The activity class that answers a started intent, by its component or by resolving it. */
    static Class<? extends Activity> screenOf(Intent started) throws ClassNotFoundException {
        String name = null;
        if (started.getComponent() != null) {
            name = started.getComponent().getClassName();
        } else {
            Application app = RuntimeEnvironment.getApplication();
            ResolveInfo info = app.getPackageManager().resolveActivity(started, 0);
            if (info != null) {
                name = info.activityInfo.name;
            }
        }
        assertNotNull("no activity answers " + started, name);
        return Class.forName(name).asSubclass(Activity.class);
    }

    @Test
    public void start() throws Exception {
        String action = System.getProperty("host.action", "START_MAIN");
        String data = System.getProperty("host.data");
        initialize();
        Intent started = enter(action, data);
        assertNotNull("the plug-in started no screen for " + action, started);
        Activity screen = Robolectric.buildActivity(screenOf(started), started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View decor = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        for (String text : texts) {
            System.out.println("  text: " + text);
        }

        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("basedir", "."), "target/host");
        dir.mkdirs();
        File png = new File(dir, "main-" + action + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
