/*
 * Shows a single full-width banner row in a vlayout list, filled with a background image that
 * Glide loads from the banner's bgImg. Its height is the screen width scaled by 330/750. The
 * constructor computes that height once. Each bind then resets the container's layout params to
 * the height and starts an asynchronous load, whose drawable becomes the container's background.
 * getItemCount fixes the row count at one, and a LinearLayoutHelper lays the row out.
 */
package com.yy.mobile.ui.social.play;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.DisplayUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.social.data.GamePlayTypeBanner;

public class GamePlayBannerAdapter extends DelegateAdapter.Adapter<GamePlayBannerAdapter.BannerViewHolder> {

    Context context;
    GamePlayTypeBanner banner;

    /**
     * Computed once at construction and reused unchanged by every bind.
     */
    private int bannerHeight;

    public GamePlayBannerAdapter(Context context, GamePlayTypeBanner banner) {
        if (!Logger2.isLogDisabled()) {
            Logger2.debug(this, "GamePlayBannerAdapter");
        }
        this.context = context;
        this.banner = banner;

        initBannerHeight();
    }

    // Banner keeps a 750:330 aspect ratio relative to the screen width
    private void initBannerHeight() {
        // Int math multiplies before dividing, so a 1080 px wide screen gives 1080 * 330 = 356400,
        // then / 750 = 475 (475.2 truncated); dividing first would lose far more precision.
        bannerHeight = DisplayUtils.getInstance().getScreenWidth() * 330 / 750;
    }

    @Override
    public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (!Logger2.isLogDisabled()) {
            Logger2.debug(this, "onCreateViewHolder");
        }
        return new BannerViewHolder(LayoutInflater.from(context).inflate(R.layout.game_play_poly_banner, parent, false));
    }

    @Override
    public void onBindViewHolder(final BannerViewHolder holder, int position) {
        if (!Logger2.isLogDisabled()) {
            Logger2.debug(this, "onBindViewHolder");
        }

        // The height is recomputed layout params on every bind, so a recycled holder always gets
        // the ratio height.
        holder.container.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight));

        // The load is asynchronous, so the background is set later, when Glide delivers the
        // drawable; the anonymous target captures this holder and writes to its container at that
        // point.
        Glide.with(context).load(banner.bgImg).into(new SimpleTarget<GlideDrawable>() {
            @Override public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                applyDrawable(resource, glideAnimation);
            }

            public void applyDrawable(GlideDrawable glideDrawable, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // View.setBackground exists only from API 16 (JELLY_BEAN), so older devices go
                // through the older setBackgroundDrawable call instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    holder.container.setBackground(glideDrawable);
                } else {
                    holder.container.setBackgroundDrawable(glideDrawable);
                }
            }
        });
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        if (!Logger2.isLogDisabled()) {
            Logger2.debug(this, "onCreateLayoutHelper");
        }

        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        if (!Logger2.isLogDisabled()) {
            Logger2.debug(this, "getItemCount = " + 1);
        }
        // Always exactly one banner row, whatever the banner holds.
        return 1;
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder {

        View container;

        ImageView image;
        TextView title;
        TextView desc;

        public BannerViewHolder(View itemView) {
            super(itemView);
            // The container is the view whose height and background this adapter sets on each
            // bind.
            container = itemView.findViewById(R.id.game_play_top_container);

            image = (ImageView) itemView.findViewById(R.id.game_play_top_iv);
            title = (TextView) itemView.findViewById(R.id.game_play_top_title);
            desc = (TextView) itemView.findViewById(R.id.game_play_top_desc);
        }
    }
}
