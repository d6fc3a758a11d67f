/*
 * Binds a pull-to-refresh list to a list of message kinds fetched from MessageNotifyManager. Each
 * load cancels the one before it. Results are posted to the view's Handler before the rows are
 * replaced and redrawn, and an empty or failed load shows the no-data state. show and onPause skip
 * the list widget while bindListView has not been called.
 */
package com.yy.mobile.ui.messagenotifycenter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.ui.messagecenter.MessageClassifyInfo;
import com.yy.mobile.ui.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The message center: one row a kind of message (its name, newest message and unread count),
 * loaded from the registered message sources; a tap opens that kind's history, and pulling the
 * list down loads it again.
 */
public class MessageCenterPresenter implements IMessageCenterPresenter {

    private final IMessageCenterView view;
    /**
     * Backing rows for the adapter; show replaces them wholesale on the Handler's thread.
     */
    private final List<MessageClassifyInfo> items = new ArrayList<>();
    private final ClassifyAdapter adapter = new ClassifyAdapter();
    private PullToRefreshListView listView;
    /**
     * The load in flight, set from onSubscribe; disposed before a new load or on pause.
     */
    private Disposable loading;

    public MessageCenterPresenter(IMessageCenterView view) {
        this.view = view;
    }

    @Override
    public void bindListView(PullToRefreshListView listView) {
        this.listView = listView;
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull first asks the manager to refresh, then reloads the kinds.
                MessageNotifyManager.INSTANCE.refresh();
                loadMore();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // getItemAtPosition accounts for header rows the pull-to-refresh list may add, and
                // the instanceof check skips rows that are not kinds.
                Object item = parent.getItemAtPosition(position);
                if (item instanceof MessageClassifyInfo) {
                    MessageClassifyInfo info = (MessageClassifyInfo) item;
                    NavigationUtils.toMessageHistory(itemView.getContext(), info.getName(), info.getClassifyId());
                }
            }
        });
    }

    @Override
    public void loadMore() {
        // Cancelling the earlier subscription means only the newest load goes on delivering
        // results.
        if (loading != null) {
            loading.dispose();
        }
        MessageNotifyManager.INSTANCE.loadData(new Observer<List<MessageClassifyInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
                loading = d;
            }

            @Override
            public void onNext(final List<MessageClassifyInfo> result) {
                // Results may arrive on another thread, so they are posted to the view's Handler
                // before the adapter is touched.
                view.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        show(result);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                view.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // A failure is shown as an empty result: the list clears and the no-data
                        // state appears.
                        show(null);
                    }
                });
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void show(List<MessageClassifyInfo> result) {
        // Clearing first means each result replaces all rows rather than appending.
        items.clear();
        if (result != null) {
            items.addAll(result);
        }
        adapter.notifyDataSetChanged();
        if (listView != null) {
            // Stops the pull-to-refresh indicator whether the load succeeded or not.
            listView.onRefreshComplete();
        }
        // An empty list shows the no-data state; a non-empty one leaves the view's status as it
        // was.
        if (items.isEmpty()) {
            view.showNoData2();
        }
    }

    @Override
    public void onPause() {
        if (loading != null) {
            loading.dispose();
            loading = null;
        }
        // Stops the refresh indicator too, since no result will now arrive to stop it.
        if (listView != null) {
            listView.onRefreshComplete();
        }
    }

    private class ClassifyAdapter extends MessageBaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getClassifyId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row;
            // Only a LinearLayout built here is reused. Rows are two stacked TextViews made in
            // code, name first.
            if (convertView instanceof LinearLayout) {
                row = (LinearLayout) convertView;
            } else {
                row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                // 12dp in pixels: at density 3 the padding is 36px on each side.
                int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
                row.setPadding(padding, padding, padding, padding);
                row.addView(new TextView(parent.getContext()));
                row.addView(new TextView(parent.getContext()));
            }
            MessageClassifyInfo info = items.get(position);
            TextView name = (TextView) row.getChildAt(0);
            TextView last = (TextView) row.getChildAt(1);
            // The unread count follows the name after two spaces: "Follows" with 4 unread shows
            // "Follows  (4)", and zero shows the name alone.
            name.setText(info.getUnreadCount() > 0 ? info.getName() + "  (" + info.getUnreadCount() + ")" : info.getName());
            name.setGravity(Gravity.START);
            last.setText(info.getLastMessage());
            return row;
        }
    }
}
