/*
 * Binds user info cards into a single item layout for a category list: age and sex, an identity
 * badge for some categories, name, video button, images, price with an optional struck-through
 * higher price, a discount icon and a chat button. The caller supplies the list with setData or
 * appendData and handles item and chat clicks through listeners, which are looked up at click
 * time. Each card is stored as a tag on its views, so click handlers read the card bound last to a
 * recycled view.
 */
package com.yy.peiwan.home;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.util.PriceUtls;
import com.yy.core.home.NewHomeConfig;
import com.yy.core.speedorder.SoConstants;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.view.BaseRecycleAdapter;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.baseui.widget.view.RoundCornerImageView;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.widget.AgeSexView;
import com.yy.peiwan.widget.GodIdentityView;

import java.util.List;

/**
 * 分类页面适配器
 */
public class CategoryNewAdapter extends BaseRecycleAdapter {
    /**
     * Only ICON_MODE_SHOW shows the discount icon; any other iconMode value hides it.
     */
    public static final int ICON_MODE_SHOW = 1;
    public static final int ICON_MODE_HIDE = 0;

    public int iconMode;
    /**
     * Held by reference, so appendData grows the same list object that was passed to setData.
     */
    private List<NewHomeConfig.UserInfoCardData> dataList;
    public boolean highlighted = false;
    private Activity activity;


    public CategoryNewAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setIconMode(int iconMode) {
        this.iconMode = iconMode;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * Every data row inflates the same layout, matching getDataItemViewType, which always returns
     * 0.
     */
    @Override
    public BaseViewHolder createDataViewHolder(ViewGroup parent, int dataType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_new_item, parent, false);
        return new CategoryNewViewHolder(view);
    }

