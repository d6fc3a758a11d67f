/*
 * Binds the edit-profile screen's views and two string resources into fields of the activity, and
 * routes taps on five views to the activity's single onClick handler. The constructor looks up
 * each view by id under the given root, casts it and assigns it. It also keeps its own reference
 * to every clickable view so that unbind can later detach their listeners. unbind clears the
 * activity's fields and those listeners, and is valid only once per binding.
 */
package com.yy.mobile.ui.profile.personal;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.memoryrecycle.views.YYEditText;
import com.yy.mobile.memoryrecycle.views.YYImageView;
import com.yy.mobile.memoryrecycle.views.YYLinearLayout;
import com.yy.mobile.memoryrecycle.views.YYTextView;
import com.yy.mobile.plugin.main.R;

public class EditProfileActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; setting it to null afterwards is what marks the bindings as cleared.
   */
  private EditProfileActivity target;

  /**
   * The clickable views are kept here only so unbind can remove their listeners; ll_back, ll_sex
   * and ll_home have no field on the activity at all.
   */
  private View viewCivHead;

  private View viewLlBack;

  private View viewLlSex;

  private View viewLlHome;

  private View viewTvSave;

  @UiThread
  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // Lookups start from the window's decor view, so the activity's layout must already be set, or
    // the required-view lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProfileActivity_ViewBinding(final EditProfileActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws if the id is absent or the view has another
    // type; the quoted description is used in that error message.
    target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", YYImageView.class);
    // civ_head is both a field and a click target, so it is found once, cast separately, and the
    // same view object gets the listener.
    view = Utils.findRequiredView(source, R.id.civ_head, "field 'civ_head' and method 'onClick'");
    target.civ_head = Utils.castView(view, R.id.civ_head, "field 'civ_head'", RecycleImageView.class);
    viewCivHead = view;
    // The debouncing listener drops repeat taps that arrive before the previous one has been
    // handled, and forwards the rest to the activity's shared onClick, which tells the views apart
    // by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_nickname = Utils.findRequiredViewAsType(source, R.id.et_nickname, "field 'et_nickname'", YYEditText.class);
    target.ll_birthday = Utils.findRequiredViewAsType(source, R.id.ll_birthday, "field 'll_birthday'", YYLinearLayout.class);
    target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", YYTextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", YYTextView.class);
    target.tv_home = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tv_home'", YYTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onClick'");
    target.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", YYTextView.class);
    viewTvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_personal_note = Utils.findRequiredViewAsType(source, R.id.et_personal_note, "field 'et_personal_note'", YYEditText.class);
    target.tv_limit = Utils.findRequiredViewAsType(source, R.id.tv_limit, "field 'tv_limit'", YYTextView.class);
    // This view and the next two are bound only for clicks, so the lookup description names just
    // the method.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    viewLlBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sex, "method 'onClick'");
    viewLlSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_home, "method 'onClick'");
    viewLlHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });

    // Strings are read through the source view's context, so they follow that context's locale and
    // configuration.
    Resources res = source.getContext().getResources();
    target.str_male = res.getString(R.string.str_male);
    target.str_female = res.getString(R.string.str_female);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditProfileActivity target = this.target;
    // A second unbind fails here instead of dereferencing the cleared state below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.civ_head = null;
    target.et_nickname = null;
    target.ll_birthday = null;
    target.tv_birthday = null;
    target.tv_sex = null;
    target.tv_home = null;
    target.tv_save = null;
    target.et_personal_note = null;
    target.tv_limit = null;

    // Removing the listeners lets the views stop holding the anonymous listeners, each of which
    // references the activity.
    viewCivHead.setOnClickListener(null);
    viewCivHead = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewLlSex.setOnClickListener(null);
    viewLlSex = null;
    viewLlHome.setOnClickListener(null);
    viewLlHome = null;
  }
}
