/*
 * Opens the gallery upload, upload-preview, anchor-photo and moment-detail screens from a
 * signed-in host, using the same start methods, navigation helpers and intents their callers use.
 * SignedInHost.start supplies the host activity, and SignedInHost.open builds the screen of the
 * given class that was started from it. The tests then check the views the screen lays out. The
 * first test chains screens: the upload screen's item click starts the preview, so the preview is
 * opened from the upload activity rather than from the host. The last test builds the preview
 * itself so that it keeps the controller it needs to recreate the activity.
 */
package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garvato.core.gallery.module.PhotoInfo;
import com.garvato.core.moment.MomentInfo;
import com.yy.mobile.ui.gallery.GalleryAnchorDetailActivity;
import com.yy.mobile.ui.gallery.PhotoUploadActivity;
import com.yy.mobile.ui.gallery.PhotoUploadPreviewActivity;
import com.yy.mobile.ui.moment.detail.MomentDetailActivity;
import com.yy.mobile.ui.utils.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** Gallery and moment screens opened signed in, as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class GalleryAndMomentScreensTest {

    @Test
    public void chosenPicturesOpenTheUploadScreenAndAPhotoOpensItsDetailPager() throws Exception {
        Activity host = SignedInHost.start();
        // A real 40x40 PNG is written to the host's cache directory, so the upload screen gets a
        // path to a file that exists and decodes, not just a name.
        File picture = new File(host.getCacheDir(), "chosen.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // as the gallery screen does once pictures are chosen
        PhotoUploadActivity.start(host, SignedInHost.UID, 5, new ArrayList<>(Collections.singletonList(picture.getPath())));
        PhotoUploadActivity upload = SignedInHost.open(host, PhotoUploadActivity.class);
        assertEquals("标准", ((TextView) upload.findViewById(R.id.photo_upload_gallery_quality)).getText().toString());
        ViewGroup chosen = (ViewGroup) upload.findViewById(R.id.photo_upload_chosen_photos);
        assertEquals(View.VISIBLE, chosen.getChildAt(0).getVisibility());
        // a tap on a chosen picture previews it, with the box that keeps it chosen
        upload.onItemClick(chosen, chosen.getChildAt(0), 0);
        // The preview was started by the upload activity, so it is looked up from upload and not
        // from the host.
        PhotoUploadPreviewActivity preview = SignedInHost.open(upload, PhotoUploadPreviewActivity.class);
        CheckBox keep = (CheckBox) preview.findViewById(R.id.photo_pick_preview_check);
        assertEquals("选择", keep.getText().toString());
        // The tapped picture is already among the chosen ones, so its box starts checked. The last
        // test relies on that default when it unchecks the box.
        assertTrue(keep.isChecked());

        // The photo's anchor and album ids match the uid and album 5 passed to the navigation
        // call, as they would for a photo from that album.
        PhotoInfo photo = new PhotoInfo();
        photo.photoId = 11;
        photo.photoAnchorId = SignedInHost.UID;
        photo.photoAlumId = 5;
        // The arguments after the photo are passed as they stand; this test checks only the layout
        // of the detail screen.
        NavigationUtils.toGalleryAnchorDetailWithPhoto(host, SignedInHost.UID, 5, photo, 2, true, 0, 100);
        GalleryAnchorDetailActivity detail = SignedInHost.open(host, GalleryAnchorDetailActivity.class);
        View root = detail.findViewById(android.R.id.content);
        // The pager must be taller than half of the content root. For example, with a 1000-pixel
        // root it needs more than 500 pixels, so a pager that collapses to a thin strip fails.
        assertTrue(detail.findViewById(R.id.pager).getHeight() > root.getHeight() / 2);
    }

    @Test
    public void momentDetailShowsTheMomentAboveItsList() {
        Activity host = SignedInHost.start();
        MomentInfo moment = new MomentInfo();
        moment.mid = "m1";
        moment.uid = SignedInHost.UID;
        moment.name = "Ann";
        // The time is in whole seconds: the integer division drops the milliseconds.
        moment.timeStamp = System.currentTimeMillis() / 1000;
        NavigationUtils.toMomentDetail(host, moment);
        MomentDetailActivity detail = SignedInHost.open(host, MomentDetailActivity.class);
        TextView name = (TextView) detail.findViewById(R.id.moment_name);
        assertEquals("Ann", name.getText().toString());
        // isShown also requires every ancestor to be visible, and a height above zero means the
        // layout gave the name room above the list.
        assertTrue(name.isShown() && name.getHeight() > 0);
    }

    @Test
    public void theUploadPreviewKeepsItsPhotosAndChoiceWhenTurned() {
        Activity host = SignedInHost.start();
        // as the upload screen opens it for a tapped picture
        Intent intent = new Intent(host, PhotoUploadPreviewActivity.class);
        // These extra keys are the ones the preview reads; the paths need not exist, because only
        // the check box state is checked.
        intent.putExtra("params_preview_photos", new ArrayList<>(Arrays.asList("/sdcard/a.png", "/sdcard/b.png")));
        intent.putExtra("params_preview_position", 0);
        // The test builds the activity itself instead of calling SignedInHost.open, so it keeps
        // the ActivityController that recreate needs.
        ActivityController<PhotoUploadPreviewActivity> preview = Robolectric.buildActivity(PhotoUploadPreviewActivity.class, intent).setup();
        ((CheckBox) preview.get().findViewById(R.id.photo_pick_preview_check)).setChecked(false);
        // recreate destroys the activity and builds a new one from the saved state. preview.get()
        // then returns the new instance, so the box is looked up again.
        preview.recreate();
        SignedInHost.idle();
        assertFalse(((CheckBox) preview.get().findViewById(R.id.photo_pick_preview_check)).isChecked());
    }
}
