/*
 * Carries one batch of IM message strings for a user id as an event; the constructor copies the
 * given list, so later changes to the caller's list are not seen here.
 */
package com.yy.mobile.ui.report.event;

import com.yy.mobile.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报用户，查询Im消息记录Event
 */
public class ReportQueryImMsgEventArgs {

    private final long userUid; //被举报用户Uid
    private final List<String> imMessages = new ArrayList<>(); //im消息

    public ReportQueryImMsgEventArgs(long userUid, List<String> imMessages) {
        this.userUid = userUid;
        // A null or empty list leaves the copy empty, so the getter never returns null.
        if (!CollectionUtils.isEmpty(imMessages)) {
            this.imMessages.addAll(imMessages);
        }
    }

    public long getUserUid() {
        return userUid;
    }

    public List<String> getImMessages() {
        return imMessages;
    }

}
