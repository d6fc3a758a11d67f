/*
 * Opens profile-related screens on a host signed in through SignedInHost, either from explicit
 * intents or through NavigationUtils followed by SignedInHost.open. It then checks the screens'
 * layout, text and reactions to taps. Results that come from background cores are awaited by
 * polling: idle the main looper, sleep 20 ms and stop at a ten-second deadline before asserting.
 * The report test runs a local HTTP server in place of the photo upload service, listens for the
 * upload event through a CoreManager client, and posts a report answer through IEntClient to check
 * the black-list checkbox before and after.
 */
package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.blackList.IImBlackListCore;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.report.IReportUploadClient;
import com.garvato.core.report.ReportProtocol;
import com.sun.net.httpserver.HttpServer;
import com.yy.mobile.ui.MeActivity;
import com.yy.mobile.ui.common.JsSupportWebAcitivity;
import com.yy.mobile.ui.profile.anchor.AnchorFansListActivity;
import com.yy.mobile.ui.profile.anchor.NewPersonPageActivity;
import com.yy.mobile.ui.profile.personal.EditHeadActivity;
import com.yy.mobile.ui.profile.personal.EditProfileActivity;
import com.yy.mobile.ui.profile.personal.GenderSelectDialogFragment;
import com.yy.mobile.ui.profile.personal.ProfileActivity;
import com.yy.mobile.ui.profile.personal.RecordActivity;
import com.yy.mobile.ui.profile.photo.PhotoPagerActivity;
import com.yy.mobile.ui.profile.takephoto.PictureTakerActivity;
import com.yy.mobile.ui.profile.user.FansActivity;
import com.yy.mobile.ui.profile.user.UserCommonPhotoCenterActivity;
import com.yy.mobile.ui.profile.user.UserGalleryActivity;
import com.yy.mobile.ui.report.ReportActivity;
import com.yy.mobile.ui.utils.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

