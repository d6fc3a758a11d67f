// Stands in for the IM SDK's native library (ImSdk): there is no IM server here, so requests are kept (the last ones) and no event comes back.
package com.im.jni;

import com.im.base.IIMAPICallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImSdk {
    private static final int MAX_KEPT = 200;
    private static final LinkedList<int[]> sent = new LinkedList<int[]>();
    private static volatile IIMAPICallback callback;

    public ImSdk(IIMAPICallback callback) {
        ImSdk.callback = callback;
    }

    /** Whether the native library is there: this stand-in has none to load. */
    public static boolean loadLibrary() {
        return true;
    }

    /** Takes a request of a module; the stand-in keeps its module, type and size. */
    public static void sendRequest(int moduleType, int type, byte[] data) {
        synchronized (sent) {
            sent.add(new int[]{moduleType, type, data == null ? 0 : data.length});
            if (sent.size() > MAX_KEPT) {
                sent.removeFirst();
            }
        }
    }

    /** The requests taken so far, oldest first: module, type and packet size each. */
    public static List<int[]> getSentRequests() {
        synchronized (sent) {
            return new ArrayList<int[]>(sent);
        }
    }

    public static IIMAPICallback getCallback() {
        return callback;
    }
}
