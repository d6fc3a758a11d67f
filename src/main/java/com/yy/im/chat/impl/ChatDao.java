/*
 * Data access singleton over the shared sequence database and the per-user record databases.
 * Incoming sequences go through updateSequence, which merges them into an in-memory cache keyed by
 * uid and persists the result with saveSequence; getSequence serves copies from that cache,
 * loading from ChatDB on first use. Message de-duplication pairs hasChatRecord with saveChatRecord
 * and hasGroupRecord with saveGroupRecord against a ChatRecordDB opened per uid by getRecordDB.
 * Read positions per buddy are written by saveReadSequence and listed by getReadSequences. Only
 * the sequences map is accessed under a lock; the other methods take none.
 */
package com.yy.im.chat.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.duowan.mobile.utils.YLog;
import com.im.protocol.base.ImChatProtocol;
import com.yy.im.YYimImpl;
import com.yy.im.chat.IMChat;
import com.yy.im.chat.ImGroupMessageInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class ChatDao {

	/**
	 * Created when the class loads, so YYimImpl must already supply a context at that point.
	 */
	private static final ChatDao INSTANCE = new ChatDao();
	private ChatDB chatDB;
	private ChatRecordDB chatRecordDB;
	/**
	 * One helper per uid, filled lazily by getRecordDB and never emptied.
	 */
	private HashMap<Long, ChatRecordDB> recordDBs;
	/**
	 * Last known sequence per uid; every read and write of this map happens inside
	 * synchronized(sequences).
	 */
	private HashMap<Long, IMChat.MsgSequence> sequences;
	private IMChat.MsgSequence msgSequence;

	public static ChatDao getInstance() {
		return INSTANCE;
	}

	private ChatDao() {
		chatDB = new ChatDB(YYimImpl.getInstance().getContext());
		chatRecordDB = new ChatRecordDB(YYimImpl.getInstance().getContext(), Long.valueOf(0));
		recordDBs = new HashMap<Long, ChatRecordDB>();
		sequences = new HashMap<Long, IMChat.MsgSequence>();
	}

    public IMChat.MsgSequence getSequence(long uid) {
		// Callers always get a fresh object, so changing it cannot alter the cache. With no cache
		// entry and no stored row, its fields keep their defaults and nothing is cached.
		IMChat.MsgSequence sequence = new IMChat.MsgSequence();
		synchronized (sequences) {
			IMChat.MsgSequence seqCache = sequences.get(uid);
			if (seqCache != null) {
		    	sequence.maxSeq = seqCache.maxSeq;
				sequence.maxSeqEx = seqCache.maxSeqEx;
			} else {
				// The first call per uid costs a query; later calls read only the cache.
				IMChat.MsgSequence queryRet = queryIndexSequence(uid);
				if (queryRet != null) {
					sequences.put(uid, queryRet);
					sequence.maxSeq = queryRet.maxSeq;
					sequence.maxSeqEx = queryRet.maxSeqEx;
				}
			}
			return sequence;
		}
    }

	/**
	 * Applies at most one rule per call. An all-zero cache takes both input values; otherwise a
	 * smaller maxSeq replaces the cached one, or failing that a smaller maxSeqEx does. Example:
	 * cache (10,20) with input (8,25) stores (8,20); input (12,15) stores (10,15); input (12,25)
	 * changes nothing and returns false. The result is true only when a write happened and
	 * succeeded.
	 */
	public boolean updateSequence(long uid, IMChat.MsgSequence inputSequence) {
		boolean upd = false;
		synchronized (sequences) {
			IMChat.MsgSequence seqCache = sequences.get(uid);
			if (seqCache != null) {
				if (seqCache.maxSeq == seqCache.maxSeqEx && seqCache.maxSeq == 0) {
					upd = true;
					seqCache.maxSeq = inputSequence.maxSeq;
					seqCache.maxSeqEx = inputSequence.maxSeqEx;
					// Saving the cache object keeps the stored row equal to the cache, including
					// the field left unchanged.
					inputSequence = seqCache;
				} else if (inputSequence.maxSeq < seqCache.maxSeq) {
					upd = true;
					seqCache.maxSeq = inputSequence.maxSeq;
					inputSequence = seqCache;
				} else if (inputSequence.maxSeqEx < seqCache.maxSeqEx) {
					upd = true;
					seqCache.maxSeqEx = inputSequence.maxSeqEx;
					inputSequence = seqCache;
				}
			} else {
				// Without a cache entry the input is written as given and the cache stays empty;
				// the next getSequence loads it back from the database.
				upd = true;
			}
			if (upd) {
				upd = saveSequence(uid, inputSequence);
			}
			return upd;
		}
	}

	/**
	 * Upsert keyed by uid: an existing row is updated through its _id, otherwise a new row is
	 * inserted. Returns false when no row was updated or the insert reported failure.
	 */
	public boolean saveSequence(long uid, IMChat.MsgSequence msgSeq) {
	    boolean isSucceess = true;
	    // This lookup supplies the row's _id for the update.
	    IMChat.MsgSequence queryRet = queryIndexSequence(uid);
	    if (null != queryRet) {
		    // 有记录则更新
		    SQLiteDatabase db = chatDB.getReadableDatabase();
		    String selection = ChatDB.ChatMsgIndexEntry._ID + " = ?";
		    String[] selectionArgs = { String.valueOf(queryRet.id) };
		    ContentValues values = new ContentValues();
		    values.put(ChatDB.ChatMsgIndexEntry.MAX_SEQ, msgSeq.maxSeq);
		    values.put(ChatDB.ChatMsgIndexEntry.MAX_SEQ_EX, msgSeq.maxSeqEx);
		    int count = db.update(ChatDB.ChatMsgIndexEntry.INDEX_TABLE_NAME, values,
		                          selection, selectionArgs);
		    if (count <= 0) {
		    	isSucceess = false;
		    }

	    } else {
		    // 没有记录则写入
		    SQLiteDatabase db = chatDB.getWritableDatabase();

		    ContentValues values = new ContentValues();
		    values.put(ChatDB.ChatMsgIndexEntry.UID, uid);
		    values.put(ChatDB.ChatMsgIndexEntry.MAX_SEQ, msgSeq.maxSeq);
		    values.put(ChatDB.ChatMsgIndexEntry.MAX_SEQ_EX, msgSeq.maxSeqEx);

		    long rowId = db.insert(ChatDB.ChatMsgIndexEntry.INDEX_TABLE_NAME,
		                           null, values);
		    if (rowId <= 0) {
		    	isSucceess = false;
		    }
	    }
	    return isSucceess;
	}

	/**
	 * Same upsert pattern for a read position keyed by uid and buddy uid. getReadIndexId returns 0
	 * for "no row", which cannot clash with a real id because SQLite row ids are positive.
	 */
	public boolean saveReadSequence(long uid, long bid, IMChat.MsgSequence msgSeq) {
		boolean isSucceess = true;
		long queryRet = getReadIndexId(uid, bid);
		if (0 != queryRet) {
			// 有记录则更新
			SQLiteDatabase db = chatDB.getReadableDatabase();
			String selection = ChatDB.MSGReadIndexEntry._ID + " = ?";
			String[] selectionArgs = { String.valueOf(queryRet) };
			ContentValues values = new ContentValues();
			values.put(ChatDB.MSGReadIndexEntry.MAX_SEQ, msgSeq.maxSeq);
			values.put(ChatDB.MSGReadIndexEntry.MAX_SEQ_EX, msgSeq.maxSeqEx);
			int count = db.update(ChatDB.MSGReadIndexEntry.READ_INDEX_TABLE_NAME, values,
					selection, selectionArgs);
			if (count <= 0) {
				isSucceess = false;
			}

		} else {
			// 没有记录则写入
			SQLiteDatabase db = chatDB.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(ChatDB.MSGReadIndexEntry.UID, uid);
			values.put(ChatDB.MSGReadIndexEntry.BUDDY_UID, bid);
			values.put(ChatDB.MSGReadIndexEntry.MAX_SEQ, msgSeq.maxSeq);
			values.put(ChatDB.MSGReadIndexEntry.MAX_SEQ_EX, msgSeq.maxSeqEx);

			long rowId = db.insert(ChatDB.MSGReadIndexEntry.READ_INDEX_TABLE_NAME,
					null, values);
			if (rowId <= 0) {
				isSucceess = false;
			}
		}
		return isSucceess;
	}

	/**
	 * Returns one pair of buddy uid and sequence for each stored row of uid, in query order, or an
	 * empty list when there are none. The id field of each sequence is not filled.
	 */
	public ArrayList<Pair<Long, IMChat.MsgSequence>> getReadSequences(long uid) {
		ArrayList<Pair<Long, IMChat.MsgSequence>> sequences = new ArrayList<Pair<Long, IMChat.MsgSequence>>();
		SQLiteDatabase db = chatDB.getReadableDatabase();

		String[] projection = {
				ChatDB.MSGReadIndexEntry._ID,
				ChatDB.MSGReadIndexEntry.BUDDY_UID,
				ChatDB.MSGReadIndexEntry.MAX_SEQ,
				ChatDB.MSGReadIndexEntry.MAX_SEQ_EX
		};

		String selection = ChatDB.MSGReadIndexEntry.UID + " = ? ";

		String[] selectionArgs = { String.valueOf(uid) };

		Cursor cursor = db.query(ChatDB.MSGReadIndexEntry.READ_INDEX_TABLE_NAME,
				projection, selection, selectionArgs, null,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					IMChat.MsgSequence sequence = new IMChat.MsgSequence();
					long maxSeq = cursor.getLong(cursor
							.getColumnIndex(ChatDB.MSGReadIndexEntry.MAX_SEQ));
					long maxSeqEx = cursor.getLong(cursor
							.getColumnIndex(ChatDB.MSGReadIndexEntry.MAX_SEQ_EX));
					long bid = cursor.getLong(cursor
							.getColumnIndex(ChatDB.MSGReadIndexEntry.BUDDY_UID));

					sequence.maxSeq = maxSeq;
					sequence.maxSeqEx = maxSeqEx;

					sequences.add(new Pair(bid, sequence));

				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return sequences;
	}

	/**
	 * Only the first matching row is read; 0 means no row exists.
	 */
	private long getReadIndexId(long uid, long bid) {
		SQLiteDatabase db = chatDB.getReadableDatabase();

		String[] projection = { ChatDB.MSGReadIndexEntry._ID };

		String selection = ChatDB.MSGReadIndexEntry.UID + " = ? and " + ChatDB.MSGReadIndexEntry.BUDDY_UID + " = ?";

		String[] selectionArgs = { String.valueOf(uid), String.valueOf(bid) };

		Cursor cursor = db.query(ChatDB.MSGReadIndexEntry.READ_INDEX_TABLE_NAME,
				projection, selection, selectionArgs, null,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				long ret = cursor.getLong(cursor
						.getColumnIndex(ChatDB.MSGReadIndexEntry._ID));
				cursor.close();
				return ret;
			}
			cursor.close();
		}
		return 0;
	}

	/**
	 * 从数据库中查询uid对应的消息序列号记录
	 *
	 * @param uid
	 *            long
	 * @return 没有记录时返回null
	 */
	private IMChat.MsgSequence queryIndexSequence(long uid) {
		SQLiteDatabase db = chatDB.getReadableDatabase();

		String[] projection = { ChatDB.ChatMsgIndexEntry._ID,
				ChatDB.ChatMsgIndexEntry.MAX_SEQ, ChatDB.ChatMsgIndexEntry.MAX_SEQ_EX };

		String selection = ChatDB.ChatMsgIndexEntry.UID + " = ?";

		String[] selectionArgs = { String.valueOf(uid) };

		Cursor cursor = db.query(ChatDB.ChatMsgIndexEntry.INDEX_TABLE_NAME,
				projection, selection, selectionArgs, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				IMChat.MsgSequence queryRet = new IMChat.MsgSequence();
                // id is filled so saveSequence can update the row by primary key.
                queryRet.id = cursor.getLong(cursor
                        .getColumnIndex(ChatDB.ChatMsgIndexEntry._ID));
                queryRet.maxSeq = cursor.getLong(cursor
                        .getColumnIndex(ChatDB.ChatMsgIndexEntry.MAX_SEQ));
                queryRet.maxSeqEx = cursor.getLong(cursor.getColumnIndex(ChatDB.ChatMsgIndexEntry.MAX_SEQ_EX));

				cursor.close();
				return queryRet;
			}
			cursor.close();
		}
		return null;
	}

	/**
	 * True when uid's record database already holds a row for this peer and sequence id; only the
	 * row count is used.
	 */
	public boolean hasChatRecord(long uid, long fuid, long seqId) {
		SQLiteDatabase record = this.getRecordDB(uid).getReadableDatabase();
		String[] projection = { ChatRecordDB.MSGChatRecordEntry._ID };

		String selection = ChatRecordDB.MSGChatRecordEntry.TO_UID + " = ? and " + ChatRecordDB.MSGChatRecordEntry.SEQ_ID + " = ? ";

		String[] selectionArgs =  { String.valueOf(fuid), String.valueOf(seqId)};
		Cursor queryRet = record
				.query(ChatRecordDB.MSGChatRecordEntry.CHAT_RECORD_TABLE_NAME,
						null, selection, selectionArgs, null,
						null, null);
		int count = queryRet.getCount();

		YLog.debug(this, "count = " + count);
		queryRet.close();
		return count > 0;
	}

	/**
	 * Group counterpart that matches sender, local sequence id and group id, the same three values
	 * that saveGroupRecord writes.
	 */
	public boolean hasGroupRecord(long uid, ImGroupMessageInfo gInfo) {
		SQLiteDatabase record = this.getRecordDB(uid).getReadableDatabase();
		String[] projection = { ChatRecordDB.MSGGroupRecordEntry._ID };

		String selection = ChatRecordDB.MSGGroupRecordEntry.FROM_UID + " = ? and " + ChatRecordDB.MSGGroupRecordEntry.SEQ_ID + " = ? and "
				+ ChatRecordDB.MSGGroupRecordEntry.GID + " = ?";

		String[] selectionArgs =  { String.valueOf(gInfo.sendUid),
				String.valueOf(gInfo.localSeqId), String.valueOf(gInfo.groupId)};
		Cursor queryRet = record
				.query(ChatRecordDB.MSGGroupRecordEntry.GROUP_RECORD_TABLE_NAME,
						null, selection, selectionArgs, null,
						null, null);
		int count = queryRet.getCount();

		YLog.debug(this, "count = " + count);
		queryRet.close();
		return count > 0;
	}

	/**
	 * Marks a message from toUid as seen by storing its seqIdEx in the seqId column. Returns false
	 * when insert reports -1.
	 */
	public boolean saveChatRecord(long uid, long toUid, ImChatProtocol.ClientImChatMsg pullMsg) {
		SQLiteDatabase db = this.getRecordDB(uid).getWritableDatabase();

		// Create a new map of values, where column names are the keys
		ContentValues values = new ContentValues();
		values.put(ChatRecordDB.MSGChatRecordEntry.TO_UID, toUid);
		values.put(ChatRecordDB.MSGChatRecordEntry.SEQ_ID, pullMsg.seqIdEx);

		// Insert the new row, returning the primary key value of the new row
		long newRowId;
		newRowId = db.insert(ChatRecordDB.MSGChatRecordEntry.CHAT_RECORD_TABLE_NAME,
				null,
				values);

		if (newRowId == -1) {
			YLog.debug(this, String.format("insert data failed,msgtext is %s,seqid is %d", pullMsg.msgText, pullMsg.seqIdEx));
			return false;
		}
		return true;
	}

	/**
	 * Writes the three identifying fields that hasGroupRecord checks; -1 from insert is reported
	 * as failure.
	 */
	public boolean saveGroupRecord(long uid, ImGroupMessageInfo gInfo) {
		SQLiteDatabase db = this.getRecordDB(uid).getWritableDatabase();

		// Create a new map of values, where column names are the keys
		ContentValues values = new ContentValues();
		values.put(ChatRecordDB.MSGGroupRecordEntry.GID, gInfo.groupId);
		// Stored as the full long value, matching the lookup in hasGroupRecord.
		values.put(ChatRecordDB.MSGGroupRecordEntry.SEQ_ID, gInfo.localSeqId);
		values.put(ChatRecordDB.MSGGroupRecordEntry.FROM_UID, gInfo.sendUid);

		// Insert the new row, returning the primary key value of the new row
		long newRowId;
		newRowId = db.insert(ChatRecordDB.MSGGroupRecordEntry.GROUP_RECORD_TABLE_NAME,
				null,
				values);

		if (newRowId == -1) {
			YLog.debug(this, String.format("insert data failed,msgtext is %s,seqid is %d", gInfo.msgText, gInfo.localSeqId));
			return false;
		}
		return true;
	}

	/**
	 * Lazily opens one ChatRecordDB per uid, so each user's records live in a separate database
	 * file.
	 */
	private ChatRecordDB getRecordDB(long uid) {
		ChatRecordDB record = recordDBs.get(uid);
		if (record == null) {
			record = new ChatRecordDB(YYimImpl.getInstance().getContext(), uid);
			recordDBs.put(uid, record);
		}
		return record;
	}
}
