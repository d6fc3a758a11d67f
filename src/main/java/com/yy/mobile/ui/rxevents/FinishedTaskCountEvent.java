/*
 * Event object carrying a single count, fixed at construction and read back through getCount.
 */
package com.yy.mobile.ui.rxevents;

import com.yy.common.util.DontProguardClass;

@DontProguardClass
public class FinishedTaskCountEvent {

    private int count;

    public FinishedTaskCountEvent(int count) {

        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
