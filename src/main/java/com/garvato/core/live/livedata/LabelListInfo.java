/*
 * A plain holder whose list starts empty, so a label with no items still has a list to read.
 */
package com.garvato.core.live.livedata;

import java.util.ArrayList;
import java.util.List;

/**
 * The items cached for a label (see ILiveCore.putLabelList): they are shown eight at a time, from
 * index on.
 */
public class LabelListInfo {
    public int displayType;
    public int index;
    public List<HomeItemInfo> list = new ArrayList<>();
}
