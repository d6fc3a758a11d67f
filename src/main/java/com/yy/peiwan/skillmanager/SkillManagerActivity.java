/*
 * Hub screen whose three rows lead to skill, price and tag management, with a tip line summarizing
 * the user's skills. onCreate binds the tip view, starts the profile request for the current uid,
 * wires the rows and sends two anonymous statistic reports. onPeiInfoRes splits categories into
 * completed and not completed using the same rule as PeiInfoActivity, keeps the completed ones in
 * categories and sets the tip text. The tag row passes that list to LabelSettingActivity; each row
 * reports its own statistic code and sends users who are not logged in to goToMain.
 */
package com.yy.peiwan.skillmanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.core.auth.AuthCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.PeiInfoData;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.label.LabelSettingActivity;
import com.yy.peiwan.util.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

public class SkillManagerActivity extends BaseActivity {

    private TextView tipsTv;
    /**
     * Holds only completed categories (editable, with introduction and an http logo); an empty
     * list blocks the tag row.
     */
    private ArrayList<PeiInfoData.Category> categories = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_manager);
        bindViews();
        initData();
        initClickListeners();
        HiidoStatisticCore.getInstance().reportAnonymousStringValue("1903", "0001");
        HiidoStatisticCore.getInstance().reportAnonymousStringValue("1901", "0001");
    }

    private void bindViews() {
        tipsTv = (TextView) findViewById(R.id.main_category_tips_tv);
    }

    public void initData() {
        requestSkills();  // 先请求技能列表
    }

    public void initClickListeners() {

        findViewById(R.id.skill_manager_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HiidoStatisticCore.getInstance().reportAnonymousStringValue("1901", "0002");
                // Each row checks login before navigating; otherwise goToMain is called.
                if (isLoggedIn2()) {
                    NavigationUtils.toPeiInfo(SkillManagerActivity.this);
                } else {
                    goToMain();
                }
            }
        });

        findViewById(R.id.price_manager_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HiidoStatisticCore.getInstance().reportAnonymousStringValue("1901", "0003");

                if (isLoggedIn2()) {
                    NavigationUtils.toPriceManager(SkillManagerActivity.this);
                } else {
                    goToMain();
                }
            }
        });

        findViewById(R.id.tag_manager_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HiidoStatisticCore.getInstance().reportAnonymousStringValue("1901", "0004");

                if (isLoggedIn2()) {
                    // Empty before the first successful response or when no category is completed,
                    // in which case only a toast is shown.
                    if (categories == null || categories.size() == 0) {
                        CommonToast.showTextLater("您暂无技能，无法设置标签哦");
                        return;
                    }
                    Intent intent = new Intent(SkillManagerActivity.this, LabelSettingActivity.class);
                    // Hands the completed categories to LabelSettingActivity under the
                    // "extra_category_list" key.
                    intent.putExtra("extra_category_list", categories);

                    NavigationUtils.startIntent(SkillManagerActivity.this, intent);
                } else {
                    goToMain();
                }
            }
        });
    }

    public void requestSkills() {
        if (categories != null) {
            categories.clear();
        }
        // Clears categories first, so the tag row stays blocked until a successful response
        // refills it.
        ProfileCoreImpl.getInstance().removeSkillCategory(AuthCore.getInstance().getUid());
    }


    /**
     * Delivered on the UI thread; a nonzero error leaves the tip text and categories as they were.
     */
    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onPeiInfoRes(PeiInfoData peiInfoData, int error) {

        if (error == 0) {

            List<PeiInfoData.Category> notCompletedList = new ArrayList<>();
            List<PeiInfoData.Category> completedList = new ArrayList<>();

            if (categories != null) {
                categories.clear();
            }
            for (PeiInfoData.Category category : peiInfoData.categories) {

                if (category.editable) {
                    if (category == null || TextUtils.isEmpty(category.introduction)
                            || TextUtils.isEmpty(category.logo)
                            || (!category.logo.startsWith("http") && !category.logo.startsWith("https"))) {
                        notCompletedList.add(category);
                    } else {
                        completedList.add(category);
                        categories.add(category);
                    }
                } else {
                    notCompletedList.add(category);
                }

            }

            // Any not-completed category sets the tip to the "atelic" string with that count, for
            // example 2 pending and 3 completed shows 2; only completed ones gives the "done"
            // string with their count; no categories at all gives the complete-category string.
            if (!FP.isEmpty(notCompletedList)) {
                tipsTv.setText(getString(R.string.str_tab_me_user_tips_category_atelic, String.valueOf(notCompletedList.size())));
            } else if (FP.isEmpty(notCompletedList) && !FP.isEmpty(completedList)) {
                tipsTv.setText(getString(R.string.str_tab_me_user_tips_category_done, String.valueOf(completedList.size())));
            } else {
                tipsTv.setText(getString(R.string.str_tab_me_user_tips_complete_category));
            }
        }
    }


}
