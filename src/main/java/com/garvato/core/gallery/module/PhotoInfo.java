package com.garvato.core.gallery.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A photo of an anchor's gallery: where it is, who made it, its counts and comments, and the
 * flags the grid uses for its "add" and "more" cells.
 */
public class PhotoInfo implements Serializable {
    public long photoId;
    public long photoAlumId;
    public long photoAnchorId;
    public String photoName;
    public String photoUrl;
    public String thumbsUrl;
    /** "dynamic" for a photo of a moment. */
    public String category;
    public int width;
    public int height;
    /** Who may see the photo. */
    public int permission;
    public String creator;
    public long createUid;
    public String createTime;
    public long createTimeStamp;
    public String photoAuthorName;
    public String photoAuthorLogo;
    public int isAnchor;
    public int isCreatorAnchor;
    /** "1" when the photo is made of several; empty otherwise. */
    public String isComposed;
    public int sysPhoto;
    public long praiseNum;
    /** 1 when the user has praised the photo. */
    public int myPraiseNum;
    public long commentNum;
    public int totalNum;
    public List<CommentInfo> comments = new ArrayList<>();
    public String shareTitle;
    public String shareContent;
    public boolean selected;
    public boolean addPhotoFlag;
    public boolean morePhotoFlag;
    public boolean isRemoveListEnd;

    @Override
    public String toString() {
        return "PhotoInfo{photoId=" + photoId + ", photoAlumId=" + photoAlumId + ", photoAnchorId=" + photoAnchorId
                + ", photoName=" + photoName + ", photoUrl=" + photoUrl + '}';
    }
}
