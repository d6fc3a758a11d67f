/*
 * Hands out increasing request numbers from one counter shared by the whole process. Orders
 * two-part sequence values by their first part, and uses the second part only on a tie.
 */
package com.im.outlet;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Sequence numbers of the IM protocol: a sequence is a pair, compared by its first part and then
 * by its second.
 */
public class SeqHelper {
    private static final AtomicInteger seq = new AtomicInteger();

    private SeqHelper() {
    }

    /** The next number of this process's requests, from 1 up. */
    public static int nextSeq() {
        // The counter starts at 0, so the first call returns 1; past Integer.MAX_VALUE it wraps to
        // Integer.MIN_VALUE.
        return seq.incrementAndGet();
    }

    /** Below, equal to or above zero as (seq1, seqEx1) is before, the same as or after (seq2, seqEx2). */
    public static int compare(long seq1, long seqEx1, long seq2, long seqEx2) {
        // Example: (5, 9) against (6, 0) gives -1 from the first parts alone; (5, 2) against (5,
        // 3) also gives -1, from the second parts.
        if (seq1 != seq2) {
            return seq1 < seq2 ? -1 : 1;
        }
        return seqEx1 < seqEx2 ? -1 : (seqEx1 == seqEx2 ? 0 : 1);
    }

    /** The same order for global sequence numbers. */
    public static int compareGlobSeq(long globSeq1, long globSeqEx1, long globSeq2, long globSeqEx2) {
        return compare(globSeq1, globSeqEx1, globSeq2, globSeqEx2);
    }
}
