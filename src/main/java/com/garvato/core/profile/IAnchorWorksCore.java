/*
 * Starts paging an anchor's works, then fetches each following page.
 */
package com.garvato.core.profile;

import com.garvato.core.IBaseCore;

public interface IAnchorWorksCore extends IBaseCore {

    void requestAnchorWorks(long anchorId);
    void requestAnchorWorksNextPage(long anchorId);
}
