/*
 * Defines what the comment screen's view must support: showing the total and the comment list,
 * hiding the load-more indicator, opening the comment and report popups, and showing toasts.
 */
package com.yy.peiwan.comment;

import com.yy.core.appraise.bean.CommentBean;
import com.yy.peiwan.baseui.mvp.PresenterView;

import java.util.List;

public interface ICommentFragement extends PresenterView {


    /**
     * 显示评论
     */
    void showComments(int total, List<CommentBean.Comment> comments);

    void hideLoading2();

    void showCommentDialog(final long transactionId, String str);

    void showReportDialog(final long transactionId);

    void showToast(String str);

}
