/*
 * Callback that receives a clamped ratio while a header is pulled.
 */
package com.yy.mobile.ui.home.custom;

/**
 * 下拉刷新时背景的渐变动画
 */
public interface RefreshOffsetChangerListener {
  public void onOffsetChanged(float offset);
}
