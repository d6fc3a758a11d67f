/*
 * Shows a bar in a chat screen with the image, name and price of one service category, plus a pay
 * button that opens the order page for the target user. The bar starts hidden. It becomes visible
 * only when a category matching categoryId is bound, either from the info passed in the fragment
 * arguments or, when none was passed, from a skill-page response requested from ProfileCoreImpl.
 * Black-list status is queried for the uid, and IBlackNotify events keep blackResult current. A
 * pay click is blocked with a toast while that status has a text, otherwise it opens the order
 * page.
 */
package com.yy.peiwan.im.ui.widget;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.common.util.FP;
import com.yy.common.util.PriceUtls;
import com.yy.core.blacklist.BlackConstants;
import com.yy.core.blacklist.IBlackNotify;
import com.yy.core.blacklist.impl.BlackCoreImpl;
import com.yy.core.ent.peiwan.protocols.GetPeipeiInfoByUidResp;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.PeiwanInfo;
import com.yy.core.profile.bean.SkillInfo;
import com.yy.core.profile.bean.SkillPageInfo;
import com.yy.core.room.protocol.BaseEntity;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.widget.PriceView;

public class ImOrderBarComponent extends BaseMainFragment implements View.OnClickListener {
    private static final String TAG = "ImOrderBarComponent";
    private View rootView;
    private RecycleImageView categoryImage;
    private TextView categoryName;
    private PriceView priceView;
    private TextView payButton;
    private TextView offlineLabel;
    private long uid;
    private long categoryId;
    private GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peiInfo;
    private SkillPageInfo skillPageInfo;
    /**
     * Starting status used until a black-list notification arrives; onClick turns it into a text
     * with BlackConstants.getStatusText, and a non-empty text blocks ordering.
     */
    private int blackResult = 3;

