/*
 * Builds the card view and wraps it in its holder, so the brick framework receives a ready
 * TakeMasterInviteCard holder; create returns what createHolder builds.
 */
package com.yy.mobile.ui.task.master;

import android.content.Context;

import yang.brickfw.AbstractBrickBuilder;
import yang.brickfw.AbstractBrickHolder;

public class TakeMasterInviteCardViewBuilder extends AbstractBrickBuilder {
    @Override
    public AbstractBrickHolder create(Context context) {
        return createHolder(context);
    }

    public TakeMasterInviteCardViewHolder createHolder(Context context){
        return new TakeMasterInviteCardViewHolder(new TakeMasterInviteCardView(context));
    }
}
