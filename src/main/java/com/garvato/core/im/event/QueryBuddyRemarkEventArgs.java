/*
 * Event payload mapping buddy ids to remark strings; the map reference is stored and returned as
 * passed.
 */
package com.garvato.core.im.event;

import java.util.Map;

public final class QueryBuddyRemarkEventArgs {
    private final Map<Long, String> remarks;

    public QueryBuddyRemarkEventArgs(Map<Long, String> remarks) {
        this.remarks = remarks;
    }

    public Map<Long, String> getRemarks() {
        return this.remarks;
    }
}
