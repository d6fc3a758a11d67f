/*
 * Keeps notification-center messages in a local ORMLite table and runs every query or change
 * asynchronously by handing a DbCommand to runCommand. Each outcome is then reported to
 * IMessageNotifyCenterDbClient or IMessageNotifyCenterClient listeners through notifyClients. Each
 * row has a read flag and two delete flags, one set by the user's local delete and one by the
 * server. List reads hide locally deleted rows. Rows are physically removed only when they expire
 * during an insert, when the per-classify trim removes them, or when the server flag is set and a
 * local delete applies. The local-delete methods start their physical delete from the flag
 * update's onSuccess, so the delete runs only after that update has succeeded.
 */
package com.garvato.core.messagenotifycenter;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.CoreError;
import com.garvato.core.db.AbstractBaseDb;
import com.garvato.core.db.DbCommand;
import com.garvato.core.messagenotifycenter.templetmessage.ClassifyTemplateMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Every operation runs as a DbCommand through runCommand. execute stores its result in
 * result.value, and the matching onSuccess casts it back to that same type, so the two must
 * change together. In the flag columns, messageStatus 0 means unread and 1 read. Both delete
 * status columns use 1 for deleted.
 */
public class IMessageNotifyCenterDb extends AbstractBaseDb implements IMessageNotifyCenterDbCore {

	private static final String LOG_TAG = "IMessageNotifyCenterDb";

	/**
	 * Pages through one classify's visible messages. Ordering messageStatus ascending puts unread
	 * (0) before read (1), then newest messageTime first, with messageId descending breaking ties.
	 * For example, offset 20 and limit 20 returns the 21st to 40th rows in that order. requestTag
	 * goes back unchanged on both success and failure so a caller can match the reply to its
	 * request.
	 */
	@Override
	public void queryMessageNotifyCenterByClassifyId(final int classifyId,
			final int offset, final int limit,final String requestTag) {
		runCommand(new DbCommand() {

			@Override
			public void execute() throws Exception {
				Logger2.debug(LOG_TAG, "queryMessageNotifyCenter start");
				Dao<MessageNotifyCenterInfo, Integer> dao = getDao(MessageNotifyCenterInfo.class);
				List<MessageNotifyCenterInfo> messageNotifyCenterInfoList = new ArrayList<MessageNotifyCenterInfo>();
				// Locally deleted rows are filtered out here, but rows the server flagged as
				// deleted still appear.
				messageNotifyCenterInfoList.addAll(dao.queryBuilder()
						.orderBy("messageStatus", true)//未读优先
						.orderBy("messageTime", false)
						.orderBy("messageId", false)
						.limit((long) limit)
						.offset((long) offset)
						.where().eq("classifyId", classifyId)//查询classifyId消息
						.and()
						.eq("messageNativeDeleteStatus", 0)//没有在本地删除的消息
						.query());
				result.value = messageNotifyCenterInfoList;
			}

			@Override
			public void onSuccess(Object data) {
				List<MessageNotifyCenterInfo> messageNotifyCenterInfoList = (List<MessageNotifyCenterInfo>) data;
				Logger2.debug(LOG_TAG, "queryMessageNotifyCenter onSucceed messageNotifyCenterInfoList.size = " + messageNotifyCenterInfoList.size());
				notifyClients(IMessageNotifyCenterDbClient.class, "onQueryMessageNotifyCenterByClassifyId", messageNotifyCenterInfoList,null,requestTag);
			}

			@Override
			public void onFailure(CoreError error) {
				Logger2.debug(LOG_TAG, "queryMessageNotifyCenter onFail error " + error);
				// A failure reports a null list together with the error.
				notifyClients(IMessageNotifyCenterDbClient.class, "onQueryMessageNotifyCenterByClassifyId", null ,error, requestTag);
			}
		});

	}

