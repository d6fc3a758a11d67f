/*
 * Plain public fields with no logic.
 */
package com.garvato.core.anchortag;

import java.util.ArrayList;
import java.util.List;

/**
 * An anchor's tags as the tag answers give them: the page of recommended tags, the user's own
 * tags and how many there are.
 */
public class AnchorTagInfo {
    public int count;
    /**
     * Both lists start empty, never null, until a caller assigns another list.
     */
    public List<String> tags = new ArrayList<>();
    public List<String> userTags = new ArrayList<>();
}
