// Stands in for the live SDK's answer to a channel info request.
package com.yy.mobile.sdkwrapper.yylive.event.channel;

import android.util.SparseArray;

import com.yy.mobile.bizmodel.model.ServiceResult;

import java.util.Map;

public class ChannelInfoResultEvent {

    private final Map<Long, ServiceResult<Map<Long, SparseArray<byte[]>>>> resultMap;

    public ChannelInfoResultEvent(Map<Long, ServiceResult<Map<Long, SparseArray<byte[]>>>> resultMap) {
        this.resultMap = resultMap;
    }

    public Map<Long, ServiceResult<Map<Long, SparseArray<byte[]>>>> getResultMap() {
        return resultMap;
    }
}
