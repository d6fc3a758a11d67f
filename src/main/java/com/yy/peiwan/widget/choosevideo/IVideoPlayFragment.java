/*
 * Marker interface extending PresenterView with no members of its own.
 */
package com.yy.peiwan.widget.choosevideo;

import com.yy.peiwan.baseui.mvp.PresenterView;

public interface IVideoPlayFragment extends PresenterView {
}