	/**
	 * Saves a batch of incoming messages and reports the messageIds of the whole batch. A null or
	 * empty list returns without running a command, so no listener hears anything in that case.
	 */
	@Override
	public void createOrUpdateMessageNotifyCenter(final List<MessageNotifyCenterInfo> messageInfoList) {
		if (messageInfoList != null && messageInfoList.size() > 0) {
			runCommand(new DbCommand() {
				@Override
				public void execute() throws Exception {
					Logger2.debug(LOG_TAG, "createOrUpdateMessageNotifyCenter start");
					final Dao<MessageNotifyCenterInfo, Integer> dao = getDao(MessageNotifyCenterInfo.class);
					// Built from the input list, not from what was actually inserted, so ids of
					// rows that already existed are reported too.
					final List<Uint64> messageIdList = new ArrayList<Uint64>();
					
					// Expiry, insert and per-classify trim run inside one batch task. An exception
					// from any step goes to onFailure with a null list.
					result.value = dao.callBatchTasks(new Callable<Object>() {

						@Override
						public Object call() throws Exception {
							//删除过期消息
							DeleteBuilder<MessageNotifyCenterInfo, Integer> deleteBuilder  = dao.deleteBuilder();
							// This line only writes the expiry cutoff, now minus
							// EXPIRE_DURATION_MS, to the log.
							Logger2.debug(LOG_TAG, "createOrUpdateMessageNotifyCenter", "System.currentTimeMillis() = "+ System.currentTimeMillis()+"  MessageNotifyCenterImp.NOTIFYCENTERINTERVAL = " + MessageNotifyCenterCoreImpl.EXPIRE_DURATION_MS + "  plus = " + (System.currentTimeMillis() - MessageNotifyCenterCoreImpl.EXPIRE_DURATION_MS));
							// Expiry covers every classify, not only the ones in this batch. For
							// example, if EXPIRE_DURATION_MS were one day, any row whose
							// messageTime is more than a day before now is removed before the new
							// rows go in.
							deleteBuilder.where().lt("messageTime", System.currentTimeMillis() - MessageNotifyCenterCoreImpl.EXPIRE_DURATION_MS);
							deleteBuilder.delete();

							Set<Integer> classifySet = new HashSet<Integer>();
							for (MessageNotifyCenterInfo messageNotifyCenterInfo : messageInfoList) {
								//保存数据
								dao.createIfNotExists(messageNotifyCenterInfo);
								// The set collects each distinct classify touched by the batch, so
								// each classify is trimmed once even when the batch holds many of
								// its messages.
								classifySet.add(messageNotifyCenterInfo.classifyId);
								messageIdList.add(Uint64.toUInt(messageNotifyCenterInfo.messageId));
							}
							if (classifySet.size() == 0) {
								return messageIdList;
							}
							Iterator<Integer> it = classifySet.iterator();
							List<MessageNotifyCenterInfo> messageNotifyCenterInfoList = new ArrayList<MessageNotifyCenterInfo>();
							//删除每个分类中最新200条之后的消息
							while (it.hasNext()) {
								// Orders the classify newest first and skips the first 200, so
								// this returns at most 400 rows, the ones ranked 201 to 600 by
								// messageTime. The trim ignores both delete flags.
								messageNotifyCenterInfoList = dao.queryBuilder()
										.orderBy("messageTime", false)
										.limit(400L).offset(200L).where()
										.eq("classifyId", it.next()).query();
								if (messageNotifyCenterInfoList != null
										&& messageNotifyCenterInfoList.size() > 0) {
									for (int i = 0; i < messageNotifyCenterInfoList
											.size(); i++) {
										DeleteBuilder<MessageNotifyCenterInfo, Integer> deleteMessageNotifyCenterInfoBuilder = dao.deleteBuilder();
										// The delete matches on messageId alone, so every row with
										// that id is removed, whatever its classify.
										deleteMessageNotifyCenterInfoBuilder.where().eq(
												"messageId",
												messageNotifyCenterInfoList
														.get(i).messageId);
												deleteMessageNotifyCenterInfoBuilder.delete();
									}
								}
							}
							if (messageNotifyCenterInfoList != null) {
								messageNotifyCenterInfoList.clear();
							}
							classifySet.clear();
							return messageIdList;
						}
					});
				}

				@Override
				public void onSuccess(Object data) {
					List<Uint64> messageIdList = (List<Uint64>) data;
					Logger2.debug(LOG_TAG, "createOrUpdateMessageNotifyCenter onSucceed messageIdList = " + messageIdList);
					notifyClients(IMessageNotifyCenterDbClient.class, "onCreateOrUpdateMessageNotifyCenter", messageIdList,null);
				}

				@Override
				public void onFailure(CoreError error) {
					Logger2.debug(LOG_TAG, "createOrUpdateMessageNotifyCenter onFail error = " + error);
					notifyClients(IMessageNotifyCenterDbClient.class, "onCreateOrUpdateMessageNotifyCenter", null ,error);
				}
			});
		}
	}

