/*
 * Feeds the logged-in account list from the HostStore state into a list adapter and routes
 * selection and removal requests. On construction it subscribes to store changes, keeps only
 * UpdateLoggedInAccountListAction changes, and on the main thread tells the adapter to refresh.
 * dispose ends that subscription. The adapter reads accounts from the current store state on every
 * call rather than holding a copy. Selection is forwarded to the injected IAccountSelector, while
 * removal looks up the Account and hands it to the IAccountListView.
 */
package com.yy.mobile.ui.login;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yy.mobile.bizmodel.login.Account;
import com.yy.mobile.model.action.UpdateLoggedInAccountListAction;
import com.yy.mobile.model.StateChanged;
import com.yy.mobile.model.store.HostState;
import com.yy.mobile.model.store.HostStore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;

class AccountListPresenter implements IAccountSelector {
    private IAccountListView view;
    private IAccountSelector selector;
    private AccountListAdapter adapter;
    private Disposable disposable;

    AccountListPresenter(@NonNull IAccountListView view, @NonNull IAccountSelector selector) {
        this.view = view;
        this.selector = selector;
        disposable = HostStore.INSTANCE.getObservable()
                .filter(new Predicate<StateChanged<HostState>>() {
                    @Override
                    public boolean test(@io.reactivex.annotations.NonNull StateChanged<HostState> action) throws Exception {
                        // Compares exact classes, so a subclass of the action does not trigger a
                        // refresh.
                        return UpdateLoggedInAccountListAction.class.equals(action.action.getClass());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<StateChanged<HostState>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull StateChanged<HostState> action) throws Exception {
                        // The adapter is created lazily by getAdapter; before that there is
                        // nothing to refresh.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * After this, store changes no longer refresh the adapter.
     */
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Created once and reused, so the instance the subscription refreshes is the one handed to the
     * list.
     */
    public BaseAdapter getAdapter() {
        if (adapter == null)
            adapter = new AccountListAdapter();
        return adapter;
    }

    @Override
    public void selectAccount(int position) {
        selector.selectAccount(position);
    }

    void removeAccount(final int position) {
        // Negative positions are ignored; for example, with two stored accounts, position 1 passes
        // the second Account to the view.
        if (position >= 0) {
            final List<Account> accounts = getAccounts();
            if (accounts != null && accounts.size() > 0) {
                view.removeAccount(accounts.get(position));
            }
        }
    }

    private List<Account> getAccounts() {
        return HostStore.INSTANCE.getState().getAccounts();
    }

    private class AccountListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null account list in the state counts as empty.
            return getAccounts() == null ? 0 : getAccounts().size();
        }

        @Override
        public Object getItem(int position) {
            return getAccounts() == null ? null : getAccounts().get(position);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply its position.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Passes null for convertView, so every call builds a fresh holder and row, using the
            // host view's context.
            AccountListItemViewHolder holder = new AccountListItemViewHolder(view.getContext(), null, parent);
            // Passing the presenter lets the row's remove button call back into removeAccount.
            holder.bind(getAccounts().get(position), position, AccountListPresenter.this);
            return holder.getItemView();
        }

    }
}
