/*
 * Maps ImContacts objects to and from the three-column IM_CONTACTS table. The key comes first, so
 * statement slot n+1 and cursor column offset+n both hold property n. greenDAO calls bindValues to
 * write a contact, readEntity and readKey to load one, and updateKeyAfterInsert to store the new
 * row id in the entity after an insert.
 */
package com.yy.core.db.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * uid的联系人
 */
public class ImContactsDao extends AbstractDao<ImContacts, Long> {
    public static final String TABLENAME = "IM_CONTACTS";

    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ownerUid = new Property(1, long.class, "ownerUid", false, "OWNER_UID");
        public final static Property uid = new Property(2, long.class, "uid", false, "UID");
    }

    public ImContactsDao(DaoConfig config) {
        super(config);
    }

    public ImContactsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT stops SQLite from reusing an id, even after the row with the highest id is
        // deleted. No constraint stops the same owner and contact pair from being stored twice.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_CONTACTS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_UID\" INTEGER NOT NULL ," + // 1: ownerUid
                "\"UID\" INTEGER NOT NULL );"); // 2: uid
    }

    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_CONTACTS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImContacts entity) {
        // Without this clear, a reused statement would keep the previous contact's id when this
        // one has none, instead of binding NULL and letting SQLite assign it.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOwnerUid());
        stmt.bindLong(3, entity.getUid());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ImContacts entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOwnerUid());
        stmt.bindLong(3, entity.getUid());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id column comes first, so with offset 0 this reads column 0 and returns null when
        // that column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ImContacts readEntity(Cursor cursor, int offset) {
        ImContacts entity = new ImContacts( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // ownerUid
            cursor.getLong(offset + 2) // uid
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ImContacts entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerUid(cursor.getLong(offset + 1));
        entity.setUid(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ImContacts entity, long rowId) {
        // Copying the row id into the entity lets later updates and deletes of the same object
        // find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ImContacts entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ImContacts entity) {
        // greenDAO's save uses this check to choose between update and insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
