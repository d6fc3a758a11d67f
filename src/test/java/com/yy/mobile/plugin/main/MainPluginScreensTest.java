/*
 * Opens the main plug-in's screens signed in, the way their callers open them, and checks their
 * layouts through view heights, parents, visibility and texts. @Before runs SignedInHost.start.
 * open runs a caller lambda from a fresh host activity and builds the screen that was started;
 * show builds the screen for any intent through MainPluginHost.screenOf. link sends a rest URL
 * through NavigationUtils.openRestUrl, and click taps a view by its visible word and returns the
 * next started intent. Native graphics and MainPluginHost's TabHost shadows apply to every test.
 * The wallet test points a static API base URL at a local HttpServer and restores it, together
 * with the cached api, in finally.
 */
package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garvato.core.UriProvider;
import com.garvato.core.server.base.HttpUtils;
import com.sun.net.httpserver.HttpServer;
import com.yy.mobile.ui.common.JsSupportWebAcitivity;
import com.yy.mobile.ui.home.MainActivity;
import com.yy.mobile.ui.login.CountrySelectActivity;
import com.yy.mobile.ui.login.PolicyActivity;
import com.yy.mobile.ui.moment.momentList.MomentVideoPlayActivity;
import com.yy.mobile.ui.moment.msgParser.layoutSparser.VideoLayout;
import com.yy.mobile.ui.qrcode.QrCodeScanActivity;
import com.yy.mobile.ui.search.SearchResultTopicActivity;
import com.yy.mobile.ui.setting.LogActivity;
import com.yy.mobile.ui.setting.VRQrCodeActivity;
import com.yy.mobile.ui.sharpgirls.SharpGirlUploadActivity;
import com.yy.mobile.ui.sharpgirls.SharpGirlUploadVideoActivity;
import com.yy.mobile.ui.task.wallet.CashWithdrawActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.photopicker.AlbumPickActivity;
import com.yy.mobile.ui.widget.photopicker.PhotoInfo;
import com.yy.mobile.ui.widget.photopicker.PhotoPickPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Consumer;

