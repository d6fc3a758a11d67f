/*
 * Base fragment for the main screens that turns its own lifecycle callbacks into events for Rx
 * streams and for one static, weakly held ILifeCycleListener shared by every instance. Start
 * events (attach, create, view created, start, resume) are pushed after calling super, and end
 * events (pause, stop, destroy view, destroy, detach) are pushed before it. onCreate caches the
 * activity as the context and registers with NotificationCenter, and onDestroy unregisters and
 * drops all queued handler work. One inflated state view (loading, empty, no network or custom) is
 * reused and added to the root view or to a given container. The state-view helpers do nothing
 * once the host activity is gone; the rest of the class covers toasts, login checks, fragment
 * lookup, dialogs and back-press registration.
 */
package com.yy.peiwan.baseui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.common.notification.NotificationCenter;
import com.yy.core.auth.IAuthCore;
import com.yy.core.auth.IAuthNotify;
import com.yy.core.auth.bean.AccountInfo;
import com.yy.core.auth.bean.DynamicAuth;
import com.garvato.core.CoreError;
import com.yy.core.network.IConnectivityClient;
import com.yy.core.network.IConnectivityCore;
import com.yy.mobile.bizmodel.login.LoginVerifyItem;
import com.yy.mobile.ui.basicchanneltemplate.BackPressedListener;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.utils.DialogUtil;
import com.yy.mobile.util.NetworkUtil;
import com.yy.mobile.util.LooperHandler;
import com.yy.mobile.util.log.LogUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.AuthCoreApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.view.LoadingView;
import com.yy.peiwan.baseui.widget.view.RotateImageView;
import com.garvato.baseapi.R;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.subjects.BehaviorSubject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BaseMainFragment extends Component implements IAuthNotify, IConnectivityClient {

    /**
     * Receives this fragment's lifecycle, hidden and tab-selection changes; every instance reports
     * to the same single listener set with setLifeCycleListener.
     */
    public interface ILifeCycleListener {
        void onFragmentResume(BaseMainFragment fragment);

        void onFragmentPause(BaseMainFragment fragment);

        void onFragmentStop(BaseMainFragment fragment);

        void onFragmentDestroy(BaseMainFragment fragment);

        void onFragmentAttach(BaseMainFragment fragment);

        void onFragmentDetach(BaseMainFragment fragment);

        void onFragmentHiddenChanged(BaseMainFragment fragment, boolean hidden);

        void onFragmentSelectionChanged(BaseMainFragment fragment, boolean selected);
    }

    /**
     * Static, so a later setLifeCycleListener call replaces the listener for all fragments. Weak,
     * so a listener that has been collected yields null from get() and its callbacks are simply
     * skipped.
     */
    private static WeakReference<ILifeCycleListener> listenerRef;

    /**
     * Passing null drops the reference outright instead of wrapping null.
     */
    public static void setLifeCycleListener(ILifeCycleListener listener) {
        if (listener == null) {
            listenerRef = null;
        } else {
            listenerRef = new WeakReference<>(listener);
        }
    }

    /**
     * Set from getActivity() in onCreate and returned by the overridden getContext(), so every
     * helper that uses getContext() sees null before onCreate.
     */
    protected Context context;
    private Toast toast;
    /**
     * All of its pending callbacks and messages are removed in onDestroy.
     */
    private Handler handler = new LooperHandler();

    protected LoadingView loadingView;

    // id of the registered back-pressed listener, 0 when none is registered
    protected int backPressedId;

    // lifecycle events of this fragment, for bindToLifecycle
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    /**
     * Ends a stream at the lifecycle event that matches the one it was bound in (bound in onResume,
     * it ends in onPause; bound in onCreate, in onDestroy).
     */
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        // The BehaviorSubject replays its latest event to each new subscriber, which is how the
        // event current at bind time is known.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pushed after super, like the other start events, so streams bound here see the view
        // already created.
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE goes out only after the superclass has finished creating.
        lifecycleSubject.onNext(FragmentEvent.CREATE);
        // Cached here rather than read on demand; getContext() returns this value.
        context = getActivity();
        // Paired with removeObserver in onDestroy. Without that pairing, NotificationCenter would
        // keep delivering to a dead fragment.
        NotificationCenter.INSTANCE.addObserver(this);
        LogUtil.debug(this, "jdoe, onCreate");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Listener notification happens after the event, so a listener that binds streams here
        // starts from ATTACH.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
        if (listenerRef != null) {
            ILifeCycleListener listener = listenerRef.get();
            if (listener != null) {
                listener.onFragmentAttach(this);
            }
        }

    }

    @Override
    public void onDetach() {
        // End events are pushed before super, so streams that end at DETACH are disposed while the
        // fragment is still attached.
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
        if (listenerRef != null) {
            ILifeCycleListener listener = listenerRef.get();
            if (listener != null) {
                listener.onFragmentDetach(this);
            }
        }
    }

    @Override
    public Context getContext() {
        // Returns the activity cached in onCreate, not the framework's current host.
        return context;
    }

    /**
     * Values for the type passed to showStateView and reported to onStateViewClick;
     * showCustomStateView passes 0, which is none of these.
     */
    public final static int STATE_LOADING = 1;
    public final static int STATE_EMPTY = 2;
    public final static int STATE_NO_NETWORK = 3;

    /**
     * Inflated once and reused by every show call. If it is still attached to some parent, a later
     * call leaves it there and only changes its icon and text.
     */
    private ViewGroup stateView;
    /**
     * Read by the click listener when the click happens, so onStateViewClick always gets the type
     * of the latest show call, even though the listener was set up at first inflation.
     */
    private int stateType;

    /**
     * Chooses a host (the given container, else the fragment root), attaches the shared state view
     * once, then sets spin, text visibility, icon and text for the given type.
     */
    private void showStateView(int iconId, String text, int type, ViewGroup container) {
        stateType = type;
        // With no container, the fragment root is used and must be a ViewGroup for the cast to
        // succeed.
        ViewGroup view = (container != null) ? container : null;
        if (view == null && getView() != null) {
            view = (ViewGroup) getView();
        }
        // If there is no container and no root view yet, nothing is shown, but stateType has
        // already been updated.
        if (view != null) {
            if (stateView == null) {
                // Inflated without a parent, so it takes no layout params from the layout file;
                // MATCH_PARENT params are given explicitly when it is added.
                stateView = (ViewGroup) LayoutInflater.from(getContext())
                        .inflate(R.layout.default_state_layout, null, false);
                stateView.findViewById(R.id.state_content_rl).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onStateViewClick(view, stateType);
                    }
                });
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                view.addView(stateView, layoutParams);
            } else {
                if (stateView.getParent() == null) {
                    // Re-adding after a hide uses the params the view kept from its first add, so
                    // it still fills the host.
                    view.addView(stateView);
                }
            }
            RotateImageView imageView = stateView.findViewById(R.id.state_img);
            TextView textView = stateView.findViewById(R.id.state_text);
            // Only STATE_LOADING spins and hides the text; STATE_EMPTY, STATE_NO_NETWORK and the
            // custom type 0 all stop the spin and show the text.
            if (type == STATE_LOADING) {
                imageView.startRotate();
                textView.setVisibility(View.GONE);
            } else {
                imageView.stopRotate();
                textView.setVisibility(View.VISIBLE);
            }
            imageView.setImageResource(iconId);
            textView.setText(text);
        }
    }

    /**
     * Each show helper checks isActivityAlive first, so a call after the activity finishes is a
     * no-op rather than an inflation against a dying host.
     */
    public void showEmptyView() {
        if (isActivityAlive()) {
            showStateView(R.drawable.p_msg_no_data, getString(R.string.state_view_no_data_tips), STATE_EMPTY, null);
        }
    }

    public void showEmptyViewIn(ViewGroup view) {
        if (isActivityAlive()) {
            showStateView(R.drawable.p_msg_no_data, getString(R.string.state_view_no_data_tips), STATE_EMPTY, view);
        }
    }

    public void showEmptyViewWithText(int resImg, String text) {
        if (isActivityAlive()) {
            showStateView(resImg, text, STATE_EMPTY, null);
        }
    }

    public void showLoadingViewIn(ViewGroup view) {
        if (isActivityAlive()) {
            // The text passed for loading is empty and the text view is hidden anyway.
            showStateView(R.drawable.p_loading, "", STATE_LOADING, view);
        }
    }

    public void showLoadingView() {
        if (isActivityAlive()) {
            showStateView(R.drawable.p_loading, "", STATE_LOADING, null);
        }
    }

    public void showLoadingViewWithIcon(int res) {
        if (isActivityAlive()) {
            showStateView(res, "", STATE_LOADING, null);
        }
    }

    public void showNoNetworkView() {
        if (isActivityAlive()) {
            showStateView(R.drawable.p_msg_no_network,
                    getString(R.string.state_view_no_network_tips), STATE_NO_NETWORK, null);
        }
    }

    public void showNoNetworkViewIn(ViewGroup view) {
        if (isActivityAlive()) {
            showStateView(R.drawable.p_msg_no_network,
                    getString(R.string.state_view_no_network_tips), STATE_NO_NETWORK, view);
        }
    }

    public void showNoNetworkViewWithText(int resImg, String text) {
        if (isActivityAlive()) {
            showStateView(resImg, text, STATE_NO_NETWORK, null);
        }
    }

    public void showNoNetworkViewWithTextIn(int resImg, String text, ViewGroup view) {
        if (isActivityAlive()) {
            showStateView(resImg, text, STATE_NO_NETWORK, view);
        }
    }

    /**
     * Removes from the fragment root only. A state view shown inside a custom container is not a
     * child of the root, so this call leaves it in place; use hideStateViewIn for that case.
     */
    public void hideStateView() {
        if (getView() != null) {
            if (stateView != null) {
                if (stateView.getParent() != null) {
                    ((ViewGroup) getView()).removeView(stateView);
                }
            }
        }
    }

    /**
     * Removing a view that is not a child of this container changes nothing.
     */
    public void hideStateViewIn(ViewGroup view) {
        if (stateView != null && view != null) {
            view.removeView(stateView);
        }
    }

    /**
     * Hook for subclasses, called when the state content area is tapped; stateType is one of the
     * STATE_ constants or 0 for a custom view.
     */
    public void onStateViewClick(View view, int stateType) {

    }

    /**
     * Type 0 follows the non-loading branch, so the icon does not spin and the text is shown.
     */
    public void showCustomStateView(int icon, String text) {
        if (isActivityAlive()) {
            showStateView(icon, text, 0, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // RESUME is pushed after super, so streams bound during resume end at PAUSE.
        lifecycleSubject.onNext(FragmentEvent.RESUME);
        LogUtil.debug(this, "jdoe, fragment onResume");
        if (listenerRef != null) {
            ILifeCycleListener listener = listenerRef.get();
            if (listener != null) {
                listener.onFragmentResume(this);
            }
        }

    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
        LogUtil.debug(this, "jdoe, fragment onPause");
        // Cancels only the cached Toast created by the int-resource showToast. String toasts go
        // through DialogUtil and are not cancelled here.
        if (toast != null) {
            toast.cancel();
        }
        if (listenerRef != null) {
            ILifeCycleListener listener = listenerRef.get();
            if (listener != null) {
                listener.onFragmentPause(this);
            }
        }
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
        if (listenerRef != null) {
            ILifeCycleListener listener = listenerRef.get();
            if (listener != null) {
                listener.onFragmentStop(this);
            }
        }
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
        // A null token removes every callback and message queued on this handler.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        // Ends the NotificationCenter registration made in onCreate.
        NotificationCenter.INSTANCE.removeObserver(this);
        if (listenerRef != null) {
            ILifeCycleListener listener = listenerRef.get();
            if (listener != null) {
                listener.onFragmentDestroy(this);
            }
        }
        LogUtil.debug(this, "jdoe, fragment onDestroy");
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
        LogUtil.debug(this, "jdoe, fragment onDestroyView");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.debug(this, "jdoe fragment onHiddenChanged hidden = " + hidden);
        if (listenerRef != null) {
            ILifeCycleListener listener = listenerRef.get();
            if (listener != null) {
                listener.onFragmentHiddenChanged(this, hidden);
            }
        }
    }


    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean isActivityAlive() {
        // False when there is no activity or it is finishing. On API 17 and above a destroyed
        // activity also counts as not alive; below 17 the isDestroyed check is skipped.
        return !(getActivity() == null || getActivity().isFinishing() ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                        && getActivity().isDestroyed()));
    }

    public IAuthCore.LoginState getLoginState() {
        // Reads the state from the AuthCoreApi looked up through CoreApiManager on each call;
        // nothing is cached here.
        return CoreApiManager.getInstance().getApi(AuthCoreApi.class)
                .getLoginState();
    }

    @Override
    public boolean isLoggedIn() {
        return CoreApiManager.getInstance().getApi(AuthCoreApi.class)
                .isLoggedIn();
    }

    /**
     * 检查用户登录状态，若未登录将跳转到登录界面
     *
     * @return 当前用户是否已登录
     */
    public boolean ensureLoggedIn() {
        // Returns false right after starting navigation, so callers should abandon the action that
        // needed a login.
        if (!isLoggedIn()) {
            navigateToLogin();
            return false;
        }
        return true;
    }

    public void navigateToLogin() {
        CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toLogin(getContext(), false, false);
    }

    @Override
    public boolean isNetworkAvailable() {
        // Uses the cached context, which is null before onCreate.
        return NetworkUtil.isNetworkAvailable(getContext());
    }

    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState old, IConnectivityCore.ConnectivityState now) {

    }

    /**
     * Returns the availability and shows the short network toast only when it is false.
     */
    public boolean checkNetworkAndToast() {
        boolean isAvailable = isNetworkAvailable();
        if (!isAvailable) {
            showToastShort(R.string.str_network_not_capable);
        }
        return isAvailable;
    }

    public void showToastShort(int id) {
        showToast(id, Toast.LENGTH_SHORT);
    }

    @SuppressLint("ShowToast")
    public void showToast(int id, int duration) {
        // One Toast is reused: the first call fixes the duration, and later calls only change the
        // text. For example, showToast(id, LENGTH_LONG) after a short toast still shows for the
        // short duration.
        if (toast == null) {
            toast = Toast.makeText(getContext(), id, duration);
        } else {
            toast.setText(id);
        }
        toast.show();
    }

    public void showToastShort(String str) {
        showToast(str, Toast.LENGTH_SHORT);
    }

    public void showToast(String str, int duration) {
        // Goes through DialogUtil with the activity and leaves the cached Toast untouched, so
        // onPause does not cancel these.
        DialogUtil.showToast(getActivity(), str, duration);
    }

    public <T> T findFragmentById2(int id, Class<T> clz) {
        // The class argument only fixes T; the cast is unchecked, so a fragment of another type
        // fails at the caller's assignment. getActivity() must be non-null.
        return (T) getActivity().getSupportFragmentManager().findFragmentById(id);
    }

    @Override
    public <T> T findChildFragmentById(int id, Class<T> clilnt) {
        // Same unchecked cast against the child fragment manager.
        return (T) getChildFragmentManager().findFragmentById(id);
    }

    public <T> T findFragmentByTag2(String tag, Class<T> clz) {
        return (T) getActivity().getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Override
    public <T> T getHostActivity(Class<T> clz) {
        // Unchecked cast of the host activity to the requested type.
        return (T) getActivity();
    }

    protected Handler getUiHandler() {
        return handler;
    }

    /** The main-thread handler of this fragment, for posting work to the UI. */
    public Handler getHandler() {
        return handler;
    }

    public DialogManager obtainDialogManager() {
        // With no activity, a new and unshared manager is built on each call from the cached
        // context.
        if (getActivity() == null) {
            return new DialogManager(getContext());
        }
        // A BaseCompatActivity host supplies its own manager. Any other host is cast to
        // BaseActivity, so a host of neither type throws ClassCastException.
        return (Object) getActivity() instanceof BaseCompatActivity ? ((BaseCompatActivity) (Object) getActivity())
                .getDialogManager() : ((BaseActivity) getActivity()).getDialogManager();
    }

    protected boolean isTopActivity(Activity act) {
        if (act == null) {
            return false;
        }
        android.app.ActivityManager am = (android.app.ActivityManager) act
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is fetched; its top activity's class name is compared with the given
        // activity's class.
        List<android.app.ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        boolean result = !list.isEmpty()
                && list.get(0).topActivity.getClassName().equals(act.getClass().getName());
        return result;
    }

    /**
     * Created at most once, attached to the host activity and kept hidden until showLoading.
     */
    public void initLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(this.getActivity());
            loadingView.attachToActivity(this.getActivity());
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the overlay on first use, then sets the message and shows it.
     */
    public void showLoading(String msg) {
        if (loadingView == null) {
            initLoadingView();
        }
        loadingView.setMessage(msg);
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Registers at most once at a time: a non-zero backPressedId blocks further registration until
     * unregisterBackPressed clears it. Both the template and its back-pressed dispatcher must
     * exist.
     */
    protected void registerBackPressed(BackPressedListener listener) {
        if (getTemplate() != null && getTemplate().getBackPressedDispatcher() != null && backPressedId == 0) {
            backPressedId = getTemplate().getBackPressedDispatcher().addBackPressedListener(listener);
        }
    }

    protected void unregisterBackPressed() {
        // If the template or dispatcher is gone, nothing is removed and backPressedId keeps its
        // value, which blocks a later registerBackPressed.
        if (getTemplate() != null && getTemplate().getBackPressedDispatcher() != null && backPressedId != 0) {
            getTemplate().getBackPressedDispatcher().removeBackPressedListener(backPressedId);
            backPressedId = 0;
        }
    }


    /**
     * These auth callbacks are empty defaults for subclasses to override.
     */
    @Override
    public void onLoginSucceed(long uid) {}

    @Override
    public void onLogout() {
    }

    @Override
    public void onLoginStateChange(IAuthCore.LoginState currentState) {
    }

    @Override
    public void onShowLoadingProgressbar() {
    }

    @Override
    public void onHideLoadingProgressbar() {
    }

    @Override
    public void onKickOff(byte[] extendInfo, int kickType) {
    }

    @Override
    public void onShowLoadingProgressbarInter() {
    }

    @Override
    public void onHideLoadingProgressbarInter() {
    }

    @Override
    public void onLoginAccountChanged(long uid, long oldUid) {
    }

    @Override
    public void onRequestAllAccounts(List<AccountInfo> infos, CoreError error) {
    }

    @Override
    public void onDynamicToken(DynamicAuth dynamicAuth) {
    }

    @Override
    public void onDynamicTokenErr(CoreError error) {
    }

    @Override
    public void onRefreshPicCode(boolean needRefresh, String picCode, int userId, String purDesc, boolean fromSms6) {
    }

    @Override
    public void onSmsUpNotReceived() {
    }

    @Override
    public void onSmsCodeDown(int userId, int result, String desc, @Nullable DynamicAuth dynamicAuth, boolean fromSms6) {
    }

    @Override
    public void onCheckMobileRegister(boolean hasRegistered, int userId, String phone) {
    }

    @Override
    public void onVerifySmsCode(boolean pass, int userId, String smsCode) {
    }

    @Override
    public void onLoginAccountOnAnonymous(boolean on) {
    }

    @Override
    public void onLoginFailSessionEnd(CoreError error) {

    }

    @Override
    public void onNextVerify(String token, String mobile, String phoneArea, ArrayList<LoginVerifyItem> items) {

    }

    @Override
    public void onLoginFail(CoreError error, IAuthCore.ThirdType type) {

    }

    /**
     * Starts true, so a fragment that never receives onSelected or onUnSelected counts as
     * selected.
     */
    private boolean selected = true;

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void onSelected(int position) {
        // Set before the listener runs, so isSelected() inside the callback already returns the
        // new value.
        selected = true;
        if (listenerRef != null) {
            ILifeCycleListener listener = listenerRef.get();
            if (listener != null) {
                listener.onFragmentSelectionChanged(BaseMainFragment.this, true);
            }
        }
    }

    @Override
    public void onUnSelected(int position) {
        selected = false;
        if (listenerRef != null) {
            ILifeCycleListener listener = listenerRef.get();
            if (listener != null) {
                listener.onFragmentSelectionChanged(BaseMainFragment.this, false);
            }
        }
    }
}
