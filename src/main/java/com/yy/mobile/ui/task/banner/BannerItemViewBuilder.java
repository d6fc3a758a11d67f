/*
 * Builds holders for the banner brick. Each create call makes a new BannerItemView and wraps it in
 * a BannerItemViewHolder, and createHolder exposes that concrete type.
 */
package com.yy.mobile.ui.task.banner;

import android.content.Context;

import yang.brickfw.AbstractBrickBuilder;
import yang.brickfw.AbstractBrickHolder;

public class BannerItemViewBuilder extends AbstractBrickBuilder {

    @Override
    public AbstractBrickHolder create(Context context) {
        return createHolder(context);
    }

    public BannerItemViewHolder createHolder(Context context) {
        return new BannerItemViewHolder(new BannerItemView(context));
    }

}
