/*
 * Empty view contract that links GalleryDisplayFragment to its presenter type.
 */
package com.yy.peiwan.photo;

import com.yy.peiwan.baseui.mvp.PresenterView;

public interface IGalleryDisplayFragment extends PresenterView {

}
