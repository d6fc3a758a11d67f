/*
 * Each test starts a SecondAppServer, opens MainActivity through it as a signed-in user and stops
 * the server afterwards. Screens are reached by running an app action inside started(), which
 * captures the Intent the action launched, so that server.open can bring that screen up. Requests
 * the screens send are picked out with server.newRequests and answered with server.reply and a
 * JSON body. texts() then lays the screen out at display size and collects what is shown. Some
 * checks look past the screen itself: drawable levels for icon state, RxJavaPlugins for swallowed
 * errors, and a reflective read of the search requests sent.
 */
package com.yy.peiwan.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvato.core.MobileServers;
import com.garvato.core.ent.v2.EntContextV2;
import com.garvato.core.ent.v2.EntCoreManagerV2;
import com.garvato.core.ent.v2.EntCoreV2Impl;
import com.garvato.core.search.SearchResultProtocol.SearchV3Req;
import com.yy.core.blacklist.BlackProtocol;
import com.yy.core.msgcenter.MsgCenterProtocol;
import com.yy.core.profile.bean.PeiInfoData;
import com.yy.core.yyp.EntContext;
import com.yy.core.yyp.smart.SmartReq;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.peiwan.home.MainActivity;
import com.yy.peiwan.order.SecondAppServer;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.PhotoUtils;
import com.yy.peiwan.util.rest.NavRestHandler;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The second app's screens opened as a signed-in user opens them (the main screen, its navigation
 * methods and links), with the server's answers where a screen fills from them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SecondAppScreensTest {

    private SecondAppServer server;
    private MainActivity main;

    @Before
    public void startSignedIn() throws Exception {
        server = SecondAppServer.start();
        main = server.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @After
    public void closeScreens() {
        server.stop();
    }

    @Test
    public void momentTabListsTheMomentsTheServerSends() throws Exception {
        // Child index 1 of layout_tab; clicking it leads the screen to send the SmartReq requests
        // that the loop below answers.
        ViewGroup tabs = main.findViewById(R.id.layout_tab);
        tabs.getChildAt(1).performClick();
        for (EntContext request : server.newRequests(SmartReq.class)) {
            // Only requests with min type 1100 are answered, with max type 101 and min type 1101;
            // any other SmartReq sent from the tab stays unanswered.
            if (request.getProtocol().getMinType().intValue() == 1100) {
                server.reply(request, new Uint32(101), new Uint32(1101), "{\"result\":0,\"hasMore\":0,\"data\":[{\"id\":1,"
                        + "\"uid\":60001,\"nick\":\"mom\",\"content\":\"hello moment\",\"categoryName\":\"game\",\"picList\":[]}]}");
            }
        }
        // The shown texts become the failure message, so a miss reports what was actually on
        // screen.
        assertTrue(texts(main).toString(), texts(main).contains("hello moment"));
    }

    @Test
    public void momentTabTakesASuccessfulReplyWithoutAList() throws Exception {
        // The reply is handled on an Rx main-thread callback, whose errors go to RxJavaPlugins.
        List<Throwable> errors = new ArrayList<>();
        // Errors are collected into a list instead of going to RxJava's default handling, so a
        // failure appears in the assertion message.
        RxJavaPlugins.setErrorHandler(errors::add);
        try {
            ViewGroup tabs = main.findViewById(R.id.layout_tab);
            tabs.getChildAt(1).performClick();
            for (EntContext request : server.newRequests(SmartReq.class)) {
                if (request.getProtocol().getMinType().intValue() == 1100) {
                    // A success result with no data field; handling it must raise no error.
                    server.reply(request, new Uint32(101), new Uint32(1101), "{\"result\":0,\"hasMore\":0}");
                }
            }
            assertTrue(errors.toString(), errors.isEmpty());
        } finally {
            // The handler is global to RxJava, so it is reset even when the assertion fails,
            // keeping it out of later tests.
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void settingRowsStandInOrderAndTheBlackListShowsTheBlockedUsers() throws Exception {
        Activity setting = server.open(started(() -> NavigationUtils.toSetting(main)));
        // Called only for its side effect: it idles and lays the screen out, so the rows' top and
        // bottom values are set before they are compared.
        texts(setting);
        ViewGroup rows = setting.findViewById(R.id.ll_item_container);
        View blackList = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (i > 0) {
                // Rows must not overlap: each row's top is at or below the bottom of the row
                // before it.
                assertTrue("row " + i + " lies below the one before it", row.getTop() >= rows.getChildAt(i - 1).getBottom());
            }
            // The row whose tv_title reads 黑名单 is kept for the click below. If no row matches,
            // blackList stays null and the click throws a NullPointerException.
            if ("黑名单".contentEquals(((TextView) row.findViewById(com.yy.core.R.id.tv_title)).getText())) {
                blackList = row;
            }
        }
        // Copied into a final local because blackList is reassigned in the loop and so cannot be
        // captured by the lambda.
        final View row = blackList;
        Activity list = server.open(started(() -> row.performClick()));
        // Exactly one BlackListReq must have been sent. It is answered with a single user, whose
        // nickname must then show on the list screen.
        server.reply(only(server.newRequests(BlackProtocol.BlackListReq.class)), BlackProtocol.MsgMaxType.MAX_TYPE,
                BlackProtocol.MsgMinType.LIST_RSP, "{\"result\":0,\"list\":[{\"userId\":\"60001\",\"nickName\":\"blocked\",\"sex\":\"1\"}]}");
        assertTrue(texts(list).toString(), texts(list).contains("blocked"));
    }

    @Test
    public void messageCenterOpensItsNoticeAndDispatchPages() throws Exception {
        // Opened with 2 as its argument; answerMessages replies with module 2, and that item's
        // title must show.
        Activity notices = server.open(started(() -> NavigationUtils.toMsgCenter(main, 2)));
        answerMessages("2", "notice title");
        assertTrue(texts(notices).toString(), texts(notices).contains("notice title"));

        Activity dispatch = server.open(started(() -> NavRestHandler.getInstance().navigateByUriString(main, "peiwan://PeiWan/DispatchOrder")));
        answerMessages("4", "dispatch title");
        // Looks for boss, the boss_nick inside the item's data string, so the page must be reading
        // the nested data rather than only the title.
        assertTrue(texts(dispatch).toString(), texts(dispatch).contains("boss"));
    }

    @Test
    public void avatarPickOpensTheCropScreenWithItsOwnButtons() throws Exception {
        Activity crop = server.open(started(() -> PhotoUtils.pickPhoto(main, 2010, 2, 4)));
        List<String> texts = texts(crop);
        assertTrue(texts.toString(), texts.contains("确定") && texts.contains("重拍"));
        // hasOnClickListeners shows only that a listener is attached, not what it does.
        assertTrue(crop.findViewById(R.id.btn_rotate).hasOnClickListeners());
    }

    @Test
    public void chatAndMomentBarsSwitchTheirIconsBetweenEmojiVoiceAndKeyboard() throws Exception {
        // Opens the chat with user 60001 through a uri.
        Activity chat = server.open(started(() -> NavRestHandler.getInstance().navigateByUriString(main, "peiwan://IM/imChat/60001")));
        ImageView emoji = chat.findViewById(R.id.showEmoji);
        emoji.performClick();
        assertEquals("open emotions offer the keyboard", 1, emoji.getDrawable().getLevel());
        // Opening voice and then tapping voice_arrow_btn must return the emoji icon to level 0 and
        // raise the arrow's icon to level 1.
        chat.findViewById(R.id.showVoice).performClick();
        ImageView arrow = chat.findViewById(R.id.voice_arrow_btn);
        arrow.performClick();
        assertEquals(0, emoji.getDrawable().getLevel());
        assertEquals(1, arrow.getDrawable().getLevel());

        // The publish screen reuses the showEmoji id, and the same level 1 is expected once its
        // emotions are open.
        Activity publish = server.open(started(() -> NavigationUtils.toDynamicPublish(main)));
        ImageView momentEmoji = publish.findViewById(R.id.showEmoji);
        momentEmoji.performClick();
        assertEquals(1, momentEmoji.getDrawable().getLevel());
    }

    @Test
    public void skillVoiceRecorderShowsItsSoundWaveWhileTheButtonIsHeld() throws Exception {
        // Granted up front, so the recorder's permission check passes when the button is held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PeiInfoData.Category skill = new PeiInfoData.Category();
        skill.categoryId = 1;
        // The skill belongs to the signed-in user's uid.
        skill.uid = SecondAppServer.UID;
        FragmentActivity honor = server.open(started(() -> NavigationUtils.toHonorManager(main, skill, new PeiInfoData(), 0)));
        honor.findViewById(R.id.record).performClick();
        // the button takes no press within half a second of the last
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The recorder lives in the dialog of the fragment tagged AudioRecordFragment. If the
        // record click added no such fragment, findFragmentByTag returns null and this line
        // throws.
        View recorder = ((DialogFragment) honor.getSupportFragmentManager().findFragmentByTag("AudioRecordFragment")).getDialog()
                .findViewById(R.id.voice_button);
        View button = recorder.findViewById(R.id.voice_btn);
        // Both events share one time and a point one pixel in from voice_btn's left and top edges;
        // getX and getY are relative to the button's parent.
        long now = SystemClock.uptimeMillis();
        recorder.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, button.getX() + 1, button.getY() + 1, 0));
        assertTrue(recorder.findViewById(R.id.sound_wave).isShown());
        // lets go, or the take goes on recording for the rest of the run
        recorder.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, button.getX() + 1, button.getY() + 1, 0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void homeSearchBarOpensSearchWhoseButtonSendsTheTypedWord() throws Exception {
        Activity search = server.open(started(() -> main.findViewById(R.id.search_rly).performClick()));
        ((TextView) search.findViewById(R.id.search_input)).setText("cat");
        // The button sends the typed word, and idling lets that send complete before the sent
        // requests are read.
        search.findViewById(R.id.search_img).performClick();
        ShadowLooper.idleMainLooper();
        // Reads EntCoreV2Impl's private contexts map by reflection, from the core registered for
        // MobileServers.SERVICE_APP, and collects the keyword of every SearchV3Req in it. Renaming
        // that field breaks this test.
        Field sent = EntCoreV2Impl.class.getDeclaredField("contexts");
        sent.setAccessible(true);
        List<String> words = new ArrayList<>();
        for (EntContextV2 request : ((Map<String, EntContextV2>) sent.get(EntCoreManagerV2.getInstance().getCore(MobileServers.SERVICE_APP))).values()) {
            if (request.getProtocol() instanceof SearchV3Req) {
                words.add(((SearchV3Req) request.getProtocol()).keyword);
            }
        }
        assertTrue(words.toString(), words.contains("cat"));
    }

    private void answerMessages(String module, String title) throws Exception {
        // Escaped twice: the Java literal yields JSON text containing backslash-quotes, so in the
        // reply this object is itself a JSON string under the item's data field.
        String data = "{\\\"boss_nick\\\":\\\"boss\\\",\\\"category_name\\\":\\\"game\\\",\\\"msg\\\":\\\"m\\\",\\\"time\\\":1}";
        // module is both the key under contents and, unquoted, the item's module number, so it
        // must be digits. Exactly one MsgReq must be among the new requests.
        server.reply(only(server.newRequests(MsgCenterProtocol.MsgReq.class)), MsgCenterProtocol.MsgMaxType.maxType102,
                MsgCenterProtocol.MsgMinType.rspMinType, "{\"result\":0,\"contents\":{\"" + module + "\":[{\"pushId\":1,\"module\":"
                        + module + ",\"title\":\"" + title + "\",\"desc\":\"d\",\"createTimeMs\":1,\"data\":\"" + data + "\"}]}}");
    }

    private static EntContext only(List<EntContext> requests) {
        // Fails with the requests in the message unless exactly one was sent, so a screen that
        // sends twice or not at all is caught here.
        assertEquals("requests sent " + requests, 1, requests.size());
        return requests.get(0);
    }

    /** The activity the action starts. */
    private static Intent started(Runnable action) {
        // Clearing first means the returned Intent was started by this action and not left over
        // from an earlier one; null comes back if the action started nothing.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        action.run();
        // Idles so that activity starts posted to the main looper are captured too.
        ShadowLooper.idleMainLooper();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The texts shown once the screen is laid out at the display's size. */
    private static List<String> texts(Activity activity) {
        // Idles first, so updates posted to the main thread, such as handled replies, reach the
        // views before layout.
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        return SecondAppHost.visibleTexts(decor);
    }
}