    @Override
    public void bindDataViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof CategoryNewViewHolder) {
            bindCategoryItem(holder, position);
        }
    }

    /**
     * Returns without touching the holder when the list is null or empty or the card at that
     * position is null.
     */
    private void bindCategoryItem(BaseViewHolder holder, int position) {
        CategoryNewViewHolder viewHodler = (CategoryNewViewHolder) holder;
        if (dataList == null) {
            return;
        } else if (dataList.size() <= 0) {
            return;
        }
        NewHomeConfig.UserInfoCardData itemData = dataList.get(position);
        if (itemData == null) {
            return;
        }
        // sex 1 shows the male view; any other value shows the female view, with the age turned
        // into text.
        if (itemData.sex == 1) {
            viewHodler.ageSexView.setMaleView("" + itemData.age);
        } else {
            viewHodler.ageSexView.setFemaleView("" + itemData.age);
        }
        // The identity badge appears only for categories SoConstants.isCategoryJDQS accepts and is
        // hidden otherwise, so recycled rows do not keep it.
        if (SoConstants.isCategoryJDQS(itemData.categoryId)) {
            viewHodler.godIdentityView.setVisibility(View.VISIBLE);
            viewHodler.godIdentityView.setGodIdentity(itemData.grandTagPic, itemData.kd);
        } else {
            viewHodler.godIdentityView.setVisibility(View.GONE);
        }
        viewHodler.nameText.setText(itemData.nick);
        // The listener reads the card from the view tag at click time, and the tag is reset on
        // every bind, so a recycled row opens the card it now shows.
        viewHodler.videoPlayIcon.setTag(itemData);
        if (!TextUtils.isEmpty(itemData.video)) {
            viewHodler.videoPlayIcon.setVisibility(View.VISIBLE);
            viewHodler.videoPlayIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag != null) {
                        NewHomeConfig.UserInfoCardData itemData = (NewHomeConfig.UserInfoCardData) tag;
                        // Cards with uiType 107 open through toSkillAutoPlayType, all others
                        // through toSkillAutoPlay.
                        if (itemData.uiType == 107) {
                            NavigationUtils.toSkillAutoPlayType(activity, itemData.uid, itemData.categoryId, -1, true, 5, 0);
                        } else {
                            NavigationUtils.toSkillAutoPlay(activity, itemData.uid, itemData.categoryId, -1, true, 3);
                        }
                    }
                }
            });
        } else {
            viewHodler.videoPlayIcon.setVisibility(View.GONE);
        }
        ImageManager.getInstance().loadImageWithError(itemData.categoryPic, viewHodler.backgroundImage, ImageConfig.defaultConfig(),
                R.drawable.shape_loading_bg, com.yy.core.R.drawable.default_portrait);

        ImageManager.getInstance().loadImageCircle(itemData.logo, viewHodler.circleIcon, ImageConfig.defaultConfig(), R.drawable.shape_loading_bg, true);

        int priceColorHasDiscount = activity.getResources().getColor(com.yy.core.R.color.color_red);
        int priceColorHasNoDiscount = activity.getResources().getColor(com.yy.core.R.color.color_white);

        viewHodler.unitText.setText("/" + itemData.unit);
        // Prices are divided by 1000 for display. Example: price 30000, discountPrice 25000,
        // availableMaxPrice 0 strikes 30 and shows 25. Example: price 20000, discountPrice -1,
        // availableMaxPrice 30000 strikes 30 and shows 20, since -1 means no discount price.
        if ((itemData.price > itemData.discountPrice && itemData.discountPrice > -1) || itemData.price < itemData.availableMaxPrice) {
            viewHodler.discountPriceText.setVisibility(View.VISIBLE);
            // The struck-through value is the higher of price and availableMaxPrice.
            viewHodler.discountPriceText.setText("¥" + PriceUtls.formatPrice(
                    Math.max(itemData.price, itemData.availableMaxPrice) / 1000.0F));
            // setPaintFlags replaces the paint flags with strike-through alone.
            viewHodler.discountPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            if (itemData.discountPrice > -1) {
                viewHodler.priceText.setText(PriceUtls.formatPrice(Math.min(itemData.price, itemData.discountPrice) / 1000.0F));
            } else {
                viewHodler.priceText.setText(PriceUtls.formatPrice(itemData.price / 1000.0F));
            }

            viewHodler.unitText.setTextColor(priceColorHasDiscount);
            viewHodler.priceText.setTextColor(priceColorHasDiscount);
            viewHodler.pricePreText.setTextColor(priceColorHasDiscount);

        } else {
            // With no cheaper or higher price, only the plain price is shown and all price texts
            // use the no-discount color.
            viewHodler.discountPriceText.setVisibility(View.GONE);
            viewHodler.priceText.setText(PriceUtls.formatPrice(itemData.price / 1000.0F));
            viewHodler.unitText.setTextColor(priceColorHasNoDiscount);
            viewHodler.priceText.setTextColor(priceColorHasNoDiscount);
            viewHodler.pricePreText.setTextColor(priceColorHasNoDiscount);
        }
        if (iconMode == ICON_MODE_SHOW) {
            viewHodler.discountIcon.setVisibility(View.VISIBLE);
        } else {
            viewHodler.discountIcon.setVisibility(View.GONE);
        }
        // The button text depends on the card's category; the card is stored as its tag so the
        // chat listener can read which card was tapped.
        viewHodler.chatButton.setText(SoConstants.getBtnShowText(itemData.categoryId));
        viewHodler.chatButton.setTag(itemData);
        viewHodler.chatButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so one set after binding still
                // applies.
                if (chatClickListener != null) {
                    chatClickListener.onClick(v);
                }
            }
        });
        // The card is tagged under R.id.item_tag_id, the key an item click listener can use to
        // read it back from the clicked view.
        viewHodler.itemView.setTag(R.id.item_tag_id, itemData);
        viewHodler.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view);
                }
            }
        });
    }

    /**
     * Looks up the child views once per inflated row so binding does not search the view tree
     * again.
     */
    public static class CategoryNewViewHolder extends BaseViewHolder {

        private RelativeLayout identityLayout;
        private TextView identityText;
        private TextView chatButton;
        private TextView nameText;
        private TextView unitText;
        private AgeSexView ageSexView;
        private ImageView videoPlayIcon;
        private ImageView circleIcon;
        private RoundCornerImageView backgroundImage;
        private TextView priceText;
        private TextView discountPriceText;
        private GodIdentityView godIdentityView;
        private ImageView discountIcon;
        private TextView pricePreText;

        public CategoryNewViewHolder(View itemView) {
            super(itemView);
            identityLayout = itemView.findViewById(com.yy.core.R.id.identity_rly);
            identityText = itemView.findViewById(com.yy.core.R.id.identity_tv);
            chatButton = itemView.findViewById(R.id.chat_tv);
            nameText = itemView.findViewById(R.id.name_tv);
            unitText = itemView.findViewById(R.id.unit_tv);
            ageSexView = itemView.findViewById(R.id.age_sex_view);
            videoPlayIcon = itemView.findViewById(R.id.video_play_iv);
            circleIcon = itemView.findViewById(R.id.circle_iv);
            backgroundImage = itemView.findViewById(R.id.cate_item_bg_iv);
            priceText = itemView.findViewById(R.id.mPriceView);
            discountPriceText = itemView.findViewById(R.id.discount_price);
            godIdentityView = itemView.findViewById(R.id.god_identity_view);
            discountIcon = itemView.findViewById(R.id.discount_icon);
            pricePreText = itemView.findViewById(R.id.price_pre_tv);
        }
    }


    private View.OnClickListener chatClickListener;

    public void setChatClickListener(View.OnClickListener listener) {
        this.chatClickListener = listener;
    }

    private SkillClickListener itemClickListener;

    public void setItemClickListener(SkillClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface SkillClickListener {
        void onItemClick(View view);
    }

    /**
     * Only swaps the list reference; nothing here notifies the view of the change.
     */
    public void setData(List<NewHomeConfig.UserInfoCardData> temp) {
        this.dataList = temp;
    }

    /**
     * Adds into the current list, which is the caller's list from setData, or adopts the given
     * list when none is held yet.
     */
    public void appendData(List<NewHomeConfig.UserInfoCardData> temp) {
        if (dataList != null) {
            dataList.addAll(temp);
        }else {
            dataList = temp;
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        return 0;
    }

    @Override
    public int getDataCount() {
        // A null list counts as no data rows.
        return dataList != null ? dataList.size() : 0;
    }
}
