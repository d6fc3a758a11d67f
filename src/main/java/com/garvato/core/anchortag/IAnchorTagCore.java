/*
 * Every request returns nothing; only nextTagPage and getLiveLabels hand tags back directly, as
 * lists of strings.
 */
package com.garvato.core.anchortag;

import com.garvato.core.IBaseCore;
import java.util.List;

/**
 * An anchor's tags and live labels: the recommended tags page by page, the user's own and the live
 * ones.
 */
public interface IAnchorTagCore extends IBaseCore {

    List<String> nextTagPage();

    void requestAnchorTag(long uid);

    void requestAnchorTagInput(long uid, boolean input, List<String> tags);

    void requestAnchorLabel(long anchorId);

    void requestAnchorLiveLabel(long uid);

    List<String> getLiveLabels();
}
