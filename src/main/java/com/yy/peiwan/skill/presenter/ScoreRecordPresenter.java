/*
 * Presenter bound to an IScoreRecordActivity view that adds nothing to BasePresenter.
 */
package com.yy.peiwan.skill.presenter;

import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.skill.IScoreRecordActivity;

public class ScoreRecordPresenter extends BasePresenter<IScoreRecordActivity> {
}
