/*
 * Connects TakeMasterInviteCardView's annotated fields to views found under a source view, and
 * sends taps on the help icon and the invite button to onHelpClick and toInviteQR. The constructor
 * looks up every view by id and fails if one is missing or has the wrong type. It keeps the two
 * clickable views so that unbind can detach their listeners. unbind clears the fields and the
 * listeners and may run only once; a second call throws IllegalStateException.
 */
package com.yy.mobile.ui.task.master;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.plugin.main.R;

public class TakeMasterInviteCardView_ViewBinding implements Unbinder {
  private TakeMasterInviteCardView target;

  private View helpButtonView;

  private View inviteButtonView;

  /**
   * Uses the target itself as the view root, which works because the card inflates its layout into
   * itself.
   */
  @UiThread
  public TakeMasterInviteCardView_ViewBinding(TakeMasterInviteCardView target) {
    this(target, target);
  }

  @UiThread
  public TakeMasterInviteCardView_ViewBinding(final TakeMasterInviteCardView target, View source) {
    this.target = target;

    View view;
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.text_level, "field 'tvLevel'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_help, "field 'imgHelp' and method 'onHelpClick'");
    target.imgHelp = Utils.castView(view, R.id.img_help, "field 'imgHelp'", ImageView.class);
    helpButtonView = view;
    // A debouncing listener, so rapid repeated taps count as one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClick();
      }
    });
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'tvProgress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_invite, "field 'btnInvite' and method 'toInviteQR'");
    target.btnInvite = Utils.castView(view, R.id.btn_invite, "field 'btnInvite'", Button.class);
    inviteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam checks that the clicked view is a Button before passing it to toInviteQR.
        target.toInviteQR(Utils.castParam(p0, "doClick", 0, "toInviteQR", 0, Button.class));
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'tvContent'", TextView.class);
    target.tvTopLevelInvite = Utils.findRequiredViewAsType(source, R.id.text_top_level_invite, "field 'tvTopLevelInvite'", TextView.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TakeMasterInviteCardView target = this.target;
    // A null target means unbind has already run; this guard makes a second call fail at once
    // instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLevel = null;
    target.imgHelp = null;
    target.progressBar = null;
    target.tvProgress = null;
    target.btnInvite = null;
    target.tvContent = null;
    target.tvTopLevelInvite = null;
    target.layoutProgress = null;

    helpButtonView.setOnClickListener(null);
    helpButtonView = null;
    inviteButtonView.setOnClickListener(null);
    inviteButtonView = null;
  }
}
