/*
 * Loads the logged-in user's care list page by page and pushes each page into the list adapter and
 * the ICareFragment view. The offset field counts the items received so far and is sent with
 * pageSize on every request. refresh sets it back to zero, so the next response replaces the list
 * instead of appending to it. setAdapter must run before any request or footer call, because every
 * callback reads the adapter. The loading footer is hidden when a response or error arrives, or
 * else by footerRunnable posted on the activity's handler.
 */
package com.yy.peiwan.follow.presenter;

import com.yy.core.auth.AuthCore;
import com.yy.core.care.ICareService;
import com.yy.core.care.bean.CareListEntity;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.follow.adapter.CareListAdapter;
import com.yy.peiwan.follow.view.ICareFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;

public class CarePresenter extends BasePresenter<ICareFragment> {

    /**
     * Number of items received so far. It is both the request offset and the switch between
     * replacing items (zero) and appending them (non-zero).
     */
    private int offset = 0;
    private int pageSize = 10;

    private BaseActivity activity;
    private CareListAdapter adapter;
    /**
     * Posted with a delay by scheduleFooter so the footer disappears even if no response arrives;
     * hideLoadMore cancels it.
     */
    private Runnable footerRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.hideLoadingFooter();
        }
    };

    public CarePresenter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setAdapter(CareListAdapter adapter) {
        this.adapter = adapter;
    }

    public void requestCareList() {

        // Fetches one page for the current uid at the current offset. bindToLifecycle ties the
        // subscription to the presenter, and observeOn delivers results on the main thread, where
        // the adapter and view calls below must run.
        SmartFlyper.getInstance().createProxy(ICareService.class).getCareList(AuthCore.getInstance().getUid(), offset, pageSize).compose(this.<CareListEntity>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SmartObserverResult<CareListEntity>() {
            @Override
            public void onNext(@io.reactivex.annotations.Nullable CareListEntity s) {
                handleCareList(s);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the empty view appears only if nothing has been loaded yet; a list
                // that already has items stays as it is.
                if (adapter.getItemCount() <= 0) {
                    getView().dismissProgress();
                    getView().showEmptyView(true);
                }
                hideLoadMore();
            }

            public void handleCareList(@io.reactivex.annotations.Nullable CareListEntity entity) {

                if (entity != null) {
                    if (entity.attentionList != null && entity.attentionList.size() > 0) {
                        adapter.setCompletedOrderCount(entity.attentionNum);
                        if (entity.attentionList != null && entity.attentionList.size() > 0) {
                            // Offset zero means a first load or a refresh, so the page replaces
                            // all items and the progress state is dismissed; otherwise the page is
                            // appended.
                            if (offset == 0) {
                                if (getView() != null) {
                                    getView().dismissProgress();
                                    getView().showList();
                                }
                                adapter.replaceItems(entity.attentionList);
                            } else {
                                if (getView() != null) {
                                    getView().showList();
                                }
                                hideLoadMore();
                                adapter.appendItems(entity.attentionList);
                            }
                        }
                        // Example: with pageSize 10, a first page of 10 items moves offset from 0
                        // to 10, so the next request starts at item 10.
                        offset += entity.attentionList.size();
                    } else {
                        // An empty page with a total of zero clears the list and shows the empty
                        // view. An empty page with a non-zero total only ends load-more and keeps
                        // the current items.
                        if (entity.attentionNum == 0) {
                            adapter.clearItems();
                            if (getView() != null) {
                                getView().dismissProgress();
                                getView().showEmptyView(true);
                            }
                        }
                        hideLoadMore();
                    }

                } else {
                    // A null response is handled like an error: the empty view appears only when
                    // the adapter holds nothing.
                    if (adapter.getItemCount() <= 0) {
                        if (getView() != null) {
                            getView().dismissProgress();
                            getView().showEmptyView(true);
                        }
                    }
                    hideLoadMore();
                }
            }
        });
    }

    public void refresh() {
        offset = 0;
        requestCareList();
    }

    public void hideLoadMore() {
        // The footer is handled only past 9 items, the same threshold the fragments use before
        // showing it. The pending delayed hide is cancelled, then the footer is hidden at once.
        if (adapter.getItemCount() > 9) {
            activity.getHandler().removeCallbacks(footerRunnable);
            adapter.hideLoadingFooter();
        }
    }

    /**
     * Queues footerRunnable on the activity's handler after delay milliseconds.
     */
    public void scheduleFooter(long delay) {
        activity.getHandler().postDelayed(footerRunnable, delay);
    }

}
