/*
 * Scales the item's head icon by 1.6 − 0.6·|fraction| and sets alpha to (scale + 0.4)/2, so
 * fraction 0 gives 1.6 and 1.0, and ±1 gives 1.0 and 0.7.
 */
package com.yy.peiwan.login;

import android.view.View;

import com.yy.common.recyle.GalleryLayoutManager;
import com.yy.mobile.plugin.main.R;

public class ScaleTransformer implements GalleryLayoutManager.ItemTransformer {

  private static final String logTag = "ScaleTransformer";

  @Override
  public void transformItem(GalleryLayoutManager manager, View item, float fraction) {
    float scale = 1.6f - 0.6f * Math.abs(fraction);
    View iconView = item.findViewById(R.id.icon_user_head);
    iconView.setScaleX(scale);
    iconView.setScaleY(scale);
    iconView.setAlpha((scale + 0.4f) * 0.5f);
  }

}
