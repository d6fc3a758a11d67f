/*
 * Builds the contribution brick's holder: create delegates to createHolder, which wraps a newly
 * constructed ApprenticeContributionView in a new holder on each call.
 */
package com.yy.mobile.ui.task.master;

import android.content.Context;

import yang.brickfw.AbstractBrickBuilder;
import yang.brickfw.AbstractBrickHolder;

public class ApprenticeContributionViewBuilder extends AbstractBrickBuilder {

    @Override
    public AbstractBrickHolder create(Context context) {
        return createHolder(context);
    }

    public ApprenticeContributionViewHolder createHolder(Context context) {
        return new ApprenticeContributionViewHolder(new ApprenticeContributionView(context));
    }
}
