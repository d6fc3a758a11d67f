/*
 * Binds a list of recommended entries to category_new_item cards in a RecyclerView. Callers fill
 * the list through setItems or addItems and set fromSource and showDiscount. bindDataViewHolder
 * then fills in the age and sex badge, unit, name, video button, prices, background and avatar
 * from the item at each position. The chat button and the whole card both open the same skill
 * video link, and each reads its item back from the view tag at click time. Every row has a single
 * view type, and the count is the list size, or zero when no list is set.
 */
package com.yy.peiwan.home.view;

import android.content.Context;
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
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.widget.view.BaseRecycleAdapter;
import com.yy.peiwan.baseui.widget.view.BaseViewHolder;
import com.yy.peiwan.baseui.widget.view.RoundCornerImageView;
import com.yy.peiwan.home.module.RecommendPeiItem;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.widget.AgeSexView;
import com.yy.peiwan.widget.GodIdentityView;

import java.util.List;

public class RecommendAdapter extends BaseRecycleAdapter {

    /**
     * The list is shared with the caller: setItems keeps the given list itself, and addItems
     * appends into it.
     */
    private List<RecommendPeiItem> items;
    private SkillClickListener skillClickListener;
    private Context context;
    /**
     * Passed as the source argument of every navigation from a card. It is read when the card is
     * clicked, so a later change also affects rows that are already bound.
     */
    public String fromSource;
    /**
     * When true, each card shows the list price struck through next to the discount price. It is
     * read at bind time, so cards that are already bound keep their old layout until they are
     * bound again.
     */
    public boolean showDiscount = false;

    public RecommendAdapter(Context context) {
        this.context = context;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void setShowDiscount(boolean showDiscount) {
        this.showDiscount = showDiscount;
    }

    @Override
    public BaseViewHolder createDataViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching it (false), because RecyclerView attaches
        // the view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate( R.layout.category_new_item, viewGroup, false);
        return new CategoryNewViewHolder(view);
    }

    @Override
    public void bindDataViewHolder(final BaseViewHolder viewHolder, int position) {
        // Only holders built by createDataViewHolder are filled in; any other holder is left
        // untouched.
        if (viewHolder instanceof CategoryNewViewHolder) {
            bindItem(viewHolder, position);
        }
    }

