/*
 * Loads the star impressions of a game and the appraised person's profile, and answers lookups by
 * star count for the appraisal view. loadGameImpressions asks AppraiseCoreImpl, starImpressNotify
 * keeps a successful reply, and the getters search it by star count. loadUserInfo remembers the
 * uid so that onBatchPeiInfoRes shows only that person, writing the name and avatar straight into
 * the view's widgets. release empties the impressions, so lookups return empty results until the
 * next reply.
 */
package com.yy.peiwan.order.speedorder.presenter;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.core.appraise.IAppraiseNotify;
import com.yy.core.appraise.bean.StarImpressBeanRes;
import com.yy.core.appraise.impl.AppraiseCoreImpl;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.BatchPeiwanInfo;
import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.order.speedorder.view.ISpeedAppraiseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The appraisal of a finished speed order: the impressions and the label that go with each star
 * count of the game, and the person appraised.
 */
public class SpeedAppraisePresenter extends BasePresenter<ISpeedAppraiseFragment> {

    /** Star counts up to this one are kept anonymous unless the user unticks it. */
    private static final int ANONYMOUS_UP_TO_STARS = 2;

    /**
     * Never null: it starts empty, is replaced by a copy of a successful reply and is emptied by
     * release.
     */
    private List<StarImpressBeanRes.StarImpress> starImpressions = new ArrayList<>();
    private long peipeiUid;

    /** Asks for the game's impressions per star count; starImpressNotify keeps them. */
    public void loadGameImpressions(long gameId) {
        // The core call takes an int, so the game id is narrowed to int.
        AppraiseCoreImpl.getInstance().updateAppraiseState((int) gameId);
    }

    @CoreEvent(value = IAppraiseNotify.class, threadMode = ThreadMode.UI)
    public void starImpressNotify(StarImpressBeanRes res) {
        // A failed reply keeps the impressions already loaded.
        if (res != null && res.result == 0 && res.data != null) {
            starImpressions = new ArrayList<>(res.data);
        }
    }

    private StarImpressBeanRes.StarImpress forStar(int star) {
        // The first entry with this star count wins; null entries are skipped.
        for (StarImpressBeanRes.StarImpress impress : starImpressions) {
            if (impress != null && impress.star == star) {
                return impress;
            }
        }
        return null;
    }

    /** The impressions to choose from for this many stars; empty when none are known. */
    public List<StarImpressBeanRes.StarImpressBean> getImpressionsForStar(int star) {
        StarImpressBeanRes.StarImpress impress = forStar(star);
        // The reply's own list is returned, so a caller that changes it changes the stored
        // impressions.
        return impress != null && impress.impressions != null ? impress.impressions : new ArrayList<StarImpressBeanRes.StarImpressBean>();
    }

    /** The words that go with this many stars; empty when none are known. */
    public String getLabelForStar(int star) {
        StarImpressBeanRes.StarImpress impress = forStar(star);
        return impress != null && impress.starComment != null ? impress.starComment : "";
    }

    public boolean isAnonymousByDefault(int star) {
        // With the limit at 2, one and two stars are anonymous by default, while 0 and three or
        // more are not.
        return star > 0 && star <= ANONYMOUS_UP_TO_STARS;
    }

    /** Shows the person at once if known, and asks for them; onBatchPeiInfoRes shows the answer. */
    public void loadUserInfo(long uid) {
        peipeiUid = uid;
        // Cached info may be null; the view then waits for onBatchPeiInfoRes.
        showUser(ProfileCoreImpl.getInstance().getPeiInfo(uid));
        ProfileCoreImpl.getInstance().requestPersonInfo(uid);
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onBatchPeiInfoRes(BatchPeiwanInfo batchPeiwanInfo) {
        if (batchPeiwanInfo != null && batchPeiwanInfo.data != null && batchPeiwanInfo.data.containsKey(peipeiUid)) {
            showUser(batchPeiwanInfo.data.get(peipeiUid));
        }
    }

    private void showUser(PeiwanInfo info) {
        if (info == null || view == null) {
            return;
        }
        // Either widget may be null, and each is filled only when present.
        if (view.getNameView() != null) {
            view.getNameView().setText(info.attrNick);
        }
        if (view.getAvatarView() != null) {
            ImageManager.getInstance().loadImage(info.attrAvatar, view.getAvatarView(), ImageConfig.defaultImageConfig(),
                    com.yy.core.R.drawable.default_portrait);
        }
    }

    /** Forgets the loaded impressions. */
    public void release() {
        starImpressions = new ArrayList<>();
    }
}
