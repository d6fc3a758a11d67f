/*
 * Base for controllers that own a content view inside a host activity and follow a fragment-like
 * lifecycle driven by outside calls: attach, then createView and activityCreated, then resume and
 * pause, and finally destroy or removeView2. The activity is held weakly, so getActivity can
 * return null at any point. attach registers the controller with ICoreManagerBase, and destroy
 * unregisters it and clears the main-thread handler. show4 and hide change visibility, optionally
 * through an animation from createAnimation, and report the change through onHiddenChanged.
 */
package com.yy.mobile.ui.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.util.MainThreadHandler;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.baseapi.R;
import com.garvato.core.ICoreManagerBase;

import java.lang.ref.WeakReference;

public abstract class AbstractViewController implements IView {

    /**
     * Weak so the controller does not keep a finished activity alive; detachActivity clears it,
     * after which getActivity returns null.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Posts to the main looper; destroy removes every pending callback and message, so nothing
     * queued here runs after teardown.
     */
    Handler handler = new MainThreadHandler(Looper.getMainLooper());

    /**
     * Created once by createView and reused on later calls; null until then.
     */
    protected View contentView;

    /**
     * Changed only by setHidden and read only while the view is created; show4 and hide leave it
     * untouched.
     */
    protected boolean hidden = false;

    /**
     * Set by destroy and reset by attach, so a destroyed controller can be attached again.
     */
    protected boolean destroyed = false;

    public Activity getActivity() {
        // Returns null when never attached, after detachActivity, and when the activity has been
        // garbage collected.
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }

