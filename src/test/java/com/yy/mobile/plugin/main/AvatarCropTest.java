/*
 * Opens the profile editor from a signed-in host and feeds it a picked picture through
 * onActivityResult, as the image picker would. It then checks that the crop activity the editor
 * launches is alive and crops real pixels. Native graphics mode makes the PNG written here decode
 * back to its actual colors.
 */
package com.yy.mobile.plugin.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.yy.mobile.ui.profile.personal.EditProfileActivity;
import com.yy.mobile.ui.profile.personal.UCropActivity;
import com.yy.mobile.ui.widget.cropper.CropImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The avatar crop screen in native graphics mode, which the host examples use. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarCropTest {

    @Test
    public void cropScreenOpensWithThePictureTheProfilePicked() throws Exception {
        Activity host = SignedInHost.start();
        EditProfileActivity.start(host, SignedInHost.UID);
        EditProfileActivity edit = SignedInHost.open(host, EditProfileActivity.class);
        // A 64 by 64 picture filled with red, written as a PNG into the editor's cache directory.
        File picture = new File(edit.getCacheDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (OutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries the file's URI, with the pick request code and RESULT_OK.
        edit.onActivityResult(EditProfileActivity.REQUEST_PICK_IMAGE, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        UCropActivity crop = SignedInHost.open(edit, UCropActivity.class);
        assertFalse(crop.isFinishing());
        Bitmap cropped = ((CropImageView) crop.findViewById(R.id.civ_crop)).getCroppedImage();
        assertNotNull("the crop frame lies over the picture", cropped);
        // Every pixel of the picture is red, so the crop's centre pixel is red wherever the frame
        // lies within it.
        assertEquals(Color.RED, cropped.getPixel(cropped.getWidth() / 2, cropped.getHeight() / 2));
    }
}