	/**
	 * Counts unread rows in one classify. Rows deleted locally were also set to read at that time,
	 * so they are not counted. The count is the size of the loaded list, which means every
	 * matching row is read into memory.
	 */
	@Override
	public void querySingleMessageNotifyCenterStatusNum(final int classifyId) {
		runCommand(new DbCommand() {

			@Override
			public void execute() throws Exception {
				Logger2.debug(LOG_TAG, "onQuerySingleMessageNotifyCenterStatusNum start");
				Dao<MessageNotifyCenterInfo, Integer> dao = getDao(MessageNotifyCenterInfo.class);
				List<MessageNotifyCenterInfo> messageNotifyCenterInfoList = new ArrayList<MessageNotifyCenterInfo>();
				messageNotifyCenterInfoList.addAll(dao.queryBuilder()
						.where().eq("messageStatus", 0).and().eq("classifyId", classifyId).query());
				result.value = messageNotifyCenterInfoList.size();
			}

			@Override
			public void onSuccess(Object data) {
				Logger2.debug(LOG_TAG, "onQuerySingleMessageNotifyCenterStatusNum onSucceed count = " + (Integer) data);
				// Unlike the list queries, this reply goes to IMessageNotifyCenterClient and
				// carries the classifyId first so listeners can tell which classify the count
				// belongs to.
				notifyClients(IMessageNotifyCenterClient.class,  "onQuerySingleMessageNotifyCenterStatusNum", classifyId, (Integer) data, null);
			}

			@Override
			public void onFailure(CoreError error) {
				Logger2.debug(LOG_TAG, "onQuerySingleMessageNotifyCenterStatusNum onFail error = " + error);
				// A failure reports a count of 0 along with the error, so listeners must check the
				// error to tell it apart from a real zero.
				notifyClients(IMessageNotifyCenterClient.class,  "onQuerySingleMessageNotifyCenterStatusNum", classifyId, 0, error);
			}
		});
	}

	/**
	 * Counts unread rows across all classifies. With no logged-in user it reports 0 at once and
	 * never touches the database.
	 */
	@Override
	public void queryMessageNotifyCenterStatus() {
		if (!LoginUtil.isLoggedIn()) {
			notifyClients(IMessageNotifyCenterClient.class,  "onQueryMessageNotifyCenterStatus", 0, null);
			return;
		}

		runCommand(new DbCommand() {

			@Override
			public void execute() throws Exception {
				Logger2.debug(LOG_TAG, "queryMessageNotifyCenterStatus start");
				Dao<MessageNotifyCenterInfo, Integer> dao = getDao(MessageNotifyCenterInfo.class);
				List<MessageNotifyCenterInfo> messageNotifyCenterInfoList = new ArrayList<MessageNotifyCenterInfo>();
				// The query has no delete filter, but locally deleted rows already have
				// messageStatus 1, so they are excluded.
				messageNotifyCenterInfoList.addAll(dao.queryBuilder().where().eq("messageStatus", 0).query());
				result.value = messageNotifyCenterInfoList.size();
			}

			@Override
			public void onSuccess(Object data) {
				Logger2.debug(LOG_TAG, "queryMessageNotifyCenterStatus onSucceed count = " + (Integer) data);
				notifyClients(IMessageNotifyCenterClient.class,  "onQueryMessageNotifyCenterStatus", (Integer) data, null);
			}

			@Override
			public void onFailure(CoreError error) {
				Logger2.debug(LOG_TAG, "queryMessageNotifyCenterStatus onFail error = " + error);
				notifyClients(IMessageNotifyCenterClient.class,  "onQueryMessageNotifyCenterStatus", 0, error);
			}
		});
	}

	/**
	 * Marks every row in the table as read. A logged-out caller gets 0 straight away without a
	 * database call.
	 */
	@Override
	public void updateMessageNotifyCenterAllStatus() {
		if (!LoginUtil.isLoggedIn()) {
			notifyClients(IMessageNotifyCenterClient.class,  "onUpdateMessageNotifyCenterAllStatus", 0, null);
			return;
		}
		runCommand(new DbCommand() {

			@Override
			public void execute() throws Exception {
				Logger2.debug(LOG_TAG, "updateMessageNotifyCenterAllStatus start");
				Dao<MessageNotifyCenterInfo, Integer> dao = getDao(MessageNotifyCenterInfo.class);
				UpdateBuilder<MessageNotifyCenterInfo, Integer> updateBuilder = dao.updateBuilder();
				// There is no where clause, so the update covers all rows. update() returns the
				// number of rows changed, and that number is what onSuccess reports.
				updateBuilder.updateColumnValue("messageStatus", 1);
				result.value = updateBuilder.update();
			}

			@Override
			public void onSuccess(Object data) {
				Logger2.debug(LOG_TAG, "updateMessageNotifyCenterAllStatus onSucceed  obj = " + (Integer) data);
				notifyClients(IMessageNotifyCenterClient.class,  "onUpdateMessageNotifyCenterAllStatus", (Integer) data, null);
			}

			@Override
			public void onFailure(CoreError error) {
				Logger2.debug(LOG_TAG, "updateMessageNotifyCenterAllStatus onFail error = " + error);
				notifyClients(IMessageNotifyCenterClient.class,  "onUpdateMessageNotifyCenterAllStatus", 0, error);
			}
		});
	}

