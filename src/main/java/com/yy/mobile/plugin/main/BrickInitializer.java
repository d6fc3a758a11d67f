/*
 * Fills the registries that the brick framework reads: view builders keyed by brick type name, and
 * event binders keyed by host fragment. Both methods clear the caller's map before filling it.
 * Earlier entries are therefore dropped, and repeated calls leave the same contents, each with
 * fresh instances.
 */
package com.yy.mobile.plugin.main;

import com.yy.mobile.ui.task.SwipeTaskViewBuilder;
import com.yy.mobile.ui.task.active.ActiveFragmentEventBinder;
import com.yy.mobile.ui.task.active.TaskBannerViewBuilder;
import com.yy.mobile.ui.task.active.TaskItemViewBuilder;
import com.yy.mobile.ui.task.active.TaskTitleViewBuilder;
import com.yy.mobile.ui.task.banner.BannerItemViewBuilder;
import com.yy.mobile.ui.task.master.ApprenticeContributionViewBuilder;
import com.yy.mobile.ui.task.master.FillInviteCodeBarBuilder;
import com.yy.mobile.ui.task.master.MasterFragmentEventBinder;
import com.yy.mobile.ui.task.master.ReceiveRedEnvelopeViewBuilder;
import com.yy.mobile.ui.task.master.TakeMasterCardViewBuilder;
import com.yy.mobile.ui.task.master.TakeMasterInviteCardViewBuilder;
import com.yy.mobile.ui.task.reward.DailyRewardViewBuilder;
import com.yy.mobile.ui.task.reward.RewardItemViewBuilder;

import java.util.Map;

import yang.brickfw.AbstractBrickBuilder;
import yang.brickfw.AbstractBrickEventBinder;

public class BrickInitializer {

    public static void initBrickBuilderMap(Map<String, AbstractBrickBuilder> map) {

        map.clear();
        // Each key gets a new builder. The keys mix CamelCase, snake_case and lowerCamel styles
        // and are kept exactly as written. For example, "actyBanner" pairs with
        // BannerItemViewBuilder and "FillInviteCode" with FillInviteCodeBarBuilder, so a key's
        // spelling need not match its builder's name.
        map.put("apprentice_contribution_view", new ApprenticeContributionViewBuilder());
        map.put("TaskBanner", new TaskBannerViewBuilder());
        map.put("SwipeTaskView", new SwipeTaskViewBuilder());
        map.put("TakeMasterCardView", new TakeMasterCardViewBuilder());
        map.put("RewardItemView", new RewardItemViewBuilder());
        map.put("receive_red_envelope", new ReceiveRedEnvelopeViewBuilder());
        map.put("DailyRewardView", new DailyRewardViewBuilder());
        map.put("TaskItemView", new TaskItemViewBuilder());
        map.put("FillInviteCode", new FillInviteCodeBarBuilder());
        map.put("TaskTitleView", new TaskTitleViewBuilder());
        map.put("actyBanner", new BannerItemViewBuilder());
        map.put("TakeMasterInviteCard", new TakeMasterInviteCardViewBuilder());
    }

    public static void initBrickBinderMap(Map<String, AbstractBrickEventBinder> map) {

        map.clear();
        // Keys are fully qualified fragment class names written as string literals. If
        // MasterFragment or ActiveFragment is moved or renamed without editing these strings, the
        // key no longer equals the class name.
        map.put("com.yy.mobile.ui.task.master.MasterFragment", new MasterFragmentEventBinder());
        map.put("com.yy.mobile.ui.task.active.ActiveFragment", new ActiveFragmentEventBinder());
    }
}
