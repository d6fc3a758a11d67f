/*
 * Runs database commands on its own looper thread and posts each result to the main looper, where
 * onSuccess or onFailure is called. onInit starts the thread, and run builds the helper through
 * the subclass's createDbHelper, creates the command handler and flushes pending work. Until
 * onDbOpened sets running, commands wait in a list. Time-limited queries are throttled and come
 * back through triggerAction as delayed messages.
 */
package com.yy.core.beardb;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.yy.common.mLog.MLog;
import com.yy.mobile.util.LooperHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class DbThread extends Thread implements DbContext {
	public static String TAG = "DbThread";

	private Handler resultHandler;

	private CommandHandler commandHandler;

	private static final int MSG_EXECUTE = 1;

	private static final int MSG_RESULT = 2;

	private static final int MSG_SWITCH_DB = 3;

	private static final int MSG_CLOSE = 4;

	/**
	 * Base for delayed query messages: the real what is the command's time-limit key plus this
	 * value, for example 1000 + 5 = 1005.
	 */
	private static final int MSG_DELAYED_EXECUTE = 5;

	protected DbHelper dbHelper;

	protected String dbName;

	private List<DbCommand> pendingCommands;

	private volatile boolean running;

	private DbQueryCommand.TriggerAction triggerAction = new DbQueryCommand.TriggerAction() {
		@Override
		public void onTrigger(DbQueryCommand command, long delayMillis) {
			postDelayedQuery(command, delayMillis);
		}
	};

	public DbThread(String name, String dbName) {
		setPriority(Thread.MAX_PRIORITY);
		setName("db-" + name);
		this.dbName = dbName;
		MLog.info(TAG, "DbThread constructor dbname=" + dbName);

		pendingCommands = Collections
				.synchronizedList(new ArrayList<DbCommand>());
		// Delivers results on the main looper: Successful calls onSuccess with the data, Failed
		// calls onFailure with the error, and any other code is ignored.
		resultHandler = new LooperHandler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_RESULT:
					DbCommand command = (DbCommand) msg.obj;
					if (command != null) {
						DbResult result = command.getResult();
						switch (result.resultCode) {
						case Successful:
							command.onSuccess(result.data);
							break;
						case Failed:
							command.onFailure(result.error);
							break;
						default:
							break;
						}
					}
					break;
				default:
					break;
				}
			}
		};
	}

	@Override
	public void executeCommand(final DbCommand command) {
		if (command != null) {
			if (command instanceof DbQueryCommand) {
				DbQueryCommand queryCommand = (DbQueryCommand) command;
				dispatchQuery(queryCommand);
			} else {
				enqueue(command);
			}
		}
	}

	private void enqueue(@NonNull DbCommand command) {
		if (!isRunning()) {
			pendingCommands.add(command);
		} else {
			Message msg = commandHandler.obtainMessage(MSG_EXECUTE, command);
			if (msg != null) {
				commandHandler.sendMessage(msg);
			}
		}
	}

	private void postDelayedQuery(@NonNull DbQueryCommand command,
			long delayMillis) {
		if (isRunning()) {
			// Removing earlier messages with the same what keeps only the newest query per
			// time-limit key. When not running, the request is dropped.
			int what = command.getTimeLimitMs() + MSG_DELAYED_EXECUTE;
			commandHandler.removeMessages(what);
			Message msg = commandHandler.obtainMessage(MSG_EXECUTE, command);
			msg.what = what;
			commandHandler.sendMessageDelayed(msg, delayMillis);
		}
	}

	private void dispatchQuery(DbQueryCommand command) {
		if (command != null) {
			// A query with no strategy is enqueued like any other command; a TimeLimitedStrategy
			// query goes to applyTimeLimit, and other strategy types are not dispatched.
			if (command.getTimeLimitStrategy() == null) {
				enqueue(command);
			} else if (command.getTimeLimitStrategy() instanceof TimeLimitedStrategy) {
				isRunning();
				command.setTriggerAction(triggerAction);
				command.applyTimeLimit();
			}
		}
	}

	/**
	 * Runs queued commands directly on the db thread. When there is no helper the list is still
	 * cleared, so those commands do not run.
	 */
	private void flushPending() {
		if (dbHelper != null) {
			List<DbCommand> copy = new ArrayList<DbCommand>(pendingCommands);
			if (copy.size() > 0) {
				MLog.debug(TAG, "handle cached counters: " + copy.size());
				for (DbCommand command : copy) {
					commandHandler.handleCommand(command);
				}
			}
			copy.clear();
		}
		pendingCommands.clear();
	}

	@Override
	public void run() {
		// The looper must exist before the command handler is created, and pending work is flushed
		// before the loop starts serving messages.
		Looper.prepare();
		if (dbName != null) {
			createDbHelper(dbName);
		}
		commandHandler = new CommandHandler();
		MLog.debug(TAG, "DbThread ready");
		flushPending();
		Looper.loop();
	}

	protected void switchDatabase(String dbName) {
		Message msg = commandHandler.obtainMessage(MSG_SWITCH_DB, dbName);
		if (msg != null) {
			commandHandler.sendMessage(msg);
		}
	}

	@Override
	public DbHelper getDbHelper() {
		return dbHelper;
	}

	@Override
	public void closeDbHelper() {
		// Closing always happens on the db thread: other threads only post MSG_CLOSE, which the
		// handler turns back into this call.
		if (Thread.currentThread() != this) {
			Message msg = commandHandler.obtainMessage(MSG_CLOSE, dbName);
			if (msg != null) {
				commandHandler.sendMessage(msg);
			}
			return;
		}

		pendingCommands.clear();
		// Dropping both handlers' messages discards queued commands, delayed queries and results
		// not yet delivered to the main looper.
		commandHandler.removeCallbacksAndMessages(null);
		resultHandler.removeCallbacksAndMessages(null);
		if (dbHelper != null) {
			MLog.debug(TAG, "close dbHelper: " + dbHelper.getDbName());
			dbHelper.close();
			dbHelper = null;
		}
		synchronized (this) {
			running = false;
		}
	}

	@Override
	public void onInit() {
		start();
	}

	@Override
	public void onDbOpened() {
		synchronized (this) {
			running = true;
		}
		if (commandHandler != null) {
			List<DbCommand> copy;
			// Holding the list lock during both copy and clear keeps commands added meanwhile from
			// being lost between the two steps.
			synchronized (pendingCommands) {
				copy = new ArrayList<DbCommand>(pendingCommands);
				pendingCommands.clear();
			}
			for (DbCommand command : copy) {
				enqueue(command);
			}
		}
	}

	private boolean isRunning() {
		synchronized (this) {
			return running;
		}
	}

	@Override
	public abstract void createDbHelper(String dbName);

	public boolean isDbOpen() {
		return dbHelper != null && dbHelper.isOpen();
	}

	@SuppressLint("HandlerLeak")
	private class CommandHandler extends LooperHandler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_EXECUTE:
				handleCommand((DbCommand) msg.obj);
				break;
			case MSG_SWITCH_DB:
				dbName = (String) msg.obj;
				createDbHelper(dbName);
				break;
			case MSG_CLOSE:
				closeDbHelper();
				break;
			default:
				handleCommand((DbCommand) msg.obj);
				break;
			}
		}

		public void handleCommand(DbCommand command) {
			if (command != null) {
				command.run();
				if (resultHandler != null) {
					Message result = resultHandler.obtainMessage(MSG_RESULT,
							command);
					resultHandler.sendMessage(result);
				}
			}
		}

	}

}