	/**
	 * Marks the rows with this messageId as read and reports the changed-row count with the id. A
	 * count of 0 means no row held that id.
	 */
	@Override
	public void updateMessageNotifyCenterStatusByMessageId(final long messageId) {
		runCommand(new DbCommand() {

			@Override
			public void execute() throws Exception {
				Logger2.debug(LOG_TAG, "updateMessageNotifyCenterStatusByMessageID start");
				Dao<MessageNotifyCenterInfo, Integer> dao = getDao(MessageNotifyCenterInfo.class);
				UpdateBuilder<MessageNotifyCenterInfo, Integer> updateBuilder = dao.updateBuilder();
				updateBuilder.updateColumnValue("messageStatus", 1);
				updateBuilder.where().eq("messageId", messageId);
				result.value = updateBuilder.update();
			}

			@Override
			public void onSuccess(Object data) {
				Logger2.debug(LOG_TAG, "updateMessageNotifyCenterStatusByMessageID onSucceed  obj = " + (Integer) data);
				notifyClients(IMessageNotifyCenterClient.class,  "onUpdateAllMessageNotifyCenterStatusByMessageId", messageId, (Integer) data, null);
			}

			@Override
			public void onFailure(CoreError error) {
				Logger2.debug(LOG_TAG, "updateMessageNotifyCenterStatusByMessageID onFail error = " + error);
				notifyClients(IMessageNotifyCenterClient.class,  "onUpdateAllMessageNotifyCenterStatusByMessageId", messageId, 0, error);
			}
		});
	}

	/**
	 * Marks every message in one classify as read. Both callbacks only log, so no listener is told
	 * about the result.
	 */
	@Override
	public void updateMessageNotifyCenterStatusByClassifyId(final int classifyId) {
		runCommand(new DbCommand() {

			@Override
			public void execute() throws Exception {
				Logger2.debug(LOG_TAG, "updateMessageNotifyCenterStatusByMessageID start");
				Dao<MessageNotifyCenterInfo, Integer> dao = getDao(MessageNotifyCenterInfo.class);
				UpdateBuilder<MessageNotifyCenterInfo, Integer> updateBuilder = dao.updateBuilder();
				updateBuilder.updateColumnValue("messageStatus", 1);
				updateBuilder.where().eq("classifyId", classifyId);
				result.value = updateBuilder.update();
			}

			@Override
			public void onSuccess(Object data) {
				Logger2.debug(LOG_TAG, "updateMessageNotifyCenterStatusByMessageID onSucceed  obj = " + (Integer) data);
			}

			@Override
			public void onFailure(CoreError error) {
				Logger2.debug(LOG_TAG, "updateMessageNotifyCenterStatusByMessageID onFail error = " + error);
			}
		});
	}

