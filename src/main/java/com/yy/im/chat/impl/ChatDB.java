/*
 * SQLite helper for one shared database holding two sequence tables: one row of max_seq and
 * max_seq_ex per uid, and one row per uid and buddy_uid pair for read positions. onCreate builds
 * both tables from the column constants in the nested entry classes, so renaming a constant
 * changes the schema. Any version change drops both tables and recreates them empty instead of
 * migrating rows.
 */
package com.yy.im.chat.impl;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

public class ChatDB extends SQLiteOpenHelper {

    private final static String DB_NAME = "yyim_chat_msg_index.db";

	/**
	 * Raising this number makes Android call onUpgrade on the next open, which discards every
	 * stored sequence.
	 */
	public static final int DB_VERSION = 3;

    /*****************  CREATE TABLE *******************/

	private static final String COMMA = ",";
	private static final String INTEGER_TYPE = " INTEGER";

	/*****************  DROP TABLE *******************/

	private static final String DROP_INDEX_TABLE = "DROP TABLE IF EXISTS " + ChatMsgIndexEntry.INDEX_TABLE_NAME;

	private static final String DROP_READ_INDEX_TABLE = "DROP TABLE IF EXISTS " + MSGReadIndexEntry.READ_INDEX_TABLE_NAME;

	/*****************  CREATE TABLE *******************/

	private static final String CREATE_INDEX_TABLE =
	    "CREATE TABLE " + ChatMsgIndexEntry.INDEX_TABLE_NAME + " (" +
			ChatMsgIndexEntry._ID + INTEGER_TYPE + " PRIMARY KEY" + COMMA +
            ChatMsgIndexEntry.UID + INTEGER_TYPE + COMMA +
			ChatMsgIndexEntry.MAX_SEQ + INTEGER_TYPE + COMMA +
			ChatMsgIndexEntry.MAX_SEQ_EX + INTEGER_TYPE + " )";

	private static final String CREATE_READ_INDEX_TABLE =
		"CREATE TABLE " + MSGReadIndexEntry.READ_INDEX_TABLE_NAME + " (" +
			MSGReadIndexEntry._ID + INTEGER_TYPE + " PRIMARY KEY" + COMMA +
			MSGReadIndexEntry.UID + INTEGER_TYPE + COMMA +
            MSGReadIndexEntry.BUDDY_UID + INTEGER_TYPE + COMMA +
		    MSGReadIndexEntry.MAX_SEQ + INTEGER_TYPE + COMMA +
		    MSGReadIndexEntry.MAX_SEQ_EX + INTEGER_TYPE + " )";

	public ChatDB(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_INDEX_TABLE);
		db.execSQL(CREATE_READ_INDEX_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(DROP_INDEX_TABLE);
		db.execSQL(DROP_READ_INDEX_TABLE);
		// Rebuilding through onCreate keeps the upgraded schema identical to a fresh install.
		onCreate(db);
	}

	/**
	 * 
	 * 存储聊天消息序列号的表
	 * 
	 */
	public static class ChatMsgIndexEntry implements BaseColumns {

		public static final String INDEX_TABLE_NAME = "yyim_chat_msg_index_tb";
        public static final String UID = "uid";
		public static final String MAX_SEQ = "max_seq";
		public static final String MAX_SEQ_EX = "max_seq_ex";

	}

	/**
	 * Column names for the read-position table; ChatDao finds its rows by uid and buddy_uid
	 * together.
	 */
	public static class MSGReadIndexEntry implements BaseColumns {
		public static final String READ_INDEX_TABLE_NAME = "yyim_chat_msg_read_index_tb";
		public static final String UID = "uid";
		public static final String BUDDY_UID = "buddy_uid";
		public static final String MAX_SEQ = "max_seq";
		public static final String MAX_SEQ_EX = "max_seq_ex";
	}
}
