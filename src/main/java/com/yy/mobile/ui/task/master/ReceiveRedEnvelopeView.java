/*
 * Brick shown when the apprentice can claim the red envelope. The holder passes a
 * ReceiveRedEnvelopeModel to setData, which keeps it and loads the master's avatar by the result's
 * tuid. Pressing the receive button reports a statistics event and hands the model's callback to
 * this view's ReceiveRedEnvelopePresenter. The presenter claims the envelope and shows the reward
 * dialog. The brick also asks for a divider above itself.
 */
package com.yy.mobile.ui.task.master;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.shenqu.videoplayer.ShenquPersonInfoHandler;
import com.yy.mobile.ui.utils.PixelUtil;
import com.yy.mobile.ui.widget.FixedCircleImageView;
import com.yy.mobile.ylink.bridge.coreapi.ShenquPersonInfoHandlerApi;
import com.garvato.core.CoreFactory;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.UserInfo;

import yang.brickfw.BrickView;
import yang.brickfw.DecorationInfo;
import yang.brickfw.IDecoration;
import yang.brickfw.SetBrickData;

/**
 * 领取红包的时候，调用的界面
 *
 */
@BrickView("receive_red_envelope")
public class ReceiveRedEnvelopeView extends FrameLayout implements IDecoration{
    /**
     * One presenter per view, so its dialog is reused across clicks on this view.
     */
    private ReceiveRedEnvelopePresenter presenter = new ReceiveRedEnvelopePresenter();
    /**
     * Set by setData. The click handler reads its callback, so setData must run before the button
     * is pressed.
     */
    private ReceiveRedEnvelopeModel model;

    @BindView(R.id.master_avatar)
    FixedCircleImageView mFixedCircleImageView;

    @BindView(R.id.master_name)
    TextView mTextview;

    @Override
    public void updateDecoration(@NonNull DecorationInfo decorationInfo) {
        // Requests a 15 dp divider of colour 0xF5F5F5 above this brick.
        decorationInfo.setDividerTop(0xF5F5F5, PixelUtil.dpToPxFromSystem(15));
    }

    public ReceiveRedEnvelopeView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ReceiveRedEnvelopeView(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }


    public ReceiveRedEnvelopeView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initView(context);
    }

    /**
     * The layout is inflated into this view as its parent. ButterKnife then binds the avatar, the
     * name and the button click through ReceiveRedEnvelopeView_ViewBinding.
     */
    private void initView(Context context) {
        View rootView = inflate(context, R.layout.view_receive_red_envelope, this);
        ButterKnife.bind(this, rootView);
    }



    @SetBrickData("receive_red_envelope")
    void setData(ReceiveRedEnvelopeModel data) {
        model = data;
        // The master info's tuid picks whose avatar is requested.
        final long uid = data.getResult().getTuid();
        ShenquPersonInfoHandler.newInstance().requestUserInfo(uid, new ShenquPersonInfoHandlerApi.UserInfoListener() {
            @Override
            public void onRetrieve(UserInfo userInfo) {
                // Uses iconUrl only when the 100x100 URL is non-null, equals "" and iconIndex is
                // 0; every other case, including a null 100x100 URL, goes to the 100x100 branch.
                // Both branches fall back to default_portrait.
                if (userInfo.iconUrl_100_100 != null && userInfo.iconUrl_100_100.equals("") && userInfo.iconIndex == 0) {
                    FaceHelperFactory.loadFaceImage(userInfo.iconUrl, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, mFixedCircleImageView, ImageOptions.getDefaultOptions(), com.ixnofen.R.drawable.default_portrait);
                } else {
                    FaceHelperFactory.loadFaceImage(userInfo.iconUrl_100_100, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, mFixedCircleImageView, ImageOptions.getDefaultOptions(), com.ixnofen.R.drawable.default_portrait);
                }
            }
        });
    }


    @OnClick(R.id.btn_receive_red_envelope)
    public void receiveRedEnvelope() {
        // Reports the click to the statistics core under the current user's id before the claim
        // request is made.
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20201", "0019");
        // The model's callback is run when the reward dialog closes.
        presenter.receiveEnvelope(getContext(), model.getCallback());
    };



}
