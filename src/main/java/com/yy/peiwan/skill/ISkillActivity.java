/*
 * View contract for a skill detail page: a presenter pushes each piece of the page (user info,
 * logos, price text, score, comments, tags, follow state, gift and editor state) through separate
 * show, hide and set calls, and the view decides how to render them. Besides these calls the view
 * exposes its Handler, so the presenter can post work onto it.
 */
package com.yy.peiwan.skill;

import android.os.Handler;

import com.yy.core.appraise.bean.CommentBean;
import com.yy.peiwan.baseui.mvp.PresenterView;
import com.yy.peiwan.skill.bean.LogoBean;
import com.yy.peiwan.skill.bean.SkillTagRsp;

import java.util.List;

public interface ISkillActivity extends PresenterView {

    void showSkillDetail(int skillItemId, int skillTypeId, String charmValue, long uid);

    void showLevel(int skillItemId);

    void showEmptyView();

    void showUserInfo(long uid, String nick, String userTag);

    void showGameTitle(String gameName, String url);

    void showLogos(List<LogoBean> logos);

    void showSkillName(String skill);

    void showDescription(String content);

    void showPriceText(String price, String discountPrice, String charmValue);

    void showScore(float score);

    void showTip(String tip);

    void showTitleAndUrl(String title, String dataLatestUpgradeUrl);

    void showOrderInfo(long 目标uid, String 技能名称, String 技能费用);

    void hideTipView();

    void updateFollowState(boolean isFollow, String tip);

    void showAvatar(String avatar);

    void showNickname(String nickname);

    void showCover(String cover);

    void showProgress();

    void setLikeEnabled(boolean enable);

    void setFollowEnabled(boolean enable);

    void showBackground(String url);

    /**
     * Gives callers the view's own Handler, so whatever they post to it runs on the looper that
     * handler is bound to.
     */
    Handler getUiHandler();

    void showImages(List<String> imgList);

    /**
     * The total is passed apart from commentList, so the shown count need not match the size of
     * the list.
     */
    void showComments(int total, List<CommentBean.Comment> commentList);

    void showSkillTags(SkillTagRsp.SkillTag[] labels);

    void hideComments();

    void showMessage(String tip);

    void showNoNetwork();

    void showLoadFailed();

    void showGift(long id, String giftName);

    void showCount(long count);

    void showHint(String hint);

    void showEditor();

    void hideEditor();

    void showVoice();
}
