/*
 * Turns a JSON level table into a MasterInfoResult, shows LevelIntroduceDialog through a
 * DialogLinkManager on a fresh activity, and reads the rows of the dialog that results. One test
 * checks row order, the texts, and that close dismisses the dialog. The other checks that an empty
 * table shows nothing, not even the bottom note.
 */
package com.yy.mobile.ui.task.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvato.core.bean.MasterInfoResult;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The master task's level introduction, shown as the master screen shows it (through its link
 * dialog manager, from the level table the server's config gives): one row per level, in level
 * order, the last one open-ended, then the bottom note.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelIntroduceDialogTest {

    /**
     * parseListBean fills info.mListBean from the JSON, and that list is all the dialog is given.
     */
    private static Dialog show(String levelConfig) {
        MasterInfoResult info = new MasterInfoResult();
        info.parseListBean(levelConfig);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new DialogLinkManager(activity).showCustomDialog(new LevelIntroduceDialog(info.mListBean));
        // Lets anything the manager posted while showing the dialog run, so the latest dialog is
        // fully set up.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void eachLevelGetsOneRowInLevelOrderAndCloseDismisses() {
        // The levels are listed as 3, 1, 2, so the expected rows only come out right if the dialog
        // orders them by level.
        Dialog dialog = show("{\"list\":["
                + "{\"name\":\"金牌\",\"level\":3,\"min\":10,\"max\":99,\"cash\":1000},"
                + "{\"name\":\"铜牌\",\"level\":1,\"min\":0,\"max\":4,\"cash\":300},"
                + "{\"name\":\"银牌\",\"level\":2,\"min\":5,\"max\":9,\"cash\":500}]}");
        assertTrue(dialog.isShowing());
        LinearLayout levels = dialog.findViewById(R.id.layout_level);
        // The layout holds the three level rows and then the bottom note as its fourth child.
        assertEquals("three rows and the bottom note", 4, levels.getChildCount());

        // The cash values appear divided by 100 (300 shows as 3元 and 1000 as 10元). Counts read
        // "min-max", except the last level, which shows "min+" even though its max is 99.
        String[][] rows = {
                {"铜牌", "每激活一个徒弟得3元现金", "(0-4个徒弟)"},
                {"银牌", "每激活一个徒弟得5元现金", "(5-9个徒弟)"},
                {"金牌", "每激活一个徒弟得10元现金", "(10+个徒弟)"}};
        for (int i = 0; i < rows.length; i++) {
            View row = levels.getChildAt(i);
            assertEquals(rows[i][0], text(row, R.id.text_level));
            assertEquals(rows[i][1], text(row, R.id.text_cash));
            assertEquals(rows[i][2], text(row, R.id.text_count));
        }

        // The close button alone must dismiss the dialog.
        dialog.findViewById(R.id.btn_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anEmptyLevelTableShowsNoRowsAndNoBottomNote() {
        Dialog dialog = show("{\"list\":[]}");
        assertTrue(dialog.isShowing());
        // Zero children means the bottom note is also left out when there are no levels.
        assertEquals(0, ((LinearLayout) dialog.findViewById(R.id.layout_level)).getChildCount());
    }
}
