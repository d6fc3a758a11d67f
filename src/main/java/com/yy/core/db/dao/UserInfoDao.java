/*
 * Maps UserInfo objects to and from the SQLite table USER_INFO through greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. The two bindValues methods copy an entity's fields
 * into a statement by 1-based parameter index, and readUserInfo and readUserInfoFields rebuild an
 * entity from a cursor row using 0-based positions counted from an offset. Both directions depend
 * on one column order: the CREATE TABLE text sets it and the Properties ordinals mirror it, so a
 * column change must touch every one of these places together. Three converter fields translate
 * gender, online device and online state, and the row id assigned on insert is written back into
 * the entity.
 */
package com.yy.core.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.yy.core.user.bean.GenderState;
import com.yy.core.user.bean.OnlineDeviceState;
import com.yy.core.user.bean.OnlineState;
import com.yy.core.user.bean.UserInfo;
import com.yy.core.db.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO calls the overridden hooks. Each hook delegates to a public helper further down, so the
 * mapping logic lives in those helpers, and they can be called directly with a custom cursor
 * offset.
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

	/**
	 * The CREATE and DROP strings spell the table name literally instead of using this constant,
	 * so renaming the table means changing all three.
	 */
	public static final String TABLENAME = "USER_INFO";

	/**
	 * One converter instance of each kind is created per DAO and reused for every row, in both the
	 * bind and the read direction.
	 */
	private final GenderState.GenderConverter genderConverter = new GenderState.GenderConverter();
	private final OnlineDeviceState.OnlineDeviceConverter onlineDeviceConverter = new OnlineDeviceState.OnlineDeviceConverter();
	private final OnlineState.OnlineConverter onlineStateConverter = new OnlineState.OnlineConverter();

	public UserInfoDao(DaoConfig config) {
		super(config);
	}

	/**
	 * This constructor also hands greenDAO the owning session; the single-argument form passes
	 * none.
	 */
	public UserInfoDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		// With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "USER_INFO"
		// (...), so repeated calls on an existing table succeed. With false, SQLite raises an
		// error if the table is already there.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// "_id" INTEGER PRIMARY KEY is SQLite's rowid alias, so an insert with no id bound gets a
		// fresh one. Columns marked NOT NULL are those read back without an isNull check; the
		// nullable ones are bound only when the field is non-null.
		db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" +
				"\"_id\" INTEGER PRIMARY KEY ," + // 0: userId
				"\"YY_ID\" INTEGER NOT NULL ," + // 1: yyId
				"\"NICK_NAME\" TEXT,"

				// 2: nickName
				+

				"\"SIGNATURE\" TEXT,"

				// 3: signature
				+

				"\"GENDER\" INTEGER," + // 4: gender
				"\"ICON_INDEX\" INTEGER NOT NULL ," + // 5: iconIndex
				"\"ICON_URL\" TEXT,"

				// 6: iconUrl
				+

				"\"ICON_URL_100_100\" TEXT,"

				// 7: iconUrl_100_100
				+

				"\"ICON_URL_144_144\" TEXT,"

				// 8: iconUrl_144_144
				+

				"\"ICON_URL_640_640\" TEXT,"

				// 9: iconUrl_640_640
				+

				"\"CREDITS\" INTEGER NOT NULL ," + // 10: credits
				"\"FLOWER_NUM\" INTEGER NOT NULL ," + // 11: flowerNum
				"\"BIRTHDAY\" INTEGER NOT NULL ," + // 12: birthday
				"\"AREA\" INTEGER NOT NULL ," + // 13: area
				"\"PROVINCE\" INTEGER NOT NULL ," + // 14: province
				"\"CITY\" INTEGER NOT NULL ," + // 15: city
				"\"DESCRIPTION\" TEXT,"

				// 16: description
				+

				"\"UPDATE_TIME\" INTEGER NOT NULL ," + // 17: updateTime
				"\"ROLE\" INTEGER NOT NULL ," + // 18: role
				"\"ONLINE_DEVICE\" INTEGER," + // 19: onlineDevice
				"\"ONLINE_STATE\" INTEGER," + // 20: onlineState
				"\"RESERVE1\" TEXT," + // 21: reserve1
				"\"RESERVE2\" TEXT," + // 22: reserve2
				"\"RESERVE3\" TEXT," + // 23: reserve3
				"\"RESERVE4\" TEXT);"); // 24: reserve4
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		// ifExists true avoids an error when the table is absent. Either way, all stored rows are
		// lost with the table.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
		db.execSQL(sql);
	}

	@Override
	protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
		// Statements are reused across entities, so this must come first. A field that is null on
		// this entity is then left unbound, which SQLite treats as NULL, instead of keeping the
		// previous entity's value.
		stmt.clearBindings();

		// A null userId leaves parameter 1 as NULL, so SQLite assigns the rowid;
		// updateKeyAfterInsert then copies it back into the entity.
		Long userId = entity.getUserId();
		if (userId != null) {
			stmt.bindLong(1, userId);
		}
		// Primitive fields are always bound, matching their NOT NULL columns.
		stmt.bindLong(2, entity.getYyId());

		String nickName = entity.getNickName();
		if (nickName != null) {
			stmt.bindString(3, nickName);
		}

		String signature = entity.getSignature();
		if (signature != null) {
			stmt.bindString(4, signature);
		}

		GenderState gender = entity.getGender();
		if (gender != null) {
			// The converter turns the GenderState into the number that is stored; readUserInfo
			// reverses it from position offset+4. A null gender stays NULL and is read back as
			// null.
			stmt.bindLong(5, genderConverter.convertToDatabaseValue(gender));
		}
		stmt.bindLong(6, entity.getIconIndex());

		String iconUrl = entity.getIconUrl();
		if (iconUrl != null) {
			stmt.bindString(7, iconUrl);
		}

		String iconUrl_100_100 = entity.getIconUrl_100_100();
		if (iconUrl_100_100 != null) {
			stmt.bindString(8, iconUrl_100_100);
		}

		String iconUrl_144_144 = entity.getIconUrl_144_144();
		if (iconUrl_144_144 != null) {
			stmt.bindString(9, iconUrl_144_144);
		}

		String iconUrl_640_640 = entity.getIconUrl_640_640();
		if (iconUrl_640_640 != null) {
			stmt.bindString(10, iconUrl_640_640);
		}
		// The parameter index is always the column position plus one. For example, credits is
		// column 10, bound here at 11 and read at offset+10.
		stmt.bindLong(11, entity.getCredits());
		stmt.bindLong(12, entity.getFlowerNum());
		stmt.bindLong(13, entity.getBirthday());
		stmt.bindLong(14, entity.getArea());
		stmt.bindLong(15, entity.getProvince());
		stmt.bindLong(16, entity.getCity());

		String description = entity.getDescription();
		if (description != null) {
			stmt.bindString(17, description);
		}
		stmt.bindLong(18, entity.getUpdateTime());
		stmt.bindLong(19, entity.getRole());

		OnlineDeviceState onlineDevice = entity.getOnlineDevice();
		if (onlineDevice != null) {
			// Same pattern as gender: converted on the way in, NULL when the field is absent, and
			// decoded from offset+19 on read.
			stmt.bindLong(20, onlineDeviceConverter.convertToDatabaseValue(onlineDevice));
		}

		OnlineState onlineState = entity.getOnlineState();
		if (onlineState != null) {
			stmt.bindLong(21, onlineStateConverter.convertToDatabaseValue(onlineState));
		}

		String reserve1 = entity.getReserve1();
		if (reserve1 != null) {
			stmt.bindString(22, reserve1);
		}

		String reserve2 = entity.getReserve2();
		if (reserve2 != null) {
			stmt.bindString(23, reserve2);
		}

		String reserve3 = entity.getReserve3();
		if (reserve3 != null) {
			stmt.bindString(24, reserve3);
		}

		String reserve4 = entity.getReserve4();
		if (reserve4 != null) {
			stmt.bindString(25, reserve4);
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
		stmt.clearBindings();

		Long userId = entity.getUserId();
		if (userId != null) {
			stmt.bindLong(1, userId);
		}
		stmt.bindLong(2, entity.getYyId());

		String nickName = entity.getNickName();
		if (nickName != null) {
			stmt.bindString(3, nickName);
		}

		String signature = entity.getSignature();
		if (signature != null) {
			stmt.bindString(4, signature);
		}

		GenderState gender = entity.getGender();
		if (gender != null) {
			stmt.bindLong(5, genderConverter.convertToDatabaseValue(gender));
		}
		stmt.bindLong(6, entity.getIconIndex());

		String iconUrl = entity.getIconUrl();
		if (iconUrl != null) {
			stmt.bindString(7, iconUrl);
		}

		String iconUrl_100_100 = entity.getIconUrl_100_100();
		if (iconUrl_100_100 != null) {
			stmt.bindString(8, iconUrl_100_100);
		}

		String iconUrl_144_144 = entity.getIconUrl_144_144();
		if (iconUrl_144_144 != null) {
			stmt.bindString(9, iconUrl_144_144);
		}

		String iconUrl_640_640 = entity.getIconUrl_640_640();
		if (iconUrl_640_640 != null) {
			stmt.bindString(10, iconUrl_640_640);
		}
		stmt.bindLong(11, entity.getCredits());
		stmt.bindLong(12, entity.getFlowerNum());
		stmt.bindLong(13, entity.getBirthday());
		stmt.bindLong(14, entity.getArea());
		stmt.bindLong(15, entity.getProvince());
		stmt.bindLong(16, entity.getCity());

		String description = entity.getDescription();
		if (description != null) {
			stmt.bindString(17, description);
		}
		stmt.bindLong(18, entity.getUpdateTime());
		stmt.bindLong(19, entity.getRole());

		OnlineDeviceState onlineDevice = entity.getOnlineDevice();
		if (onlineDevice != null) {
			stmt.bindLong(20, onlineDeviceConverter.convertToDatabaseValue(onlineDevice));
		}

		OnlineState onlineState = entity.getOnlineState();
		if (onlineState != null) {
			stmt.bindLong(21, onlineStateConverter.convertToDatabaseValue(onlineState));
		}

		String reserve1 = entity.getReserve1();
		if (reserve1 != null) {
			stmt.bindString(22, reserve1);
		}

		String reserve2 = entity.getReserve2();
		if (reserve2 != null) {
			stmt.bindString(23, reserve2);
		}

		String reserve3 = entity.getReserve3();
		if (reserve3 != null) {
			stmt.bindString(24, reserve3);
		}

		String reserve4 = entity.getReserve4();
		if (reserve4 != null) {
			stmt.bindString(25, reserve4);
		}
	}

	@Override
	public Long readKey(Cursor cursor, int offset) {
		// Reads only column 0, so a key can be taken from a row without building the whole entity.
		return readUserId(cursor, offset);
	}

	@Override
	public UserInfo readEntity(Cursor cursor, int offset) {
		return readUserInfo(cursor, offset);
	}

	@Override
	public void readEntity(Cursor cursor, UserInfo entity, int offset) {
		readUserInfoFields(cursor, entity, offset);
	}

	@Override
	protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
		// rowId is the value SQLite returned for the insert; returning it lets greenDAO register
		// the entity under that key.
		return setUserIdAfterInsert(entity, rowId);
	}

	@Override
	public Long getKey(UserInfo entity) {
		return getUserKey(entity);
	}

	@Override
	public boolean hasKey(UserInfo entity) {
		return hasUserId(entity);
	}

	public Long readUserId(final Cursor cursor, final int offset) {
		// offset is the cursor column where this table's columns begin. It is 0 for plain queries
		// and larger when other columns come first in the row.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	public UserInfo readUserInfo(final Cursor cursor, final int offset) {
		// Arguments must follow the UserInfo constructor's parameter order. Nullable columns are
		// checked with isNull first so SQL NULL becomes Java null, while NOT NULL columns are read
		// directly into primitives.
		return new UserInfo(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // userId
				cursor.getLong(offset + 1), // yyId
				cursor.isNull(offset + 2) ? null
						: cursor.getString(offset + 2), // nickName
				cursor.isNull(offset + 3) ? null
						: cursor.getString(offset + 3), // signature
				cursor.isNull(offset + 4) ? null : genderConverter
						.convertToEntityProperty(cursor.getInt(offset + 4)), // gender
				cursor.getInt(offset + 5), // iconIndex
				cursor.isNull(offset + 6) ? null
						: cursor.getString(offset + 6),
				cursor.isNull(offset + 7) ? null
						: cursor.getString(offset + 7),
				cursor.isNull(offset + 8) ? null
						: cursor.getString(offset + 8),
				cursor.isNull(offset + 9) ? null
						: cursor.getString(offset + 9),
				cursor.getInt(offset + 10), // credits
				cursor.getInt(offset + 11), // flowerNum
				cursor.getInt(offset + 12), // birthday
				cursor.getInt(offset + 13), // area
				cursor.getInt(offset + 14), // province
				cursor.getInt(offset + 15), // city
				cursor.isNull(offset + 16) ? null
						: cursor.getString(offset + 16), // description
				cursor.getLong(offset + 17), // updateTime
				cursor.getInt(offset + 18), // role
				cursor.isNull(offset + 19) ? null
						: onlineDeviceConverter.convertToEntityProperty(cursor
								.getInt(offset + 19)), // onlineDevice
				cursor.isNull(offset + 20) ? null : onlineStateConverter
						.convertToEntityProperty(cursor.getInt(offset + 20)), // onlineState
				cursor.isNull(offset + 21) ? null
						: cursor.getString(offset + 21),
				cursor.isNull(offset + 22) ? null
						: cursor.getString(offset + 22),
				cursor.isNull(offset + 23) ? null
						: cursor.getString(offset + 23),
				cursor.isNull(offset + 24) ? null
						: cursor.getString(offset + 24) // reserve4
		);
	}

	/**
	 * Fills an instance the caller already holds instead of allocating a new one, so an existing
	 * object can be refreshed in place. It uses the same positions as readUserInfo, and both must
	 * change together.
	 */
	public void readUserInfoFields(final Cursor cursor, final UserInfo entity,
			final int offset) {
		entity.setUserId(cursor.isNull(offset + 0) ? null : cursor
				.getLong(offset + 0)); // userId
		entity.setYyId(cursor.getLong(offset + 1)); // yyId
		entity.setNickName(cursor.isNull(offset + 2) ? null : cursor
				.getString(offset + 2)); // nickName
		entity.setSignature(cursor.isNull(offset + 3) ? null : cursor
				.getString(offset + 3)); // signature
		entity.setGender(cursor.isNull(offset + 4) ? null : genderConverter
				.convertToEntityProperty(cursor.getInt(offset + 4))); // gender
		entity.setIconIndex(cursor.getInt(offset + 5)); // iconIndex
		entity.setIconUrl(cursor.isNull(offset + 6) ? null : cursor
				.getString(offset + 6));
		entity.setIconUrl_100_100(cursor.isNull(offset + 7) ? null : cursor
				.getString(offset + 7));
		entity.setIconUrl_144_144(cursor.isNull(offset + 8) ? null : cursor
				.getString(offset + 8));
		entity.setIconUrl_640_640(cursor.isNull(offset + 9) ? null : cursor
				.getString(offset + 9));
		entity.setCredits(cursor.getInt(offset + 10)); // credits
		entity.setFlowerNum(cursor.getInt(offset + 11)); // flowerNum
		entity.setBirthday(cursor.getInt(offset + 12)); // birthday
		entity.setArea(cursor.getInt(offset + 13)); // area
		entity.setProvince(cursor.getInt(offset + 14)); // province
		entity.setCity(cursor.getInt(offset + 15)); // city
		entity.setDescription(cursor.isNull(offset + 16) ? null : cursor
				.getString(offset + 16)); // description
		entity.setUpdateTime(cursor.getLong(offset + 17)); // updateTime
		entity.setRole(cursor.getInt(offset + 18)); // role
		entity.setOnlineDevice(cursor.isNull(offset + 19) ? null
				: onlineDeviceConverter
						.convertToEntityProperty(cursor.getInt(offset + 19))); // onlineDevice
		entity.setOnlineState(cursor.isNull(offset + 20) ? null
				: onlineStateConverter
						.convertToEntityProperty(cursor.getInt(offset + 20))); // onlineState
		entity.setReserve1(cursor.isNull(offset + 21) ? null : cursor
				.getString(offset + 21)); // reserve1
		entity.setReserve2(cursor.isNull(offset + 22) ? null : cursor
				.getString(offset + 22)); // reserve2
		entity.setReserve3(cursor.isNull(offset + 23) ? null : cursor
				.getString(offset + 23)); // reserve3
		entity.setReserve4(cursor.isNull(offset + 24) ? null : cursor
				.getString(offset + 24)); // reserve4
	}

	protected final Long setUserIdAfterInsert(UserInfo entity, long rowId) {
		// Overwrites any id the entity had with the one SQLite assigned, keeping the object and
		// its row in agreement.
		entity.setUserId(rowId);
		return rowId;
	}

	public Long getUserKey(UserInfo entity) {
		// A null entity yields a null key rather than an exception.
		return entity != null ? entity.getUserId() : null;
	}

	public boolean hasUserId(UserInfo entity) {
		// greenDAO's save uses this check to choose between update (id present) and insert (id
		// null).
		return entity.getUserId() != null;
	}

	/** @inheritdoc */
	@Override
	protected final boolean isEntityUpdateable() {
		// Always true, telling greenDAO that UserInfo instances may be changed in place, for
		// example by readUserInfoFields or by the id write-back after insert.
		return true;
	}

	/** Properties of entity UserInfo.<br/>
	 * Can be used for referencing column names. */
	public static class Properties {
		/**
		 * Ordinal 0, marked as the only primary key and mapped to the _id column. Each ordinal
		 * here equals the column's cursor position, and bind indexes are one higher.
		 */
		public final static Property userId = new Property(0, Long.class,
				"userId", true, "_id");
		public final static Property yyId = new Property(1, long.class, "yyId",
				false, "YY_ID");
		public final static Property nickName = new Property(2, String.class,
				"nickName", false, "NICK_NAME");
		public final static Property signature = new Property(3, String.class,
				"signature", false, "SIGNATURE");
		/**
		 * Declared with Integer.class, the stored column type, rather than GenderState;
		 * onlineDevice and onlineState follow the same rule. Query values for these properties are
		 * therefore the converted numbers.
		 */
		public final static Property gender = new Property(4, Integer.class,
				"gender", false, "GENDER");
		public final static Property iconIndex = new Property(5, int.class,
				"iconIndex", false, "ICON_INDEX");
		public final static Property iconUrl = new Property(6, String.class,
				"iconUrl", false, "ICON_URL");
		/**
		 * The property name keeps the underscores of the entity field, iconUrl_100_100, while the
		 * Java constant drops them; the same applies to the 144 and 640 variants.
		 */
		public final static Property iconUrl100100 = new Property(7,
				String.class, "iconUrl_100_100", false, "ICON_URL_100_100");
		public final static Property iconUrl144144 = new Property(8,
				String.class, "iconUrl_144_144", false, "ICON_URL_144_144");
		public final static Property iconUrl640640 = new Property(9,
				String.class, "iconUrl_640_640", false, "ICON_URL_640_640");
		public final static Property credits = new Property(10, int.class,
				"credits", false, "CREDITS");
		public final static Property flowerNum = new Property(11, int.class,
				"flowerNum", false, "FLOWER_NUM");
		public final static Property birthday = new Property(12, int.class,
				"birthday", false, "BIRTHDAY");
		public final static Property area = new Property(13, int.class, "area",
				false, "AREA");
		public final static Property province = new Property(14, int.class,
				"province", false, "PROVINCE");
		public final static Property city = new Property(15, int.class, "city",
				false, "CITY");
		public final static Property description = new Property(16,
				String.class, "description", false, "DESCRIPTION");
		/**
		 * updateTime is the only long field besides yyId and the key; readUserInfo and
		 * readUserInfoFields both read it with getLong at offset+17.
		 */
		public final static Property updateTime = new Property(17, long.class,
				"updateTime", false, "UPDATE_TIME");
		public final static Property role = new Property(18, int.class, "role",
				false, "ROLE");
		public final static Property onlineDevice = new Property(19,
				Integer.class, "onlineDevice", false, "ONLINE_DEVICE");
		public final static Property onlineState = new Property(20,
				Integer.class, "onlineState", false, "ONLINE_STATE");
		public final static Property reserve1 = new Property(21, String.class,
				"reserve1", false, "RESERVE1");
		public final static Property reserve2 = new Property(22, String.class,
				"reserve2", false, "RESERVE2");
		public final static Property reserve3 = new Property(23, String.class,
				"reserve3", false, "RESERVE3");
		/**
		 * The last ordinal, 24, matches the final column in createTable and bind index 25. Adding
		 * a column means appending ordinal 25 here and extending every method above.
		 */
		public final static Property reserve4 = new Property(24, String.class,
				"reserve4", false, "RESERVE4");
	}

}
