package com.garvato.core.gallery.module;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of an album's photos for the staggered grid, and whether it is the last.
 */
public class StaggeredGridInfo {
    public String albumName;
    public List<PhotoInfo> photos = new ArrayList<>();
    public boolean isEnd;
}
