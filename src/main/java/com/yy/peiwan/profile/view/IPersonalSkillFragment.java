/*
 * View contract for a skill page, showing a skill's priced detail or a short summary.
 */
package com.yy.peiwan.profile.view;

import com.yy.peiwan.baseui.mvp.PresenterView;

public interface IPersonalSkillFragment extends PresenterView{
    void showSkillDetail(String headPhoto, String originPrice, String price,String discount,int count,long uid);
    void showSkillSummary(String price, String skillName, String skillTag, long cid);
}
