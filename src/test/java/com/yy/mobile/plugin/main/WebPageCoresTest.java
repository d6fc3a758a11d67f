/*
 * Opens the plug-in's web screen through NavigationUtils.toWebPage and finds the WebView carrying
 * AndroidJSInterfaceV2. It then calls that interface directly, as page script would. Callback
 * answers reach the page as a loaded URL, so lastAnswer reads the shadow's last loaded URL and
 * extracts the callback id and its JSON argument. One test swaps the media core in CoreFactory for
 * a subclass returning chosen video views, then restores the real one. The others drive turntable
 * commands and the user info card.
 */
package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.media.IMediaCore;
import com.garvato.core.media.IYYVideoView;
import com.garvato.core.media.MediaCoreImpl;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.yy.mobile.ui.MeActivity;
import com.yy.mobile.ui.anchorInfoCard.AnchorInfoCardFragment;
import com.yy.mobile.ui.profile.anchor.NewPersonPageActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.javascript.JavaScriptInterface;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A web page of the plug-in calls the JS api (AndroidJSInterfaceV2), and the api reaches the
 * plug-in's own cores: the turntable's commands, the live video's site and the user info card.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageCoresTest {

    /**
     * Set by openWebPage before each test; these three fields are all the tests share.
     */
    private FragmentActivity page;
    private WebView webView;
    private JavaScriptInterface js;

    @Before
    public void openWebPage() throws Exception {
        MainPluginHost.initialize();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationUtils.toWebPage(host, "http://127.0.0.1/page");
        Intent started = shadowOf(host).getNextStartedActivity();
        page = (FragmentActivity) Robolectric.buildActivity(MainPluginHost.screenOf(started), started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The interface may sit on any WebView in the tree, so the whole decor view is searched.
        webView = bridged(page.getWindow().getDecorView());
        assertNotNull("the page has no JS api", webView);
        js = (JavaScriptInterface) shadowOf(webView).getJavascriptInterface("AndroidJSInterfaceV2");
    }

    private static WebView bridged(View view) {
        // A WebView without this interface is passed over, so other web views in the layout never
        // match.
        if (view instanceof WebView && shadowOf((WebView) view).getJavascriptInterface("AndroidJSInterfaceV2") != null) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = bridged(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The page's call; the main thread runs what it posted. */
    private String call(String module, String method, String params, String callbackId) {
        // The return value is the immediate answer; answers to a callback arrive only once the
        // looper runs.
        String result = js.invoke(module, method, params, callbackId);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /** The last answer handed to one of the page's callbacks: "id:" and what JSON.parse is given. */
    private String lastAnswer() {
        // Group 1 is the single-quoted callback id and group 2 is everything handed to JSON.parse.
        // For example, "invokeWebMethod('spin',JSON.parse('{…}'))}catch" gives "spin:'{…}'".
        Matcher answer = Pattern.compile("invokeWebMethod\\('([^']*)',JSON\\.parse\\((.*)\\)\\)\\}catch")
                .matcher(String.valueOf(shadowOf(webView).getLastLoadedUrl()));
        // valueOf turns a missing URL into "null", which never matches, so no load yields null.
        return answer.find() ? answer.group(1) + ":" + answer.group(2) : null;
    }

    @Test
    public void turntableCommandThatCannotBeSentIsAnsweredAsFailedToItsOwnCallback() throws Exception {
        // request_id 5 and response_id 6 are the ids the two calls below vary.
        String command = "{\"onlyKey\":\"wheel\",\"platform\":1,\"request_id\":5,\"response_id\":6,"
                + "\"request_extendDic\":{\"turns\":\"1\"}}";
        // a callback kept for the answers under another id is not answered
        assertEquals("\"1\"", call("data", "registerCommand", command.replace("\"response_id\":6", "\"response_id\":9"), "pushes"));
        assertEquals(null, lastAnswer());

        // Sent under callback "spin" with the matching response_id 6; the answer to that callback
        // is read next.
        assertEquals("\"1\"", call("data", "sendCommand", command, "spin"));
        String answer = lastAnswer();
        assertTrue(answer, answer.startsWith("spin:'"));
        // Strips the leading spin:' and the trailing quote to get the JSON; code -1 is the
        // expected failure.
        assertEquals(-1, new JSONObject(answer.substring("spin:'".length(), answer.length() - 1)).getInt("code"));
    }

    /** The live plug-in's media engine with a video view of its own on the page. */
    public static class ShowingMediaCore extends MediaCoreImpl {
        /**
         * Static so the core instance CoreFactory creates sees the views the test sets; it starts
         * empty.
         */
        static List<IYYVideoView> views = Collections.emptyList();

        @Override
        public List<IYYVideoView> getVideoViews() {
            return views;
        }
    }

    /**
     * A plain View that also counts as an IYYVideoView, so it can sit in the layout and be handed
     * to the media core.
     */
    static class VideoView extends View implements IYYVideoView {
        VideoView(Activity activity) {
            super(activity);
        }
    }

    @Test
    public void videoSiteIsWhereTheMediaEnginesShownViewIsAndNoneWithoutOne() throws Exception {
        // With the real media core there is no video view, so the call returns an empty string and
        // no callback is loaded.
        assertEquals("", call("ui", "getCurrentVideoMode", "{}", "mode"));
        assertEquals(null, lastAnswer());

        VideoView hidden = new VideoView(page);
        VideoView shown = new VideoView(page);
        hidden.setVisibility(View.GONE);
        // The hidden view is listed first, so the site must come from the first shown view rather
        // than the first in the list.
        page.addContentView(hidden, new ViewGroup.LayoutParams(100, 100));
        page.addContentView(shown, new ViewGroup.LayoutParams(320, 180));
        // Advancing the clock 100 ms lets layout run, so the shown view has a position before it
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ShowingMediaCore.views = Arrays.<IYYVideoView>asList(hidden, shown);
        // Forced registration replaces the registered media core; the finally block puts
        // MediaCoreImpl back for later tests.
        CoreFactory.registerCoreForced(IMediaCore.class, ShowingMediaCore.class);
        try {
            call("ui", "getCurrentVideoMode", "{}", "mode");
            String answer = lastAnswer();
            assertTrue(answer, answer.startsWith("mode:"));
            // the site as a quoted JSON text
            JSONObject site = new JSONObject(new JSONObject("{\"s\":" + answer.substring("mode:".length()) + "}").getString("s"));
            int[] at = new int[2];
            shown.getLocationOnScreen(at);
            // x and y must match where the shown view sits on screen, and w and h its 320 by 180
            // layout size.
            assertEquals(at[0], site.getInt("x"));
            assertEquals(at[1], site.getInt("y"));
            assertEquals(320, site.getInt("w"));
            assertEquals(180, site.getInt("h"));
            assertEquals(1, site.getInt("currentSec"));
            // The test runs in portrait, Robolectric's default configuration.
            assertEquals(Configuration.ORIENTATION_PORTRAIT, site.getInt("videoMode"));
        } finally {
            CoreFactory.registerCoreForced(IMediaCore.class, MediaCoreImpl.class);
        }
    }

    private AnchorInfoCardFragment card() {
        // Looked up afresh on each use, so after the second goto the current card is found.
        return (AnchorInfoCardFragment) page.getSupportFragmentManager().findFragmentByTag(AnchorInfoCardFragment.TAG);
    }

    @Test
    public void infoCardLinkShowsTheUsersNameAndItsButtonOpensTheAnchorOrUserPage() {
        // The uri carries uid 2501 followed by 1. With 1, the page button opens
        // NewPersonPageActivity; the second card with 0 opens MeActivity.
        call("ui", "goto", "{\"uri\":\"yymelon://UserInfo/Live/UserInfoCard/2501/1/0\"}", "card");
        assertNotNull("no card shown", card());
        TextView name = (TextView) card().getView().findViewById(R.id.tv_anchor_info_card_name);
        // Before a profile arrives, the name row shows the uid.
        assertEquals("2501", name.getText().toString());
        EntUserInfo profile = new EntUserInfo();
        profile.uid = 2501;
        profile.nickName = "ann";
        // Notifies every registered IProfileClient with the profile; the card then shows its nick
        // for uid 2501.
        CoreManager.notifyClients(IProfileClient.class, "onRequestProfile", profile);
        assertEquals("ann", name.getText().toString());
        card().getView().findViewById(R.id.tv_anchor_info_card_page).performClick();
        // Runs the posted start so the shadow records it before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NewPersonPageActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        call("ui", "goto", "{\"uri\":\"yymelon://UserInfo/Live/UserInfoCard/2502/0/0\"}", "card");
        card().getView().findViewById(R.id.tv_anchor_info_card_page).performClick();
        Intent user = shadowOf(page).getNextStartedActivity();
        assertEquals(MeActivity.class.getName(), user.getComponent().getClassName());
        // The uid from the uri arrives as a long extra named uid; 0 is only the default if it were
        // missing.
        assertEquals(2502L, user.getLongExtra("uid", 0));
    }
}
