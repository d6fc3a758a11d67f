package com.yy.mobile.util;

import android.os.Looper;

/**
 * A Handler on the main thread's looper unless another looper is given.
 */
public class MainThreadHandler extends LooperHandler {

    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }

    public MainThreadHandler(Looper looper) {
        super(looper);
    }
}
