/*
 * SQLite helper for a per-user record database whose file name embeds the uid. Its two tables let
 * ChatDao remember which chat and group messages were already handled. Rows store only identifying
 * numbers, with no message text. Any version change drops both tables and rebuilds them empty.
 */
package com.yy.im.chat.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class ChatRecordDB extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;
	/**
	 * %d takes the Long uid, so uid 12345 gives yyim_chat_record_12345.db.
	 */
	private static final String DB_NAME_FORMAT = "yyim_chat_record_%d.db";

	/*****************  CREATE TABLE *******************/

	private static final String COMMA = ",";
	private static final String INTEGER_TYPE = " INTEGER";
	private static final String LONG_TYPE = " LONG";
	private static final String TEXT_TYPE = " TEXT";

	/*****************  DROP TABLE *******************/

	private static final String DROP_CHAT_RECORD_TABLE = "DROP TABLE IF EXISTS " + MSGChatRecordEntry.CHAT_RECORD_TABLE_NAME;
	private static final String DROP_GROUP_RECORD_TABLE = "DROP TABLE IF EXISTS " + MSGGroupRecordEntry.GROUP_RECORD_TABLE_NAME;

	/*****************  CREATE TABLE *******************/

	private static final String CREATE_CHAT_RECORD_TABLE =
			"CREATE TABLE " + MSGChatRecordEntry.CHAT_RECORD_TABLE_NAME + " (" +
					MSGChatRecordEntry._ID + INTEGER_TYPE + " PRIMARY KEY" + COMMA +
					MSGChatRecordEntry.TO_UID + INTEGER_TYPE + COMMA +
					MSGChatRecordEntry.SEQ_ID + INTEGER_TYPE + " )";

	/**
	 * No uniqueness constraint covers the identifying columns. Duplicates are kept out only by the
	 * has-check that ChatInnerEvent runs before each save.
	 */
	private static final String CREATE_GROUP_RECORD_TABLE =
			"CREATE TABLE " + MSGGroupRecordEntry.GROUP_RECORD_TABLE_NAME + " (" +
					MSGGroupRecordEntry._ID + INTEGER_TYPE + " PRIMARY KEY" + COMMA +
					MSGGroupRecordEntry.FROM_UID + INTEGER_TYPE + COMMA +
					MSGGroupRecordEntry.SEQ_ID + INTEGER_TYPE + COMMA +
					MSGGroupRecordEntry.GID + INTEGER_TYPE + " )";

	/**
	 * Each distinct uid opens a different file; ChatDao keeps one instance per uid.
	 */
	public ChatRecordDB(Context context, Long uid) {
		super(context, getDbName(uid), null, DB_VERSION);
	}

	private static String getDbName(Long uid) {
		return String.format(DB_NAME_FORMAT, uid);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_CHAT_RECORD_TABLE);
		db.execSQL(CREATE_GROUP_RECORD_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(DROP_CHAT_RECORD_TABLE);
		db.execSQL(DROP_GROUP_RECORD_TABLE);
		// Rebuilding through onCreate keeps the upgraded schema identical to a fresh install.
		onCreate(db);
	}

	public static class MSGChatRecordEntry implements BaseColumns {
		public static final String CHAT_RECORD_TABLE_NAME = "yyim_chat_msg_record_tb";
		public static final String TO_UID = "to_uid";
		public static final String SEQ_ID = "seqId";
	}

	public static class MSGGroupRecordEntry implements BaseColumns {
		public static final String GROUP_RECORD_TABLE_NAME = "yyim_group_msg_record_tb";
		public static final String FROM_UID = "from_uid";
		public static final String SEQ_ID = "seqId";
		public static final String GID = "gid";
	}
}