	/**
	 * Builds the classify list view. For each template it loads up to limit newest visible
	 * messages, skips classifies that have none, and sets the template's unread count. The result
	 * is sorted so the classify with the latest message comes first. If the template list is
	 * empty, nothing runs and no listener is notified.
	 */
	@Override
	public void queryMessageNotifyCenterClassifyAndThreeMessage(final List<ClassifyTemplateMessage> classifyTemplateMessages, final int limit) {
		if(!StringUtils2.isEmpty(classifyTemplateMessages)){
			runCommand(new DbCommand() {

				@Override
				public void execute() throws Exception {
					Logger2.debug(LOG_TAG, "queryMessageNotifyCenterClassifyAndThreeMessage start");
					final Dao<MessageNotifyCenterInfo, Integer> dao = getDao(MessageNotifyCenterInfo.class);
					result.value = dao.callBatchTasks(new Callable<List<MessageNotifyCenterClassifyAndMessageInfo>>() {

						@Override
						public List<MessageNotifyCenterClassifyAndMessageInfo> call() throws Exception {
							return queryClassifyAndMessages();
						}

						public List<MessageNotifyCenterClassifyAndMessageInfo> queryClassifyAndMessages() throws Exception {
							List<MessageNotifyCenterClassifyAndMessageInfo> messageNotifyCenterClassifyAndMessageInfoList = new ArrayList<MessageNotifyCenterClassifyAndMessageInfo>();

							for (ClassifyTemplateMessage classify : classifyTemplateMessages) {
								// The classifyId is widened to long before it is used in the
								// queries below.
								long classifyId = classify.classifyId;
								MessageNotifyCenterClassifyAndMessageInfo messageNotifyCenterClassifyAndMessageInfo = new MessageNotifyCenterClassifyAndMessageInfo();
								QueryBuilder<MessageNotifyCenterInfo, Integer> queryBuilder = dao.queryBuilder();
								// Same visibility rule as the paged query: locally deleted rows
								// are excluded. Here the order is by time alone, with no
								// unread-first step, so with a limit of 3 this returns the three
								// newest visible messages.
								List<MessageNotifyCenterInfo> messageNotifyCenterInfoList = queryBuilder
										.orderBy("messageTime", false)
										.orderBy("messageId", false)
										.limit((long) limit)
										.where().eq("classifyId", classifyId)//查询classifyId消息
										.and()
										.eq("messageNativeDeleteStatus", 0)//没有在本地删除的消息
										.query();

								messageNotifyCenterClassifyAndMessageInfo.messageNotifyCenterInfo.addAll(messageNotifyCenterInfoList);
								// Only classifies with at least one visible message are added,
								// which is what lets the comparator below read get(0) without an
								// empty-list check.
								if(messageNotifyCenterClassifyAndMessageInfo.messageNotifyCenterInfo != null && messageNotifyCenterClassifyAndMessageInfo.messageNotifyCenterInfo.size() > 0){
									List<MessageNotifyCenterInfo> messageNotifyCenterInfoList1 = dao.queryBuilder()
																									  .where()
																									 .eq("classifyId", classifyId)
																									  .and()
																									  .eq("messageStatus", 0)
																									  .query();

									// Writes the unread count into the caller's
									// ClassifyTemplateMessage object, which is also the object
									// stored as classifyInfo.
									classify.noReadNum = (messageNotifyCenterInfoList1.size());

									messageNotifyCenterClassifyAndMessageInfo.classifyInfo = classify;
									messageNotifyCenterClassifyAndMessageInfoList.add(messageNotifyCenterClassifyAndMessageInfo);
								}
							}

							//排序
							if(messageNotifyCenterClassifyAndMessageInfoList.size() > 1){
								Collections.sort(messageNotifyCenterClassifyAndMessageInfoList, new Comparator(){

									@Override
									public int compare(Object o1, Object o2) {
										MessageNotifyCenterClassifyAndMessageInfo m1 = (MessageNotifyCenterClassifyAndMessageInfo) o1;
										MessageNotifyCenterClassifyAndMessageInfo m2 = (MessageNotifyCenterClassifyAndMessageInfo) o2;
										// Each list's first entry is its newest message, so this
										// puts the later time first. For example, a classify whose
										// newest message has time 900 sorts before one at 500.
										// Equal times return 0, and Collections.sort keeps those
										// entries in input order.
										return m1.messageNotifyCenterInfo.get(0).messageTime == m2.messageNotifyCenterInfo.get(0).messageTime ? 0 :(m1.messageNotifyCenterInfo.get(0).messageTime > m2.messageNotifyCenterInfo.get(0).messageTime ? -1 : 1);
									}

								});
							}
							return messageNotifyCenterClassifyAndMessageInfoList;
						}
					});
				}

				@Override
				public void onSuccess(Object data) {
					List<MessageNotifyCenterClassifyAndMessageInfo> messageNotifyCenterClassifyAndMessageInfoList = (List<MessageNotifyCenterClassifyAndMessageInfo>) data;
					Logger2.debug(LOG_TAG, "onQueryMessageNotifyCenterClassifyAndThreeMessage onSucceed messageNotifyCenterInfoList.size = " + messageNotifyCenterClassifyAndMessageInfoList.size());
					notifyClients(IMessageNotifyCenterDbClient.class, "onQueryMessageNotifyCenterClassifyAndThreeMessage", messageNotifyCenterClassifyAndMessageInfoList,null);
				}

				@Override
				public void onFailure(CoreError error) {
					Logger2.debug(LOG_TAG, "onQueryMessageNotifyCenterClassifyAndThreeMessage onFail error = " + error);
					notifyClients(IMessageNotifyCenterDbClient.class, "onQueryMessageNotifyCenterClassifyAndThreeMessage", null,error);
				}
			});
		}
	}

	/**
	 * Passes straight to the status method; the int classifyId widens to long.
	 */
	@Override
	public void updateMessageNotifyCenterNativeDeleteByClassifyId(
			int classifyId) {
		updateMessageNotifyCenterNativeDeleteStatusByClassifyId(classifyId);
	}

	@Override
	public void updateMessageNotifyCenterNativeDeleteByMessageId(
			long messageId) {
		updateMessageNotifyCenterNativeDeleteStatusByMessageId(messageId);
	}

