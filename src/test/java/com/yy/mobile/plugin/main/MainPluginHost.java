/*
 * Starts the main plug-in the way a host program does. It is also the helper library the other
 * tests call for start-up, entry and screen lookup. initialize registers the other plug-ins' cores
 * and the ShareApi, hands over the Application, initialises the entry point, posts EntEvent and
 * runs the main looper. enter calls mainEntry from a fresh host activity and returns the intent
 * that was started. screenOf maps that intent to its activity class. The start test chains these
 * steps, builds the screen at a fixed 360x640dp xhdpi size with native graphics, prints its
 * visible texts and draws it to a PNG. The TabHost shadows declared here are listed in
 * MainPluginScreensTest's config as well.
 */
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

import com.garvato.core.CoreFactory;
import com.garvato.core.Proxy.ILivePluginProxy;
import com.garvato.core.Proxy.LivePluginProxyImpl;
import com.garvato.core.Sketch.ISimpleSketchCore;
import com.garvato.core.Sketch.SimpleSketchCoreImpl;
import com.garvato.core.artist.ArtistCoreImpl;
import com.garvato.core.artist.IArtistCore;
import com.garvato.core.basechannel.ChannelLinkCoreImpl;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.blackList.IImBlackListCore;
import com.garvato.core.blackList.ImBlackListCoreImpl;
import com.garvato.core.channel.ChannelAppIDCoreImpl;
import com.garvato.core.channel.ChannelChatConfigCoreImpl;
import com.garvato.core.channel.IChannelAppIDCore;
import com.garvato.core.channel.IChannelChatConfigCore;
import com.garvato.core.channel.revenue.ChannelRevenueCoreImpl;
import com.garvato.core.channel.revenue.IBaseChannelRevenueCore;
import com.garvato.core.channelofficialInfo.ChannelOfficialInfoCoreImpl;
import com.garvato.core.channelofficialInfo.IBaseChannelOfficialInfoCore;
import com.garvato.core.ent.EntProxyCoreImpl;
import com.garvato.core.ent.IEntProxyCore;
import com.garvato.core.foundation.DirectSeedingRoomStatusCoreImpl;
import com.garvato.core.foundation.IDirectSeedingRoomStatusCore;
import com.garvato.core.im.IImCore;
import com.garvato.core.im.ImCoreImpl;
import com.garvato.core.lianmai.ILianMaiCore;
import com.garvato.core.lianmai.LianMaiCoreImpl;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.media.IMediaVideoCropCore;
import com.garvato.core.media.MediaCoreImpl;
import com.garvato.core.media.MediaVideoCropCoreImpl;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveInvitePushCore;
import com.garvato.core.mobilelive.IMobileLiveReplayCore;
import com.garvato.core.mobilelive.LivePluginCoreImpl;
import com.garvato.core.mobilelive.MobileLiveCoreImpl;
import com.garvato.core.mobilelive.MobileLiveInvitePushCoreImpl;
import com.garvato.core.mobilelive.MobileLiveReplayCoreImpl;
import com.garvato.core.pay.ILivePluginPayCore;
import com.garvato.core.pay.LivePluginPayCoreImpl;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.shenqu.ShenquCoreImpl;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.garvato.core.slipchannel.SlipChannelCoreImpl;
import com.garvato.core.truelove.ITrueLoveCore;
import com.garvato.core.truelove.TrueLoveCoreImpl;
import com.yy.android.small.plugin.PluginManager;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.bizmodel.login.LoginStateType;
import com.yy.mobile.bizmodel.login.LoginType;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.event.EntEvent;
import com.yy.mobile.model.action.LoginAction;
import com.yy.mobile.model.action.UpdateLoggedInAccountListAction;
import com.yy.mobile.model.action.UpdateLoginStateAction;
import com.yy.mobile.model.store.HostStore;
import com.yy.mobile.share.ShareApi;
import com.yy.mobile.share.ShareApiImpl;
import com.yy.mobile.ylink.bridge.CoreApiManager;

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
import java.util.Arrays;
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
     * The host's start-up: the cores of the host's other plug-ins are registered, as a host does
     * once it has loaded them (their stand-ins in stubs/), then the plug-in gets the Application
     * and is initialised; then the host tells it that the ent core is ready (EntEvent), which
     * starts the rest of its start-up.
     */
    public static void initialize() {
        // Registration comes first, in the host's order, so the other plug-ins' cores are in place
        // before the plug-in is initialised.
        registerOtherPluginsCores();
        // The Application is set on AppConfig before initialize, which is the order in which the
        // host hands it over.
        AppConfig.getInstance().setApplication(RuntimeEnvironment.getApplication());
        PluginEntryPoint.INSTANCE.initialize(PluginManager.INSTANCE);
        // Posted only after initialize. The idle that follows runs the main-thread work this
        // queues, so callers return with start-up finished.
        EventBus.getDefault().post(new EntEvent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs the user ann in through HostStore's login actions, as the host's sign-in does. */
    static void signIn(long uid) {
        Account ann = new Account.Builder().setUserId(uid).setName("ann").setPassword("sha")
                .setLoginType(LoginType.Passport).setAutoLogin(true).build();
        // Dispatched in this order: the account list that holds ann, then the login with that
        // account, and the Logined state last.
        HostStore.INSTANCE.dispatch(new UpdateLoggedInAccountListAction(Arrays.asList(ann)));
        HostStore.INSTANCE.dispatch(new LoginAction(true, false, ann));
        HostStore.INSTANCE.dispatch(new UpdateLoginStateAction(LoginStateType.Logined));
    }

    /**
     * The cores that the host's live, IM, short-video, mic-link and channel plug-ins register when
     * loaded, and the api of the host's share component.
     */
    static void registerOtherPluginsCores() {
        // The share api is registered with CoreApiManager as an instance; the cores below go to
        // CoreFactory by interface and implementation class.
        CoreApiManager.getInstance().register(ShareApi.class, new ShareApiImpl());
        CoreFactory.registerCore(IShenquCore.class, ShenquCoreImpl.class);
        CoreFactory.registerCore(ISimpleSketchCore.class, SimpleSketchCoreImpl.class);
        CoreFactory.registerCore(IArtistCore.class, ArtistCoreImpl.class);
        CoreFactory.registerCore(ILivePluginCore.class, LivePluginCoreImpl.class);
        CoreFactory.registerCore(ILivePluginProxy.class, LivePluginProxyImpl.class);
        CoreFactory.registerCore(IMobileLiveCore.class, MobileLiveCoreImpl.class);
        CoreFactory.registerCore(ISlipChannelCore.class, SlipChannelCoreImpl.class);
        CoreFactory.registerCore(IImCore.class, ImCoreImpl.class);
        CoreFactory.registerCore(IImBlackListCore.class, ImBlackListCoreImpl.class);
        CoreFactory.registerCore(ILianMaiCore.class, LianMaiCoreImpl.class);
        CoreFactory.registerCore(IMediaCore.class, MediaCoreImpl.class);
        CoreFactory.registerCore(IMediaVideoCropCore.class, MediaVideoCropCoreImpl.class);
        CoreFactory.registerCore(IDirectSeedingRoomStatusCore.class, DirectSeedingRoomStatusCoreImpl.class);
        CoreFactory.registerCore(ITrueLoveCore.class, TrueLoveCoreImpl.class);
        CoreFactory.registerCore(IMobileLiveInvitePushCore.class, MobileLiveInvitePushCoreImpl.class);
        CoreFactory.registerCore(IMobileLiveReplayCore.class, MobileLiveReplayCoreImpl.class);
        CoreFactory.registerCore(ILivePluginPayCore.class, LivePluginPayCoreImpl.class);
        CoreFactory.registerCore(IEntProxyCore.class, EntProxyCoreImpl.class);
        CoreFactory.registerCore(IBaseChannelOfficialInfoCore.class, ChannelOfficialInfoCoreImpl.class);
        CoreFactory.registerCore(IChannelChatConfigCore.class, ChannelChatConfigCoreImpl.class);
        CoreFactory.registerCore(IChannelAppIDCore.class, ChannelAppIDCoreImpl.class);
        CoreFactory.registerCore(IBaseChannelRevenueCore.class, ChannelRevenueCoreImpl.class);
        CoreFactory.registerCore(IChannelLinkCore.class, ChannelLinkCoreImpl.class);
    }

    /**
     * Calls the plug-in's main entry from a host activity, as the host does when the user opens
     * it, and returns the intent of the screen the plug-in started (null if none).
     */
    static Intent enter(String action, String data) {
        // A plain Activity built through setup supplies both the context and the content ViewGroup
        // that mainEntry takes.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(action);
        // Null or empty data leaves the intent without a URI, so the host.data property can be
        // left out.
        if (data != null && !data.isEmpty()) {
            intent.setData(Uri.parse(data));
        }
        PluginEntryPoint.INSTANCE.mainEntry(intent, host, (ViewGroup) host.findViewById(android.R.id.content));
        shadowOf(Looper.getMainLooper()).idle();
        // Only one started intent is returned, even if the entry started several; null means
        // nothing was started.
        return shadowOf(host).getNextStartedActivity();
    }

    /** The activity class that answers a started intent, by its component or by resolving it. */
    static Class<? extends Activity> screenOf(Intent started) throws ClassNotFoundException {
        String name = null;
        // An explicit intent names its class. Otherwise the intent is resolved against the
        // activities the package manager knows, by action and data.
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
        // asSubclass throws a ClassCastException if the named class is not an Activity.
        return Class.forName(name).asSubclass(Activity.class);
    }

    @Test
    public void start() throws Exception {
        // Without -Dhost.action the default START_MAIN is used; a missing host.data gives null,
        // which enter treats as no data.
        String action = System.getProperty("host.action", "START_MAIN");
        String data = System.getProperty("host.data");
        initialize();
        Intent started = enter(action, data);
        assertNotNull("the plug-in started no screen for " + action, started);
        Activity screen = Robolectric.buildActivity(screenOf(started), started).setup().get();
        // Running the main looper after setup lets posted loading and layout work finish before
        // the texts are read and the view is drawn.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getName());
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        for (String text : texts) {
            System.out.println("  text: " + text);
        }

        // Math.max(1, ...) avoids a zero width or height, which createBitmap rejects, for example
        // when the decor view has not been laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        // Under GraphicsMode NATIVE this draw produces real pixels, which is what makes the PNG
        // worth looking at.
        decor.draw(new Canvas(bitmap));
        // Falls back to the working directory when the basedir property is unset.
        File dir = new File(System.getProperty("basedir", "."), "target/host");
        // The result of mkdirs is ignored: a directory that already exists is fine, and a failure
        // surfaces when the file is opened.
        dir.mkdirs();
        // The action is part of the name, for example main-START_MAIN.png, so runs with different
        // actions do not overwrite each other's pictures.
        File png = new File(dir, "main-" + action + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getPath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown is false if the view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts that are blank after trimming are skipped, and the kept ones are stored
            // trimmed.
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first recursion in child order, so texts are printed in the order of the view
            // tree.
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
