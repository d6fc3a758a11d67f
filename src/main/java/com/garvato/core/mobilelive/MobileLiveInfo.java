/*
 * Two public fields, 0 and null until set; nothing checks them.
 */
package com.garvato.core.mobilelive;

/**
 * A mobile live show: its anchor and the program (live) id.
 */
public class MobileLiveInfo {
    public long anchorUid;
    public String programId;
}
