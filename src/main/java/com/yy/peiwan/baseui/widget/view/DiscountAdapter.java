/*
 * A RecyclerView adapter that shows user skill cards in a repeating loop. It reports 500 times the
 * list size and maps each position back onto the list with a modulo, so scrolling cycles through
 * the cards again and again. Binding fills a DiscountViewHolder with age and sex, category label,
 * name, two images, a video button, a struck-through reference price and the current price. Chat
 * and card taps go to listeners set on the adapter, each receiving the clicked view with its card
 * stored under R.id.item_tag_id. The video button navigates directly.
 */
package com.yy.peiwan.baseui.widget.view;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.util.PriceUtls;
import com.yy.core.home.NewHomeConfig;
import com.yy.core.speedorder.SoConstants;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.home.view.listitem.HalfViewHandler;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.widget.AgeSexView;

import java.util.List;

public class DiscountAdapter extends BaseRecycleAdapter {

    private Activity activity;
    private View.OnClickListener chatClickListener;
    private SkillClickListener itemClickListener;
    private List<NewHomeConfig.UserInfoCardData> data;
    /**
     * Repeat count for the card list: 4 cards give 2000 positions, and position 6 binds card 6 % 4
     * = 2.
     */
    public static final int LOOP_FACTOR = 500;


    public DiscountAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public BaseViewHolder createDataViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so layout params come from the
        // parent while the RecyclerView attaches the view itself.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.discount_item, parent, false);
        return new DiscountViewHolder(convertView);
    }

    @Override
    public void bindDataViewHolder(BaseViewHolder holder, int position) {
        // Holders of any other type are left untouched.
        if (holder instanceof DiscountViewHolder) {
            bindItem(holder, position);
        }
    }

    private void bindItem(BaseViewHolder holder, int position) {
        DiscountViewHolder dViewHolder = (DiscountViewHolder) holder;
        // A null or empty list binds nothing and leaves the holder showing its previous contents.
        if (data != null && data.size() > 0) {
            NewHomeConfig.UserInfoCardData userInfoCardData = data.get(position % data.size());
            if (userInfoCardData != null) {
                // Sex 1 shows the male badge; any other value shows the female one.
                if (userInfoCardData.sex == 1) {
                    dViewHolder.ageSexView.setMaleView("" + userInfoCardData.age);
                } else {
                    dViewHolder.ageSexView.setFemaleView("" + userInfoCardData.age);
                }
                dViewHolder.categoryNameView.setBackgroundResource(HalfViewHandler.getCategoryLabelRes((int) userInfoCardData.categoryId));
                dViewHolder.categoryNameView.setText(userInfoCardData.categoryName);
                dViewHolder.nameView.setText(userInfoCardData.nick);
                // The card is stored on the button so that the click handler reads the card bound
                // at click time from the view.
                dViewHolder.videoPlayView.setTag(userInfoCardData);
                // Cards without a video hide the play button.
                if (!TextUtils.isEmpty(userInfoCardData.video)) {
                    dViewHolder.videoPlayView.setVisibility(View.VISIBLE);
                    dViewHolder.videoPlayView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Object tag = v.getTag();
                            if (tag != null) {
                                NewHomeConfig.UserInfoCardData userInfoCardData1 = (NewHomeConfig.UserInfoCardData) tag;
                                NavigationUtils.toSkillAutoPlayType(activity, userInfoCardData1.uid, userInfoCardData1.categoryId,
                                        -1, true, 5, 0);
                            }
                        }
                    });
                } else {
                    dViewHolder.videoPlayView.setVisibility(View.GONE);
                }
                ImageManager.getInstance().loadImageWithError(userInfoCardData.categoryPic, dViewHolder.backgroundImage, ImageConfig.defaultImageConfig(), R.drawable.shape_loading_bg, com.yy.core.R.drawable.default_portrait);
                ImageManager.getInstance().loadImageCircle(userInfoCardData.logo, dViewHolder.circleImage, ImageConfig.defaultImageConfig(), R.drawable.shape_loading_bg, true);

                dViewHolder.unitView.setText("/" +userInfoCardData.unit);
                dViewHolder.discountPriceView.setVisibility(View.VISIBLE);
                // The higher of price and availableMaxPrice is shown struck through as the
                // reference price. Prices are stored at 1000 times the shown amount: 30000 / 1000f
                // = 30.0 before formatting.
                dViewHolder.discountPriceView.setText("¥" + PriceUtls.formatPrice(Math.max(
                        userInfoCardData.price, userInfoCardData.availableMaxPrice) / 1000f));
                // 中划线
                dViewHolder.discountPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // A discountPrice of -1 or below means no discount. Otherwise the lower of price
                // and discount is shown: price 30000 with discount 25000 shows 25.0 before
                // formatting, while a discount of 35000 falls back to 30.0.
                if (userInfoCardData.discountPrice > -1) {
                    // 打折价格比原价小的时候，显示打折价格
                    dViewHolder.priceView.setText(PriceUtls.formatPrice(Math.min(userInfoCardData.price, userInfoCardData.discountPrice) / 1000f));
                } else {
                    // 原价
                    dViewHolder.priceView.setText(PriceUtls.formatPrice(userInfoCardData.price / 1000f));
                }
                // The button text depends on the card's category.
                dViewHolder.chatView.setText(SoConstants.getBtnShowText(userInfoCardData.categoryId));
                // The tag lets chatClickListener recover the card from the clicked view.
                dViewHolder.chatView.setTag(R.id.item_tag_id, userInfoCardData);
                // Listeners read the adapter fields at click time, so setChatClickListener and
                // setItemClickListener take effect without rebinding.
                dViewHolder.chatView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chatClickListener != null) {
                            chatClickListener.onClick(v);
                        }

                    }
                });
                dViewHolder.itemView.setTag(R.id.item_tag_id, userInfoCardData);
                dViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onSkillClick(v);
                        }
                    }
                });
            }
        }
    }

    public void setChatClickListener(View.OnClickListener chatClickListener) {
        this.chatClickListener = chatClickListener;
    }

    public void setItemClickListener(SkillClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Keeps the caller's list object itself, and appendData later adds into that same list.
     * Neither method refreshes views that are already bound.
     */
    public void setData(List<NewHomeConfig.UserInfoCardData> data){
        this.data =  data;
    }

    /**
     * With an existing list the new cards are added into it, which also changes the list the
     * caller passed to setData. Passing null here throws from addAll.
     */
    public void appendData(List<NewHomeConfig.UserInfoCardData> userInfoCardDatas) {
        if (this.data != null) {
            this.data.addAll(userInfoCardDatas);
        } else {
            // With no list yet, the argument is adopted as is.
            this.data = userInfoCardDatas;
        }
    }

    @Override
    public int getDataItemViewType(int position) {
        // All data rows share one view type, matching the single holder kind created above.
        return 0;
    }

    @Override
    public int getDataCount() {
        // Null data gives 0, and an empty list also gives 0, since 0 × 500 = 0.
        return data != null ? data.size() * LOOP_FACTOR : 0;
    }

    public interface SkillClickListener {
        void onSkillClick(View view);
    }

    /**
     * Looks up the card's child views once per inflated item, so binding does no repeated lookups.
     */
    public static class DiscountViewHolder extends BaseViewHolder {

        private TextView chatView;
        private TextView nameView;
        private AgeSexView ageSexView;
        private ImageView videoPlayView;
        private ImageView circleImage;
        private RoundCornerImageView backgroundImage;

        private TextView priceView;
        private TextView unitView;
        private TextView categoryNameView;
        private TextView discountPriceView;

        public DiscountViewHolder(View itemView) {
            super(itemView);
            chatView = itemView.findViewById(R.id.chat_tv);
            nameView = itemView.findViewById(R.id.name_tv);
            unitView = itemView.findViewById(R.id.unit_tv);
            ageSexView = itemView.findViewById(R.id.age_sex_view);
            videoPlayView = itemView.findViewById(R.id.video_play_iv);
            circleImage = itemView.findViewById(R.id.circle_iv);
            backgroundImage = itemView.findViewById(R.id.user_item_bg_iv);
            priceView = itemView.findViewById(R.id.mPriceView);
            discountPriceView = itemView.findViewById(R.id.discount_price);
            categoryNameView = itemView.findViewById(R.id.category_name);
        }
    }
}
