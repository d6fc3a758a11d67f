/*
 * View contract for an appraisal screen: it exposes its RecyclerView, avatar and name widgets so a
 * presenter can fill them directly, and accepts a star-impression list.
 */
package com.yy.peiwan.order.speedorder.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.yy.common.ui.widget.image.CircleImageView;
import com.yy.core.appraise.bean.StarImpressBeanRes;
import com.yy.peiwan.baseui.mvp.PresenterView;

import java.util.List;

public interface ISpeedAppraiseFragment extends PresenterView {
    RecyclerView getRecyclerView();

    void setStarImpressList(List<StarImpressBeanRes.StarImpressBean> starImpressList);

    CircleImageView getAvatarView();

    TextView getNameView();
}