    public static ImOrderBarComponent newInstance() {
        return new ImOrderBarComponent();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_im_order, container, false);
        rootView.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be read first because initViews uses uid, categoryId and peiInfo to
        // decide what to bind and what to request.
        readArguments();
        initViews();
    }

    private void readArguments() {
        if (getArguments() != null) {
            uid = getArguments().getLong("extra_uid");
            categoryId = getArguments().getLong("extra_category_id");
            peiInfo = (GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData) getArguments().getSerializable("extra_pei_info");
        }
    }

    private void initViews() {
        // rootView is set in onCreateView, so the views exist only after inflation; the code below
        // calls offlineLabel without a null check.
        if (rootView != null) {
            categoryImage = rootView.findViewById(R.id.order_category_iv);
            categoryName = rootView.findViewById(R.id.order_category_tv);
            priceView = rootView.findViewById(R.id.mPriceView);
            priceView.setPriceTextSize(12);
            priceView.setPriceTextColor(com.yy.core.R.color.color_1d1d1d);
            offlineLabel = rootView.findViewById(R.id.lable_offline_tv);
            payButton = rootView.findViewById(R.id.order_pay_btn);
            payButton.setOnClickListener(this);
        }

        if (peiInfo != null) {
            if (!FP.isEmptyArray(peiInfo.categorys)) {
                GetPeipeiInfoByUidResp.Category usedCategory = null;
                GetPeipeiInfoByUidResp.Category[] categories = peiInfo.categorys;
                // The loop does not break, so when several categories share categoryId the last
                // one is bound; with no match, bindCategory gets null and the bar stays hidden.
                for (int i = 0; i < categories.length; i++) {
                    if (categories[i].category_id == categoryId) {
                        usedCategory = categories[i];
                    }
                }

                bindCategory(usedCategory);
            }

            // A status of 0 hides the offline label; any other value shows it.
            offlineLabel.setVisibility(peiInfo.status == 0 ? View.GONE : View.VISIBLE);

            updatePeiwanStatus(uid, peiInfo.status);
        } else {
            // 其他地方用于pay的信息
            ProfileCoreImpl.getInstance().requestSkillPageInfo(uid);
        }

        if (uid != 0) {
            BlackCoreImpl.getInstance().queryBlackStatus(uid);
        }
    }


    private void bindCategory(GetPeipeiInfoByUidResp.Category category) {
        if (category != null) {
            ImageManager.getInstance().loadImage(category.category_pic, categoryImage, ImageConfig.defaultImageConfig(), com.yy.core.R.drawable.default_portrait);
            categoryName.setText(category.category_name);
            // The category price is formatted without scaling, unlike bindSkillInfo, which divides
            // by 1000; the text is the formatted price, a slash and the unit.
            priceView.setPrice(11, 20, PriceUtls.formatPrice(Float.valueOf(category.price).floatValue()) + "/" + category.unit);
            rootView.setVisibility(View.VISIBLE);
        }
    }

    private void bindSkillInfo(SkillInfo skillInfo) {
        if (skillInfo != null) {
            ImageManager.getInstance().loadImage(skillInfo.categoryPic, categoryImage, ImageConfig.defaultImageConfig(), com.yy.core.R.drawable.default_portrait);
            categoryName.setText(skillInfo.categoryName);
            // Skill prices are divided by 1000 before formatting, e.g. a price of 15000 is
            // formatted as 15.0.
            priceView.setPrice(11, 20, PriceUtls.formatPrice((float) skillInfo.price / 1000) + "/" + skillInfo.unit);
            rootView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only an already cached PeiwanInfo is changed, and observers hear of it only when
     * updatePeiwanInfoInCache reports success.
     */
    private void updatePeiwanStatus(long uid, int status) {
        PeiwanInfo peiwanInfo = ProfileCoreImpl.getInstance().getPeiInfo(uid);
        if (peiwanInfo != null) {
            peiwanInfo.status = status;
            if (ProfileCoreImpl.getInstance().updatePeiwanInfoInCache(uid, peiwanInfo)) {
                NotificationCenter.INSTANCE.getObserver(IProfileClient.class).onPeiInfoCacheUpdate(peiwanInfo);
            }
        }
    }

    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onSkillPageInfoRes(SkillPageInfo skillPageInfo) {
        // Responses for other uids, or with an empty category list, are dropped entirely, so the
        // offline label and cache are left untouched in those cases.
        if (skillPageInfo != null && skillPageInfo.uid == uid && skillPageInfo.categorys != null && skillPageInfo.categorys.size() != 0) {
            this.skillPageInfo = skillPageInfo;
            if (this.skillPageInfo != null) {
                offlineLabel.setVisibility(this.skillPageInfo.status == 0 ? View.GONE : View.VISIBLE);
                updatePeiwanStatus(uid, this.skillPageInfo.status);
                // Binds the first skill whose categoryId matches and stops; with no match the
                // status is still applied but the bar stays hidden.
                for (SkillInfo category : this.skillPageInfo.categorys) {
                    if (category.categoryId == categoryId) {
                        bindSkillInfo(category);
                        return;
                    }
                }
            }
        }
    }


    @CoreEvent(value = IBlackNotify.class, threadMode = ThreadMode.UI)
    public void notifyBlackStatus(BaseEntity baseEntity) {
        if (baseEntity != null) {
            setBlackStatus(baseEntity.result);
        }
    }

    @CoreEvent(value = IBlackNotify.class, threadMode = ThreadMode.UI)
    public void notifyHandleBlackResult(BaseEntity baseEntity) {
        if (baseEntity != null && baseEntity.result == 0) {
            // A successful handle result (0) flips the stored status with
            // BlackConstants.reverseStatus rather than reading a new value from the event.
            setBlackStatus(BlackConstants.reverseStatus(getBlackStatus()));
        }
    }

    public void setBlackStatus(int status) {
        blackResult = status;
    }

    public int getBlackStatus() {
        return blackResult;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_pay_btn:
                String message = BlackConstants.getStatusText(this.getBlackStatus());
                if (!TextUtils.isEmpty(message)) {
                    CommonToast.showText(message);
                    return;
                }
                HiidoStatisticCore.getInstance().reportStringValue("1201", "0002");
                openOrderPage();
                break;
            default:
                break;
        }
    }

    private void openOrderPage() {
        // Info passed in the arguments wins; otherwise buildPeiInfo is used, which returns null
        // while no skill-page response has been stored.
        NavigationUtils.toOrderWithInfoFrom(getActivity(), peiInfo != null ? peiInfo : buildPeiInfo(), categoryId, 2);
    }

    /**
     * Converts the stored skill-page response into the order data type: each SkillInfo becomes a
     * Category through revertToCategory, in list order. Gender is 1 only when sex equals "男", and
     * 0 otherwise, including null.
     */
    public GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData buildPeiInfo() {
        if (skillPageInfo == null) {
            return null;
        }

        GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData peiInfo = new GetPeipeiInfoByUidResp.GetPeipeiInfoByUidRespData();
        peiInfo.uid = skillPageInfo.uid;
        peiInfo.categorys = new GetPeipeiInfoByUidResp.Category[skillPageInfo.categorys.size()];
        for (int i = 0; i < skillPageInfo.categorys.size(); i++) {
            peiInfo.categorys[i] = skillPageInfo.categorys.get(i).revertToCategory();
        }
        peiInfo.age = skillPageInfo.getAge();
        if (skillPageInfo.sex != null && skillPageInfo.sex.equals("男")) {
            peiInfo.gender = 1;
        } else {
            peiInfo.gender = 0;
        }
        peiInfo.nickname = skillPageInfo.attrNick;
        peiInfo.icon = skillPageInfo.attrAvatar;
        return peiInfo;
    }
}
