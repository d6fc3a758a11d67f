/*
 * Lets a user rate a finished order with stars, impression tags, an optional short text and an
 * anonymous flag, then submits the rating through AppraiseCoreImpl. onCreate reads the order,
 * partner uid and game from the arguments. onCreateView inflates either a dialog layout or a
 * full-page layout, wires the views, and asks SpeedAppraisePresenter to load the game's
 * impressions and the partner's user info. Most controls stay hidden until a star is chosen. Each
 * rating change then pulls that star's impressions, label and anonymous default from the
 * presenter. The submit result comes back asynchronously in appraiseNotify.
 */
package com.yy.peiwan.order.speedorder.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.image.CircleImageView;
import com.yy.common.util.FP;
import com.yy.common.util.VersionUtil;
import com.yy.core.appraise.IAppraiseNotify;
import com.yy.core.appraise.bean.StarImpressBeanRes;
import com.yy.core.appraise.impl.AppraiseCoreImpl;
import com.yy.core.auth.AuthCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.user.UserCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.mvp.BaseMvpFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.order.speedorder.presenter.SpeedAppraisePresenter;
import com.yy.peiwan.order.speedorder.view.adapter.SpeedImpressionAdapter;
import com.yy.peiwan.order.speedorder.view.base.BaseSOActivity;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks only to dismiss the keyboard when the background is tapped, and hands the
 * recycler, avatar and name views plus setStarImpressList to callers through
 * ISpeedAppraiseFragment.
 */
public class SpeedAppraiseFragment extends BaseMvpFragment implements View.OnClickListener, ISpeedAppraiseFragment {
    /**
     * Limit on the extra comment text; textWatcher enforces it and initViews seeds the counter
     * with the matching literal "50".
     */
    private static final int MAX_WORD_COUNT = 50;

    private View rootView;
    private RecyclerView impressionRecyclerView;
    private SpeedImpressionAdapter impressionAdapter;
    private RatingBar ratingBar;
    private TextView submitButton;
    private CircleImageView avatarView;
    private TextView nicknameView;
    private TextView submitLaterView;
    private TextView gameNameView;
    private TextView labelView;
    private EditText moreAppraiseEditText;
    private TextView wordAmountView;
    private CheckBox anonymousCheckBox;
    private RelativeLayout rootLayout;
    private CloseListener closeListener;

    /**
     * orderId and peipeiUid stay 0 when the fragment is built without arguments or the keys are
     * absent, since getLong defaults to 0.
     */
    long orderId;
    long peipeiUid;


    // 游戏名字
    String gameName;
    // 游戏id
    int gameId;

    private List<StarImpressBeanRes.StarImpressBean> impressions = new ArrayList<>();

