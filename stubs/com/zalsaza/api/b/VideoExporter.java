// Stand-in for the video SDK's exporter. No video engine is rebuilt: with no filter set, exporting writes the input video to the output path unchanged, reporting progress.
package com.zalsaza.api.b;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoExporter {
    private final Context context;
    private FilterManager filter;
    private String inputPath;
    private String outputPath;
    private ExportListener listener;

    public VideoExporter(Context context) {
        this.context = context;
    }

    /** Sets the filter to export with; null exports the video as it is. */
    public void setFilter(FilterManager filter) {
        this.filter = filter;
    }

    /** Sets the input and output paths. */
    public void setPaths(String inputPath, String outputPath) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
    }

    public void setExportListener(ExportListener listener) {
        this.listener = listener;
    }

    /** Starts the export on its own thread. */
    public void startExport() {
        final ExportListener l = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (filter != null) {
                        throw new IOException("filtered export needs the video engine");
                    }
                    File in = new File(inputPath);
                    long total = in.length();
                    long done = 0;
                    byte[] chunk = new byte[64 * 1024];
                    try (InputStream src = new FileInputStream(in); OutputStream dst = new FileOutputStream(outputPath)) {
                        int n;
                        while ((n = src.read(chunk)) != -1) {
                            dst.write(chunk, 0, n);
                            done += n;
                            if (l != null && total > 0) {
                                l.onProgress((float) done / total);
                            }
                        }
                    }
                    if (l != null) {
                        l.onEnd();
                    }
                } catch (IOException | RuntimeException e) {
                    if (l != null) {
                        l.onError(String.valueOf(e.getMessage()));
                    }
                }
            }
        }, "video-export").start();
    }
}
