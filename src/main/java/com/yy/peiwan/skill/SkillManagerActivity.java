/*
 * Shows a screen with three entries for managing skills, prices and tags, and keeps a filtered
 * list of the current user's skill categories for the tag entry. On creation it sends two
 * statistic reports, clears the list and asks the profile core to load the info for the logged-in
 * uid. The list is filled only later, when onPeiInfoRes receives that result on the UI thread.
 * Each entry reports a click statistic, then opens its target screen when the network is
 * available, or otherwise calls checkNetwork.
 */
package com.yy.peiwan.skill;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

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

/**
 * 技能管理
 */
public class SkillManagerActivity extends BaseActivity {

    /**
     * Filled only by onPeiInfoRes and emptied on each new request, so it stays empty until the
     * load answers; a tag click before then shows the no-skills toast.
     */
    private ArrayList<PeiInfoData.Category> skillCategories = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_manager);
        HiidoStatisticCore.getInstance().reportStringValue("1903", "0001");
        HiidoStatisticCore.getInstance().reportStringValue("1901", "0001");
        refreshSkills();
        bindClickListeners();

    }

    public void refreshSkills() {
        requestSkillList();
    }

    public void bindClickListeners() {
        findViewById(R.id.skill_manager_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HiidoStatisticCore.getInstance().reportStringValue("1901", "0002");
                if (isNetworkAvailable2()) {
                    NavigationUtils.toPeiInfo(SkillManagerActivity.this);
                } else {
                    checkNetwork();
                }
            }
        });

        findViewById(R.id.price_manager_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HiidoStatisticCore.getInstance().reportStringValue("1901", "0003");
                if (isNetworkAvailable2()) {
                    NavigationUtils.toPriceManager(SkillManagerActivity.this);
                } else {
                    checkNetwork();
                }
            }
        });

        findViewById(R.id.tag_manager_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HiidoStatisticCore.getInstance().reportStringValue("1901", "0004");
                if (isNetworkAvailable2()) {
                    // An empty list covers a user with no qualifying categories as well as a load
                    // that has not answered yet or came back with a nonzero code.
                    if (skillCategories == null || skillCategories.size() == 0) {
                        CommonToast.showText("您暂无技能，无法设置标签哦");
                        return;
                    }
                    Intent intent = new Intent(SkillManagerActivity.this, LabelSettingActivity.class);
                    // The whole filtered ArrayList is handed over as a Serializable extra.
                    intent.putExtra("extra_category_list", skillCategories);
                    NavigationUtils.startIntent(SkillManagerActivity.this, intent);
                } else {
                    checkNetwork();
                }

            }
        });
    }

    /**
     * 请求技能列表
     */
    public void requestSkillList() {
        if (skillCategories != null) {
            // Clearing before the request means old categories are never offered while a reload is
            // pending.
            skillCategories.clear();
        }
        ProfileCoreImpl.getInstance().loadPeiInfo(AuthCore.getInstance().getUid());
    }


    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onPeiInfoRes(PeiInfoData peiInfoData, int code) {
        // Any nonzero code leaves the list as the request cleared it, so the tag entry then
        // reports no skills.
        if (code == 0) {
            if (skillCategories != null) {
                skillCategories.clear();
            }
            if (!FP.empty(peiInfoData.categories)) {
                for (PeiInfoData.Category category : peiInfoData.categories) {
                    if (category != null && category.editable && !TextUtils.isEmpty(category.introduction) && !TextUtils.isEmpty(category.logo)
                            && (category.logo.startsWith("http") || category.logo.startsWith("https"))) {
                        skillCategories.add(category);
                    }
                }
            }
        }
    }
}
