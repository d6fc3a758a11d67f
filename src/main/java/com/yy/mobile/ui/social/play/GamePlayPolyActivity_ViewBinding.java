/*
 * Binds GamePlayPolyActivity's recycler, action text, action container and title bar by id, and
 * routes taps on the action container to the activity's action method. The one-argument
 * constructor searches the window's decor view, so it must run after the activity's content view
 * is set. The container view is kept in a field so that unbind can detach its click listener as
 * well as clear the activity's fields.
 */
package com.yy.mobile.ui.social.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;

public class GamePlayPolyActivity_ViewBinding implements Unbinder {
  private GamePlayPolyActivity target;

  private View gamePlayActionContainerView;

  @UiThread
  public GamePlayPolyActivity_ViewBinding(GamePlayPolyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GamePlayPolyActivity_ViewBinding(final GamePlayPolyActivity target, View source) {
    this.target = target;

    target.gamePlayRecycler = Utils.findRequiredViewAsType(source, R.id.game_play_content, "field 'gamePlayRecycler'", RecyclerView.class);
    target.gamePlayAction = Utils.findRequiredViewAsType(source, R.id.game_play_action, "field 'gamePlayAction'", TextView.class);
    View view;
    // One view serves as both a field and a click source, and the error text names both, so a
    // missing id shows what depended on it.
    view = Utils.findRequiredView(source, R.id.game_play_action_container, "field 'gamePlayActionContainer' and method 'action'");
    target.gamePlayActionContainer = Utils.castView(view, R.id.game_play_action_container, "field 'gamePlayActionContainer'", LinearLayout.class);
    gamePlayActionContainerView = view;
    // After a click, DebouncingOnClickListener ignores further clicks until its re-enable step,
    // posted to the main thread, has run, so a rapid double tap calls action once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.action(v);
      }
    });
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.game_play_title_bar, "field 'mTitleBar'", SimpleTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GamePlayPolyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gamePlayRecycler = null;
    target.gamePlayAction = null;
    target.gamePlayActionContainer = null;
    target.mTitleBar = null;

    // Clearing the listener drops the anonymous class's captured reference to the activity, which
    // the view would otherwise keep.
    gamePlayActionContainerView.setOnClickListener(null);
    gamePlayActionContainerView = null;
  }
}
