/*
 * Plain holder naming one praised comment by its ids.
 */
package com.garvato.core.gallery.module;

/**
 * A praise the user gave a comment of a photo.
 */
public class CommentPraises {
    public long anchorId;
    public long photoId;
    public long topicId;
    public long ownerUid;
    public long commentId;
}
