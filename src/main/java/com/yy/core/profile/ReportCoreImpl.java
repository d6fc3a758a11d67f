/*
 * Queries IM messages by type through ImDb and hands each result to a listener supplied by the
 * caller. A single instance is created lazily through the holder class. It fetches the ImDb from
 * DbManager and registers an inner handler with NotificationCenter. queryImMessages records the
 * listener and starts the database query. The handler's onQueryImMsgByTypeSuccess event then logs
 * the list size and forwards userId, type and list to that listener.
 */
package com.yy.core.profile;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.core.beardb.DbManager;
import com.yy.core.beardb.bean.Im1v1MsgInfo;
import com.yy.core.im.core.IImDbClient;
import com.yy.core.im.core.ImDb;

import java.util.List;

public class ReportCoreImpl implements IReportCore {

    private static final String TAG = ReportCoreImpl.class.getSimpleName();
    private ImDb imDb;
    private QueryListener queryListener;

    public static IReportCore getInstance() {
        return Holder.instance;
    }

    public interface QueryListener {
        void onMsgsQueried(long userId, int msgType, List<Im1v1MsgInfo> msgInfos);
    }

    private static class Holder {
        public static IReportCore instance = new ReportCoreImpl();
    }

    private ReportCoreImpl() {
        imDb = DbManager.getImDb();
        NotificationCenter.INSTANCE.addObserver(new ImDbClientHandler());
    }

    @Override
    public void queryImMessages(long yyid, long uid, int type, QueryListener listener) {
        // Only one listener is kept, so a newer call replaces the earlier one and any result
        // arriving afterwards goes to the newest listener.
        queryListener = listener;
        imDb.queryImMsgByType(yyid, uid, type);
    }

    private class ImDbClientHandler {
        @CoreEvent(IImDbClient.class)
        public void onQueryImMsgByTypeSuccess(long userId, int type, List<Im1v1MsgInfo> msgInfos) {

            MLog.info(TAG, "type : " + type + ", list size : " + FP.size(msgInfos));

            if (queryListener != null)
                queryListener.onMsgsQueried(userId, type, msgInfos);
        }
    }

}