	/**
	 * Sets the server delete flag for each given id and reports back only the ids where exactly
	 * one row changed. For example, with [5, 7] where only 5 is stored, the reply is [5]. A null
	 * or empty list sends nothing.
	 */
	@Override
	public void updateMessageNotifyCenterSeverDeleteStatus(final List<Uint64> messageIdList) {
		if (messageIdList != null && messageIdList.size() > 0) {
			runCommand(new DbCommand() {

				@Override
				public void execute() throws Exception {
					Logger2.debug(LOG_TAG, "updateMessageNotifyCenterSeverDeleteStatus start messageIdList.size = " + messageIdList.size());
					final Dao<MessageNotifyCenterInfo, Integer> dao = getDao(MessageNotifyCenterInfo.class);
					// All the updates run inside one ORMLite batch task, and a thrown exception
					// sends onFailure a null list.
					result.value = dao.callBatchTasks(new Callable<Object>() {
						@Override
						public Object call() throws Exception {
							List<Uint64> successMessageIdList = new ArrayList<Uint64>();
							for (Uint64 messageId : messageIdList) {
								UpdateBuilder<MessageNotifyCenterInfo, Integer> updateBuilder = dao.updateBuilder();
								updateBuilder.updateColumnValue("messageSeverDeleteStatus", 1);
								updateBuilder.where().eq("messageId", messageId.longValue());
								int updateStatus = updateBuilder.update();
								// Matching on exactly 1 leaves out an id that matched no rows, and
								// also one that matched several.
								if (updateStatus == 1) {
									successMessageIdList.add(messageId);
								}
							}
							return successMessageIdList;
						}
					});
				}

				@Override
				public void onSuccess(Object data) {
					List<Uint64> messageIdList = (List<Uint64>) data;
					Logger2.debug(LOG_TAG, "updateMessageNotifyCenterSeverDeleteStatus onSucceed messageIdList = " + messageIdList);
					notifyClients(IMessageNotifyCenterDbClient.class, "onUpdateMessageNotifyCenterSeverDeleteStatus", messageIdList,null);
				}

				@Override
				public void onFailure(CoreError error) {
					Logger2.debug(LOG_TAG, "updateMessageNotifyCenterSeverDeleteStatus onFail error = " + error);
					notifyClients(IMessageNotifyCenterDbClient.class, "onUpdateMessageNotifyCenterSeverDeleteStatus", null, error);
				}
			});
		}
	}

	/**
	 * 如果服务器未标记为删除，则只设置本地删除状态
	 * 如果服务器已经为删除状态，则直接删除
	 */
	@Override
	public void updateMessageNotifyCenterNativeDeleteStatusByMessageId(final long messageId) {
		// Step one sets the local delete flag and marks the message read, so unread counts drop at
		// once. Step two is a separate command started from onSuccess that physically removes the
		// row only if the server has already flagged it.
		runCommand(new DbCommand() {

			@Override
			public void execute() throws Exception {
				Logger2.debug(LOG_TAG, "updateMessageNotifyCenterNativeDeleteStatusByMessageId start");
				Dao<MessageNotifyCenterInfo, Integer> dao = getDao(MessageNotifyCenterInfo.class);
				UpdateBuilder<MessageNotifyCenterInfo, Integer> updateBuilder = dao.updateBuilder();
				updateBuilder.updateColumnValue("messageNativeDeleteStatus", 1);
				updateBuilder.updateColumnValue("messageStatus", 1);//同时设置为已读
				updateBuilder.where().eq("messageId", messageId);
				result.value = updateBuilder.update();
			}

			@Override
			public void onSuccess(Object data) {
				Logger2.debug(LOG_TAG, "updateMessageNotifyCenterNativeDeleteStatusByMessageId onSucceed messageId = " + messageId + " obj = " + (Integer) data);

				// Runs only after the flag update succeeded. Its reply counts the rows physically
				// deleted, so 0 means the row is still stored but hidden by the local flag.
				DbCommand deleteCommand = new DbCommand() {

					@Override
					public void execute() throws Exception {
						Logger2.debug(LOG_TAG, "deleteMessageNotifyCenterByMessageId start");
						Dao<MessageNotifyCenterInfo, Integer> dao = getDao(MessageNotifyCenterInfo.class);
						DeleteBuilder<MessageNotifyCenterInfo, Integer> deleteBuilder = dao.deleteBuilder();
						deleteBuilder.where().eq("messageId", messageId).and().eq("messageSeverDeleteStatus", 1);
						result.value = deleteBuilder.delete();
					}

					@Override
					public void onSuccess(Object data) {
						Logger2.debug(LOG_TAG, "deleteMessageNotifyCenterByMessageId onSucceed messageId = " + messageId + " obj = " + (Integer) data);
						notifyClients(IMessageNotifyCenterClient.class,  "onDeleteMessageNotifyCenterByMessageId", messageId, (Integer) data, null);
					}

					@Override
					public void onFailure(CoreError error) {
						Logger2.debug(LOG_TAG, "deleteMessageNotifyCenterByMessageId onFail error " + error + " messageId = " + messageId);
						notifyClients(IMessageNotifyCenterClient.class,  "onDeleteMessageNotifyCenterByMessageId", messageId, 0,error);
					}
				};
				runCommand(deleteCommand);
			}

			@Override
			public void onFailure(CoreError error) {
				// If the flag update fails, the delete step never runs and no listener is
				// notified.
				Logger2.debug(LOG_TAG, "updateMessageNotifyCenterNativeDeleteStatusByMessageId onFail error = " + error);
			}
		});
	}

