/*
 * Maps ImUserInfo objects to rows of the IM_USER_INFO SQLite table through greenDAO. Properties
 * gives each column a fixed position. createTable declares the columns in that order, the
 * bindValues overloads bind them at position+1, and readEntity reads them at cursor
 * offset+position, so all four must change together. The id key may be null before an insert. In
 * that case SQLite assigns a row id, and updateKeyAfterInsert copies it back into the entity.
 * Nullable strings are bound only when present. Primitive fields are always bound and map to NOT
 * NULL columns.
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
 * DAO for table "IM_USER_INFO".
*/
public class ImUserInfoDao extends AbstractDao<ImUserInfo, Long> {

    /**
     * Used for the table name in SQL that this DAO builds, and must equal the name quoted in
     * createTable and dropTable.
     */
    public static final String TABLENAME = "IM_USER_INFO";

    /**
     * Properties of entity ImUserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position and the last is the SQL column name. The third
         * is a property name that is kept as written, "uid" here for the id field. true marks the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "uid", true, "_id");
        public final static Property ImId = new Property(1, long.class, "imid", false, "IMID");
        public final static Property NickName = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property HeadPhotoIndex = new Property(3, int.class, "headPhotoIndex", false, "HEAD_PHOTO_INDEX");
        public final static Property HeadPhotoUrl = new Property(4, String.class, "headPhotoUrl", false, "HEAD_PHOTO_URL");
        public final static Property Sex = new Property(5, byte.class, "sex", false, "SEX");
        public final static Property Status = new Property(6, byte.class, "status", false, "STATUS");
        public final static Property Sign = new Property(7, String.class, "sign", false, "SIGN");
        public final static Property Intro = new Property(8, String.class, "intro", false, "INTRO");
        public final static Property StageName = new Property(9, String.class, "stageName", false, "STAGE_NAME");      
    }


    public ImUserInfoDao(DaoConfig config) {
        super(config);
    }
    
    public ImUserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, creating the table again on an existing database is a no-op instead of
        // an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, _id INTEGER PRIMARY KEY becomes an alias of the rowid, so inserting NULL
        // there gets a new unique id. Primitive fields are NOT NULL, while the string columns
        // accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"IM_USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IMID\" INTEGER NOT NULL ," + // 1: imId
                "\"NICKNAME\" TEXT," + // 2: nickName
                "\"HEAD_PHOTO_INDEX\" INTEGER NOT NULL ," + // 3: headPhotoIndex
                "\"HEAD_PHOTO_URL\" TEXT," + // 4: headPhotoUrl
                "\"SEX\" INTEGER NOT NULL ," + // 5: sex
                "\"STATUS\" INTEGER NOT NULL ," + // 6: status
                "\"SIGN\" TEXT," + // 7: sign
                "\"INTRO\" TEXT," + // 8: intro
                "\"STAGE_NAME\" TEXT);"); // 9: stageName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is missing throws an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IM_USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImUserInfo entity) {
        // Statements are reused across entities. Without clearing, a null field would keep the
        // value bound for the previous entity, whereas a cleared position binds as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are 1-based, so the column at Properties position 0 binds at 1.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getImId());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
        stmt.bindLong(4, entity.getHeadPhotoIndex());
 
        String headPhotoUrl = entity.getHeadPhotoUrl();
        if (headPhotoUrl != null) {
            stmt.bindString(5, headPhotoUrl);
        }
        // sex and status widen from byte to long unchanged; for example, -1 is stored as -1.
        stmt.bindLong(6, entity.getSex());
        stmt.bindLong(7, entity.getStatus());
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(8, sign);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(9, intro);
        }
 
        String stageName = entity.getStageName();
        if (stageName != null) {
            stmt.bindString(10, stageName);
        }
    }
    
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImUserInfo entity) {
        // Same binding as the DatabaseStatement overload above, but for the raw Android statement.
        // The two must stay identical, or rows would differ depending on which path saved them.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getImId());
 
        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(3, nickName);
        }
        stmt.bindLong(4, entity.getHeadPhotoIndex());
 
        String headPhotoUrl = entity.getHeadPhotoUrl();
        if (headPhotoUrl != null) {
            stmt.bindString(5, headPhotoUrl);
        }
        stmt.bindLong(6, entity.getSex());
        stmt.bindLong(7, entity.getStatus());
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(8, sign);
        }
 
        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(9, intro);
        }
 
        String stageName = entity.getStageName();
        if (stageName != null) {
            stmt.bindString(10, stageName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. A NULL key column gives a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ImUserInfo readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the cursor row. A string column that is SQL NULL becomes null.
        // sex and status are read as short and cast to byte, so a stored 200 comes back as -56.
        ImUserInfo entity = new ImUserInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // imId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickName
            cursor.getInt(offset + 3), // headPhotoIndex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // headPhotoUrl
            (byte) cursor.getShort(offset + 5), // sex
            (byte) cursor.getShort(offset + 6), // status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sign
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // intro
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // stageName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ImUserInfo entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column positions
        // and null handling as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImId(cursor.getLong(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeadPhotoIndex(cursor.getInt(offset + 3));
        entity.setHeadPhotoUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex((byte) cursor.getShort(offset + 5));
        entity.setStatus((byte) cursor.getShort(offset + 6));
        entity.setSign(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setIntro(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStageName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ImUserInfo entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so later updates and deletes by key
        // find the new row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ImUserInfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ImUserInfo entity) {
        // Unlike getKey, this calls a method on the entity, so the entity must not be null. It
        // returns false when id is still unset, before the first insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows the entity to be used with update calls.
        return true;
    }
    
}
