/*
 * View contract whose only operation takes a float score.
 */
package com.yy.peiwan.order.speedorder.view;

import com.yy.peiwan.baseui.mvp.PresenterView;

public interface ISpeedEvaluateFragment extends PresenterView {
    void setScore(float score);
}
