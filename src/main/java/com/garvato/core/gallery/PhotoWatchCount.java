/*
 * Carries one anchor's photo and a count increase, and writes them as three unsigned 32-bit values
 * in the order anchor, photo, increase. unmarshall reads them back in that same order.
 */
package com.garvato.core.gallery;

import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.PacketReader;
import com.yy.mobile.yyprotocol.core.PacketWriter;
import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * How many more times a photo of an anchor has been watched, sent in batches (see
 * PhotoWatchCountImpl).
 */
public class PhotoWatchCount implements Marshallable {
    private Uint32 anchorId = new Uint32(0);
    private Uint32 photoId = new Uint32(0);
    /**
     * Held as a signed Integer. marshall wraps it in a Uint32 and unmarshall takes intValue, so
     * the value on the wire is unsigned while the field is not.
     */
    private Integer increase = 0;

    public Uint32 getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(Uint32 anchorId) {
        this.anchorId = anchorId;
    }

    public Uint32 getPhotoId() {
        return photoId;
    }

    public void setPhotoId(Uint32 photoId) {
        this.photoId = photoId;
    }

    public Integer getIncrease() {
        return increase;
    }

    /**
     * Takes an int and boxes it, so this setter never sets increase to null.
     */
    public void setIncrease(int increase) {
        this.increase = increase;
    }

    @Override
    public void marshall(PacketWriter pw) {
        pw.writeUint32(anchorId);
        pw.writeUint32(photoId);
        pw.writeUint32(new Uint32(increase));
    }

    @Override
    public void unmarshall(PacketReader pr) {
        anchorId = pr.readUint32();
        photoId = pr.readUint32();
        increase = pr.readUint32().intValue();
    }
}
