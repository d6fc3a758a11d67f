/*
 * Adds only the end flag to AlbumInfo, so one object carries both the album's photos and the
 * paging state.
 */
package com.garvato.core.gallery.module;

/**
 * A page of an album's photos for the staggered grid: the album with the photos of the pages read
 * so far, and whether the last page has been read (isEnd as the server sends it: 0 when it has,
 * 1 when more pages follow).
 */
public class StaggeredGridInfo extends AlbumInfo {
    public int isEnd;
}
