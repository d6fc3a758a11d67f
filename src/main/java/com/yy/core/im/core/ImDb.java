/*
 * Implements the chat store on top of OrmLite. Each buddy gets a table built at runtime from
 * Im1v1MsgInfo's mapping under a changed table name, and msgDao caches one DAO per buddy for the
 * database helper currently open. Most operations wrap their work in a DbCommand passed to
 * executeCommand from AbstractBaseDb: realExecute runs the SQL and sets result.data, then
 * onSuccess or onFailure passes the outcome to the IImDbClient observer. The MaxSeqInfo methods
 * return lazy Maybe values instead, and saveMsg writes directly on the calling thread.
 */
package com.yy.core.im.core;

import com.garvato.core.CoreError;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.j256.ormlite.table.TableUtils;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.platform.Optional;
import com.yy.common.richtext.media.ImageFilter;
import com.yy.core.beardb.AbstractBaseDb;
import com.yy.core.beardb.DbCommand;
import com.yy.core.beardb.DbHelper;
import com.yy.core.beardb.bean.Im1v1MsgInfo;
import com.yy.core.beardb.bean.MaxSeqInfo;
import com.yy.core.beardb.bean.MessageListInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Maybe;

/**
 * The logged-in user's 1v1 chat messages in the IM database (see DbManager), one table per buddy
 * ("Im1v1MsgInfo_" + the buddy's uid), with the pulled message sequence (MaxSeqInfo) and the
 * conversation list (MessageListInfo). Queries run on the database thread and answer through
 * IImDbClient on the main thread.
 */
public class ImDb extends AbstractBaseDb implements IImDbCore {

    private static final String TAG = "ImDb";
    /**
     * Buddy 12345 is stored in the table Im1v1MsgInfo_12345, so each buddy's history sits apart
     * and clearHistory can empty one table without touching the others.
     */
    private static final String TABLE_PREFIX = "Im1v1MsgInfo_";

    /** readType of a message the user has not read. */
    public static final int READ_TYPE_UNREAD = 16;
    /** readType of a message the user has read. */
    public static final int READ_TYPE_READ = 17;

    /**
     * Per-buddy DAO cache. It is touched only inside the synchronized msgDao and is valid only for
     * the helper recorded in daoHelper.
     */
    private final Map<Long, Dao<Im1v1MsgInfo, Long>> daos = new HashMap<>();
    /**
     * The helper the cached DAOs were made from; when the open helper changes, the whole cache is
     * dropped.
     */
    private DbHelper daoHelper;

    private IImDbClient client() {
        return NotificationCenter.INSTANCE.getObserver(IImDbClient.class);
    }

    /** The DAO of the buddy's table, made with the table when missing. */
    private synchronized Dao<Im1v1MsgInfo, Long> msgDao(long buddyUid) throws SQLException {
        // dbContext comes from AbstractBaseDb. A null context or a null helper means no database
        // is open, and msgDao then throws an SQLException to its caller.
        DbHelper helper = dbContext == null ? null : dbContext.getDbHelper();
        if (helper == null) {
            throw new SQLException("the IM database is not open");
        }
        // Compares references: DAOs bound to an earlier helper's connection source must not run
        // against a new database, so every cached DAO is discarded and rebuilt on demand.
        if (helper != daoHelper) {
            daos.clear();
            daoHelper = helper;
        }
        Dao<Im1v1MsgInfo, Long> dao = daos.get(buddyUid);
        if (dao == null) {
            // Takes the column mapping from Im1v1MsgInfo's annotations and changes only the table
            // name, so every buddy table shares one schema.
            DatabaseTableConfig<Im1v1MsgInfo> config = DatabaseTableConfig.fromClass(helper.getConnectionSource(), Im1v1MsgInfo.class);
            config.setTableName(TABLE_PREFIX + buddyUid);
            // Creating the table before the DAO means the first query for a buddy with no history
            // returns an empty result instead of failing on a missing table.
            TableUtils.createTableIfNotExists(helper.getConnectionSource(), config);
            dao = createDaoWithConfig(config);
            // A null DAO becomes an exception and is not cached, so the next call for this buddy
            // tries again.
            if (dao == null) {
                throw new SQLException("no dao for " + config.getTableName());
            }
            daos.put(buddyUid, dao);
        }
        return dao;
    }

