/*
 * Opens LabelSettingActivity through a SecondAppServer with one skill, id 31 and name "chess", in
 * its "extra_category_list" extra. The test collects the SmartReq requests the page sends and
 * answers each one through the server. One test answers both requests successfully and waits for
 * the list to show one row while the page stays open. The other test fails one answer, and then
 * opens the page with no active network; both cases expect the load-error toast and the page
 * finishing. A fresh server is started before each test and stopped after it.
 */
package com.yy.peiwan.label;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.yy.core.profile.bean.PeiInfoData;
import com.yy.core.yyp.EntContext;
import com.yy.core.yyp.smart.SmartReq;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.peiwan.order.SecondAppServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The label page, opened with the user's skills as the skill manager opens it, asks for each
 * skill's labels and the user's chosen ones, and lists the skills once all have answered.
 */
@RunWith(RobolectricTestRunner.class)
public class LabelSettingActivityTest {

    /**
     * A reply body with result 0 and a single tag, id 7. It is used for both requests, so each one
     * reads as a success.
     */
    private static final String LABELS = "{\"result\":0,\"tag\":[{\"id\":7,\"tagName\":\"calm\"}]}";

    private SecondAppServer server;

    @Before
    public void startApp() throws Exception {
        server = SecondAppServer.start();
    }

    @After
    public void closeScreens() {
        server.stop();
    }

    @Test
    public void bothAnswersListTheSkillWithItsChosenLabels() throws Exception {
        final LabelSettingActivity page = open();
        // Collects the SmartReq requests the page has sent. With one skill there must be exactly
        // two: one for the labels and one for the chosen labels.
        List<EntContext> asked = server.newRequests(SmartReq.class);
        assertEquals("the labels and the chosen labels are asked for", 2, asked.size());
        for (EntContext request : asked) {
            answer(request, LABELS);
        }
        final ListView list = page.findViewById(R.id.black_listview);
        // Waits until the adapter reports one row, which is the single skill listed after both
        // answers arrived.
        SecondAppServer.pumpUntil(() -> list.getAdapter().getCount() == 1);
        // After a full success the page must stay open, unlike in the failure cases.
        assertFalse(page.isFinishing());
    }

    @Test
    public void aFailedAnswerTellsTheUserAndClosesThePageInsteadOfLeavingItEmpty() throws Exception {
        final LabelSettingActivity page = open();
        List<EntContext> asked = server.newRequests(SmartReq.class);
        answer(asked.get(0), LABELS);
        // A result of 1 marks the second answer as failed while the first succeeded, so a single
        // failed answer must be enough to close the page.
        answer(asked.get(1), "{\"result\":1}");
        SecondAppServer.pumpUntil(() -> page.isFinishing());
        assertEquals(page.getString(R.string.str_tips_load_error), ShadowToast.getTextOfLatestToast());
        // No partial list may be left behind: the adapter must still be empty.
        assertTrue(((ListView) page.findViewById(R.id.black_listview)).getAdapter().isEmpty());

        ConnectivityManager network = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the current network info so the finally block can put it back for later tests.
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network the page's requests cannot go out. This case sends no answers and
        // waits only for the page to finish.
        shadowOf(network).setActiveNetworkInfo(null);
        try {
            // Clears the first page's toast so the next check can only see a toast from the
            // offline page.
            ShadowToast.reset();
            final LabelSettingActivity offline = open();
            SecondAppServer.pumpUntil(() -> offline.isFinishing());
            assertEquals("a request that cannot be sent closes the page too",
                    page.getString(R.string.str_tips_load_error), ShadowToast.getTextOfLatestToast());
        } finally {
            // Restores the network even when the offline assertion fails.
            shadowOf(network).setActiveNetworkInfo(online);
        }
    }

    /**
     * Builds an ArrayList holding one Category and passes it under "extra_category_list";
     * server.open starts the activity and returns it.
     */
    private LabelSettingActivity open() throws Exception {
        PeiInfoData.Category skill = new PeiInfoData.Category();
        skill.categoryId = 31;
        skill.categoryName = "chess";
        ArrayList<PeiInfoData.Category> skills = new ArrayList<>();
        skills.add(skill);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelSettingActivity.class);
        intent.putExtra("extra_category_list", skills);
        return server.open(intent);
    }

    private void answer(EntContext request, String json) throws Exception {
        // Answers with the request's max type and with its min type plus one; for example, a
        // request with min type 5 gets a reply with min type 6.
        int min = request.getProtocol().getMinType().intValue();
        server.reply(request, request.getProtocol().getMaxType(), new Uint32(min + 1), json);
    }
}
