/*
 * Builds one channel tile: a square rounded cover image, a bold channel name and an online count,
 * sized so three tiles fit across the screen. The constructor chain ends in initView, which
 * inflates the tile, fixes the cover size and wires clicks. setValue then fills the tile from a
 * ChannelItem and stores that item as the tile's tag, so the click listener can read it back from
 * the view it receives.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.core.ent.peiwan.protocols.QueryMainPageResp;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.util.DensityUtil;

public class HollView extends LinearLayout {

    public RoundCornerImageView cornerImage;
    public TextView channelNameView;
    public TextView onlineCountView;
    public View itemView;
    public OnClickListener itemClickListener;

    public HollView(Context context) {
        this(context, null);
    }

    public HollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setItemClickListener(OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void initView(Context context) {

        // Inflated with a null parent, so the root element's layout_ attributes are dropped; the
        // addView at the end attaches it with this LinearLayout's default params.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_holl_view, null);
        cornerImage = (RoundCornerImageView) itemView.findViewById(R.id.corner_iv);
        channelNameView = (TextView) itemView.findViewById(R.id.channel_name_tv);
        channelNameView.setTypeface(Typeface.DEFAULT_BOLD);
        onlineCountView = (TextView) itemView.findViewById(R.id.channel_on_line_tv);


        // square cover, three per row
        ViewGroup.LayoutParams layoutParams = cornerImage.getLayoutParams();
        // Screen width minus 64 dp, split in three; for example, a 1080 px screen where dip2px
        // gives 192 yields (1080 - 192) / 3 = 296 px for both width and height.
        int w = (context.getResources().getDisplayMetrics().widthPixels - DensityUtil.dip2px(context, 64)) / 3;
        layoutParams.width = layoutParams.height = w;
        cornerImage.setLayoutParams(layoutParams);

        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read on each click, so a listener set after construction still
                // takes effect, and a null listener makes taps do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onClick(view);
                }
            }
        });
        addView(itemView);
    }

    public void setValue(QueryMainPageResp.ChannelItem item) {

        // A null item leaves the tile showing its previous contents.
        if (item != null) {
            ImageManager.getInstance().loadImage(item.logo,
                    cornerImage, ImageConfig.logoImageConfig(), com.yy.core.R.drawable.default_portrait);
            channelNameView.setText(item.name);
            onlineCountView.setText(item.online + " 在线");
            itemView.setTag(item);
        }
    }
}
