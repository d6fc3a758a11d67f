// Stand-in for the mobile framework's business model ChannelRecord (com.yy.mobile.bizmodel.channel): one channel's fields by numeric key.
package com.yy.mobile.bizmodel.channel;

import android.util.SparseArray;

/** The raw fields of one channel as the channel service sends them, by numeric key. */
public class ChannelRecord {

    private final SparseArray<byte[]> fields;

    public ChannelRecord(SparseArray<byte[]> fields) {
        this.fields = fields == null ? new SparseArray<byte[]>() : fields;
    }

    /** The field's bytes; empty when the record has no such field. */
    public byte[] getBytes(int key) {
        byte[] v = fields.get(key);
        return v == null ? new byte[0] : v;
    }
}
