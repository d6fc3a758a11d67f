/*
 * Wires brick views to ActiveFragment handlers. Each bind method receives the fragment as an
 * untyped context and casts it to ActiveFragment. Click and long-click listeners are attached, but
 * their handlers do nothing. For SwipeTaskView and TaskItemView bricks, an eventHandler is
 * installed that maps event types 0 and 1 to the fragment's matching methods. Other brick types
 * get no event handler.
 */
package com.yy.mobile.ui.task.active;

import android.view.View;

import com.yy.mobile.ui.task.SwipeTaskView;

import yang.brickfw.AbstractBrickEventBinder;
import yang.brickfw.BrickInfo;
import yang.brickfw.IBrickEventHandler;

public class ActiveFragmentEventBinder extends AbstractBrickEventBinder {

    private void onBrickItemClick(ActiveFragment context, BrickInfo brickInfo, View targetView)
    {

    }

    @Override
    public void bindBrickOnItemClick(final Object context, final View targetView, final BrickInfo brickInfo) {
        targetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBrickItemClick((ActiveFragment) context,brickInfo, targetView);
            }
        });
    }

    private boolean onBrickItemLongClick(ActiveFragment context, BrickInfo brickInfo, View targetView)
    {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void bindBrickOnItemLongClick(final Object context, final View targetView, final BrickInfo brickInfo) {
        targetView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onBrickItemLongClick((ActiveFragment) context,brickInfo, targetView);
            }
        });
    }

    private void bindBrickEventHandlers(final ActiveFragment context, final BrickInfo brickInfo, View targetView)
    {
        // The brick type string decides the view's class; if the target view is not a
        // SwipeTaskView the cast throws.
        if (brickInfo.getType().equals("SwipeTaskView")) {
            SwipeTaskView v = (SwipeTaskView) targetView;
            v.eventHandler = new IBrickEventHandler() {
                @Override
                public void handleBrickEvent(int eventType, Object... args) {
                    // Event types other than 0 and 1 reach the view's handler but are ignored.
                    if (eventType == 0) {
                        context.onSwipeTaskPrimary(brickInfo, args);
                    }
                    if(eventType == 1) {
                        context.onSwipeTaskSecondary(brickInfo, args);
                    }
                }
            };
        }
        // Type 0 events from a TaskItemView must carry the int that onTaskItemEvent reads from
        // args[0].
        if (brickInfo.getType().equals("TaskItemView")) {
            TaskItemView v = (TaskItemView) targetView;
            v.eventHandler = new IBrickEventHandler() {
                @Override
                public void handleBrickEvent(int eventType, Object... args) {
                    if (eventType == 0) {
                        context.onTaskItemEvent(brickInfo, args);
                    }
                    if (eventType == 1) {
                        context.onTaskItemUpdateRequired(brickInfo, args);
                    }
                }
            };
        }
    }

    @Override
    public void bindBrickOnEvent(final Object context, final View targetView, final BrickInfo brickInfo) {
        bindBrickEventHandlers((ActiveFragment) context,brickInfo, targetView);
    }

}
