/*
 * Empty presenter typed to IVideoPlayFragment; every behavior comes from BasePresenter.
 */
package com.yy.peiwan.widget.choosevideo.presenter;

import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.widget.choosevideo.IVideoPlayFragment;

public class VideoPlayPresenter extends BasePresenter<IVideoPlayFragment> {
}
