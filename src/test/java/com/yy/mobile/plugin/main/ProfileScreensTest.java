package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yy.mobile.ui.profile.personal.EditHeadActivity;
import com.yy.mobile.ui.profile.personal.EditProfileActivity;
import com.yy.mobile.ui.profile.personal.GenderSelectDialogFragment;
import com.yy.mobile.ui.profile.takephoto.PictureTakerActivity;
import com.yy.mobile.ui.profile.user.UserGalleryActivity;
import com.yy.mobile.ui.utils.NavigationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The signed-in user's own profile screens, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {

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

        EditProfileActivity.start(host, SignedInHost.UID);
        EditProfileActivity edit = SignedInHost.open(host, EditProfileActivity.class);
        assertFalse(edit.isFinishing());
        TextView sex = (TextView) edit.findViewById(R.id.tv_sex);
        assertTrue(sex.getText().length() > 0);
        ((View) sex.getParent()).performClick();
        SignedInHost.idle();
        assertNotNull(edit.getFragmentManager().findFragmentByTag(GenderSelectDialogFragment.class.getSimpleName()));
    }

    @Test
    public void galleryShowsItsLoadingStateOverItsList() {
        Activity host = SignedInHost.start();
        NavigationUtils.toUserGallery(host, SignedInHost.UID, false);
        UserGalleryActivity gallery = SignedInHost.open(host, UserGalleryActivity.class);
        assertFalse(gallery.isFinishing());
        assertNotNull(gallery.findViewById(R.id.status_layout));
        assertTrue(gallery.findViewById(R.id.anchor_gallery_main_list).getHeight() > 0);
    }
}
