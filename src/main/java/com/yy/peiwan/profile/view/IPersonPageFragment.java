/*
 * View contract a person-page presenter drives: basic profile and skill details, follow and block
 * state, cover, gender, and loading or state-view visibility.
 */
package com.yy.peiwan.profile.view;

import com.yy.peiwan.baseui.mvp.PresenterView;

public interface IPersonPageFragment extends PresenterView{

    void setPageIndex(int index);

    void showBaseInfo(String nickName,String headPhoto,String location,String skillTag,String introduce,int age);

    void showSkillInfo(String skillName,String skillInfo,String skillTag,long cid);

    void setFollowState(boolean follow);

    void setBlockState(boolean block);

    void showLoading();

    void hideStateView();

    void showCoverImage(String cover);

    void showGender(int gender);

    void hideBubble();
}
