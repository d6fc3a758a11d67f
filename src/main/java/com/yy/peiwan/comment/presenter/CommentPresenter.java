/*
 * Loads comments filtered by impression page by page, pushes them to the ICommentFragement view,
 * and reports comments. setImpressFilter must run first to fix the uid, category and impression
 * list; selectImpress and reloadComments restart at page 1, loadNextPage continues, and all three
 * go through queryComments. A reply is accepted only while the sequence number captured at request
 * time still equals requestSeq; it is then appended to the shared comments list and page advances.
 */
package com.yy.peiwan.comment.presenter;

import com.yy.common.mLog.MLog;
import com.yy.common.util.FP;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.core.appraise.IAppraiseApi;
import com.yy.core.appraise.bean.CommentBean;
import com.yy.core.appraise.bean.ImpressBean;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.comment.ICommentFragement;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

public class CommentPresenter extends BasePresenter<ICommentFragement> {
    private static final String TAG = "CommentPresenter";
    /**
     * Impressions the user can pick from; while null or empty, selectImpress and reloadComments do
     * nothing.
     */
    private List<ImpressBean.Impress> impressList;

    private long babyUid, categoryId, impressId;

    private int page; // reset to 1 on refresh
    private int pageSize = 20; // comments requested per page

    private int totalCount; // total number of comments reported by the server
    private List<CommentBean.Comment> comments = new ArrayList<>();
    private boolean refreshing;
    private int requestSeq; // bumped on each refresh so older responses are ignored

    /**
     * Keeps the list for later selection and takes uid, category and the starting impression from
     * the given entry; no request is sent here.
     */
    public void setImpressFilter(ArrayList<ImpressBean.Impress> impressList, ImpressBean.Impress impress) {
        this.impressList = impressList;
        this.babyUid = impress.babyUid;
        this.categoryId = impress.categoryId;
        this.impressId = impress.impressId;
    }

    public void selectImpress(int position) {
        if (FP.isEmpty(impressList) || position >= impressList.size()) {
            return;
        }
        // Makes the next accepted reply replace the list instead of appending, and bumps the
        // sequence so a pending reply for the previous impression is dropped: picking A then B
        // quickly leaves A's late reply with a stale number.
        this.refreshing = true;
        this.requestSeq++;
        this.page = 1;
        this.impressId = impressList.get(position).impressId;
        queryComments();
    }

    public void reloadComments() {
        if (FP.isEmpty(impressList)) {
            return;
        }
        this.refreshing = true;
        this.requestSeq++;
        this.page = 1;
        queryComments();
    }

    /**
     * Does not bump requestSeq, so the page reply still counts as current; page advances only on
     * an accepted non-null reply, so after a failure the same page is asked for again.
     */
    public void loadNextPage() {
        queryComments();
    }

    /**
     * All comments are loaded when the loaded count equals the server's total.
     */
    public boolean isAllLoaded() {
        // Also true before any reply arrives, since both are 0; with a total of 45 and pages of 20
        // it turns true after the third page (20, 40, 45).
        return totalCount == comments.size();
    }

    public void queryComments() {
        String version = VersionUtil.getVersion(AppContextHolder.getInstance().getAppContext()).getVersionName();
        // Captured now and compared in the callback; a reply whose number no longer matches is
        // discarded before the loading indicator is touched.
        final int seq = requestSeq;
        SmartFlyper.getInstance().createProxy(IAppraiseApi.class).getCommentsByImpress(babyUid, categoryId, String.valueOf(impressId), page, pageSize, version)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(Object rspData) {
                        handleCommentResult((CommentBean) rspData);
                    }

                    public void handleCommentResult(CommentBean commentBean) {
                        if (seq != requestSeq) {
                            return;
                        }
                        try {
                            getView().hideLoading2();
                            if (commentBean != null) {
                                // The old list stays on screen until the first reply of a refresh
                                // arrives and is only cleared then.
                                if (refreshing) {
                                    comments.clear();
                                    refreshing = false;
                                }
                                totalCount = commentBean.count;
                                comments.addAll(commentBean.datas);
                                getView().showComments(totalCount, comments);
                                // Runs only after the view update succeeded; an exception earlier
                                // in this block leaves page unchanged.
                                page++;
                            }
                        } catch (Exception e) {
                            MLog.error(TAG, "queryCommentData Exception");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // page and refreshing are left as they were, so a failed refresh still
                        // clears the list on its next accepted reply.
                        try {
                            getView().hideLoading2();
                        }
                        catch (Exception e) {
                            MLog.error(TAG, "queryCommentData onError Exception");
                        }
                    }
                });
    }

    public void reportComment(long commentId, String reasonContent) {
        // Sends the babyUid of the current filter with the comment id and reason; a null reply
        // shows nothing, otherwise the server's msg is toasted.
        SmartFlyper.getInstance().createProxy(IAppraiseApi.class).reportComment(commentId, babyUid, reasonContent, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(Object rspData) {
                        handleReportResult((BaseEntity) rspData);
                    }

                    public void handleReportResult(BaseEntity baseEntity) {
                        if (baseEntity == null) {
                            return;
                        }
                        try {
                            getView().showToast(baseEntity.msg);
                        }
                        catch (Exception e) {
                            MLog.error(TAG, "reportComment onError");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                    }
                });
    }
}
