/*
 * Presenter bound to the gallery fragment's view contract; it declares no members.
 */
package com.yy.peiwan.photo.presenter;

import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.photo.IGalleryDisplayFragment;

public class GalleryDisplayPresenter extends BasePresenter<IGalleryDisplayFragment> {

}
