/*
 * Shows the other party of an order. onCreate reads the values that newArguments stored, and
 * onCreateView builds the views in code. It then shows any cached profile for that uid at once and
 * asks for a fresh one. When a batch profile answer names this uid, onBatchPeiInfoRes shows the
 * user again. setScore, called through ISpeedEvaluateFragment, fills in the rating bar and makes
 * it visible. No presenter is created, so all data comes from ProfileCoreImpl and these two
 * callbacks.
 */
package com.yy.peiwan.order.speedorder.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.image.CircleImageView;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.BatchPeiwanInfo;
import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.peiwan.baseui.mvp.BaseMvpFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.util.DensityUtil;

/**
 * The page of a speed order that is matched and under way: the other side of the order (the peipei
 * for the user, type 0; the user for the peipei, type 1) with their avatar, name and, once known,
 * their score.
 */
public class SpeedEvaluateFragment extends BaseMvpFragment implements ISpeedEvaluateFragment {

    public static final String KEY_TYPE = "type";
    public static final String KEY_UID = "uid";
    public static final String KEY_ORDER_ID = "order_id";

    /**
     * Filled from the arguments in onCreate. Without arguments all three stay 0, and the profile
     * lookups then use uid 0.
     */
    private int type;
    private long uid;
    private long orderId;

    private CircleImageView avatarView;
    private TextView nameView;
    private RatingBar scoreBar;

    /** Arguments for this page: which side is looking (0 user, 1 peipei), the other side's uid and the order. */
    public static Bundle newArguments(int type, long uid, long orderId) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putLong(KEY_UID, uid);
        bundle.putLong(KEY_ORDER_ID, orderId);
        return bundle;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Returns no presenter, because this page takes its data straight from profile events and
        // setScore.
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(KEY_TYPE);
            uid = getArguments().getLong(KEY_UID);
            orderId = getArguments().getLong(KEY_ORDER_ID);
        }
        MLog.info(this, "onCreate type = " + type + " uid = " + uid + " orderId = " + orderId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // 24dp is converted to pixels for the screen density, so the padding looks the same on
        // every screen.
        int padding = DensityUtil.dip2px(getContext(), 24);
        root.setPadding(padding, padding, padding, padding);

        int size = DensityUtil.dip2px(getContext(), 72);
        avatarView = new CircleImageView(getContext());
        root.addView(avatarView, new LinearLayout.LayoutParams(size, size));

        nameView = new TextView(getContext());
        nameView.setGravity(Gravity.CENTER);
        root.addView(nameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Read-only; hidden until a score is known.
        scoreBar = new RatingBar(getContext());
        scoreBar.setIsIndicator(true);
        scoreBar.setNumStars(5);
        // A step of 0.1 lets a fractional score such as 4.3 fill 4.3 of the 5 stars rather than
        // being rounded to the bar's coarser default step.
        scoreBar.setStepSize(0.1f);
        scoreBar.setVisibility(View.GONE);
        root.addView(scoreBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Runs after nameView and avatarView exist, because showUser returns early while nameView
        // is null. The cached profile appears without waiting, and the request that follows brings
        // a fresh one through onBatchPeiInfoRes.
        showUser(ProfileCoreImpl.getInstance().getPeiInfo(uid));
        ProfileCoreImpl.getInstance().requestPersonInfo(uid);
        return root;
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onBatchPeiInfoRes(BatchPeiwanInfo batchPeiwanInfo) {
        // A batch answer may carry many users. Only the entry keyed by this page's uid is shown;
        // other entries and null answers are ignored.
        if (batchPeiwanInfo != null && batchPeiwanInfo.data != null && batchPeiwanInfo.data.containsKey(uid)) {
            showUser(batchPeiwanInfo.data.get(uid));
        }
    }

    private void showUser(PeiwanInfo info) {
        // The views are null before onCreateView, so a profile event that arrives earlier is
        // dropped and not kept for later.
        if (info == null || nameView == null) {
            return;
        }
        nameView.setText(info.attrNick);
        // The default portrait drawable is passed along with the avatar url for the image load.
        ImageManager.getInstance().loadImage(info.attrAvatar, avatarView, ImageConfig.defaultImageConfig(),
                com.yy.core.R.drawable.default_portrait);
    }

    @Override
    public void setScore(float score) {
        // Before the views exist, the score is ignored and not stored, so a score set before
        // onCreateView never appears.
        if (scoreBar != null) {
            scoreBar.setRating(score);
            scoreBar.setVisibility(View.VISIBLE);
        }
    }
}
