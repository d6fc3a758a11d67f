package com.garvato.core.gallery.module;

import java.io.Serializable;

/**
 * A comment on a photo, shown as a bubble at its place (left, top in percent of the picture).
 */
public class CommentInfo implements Serializable {
    public long commentId;
    public long uid;
    public String content;
    public String nickCommentsName;
    public String commentsMyLogo;
    public int imlogoLoc;
    public int isAnchor;
    public int left;
    public int top;
    public long praiseNum;
    public int myPraiseNum;

    @Override
    public String toString() {
        return "CommentInfo{commentId=" + commentId + ", uid=" + uid + ", content=" + content + '}';
    }
}
