/*
 * Drives the upload screen under Robolectric and reads back its photo list. `open` builds the
 * activity with an intent carrying a theme colour, a picture amount of 9 and the picked paths,
 * then drains the main looper so posted work is done before a test looks. Each test then acts as a
 * user would: it taps the album item of the photo menu, feeds camera results to onActivityResult,
 * clicks one tile's remove button, or scrolls a landscape grid. It then checks getSelectedPaths,
 * whose expected lists end in an empty string for the add tile, or the tiles' visibility.
 */
package com.yy.mobile.ui.sharpgirls;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.yy.mobile.plugin.main.MainPluginHost;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.photopicker.AlbumPickActivity;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The photo upload screen's grid of picked photos.
 */
@RunWith(RobolectricTestRunner.class)
public class SharpGirlUploadActivityTest {

    /** The screen as BaseActivity opens it with the photos picked in the album. */
    private static SharpGirlUploadActivity open(String... photos) {
        MainPluginHost.initialize();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SharpGirlUploadActivity.class);
        intent.putExtra("params_theme_color_res_id", R.color.title_1931);
        // With nine allowed, the nine photos the third test opens fill the grid, which is why its
        // add tile is the hidden one.
        intent.putExtra("params_picture_amount", 9);
        intent.putStringArrayListExtra("data", new ArrayList<>(Arrays.asList(photos)));
        SharpGirlUploadActivity upload = Robolectric.buildActivity(SharpGirlUploadActivity.class, intent).setup().get();
        // Draining the looper here means every caller gets a screen whose grid is already filled.
        shadowOf(Looper.getMainLooper()).idle();
        return upload;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void leavingTheAlbumWithoutPickingKeepsThePhotosAndTheAddTile() throws Exception {
        SharpGirlUploadActivity upload = open("/a.png", "/b.png");
        // the photo menu's 从相册选择, as its dialog calls it
        Field menu = SharpGirlUploadActivity.class.getDeclaredField("menuItems");
        // menuItems is private, so reflection reaches the list the photo dialog's buttons come
        // from; clicking the listener of the item with the album text does what that button would.
        menu.setAccessible(true);
        for (ButtonItem item : (List<ButtonItem>) menu.get(upload)) {
            if ("从相册选择".equals(item.text)) {
                item.listener.onClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent is popped from the shadow, and its component must be the album picker
        // before its return can be faked.
        Intent album = shadowOf(upload).getNextStartedActivity();
        assertEquals(AlbumPickActivity.class.getName(), album.getComponent().getClassName());

        // back from the album, nothing picked
        shadowOf(upload).receiveResult(album, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("/a.png", "/b.png", ""), upload.getSelectedPaths());
    }

    @Test
    public void aTilesRemoveButtonTakesOutItsOwnPhotoAfterPhotosWereAdded() {
        SharpGirlUploadActivity upload = open("/a.png", "/b.png", "/c.png", "/d.png");
        // three photos taken with the camera, each put before the add tile; the grid reuses its tiles
        for (String taken : new String[]{"/e.png", "/f.png", "/g.png"}) {
            // -1 is Activity.RESULT_OK, and the path arrives as a one-element String array under
            // portrait_clip_key. From a..d, the first pass gives a, b, c, d, e then the add tile,
            // and after three passes seven photos precede it.
            upload.onActivityResult(2011, -1, new Intent().putExtra("portrait_clip_key", new String[]{taken}));
            shadowOf(Looper.getMainLooper()).idle();
        }

        ViewGroup grid = upload.findViewById(R.id.sharpgirl_upload_photo_gridview);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i).findViewById(R.id.container);
            // The tag holds the path a tile shows, so the click targets the tile showing /f.png
            // wherever reuse has placed it; its remove must take out /f.png and no photo the tile
            // showed before.
            if ("/f.png".equals(tile.getTag())) {
                tile.findViewById(R.id.remove).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();

        // Seven photos less /f.png leaves six, in the order they were added, still followed by the
        // add tile.
        assertEquals(Arrays.asList("/a.png", "/b.png", "/c.png", "/d.png", "/e.png", "/g.png", ""), upload.getSelectedPaths());
    }

    @Test
    @Config(qualifiers = "land")
    public void aFullGridShowsEveryPhotoAfterScrollingDownToTheHiddenAddTileAndBack() {
        SharpGirlUploadActivity upload = open("/a.png", "/b.png", "/c.png", "/d.png", "/e.png", "/f.png", "/g.png", "/h.png", "/i.png");
        GridView grid = upload.findViewById(R.id.sharpgirl_upload_photo_gridview);
        // in landscape the grid shows one row: down to the last row, then back up; the grid reuses its tiles
        for (int step = 0; step < 13; step++) {
            // Ten steps of +40 px go 400 px down and three of -40 px come 120 px back, so the grid
            // ends 280 px below its top after its tiles were reused both ways.
            grid.scrollListBy(step < 10 ? 40 : -40);
            shadowOf(Looper.getMainLooper()).idle();
        }

        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i).findViewById(R.id.container);
            // The tag in the message names any tile that was left hidden.
            assertEquals(tile.getTag() + " shows", View.VISIBLE, tile.getVisibility());
        }
    }
}