	/**
	 * 如果服务器未标记为删除，则只设置本地删除状态
	 * 如果服务器已经为删除状态，则直接删除
	 */
	@Override
	public void updateMessageNotifyCenterNativeDeleteStatusByClassifyId(final long classifyId) {
		// Classify-wide version of the two-step delete: every row in the classify is flagged as
		// locally deleted and read. The second command then removes those the server has already
		// flagged, and the number removed goes to listeners.
		runCommand(new DbCommand() {

			@Override
			public void execute() throws Exception {
				Logger2.debug(LOG_TAG, "updateMessageNotifyCenterNativeDeleteStatus start");
				Dao<MessageNotifyCenterInfo, Integer> dao = getDao(MessageNotifyCenterInfo.class);
				UpdateBuilder<MessageNotifyCenterInfo, Integer> updateBuilder = dao.updateBuilder();
				updateBuilder.updateColumnValue("messageNativeDeleteStatus", 1);
				updateBuilder.updateColumnValue("messageStatus", 1);//同时设置为已读
				updateBuilder.where().eq("classifyId", classifyId);
				result.value = updateBuilder.update();
			}

			@Override
			public void onSuccess(Object data) {
				Logger2.debug(LOG_TAG, "updateMessageNotifyCenterNativeDeleteStatus onSucceed classifyId = " + classifyId + " obj = " + (Integer) data);

				DbCommand deleteCommand = new DbCommand() {

					@Override
					public void execute() throws Exception {
						Logger2.debug(LOG_TAG, "deleteMessageNotifyCenterByClassifyId start");
						Dao<MessageNotifyCenterInfo, Integer> dao = getDao(MessageNotifyCenterInfo.class);
						DeleteBuilder<MessageNotifyCenterInfo, Integer> deleteBuilder = dao.deleteBuilder();
						deleteBuilder.where().eq("classifyId", classifyId).and().eq("messageSeverDeleteStatus", 1);
						// Rows that are not yet flagged by the server stay behind with the local
						// flag. They can later be removed by
						// deleteMessageNotifyCenterByNativeDeleteMessage once the server flag is
						// set.
						result.value = deleteBuilder.delete();
					}

					@Override
					public void onSuccess(Object data) {
						Logger2.debug(LOG_TAG, "deleteMessageNotifyCenterByClassifyId onSucceed obj = " + (Integer) data);
						notifyClients(IMessageNotifyCenterClient.class,  "onDeleteMessageNotifyCenterByClassifyId", classifyId, (Integer) data,null);
					}

					@Override
					public void onFailure(CoreError error) {
						Logger2.debug(LOG_TAG, "deleteMessageNotifyCenterByClassify onFail error = " + error);
						notifyClients(IMessageNotifyCenterClient.class,  "onDeleteMessageNotifyCenterByClassifyId", classifyId, 0,error);
					}
				};
				runCommand(deleteCommand);
			}

			@Override
			public void onFailure(CoreError error) {
				// As with the single-message version, a failed flag update only logs, and the
				// delete step is skipped.
				Logger2.debug(LOG_TAG, "updateMessageNotifyCenterNativeDeleteStatus onFail error = " + error);
			}
		});
	}

