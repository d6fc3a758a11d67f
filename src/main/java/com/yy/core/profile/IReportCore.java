package com.yy.core.profile;

/**
 * Looks up locally stored IM messages of one type; the matches come back through the listener, not
 * as a return value.
 */
public interface IReportCore {

    /**
     * 根据类型查本地消息记录
     * @param yyid
     * @param uid
     * @param type
     */
    void queryImMessages(long yyid, long uid, int type, ReportCoreImpl.QueryListener listener);
}
