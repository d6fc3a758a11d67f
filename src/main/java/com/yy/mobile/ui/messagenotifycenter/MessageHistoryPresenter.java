package com.yy.mobile.ui.messagenotifycenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.event.ui.IMessageNotifyControl;
import com.yy.mobile.event.ui.OnNotifyMsgUpdate;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.ui.messagecenter.IMessagePresenter;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager.OkCancelDialogListener;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.Logger2;
import com.ixnofen.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MessageHistoryPresenter implements IMessageHistoryPresenter {

	private final String logTag = "MessageHistoryPresenter";

	private IMessageHistoryView view;
	private IMessagePresenter internalPresenter;
	private PullToRefreshListView listView;
	private EndlessListScrollListener scrollListener;
	private final String defaultTitle = "消息";

	public static int pageSize = 20;

	private final int invalidClassifyId = -1;

	private boolean noMoreData = false;
	private boolean hasData = false;

	private String title = defaultTitle;
	private int classifyId = invalidClassifyId;
	private List<Disposable> disposables = new ArrayList<>();

	public MessageHistoryPresenter(IMessageHistoryView view) {
		this.view = view;
		registerRefreshFinishEvent();
	}

	@Override
    public void initArguments(Bundle savedInstanceState, Intent intent) {
        if (savedInstanceState != null) {
            readArguments(savedInstanceState);
        }

        if (intent != null) {
            readArguments(intent.getExtras());
        }

        //ClassifyId为-1 表示没有指定
        if (classifyId != invalidClassifyId) {
        	IMessageNotifyControl control = MessageNotifyManager.INSTANCE.getControl(classifyId);
        	// 根据control创建对应的presenter
        	if (control != null) {
        		internalPresenter = control.createPresenter(classifyId);
        	}
        }
    }

	/**
     * 读取参数设置相关信息
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            title = args.getString("title", defaultTitle);
            classifyId = args.getInt("classifyId", invalidClassifyId);
        }
    }
	@Override
	public void onDestroy() {
		if (view != null) {
			view.getHandler().removeCallbacks(refreshDoneTask);
			view.getHandler().removeCallbacks(loadTimeoutTask);
		}
		for (Disposable disposable : disposables) {
			disposable.dispose();
		}
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public void bindListView(PullToRefreshListView listview, EndlessListScrollListener listOnScrollListener) {
		this.listView = listview;
		this.scrollListener = listOnScrollListener;
		listView.setOnScrollListener(new PauseOnScrollListener(true, true));

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			Handler handler = view.getHandler();

			@Override
			public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
				if (view.checkNetToast()) {
					if (LoginUtil.isLoggedIn()) {
						handler.removeCallbacks(loadTimeoutTask);
						handler.postDelayed(loadTimeoutTask, TimeUtils.Seconds.toMillis(10L));
						if (internalPresenter != null) {
							internalPresenter.refreshMessages(LoginUtil.getCurrentUserId());
						}
					} else {
						view.setStatus(R.string.str_not_login_yet);
					}
				} else {
					handler.removeCallbacks(refreshDoneTask);
					handler.postDelayed(refreshDoneTask, 300L);
				}
			}
		});

		scrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
			@Override
			public void onLoadData() {
				if (internalPresenter != null && internalPresenter.getAdapter() == null) {
					loadData(0);
				} else if (internalPresenter != null) {
					loadData(internalPresenter.getAdapter().getCount());
				}
			}

			@Override
			public boolean shouldLoadData() {
				if (noMoreData) {
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							scrollListener.onLoadComplete();
						}
					}, 500L);
					return false;
				}
				return true;
			}
		});

		listView.setOnScrollListener(scrollListener);

		if (internalPresenter != null) {
			Logger2.info(logTag, "getAdapter mAdapter = " + internalPresenter.getAdapter());
			listView.setAdapter(internalPresenter.getAdapter());
		}
		view.showLoading();
		loadData(0);
		view.getHandler().removeCallbacks(loadTimeoutTask);
		view.getHandler().postDelayed(loadTimeoutTask, TimeUtils.Seconds.toMillis(10L));
	}

	@Override
	public void onPause() {
		if (internalPresenter != null) {
			internalPresenter.onPause();
		}
	}

	@Override
	public void saveState(Bundle outState) {
		outState.putString("title", title);
		outState.putInt("classifyId", classifyId);
	}

	private void registerRefreshFinishEvent() {
		Logger2.info(logTag, "registerRefreshFinishEvent");
		Disposable disposable = EventBus.getDefault().register(OnNotifyMsgUpdate.class).subscribe(new Consumer<OnNotifyMsgUpdate>() {

			@Override
			public void accept(@NonNull OnNotifyMsgUpdate onNotifyMsgUpdate) throws Exception {
				if (onNotifyMsgUpdate.getData() == null) {
					loadData(0);
				}
			}
		});
		disposables.add(disposable);
	}

	private void loadData(int id) {
		Logger2.info(logTag, "loadData internalPresenter=" + internalPresenter);
		if (internalPresenter != null) {
			Observable<List<Object>> observable = internalPresenter.loadData(id);
			observable.subscribe(new Observer<List<Object>>() {
				@Override
				public void onSubscribe(Disposable d) {
					Logger2.info(logTag, "loadData onSubscribe");
				}

				@Override
				public void onNext(List<Object> objects) {
					Logger2.info(logTag, "loadData onNext " + objects);
					onRefreshFinish(objects, null);
				}

				@Override
				public void onError(Throwable e) {
					Logger2.info(logTag, "loadData onError " + e);
					onRefreshFinish(null, e.getMessage());
				}

				@Override
				public void onComplete() {
					Logger2.info(logTag, "loadData onComplete");
				}
			});
		}
	}

	private void onRefreshFinish(List<Object> message, String error) {
		Logger2.info(logTag, "onRefreshFinish message.size=%d, error=%s",
				StringUtils2.sizeOf(message), error);
		view.getHandler().removeCallbacks(loadTimeoutTask);
		view.hideStatus();
		if (scrollListener != null) {
			scrollListener.onLoadComplete();
		}

		if (error != null) {
			Logger2.info(logTag, "[MessageCenter].[Error] error=" + error);
			if (listView != null) {
				listView.onRefreshComplete();
			}
		} else if (message != null) {
			if (message.size() > 0 && !hasData) {
				hasData = true;
			}

			if (message.size() < pageSize) {
				noMoreData = true;
			} else {
				noMoreData = false;
			}
			Logger2.info(logTag, "mListView=" + listView);
			if (listView != null) {
				listView.onRefreshComplete();

				if (message.size() == 0 && hasData == false) {
					view.showNoData();
				} else {
					view.clearList();
				}
			}
		} else {
			noMoreData = true;
			if (listView != null) {
				listView.onRefreshComplete();
			}
			Logger2.info(logTag, "[MessageCenter]  null!");
		}
	}

	private Runnable refreshDoneTask = new Runnable() {

		@Override
		public void run() {
			listView.onRefreshComplete();
		}
	};

	private Runnable loadTimeoutTask = new Runnable() {

		@Override
		public void run() {
			view.hideStatus();
			listView.onRefreshComplete();
			if (internalPresenter != null && internalPresenter.getAdapter() != null && internalPresenter.getAdapter().getCount() == 0) {
				view.showReload();
				return;
			}
		}
	};

	@Override
	public void refresh() {
		view.showLoading();
		loadData(0);
		view.getHandler().removeCallbacks(loadTimeoutTask);
		view.getHandler().postDelayed(loadTimeoutTask, TimeUtils.Seconds.toMillis(10L));
	}

	@Override
	public void onResume() {
		view.showConfirmDialog(new OkCancelDialogListener() {

			@Override
			public void onCancel() {

			}

			@Override
			public void onOk() {
				Logger2.info(logTag, "[MessageCenter].[deleteMessageNotifyCenterByClassifyId]");
				if (internalPresenter != null) {
					internalPresenter.deleteMessages();
				}
			}
		});
	}
}
