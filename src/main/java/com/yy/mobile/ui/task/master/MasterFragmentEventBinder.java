/*
 * Connects brick views in MasterFragment's list to the fragment's handler methods.
 * bindBrickOnEvent casts the target to MasterFragment and, according to the BrickInfo type string,
 * installs an IBrickEventHandler on the matching view class. That handler forwards only chosen
 * event codes to the fragment; other types and codes are ignored. The click and long-click
 * bindings set listeners that route to private methods with empty bodies, and the long-click one
 * returns false.
 */
package com.yy.mobile.ui.task.master;

import android.view.View;

import com.yy.mobile.ui.task.SwipeTaskView;
import com.yy.mobile.ui.task.banner.BannerItemView;

import yang.brickfw.AbstractBrickEventBinder;
import yang.brickfw.BrickInfo;
import yang.brickfw.IBrickEventHandler;

/**
 * 收徒任务事件绑定
 */
public class MasterFragmentEventBinder extends AbstractBrickEventBinder {
    /**
     * Empty body: a click on a brick row has no effect of its own.
     */
    private void onItemClick(MasterFragment target, BrickInfo brickInfo, View itemView) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindBrickOnItemClick(
            final Object target, final View itemView,
            final BrickInfo brickInfo) {
        // The listener captures target and brickInfo; binding the same view again replaces the
        // previous listener.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MasterFragmentEventBinder.this.onItemClick((MasterFragment) target, brickInfo,
                        itemView);
            }
        });
    }

    private boolean onItemLongClick(
            MasterFragment target, BrickInfo brickInfo,
            View itemView) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindBrickOnItemLongClick(
            final Object target, final View itemView,
            final BrickInfo brickInfo) {
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return MasterFragmentEventBinder.this
                        .onItemLongClick((MasterFragment) target, brickInfo,
                                itemView);
            }
        });
    }

    private void bindEventHandlers(final MasterFragment target, final BrickInfo brickInfo,
                                   final View itemView) {
        // Each type string must equal the one MasterFragment gives its BrickInfo. The itemView
        // must be the matching view class, or the cast throws ClassCastException.
        if (brickInfo.getType().equals("SwipeTaskView")) {
            SwipeTaskView brickView = (SwipeTaskView) itemView;
            brickView.eventHandler = new IBrickEventHandler() {
                @Override
                public void handleBrickEvent(int eventType, Object... values) {
                    // Codes 0 and 1 match the eventType values in MasterFragment's @OnBrickEvent
                    // annotations for the swipe start and end handlers.
                    if (eventType == 0) {
                        target.onSwipeTaskStart(brickInfo, values);
                    }
                    if (eventType == 1) {
                        target.onSwipeTaskEnd(brickInfo, values);
                    }
                }
            };
        }
        if (brickInfo.getType().equals("TakeMasterCardView")) {
            TakeMasterCardView brickView = (TakeMasterCardView) itemView;
            brickView.eventHandler = new IBrickEventHandler() {
                @Override
                public void handleBrickEvent(int eventType, Object... values) {
                    if (eventType == 0) {
                        target.onTakeMasterCardEvent(brickInfo, values);
                    }
                }
            };
        }
        if (brickInfo.getType().equals("actyBanner")) {
            BannerItemView brickView = (BannerItemView) itemView;
            brickView.eventHandler = new IBrickEventHandler() {
                @Override
                public void handleBrickEvent(int eventType, Object... values) {
                    if (eventType == 100) {
                        target.onActyBannerEvent(brickInfo, values);
                    }
                }
            };
        }

        if (brickInfo.getType().equals("TakeMasterInviteCard")) {
            TakeMasterInviteCardView brickView = (TakeMasterInviteCardView) itemView;
            // This view exposes its handler field as brickEventHandler rather than eventHandler.
            brickView.brickEventHandler = new IBrickEventHandler() {
                @Override
                public void handleBrickEvent(int eventType, Object... values) {
                    if (eventType == 100) {
                        target.onTakeMasterInviteCardEvent(brickInfo, values);
                    }
                }
            };
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindBrickOnEvent(Object target, final View itemView, final BrickInfo brickInfo) {
        // The target must be a MasterFragment; any other object makes the cast throw
        // ClassCastException.
        bindEventHandlers((MasterFragment) target, brickInfo, itemView);
    }
}
