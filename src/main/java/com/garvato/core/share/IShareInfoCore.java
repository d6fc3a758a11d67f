/*
 * Declares the share-info core: share text by type, position and kind, a ShareInfo for a sharer
 * and content, default share language, and a server timestamp requested then read.
 */
package com.garvato.core.share;

import com.garvato.core.IBaseCore;

public interface IShareInfoCore extends IBaseCore {

    String getShareText(int type, int position, int kind);

    ShareInfo getShareInfo(int whoShareIndex, int contentType, String desc, String gameId);

    ShareLanguageDefaultInfo getLanguageDefault(int contentType, int contentTypeSub, int shareType);

    void requestServerTimestamp();

    long getTimestamp();

    String toString();
}
