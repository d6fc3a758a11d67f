package com.yy.mobile.ui.home.module;

/**
 * The views of one face of a view flipper, kept as the face's tag and filled for each item shown.
 */
public abstract class IFlipperViewHolder {
}
