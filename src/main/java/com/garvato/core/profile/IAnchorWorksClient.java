/*
 * Listener for works paging: either a page of parsed works with its end flag, or a no-data signal
 * for the anchor.
 */
package com.garvato.core.profile;

import com.garvato.core.ICoreClient;
import com.garvato.core.Sketch.WorksInfo;

import java.util.List;

public interface IAnchorWorksClient extends ICoreClient {

    //包含endflag,如果endflag为0，则还有其余数据。如果为1，则此页面已经是最后一页。
    void onGetAnchorWorks(long anchorId, List<WorksInfo> works, int endFlag);

    //empty data
    void onGetNoData(long anchorId);
}
