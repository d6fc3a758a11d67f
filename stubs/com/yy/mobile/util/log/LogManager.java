// Stands in for the mobile logging library's LogManager: packs Logger2's log files into a zip on a worker thread.
package com.yy.mobile.util.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LogManager {

    /** No log directory has been set up. */
    public static final int ERR_NO_LOG_DIR = -1;
    /** No log file to pack. */
    public static final int ERR_NO_LOG_FILE = -2;
    /** Writing the zip failed. */
    public static final int ERR_IO = -3;

    private static final LogManager INSTANCE = new LogManager();

    private volatile LogCompressListener listener;

    public static LogManager getInstance() {
        return INSTANCE;
    }

    public void setCompressListener(LogCompressListener listener) {
        this.listener = listener;
    }

    public void requestLogPath(LogPathListener pathListener) {
        Logger2.flush();
        if (pathListener != null) {
            pathListener.onLogPath(Logger2.getLogOptions().logPath);
        }
    }

    /** Packs the log files written between startTime and endTime (ms) for the user uid. */
    public void compressLogs(long startTime, long endTime, long uid) {
        compressAsync(startTime, endTime, uid, null);
    }

    /** Packs the log files of the last hours hours before startTime, with an optional image. */
    public void compressFeedbackLogs(long startTime, int hours, long uid, String imagePath) {
        compressAsync(startTime - hours * 3600000L, Long.MAX_VALUE, uid, imagePath);
    }

    public void compress(long startTime, int hours, long uid, String imagePath) {
        compressFeedbackLogs(startTime, hours, uid, imagePath);
    }

    public void compressLog(long startTime, long endTime, long uid) {
        compressLogs(startTime, endTime, uid);
    }

    public void compressFeedbackLog(long startTime, int hours, long uid, String imagePath) {
        compressFeedbackLogs(startTime, hours, uid, imagePath);
    }

    private void compressAsync(final long from, final long to, final long uid, final String imagePath) {
        Logger2.flush();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String packPath = null;
                int err = 0;
                String dir = Logger2.getLogDir();
                if (dir == null) {
                    err = ERR_NO_LOG_DIR;
                } else {
                    List<File> files = new ArrayList<>();
                    Logger2.LogOptions o = Logger2.getLogOptions();
                    for (String p : new String[]{o.preLogPath, o.logPath}) {
                        File f = new File(p);
                        // a file last written before the window cannot hold lines of it
                        if (f.isFile() && f.lastModified() >= from && from <= to) {
                            files.add(f);
                        }
                    }
                    if (files.isEmpty()) {
                        err = ERR_NO_LOG_FILE;
                    } else {
                        if (imagePath != null && imagePath.length() > 0 && new File(imagePath).isFile()) {
                            files.add(new File(imagePath));
                        }
                        File zip = new File(dir, "logs_" + uid + "_" + System.currentTimeMillis() + ".zip");
                        try {
                            zip(files, zip);
                            packPath = zip.getAbsolutePath();
                        } catch (IOException e) {
                            zip.delete();
                            err = ERR_IO;
                        }
                    }
                }
                LogCompressListener l = listener;
                if (l != null) {
                    if (packPath != null) {
                        l.onCompressFinished(packPath);
                    } else {
                        l.onCompressError(err);
                    }
                }
            }
        }, "log-compress").start();
    }

    static void zip(List<File> files, File dest) throws IOException {
        byte[] buf = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dest))) {
            for (File f : files) {
                out.putNextEntry(new ZipEntry(f.getName()));
                try (InputStream in = new FileInputStream(f)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
                out.closeEntry();
            }
        }
    }
}
