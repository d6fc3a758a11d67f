/*
 * Writes 409600 zero bytes (400 × 1024) to a .heic file the decoder cannot read and checks that
 * PhotoCompressUtils.compressImage gives null rather than a file. NATIVE graphics mode makes
 * Robolectric decode with real native code.
 */
package com.yy.peiwan.util;

import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCompressUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aLargeFileTheDecoderCannotReadGivesNoFile() throws Exception {
        File photo = folder.newFile("photo.heic");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[400 * 1024]);
        }

        assertNull(PhotoCompressUtils.compressImage(photo));
    }
}
