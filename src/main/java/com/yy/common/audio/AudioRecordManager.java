/*
 * Records 16-bit mono PCM on a worker thread and saves it as a WAV file. startRecord stops any
 * running recording, then starts a thread that writes a blank header, appends audio while the
 * recording flag stays true, and finally fills in the header with the length it counted.
 * stopRecord clears the flag and waits for the thread, so the file is complete once it returns
 * unless the wait times out.
 */
package com.yy.common.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.yy.common.mLog.MLog;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records the microphone into a WAV file (16 kHz, mono, 16 bit) until stopRecord.
 */
public class AudioRecordManager {

    private static final String TAG = "AudioRecordManager";
    private static final int SAMPLE_RATE = 16000;
    private static final AudioRecordManager INSTANCE = new AudioRecordManager();

    /**
     * Written by the caller's thread and read by the worker's loop, hence volatile.
     */
    private volatile boolean recording;
    private Thread worker;

    private AudioRecordManager() {
    }

    public static AudioRecordManager getInstance() {
        return INSTANCE;
    }

    /** Starts recording into the file at the path (its folder is made); a running recording stops first. */
    public synchronized void startRecord(final String path) {
        stopRecord();
        // getMinBufferSize returns a negative error code for unsupported settings, so the floor of
        // 4096 also keeps the size valid.
        final int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 4096);
        recording = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                record(path, bufferSize);
            }
        }, TAG);
        worker.start();
    }

    public synchronized void stopRecord() {
        recording = false;
        if (worker != null) {
            try {
                // Waits at most 2 s; after that the reference is dropped even if the thread is
                // still finishing.
                worker.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            worker = null;
        }
    }

    private void record(String path, int bufferSize) {
        AudioRecord recorder = null;
        RandomAccessFile out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new RandomAccessFile(file, "rw");
            // Truncation drops the tail of any older, longer file at this path.
            out.setLength(0);
            out.write(new byte[44]);
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            recorder.startRecording();
            byte[] buffer = new byte[bufferSize];
            long dataLength = 0;
            while (recording) {
                int n = recorder.read(buffer, 0, buffer.length);
                if (n > 0) {
                    out.write(buffer, 0, n);
                    dataLength += n;
                }
            }
            out.seek(0);
            out.write(wavHeader(dataLength));
        } catch (IOException | RuntimeException e) {
            MLog.error(TAG, "record " + path, e);
        } finally {
            // Cleared here too, so that an error ends with the flag false, not only a call to
            // stopRecord.
            recording = false;
            if (recorder != null) {
                try {
                    // stop throws IllegalStateException when startRecording never succeeded;
                    // release still runs after the catch.
                    recorder.stop();
                } catch (RuntimeException e) {
                    // it never started
                }
                recorder.release();
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // the data is written already
                }
            }
        }
    }

    private static byte[] wavHeader(long dataLength) {
        int channels = 1;
        int bitsPerSample = 16;
        // 16000 samples × 1 channel × 2 bytes = 32000 bytes per second. A one-second clip of 32000
        // data bytes gives a RIFF length of 32036, which is the file size less the 8 bytes of
        // "RIFF" and the length field itself.
        long byteRate = (long) SAMPLE_RATE * channels * bitsPerSample / 8;
        long riffLength = dataLength + 36;
        byte[] h = new byte[44];
        putAscii(h, 0, "RIFF");
        putInt(h, 4, riffLength);
        putAscii(h, 8, "WAVE");
        putAscii(h, 12, "fmt ");
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, channels);
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        putShort(h, 32, channels * bitsPerSample / 8);
        putShort(h, 34, bitsPerSample);
        putAscii(h, 36, "data");
        putInt(h, 40, dataLength);
        return h;
    }

    private static void putAscii(byte[] b, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            b[at + i] = (byte) s.charAt(i);
        }
    }

    /**
     * Little-endian, as WAV requires: the lowest byte comes first.
     */
    private static void putInt(byte[] b, int at, long v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
        b[at + 2] = (byte) (v >> 16);
        b[at + 3] = (byte) (v >> 24);
    }

    private static void putShort(byte[] b, int at, int v) {
        b[at] = (byte) v;
        b[at + 1] = (byte) (v >> 8);
    }
}