    /**
     * Fills peerUid from the table's buddy on every loaded message, changing the same objects and
     * returning the same list.
     */
    private static List<Im1v1MsgInfo> withPeer(List<Im1v1MsgInfo> list, long buddyUid) {
        for (Im1v1MsgInfo info : list) {
            info.peerUid = buddyUid;
        }
        return list;
    }

    /**
     * Accepts null because queryForFirst returns null when no row matches.
     */
    private static Im1v1MsgInfo withPeer(Im1v1MsgInfo info, long buddyUid) {
        if (info != null) {
            info.peerUid = buddyUid;
        }
        return info;
    }

    /**
     * Builds, but does not run, a query for received messages (IS_SEND false) whose read_type is
     * still READ_TYPE_UNREAD; callers add ordering or counting to it.
     */
    private QueryBuilder<Im1v1MsgInfo, Long> unread(long buddyUid) throws SQLException {
        QueryBuilder<Im1v1MsgInfo, Long> qb = msgDao(buddyUid).queryBuilder();
        qb.where().eq(Im1v1MsgInfo.IS_SEND, false).and().eq("read_type", READ_TYPE_UNREAD);
        return qb;
    }

    @Override
    public void saveMsg(long buddyUid, Im1v1MsgInfo msgInfo) throws SQLException {
        // Runs outside executeCommand: the write happens on the caller's thread, no observer is
        // told, and errors are thrown straight to the caller. createOrUpdate inserts or replaces
        // by id, so saving the same message twice leaves one row.
        msgDao(buddyUid).createOrUpdate(msgInfo);
    }

