/*
 * Binds a TitleViewHolder's three view fields to views looked up by id in a source view, and
 * clears them again on unbind. The constructor resolves each view as required. Unbind drops its
 * own target reference before nulling the fields, so a second call fails fast instead of running
 * silently.
 */
package com.yy.mobile.ui.social.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

public class GamePlayTitleAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private GamePlayTitleAdapter.TitleViewHolder target;

  @UiThread
  public GamePlayTitleAdapter$TitleViewHolder_ViewBinding(GamePlayTitleAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    target.container = Utils.findRequiredView(source, R.id.game_play_title_container, "field 'container'");
    target.title = Utils.findRequiredViewAsType(source, R.id.game_play_title_name, "field 'title'", TextView.class);
    target.icon = Utils.findRequiredView(source, R.id.game_play_title_icon, "field 'icon'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GamePlayTitleAdapter.TitleViewHolder target = this.target;
    // A second call to unbind throws here, because the first call already set the stored target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.title = null;
    target.icon = null;
  }
}
