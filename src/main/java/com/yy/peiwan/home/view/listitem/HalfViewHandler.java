/*
 * Builds and fills the half-width user cards of the home list, choosing the layout and binding
 * rules by the value parent.getPosition() returns. createViewHolder inflates one of two layouts
 * and sizes the image. bindViewHolder then reads a UserInfoCardData and fills the image, label,
 * name, medal and price texts, and in the fallback branch also the distance, tags, audio and video
 * widgets. Price fields are divided by 1000 before formatting. Clicks send statistics through the
 * private report methods and then navigate with NavigationUtils; the optional skill and audio
 * listeners are read when a click happens.
 */
package com.yy.peiwan.home.view.listitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.PriceUtls;
import com.yy.core.auth.AuthCore;
import com.yy.core.category.bean.TagObj;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.home.MainBaseData;
import com.yy.core.home.NewHomeConfig.UserInfoCardData;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.DimensionManager;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.baseui.widget.view.RoundCornerImageView;
import com.yy.peiwan.home.manager.DiscountAreaManager;
import com.yy.peiwan.home.view.AudioListener;
import com.yy.peiwan.home.view.IParent;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;

public class HalfViewHandler extends AbstractItemHandler {

    public static final String TAG = "HalfViewHandler";

    private Rect padding;
    /**
     * Two dp in pixels, read from the application context when the handler is constructed, so
     * AppContextHolder must already hold a context by then; it is used for the padding and the
     * image width.
     */
    private int spacing = DensityUtil.dip2px(AppContextHolder.getInstance().getAppContext(), 2);

    /**
     * Side of the square image at positions 1 and 3; zero means it has not been computed yet.
     */
    private int halfImageSize;

    //Engschrift.otf
    public static Typeface typeface = null;
    /**
     * Set through setAudioListener; while it is null, a click on the audio row does nothing.
     */
    private AudioListener audioListener;

    /**
     * Callback that receives a video container and its image view.
     */
    public interface VideoListener {
        void onVideoClick(View videoContainer, View imageView);
    }
    /**
     * Called with the clicked view before navigating to the skill page, from the image click of
     * the fallback branch and from the item click at position 2.
     */
    public interface SkillClickListener {
        void onSkillClick(View view);
    }

    /**
     * Optional; when it is null the callback is skipped.
     */
    private SkillClickListener skillClickListener;

    @Override
    public BaseViewHolder createViewHolder(Context context, ViewGroup parent, IParent parentView) {
        // Computed on the first creation only: two columns share the screen width minus 18
        // spacings. Example: a 1080 px screen at density 3 gives spacing 6, so (1080 - 108) / 2 =
        // 486 px.
        if (halfImageSize == 0) {
            halfImageSize = (DimensionManager.getInstance().getScreenWidth() - spacing * 18) / 2;
        }
        // The typeface is static, so the font asset is loaded once for every handler and reused by
        // each later bind.
        if (typeface == null) {  // 字体文件复制到 assets/fonts/ 目录下
            typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Engschrift.otf");
        }
        View v;
        int layoutId = R.layout.main_half_item_layout;
        // Positions 1 and 3 use the half item layout with the image sized to halfImageSize.
        // Position 2 uses the category detail layout, and any other position uses the half layout;
        // both of these get a fixed 95 dp square image.
        if (parentView.getPosition() == 1 || parentView.getPosition() == 3) {
            v = LayoutInflater.from(context).inflate(layoutId, parent, false);
            resizeChildView(v, R.id.half_img);
        } else if (parentView.getPosition() == 2){
            v = LayoutInflater.from(context).inflate(R.layout.layout_category_detail_item, parent, false);
            ViewGroup.LayoutParams params = v.findViewById(R.id.half_img).getLayoutParams();
            params.width = params.height = DensityUtil.dip2px(context, 95);

        } else {
            v = LayoutInflater.from(context).inflate(layoutId, parent, false);
            ViewGroup.LayoutParams params = v.findViewById(R.id.half_img).getLayoutParams();
            params.width = params.height = DensityUtil.dip2px(context, 95);
        }
        return new BaseViewHolder(v);
    }

    /**
     * Makes the child with viewId a square of halfImageSize; until createViewHolder has computed
     * that size, the child gets size 0.
     */
    public void resizeChildView(View v, int viewId) {
        ViewGroup.LayoutParams params = v.findViewById(viewId).getLayoutParams();
        params.width = params.height = halfImageSize;
    }

