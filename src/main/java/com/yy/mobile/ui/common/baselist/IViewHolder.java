package com.yy.mobile.ui.common.baselist;

/**
 * The views of one row, found once when the row is made and filled on each bind.
 */
public interface IViewHolder {
}
