/*
 * View contract for the label choosing dialog; it declares nothing beyond PresenterView.
 */
package com.yy.peiwan.label;

import com.yy.peiwan.baseui.mvp.PresenterView;

public interface ILableChooseView extends PresenterView {
}