    @Override
    public void bindViewHolder(BaseViewHolder holder, MainBaseData data, IParent parent) {
        // Returns without change for a null holder, null data or data that is not a
        // UserInfoCardData, so the view keeps whatever it showed before.
        if (holder == null || data == null || !(data instanceof UserInfoCardData))
            return;

        UserInfoCardData userInfoCardData = (UserInfoCardData) data;
        RoundCornerImageView half_img = (RoundCornerImageView) holder.getView(R.id.half_img);
        // Default texts come from price and discountPrice divided by 1000, so 25000 passes 25.0 to
        // PriceUtls.formatPrice; the position 1 branch may replace them.
        String normalFormatPrice = PriceUtls.formatPrice(userInfoCardData.price / 1000D);
        String discountFormatPrice = PriceUtls.formatPrice(userInfoCardData.discountPrice / 1000D);

        TextView categoryName = (TextView) holder.getView(R.id.half_category_name);
        final TextView unitText = (TextView) holder.getView(R.id.half_category_unit);
        if (parent != null && parent.getPosition() == 1) {
            final TextView priceText = (TextView) holder.getView(com.yy.core.R.id.tv_price);
            if (typeface != null) {
                priceText.setTypeface(typeface);
            }
            // The label background is picked from the category id cast to int; ids without a
            // mapping get the default label.
            categoryName.setBackgroundResource(getCategoryLabelRes((int) userInfoCardData.categoryId));
            // uiTypes 103, 107 and 108 show the category name in the label; of these only 103
            // loads imgUrl, and the others load logo.
            if (userInfoCardData.uiType == 103 || userInfoCardData.uiType == 107 || userInfoCardData.uiType == 108) { //品类
                categoryName.setText("" + userInfoCardData.categoryName);
                if (userInfoCardData.uiType == 103) {
                    ImageManager.getInstance().loadImageWithError(userInfoCardData.imgUrl, half_img,
                            ImageConfig.defaultImageConfig(), R.drawable.shape_loading_bg, com.yy.core.R.drawable.default_portrait);
                } else {
                    ImageManager.getInstance().loadImageWithError(userInfoCardData.logo, half_img,
                            ImageConfig.defaultImageConfig(), R.drawable.shape_loading_bg, com.yy.core.R.drawable.default_portrait);
                }
            } else {
                ImageManager.getInstance().loadImageWithError(userInfoCardData.logo, half_img,
                        ImageConfig.defaultImageConfig(), R.drawable.shape_loading_bg, com.yy.core.R.drawable.default_portrait);
                // Other uiTypes show the service count instead, so serviceTimes 12 gives 接单：12次.
                categoryName.setText("接单：" + userInfoCardData.serviceTimes + "次");

            }

            // For uiTypes 107 and 108 the old price is availableMaxPrice and the shown price is
            // price. Example: max 50000 and price 40000 strike ¥ plus formatted 50.0 and show
            // formatted 40.0.
            if (userInfoCardData.uiType == 107 || userInfoCardData.uiType == 108) {
                normalFormatPrice = PriceUtls.formatPrice(userInfoCardData.availableMaxPrice / 1000D);
                discountFormatPrice = PriceUtls.formatPrice(userInfoCardData.price / 1000D);
            }

            // Strike-through needs availableMaxPrice above price and a price of at least 0. Color,
            // size, text and paint flags are set in both branches because holders are reused;
            // leaving one out would carry strike-through or styling over from an earlier card.
            if ((userInfoCardData.availableMaxPrice > userInfoCardData.price) && (userInfoCardData.price > -1)) {
                unitText.setTextColor(Color.parseColor("#999999"));
                unitText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                unitText.setText("¥" + normalFormatPrice + "/" + userInfoCardData.unit);
                unitText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceText.setText(discountFormatPrice);
            } else {
                unitText.setTextColor(Color.parseColor("#cc1d1d1d"));
                unitText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                unitText.setText("/" + userInfoCardData.unit);
                unitText.setPaintFlags(0);
                priceText.setText(normalFormatPrice);
            }
        } else if (parent != null && parent.getPosition() == 3) {
            ImageManager.getInstance().loadImageWithError(userInfoCardData.imgUrl, half_img,
                    ImageConfig.defaultImageConfig(), R.drawable.shape_loading_bg, com.yy.core.R.drawable.default_portrait);
            categoryName.setText("" + userInfoCardData.categoryName);
            categoryName.setBackgroundResource(getCategoryLabelRes((int) userInfoCardData.categoryId));
            final TextView priceText = (TextView) holder.getView(com.yy.core.R.id.tv_price);
            if (typeface != null) {
                priceText.setTypeface(typeface);
            }

            if ((userInfoCardData.price > userInfoCardData.discountPrice) && (userInfoCardData.discountPrice > -1)) {
                unitText.setTextColor(Color.parseColor("#999999"));
                unitText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                unitText.setText("¥" + normalFormatPrice + "/" + userInfoCardData.unit);
                unitText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                priceText.setText(discountFormatPrice);
            } else {
                unitText.setTextColor(Color.parseColor("#cc1d1d1d"));
                unitText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                unitText.setText("/" + userInfoCardData.unit);
                unitText.setPaintFlags(0);
                priceText.setText(normalFormatPrice);
            }

        } else {
            // This fallback branch covers position 2, any other position and a null parent. It
            // uses separate views for the shown and struck prices, plus extra info rows and an
            // image click that knows about video.
            final TextView priceText = (TextView) holder.getView(R.id.mPriceView);
            final TextView pricePreText = (TextView) holder.getView(R.id.price_pre_tv);
            final TextView discountPriceText = (TextView) holder.getView(R.id.discount_price);
            if (typeface != null) {
                pricePreText.setTypeface(typeface);
                priceText.setTypeface(typeface);
            }
            unitText.setText("/" + userInfoCardData.unit);
            // The old price is shown when a valid lower discount exists or when price is below
            // availableMaxPrice. The struck text is the higher of the two. Example: price
            // 30000, discount 25000, max 30000 gives struck ¥30 and shown 25.
            if (((userInfoCardData.price > userInfoCardData.discountPrice) && (userInfoCardData.discountPrice > -1))
                    || userInfoCardData.price < userInfoCardData.availableMaxPrice) {
                discountPriceText.setVisibility(View.VISIBLE);
                discountPriceText.setText("¥" + PriceUtls.formatPrice((Math.max(
                        userInfoCardData.price, userInfoCardData.availableMaxPrice) / 1000f)));
                discountPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                // With a discount of at least 0, the shown price is the lower of price and
                // discountPrice; otherwise it is price alone. Example: price 20000, discount -1
                // and max 30000 strike ¥ formatted 30.0 and show formatted 20.0.
                if (userInfoCardData.discountPrice > -1)
                    priceText.setText(PriceUtls.formatPrice(Math.min(userInfoCardData.price, userInfoCardData.discountPrice) / 1000f));
                else {
                    priceText.setText(PriceUtls.formatPrice((userInfoCardData.price / 1000f)));
                }
            } else {
                // The struck price is hidden rather than cleared, so a recycled view drops the
                // struck price of an earlier card.
                discountPriceText.setVisibility(View.GONE);
                priceText.setText(PriceUtls.formatPrice((userInfoCardData.price / 1000f)));

            }
            categoryName.setText("接单：" + userInfoCardData.serviceTimes + "次");
            ImageManager.getInstance().loadImageWithError(userInfoCardData.logo, half_img,
                    ImageConfig.defaultImageConfig(), R.drawable.shape_loading_bg, com.yy.core.R.drawable.default_portrait);

            final TextView distance = (TextView) holder.getView(R.id.tv_location_from_me);
            final TextView tagSkills = (TextView) holder.getView(R.id.tv_tag_skills);
            View divideView = holder.getView(R.id.view_divide);
            // The divider is shown and hidden together with the distance text.
            if (TextUtils.isEmpty(userInfoCardData.distance)) {
                distance.setVisibility(View.GONE);
                divideView.setVisibility(View.GONE);
            } else {
                distance.setVisibility(View.VISIBLE);
                divideView.setVisibility(View.VISIBLE);
                distance.setText(userInfoCardData.distance);
            }
            // Non-empty tag names are joined, each followed by a space, so tags A and B give "A B
            // ". A null list, or one with only null or empty names, hides the row.
            String tagSkillStr = "";
            if (userInfoCardData.tags != null) {
                for (TagObj tagObj : userInfoCardData.tags) {
                    // tagObj 可能为 null，跳过非法数据
                    if (tagObj != null && tagObj.tagName != null && !tagObj.tagName.equals("")) {
                        tagSkillStr += tagObj.tagName + " ";
                    }
                }
            }
            if (TextUtils.isEmpty(tagSkillStr)) {
                tagSkills.setVisibility(View.GONE);
            } else {
                tagSkills.setVisibility(View.VISIBLE);
                tagSkills.setText(tagSkillStr);
            }

            final LinearLayout videoOrRecordLayout = (LinearLayout) holder.getView(R.id.ll_video_or_recording);
            final ImageView icon = (ImageView) holder.getView(R.id.icon_vidoe_or_record);
            final ImageView waveView = (ImageView)holder.getView(R.id.img_wave_vidoe_or_record);
            final TextView timeText = (TextView) holder.getView(R.id.tv_record_or_vidoe_time);
            final TextView signText = (TextView) holder.getView(R.id.tv_my_sign);
            // Stores the bound card on the icon under the icon's own id as key, so code that is
            // handed the icon can read which card it belongs to.
            icon.setTag(R.id.icon_vidoe_or_record, data);
            // video

            ImageView videoIv = (ImageView) holder.getView(R.id.video_play_iv);
            // The play badge shows only when a video URL is present.
            if (!TextUtils.isEmpty(userInfoCardData.video)) {
                videoIv.setVisibility(View.VISIBLE);
            } else {
                videoIv.setVisibility(View.GONE);
            }

            // The audio row needs both an audio URL and a positive length, and it then replaces
            // the introduction; a length of 15 shows 15''. Without audio, the introduction shows
            // when it is not empty.
            if (!TextUtils.isEmpty(userInfoCardData.audio) && userInfoCardData.audioLength > 0) {
                signText.setVisibility(View.GONE);
                videoOrRecordLayout.setVisibility(View.VISIBLE);
                icon.setImageResource(R.drawable.skill_audio);
                waveView.setImageResource(R.drawable.audio_show_iv);
                timeText.setText(userInfoCardData.audioLength + "''");
                MLog.info(TAG, "userInfoCardData.videoLength =" + userInfoCardData.videoLength);
            } else {
                videoOrRecordLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(userInfoCardData.introduction)) {
                    signText.setVisibility(View.VISIBLE);
                    signText.setText(userInfoCardData.introduction);
                } else {
                    signText.setVisibility(View.GONE);
                }
            }

            // Listeners are set again on every bind, replacing those left from the card a recycled
            // holder showed before.
            videoOrRecordLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioListener != null)
                        audioListener.onAudioSwitch(icon,timeText);

                }
            });
            half_img.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a video, a click on the image plays it. Otherwise it reports a detail
                    // click, notifies the skill listener and opens the skill page with page type
                    // 3, or 5 for uiType 108.
                    if (!TextUtils.isEmpty(userInfoCardData.video)) {
                        NavigationUtils.toVideoPlay(half_img.getContext(), "", userInfoCardData.video, 1);
                    } else {
                        reportDetailClick(userInfoCardData.user_info_card_pos, userInfoCardData.uid, ((UserInfoCardData) data).categoryId);

                        if (skillClickListener != null) {
                            skillClickListener.onSkillClick(v);
                        }
                        int pageType = 3;
                        if (userInfoCardData.uiType == 108) {
                            pageType = 5;
                        }
                        // The last argument is 0 here, while the whole-card click passes 1.
                        NavigationUtils.toSkillVideoPosition(holder.getContext2(), userInfoCardData.uid, ((UserInfoCardData) data).categoryId, -1, pageType, 0);
                    }
                }
            });
        }

        // The medal is handled at every position and hidden when medalPic is empty.
        ImageView iv_medal = (ImageView) holder.getView(R.id.iv_medal);
        if (!TextUtils.isEmpty(userInfoCardData.medalPic)) {
            iv_medal.setVisibility(View.VISIBLE);
            ImageManager.getInstance().loadImage(userInfoCardData.medalPic, iv_medal, ImageConfig.defaultImageConfig(), R.drawable.shape_medal_bg);
        } else {
            iv_medal.setVisibility(View.GONE);
        }

        TextView name = (TextView) holder.getView(R.id.half_nick_name);
        name.setText(userInfoCardData.nick);
        // Whole-card click, with page type -1 by default. Position 1 reports a card click and uses
        // 2, or 5 in the 108 cases, and also reports a banner or promo click with the position
        // plus one. Position 2 reports a detail click, notifies the skill listener and uses 3, or
        // 5 when disCountType is 108.
        holder.itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any Throwable from reporting or navigation is caught and logged instead of
                // leaving the click handler.
                try {
                    int pageType = -1;
                    if (parent != null) {
                        if (parent.getPosition() == 1) {
                            reportCardClick(userInfoCardData.user_info_card_pos, userInfoCardData.uid, ((UserInfoCardData) data).categoryId);
                            pageType = 2;
                            if (userInfoCardData.uiType == 103) {
                                reportBannerClick(userInfoCardData.user_info_card_pos+1,userInfoCardData.uid);
                            } else if ((userInfoCardData.disCountType == 108) || (userInfoCardData.uiType == 108)) {
                                DiscountAreaManager.reportEvent(1,"0001");
                                pageType = 5;
                            } else {
                                reportPromoClick(userInfoCardData.user_info_card_pos+1,userInfoCardData.uid);
                            }
                        } else if (parent.getPosition() == 2) {
                            pageType = 3;
                            reportDetailClick(userInfoCardData.user_info_card_pos, userInfoCardData.uid, ((UserInfoCardData) data).categoryId);

                            if (skillClickListener != null) {
                                skillClickListener.onSkillClick(v);
                            }
                            if (userInfoCardData.disCountType == 108) {
                                pageType = 5;
                            }

                        } else {
                            pageType = -1;
                        }
                    }
                    NavigationUtils.toSkillVideoPosition(holder.getContext2(), userInfoCardData.uid, ((UserInfoCardData) data).categoryId, -1, pageType, 1);
                } catch (Throwable e) {
                    MLog.error(TAG, "start skillpage error!");
                }
            }
        });
    }

    /**
     * The click handlers read this field only at click time, so a call made after binding still
     * takes effect.
     */
    public void setSkillClickListener(SkillClickListener skillClickListener) {
        this.skillClickListener = skillClickListener;
    }

    /**
     * Read when the audio row is clicked, so it may be set after binding.
     */
    public void setAudioListener(AudioListener audioListener){
        this.audioListener = audioListener;
    }

    /**
     * Maps a category id to a label drawable. Ids share labels in pairs except 340 and 343, and
     * any other id gets label_wzny.
     */
    public  static int getCategoryLabelRes(int categoryId) {
        int res = R.drawable.label_wzny;
        switch (categoryId) {
            case 310:
            case 356:
                res = R.drawable.label_lol;
                break;
            case 317:
            case 345:
                res = R.drawable.label_mc;
                break;
            case 337:
            case 366:
                res = R.drawable.label_cv;
                break;
            case 338:
            case 344:
                res = R.drawable.label_voice_chat;
                break;
            case 340:
                res = R.drawable.label_video_chat;
                break;
            case 343:
                res = R.drawable.label_sing;
                break;
            case 326:
            case 342:
                res = R.drawable.label_h1z1;
                break;
            case 339:
            case 348:
                res = R.drawable.label_wakeup;
                break;
            default:
                break;
        }
        return res;
    }

    @Override
    public int getSpanSize() {
        // Every half card uses a span size of 15.
        return 15;
    }

    @Override
    public Rect getPadding() {
        // Created on the first call and cached, so every caller gets the same Rect with spacing on
        // each side.
        if (padding == null) {
            padding = new Rect(spacing, spacing, spacing, spacing);
        }
        return padding;
    }

    /**
     * Positions above 1 are shifted by one before reporting: 0 and 1 stay as they are, and 2
     * becomes 3. The position, anchor and category are sent as key1 to key3 with the current
     * user's uid.
     */
    private void reportCardClick(int pos, long anchor, long category) {
        int posFinal = pos;
        if (pos > 1) {
            posFinal = pos + 1;
        }
        Property property = new Property();
        property.putString("key1", "" + posFinal);
        property.putString("key2", "" + anchor);
        property.putString("key3", "" + category);
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(),"0110", "0001", property);
    }

    /**
     * The key order differs from reportCardClick: category first, then position, then anchor id.
     */
    private void reportDetailClick(int position, long anchorid, long categoryId) {
        Property property = new Property();
        property.putString("key1", categoryId + "");
        property.putString("key2", position + "");
        property.putString("key3", anchorid + "");
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(),"0111", "0002", property);
    }

    /**
     * Sends the anchor id and position; the caller has already added one to the position.
     */
    private void reportPromoClick(int posFinal,long aid) {
        Property property = new Property();
        property.putString("key1", "" + aid);
        property.putString("key2", "" + posFinal);
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(), "0117", "0001", property);
    }

    /**
     * Same key layout as reportPromoClick, but with a different event id.
     */
    private void reportBannerClick(int posFinal,long aid) {
        Property property = new Property();
        property.putString("key1", ""+ aid);
        property.putString("key2", "" + posFinal);
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(),"0116", "0001", property);
    }

}
