/*
 * Core contract for requesting an anchor's artistic works by count and sort order.
 */
package com.garvato.core.userproduct;

import com.garvato.core.IBaseCore;

public interface IUserProductCore extends IBaseCore {
    void requestAnchorArtisticWorks(long anchorId, int count, int sortType, String serverContext);
}
