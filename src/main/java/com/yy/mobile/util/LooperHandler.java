package com.yy.mobile.util;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on a given looper, or on the looper of the thread that makes it.
 */
public class LooperHandler extends Handler {

    @SuppressWarnings("deprecation")
    public LooperHandler() {
        super();
    }

    public LooperHandler(Looper looper) {
        super(looper);
    }
}
