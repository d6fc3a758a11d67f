/*
 * Binds an ErrorViewHolder's image and two text views by id from the item view, and nulls them
 * again on unbind. Each lookup is required and typed, so a layout missing one of these ids fails
 * while the holder is built rather than leaving a null field.
 */
package com.yy.mobile.ui.social.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

public class GamePlayErrorAdapter$ErrorViewHolder_ViewBinding implements Unbinder {
  private GamePlayErrorAdapter.ErrorViewHolder target;

  @UiThread
  public GamePlayErrorAdapter$ErrorViewHolder_ViewBinding(GamePlayErrorAdapter.ErrorViewHolder target,
      View source) {
    this.target = target;

    target.Img = Utils.findRequiredViewAsType(source, R.id.game_play_error_img, "field 'Img'", ImageView.class);
    target.Text1 = Utils.findRequiredViewAsType(source, R.id.game_play_error_text1, "field 'Text1'", TextView.class);
    target.Text2 = Utils.findRequiredViewAsType(source, R.id.game_play_error_text2, "field 'Text2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GamePlayErrorAdapter.ErrorViewHolder target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.Img = null;
    target.Text1 = null;
    target.Text2 = null;
  }
}
