/*
 * A hobby picker screen: on create it asks its HobbySelectPresenter to load hobbies, and when the
 * profile core raises onHobbyConfigRes on the UI thread it rebuilds one chip per entry of
 * ProfileCoreImpl's shared hobbyList. Tapping a chip flips that entry's isSelect flag in the
 * shared list and adjusts the presenter's selectedCount, which caps selections at five. Save
 * returns the presenter's selected hobbies under EXTRA_HOBBY_STRING with RESULT_SAVE; the back
 * button finishes with no result set.
 */
package com.yy.peiwan.profile.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.SimpleRightTextTitleBar;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.mvp.BaseMvpActivity;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.profile.presenter.HobbySelectPresenter;
import com.yy.peiwan.util.AutoLinefeedLayout;

public class HobbySelectActivity extends BaseMvpActivity implements View.OnClickListener {
    /**
     * 兴趣选择结果码
     */
    public static final int RESULT_SAVE = 6;

    public static final String EXTRA_HOBBY_STRING = "HOBBY_STRING";

    private SimpleRightTextTitleBar titleBar;


    private AutoLinefeedLayout hobbyLayout;

    LayoutInflater inflater;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through the protected factory so a subclass can supply its own presenter.
        return newHobbySelectPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        // The layout is set before initViews so hobbyLayout can be found; loadHobbies comes last,
        // after the views it fills exist.
        setContentView(R.layout.activity_hobby_select);
        initTitleBar();
        initViews();
        ((HobbySelectPresenter) presenter).loadHobbies();
    }

    private void initTitleBar() {
        titleBar = (SimpleRightTextTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte("兴趣");
        titleBar.setRightTextBtn("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Called when Save is tapped, so the result is taken from the selection as it
                // stands at that moment.
                intent.putExtra(EXTRA_HOBBY_STRING, ((HobbySelectPresenter) presenter).getSelectedHobbies());
                setResult(RESULT_SAVE, intent);
                finish();
            }
        });
        titleBar.setLeftButton(com.yy.core.R.drawable.ico_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    private void initViews() {
        hobbyLayout = (AutoLinefeedLayout) findViewById(R.id.hobby_layout);
    }

    protected HobbySelectPresenter newHobbySelectPresenter() {
        return new HobbySelectPresenter();
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onHobbyConfigRes() {
        ((HobbySelectPresenter) presenter).countSelectedHobbies();
        if (hobbyLayout != null) {
            hobbyLayout.removeAllViews();
            for (int i = 0; i < ProfileCoreImpl.getInstance().hobbyList.size(); i++) {
                // Inflated with a null parent, so the item root's layout attributes are ignored
                // and the container's default layout params apply on addView.
                View view = inflater.inflate(R.layout.hobby_item, null);
                TextView hobbyTv = (TextView) view.findViewById(R.id.hobby_tv);
                hobbyTv.setText(ProfileCoreImpl.getInstance().hobbyList.get(i).hobbyName);
                if (ProfileCoreImpl.getInstance().hobbyList.get(i).isSelect) {
                    hobbyTv.setTextColor(0xff131313);
                    hobbyTv.setBackgroundResource(R.drawable.hobby_bg_select);
                } else {
                    hobbyTv.setTextColor(0xff666666);
                    hobbyTv.setBackgroundResource(R.drawable.hobby_bg_nunselect);
                }
                // The list index is stored as the tag so the shared click handler knows which
                // entry the chip stands for.
                hobbyTv.setTag(i);
                hobbyTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = (int) v.getTag();
                        // Guards against a list that shrank after the chips were built.
                        if (index < ProfileCoreImpl.getInstance().hobbyList.size()) {
                            // Only adding is blocked at the cap: with five selected, tapping an
                            // unselected chip shows the toast, while tapping a selected one
                            // deselects it and lowers the count to four.
                            if (((HobbySelectPresenter) presenter).selectedCount >= 5 && !ProfileCoreImpl.getInstance().hobbyList.get(index).isSelect) {
                                showToast("最多只能选择五项");
                                return;
                            }
                            ProfileCoreImpl.getInstance().hobbyList.get(index).isSelect = !ProfileCoreImpl.getInstance().hobbyList.get(index).isSelect;
                            if (ProfileCoreImpl.getInstance().hobbyList.get(index).isSelect) {
                                ((TextView) v).setTextColor(0xff131313);
                                v.setBackgroundResource(R.drawable.hobby_bg_select);
                                ((HobbySelectPresenter) presenter).selectedCount++;
                            } else {
                                ((TextView) v).setTextColor(0xff666666);
                                v.setBackgroundResource(R.drawable.hobby_bg_nunselect);
                                ((HobbySelectPresenter) presenter).selectedCount--;
                            }

                        }
                    }
                });
                hobbyLayout.addView(view);
            }

        }
    }
}
