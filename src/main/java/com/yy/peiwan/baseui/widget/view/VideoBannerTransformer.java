/*
 * Item transformer for GalleryLayoutManager that scales and fades parts of each video banner item
 * by the absolute value of fraction. Example: at fraction 0 the top view is full size, the cover
 * is clear and the texts are opaque; at 1 the top view shrinks to 0.85, the cover reaches alpha
 * 0.5 and the texts vanish.
 */
package com.yy.peiwan.baseui.widget.view;

import android.view.View;

import com.yy.common.recyle.GalleryLayoutManager;
import com.yy.mobile.plugin.main.R;

public class VideoBannerTransformer implements GalleryLayoutManager.ItemTransformer {
    @Override
    public void transformItem(GalleryLayoutManager manager, View item, float fraction) {
        View topView = item.findViewById(R.id.video_top_view);
        float factor = 0.15f;
        // Example: fraction -0.5 gives 1 - 0.5 * 0.15 = 0.925.
        float scale = 1 - Math.abs(fraction) * factor;
        topView.setScaleX(scale);
        topView.setScaleY(scale);

        View coverView = item.findViewById(R.id.top_cover);
        // The cover darkens as the item moves off center, up to 0.5 at a fraction of 1.
        coverView.setAlpha(Math.abs(fraction) * 0.5f);

        View nameView = item.findViewById(R.id.peipei_name);
        nameView.setAlpha(1 - Math.abs(fraction));

        View secondTitleView = item.findViewById(R.id.secondTitle_tv);
        secondTitleView.setAlpha(1 - Math.abs(fraction));
    }
}
