/*
 * View contract for the score record screen; it adds no methods beyond PresenterView.
 */
package com.yy.peiwan.skill;

import com.yy.peiwan.baseui.mvp.PresenterView;

public interface IScoreRecordActivity extends PresenterView {
}