	/**
	 * 获取服务器未被标记为已经删除的消息
	 */
	@Override
	public void queryMessageNotifyCenterSeverNotDeleteStatus() {
		runCommand(new DbCommand() {

			@Override
			public void execute() throws Exception {
				Logger2.debug(LOG_TAG, "queryMessageNotifyCenterSeverNotDeleteStatus start");
				List<MessageNotifyCenterInfo> messageNotifyCenterInfoList = new ArrayList<MessageNotifyCenterInfo>();
				List<Uint64> messageIdList = new ArrayList<Uint64>();
				Dao<MessageNotifyCenterInfo, Integer> dao = getDao(MessageNotifyCenterInfo.class);

				// Takes at most the 50 newest rows that the server has not flagged, including ones
				// deleted locally, and returns their ids as Uint64.
				messageNotifyCenterInfoList.addAll(dao.queryBuilder()
						.orderBy("messageTime", false)
						.limit(50L)
						.where().eq("messageSeverDeleteStatus", 0)
						.query());
				for (MessageNotifyCenterInfo messageNotifyCenterInfo : messageNotifyCenterInfoList) {
					messageIdList.add(Uint64.toUInt(messageNotifyCenterInfo.messageId));
				}
				result.value = messageIdList;
			}

			@Override
			public void onSuccess(Object data) {
				List<Uint64> messageIdList = (List<Uint64>) data;
				Logger2.debug(LOG_TAG, "queryMessageNotifyCenterSeverNotDeleteStatus onSucceed messageIdList = " + messageIdList);
				notifyClients(IMessageNotifyCenterDbClient.class, "onQueryMessageNotifyCenterSeverNotDeleteStatus", messageIdList,null);
			}

			@Override
			public void onFailure(CoreError error) {
				Logger2.debug(LOG_TAG, "queryMessageNotifyCenterSeverNotDeleteStatus onFail error = " + error);
				notifyClients(IMessageNotifyCenterDbClient.class, "onQueryMessageNotifyCenterSeverNotDeleteStatus", null ,error);
			}
		});
	}

	/**
	 * 同时满足本地删除和服务器删除的消息
	 */
	@Override
	public void deleteMessageNotifyCenterByNativeDeleteMessage() {
		// Removes every row that carries both delete flags. This catches rows that were deleted
		// locally before the server flag arrived. Both callbacks only log.
		runCommand(new DbCommand() {

			@Override
			public void execute() throws Exception {
				Logger2.debug(LOG_TAG, "deleteMessageNotifyCenterByNativeDeleteMessage start");
				Dao<MessageNotifyCenterInfo, Integer> dao = getDao(MessageNotifyCenterInfo.class);
				DeleteBuilder<MessageNotifyCenterInfo, Integer> deleteBuilder = dao.deleteBuilder();
				deleteBuilder.where().eq("messageNativeDeleteStatus", 1).and().eq("messageSeverDeleteStatus", 1);
				result.value = deleteBuilder.delete();
			}

			@Override
			public void onSuccess(Object data) {
				Logger2.debug(LOG_TAG, "deleteMessageNotifyCenterByNativeDeleteMessage onSucceed obj = " + (Integer) data);
			}

			@Override
			public void onFailure(CoreError error) {
				Logger2.debug(LOG_TAG, "deleteMessageNotifyCenterByNativeDeleteMessage onFail error " + error);
			}
		});
	}

	/**
	 * Fetches the single newest row over all classifies with no filter on read or delete flags.
	 * The list is empty when the table holds no rows.
	 */
	@Override
	public void queryNewestMessage() {
		runCommand(new DbCommand() {

			@Override
			public void execute() throws Exception {
				Logger2.debug(LOG_TAG, "queryMessageNotifyCenter start");
				Dao<MessageNotifyCenterInfo, Integer> dao = getDao(MessageNotifyCenterInfo.class);
				List<MessageNotifyCenterInfo> messageNotifyCenterInfoList = new ArrayList<MessageNotifyCenterInfo>();
				messageNotifyCenterInfoList.addAll(dao.queryBuilder()
						.orderBy("messageTime", false)
						.limit(1L)
						.query());
				result.value = messageNotifyCenterInfoList;
			}

			@Override
			public void onSuccess(Object data) {
				List<MessageNotifyCenterInfo> messageNotifyCenterInfoList = (List<MessageNotifyCenterInfo>) data;
				Logger2.debug(LOG_TAG, "queryMessageNotifyCenter onSucceed queryNewestMessage.size = " + messageNotifyCenterInfoList.size());
				// The event name here is queryNewestMessage, which is also this method's own name,
				// unlike the on-prefixed names used elsewhere.
				notifyClients(IMessageNotifyCenterDbClient.class, "queryNewestMessage", messageNotifyCenterInfoList,null);
			}

			@Override
			public void onFailure(CoreError error) {
				Logger2.debug(LOG_TAG, "queryMessageNotifyCenter onFail error " + error);
				notifyClients(IMessageNotifyCenterDbClient.class, "queryNewestMessage", null, error);
			}
		});
	}
}
