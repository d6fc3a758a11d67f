/*
 * Loads the logged-in user's follower list page by page into FollowerListAdapter and drives the
 * IFollowerFragment view's progress, list and empty states. The offset field counts the fans
 * received and is sent with pageSize on each request. refresh resets it to zero so the next page
 * replaces the list. The adapter must be set before requests start. The loading footer is hidden
 * when a response arrives or by the delayed footerRunnable. On detach the presenter also removes a
 * SmartFlyper mapping.
 */
package com.yy.peiwan.follow.presenter;

import com.yy.core.auth.AuthCore;
import com.yy.core.care.ICareService;
import com.yy.core.care.bean.FollowerListEntity;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.follow.adapter.FollowerListAdapter;
import com.yy.peiwan.follow.view.IFollowerFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.Nullable;

public class FollowerPresenter extends BasePresenter<IFollowerFragment> {

    private static final String TAG = "FollowerPresenter";
    /**
     * Number of fans received so far. Zero makes the next page replace the items; any other value
     * makes it append.
     */
    private int offset = 0;
    private int pageSize = 10;

    private BaseActivity activity;
    private FollowerListAdapter adapter;
    /**
     * Hides the footer if no response has done so; scheduleFooter posts it and hideLoadMore
     * cancels it.
     */
    private Runnable footerRunnable = new Runnable() {
        @Override
        public void run() {
            adapter.hideLoadingFooter();
        }
    };

    public FollowerPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    public void setAdapter(FollowerListAdapter adapter) {
        this.adapter = adapter;
    }

    public void requestFollowerList() {

        // Requests one page for the current uid at the current offset. Results arrive on the main
        // thread and only while the lifecycle binding allows.
        SmartFlyper.getInstance().createProxy(ICareService.class).getFollowerList(AuthCore.getInstance().getUid(), offset, pageSize).compose(this.<FollowerListEntity>bindToLifecycle()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SmartObserverResult<FollowerListEntity>() {
            @Override
            public void onNext(@io.reactivex.annotations.Nullable FollowerListEntity s) {
                handleFollowerList(s);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The empty view is shown only when nothing has been loaded and a view is still
                // attached.
                if (adapter.getItemCount() <= 0 && getView() != null) {
                    getView().dismissProgress();
                    getView().showEmptyView(true);
                }
                hideLoadMore();
            }

            public void handleFollowerList(@io.reactivex.annotations.Nullable FollowerListEntity entity) {

                if (entity != null) {
                    // When the view has been detached, even a non-empty page takes the else branch
                    // below, so no items are added and offset does not advance.
                    if (entity.fansList != null && entity.fansList.size() > 0
                            && getView() != null) {
                        adapter.setTotalFansCount(entity.fansNum);
                        if (entity.fansList != null && entity.fansList.size() > 0) {
                            // Offset zero is a first load or refresh, so the page replaces the
                            // items; later pages are appended after hideLoadMore clears the
                            // footer.
                            if (offset == 0) {
                                getView().showList();
                                getView().dismissProgress();
                                adapter.replaceItems(entity.fansList);
                            } else {
                                hideLoadMore();
                                getView().showList();
                                adapter.appendItems(entity.fansList);
                            }
                        }
                        // Example: after two pages of 10 fans, offset is 20, and the next call
                        // asks the server to start there.
                        offset += entity.fansList.size();
                    } else {
                        // Only a total fansNum of zero clears the list and shows the empty view;
                        // an empty later page just ends load-more.
                        if (entity.fansNum == 0 && getView() != null) {
                            adapter.clearItems();
                            getView().dismissProgress();
                            getView().showEmptyView(true);
                        }
                        hideLoadMore();
                    }

                } else {
                    // A null response shows the empty view only if the adapter is still empty.
                    if (adapter.getItemCount() <= 0 && getView() != null) {
                        getView().dismissProgress();
                        getView().showEmptyView(true);
                    }

                    hideLoadMore();
                }
            }
        });
    }

    public void refresh() {
        offset = 0;
        requestFollowerList();
    }

    public void hideLoadMore() {
        // The footer is handled only above 9 items. The delayed hide is cancelled before the
        // footer is hidden now.
        if (adapter.getItemCount() > 9) {
            activity.getHandler().removeCallbacks(footerRunnable);
            adapter.hideLoadingFooter();
        }
    }

    /**
     * Schedules footerRunnable on the activity's handler after delay milliseconds.
     */
    public void scheduleFooter(long delay) {
        activity.getHandler().postDelayed(footerRunnable, delay);
    }

    @Override
    public void detachView() {
        // The view is detached first, and then this SmartFlyper mapping is removed.
        super.detachView();
        SmartFlyper.getInstance().removeMapping(101, 769);
    }


}