        return null;
    }

    public void detachActivity() {
        activityRef = null;
    }

    /**
     * Registers the controller as a client before onAttach runs, and clears destroyed only after
     * the subclass hook returns.
     */
    public void attach(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
        ICoreManagerBase.addClient(this);
        onAttach(activity);
        destroyed = false;
    }

    protected void onAttach(Activity activity) {
        if (!Logger2.isLogLevelAboveDebug())
            Logger2.debug(this, "onAttach");
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isDestroyed2() {
        return destroyed;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    protected void onCreatePrepare(Bundle savedInstanceState) {
        if (!Logger2.isLogLevelAboveDebug())
            Logger2.debug(this, "onCreatePrepare");
    }

    public boolean isLandscape() {
        if (getActivity() == null) {
            return false;
        }
        Configuration configuration = getActivity().getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else {
            return false;
        }
    }

    abstract protected View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState);

    /**
     * Needs an attached activity on the first call, because the inflater comes from it. Later
     * calls do not inflate again; they add the existing view to parant only if it has no parent
     * yet, so the view is never added twice.
     */
    public void createView(Bundle savedInstanceState, ViewGroup parant) {
        onCreatePrepare(savedInstanceState);
        if (contentView == null) {
            contentView = onCreateView(getActivity().getLayoutInflater(), parant, savedInstanceState);
        }

        // Applying the hidden state before adding to the parent keeps the view from appearing
        // visible first.
        if (contentView != null && isHidden()) {
            contentView.setVisibility(View.INVISIBLE);
        }

        if (parant != null && contentView != null && contentView.getParent() == null) {
            parant.addView(contentView);
        }

        // Runs even when onCreateView returned null, so subclasses must handle a null view here.
        onViewCreated(contentView, savedInstanceState);

        if (contentView != null) {
            // Hidden state is applied again after onViewCreated, so a subclass cannot leave a
            // hidden view visible; the show animation plays only when not hidden.
            if (isHidden()) {
                contentView.setVisibility(View.INVISIBLE);
            } else {
                Animation anim = createAnimation(true);
                if (anim != null) {
                    contentView.startAnimation(anim);
                }
            }
        }
    }

    public void activityCreated(Bundle mSavedState) {
        onActivityCreated(mSavedState);
    }

    protected void onActivityCreated(Bundle mSavedState) {
    }

    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (!Logger2.isLogLevelAboveDebug())
            Logger2.debug(this, "onViewCreated");
    }

    @Override
    public View getView() {
        return contentView;
    }

    /**
     * The view is made VISIBLE before the animation starts so the animation is drawn;
     * onHiddenChanged(false) is called even when no view exists.
     */
    @Override
    public void show4() {
        if (contentView != null) {
            Animation anim = createAnimation(true);
            if (anim != null) {
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        onShowAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        onShowAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        onShowAnimationRepeat(animation);
                    }
                });
                contentView.setVisibility(View.VISIBLE);
                contentView.startAnimation(anim);
            } else {
                contentView.setVisibility(View.VISIBLE);
            }
        }

        onHiddenChanged(false);
    }

    protected void onShowAnimationRepeat(Animation animation) {

    }

    protected void onShowAnimationEnd(Animation animation) {

    }

    protected void onShowAnimationStart(Animation animation) {

    }

    /**
     * With an animation, the view stays visible until the animation ends and only then becomes
     * GONE; without one it goes at once. onHiddenChanged(true) fires immediately in both cases,
     * before any animation finishes.
     */
    @Override
    public void hide() {
        if (contentView != null) {
            Animation anim = createAnimation(false);
            if (anim != null) {
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        onHideAnimationStart(animation);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        contentView.setVisibility(View.GONE);
                        onHideAnimationEnd(animation);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        onHideAnimationRepeat(animation);
                    }
                });
                contentView.startAnimation(anim);
            } else {
                contentView.setVisibility(View.GONE);
            }
        }

        onHiddenChanged(true);
    }

    /**
     * Destroys the controller only if the view had a parent; a view never added, or already
     * removed, leaves the controller alive.
     */
    public void removeView2() {
        if (contentView != null) {
            if (contentView.getParent() != null) {
                ((ViewGroup) contentView.getParent()).removeView(contentView);
                destroy();
            }
        }
    }

    protected void onHideAnimationRepeat(Animation animation) {

    }

    protected void onHideAnimationEnd(Animation animation) {

    }

    protected void onHideAnimationStart(Animation animation) {

    }

    public void resume() {
        onResume();
    }

    protected void onResume() {
    }

    public void pause() {
        onPause();
    }

    protected void onPause() {

    }

    /**
     * Stops pending handler work first, then unregisters and calls onDestroy; the view and the
     * activity reference are left in place.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        ICoreManagerBase.removeClient(this);
        onDestroy();
        destroyed = true;
    }

    protected void onDestroy() {

    }

    /**
     * 设置fragment是否用户可见hint,和setMenuVisibility类似。
     *
     * @param isVisibleToUser true 用户可见，false用户不可见
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        onUserVisibleHint(isVisibleToUser);
    }

    protected void onUserVisibleHint(boolean isVisibleToUser) {
    }

    /**
     * The default null means createView, show4 and hide change visibility without animating;
     * subclasses return a show animation for true and a hide animation for false.
     */
    protected Animation createAnimation(boolean isShow) {
        return null;
    }

    protected void onHiddenChanged(boolean hidden) {
        if (!Logger2.isLogLevelAboveDebug())
            Logger2.debug(this, "onHiddenChanged hidden " + hidden);
    }

    /**
     * Unlike isHidden, true only when the view sits in a parent and is INVISIBLE or GONE.
     */
    public boolean isViewHidden() {
        return contentView != null && contentView.getParent() != null
                && contentView.getVisibility() != View.VISIBLE;
    }

    public boolean isLoggedIn() {
        return LoginUtil.isLoggedIn();
    }

    /**
     * Shows a short toast with the network-unavailable string when offline, and returns the
     * availability either way.
     */
    public boolean checkNetworkAndToast() {
        boolean available = isNetworkAvailable();
        if (!available) {
            Toast.makeText(getActivity(), R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
        }
        return available;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getActivity());
    }

    /**
     * Activity.isDestroyed exists only from API 17, so on older devices only isFinishing is
     * checked.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean isActivityValid() {
        return getActivity() != null && !getActivity().isFinishing() &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !getActivity().isDestroyed());
    }

    /**
     * Returns an empty string when no activity is attached.
     */
    protected String getString2(int resId) {
        return getActivity() != null ? getActivity().getResources().getString(resId) : "";
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Searches only within the content view, returning null before it is created.
     */
    protected View findViewById(int id) {
        return contentView != null ? contentView.findViewById(id) : null;
    }

    /**
     * Null unless the attached activity is a FragmentActivity, whose support fragment manager is
     * returned.
     */
    public android.support.v4.app.FragmentManager getFragmentManager() {
        if (getActivity() != null && activityRef.get() instanceof FragmentActivity) {
            return ((FragmentActivity) activityRef.get()).getSupportFragmentManager();
        }
        return null;
    }

    /**
     * Uses the application context so the toast holds no activity; nothing is shown when the
     * activity is finishing, destroyed or gone.
     */
    public void showToast(String str) {
        if (isActivityValid()) {
            Toast.makeText(getActivity().getApplicationContext(), str, Toast.LENGTH_SHORT).show();
        }
    }
}
