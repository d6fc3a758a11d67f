/*
 * Binds the eight views of a LiveViewHolder by id from the item view, and nulls them all on
 * unbind: the thumbnail, tag, description, user count, link-mic and AR icons, a background view
 * and the clickable container. Each lookup is required, and most are also typed. As a result, a
 * missing id or a view of the wrong class fails while the holder is created, before
 * onBindViewHolder touches the fields.
 */
package com.yy.mobile.ui.social.play;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.RoundConerPressedImageView;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.R;

public class GamePlayLiveAdapter$LiveViewHolder_ViewBinding implements Unbinder {
  private GamePlayLiveAdapter.LiveViewHolder target;

  @UiThread
  public GamePlayLiveAdapter$LiveViewHolder_ViewBinding(GamePlayLiveAdapter.LiveViewHolder target,
      View source) {
    this.target = target;

    target.thumb = Utils.findRequiredViewAsType(source, R.id.game_play_item_thumb, "field 'thumb'", RoundConerPressedImageView.class);
    target.tag = Utils.findRequiredViewAsType(source, R.id.game_play_item_tag, "field 'tag'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.game_play_item_desc, "field 'desc'", YYTextView.class);
    target.users = Utils.findRequiredViewAsType(source, R.id.game_play_item_users, "field 'users'", YYTextView.class);
    target.linkMic = Utils.findRequiredViewAsType(source, R.id.game_play_item_link_mic, "field 'linkMic'", RecycleImageView.class);
    target.arGame = Utils.findRequiredViewAsType(source, R.id.game_play_item_ar_game, "field 'arGame'", RecycleImageView.class);
    // These two are looked up as plain View, so no class check applies to them.
    target.bgNearByLiveSite = Utils.findRequiredView(source, R.id.bg_near_by_live_site, "field 'bgNearByLiveSite'");
    target.container = Utils.findRequiredView(source, R.id.rl_game_play_item, "field 'container'");
  }

  @Override
  @CallSuper
  public void unbind() {
    GamePlayLiveAdapter.LiveViewHolder target = this.target;
    // The target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumb = null;
    target.tag = null;
    target.desc = null;
    target.users = null;
    target.linkMic = null;
    target.arGame = null;
    target.bgNearByLiveSite = null;
    target.container = null;
  }
}
