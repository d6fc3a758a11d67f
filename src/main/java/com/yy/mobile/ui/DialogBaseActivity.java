/*
 * Base activity that, on every setContentView, places a time-elapse list over the window's decor
 * view when the mapper has an item view for a fixed key. It ties that list and a dialog manager to
 * the activity lifecycle. onStart registers the activity with the foreground tracker and starts
 * list updates with one visible entry. onStop reverses this and clears pending messages only once
 * the app is in the background. onDestroy dismisses dialogs and drops queued main-thread
 * callbacks. The overlay exists only if a subclass calls setContentView before onStart.
 */
package com.yy.mobile.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.trello.rxlifecycle2.components.support.RxFragmentActivity;
import com.yy.android.small.Small;
import com.yy.mobile.ui.utils.AppForegroundStateManager;
import com.yy.mobile.ui.utils.DimenUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.playtogether.anchor.timeelapse.ItemView;
import com.garvato.core.playtogether.anchor.timeelapse.TimeElapseMessageManager;
import com.garvato.core.playtogether.anchor.timeelapse.TimeElapseRecyclerView;
import com.garvato.core.playtogether.anchor.timeelapse.TimeElapseViewHolderMapper;

public abstract class DialogBaseActivity extends RxFragmentActivity implements IDialogBaseActivity {

    /**
     * This main-looper handler is returned by getHandler, and onDestroy empties its queue so
     * posted work does not run after teardown.
     */
    private Handler mainHandler = new MainThreadHandler(Looper.getMainLooper());
    protected TimeElapseRecyclerView timeElapseView;

    private DialogLinkManager dialogLinkManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogLinkManager = new DialogLinkManager(this);
    }

    @Override public Handler getHandler() {
        return mainHandler;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // The overlay is added after the content so it sits above it; each overload call adds a
        // new list, and the field then refers only to the newest.
        super.setContentView(layoutResID);
        attachTimeElapseView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        attachTimeElapseView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        attachTimeElapseView();
    }

    private void attachTimeElapseView() {
        View container = getWindow().getDecorView();
        // If the mapper has no item view for the key, nothing is added and timeElapseView keeps
        // its earlier value, null on the first call.
        if (container != null && container instanceof  ViewGroup) {
            ItemView itemView = TimeElapseViewHolderMapper.INSTANCE.get("play_together_push");
            if (itemView != null) {
                timeElapseView = new TimeElapseRecyclerView(container.getContext());
                timeElapseView.setItemView(itemView);
                ((ViewGroup)container).addView(timeElapseView);
                // The list is 300 dp tall at full width minus 10 dp side margins, and its top
                // margin equals the status bar height so it starts just below the status bar.
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(this, 300.0f));

                int dp = DimenUtils.dpToPx(this, 10.0f);
                lp.setMargins(dp, DimenUtils.getStatusBarHeight(this),dp, dp);
                timeElapseView.setLayoutParams(lp);
                ((ViewGroup)container).bringChildToFront(timeElapseView);
            }
        }
    }

    @Override
    public DialogLinkManager getDialogLinkManager() {
        // Built lazily here so callers still get a manager before onCreate or after onDestroy has
        // cleared the field.
        if (dialogLinkManager == null) {
            dialogLinkManager = new DialogLinkManager(this);
        }
        return dialogLinkManager;
    }

    @Override
    public boolean isBindingYYAccount() {
        return false;
    }

    @Override public boolean needAutoFinishWhenKickedOff() {
        return false;
    }

    @Override public boolean needBackToMainWhenKickedOff() {
        return true;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resources are refreshed before the superclass handles the change.
        Small.updateResource();
        super.onConfigurationChanged(newConfig);
    }

    @Override protected void onStart() {
        super.onStart();
        AppForegroundStateManager.getInstance().registerActivity(this);
        if (timeElapseView != null) {
            timeElapseView.setMaxShowSize(1);
            timeElapseView.registerUpdateListener();
        }
    }

    @Override protected void onPause() {
        super.onPause();
        // The message manager is told of a transition on every pause, whether or not an overlay
        // exists.
        TimeElapseMessageManager.INSTANCE.uiTransition();
    }

    @Override protected void onStop() {
        super.onStop();
        AppForegroundStateManager.getInstance().unregisterActivity(this);
        clearTimeElapseMessages();
        if (timeElapseView != null) {
            timeElapseView.unregisterUpdateListener();
        }
    }

    protected void clearTimeElapseMessages() {
        // unregisterActivity runs first in onStop, so this check already excludes this activity;
        // messages survive when another activity of the app stays in the foreground.
        if(AppForegroundStateManager.getInstance().isAppInBackground()){
            TimeElapseMessageManager.INSTANCE.clear();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (dialogLinkManager != null) {
            // A failed dismissal is logged and swallowed so the handler cleanup below still runs.
            try {
                dialogLinkManager.dismissDialog();
            } catch (Exception e) {
                Logger2.error(this, "onDestroy dismiss dialog error.", e);
            }
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        // Cleared after dismissal, so a later getDialogLinkManager call builds a fresh manager.
        dialogLinkManager = null;
    }
}
