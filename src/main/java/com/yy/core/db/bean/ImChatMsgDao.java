/*
 * Maps ImChatMsg objects to and from the IM_CHAT_MSG table. Every method follows the column order
 * fixed in Properties and createTable: bindValues writes property n into statement slot n+1, and
 * readEntity reads property n from cursor column offset+n. The key sits at position 5, not first.
 * greenDAO calls bindValues for inserts and updates, readEntity and readKey when loading rows, and
 * updateKeyAfterInsert to copy the SQLite row id into seqId after an insert. msgState passes
 * through ImMsgState.Converter in both directions.
 */
package com.yy.core.db.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yy.core.im.ImMsgState;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class ImChatMsgDao extends AbstractDao<ImChatMsg, Long> {

    public static final String TABLENAME = "IM_CHAT_MSG";

    /**
     * Ordinals must match the column order in createTable and the offsets in readEntity;
     * reordering one without the others makes reads return values from the wrong columns.
     */
    public static class Properties {
        public final static Property isSend = new Property(0, boolean.class, "isSend", false, "IS_SEND");
        public final static Property fromUid = new Property(1, long.class, "fromUid", false, "FROM_UID");
        public final static Property toUid = new Property(2, long.class, "toUid", false, "TO_UID");
        public final static Property msgText = new Property(3, String.class, "msgText", false, "MSG_TEXT");
        public final static Property chatTextType = new Property(4, byte.class, "chatTextType", false, "CHAT_TEXT_TYPE");
        /**
         * The only property marked as primary key; it maps to the _id column.
         */
        public final static Property seqId = new Property(5, Long.class, "seqId", true, "_id");
        public final static Property sendTime = new Property(6, long.class, "sendTime", false, "SEND_TIME");
        public final static Property msgState = new Property(7, Integer.class, "msgState", false, "MSG_STATE");
        public final static Property clientGuid = new Property(8, long.class, "clientGuid", false, "CLIENT_GUID");
        public final static Property serverSeqId = new Property(9, long.class, "serverSeqId", false, "SERVER_SEQ_ID");
        public final static Property serverSeqIdEx = new Property(10, long.class, "serverSeqIdEx", false, "SERVER_SEQ_ID_EX");
        public final static Property reserve = new Property(11, String.class, "reserve", false, "RESERVE");
    }

    /**
     * One converter per DAO instance, shared by the bind and read paths.
     */
    private final ImMsgState.Converter msgStateConverter = new ImMsgState.Converter();

    public ImChatMsgDao(DaoConfig config) {
        super(config);
    }

    public ImChatMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // INTEGER PRIMARY KEY without AUTOINCREMENT makes _id the SQLite rowid, so an insert with
        // a NULL key gets a fresh id, but the id of a deleted highest row can be handed out again.
        // Only MSG_TEXT, MSG_STATE and RESERVE accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_CHAT_MSG\" (" +
                "\"IS_SEND\" INTEGER NOT NULL ," + // 0: isSend
                "\"FROM_UID\" INTEGER NOT NULL ," + // 1: fromUid
                "\"TO_UID\" INTEGER NOT NULL ," + // 2: toUid
                "\"MSG_TEXT\" TEXT," + // 3: msgText
                "\"CHAT_TEXT_TYPE\" INTEGER NOT NULL ," + // 4: chatTextType
                "\"_id\" INTEGER PRIMARY KEY ," + // 5: seqId
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 6: sendTime
                "\"MSG_STATE\" INTEGER," + // 7: msgState
                "\"CLIENT_GUID\" INTEGER NOT NULL ," + // 8: clientGuid
                "\"SERVER_SEQ_ID\" INTEGER NOT NULL ," + // 9: serverSeqId
                "\"SERVER_SEQ_ID_EX\" INTEGER NOT NULL ," + // 10: serverSeqIdEx
                "\"RESERVE\" TEXT);"); // 11: reserve
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_CHAT_MSG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImChatMsg entity) {
        // The statement is reused and null fields are skipped below, so without this clear a
        // skipped slot would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        // Booleans are stored as 1 or 0 and read back by comparing with zero.
        stmt.bindLong(1, entity.getIsSend() ? 1L : 0L);
        stmt.bindLong(2, entity.getFromUid());
        stmt.bindLong(3, entity.getToUid());

        String msgText = entity.getMsgText();
        if (msgText != null) {
            stmt.bindString(4, msgText);
        }
        stmt.bindLong(5, entity.getChatTextType());

        Long seqId = entity.getSeqId();
        // Leaving the key unbound for an unsaved message lets SQLite choose the row id.
        if (seqId != null) {
            stmt.bindLong(6, seqId);
        }
        stmt.bindLong(7, entity.getSendTime());

        ImMsgState msgState = entity.getMsgState();
        if (msgState != null) {
            stmt.bindLong(8, msgStateConverter.convertToDatabaseValue(msgState));
        }
        stmt.bindLong(9, entity.getClientGuid());
        stmt.bindLong(10, entity.getServerSeqId());
        stmt.bindLong(11, entity.getServerSeqIdEx());

        String reserve = entity.getReserve();
        if (reserve != null) {
            stmt.bindString(12, reserve);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImChatMsg entity) {
        stmt.clearBindings();

        stmt.bindLong(1, entity.getIsSend() ? 1L : 0L);
        stmt.bindLong(2, entity.getFromUid());
        stmt.bindLong(3, entity.getToUid());

        String msgText = entity.getMsgText();
        if (msgText != null) {
            stmt.bindString(4, msgText);
        }
        stmt.bindLong(5, entity.getChatTextType());

        Long seqId = entity.getSeqId();
        if (seqId != null) {
            stmt.bindLong(6, seqId);
        }
        stmt.bindLong(7, entity.getSendTime());

        ImMsgState msgState = entity.getMsgState();
        if (msgState != null) {
            stmt.bindLong(8, msgStateConverter.convertToDatabaseValue(msgState));
        }
        stmt.bindLong(9, entity.getClientGuid());
        stmt.bindLong(10, entity.getServerSeqId());
        stmt.bindLong(11, entity.getServerSeqIdEx());

        String reserve = entity.getReserve();
        if (reserve != null) {
            stmt.bindString(12, reserve);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the sixth column, so with offset 0 this reads column 5 and returns null when
        // that column is NULL.
        return cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5);
    }

    @Override
    public ImChatMsg readEntity(Cursor cursor, int offset) {
        // CHAT_TEXT_TYPE is read as a short and narrowed to byte, so values that were written from
        // a byte, -128 to 127, come back unchanged; for example, a stored -3 reads back as -3.
        ImChatMsg entity = new ImChatMsg(//
                cursor.getShort(offset + 0) != 0, // isSend
                cursor.getLong(offset + 1), // fromUid
                cursor.getLong(offset + 2), // toUid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msgText
                (byte) cursor.getShort(offset + 4), // chatTextType
                cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // seqId
                cursor.getLong(offset + 6), // sendTime
                cursor.isNull(offset + 7) ? null : msgStateConverter.convertToEntityProperty(cursor.getInt(offset + 7)), // msgState
                cursor.getLong(offset + 8), // clientGuid
                cursor.getLong(offset + 9), // serverSeqId
                cursor.getLong(offset + 10), // serverSeqIdEx
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // reserve

        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ImChatMsg entity, int offset) {
        entity.setIsSend(cursor.getShort(offset + 0) != 0);
        entity.setFromUid(cursor.getLong(offset + 1));
        entity.setToUid(cursor.getLong(offset + 2));
        entity.setMsgText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setChatTextType((byte) cursor.getShort(offset + 4));
        entity.setSeqId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setSendTime(cursor.getLong(offset + 6));
        entity.setMsgState(cursor.isNull(offset + 7) ? null : msgStateConverter.convertToEntityProperty(cursor.getInt(offset + 7)));
        entity.setClientGuid(cursor.getLong(offset + 8));
        entity.setServerSeqId(cursor.getLong(offset + 9));
        entity.setServerSeqIdEx(cursor.getLong(offset + 10));
        entity.setReserve(!cursor.isNull(offset + 11) ? cursor.getString(offset + 11) : null);
    }

    @Override
    protected final Long updateKeyAfterInsert(ImChatMsg entity, long rowId) {
        entity.setSeqId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ImChatMsg entity) {
        return entity != null ? entity.getSeqId() : null;
    }

    @Override
    public boolean hasKey(ImChatMsg entity) {
        // greenDAO's save uses this check to choose between update and insert.
        return entity.getSeqId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