    /**
     * 0 means no star chosen yet; the rating listener never stores 0, so 0 only holds before the
     * first rating.
     */
    int rating = 0;
    /**
     * Replaced, not mutated, by collectSelectedImpressions, and passed as-is to submitAppraise.
     */
    List<Long> selectedImpressionIds = new ArrayList<>();
    /**
     * Picks the layout in onCreateView and which submit and close controls appear in
     * initHiddenViews and showExtraViews.
     */
    private boolean isDialog = false;


    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.length() >= 0) {
                // Truncation re-enters this watcher because the Editable changed. Pasting 60
                // characters deletes indices 50..59, the nested call sees length 50 and deletes
                // nothing, and the counter shows 0.
                if (editable.length() > MAX_WORD_COUNT)
                    editable.delete(MAX_WORD_COUNT, editable.length());
                // Reads the length after truncation, so the counter stays within 0..50.
                int remain = MAX_WORD_COUNT - moreAppraiseEditText.length();
                wordAmountView.setText(remain + "");
            }
        }
    };

    @Override
    protected BasePresenter createPresenter() {
        // Delegates to createSpeedAppraisePresenter, which also stores the presenter field that
        // the later casts rely on.
        return createSpeedAppraisePresenter();
    }

    public static SpeedAppraiseFragment newInstance() {
        return new SpeedAppraiseFragment();
    }

    /**
     * The bundle keys must match the ones onCreate reads; newInstance skips them, leaving ids at
     * 0, gameName null and isDialog false.
     */
    public static SpeedAppraiseFragment newInstanceWithArgs(boolean isDialog, long peiPeiYyuid, long orderId, String gameName, int gameId) {
        SpeedAppraiseFragment speedAppraiseFragment = new SpeedAppraiseFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isDialog", isDialog);
        bundle.putLong("ORDER_ID", orderId);
        bundle.putLong("PEIPEI_UID", peiPeiYyuid);
        bundle.putString("a_cur_game_name", gameName);
        bundle.putInt("key_game_id", gameId);
        speedAppraiseFragment.setArguments(bundle);
        return speedAppraiseFragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderId = getArguments().getLong("ORDER_ID");
            peipeiUid = getArguments().getLong("PEIPEI_UID");
            // Falls back to the field's current value, false, when the key is missing.
            isDialog = getArguments().getBoolean("isDialog", isDialog);
            gameName = getArguments().getString("a_cur_game_name");
            gameId = getArguments().getInt("key_game_id");
            MLog.info(this, "onCreate getArguments orderId = " + orderId + " peipei_uid =" + peipeiUid + " isDialog = " + isDialog + " gameName" + gameName + " gameId" + gameId);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's views are dereferenced without null checks. The dialog layout must provide
        // close_iv, and the full layout must provide appraise_submit_btn1 and
        // appraise_submit_later_tv1.
        if (isDialog)
            rootView = inflater.inflate(R.layout.fragment_appraise_dialog, container, false);
        else
            rootView = inflater.inflate(R.layout.fragment_appraise, container, false);

        // initViews must run before bindListeners, which attaches listeners to ratingBar,
        // impressionAdapter and submitButton that only initViews assigns. The presenter loads
        // start after both steps.
        initViews();
        bindListeners();
        ((SpeedAppraisePresenter) presenter).loadGameImpressions(gameId);
        ((SpeedAppraisePresenter) presenter).loadUserInfo(peipeiUid);
        return rootView;
    }

    /**
     * Protected so a subclass can supply another presenter, but the casts elsewhere require a
     * SpeedAppraisePresenter.
     */
    protected SpeedAppraisePresenter createSpeedAppraisePresenter() {
        presenter = new SpeedAppraisePresenter();
        return (SpeedAppraisePresenter) presenter;
    }

    private void initViews() {
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.root_rly);
        rootLayout.setOnClickListener(this);
        moreAppraiseEditText = (EditText) rootView.findViewById(R.id.more_appraise_et);
        wordAmountView = (TextView) rootView.findViewById(R.id.word_amount_tv);
        anonymousCheckBox = (CheckBox) rootView.findViewById(R.id.anonymous_check); //匿名评价
        // Initial remaining count, equal to MAX_WORD_COUNT, shown before any text is typed.
        wordAmountView.setText("50");
        moreAppraiseEditText.addTextChangedListener(textWatcher);
        impressionRecyclerView = (RecyclerView) rootView.findViewById(R.id.appraise_impression_recycleview);
        ratingBar = (RatingBar) rootView.findViewById(R.id.appraise_rating);
        submitButton = (TextView) rootView.findViewById(R.id.appraise_submit_btn);
        submitLaterView = (TextView) rootView.findViewById(R.id.appraise_submit_later_tv);
        // In dialog mode there is no "later" link; the close icon forwards to closeListener and
        // does nothing if none was set.
        if (isDialog) {
            submitLaterView.setVisibility(View.GONE);
            rootView.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (closeListener != null) {
                        closeListener.onClose(view);
                    }
                }
            });
        }

        avatarView = (CircleImageView) rootView.findViewById(R.id.appraise_circle_imageview);
        nicknameView = (TextView) rootView.findViewById(R.id.appraise_nickname_tv);
        gameNameView = (TextView) rootView.findViewById(R.id.appraise_game_name);
        gameNameView.setText(gameName);

        // Created once per fragment instance, so a recreated view reuses the same adapter and its
        // listener.
        if (impressionAdapter == null) {
            impressionAdapter = new SpeedImpressionAdapter();
        }


        // Starts with the empty field list; real data arrives through setStarImpressList once a
        // star is picked.
        impressionAdapter.setImpressions(impressions);
        impressionRecyclerView.setAdapter(impressionAdapter);

        // Impressions are laid out in a vertical grid of 3 columns.
        impressionRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));

        labelView = (TextView) rootView.findViewById(R.id.label_tv);
        initHiddenViews();
    }

    /**
     * 刚进页面时隐藏部分布局
     */
    private void initHiddenViews() {
        // The impression grid, text box and anonymous box appear only after a rating;
        // showExtraViews reverses this.
        impressionRecyclerView.setVisibility(View.GONE);
        rootView.findViewById(R.id.et_rly).setVisibility(View.GONE);
        anonymousCheckBox.setVisibility(View.GONE);
        if (isDialog) {
            // INVISIBLE keeps the dialog's submit button taking space, so the layout does not jump
            // when it appears.
            submitButton.setVisibility(View.INVISIBLE);
        } else {
            // The full page swaps the normal submit and later controls for the alternate *_btn1
            // and *_later_tv1 pair until a star is chosen. The alternate later link also finishes
            // the activity.
            submitButton.setVisibility(View.GONE);
            submitLaterView.setVisibility(View.GONE);
            rootView.findViewById(R.id.appraise_submit_btn1).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.appraise_submit_later_tv1).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.appraise_submit_later_tv1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeSelf();
                }
            });
        }
    }

    /**
     * 显示部分布局
     */
    private void showExtraViews() {
        // Runs on every rating change; re-setting visibility and the 20dp margin each time leaves
        // the same result.
        impressionRecyclerView.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.et_rly).setVisibility(View.VISIBLE);
        anonymousCheckBox.setVisibility(View.VISIBLE);
        submitButton.setVisibility(View.VISIBLE);
        if (!isDialog) {
            //速配评价页调整间隔
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ratingBar.getLayoutParams();
            // Same 20dp top margin in both branches, converted to pixels for the current density.
            layoutParams.topMargin = DensityUtil.dip2px(getActivity(), 20);
            ratingBar.setLayoutParams(layoutParams);

            submitLaterView.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.appraise_submit_btn1).setVisibility(View.GONE);
            rootView.findViewById(R.id.appraise_submit_later_tv1).setVisibility(View.GONE);
        } else {
            //dialog页调整间隔
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) ratingBar.getLayoutParams();
            layoutParams1.topMargin = DensityUtil.dip2px(getActivity(), 20);
            ratingBar.setLayoutParams(layoutParams1);
        }
    }

    private void bindListeners() {
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                MLog.info(this, "[jdoe] onRatingChanged rating ==" + rating);
                // The float rating is truncated, so 3.5 becomes 3. A 0 is forced to 1, and
                // setRating(1) fires this listener again with 1, so the rest of the body runs for
                // star 1.
                SpeedAppraiseFragment.this.rating = (int) rating;
                if (SpeedAppraiseFragment.this.rating == 0) {
                    SpeedAppraiseFragment.this.rating = 1;
                    SpeedAppraiseFragment.this.ratingBar.setRating(SpeedAppraiseFragment.this.rating);
                }
                showExtraViews();
                // The full-page mode assumes the host activity is a BaseSOActivity; another host
                // would fail this cast.
                if (!isDialog) {
                    ((BaseSOActivity) getActivity()).showHeadBackground();
                }
                // Selections from the previous star count are cleared before the new star's
                // impressions are shown.
                impressionAdapter.clearSelection();
                List<StarImpressBeanRes.StarImpressBean> data = ((SpeedAppraisePresenter) presenter).getImpressionsForStar(SpeedAppraiseFragment.this.rating);
                String label = ((SpeedAppraisePresenter) presenter).getLabelForStar(SpeedAppraiseFragment.this.rating);
                labelView.setText(label);
                setStarImpressList(data);

                impressionAdapter.setSelectionMode(SpeedAppraiseFragment.this.rating);

                // Also refreshes selectedImpressionIds, and enables submit only while at least one
                // impression is selected.
                if (collectSelectedImpressions()) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
                // Overwrites any anonymous choice the user made, using the presenter's default for
                // the new star count.
                anonymousCheckBox.setChecked(((SpeedAppraisePresenter) presenter).isAnonymousByDefault(SpeedAppraiseFragment.this.rating));

            }
        });

        impressionAdapter.setListener(new SpeedImpressionAdapter.OnImpressionListener() {
            @Override
            public void onImpressionSelected(View view, int position) {
                MLog.info(this, "[jdoe] onImpressionClick position == " + position);
                // Each toggle re-syncs both the submit button state and selectedImpressionIds.
                if (collectSelectedImpressions()) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);

                }
            }

            @Override
            public void onImpressionClick(View view) {
                // Warns when impressions are tapped before any star is chosen.
                if (rating <= 0) {
                    showToastShort("请先选择评价");
                }

            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Statistics are reported on every tap, before the network and login checks.
                HiidoStatisticCore.getInstance().reportStringValueForUid(AuthCore.getInstance().getUid(), "0601", "0008");
                HiidoStatisticCore.getInstance().reportStringValue("0503", "0007");
                if (checkNetworkAndToast()) {
                    // Without auto-login the user is sent to the login screen and nothing is
                    // submitted.
                    if (!AuthCore.getInstance().isAutoLoginEnabled()) {
                        NavigationUtils.toLogin(getContext());
                    } else {
                        // Selections are recollected right before sending, so the ids match what
                        // the adapter currently shows.
                        if (collectSelectedImpressions()) {
                            // Stays 0 when no current user info is available.
                            long myUid = 0;
                            if (UserCore.getInstance().getCurrentUserInfo() != null)
                                myUid = UserCore.getInstance().getCurrentUserInfo().userId;

                            int isNiMing = anonymousCheckBox.isChecked() ? 1 : 0;
                            // Whitespace-only input such as "   " is sent as an empty string;
                            // otherwise the trimmed text is sent.
                            final String moreTxt = TextUtils.isEmpty(moreAppraiseEditText.getText().toString().trim()) ? "" : moreAppraiseEditText.getText().toString().trim();

                            // Nothing is returned here; success or failure is delivered later to
                            // appraiseNotify.
                            AppraiseCoreImpl.getInstance().submitAppraise(VersionUtil.getLocalVersion(getContext()).toast(),
                                    orderId, myUid, peipeiUid, rating,
                                    selectedImpressionIds, isNiMing, moreTxt);
                        } else {
                            showToastShort("请选择评价印象跟星级");
                        }
                    }
                }
            }
        });

        submitLaterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSelf();
            }
        });
    }

    /**
     * Finishes the whole host activity, not just this fragment.
     */
    protected void closeSelf() {
        getActivity().finish();
    }

    /**
     * Returns true when the adapter reports at least one selection, copying only the map's values
     * (the impression ids) into a fresh list. An empty map yields an empty list and false.
     */
    public boolean collectSelectedImpressions() {
        Map<Integer, Long> map = impressionAdapter.getSelectedImpressionIds();
        if (!FP.isEmpty(map)) {

            selectedImpressionIds = new ArrayList<>(map.values());
            return true;
        }
        selectedImpressionIds = new ArrayList<>();
        return false;
    }

    @Override
    public RecyclerView getRecyclerView() {
        return impressionRecyclerView;
    }

    @Override
    public CircleImageView getAvatarView() {
        return avatarView;
    }

    @Override
    public TextView getNameView() {
        return nicknameView;
    }

    @Override
    public void setStarImpressList(List<StarImpressBeanRes.StarImpressBean> impressions) {
        MLog.debug(this, "setImpressionData");
        impressionAdapter.setImpressions(impressions);
        impressionAdapter.notifyDataSetChanged();
    }

    /**
     * Delivered on the UI thread. On errorCode 0, the full page closes its activity while the
     * dialog stays open for its host to dismiss. Any other code shows the message supplied with
     * it.
     */
    @CoreEvent(value = IAppraiseNotify.class, threadMode = ThreadMode.UI)
    public void appraiseNotify(int errorCode, String msg) {
        if (errorCode == 0) {
            showToastShort("评价成功");
            if (!isDialog)
                closeSelf();
            MLog.info(this, "[jdoe] appraiseNotify " + errorCode);
        } else {
            showToastShort(msg);
        }
    }

    @Override
    public void onClick(View view) {
        // Only taps on the background layout are handled; they start by hiding the keyboard of the
        // comment field.
        if (view == rootLayout) {
            InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            boolean ret = im.hideSoftInputFromWindow(moreAppraiseEditText.getWindowToken(), 0);
            if (ret) {
                im.showSoftInput(moreAppraiseEditText, 0);

            }
            if (ret)
                im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

        }
    }

    /**
     * Used only by the dialog layout's close icon.
     */
    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            ((SpeedAppraisePresenter) presenter).release();
    }


    /**
     * Callback for the dialog close icon, given the clicked view.
     */
    public interface CloseListener {
        void onClose(View view);
    }
}
