/*
 * Binds imgBanner by id and sends debounced clicks on it to onBannerClick with the tapped view.
 * The same view is both the field and the click source, so it is looked up once, cast, and kept
 * here so unbind can detach its listener. Calling unbind a second time throws.
 */
package com.yy.mobile.ui.task.banner;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.main.R;

@SuppressWarnings({"Memory", "MethodDoesntCallSuperMethod"})
public class BannerItemView_ViewBinding implements Unbinder {
  private BannerItemView target;

  private View imgBannerView;

  @UiThread
  public BannerItemView_ViewBinding(BannerItemView target) {
    this(target, target);
  }

  @UiThread
  public BannerItemView_ViewBinding(final BannerItemView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_banner, "field 'imgBanner' and method 'onBannerClick'");
    // castView throws if the view with this id is not a RecycleImageView.
    target.imgBanner = Utils.castView(view, R.id.img_banner, "field 'imgBanner'", RecycleImageView.class);
    imgBannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onBannerClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BannerItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBanner = null;

    // Removing the listener drops its reference to the target, which was captured by the anonymous
    // class.
    imgBannerView.setOnClickListener(null);
    imgBannerView = null;
  }
}
