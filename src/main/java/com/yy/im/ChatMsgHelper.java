/*
 * The counter is per instance, so two helpers created in the same second hand out the same ids.
 */
package com.yy.im;

/**
 * Hands out the local sequence ids of sent chat messages. They stay within an unsigned 32-bit
 * value, as the protocol carries them, and start from the current time in seconds so that ids of
 * an earlier run are not reused soon.
 */
public class ChatMsgHelper {

    private static final long MAX_SEQ = 0xFFFFFFFFL;

    private long seqId = (System.currentTimeMillis() / 1000) & MAX_SEQ;

    public synchronized long nextSeqId() {
        // Wraps from MAX_SEQ to 1, so 0 is never returned; for example, 4294967295 is followed by
        // 1.
        seqId = seqId >= MAX_SEQ ? 1 : seqId + 1;
        return seqId;
    }
}