/**
 * The main plug-in's screens opened as their callers open them (links, route tables, navigation
 * methods, menu entries), after the plug-in's start and signed in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {MainPluginHost.RealTabHost.class, MainPluginHost.RealTabSpec.class})
public class MainPluginScreensTest {

    // Replaced by every call to open; click and show do not use it.
    private Activity host;

    @Before
    public void startSignedIn() {
        SignedInHost.start();
    }

    /** Runs the caller's navigation from a host activity and opens the screen it started last. */
    private Activity open(Consumer<Activity> caller) throws Exception {
        // A new host for each call keeps the starts of one caller apart from those of the previous
        // one.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        caller.accept(host);
        SignedInHost.idle();
        Intent started = null;
        // Drains every started intent from the host and keeps the one getNextStartedActivity hands
        // out last.
        for (Intent next; (next = shadowOf(host).getNextStartedActivity()) != null; ) {
            started = next;
        }
        // Fails when the caller started nothing, instead of passing null on to screenOf.
        assertNotNull("nothing was started", started);
        return show(started);
    }

    private static Activity show(Intent started) throws Exception {
        // screenOf accepts implicit intents too, so intents built from an action alone can be
        // shown.
        Activity screen = Robolectric.buildActivity(MainPluginHost.screenOf(started), started).setup().get();
        SignedInHost.idle();
        return screen;
    }

    private static Activity link(Activity from, String link) {
        NavigationUtils.openRestUrl(from, link);
        return from;
    }

    /** The list fills the room it is given, and the status views the code shows lie over it. */
    private static void assertListFillsItsStatusLayout(Activity screen, int listId) {
        View list = screen.findViewById(listId);
        assertNotNull(list);
        assertTrue(screen.getClass().getSimpleName() + "'s list got no room", list.getHeight() > 0);
        View status = screen.findViewById(R.id.status_layout);
        // The list and the status layout must be siblings with equal heights. For example, a list
        // 900 pixels tall needs a status layout of exactly 900 pixels under the same parent, so
        // the status views cover exactly the list's area.
        assertSame(screen.getClass().getSimpleName(), list.getParent(), status.getParent());
        assertEquals(list.getHeight(), status.getHeight());
    }

    /** Clicks the view showing the word and returns the screen that the click started. */
    private static Intent click(Activity screen, String word) {
        View button = SignedInHost.shownText(screen.getWindow().getDecorView(), word);
        // Fails with the word and the screen's name when no shown view carries the word.
        assertNotNull("no \"" + word + "\" on " + screen.getClass().getSimpleName(), button);
        button.performClick();
        SignedInHost.idle();
        // Returns null when the click started nothing; callers that expect a screen assert on the
        // result themselves.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void liveIndexAndMessageLinksOpenListsThatFillTheirScreens() throws Exception {
        // Each link gets its own host through open, and each resulting screen is checked with its
        // own list id.
        assertListFillsItsStatusLayout(open(a -> link(a, "yymobile://YY5LiveIndex/previewList")), R.id.living_pre_list_view);
        assertListFillsItsStatusLayout(open(a -> link(a, "yymobile://YY5LiveIndex/topicList")), R.id.living_topic_list_view);
        assertListFillsItsStatusLayout(open(a -> link(a, "yymobile://MobileLive/FeatureBlock/12")), R.id.lvbc_listview_h);
        assertListFillsItsStatusLayout(open(a -> link(a, "yymobile://YY5LiveIndex/labelList/Games/Home")),
                R.id.living_more_page_list_view);
        // the sub-page shows its loading and no-data views in a frame of its own
        Activity subPage = open(a -> link(a, "yymobile://YY5LiveIndex/PopSubLivePage/idx/game/1/Hot"));
        // Here only the sub navigation view needs room; the status views are checked by type on
        // the next line.
        assertTrue(subPage.findViewById(R.id.living_sub_nav_view_home).getHeight() > 0);
        assertTrue(subPage.findViewById(R.id.living_no_data_status) instanceof ViewGroup);
        assertListFillsItsStatusLayout(open(a -> link(a, "yymobile://MessageCenter/HistoryMessageList/12")),
                R.id.lv_message_history);
    }

    @Test
    public void searchShowsEachAreaWithItsListAndTheResultPagesFillTheirScreens() throws Exception {
        // The search screen comes from the START_SEARCH action alone, with no data URI.
        Intent search = MainPluginHost.enter("START_SEARCH", null);
        Activity screen = show(search);
        View history = screen.findViewById(R.id.history_area);
        View match = screen.findViewById(R.id.match_area);
        assertTrue(history.isShown());
        assertFalse(match.isShown());
        // The living list sits directly inside the history area, so it is hidden whenever the
        // history area is hidden.
        assertSame(history, screen.findViewById(R.id.list_search_living).getParent());
        assertTrue(screen.findViewById(R.id.list_search_living).getHeight() > 0);

        ((TextView) screen.findViewById(R.id.search_input)).setText("42");
        SignedInHost.idle();
        assertFalse(history.isShown());
        assertTrue(match.isShown());
        assertTrue(screen.findViewById(R.id.match_list).getHeight() > 0);

        // The -23 and "game" arguments are passed as the caller would pass them; only the layout
        // is checked.
        assertListFillsItsStatusLayout(open(a -> NavigationUtils.toSearchResultGame(a, -23, "game")), R.id.search_game_listview);
        // the topic results page builds its title bar in code, wrapped
        Activity topics = open(a -> a.startActivity(new Intent(a, SearchResultTopicActivity.class)));
        // The title bar is expected as the first child of the content container's parent, because
        // the screen adds it in code in front of the content.
        View bar = ((ViewGroup) topics.findViewById(R.id.container_fragment_content).getParent()).getChildAt(0);
        assertTrue(bar instanceof SimpleTitleBar);
        // A bar shorter than a quarter of the window shows that it wraps its content rather than
        // stretching.
        assertTrue(bar.getHeight() < topics.getWindow().getDecorView().getHeight() / 4);
        assertListFillsItsStatusLayout(topics, R.id.list_search_result);
    }

    @Test
    public void taskTabOpensAgainForTheSameUser() throws Exception {
        Activity first = show(MainPluginHost.enter("START_MAIN", null));
        assertTrue(first.findViewById(R.id.task_container).isShown());
        // The second entry uses the same signed-in user and must still show the task container, so
        // state left from the first entry must not hide it.
        Activity again = show(MainPluginHost.enter("START_MAIN", null));
        assertTrue(again.findViewById(R.id.task_container).isShown());
    }

    @Test
    public void webScreenShowsItsPageBelowItsTitle() throws Exception {
        // The cast is needed because the web page is looked up through getSupportFragmentManager.
        FragmentActivity web = (FragmentActivity) open(a -> NavigationUtils.toWebViewWithTitle(a, PolicyActivity.policyOneUrl, "协议"));
        View title = web.findViewById(R.id.web_title);
        assertNotNull(SignedInHost.shownText(title, "协议"));
        // the web fragment sits in the web content, which takes the screen below the title
        View page = web.getSupportFragmentManager().findFragmentByTag("web_content").getView();
        int[] at = new int[2];
        int[] origin = new int[2];
        page.getLocationInWindow(at);
        View content = web.findViewById(android.R.id.content);
        content.getLocationInWindow(origin);
        // Both positions are taken in window coordinates, and subtracting the content origin makes
        // the page's top relative to the content. For example, content at y=50 and page at y=146
        // give 96, which must equal the title's bottom.
        assertEquals(title.getBottom(), at[1] - origin[1]);
        // The page takes exactly the content height left below the title.
        assertEquals(content.getHeight() - title.getHeight(), page.getHeight());
    }

    @Test
    public void albumPickerListFillsItsScreen() throws Exception {
        // The arguments 1 and 3 are passed as they stand; the check is only that the list gets
        // room.
        Activity albums = open(a -> AlbumPickActivity.startForResult(a, 1, 3));
        assertTrue(albums.findViewById(R.id.listview).getHeight() > 0);
    }

    @Test
    public void buttonsSayWhatTheyDo() throws Exception {
        Activity policy = open(NavigationUtils::toPolicy);
        Intent page = click(policy, "用户协议");
        assertEquals(JsSupportWebAcitivity.class.getName(), page.getComponent().getClassName());
        // The clicked word opens the web screen with the policy URL in its "yyweburl" extra.
        assertEquals(PolicyActivity.policyOneUrl, page.getStringExtra("yyweburl"));
        // For the second word the test checks only that a screen starts.
        assertNotNull(click(policy, "隐私政策"));

        Activity phoneLogin = open(a -> link(a, "yymobile://Login/Register"));
        assertEquals(CountrySelectActivity.class.getName(), click(phoneLogin, "国家/地区").getComponent().getClassName());
        assertNotNull(SignedInHost.shownText(phoneLogin.getWindow().getDecorView(), "获取验证码"));

        Activity invite = open(a -> link(a, "yymelon://MainTab/Task/ApprenticeTask/Invite/ABC123"));
        Intent scanning = click(invite, "扫一扫");
        assertEquals(QrCodeScanActivity.class.getName(), scanning.getComponent().getClassName());
        // the flash switch under the scanner's frame
        TextView flash = (TextView) show(scanning).findViewById(R.id.light_switcher);
        assertEquals("闪光灯", flash.getText().toString());
        assertTrue(flash.getHeight() > 0);
        // The arguments after the activity are passed as they stand; the check is that the word is
        // shown on the pick screen.
        Activity pick = open(a -> NavigationUtils.toGalleryPickPhoto(a, SignedInHost.UID, 5, false, 1));
        assertNotNull(SignedInHost.shownText(pick.getWindow().getDecorView(), "完成"));

        Bundle push = new Bundle();
        // The bundle is passed the way a push hands it over; only the sid is set.
        push.putLong("sid", 5);
        Activity vr = open(a -> NavigationUtils.toVrSettingWithBundle(a, push));
        assertEquals(VRQrCodeActivity.class.getName(), click(vr, "二维码").getComponent().getClassName());

        // The withdraw screen is reached through its ARouter path with the balance extra it reads.
        Activity withdraw = open(a -> ARouter.getInstance().build("/TinyVideo/TASK/Cash/WithDrawSelect")
                .withFloat("balance", 12.5f).navigation(a));
        assertEquals("提现", ((TextView) withdraw.findViewById(R.id.btn_comfirm)).getText().toString());
        Activity verify = open(a -> ARouter.getInstance().build("/TinyVideo/TASK/CASH/WithdrawVerify")
                .withFloat("balance", 12.5f).withInt("withdrawAmount", 10).withString("telephone", "13800000000")
                .navigation(a));
        assertEquals("获取验证码", ((TextView) verify.findViewById(R.id.btn_get_code)).getText().toString());
        assertEquals("确定", ((TextView) verify.findViewById(R.id.btn_comfirm)).getText().toString());

        Activity setting = open(NavigationUtils::toSettingPage);
        assertTrue(SignedInHost.shownText(setting.getWindow().getDecorView(), "退出登录").isShown());
        // the developer's environment screen, from its settings row: its lower fields scroll into view
        setting.findViewById(R.id.ll_environment).performClick();
        SignedInHost.idle();
        Activity env = show(shadowOf(setting).getNextStartedActivity());
        TextView openGl = (TextView) env.findViewById(R.id.tv_opengl_state);
        assertTrue(openGl.getText().length() > 0);
        assertTrue(openGl.getHeight() > 0);
        Activity log = open(a -> a.startActivity(new Intent(a, LogActivity.class)));
        assertNotNull(SignedInHost.shownText(log.getWindow().getDecorView(), "上一个"));
        assertNotNull(SignedInHost.shownText(log.getWindow().getDecorView(), "下一个"));

        // the photo picker's preview, as the picker's grid opens it
        PhotoInfo photo = new PhotoInfo();
        photo.image = "/sdcard/DCIM/a.jpg";
        photo.thumb = photo.image;
        // Started for a result with request code 1001; 1 << 20 is 1048576. The extras are those
        // the picker's grid passes, with an empty selection to start from.
        Activity preview = open(a -> a.startActivityForResult(new Intent(a, PhotoPickPreviewActivity.class)
                .putExtra("params_bucket_id", "camera")
                .putParcelableArrayListExtra("params_preview_photos", new ArrayList<>(Arrays.asList(photo)))
                .putStringArrayListExtra("params_selected_paths", new ArrayList<String>())
                .putExtra("params_picture_amount", 3)
                .putExtra("params_picture_max_size", 1 << 20)
                .putExtra("params_preview_position", 0), 1001));
        // Tapping the check box's word selects the one photo, so the finish button below is
        // expected to be enabled.
        click(preview, "选择");
        View finish = preview.findViewById(R.id.photo_pick_preview_finish);
        assertTrue(finish.isEnabled() && finish.getHeight() > 0);
        assertNotNull(((ImageView) preview.findViewById(R.id.photo_pick_preview_back)).getDrawable());
        click(preview, "完成");
        // The finish tap closes the preview, which isFinishing reports.
        assertTrue(preview.isFinishing());
    }

    @Test
    public void walletWithdrawTapGoesOnToTheAmountsTheStatusAllows() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path under "/" gets the same JSON answer, so the wallet's request is answered
        // whatever path it uses.
        server.createContext("/", exchange -> {
            byte[] body = "{\"ret\":0,\"cash\":1500,\"limit\":1500}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String melonApi = UriProvider.melonApiBaseUrl;
        // The trailing "/melon/" keeps the request paths under the server's "/" context.
        UriProvider.melonApiBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/melon/";
        // the api keeps the address it was first made with: this test's is made now, the next test's after
        Field api = HttpUtils.class.getDeclaredField("api");
        api.setAccessible(true);
        // The field is static, so null is passed as the target object; clearing it makes the api
        // be built again from the new base URL.
        api.set(null, null);
        try {
            Activity wallet = show(MainPluginHost.enter("START_MAIN", "garvato://TinyVideo/TASK/Cash"));
            // The tap needs the server's answer before it goes on, so the next started screen is
            // polled for below.
            wallet.findViewById(R.id.btn_cash_withdraw).performClick();
            Intent select = null;
            // Polls for up to 10 seconds. Every 20 ms it runs the main looper and checks the
            // wallet for a started screen.
            for (long end = System.currentTimeMillis() + 10000; select == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
                SignedInHost.idle();
                select = shadowOf(wallet).getNextStartedActivity();
            }
            assertNotNull("the tap went on to no withdraw screen", select);
            assertEquals(CashWithdrawActivity.class, MainPluginHost.screenOf(select));
            // The 1500 in the server's answer reaches the withdraw screen as a balance of 15.
            assertEquals(15f, select.getFloatExtra("balance", 0), 0);
        } finally {
            api.set(null, null);
            // Restored in finally, after the api is cleared again, so the next test builds its api
            // from the original base URL.
            UriProvider.melonApiBaseUrl = melonApi;
            server.stop(0);
        }
    }

    @Test
    public void videoScreensShowTheirControlsWithThePicture() throws Exception {
        // a moment's video, as its video layout opens it
        Activity moment = open(a -> a.startActivity(new Intent(a, MomentVideoPlayActivity.class)
                .putExtra(VideoLayout.VIDEO_URL_EXTRA, "http://localhost/v.mp4").putExtra(VideoLayout.VIDEO_RESID_EXTRA, 3L)));
        TextView leave = (TextView) moment.findViewById(R.id.btn_leave);
        assertEquals("返回", leave.getText().toString());
        assertTrue(leave.getHeight() > 0);
        assertTrue(moment.findViewById(R.id.moment_video_play_view).getHeight() > 0);

        Activity video = open(a -> NavigationUtils.toSharpGirlDisplay(a, "http://localhost/v.mp4"));
        // The surface takes the full height of its container.
        assertEquals(video.findViewById(R.id.video_view_container).getHeight(), video.findViewById(R.id.surface).getHeight());
        assertTrue(video.findViewById(R.id.btn_back_channel).getHeight() > 0);
        assertTrue(video.findViewById(R.id.video_ctrl).getHeight() > 0);
    }

    @Test
    public void sharpGirlsScreensGiveTheirPagesAndPicturesTheRoom() throws Exception {
        // The tabs JSON is encoded into one path segment; it describes a single tab that is open
        // by default.
        Activity tabs = open(a -> link(a, "yymelon://1931/Tabs/"
                + Uri.encode("[{\"tabId\":1,\"tabName\":\"News\",\"actionUrl\":\"http://localhost/n\",\"defaultOpen\":true}]")));
        View tabRow = (View) tabs.findViewById(R.id.title_tabs).getParent();
        // The pager takes the content height minus the tab row. For example, 1200 minus 96 gives
        // 1104.
        assertEquals(tabs.findViewById(android.R.id.content).getHeight() - tabRow.getHeight(),
                tabs.findViewById(R.id.tabs_pager).getHeight());

        // the web page below its title bar; the comment bar waits for a page that asks for it
        Activity girls = open(a -> NavigationUtils.toSharpGirls(a, UriProvider.SHARP_GIRLS_URL));
        View title = girls.findViewById(R.id.web_title);
        View page = girls.findViewById(R.id.web_content);
        // The comment bar's container stays hidden until a page asks for it.
        assertFalse(girls.findViewById(R.id.container).isShown());
        assertTrue(title.getHeight() > 0 && title.getHeight() < page.getHeight() / 4);
        assertEquals(girls.findViewById(android.R.id.content).getHeight() - title.getHeight(), page.getHeight());

        // the upload screen, as a screen opens it with the pictures picked
        File picture = new File(girls.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Bundle picked = new Bundle();
        // The bundle uses the extras a caller passes: the theme colour, a cap of 9 pictures and
        // the picked paths under "data".
        picked.putInt("params_theme_color_res_id", R.color.title_1931);
        picked.putInt("params_picture_amount", 9);
        picked.putStringArrayList("data", new ArrayList<>(Arrays.asList(picture.getPath())));
        Activity upload = open(a -> a.startActivity(new Intent(a, SharpGirlUploadActivity.class).putExtras(picked)));
        ViewGroup grid = (ViewGroup) upload.findViewById(R.id.sharpgirl_upload_photo_gridview);
        // The grid must have room and at least one cell for the one picked picture.
        assertTrue(grid.getHeight() > 0 && grid.getChildCount() > 0);
        // The voice panel starts hidden, while the word that opens it is shown.
        assertFalse(upload.findViewById(R.id.voice_chat_linearlayout).isShown());
        assertNotNull(SignedInHost.shownText(upload.getWindow().getDecorView(), "语音"));
        Bundle video = new Bundle();
        video.putInt("params_theme_color_res_id", R.color.title_1931);
        // The PNG's path goes in as "fileurl"; only the layout is checked, not playback.
        video.putString("fileurl", picture.getPath());
        video.putInt("duration", 5000);
        Activity videoUpload = open(a -> a.startActivity(new Intent(a, SharpGirlUploadVideoActivity.class).putExtras(video)));
        // The video upload screen also starts with its voice panel hidden and shows its own word.
        assertFalse(videoUpload.findViewById(R.id.voice_chat_linearlayout).isShown());
        assertNotNull(SignedInHost.shownText(videoUpload.getWindow().getDecorView(), "表情"));
    }
}
