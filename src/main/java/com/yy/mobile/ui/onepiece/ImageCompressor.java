/*
 * Compresses an image file in two stages. A bounds-only decode picks a power-of-two sample size,
 * then the sampled bitmap is scaled down to fit within maxWidth by maxHeight and written as JPEG.
 * The Builder fixes all settings; compressToFile does the work on the calling thread, and
 * compressToFileAsObservable wraps it to run on subscription.
 */
package com.yy.mobile.ui.onepiece;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Shrinks a picture to fit a largest width and height and writes it as a JPEG of the given
 * quality, into the given folder under the given name (".jpg" added).
 */
public class ImageCompressor {

    private final float maxWidth;
    private final float maxHeight;
    private final int quality;
    private final String destinationDirectoryPath;
    private final String fileName;

    private ImageCompressor(Builder builder) {
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        quality = builder.quality;
        // The output directory is settled when the compressor is built; without one the app's
        // cache directory is used, which is the only use of the Builder's context.
        destinationDirectoryPath = builder.destinationDirectoryPath != null
                ? builder.destinationDirectoryPath : builder.context.getCacheDir().getAbsolutePath();
        fileName = builder.fileName;
    }

    public Observable<File> compressToFileAsObservable(final File source) {
        // fromCallable defers the work until subscription and delivers an IOException as onError
        // instead of throwing it.
        return Observable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws IOException {
                return compressToFile(source);
            }
        });
    }

    public File compressToFile(File source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the width and height are read and no pixels are allocated;
        // a file that is not a picture leaves them at -1.
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not a picture: " + source);
        }
        int sample = 1;
        // The sample size doubles only while halving again still leaves both sides at or above the
        // limits, so the decoded bitmap is never smaller than the target. For a 4000x3000 picture
        // with limits 1280x720, sample 2 gives 2000x1500; sample 4 would give a width of 1000,
        // under 1280, so the loop stops at 2.
        while (bounds.outWidth / (sample * 2) >= maxWidth && bounds.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("cannot read: " + source);
        }
        // The fitting factor is the smaller of the two ratios, capped at 1 so small pictures are
        // never enlarged. Continuing the example, min(1280/2000, 720/1500) = 0.48 turns 2000x1500
        // into 960x720.
        float scale = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            // Math.max(1, ...) keeps a very thin picture from rounding to a side of 0, which
            // createScaledBitmap would reject.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // The sampled bitmap is recycled at once, so the full-size and scaled copies are not
            // both held while writing.
            bitmap.recycle();
            bitmap = scaled;
        }
        File directory = new File(destinationDirectoryPath);
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot make " + directory);
        }
        // A fixed fileName makes every call overwrite the same output; without one, the current
        // time in milliseconds names the file.
        File target = new File(directory, (fileName != null ? fileName : "compress_" + System.currentTimeMillis()) + ".jpg");
        OutputStream out = new FileOutputStream(target);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return target;
    }

    public static class Builder {
        private final Context context;
        /**
         * These defaults apply when a setter is not called: 1280 by 720 and JPEG quality 80.
         */
        private float maxWidth = 1280f;
        private float maxHeight = 720f;
        private int quality = 80;
        private String destinationDirectoryPath;
        private String fileName;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMaxWidth(float maxWidth) {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setMaxHeight(float maxHeight) {
            this.maxHeight = maxHeight;
            return this;
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setDestinationDirectoryPath(String path) {
            this.destinationDirectoryPath = path;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public ImageCompressor build() {
            return new ImageCompressor(this);
        }
    }
}