    private void bindItem(BaseViewHolder viewHolder, int position) {
        CategoryNewViewHolder holder = (CategoryNewViewHolder) viewHolder;
        // Returns before items.get when there is no list or the list is empty.
        if (items == null || items.size() <= 0) {
            return;
        }

        final RecommendPeiItem peiItem = items.get(position);
        // A null entry returns early, so the holder keeps the views set by its previous bind.
        if (peiItem == null) {
            return;
        }
        // Only sex 1 selects the male badge; every other value, 0 included, selects the female
        // one. The age becomes text through string concatenation.
        if (peiItem.sex == 1) {
            holder.ageSexView.setMaleView(peiItem.age + "");
        } else {
            holder.ageSexView.setFemaleView(peiItem.age + "");
        }
        holder.godIdentityView.setVisibility(View.GONE);

        // A unit of "hour" gives the label "/hour"; a null unit gives "/null".
        holder.unitView.setText("/" + peiItem.unit);

        holder.nameView.setText(peiItem.nick);

        // TextUtils.isEmpty counts both null and empty as no video and hides the play button;
        // otherwise the button opens the player with this item's video url.
        if (!TextUtils.isEmpty(peiItem.video)) {
            holder.videoPlayView.setVisibility(View.VISIBLE);
            // The listener captures this bind's peiItem, and the next bind replaces the listener,
            // so the button plays the video of the row currently shown.
            holder.videoPlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtils.toVideoPlay(context, "", peiItem.video, 1);
                }
            });
        } else {
            holder.videoPlayView.setVisibility(View.GONE);
        }
        // Both prices are divided by 1000 before PriceUtls formats them; for example, 20000
        // becomes 20. In discount mode the original price goes into the struck view and
        // discountPrice into the main price view.
        if (showDiscount) {
            holder.discountPriceView.setVisibility(View.VISIBLE);
            holder.discountPriceView.setText("¥ " + PriceUtls.formatPrice(peiItem.price/1000));
            // setPaintFlags replaces the view's whole flag set with strike-through alone.
            holder.discountPriceView.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.priceView.setText("¥ " + PriceUtls.formatPrice(peiItem.discountPrice/1000));
        } else {
            // Hiding the struck view stops a holder that was bound while showDiscount was true
            // from still showing the old price after the flag is turned off.
            holder.discountPriceView.setVisibility(View.GONE);
            holder.priceView.setText("¥ " + PriceUtls.formatPrice(peiItem.price/1000));
        }

        // The first category image is the card background; with no images, an empty url is passed
        // to the loader.
        String url = "";
        if (peiItem.categoryImg != null && peiItem.categoryImg.size() > 0) {
            url = peiItem.categoryImg.get(0);
        }
        ImageManager.getInstance().loadImageWithError(url, holder.backgroundView, ImageConfig.defaultImageConfig(),
                R.drawable.shape_loading_bg, com.yy.core.R.drawable.default_portrait);

        ImageManager.getInstance().loadImageCircle(peiItem.logo,
                holder.avatarView, ImageConfig.defaultImageConfig(), R.drawable.shape_loading_bg, true);
        // The item travels in the view tag, so the click handler reads the row this view was last
        // bound to; the null check covers a view whose tag was never set.
        holder.chatView.setTag(peiItem);
        holder.chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object object = view.getTag();
                if (object != null) {
                    RecommendPeiItem item = (RecommendPeiItem) object;
                    // -1 and 100 are passed unchanged; this is the same call as the one for the
                    // whole card below.
                    NavigationUtils.toSkillVideoLink(context, item.uid, item.categoryId, -1, fromSource, 100);
                }
            }
        });
        holder.itemView.setTag(peiItem);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Object object = view.getTag();
                if (object != null) {
                    RecommendPeiItem item = (RecommendPeiItem) object;
                    NavigationUtils.toSkillVideoLink(context, item.uid, item.categoryId, -1, fromSource, 100);
                }
            }
        });
    }

    public void setSkillClickListener(SkillClickListener skillClickListener) {
        this.skillClickListener = skillClickListener;
    }

    /**
     * Neither setItems nor addItems notifies the adapter, so the caller has to trigger the refresh
     * after changing the list.
     */
    public void setItems(List<RecommendPeiItem> items) {
        this.items = items;
    }

    public void addItems(List<RecommendPeiItem> items) {
        // When a list exists, the new entries are appended into it, which also changes the
        // caller's list; otherwise the given list itself is kept. A null argument while a list
        // exists makes addAll throw NullPointerException.
        if (this.items != null) {
            this.items.addAll(items);
        } else {
            this.items = items;
        }
    }



    @Override
    public int getDataItemViewType(int i) {
        // Every data row uses the same view type.
        return 0;
    }

    @Override
    public int getDataCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Looks up each child view of the card once, when it is inflated, so that binding only sets
     * values. The two identity views use ids from the core module.
     */
    public static class CategoryNewViewHolder extends BaseViewHolder {

        private RelativeLayout identityLayout;
        private TextView identityView;
        private TextView unitView;
        private TextView chatView;
        private TextView nameView;
        private TextView priceView;
        private TextView discountPriceView;
        private ImageView videoPlayView;
        private RoundCornerImageView backgroundView;
        private ImageView avatarView;
        private AgeSexView ageSexView;
        private GodIdentityView godIdentityView;

        public CategoryNewViewHolder(View itemView) {
            super(itemView);
            identityLayout = (RelativeLayout) itemView.findViewById(com.yy.core.R.id.identity_rly);
            identityView = (TextView) itemView.findViewById(com.yy.core.R.id.identity_tv);
            chatView = (TextView) itemView.findViewById(R.id.chat_tv);
            nameView = (TextView) itemView.findViewById(R.id.name_tv);
            unitView = (TextView) itemView.findViewById(R.id.unit_tv);
            ageSexView = (AgeSexView) itemView.findViewById(R.id.age_sex_view);
            videoPlayView = (ImageView) itemView.findViewById(R.id.video_play_iv);
            avatarView = (ImageView) itemView.findViewById(R.id.circle_iv);
            backgroundView = (RoundCornerImageView) itemView.findViewById(R.id.cate_item_bg_iv);
            priceView = (TextView) itemView.findViewById(R.id.mPriceView);
            discountPriceView = (TextView) itemView.findViewById(R.id.discount_price);
            godIdentityView = (GodIdentityView) itemView.findViewById(R.id.god_identity_view);
        }
    }

    public interface SkillClickListener {

        void onSkillClick(View view);
    }

}