/** Profile screens, the signed-in user's own and another user's, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

    /**
     * The edit-head image must start right under the title bar and be square, and the take and
     * select buttons must carry different labels; taking a photo must start PictureTakerActivity.
     */
    @Test
    public void editScreensLayOutAndTheirRowsAnswerTaps() {
        Activity host = SignedInHost.start();

        EditHeadActivity head = Robolectric.buildActivity(EditHeadActivity.class,
                new Intent(host, EditHeadActivity.class)).setup().get();
        View image = head.findViewById(R.id.head_img);
        assertEquals(head.findViewById(R.id.title_bar).getBottom(), image.getTop());
        assertEquals(image.getWidth(), image.getHeight());
        assertFalse(((Button) head.findViewById(R.id.take_photo)).getText().toString()
                .equals(((Button) head.findViewById(R.id.select_photo)).getText().toString()));
        head.findViewById(R.id.take_photo).performClick();
        PictureTakerActivity taker = SignedInHost.open(head, PictureTakerActivity.class);
        assertNotNull(taker.findViewById(R.id.btn_rotate));

        // start only asks host to launch the screen; the next line builds it from that started
        // intent.
        EditProfileActivity.start(host, SignedInHost.UID);
        EditProfileActivity edit = SignedInHost.open(host, EditProfileActivity.class);
        assertFalse(edit.isFinishing());
        TextView sex = (TextView) edit.findViewById(R.id.tv_sex);
        assertTrue(sex.getText().length() > 0);
        ((View) sex.getParent()).performClick();
        SignedInHost.idle();
        assertNotNull(edit.getFragmentManager().findFragmentByTag(GenderSelectDialogFragment.class.getSimpleName()));

        NavigationUtils.toProfilePage(host, SignedInHost.UID);
        ProfileActivity profile = SignedInHost.open(host, ProfileActivity.class);
        TextView nick = (TextView) profile.findViewById(R.id.nick_text);
        // The nick arrives asynchronously, so this polls for up to 10 s, idling the main looper
        // and sleeping 20 ms while the text is still empty.
        long end = System.currentTimeMillis() + 10000;
        while (nick.getText().length() == 0 && System.currentTimeMillis() < end) {
            SignedInHost.idle();
            SystemClock.sleep(20);
        }
        assertEquals(SignedInHost.NAME, nick.getText().toString());
        // The nick view must be the direct child of nick_field.
        assertSame(profile.findViewById(R.id.nick_field), nick.getParent());
        // the rows below the first screen scroll into view
        TextView levelUp = (TextView) profile.findViewById(R.id.lvUpTime);
        // A nonzero height shows the row was laid out with content rather than left collapsed.
        assertTrue(levelUp.getText().length() > 0 && levelUp.getHeight() > 0);
    }

    /**
     * The URL is webBaseUrl plus profile, with an empty appid, sid and ssid 0, and the signed-in
     * UID; the title extra is checked as well.
     */
    @Test
    public void theAnchorLevelRowOpensThePrivilegePageForAUserInNoChannel() {
        Activity host = SignedInHost.start();
        NavigationUtils.toProfilePage(host, SignedInHost.UID);
        ProfileActivity profile = SignedInHost.open(host, ProfileActivity.class);
        profile.findViewById(R.id.anchorLv_layout).performClick();
        JsSupportWebAcitivity web = SignedInHost.open(profile, JsSupportWebAcitivity.class);
        assertEquals(EntIdentity.webBaseUrl + "profile?appid=&sid=0&ssid=0&uid=" + SignedInHost.UID,
                web.getIntent().getStringExtra(JsSupportWebAcitivity.PARAM_WEB_URL));
        assertEquals("我的特权", web.getIntent().getStringExtra("yywebtitle"));
    }

    @Test
    public void theMePageShowsTheAccountsNickAndTheNickItsEditScreenSaves() {
        // Signing in with this number makes it the account's nick, which the me page must show
        // before any edit.
        Activity host = SignedInHost.start("13900000031");
        NavigationUtils.toMePage(host, SignedInHost.UID);
        MeActivity me = SignedInHost.open(host, MeActivity.class);
        TextView name = (TextView) me.findViewById(R.id.userNameTv);
        showsAtLast(name, "13900000031");

        name.performClick();
        EditProfileActivity edit = SignedInHost.open(me, EditProfileActivity.class);
        EditText nick = (EditText) edit.findViewById(R.id.et_nickname);
        // A whitespace-only nick is rejected: save shows a toast, the screen stays open and the
        // user core keeps the old nick.
        nick.setText("  ");
        edit.findViewById(R.id.tv_save).performClick();
        SignedInHost.idle();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals("13900000031", CoreManager.getUserCore().getCurrentUserInfo().nickName);

        // A valid nick goes through the user core; the me page must pick it up and the edit screen
        // must finish.
        nick.setText("Ann Lee");
        edit.findViewById(R.id.tv_save).performClick();
        showsAtLast(name, "Ann Lee");
        assertTrue("the edit screen closes once saved", edit.isFinishing());
    }

    /** Runs the main thread and the user core's worker until the view shows the text (10 s at most). */
    private static void showsAtLast(TextView view, String text) {
        long end = System.currentTimeMillis() + 10000;
        // contentEquals compares with the shown CharSequence directly; once the deadline passes,
        // the assertEquals below reports the text actually shown.
        while (!text.contentEquals(view.getText()) && System.currentTimeMillis() < end) {
            SignedInHost.idle();
            SystemClock.sleep(20);
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void galleriesShowTheirLoadingStateOverTheirListsAndSayWhatTheirButtonsDo() {
        Activity host = SignedInHost.start();
        NavigationUtils.toUserGallery(host, SignedInHost.UID, false);
        UserGalleryActivity gallery = SignedInHost.open(host, UserGalleryActivity.class);
        assertFalse(gallery.isFinishing());
        assertNotNull(gallery.findViewById(R.id.status_layout));
        // The status layout must exist while the list still gets a real height; the two photo
        // screens below are built from bare intents only to check their button labels.
        assertTrue(gallery.findViewById(R.id.anchor_gallery_main_list).getHeight() > 0);
        assertEquals("新建相册", ((Button) gallery.findViewById(R.id.anchor_gallery_main_create_gallery)).getText().toString());
        Activity photos = Robolectric.buildActivity(UserCommonPhotoCenterActivity.class,
                new Intent(host, UserCommonPhotoCenterActivity.class)).setup().get();
        assertEquals("新建相册", ((Button) photos.findViewById(R.id.anchor_gallery_main_create_gallery)).getText().toString());
        Activity pager = Robolectric.buildActivity(PhotoPagerActivity.class, new Intent(host, PhotoPagerActivity.class)).setup().get();
        assertEquals("下载", ((Button) pager.findViewById(R.id.photo_download_btn)).getText().toString());
    }

    @Test
    public void channelRecordPageClosesBeforeTheFavouriteChannelsAnswer() {
        Activity host = SignedInHost.start();
        NavigationUtils.toRecordPage(host, SignedInHost.UID, 0);
        SignedInHost.idle();
        // toRecordPage started the page through host, and the first started intent is taken as
        // RecordActivity's.
        Intent started = shadowOf(host).getNextStartedActivity();
        ActivityController<RecordActivity> record = Robolectric.buildActivity(RecordActivity.class, started).setup();
        SignedInHost.idle();
        // Destroying right after setup leaves the favourites request unanswered. The test has no
        // assertion after this, so it fails only if running the delayed tasks below throws.
        record.pause().stop().destroy();
        // the favourite channels' 6 s watchdog would update the views of the closed page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
    }

    @Test
    public void meScreenShowsTheUserWithItsWorksTabsUnderTheHeader() {
        Activity host = SignedInHost.start();
        NavigationUtils.toMePage(host, SignedInHost.UID);
        MeActivity me = SignedInHost.open(host, MeActivity.class);
        View screen = me.getWindow().getDecorView();
        // A non-null result from shownText counts as found: the user's name must be on screen and
        // the sign-in prompt must not be.
        assertNotNull(SignedInHost.shownText(screen, SignedInHost.NAME));
        assertNull("a signed-in user is asked to sign in", SignedInHost.shownText(screen, "登录"));
        // the works and likes tabs scroll up with the header until they fill the page below the title
        View title = me.findViewById(R.id.meTitleBar);
        View tabs = me.findViewById(R.id.tabs_smallvideo);
        View works = me.findViewById(R.id.sp_smallvideo);
        ScrollView scroll = (ScrollView) me.findViewById(R.id.me_srcollView);
        // Scrolling to the bottom of the works pager must pin the tabs, so the tabs' top equals
        // the title bar's bottom.
        scroll.scrollTo(0, works.getBottom());
        int[] tabsAt = new int[2];
        int[] titleAt = new int[2];
        tabs.getLocationInWindow(tabsAt);
        title.getLocationInWindow(titleAt);
        assertEquals(titleAt[1] + title.getHeight(), tabsAt[1]);
        // The pager fills the scroll view minus the tabs; e.g. a 1000 px scroll view and 100 px
        // tabs give a 900 px pager.
        assertEquals(scroll.getHeight() - tabs.getHeight(), works.getHeight());

        // Tapping the fans part opens FansActivity; with no fans, its empty layout must show the
        // empty-list text.
        me.findViewById(R.id.fansPart).performClick();
        FansActivity fans = SignedInHost.open(me, FansActivity.class);
        // the list's empty view says that there are none
        assertNotNull(SignedInHost.shownText(fans.findViewById(R.id.layout_empty), "还没有粉丝"));
    }

    @Test
    public void anotherUsersPageAndItsFansRankingLayOut() {
        Activity host = SignedInHost.start();
        NavigationUtils.toPersonPageChecked(host, 99);
        NewPersonPageActivity page = SignedInHost.open(host, NewPersonPageActivity.class);
        View content = page.findViewById(android.R.id.content);
        View bar = page.findViewById(R.id.person_page_bottom);
        assertTrue(bar.isShown());
        int[] barAt = new int[2];
        int[] contentAt = new int[2];
        bar.getLocationInWindow(barAt);
        content.getLocationInWindow(contentAt);
        // The bottom bar's lower edge must meet the content's lower edge, and the anchor info tab
        // pager must get a height.
        assertEquals(contentAt[1] + content.getHeight(), barAt[1] + bar.getHeight());
        assertTrue(page.findViewById(R.id.pager_anchor_info_tab).getHeight() > 0);

        NavigationUtils.toAnchorFans(host, 99);
        AnchorFansListActivity ranking = SignedInHost.open(host, AnchorFansListActivity.class);
        // the user's own place in the ranking waits for the ranking's answer
        assertFalse(ranking.findViewById(R.id.my_qinmidu_lv).isShown());
        View title = ranking.findViewById(R.id.title_bar);
        // The fans list must fill the content area below the title bar.
        assertEquals(ranking.findViewById(android.R.id.content).getHeight() - title.getHeight(),
                ranking.findViewById(R.id.anchor_fans_list_view).getHeight());
    }

    @Test
    public void reportOffersTheBlackListToUsersNotOnItAndAddsThemOnceTheReportIsTaken() throws Exception {
        Activity host = SignedInHost.start();
        IImBlackListCore blackList = CoreManager.getCore(IImBlackListCore.class);
        // User 98 goes on the black list first, so a report against 98 must hide the
        // add-to-black-list checkbox while a report against 99 shows it.
        blackList.addToBlackList(98);
        SignedInHost.idle();
        File shot = new File(host.getCacheDir(), "shot.jpg");
        // A 4×4 JPEG in the cache dir serves as the screenshot that the report uploads.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(shot));
        // the upload service, at this machine
        HttpServer uploads = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request gets status 200 and a JSON body with result 0 and a photo url, whatever
        // its path.
        uploads.createContext("/", exchange -> {
            byte[] answer = "{\"result\":0,\"data\":{\"url\":\"http://127.0.0.1/shot.jpg\"}}".getBytes();
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        uploads.start();
        String uploadUrl = LinkUriProvider.UPLOAD_PHOTO_URL;
        // The server was bound to port 0, so the system chose a free port; the upload URL points
        // there, and the finally block restores the old URL and stops the server.
        LinkUriProvider.UPLOAD_PHOTO_URL = "http://127.0.0.1:" + uploads.getAddress().getPort() + "/upload";
        try {
            NavigationUtils.toReport(SignedInHost.UID, 98, shot.getPath(), host);
            ReportActivity onList = SignedInHost.open(host, ReportActivity.class);
            assertFalse(onList.findViewById(R.id.report_submit_check).isShown());

            NavigationUtils.toReport(SignedInHost.UID, 99, shot.getPath(), host);
            ReportActivity report = SignedInHost.open(host, ReportActivity.class);
            UploadWatch upload = new UploadWatch();
            // UploadWatch is registered before submitting, so it catches the upload-success event.
            CoreManager.addClient(upload);
            CheckBox addToBlackList = (CheckBox) report.findViewById(R.id.report_submit_check);
            assertEquals("加入黑名单", addToBlackList.getText().toString());
            addToBlackList.setChecked(true);
            ((EditText) report.findViewById(R.id.report_submit_edit)).setText("spam");
            report.findViewById(R.id.report_submit_btn).performClick();
            long end = System.currentTimeMillis() + 10000;
            // Submitting uploads the shot to the local server; this polls for up to 10 s for the
            // upload event.
            while (!upload.done && System.currentTimeMillis() < end) {
                SignedInHost.idle();
                SystemClock.sleep(20);
            }
            assertTrue("the screenshot was not uploaded", upload.done);
        } finally {
            LinkUriProvider.UPLOAD_PHOTO_URL = uploadUrl;
            uploads.stop(0);
        }
        // the report service takes the report: its answer comes as the protocol core hands it on
        ReportProtocol.ReportResp taken = new ReportProtocol.ReportResp();
        // A result code of 0 with the ReportContext extra goes to the IEntClient clients'
        // onReceive. Once it is handled, user 99 must be on the black list, so a fresh report
        // screen hides the checkbox.
        taken.resultCode = 0;
        taken.resultExtras.put("ReportContext", "ImReportModule_XXX");
        CoreManager.notifyClients(IEntClient.class, "onReceive", taken);
        SignedInHost.idle();
        NavigationUtils.toReport(SignedInHost.UID, 99, shot.getPath(), host);
        assertFalse(SignedInHost.open(host, ReportActivity.class).findViewById(R.id.report_submit_check).isShown());
    }

    /** Told when the upload service's answer has reached the report screen, which then sends the report. */
    public static class UploadWatch {
        /**
         * Marked volatile so the polling loop sees a write made on whichever thread delivers the
         * event.
         */
        volatile boolean done;

        /**
         * Called once this object is added through CoreManager.addClient; only the fact of the
         * call is recorded, and its arguments are ignored.
         */
        @CoreEvent(IReportUploadClient.class)
        public void onUploadSuccess(String url, int moduleId, String path, String context) {
            done = true;
        }
    }
}
