/*
 * succCount and failCount come with the matching id arrays, which start empty rather than null.
 */
package com.garvato.core.gallery.module;

/**
 * The answer to deleting several photos: which were deleted and which were not.
 */
public class BatchDeletePhotoInfo {
    public int succCount;
    public int[] succPhotoIds = new int[0];
    public int failCount;
    public int[] failPhotoIds = new int[0];
}
