/*
 * Binds a PhotoSelectDialogFragment to its layout. The constructor finds the take-photo,
 * album-select and cancel views under source. It stores the first two in the fragment's fields and
 * sends clicks on all three to the fragment's single onClick. unbind reverses this and may run
 * only once: it clears the fragment fields and detaches the listeners, so the views no longer
 * point at the fragment.
 */
package com.yy.mobile.ui.profile.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.R;

public class PhotoSelectDialogFragment_ViewBinding implements Unbinder {
  private PhotoSelectDialogFragment target;

  private View viewTakePhoto;

  private View viewAlbumSelect;

  private View viewCancel;

  @UiThread
  public PhotoSelectDialogFragment_ViewBinding(final PhotoSelectDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the description string names the
    // field and method for that error message.
    view = Utils.findRequiredView(source, R.id.tv_take_photo, "field 'tv_take_photo' and method 'onClick'");
    target.tv_take_photo = Utils.castView(view, R.id.tv_take_photo, "field 'tv_take_photo'", YYTextView.class);
    viewTakePhoto = view;
    // ButterKnife's DebouncingOnClickListener ignores a further click that arrives before its
    // posted re-enable runs on the main thread, so a quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_album_select, "field 'tv_album_select' and method 'onClick'");
    target.tv_album_select = Utils.castView(view, R.id.tv_album_select, "field 'tv_album_select'", YYTextView.class);
    viewAlbumSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Cancel has only a click binding, so no fragment field is assigned and unbind has no field to
    // null for it.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoSelectDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_take_photo = null;
    target.tv_album_select = null;

    viewTakePhoto.setOnClickListener(null);
    viewTakePhoto = null;
    viewAlbumSelect.setOnClickListener(null);
    viewAlbumSelect = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