    @Override
    public void saveMessages(final long buddyUid, final List<Im1v1MsgInfo> msgList) {
        executeCommand(new DbCommand<List<Im1v1MsgInfo>>() {
            @Override
            public void realExecute() throws Exception {
                final Dao<Im1v1MsgInfo, Long> dao = msgDao(buddyUid);
                // Runs every createOrUpdate inside one OrmLite batch task rather than as separate
                // writes.
                dao.callBatchTasks(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        for (Im1v1MsgInfo info : msgList) {
                            dao.createOrUpdate(info);
                        }
                        return null;
                    }
                });
                // The list passed in becomes the result, so onSuccess reports the same objects the
                // caller gave.
                result.data = msgList;
            }

            @Override
            public void onSuccess(List<Im1v1MsgInfo> list) {
                client().onSave1v1MsgSuceess(buddyUid, list);
            }

            @Override
            public void onFailure(CoreError e) {
                // Reports the original list, because result.data may not have been set when the
                // batch failed.
                client().onSave1v1MsgError(buddyUid, msgList);
            }
        });
    }

    @Override
    public void deleteMsg(final long buddyUid, final Im1v1MsgInfo msgInfo) {
        executeCommand(new DbCommand<Void>() {
            @Override
            public void realExecute() throws Exception {
                // Uses seqId as the row id, as updateSendResult also does; a seqId without a row
                // deletes nothing and still ends as success.
                msgDao(buddyUid).deleteById(msgInfo.seqId);
            }

            @Override
            public void onSuccess(Void v) {
            }

            @Override
            public void onFailure(CoreError e) {
                MLog.error(TAG, "deleteMsg " + buddyUid + " " + e);
            }
        });
    }

    @Override
    public void clearHistory(final long buddyUid) {
        executeCommand(new DbCommand<Void>() {
            @Override
            public void realExecute() throws Exception {
                // A delete builder with no where clause removes every row of the buddy's table but
                // keeps the table and its cached DAO.
                msgDao(buddyUid).deleteBuilder().delete();
            }

            @Override
            public void onSuccess(Void v) {
            }

            @Override
            public void onFailure(CoreError e) {
                MLog.error(TAG, "clearHistory " + buddyUid + " " + e);
            }
        });
    }

    @Override
    public void markAllRead(final long buddyUid) {
        executeCommand(new DbCommand<Integer>() {
            @Override
            public void realExecute() throws Exception {
                UpdateBuilder<Im1v1MsgInfo, Long> ub = msgDao(buddyUid).updateBuilder();
                ub.updateColumnValue("read_type", READ_TYPE_READ);
                // Only received rows that are still unread change; sent messages and rows already
                // read stay as they are. The number of changed rows goes into result.data, but no
                // observer is told.
                ub.where().eq(Im1v1MsgInfo.IS_SEND, false).and().eq("read_type", READ_TYPE_UNREAD);
                result.data = ub.update();
            }

            @Override
            public void onSuccess(Integer count) {
            }

            @Override
            public void onFailure(CoreError e) {
                MLog.error(TAG, "markAllRead " + buddyUid + " " + e);
            }
        });
    }

    @Override
    public void updateBuddyReadState(final long buddyUid, final long globSeqId, final long globSeqIdEx) {
        executeCommand(new DbCommand<Integer>() {
            @Override
            public void realExecute() throws Exception {
                UpdateBuilder<Im1v1MsgInfo, Long> ub = msgDao(buddyUid).updateBuilder();
                ub.updateColumnValue("read_type", READ_TYPE_READ);
                // Adds an upper bound to markAllRead's condition: with globSeqId 50, received
                // unread rows whose SEQ_ID_COLUMN_NAME value is 40 or 50 become read, while one at
                // 51 stays unread. globSeqIdEx plays no part in the update and is only passed back
                // to the observer.
                Where<Im1v1MsgInfo, Long> where = ub.where();
                where.eq(Im1v1MsgInfo.IS_SEND, false).and().eq("read_type", READ_TYPE_UNREAD).and()
                        .le(Im1v1MsgInfo.SEQ_ID_COLUMN_NAME, globSeqId);
                result.data = ub.update();
            }

            @Override
            public void onSuccess(Integer count) {
                // count is the number of rows changed, 0 when nothing matched; a null count is
                // also reported as 0.
                client().onUpdate1v1MsgReaded(true, buddyUid, globSeqId, globSeqIdEx, count == null ? 0 : count);
            }

            @Override
            public void onFailure(CoreError e) {
                client().onUpdate1v1MsgReaded(false, buddyUid, globSeqId, globSeqIdEx, 0);
            }
        });
    }

    @Override
    public void updateSendResult(final long buddyUid, final long seqId, final long globSeqId, final long globSeqIdEx) {
        executeCommand(new DbCommand<Void>() {
            @Override
            public void realExecute() throws Exception {
                Dao<Im1v1MsgInfo, Long> dao = msgDao(buddyUid);
                // Looks the row up by its local sequence used as id. An unknown seqId leaves the
                // table unchanged and still ends in onSuccess.
                Im1v1MsgInfo info = dao.queryForId(seqId);
                if (info != null) {
                    info.sendType = Im1v1MsgInfo.SEND_TYPE_SENT;
                    info.globSeqid = globSeqId;
                    info.globSeqIdEx = globSeqIdEx;
                    // Updating the whole fetched row writes the three changed fields together.
                    dao.update(info);
                }
            }

            @Override
            public void onSuccess(Void v) {
            }

            @Override
            public void onFailure(CoreError e) {
                MLog.error(TAG, "updateSendResult " + buddyUid + " " + e);
            }
        });
    }

    @Override
    public void updateSendStatus(final long buddyUid, final long seqId, final int sendType) {
        executeCommand(new DbCommand<Void>() {
            @Override
            public void realExecute() throws Exception {
                // Changes only send_type of the one row with this id, without loading it first.
                UpdateBuilder<Im1v1MsgInfo, Long> ub = msgDao(buddyUid).updateBuilder();
                ub.updateColumnValue("send_type", sendType);
                ub.where().idEq(seqId);
                ub.update();
            }

            @Override
            public void onSuccess(Void v) {
            }

            @Override
            public void onFailure(CoreError e) {
                MLog.error(TAG, "updateSendStatus " + buddyUid + " " + e);
            }
        });
    }

    /** The count messages before timeStamp (all when it is 0 or less), oldest first. */
    @Override
    public void queryMsgByIndex(final long buddyUid, final long timeStamp, final long count, long duration) {
        executeCommand(new DbCommand<List<Im1v1MsgInfo>>() {
            @Override
            public void realExecute() throws Exception {
                QueryBuilder<Im1v1MsgInfo, Long> qb = msgDao(buddyUid).queryBuilder();
                // timeStamp is exclusive: with timeStamp 1000, a row sent at exactly 1000 is left
                // out, so passing the send time of the oldest loaded message fetches the page
                // before it.
                if (timeStamp > 0) {
                    qb.where().lt("msg_send_timestamp", timeStamp);
                }
                // Newest first, so the limit keeps the latest count rows before the timestamp. A
                // count of 0 or less passes null, which removes the limit.
                qb.orderBy("msg_send_timestamp", false).limit(count > 0 ? count : null);
                List<Im1v1MsgInfo> list = qb.query();
                // Reversing the newest-first page gives oldest-first order: with count 3 and rows
                // at 10, 20, 30 and 40, the query returns 40, 30, 20 and the list becomes 20, 30,
                // 40.
                java.util.Collections.reverse(list);
                result.data = withPeer(list, buddyUid);
            }

            @Override
            public void onSuccess(List<Im1v1MsgInfo> list) {
                // timeStamp is reported as the index, so the caller can tell which page this
                // answer belongs to.
                client().onQueryIm1v1MsgInfoListByIndex(buddyUid, timeStamp, list, null);
            }

            @Override
            public void onFailure(CoreError e) {
                // A failure still answers, with an empty list and the error.
                client().onQueryIm1v1MsgInfoListByIndex(buddyUid, timeStamp, new ArrayList<Im1v1MsgInfo>(), e);
            }
        });
    }

    @Override
    public void queryUnreadCount(final long buddyUid, long myUid) {
        executeCommand(new DbCommand<Long>() {
            @Override
            public void realExecute() throws Exception {
                // countOf turns the unread query into a row count, so no messages are loaded.
                result.data = unread(buddyUid).countOf();
            }

            @Override
            public void onSuccess(Long count) {
                client().onQueryCountOf1v1UnreadMsg(true, buddyUid, count == null ? 0 : count);
            }

            @Override
            public void onFailure(CoreError e) {
                client().onQueryCountOf1v1UnreadMsg(false, buddyUid, 0);
            }
        });
    }

    @Override
    public void queryFirstUnreadMsg(final long buddyUid) {
        executeCommand(new DbCommand<Im1v1MsgInfo>() {
            @Override
            public void realExecute() throws Exception {
                // Ascending send time makes the first row the oldest unread received message. When
                // none exists the result is null, which onSuccess reports with the flag false.
                result.data = withPeer(unread(buddyUid).orderBy("msg_send_timestamp", true).queryForFirst(), buddyUid);
            }

            @Override
            public void onSuccess(Im1v1MsgInfo info) {
                client().onQuery1v1FirstUnreadMsg(info != null, buddyUid, info);
            }

            @Override
            public void onFailure(CoreError e) {
                client().onQuery1v1FirstUnreadMsg(false, buddyUid, null);
            }
        });
    }

    /** The latest of the buddy's messages the user has read. */
    @Override
    public void queryBuddyLastReadedMsgSeq(final long buddyUid) {
        executeCommand(new DbCommand<Im1v1MsgInfo>() {
            @Override
            public void realExecute() throws Exception {
                QueryBuilder<Im1v1MsgInfo, Long> qb = msgDao(buddyUid).queryBuilder();
                // Uses "not unread" rather than "equals READ_TYPE_READ", so any received row whose
                // read_type differs from READ_TYPE_UNREAD counts as read.
                qb.where().eq(Im1v1MsgInfo.IS_SEND, false).and().ne("read_type", READ_TYPE_UNREAD);
                // Highest sequence first, so the single row returned is the most recent read
                // message.
                result.data = withPeer(qb.orderBy(Im1v1MsgInfo.SEQ_ID_COLUMN_NAME, false).queryForFirst(), buddyUid);
            }

            @Override
            public void onSuccess(Im1v1MsgInfo info) {
                // The long buddy uid is narrowed to int for this callback.
                client().onQueryBuddyLastedReadedMsgSeq(info != null, (int) buddyUid, info);
            }

            @Override
            public void onFailure(CoreError e) {
                client().onQueryBuddyLastedReadedMsgSeq(false, (int) buddyUid, null);
            }
        });
    }

    /** The image messages sent between startMs and endMs, oldest first. */
    @Override
    public void queryImageMsgs(final long buddyUid, final long startMs, final long endMs) {
        executeCommand(new DbCommand<List<Im1v1MsgInfo>>() {
            @Override
            public void realExecute() throws Exception {
                QueryBuilder<Im1v1MsgInfo, Long> qb = msgDao(buddyUid).queryBuilder();
                // between includes both ends, so messages sent exactly at startMs or endMs are
                // part of the result.
                qb.where().between("msg_send_timestamp", startMs, endMs);
                List<Im1v1MsgInfo> images = new ArrayList<>();
                for (Im1v1MsgInfo info : qb.orderBy("msg_send_timestamp", true).query()) {
                    // Filtering happens in memory: every message in the range is loaded, and only
                    // those whose msgText holds an image tag are kept.
                    if (ImageFilter.containsImageTag(info.msgText)) {
                        images.add(info);
                    }
                }
                result.data = withPeer(images, buddyUid);
            }

            @Override
            public void onSuccess(List<Im1v1MsgInfo> list) {
                client().onQueryIm1v1ImageMsgs(buddyUid, list, null);
            }

            @Override
            public void onFailure(CoreError e) {
                client().onQueryIm1v1ImageMsgs(buddyUid, new ArrayList<Im1v1MsgInfo>(), e);
            }
        });
    }

    /** The buddy's message with the global sequence (seq_id_ex); the alert word is handed back. */
    @Override
    public void queryFriendMsgBySeqId(final long buddyUid, final long globSeqIdEx, final String alertWord) {
        executeCommand(new DbCommand<Im1v1MsgInfo>() {
            @Override
            public void realExecute() throws Exception {
                QueryBuilder<Im1v1MsgInfo, Long> qb = msgDao(buddyUid).queryBuilder();
                // Matches on the extended global sequence alone; if several rows share that value,
                // queryForFirst returns just one of them.
                qb.where().eq(Im1v1MsgInfo.SEQ_ID_EX_COLUMN_NAME, globSeqIdEx);
                result.data = withPeer(qb.queryForFirst(), buddyUid);
            }

            @Override
            public void onSuccess(Im1v1MsgInfo info) {
                client().onQueryFriendMsgBySeqID(info != null, buddyUid, globSeqIdEx, alertWord, info);
            }

            @Override
            public void onFailure(CoreError e) {
                client().onQueryFriendMsgBySeqID(false, buddyUid, globSeqIdEx, alertWord, null);
            }
        });
    }

    /** The messages of the day of sendTime (local time), oldest first. */
    public void queryIm1v1OneDayMsgList(final long buddyUid, final long sendTime) {
        executeCommand(new DbCommand<List<Im1v1MsgInfo>>() {
            @Override
            public void realExecute() throws Exception {
                // Calendar.getInstance uses the device's default time zone, so the day boundaries
                // fall at local midnight.
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(sendTime);
                day.set(Calendar.HOUR_OF_DAY, 0);
                day.set(Calendar.MINUTE, 0);
                day.set(Calendar.SECOND, 0);
                day.set(Calendar.MILLISECOND, 0);
                long start = day.getTimeInMillis();
                // Adding a calendar day rather than 24 hours keeps the end at the next local
                // midnight even on a day lengthened or shortened by daylight saving. The range
                // includes its start and excludes its end.
                day.add(Calendar.DAY_OF_MONTH, 1);
                QueryBuilder<Im1v1MsgInfo, Long> qb = msgDao(buddyUid).queryBuilder();
                qb.where().ge("msg_send_timestamp", start).and().lt("msg_send_timestamp", day.getTimeInMillis());
                result.data = withPeer(qb.orderBy("msg_send_timestamp", true).query(), buddyUid);
            }

            @Override
            public void onSuccess(List<Im1v1MsgInfo> list) {
                client().onQueryIm1v1OneDayMsgList(buddyUid, list, null);
            }

            @Override
            public void onFailure(CoreError e) {
                client().onQueryIm1v1OneDayMsgList(buddyUid, new ArrayList<Im1v1MsgInfo>(), e);
            }
        });
    }

    /**
     * The buddy's messages of one direction, oldest first: type 1 the ones the buddy sent (received
     * by the user), 2 the ones the user sent.
     */
    public void queryImMsgByType(long myUid, final long buddyUid, final int type) {
        executeCommand(new DbCommand<List<Im1v1MsgInfo>>() {
            @Override
            public void realExecute() throws Exception {
                QueryBuilder<Im1v1MsgInfo, Long> qb = msgDao(buddyUid).queryBuilder();
                // type == 2 selects rows with IS_SEND true; any other type, not only 1, selects
                // received messages.
                qb.where().eq(Im1v1MsgInfo.IS_SEND, type == 2);
                result.data = withPeer(qb.orderBy("msg_send_timestamp", true).query(), buddyUid);
            }

            @Override
            public void onSuccess(List<Im1v1MsgInfo> list) {
                client().onQueryImMsgByTypeSuccess(buddyUid, type, list);
            }

            @Override
            public void onFailure(CoreError e) {
                // A failure also goes through onQueryImMsgByTypeSuccess, with an empty list and no
                // error object.
                client().onQueryImMsgByTypeSuccess(buddyUid, type, new ArrayList<Im1v1MsgInfo>());
            }
        });
    }

    /** Removes the conversation of the entity from the conversation list. */
    public void deleteMessageList(final long entityId, final MessageListInfo.MsgType msgType) {
        executeCommand(new DbCommand<Integer>() {
            @Override
            public void realExecute() throws Exception {
                // Uses the shared conversation-list table from AbstractBaseDb's getDao rather than
                // a per-buddy table, so msgDao plays no part here.
                Dao<MessageListInfo, ?> dao = getDao(MessageListInfo.class);
                com.j256.ormlite.stmt.DeleteBuilder<MessageListInfo, ?> db = dao.deleteBuilder();
                // Both the entity id and the message type must match, so the same id under a
                // different type keeps its row.
                db.where().eq(MessageListInfo.FIELD_ENTITY_ID, entityId).and().eq(MessageListInfo.FIELD_MSG_TYPE, msgType);
                result.data = db.delete();
            }

            @Override
            public void onSuccess(Integer count) {
            }

            @Override
            public void onFailure(CoreError e) {
                MLog.error(TAG, "deleteMessageList " + entityId + " " + e);
            }
        });
    }

    @Override
    public Maybe<MaxSeqInfo> saveMaxSeq(final MaxSeqInfo maxSeqInfo) {
        // fromCallable delays the write until subscription and runs it on whatever scheduler the
        // subscriber picks; an exception becomes onError, and success emits the same object that
        // was passed in.
        return Maybe.fromCallable(new Callable<MaxSeqInfo>() {
            @Override
            public MaxSeqInfo call() throws Exception {
                // MaxSeqInfo lives in one shared table keyed by an Integer id, not in a buddy
                // table.
                Dao<MaxSeqInfo, Integer> dao = getDao(MaxSeqInfo.class);
                dao.createOrUpdate(maxSeqInfo);
                return maxSeqInfo;
            }
        });
    }

    @Override
    public Maybe<Optional<MaxSeqInfo>> queryMaxSeq(final int id) {
        return Maybe.fromCallable(new Callable<Optional<MaxSeqInfo>>() {
            @Override
            public Optional<MaxSeqInfo> call() throws Exception {
                Dao<MaxSeqInfo, Integer> dao = getDao(MaxSeqInfo.class);
                // In RxJava 2, fromCallable treats a null return as completion without a value, so
                // wrapping the result in Optional lets a missing row still emit a value, here an
                // empty one.
                return Optional.ofNullable(dao.queryForId(id));
            }
        });
    }
}
