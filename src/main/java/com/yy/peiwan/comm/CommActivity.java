/*
 * Hosts a PeiListFragment for one category: onCreate sets the layout, finds the action bar, sets
 * the title and passes the category id from the intent into the fragment's arguments, then wires
 * the action bar so that its left view closes the screen.
 */
package com.yy.peiwan.comm;

import android.os.Bundle;
import android.view.View;

import com.yy.common.ui.widget.ActionBar;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.toast.CommonToast;

public class CommActivity extends BaseActivity implements View.OnClickListener {

  ActionBar actionBar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comm);
    initActionBar();
    initFragment();
    setListeners();
  }


  //------------------------初始化-------------------

  public void initActionBar() {
    actionBar = (ActionBar) findViewById(com.yy.core.R.id.action_bar);
  }

  public void initFragment(){
    // -1 marks a missing category id and leads to an error toast.
    long categoryId = getIntent().getLongExtra("extra_category_id", -1);
    String title = getIntent().getStringExtra("extra_title");
    if (categoryId == -1) {
      CommonToast.showText("数据有误");
      finish();
    }
    if (title != null) {
      actionBar.setTitle(title);
    }
    PeiListFragment fragment = PeiListFragment.newInstance();
    Bundle bundle = new Bundle();
    bundle.putLong("extra_category_id", categoryId);
    bundle.putBoolean("extra_force_get_data",true);
    fragment.setArguments(bundle);
    // commitAllowingStateLoss lets the replace go ahead even after the activity state has been
    // saved.
    getSupportFragmentManager().beginTransaction().replace(R.id.container_fl,fragment).commitAllowingStateLoss();
  }

  public void setListeners(){
    actionBar.setOnTitleClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Title clicks on any other view are ignored.
    if (v == actionBar.getLeftView()) {
      finish();
    }
  }
}
