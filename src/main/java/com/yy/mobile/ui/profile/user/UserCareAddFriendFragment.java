/*
 * Shows follow, add-friend and send-message buttons for one user, anchorUid, and keeps them in
 * step with results from core services. onCreate reads the uid and registers EventBus handlers for
 * friend add and delete events. onCreateView builds the buttons, requests the profile and checks
 * friendship; onResume requests the profile again. The profile callback picks which follow-status
 * query to send. The query, subscribe and unsubscribe callbacks then swap the follow button's
 * label, icon and click listener. Every callback acts only while isResumed is true and only for
 * anchorUid; the subscriptions are disposed in onDestroy.
 */
package com.yy.mobile.ui.profile.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.EventBus;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.im.IImCore;
import com.garvato.core.im.event.AddFriendEventArgs;
import com.garvato.core.im.event.DeleteFriendEventArgs;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.subscribe.IAttentionFriendClient;
import com.garvato.core.subscribe.ISubscribeClient;
import com.garvato.core.subscribe.ISubscribeCore;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserCareAddFriendFragment extends BaseFragment {

    /**
     * Argument key written by newInstance and read in onCreate; holds the uid of the user shown.
     */
    public static final String EXTRA_UID = "extra_uid";
    private View addFriendDivider;
    private View careFriendButton;
    private RecycleImageView careImageView;
    private TextView careTextView;
    /**
     * Set from the profile's userType: 1 gives true, any other value false.
     */
    private boolean isSubscribed = false;
    private View addFriendButton;
    private RecycleImageView addFriendImageView;
    private TextView addFriendTextView;
    private long anchorUid;
    View rootView;
    private boolean isMySelf;
    private View sendMsgButton;
    private RecycleImageView sendMsgImageView;
    private TextView sendMsgTextView;
    private View spareViewFirst;
    private View spareViewSecond;
    /**
     * One-element list holding anchorUid, sent to queryBookAnchorBatch; onCreateView rebuilds it.
     */
    List<Long> uidList = new ArrayList<>();
    /**
     * Starts true so callbacks arriving before the first onResume are handled; onPause clears it
     * and onResume sets it again.
     */
    private boolean isResumed = true;
    /**
     * Holds the two EventBus subscriptions from subscribeEvents until disposeSubscriptions
     * disposes and clears them.
     */
    List<Disposable> disposables = new ArrayList<>();
    /**
     * Reused by showToast, so a new message replaces the shown text instead of stacking a second
     * toast.
     */
    private Toast currentToast = null;

    /**
     * Factory that puts the uid in the fragment arguments, which the framework restores when it
     * recreates the fragment.
     */
    public static UserCareAddFriendFragment newInstance(long uid){
        UserCareAddFriendFragment userCareAddFriendFragment = new UserCareAddFriendFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_UID,uid);
        userCareAddFriendFragment.setArguments(bundle);
        return userCareAddFriendFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so the fragment has to be built through newInstance; a
        // missing key reads as 0.
        anchorUid = getArguments().getLong(EXTRA_UID);
        // Registered once per instance in onCreate and matched by disposeSubscriptions in
        // onDestroy.
        subscribeEvents();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_user_care_addfriend, container, false);
        // True when the shown user is the logged-in user, e.g. anchorUid 100 with login uid 100.
        isMySelf = anchorUid == LoginUtil.getCurrentUserId();
        Logger2.info("careLog", "careLog, isMySelf = " + isMySelf + ", uid = " + anchorUid + ", login uid = " + LoginUtil.getCurrentUserId());
        addFriendDivider = rootView.findViewById(R.id.add_friend_divider);
        careFriendButton = rootView.findViewById(R.id.add_care_friend);
        careImageView = (RecycleImageView) rootView.findViewById(R.id.add_care_img);
        // Starts with the follow icon visible; the subscribe callbacks hide or show it afterwards.
        careImageView.setVisibility(View.VISIBLE);
        careTextView = (TextView) rootView.findViewById(R.id.add_care_tv);
        careFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This first listener acts only when the network check passes and the user is not
                // logged in. For a logged-in user the click does nothing until a result callback
                // replaces the listener.
                if (checkNetToast() && !isLogined()) {
                    requestLogin();
                }
            }
        });
        uidList = new ArrayList<>();
        uidList.add(anchorUid);
        // The reply arrives in onRequestProfile, which then sends the follow-status query.
        CoreFactory.getCore(IProfileCore.class).requestProfile(anchorUid);
        boolean isFriend = false;
        // When IImCore is absent, the user counts as not a friend, so the add-friend views stay
        // visible.
        if (CoreManager.getCore(IImCore.class) != null) {
            isFriend = CoreManager.getCore(IImCore.class).isFriend(anchorUid);
        }
        addFriendButton = rootView.findViewById(R.id.add_user_friend);
        addFriendImageView = (RecycleImageView) rootView.findViewById(R.id.add_friend_img);
        addFriendTextView = (TextView) rootView.findViewById(R.id.add_friend_tv);
        addFriendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNetToast()) {
                    if (isLogined()) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0801", "03");
                        // Catches Error, not Exception, around the IM calls and logs it, so a
                        // failure there does not escape the click handler.
                        try {
                            if (CoreManager.getCore(IImCore.class) != null) {
                                CoreManager.getCore(IImCore.class).prepareIm();
                                CoreManager.getCore(IImCore.class).requestAddFriend(getActivity(), anchorUid);
                            }
                        } catch (Error e) {
                            Logger2.error("careLog", "addFriend error ", e);
                        }
                    } else {
                        // A logged-out user is sent to the login page instead of adding the
                        // friend.
                        NavigationUtils.toLoginWithFlags(getContext(), true, false);
                    }
                }
            }
        });
        sendMsgButton = rootView.findViewById(R.id.send_msg);
        sendMsgImageView = (RecycleImageView) rootView.findViewById(R.id.send_msg_img);
        sendMsgTextView = (TextView) rootView.findViewById(R.id.send_msg_tv);
        sendMsgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkNetToast()) {
                    if (isLogined()) {
                        // Opens the chat only for an existing friend; for anyone else the click
                        // has no effect.
                        if (CoreManager.getCore(IImCore.class) != null && CoreManager.getCore(IImCore.class).isFriend(anchorUid)) {
                            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1701", "0007");
                            NavigationUtils.toPersonalChat(getActivity(), anchorUid);
                        }
                    } else {
                        NavigationUtils.toLoginWithFlags(getContext(), true, false);
                    }
                }
            }
        });
        // Friends get the add-friend button and divider hidden.
        hideAddFriendViews(isFriend);
        if (!isFriend) {
            // Detailed IM user info is fetched only for non-friends.
            requestUserInfo(anchorUid);
        }
        return rootView;
    }

    private void subscribeEvents() {
        // Results are observed on the main thread because the handlers change view visibility.
        Disposable addFriendSubscription = EventBus.getDefault().register(AddFriendEventArgs.class, this)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<AddFriendEventArgs>() {
                    @Override
                    public void accept(@NonNull AddFriendEventArgs addFriendEventArgs) throws Exception {
                        onAddFriendEvent(addFriendEventArgs);
                    }

                    public void onAddFriendEvent(@NonNull AddFriendEventArgs event) throws Exception {
                        // Skips events while paused or for other users, then re-reads friendship
                        // from IImCore instead of trusting the event.
                        if (isResumed && event.getBuddyId() == anchorUid) {
                            boolean isFriend = false;
                            if (CoreManager.getCore(IImCore.class) != null) {
                                isFriend = CoreManager.getCore(IImCore.class).isFriend(anchorUid);
                            }
                            hideAddFriendViews(isFriend);
                        }
                    }
                });
        disposables.add(addFriendSubscription);
        Disposable deleteFriendSubscription = EventBus.getDefault().register(DeleteFriendEventArgs.class, this)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<DeleteFriendEventArgs>() {
                    @Override
                    public void accept(@NonNull DeleteFriendEventArgs deleteFriendEventArgs) throws Exception {
                        onDeleteFriendEvent(deleteFriendEventArgs);
                    }

                    public void onDeleteFriendEvent(@NonNull DeleteFriendEventArgs event) throws Exception {
                        if (isResumed && event.getBuddyId() == anchorUid) {
                            // Only a deletion with no error shows the add-friend views again and
                            // toasts.
                            if (event.getError() == null) {
                                hideAddFriendViews(false);
                                toast("删除好友成功！");
                            }
                        }
                    }
                });
        disposables.add(deleteFriendSubscription);
    }

    /**
     * Skips null or already-disposed entries, then clears the list, so a repeated call does
     * nothing.
     */
    private void disposeSubscriptions(){
        if (disposables != null){
            for (Disposable disposable : disposables){
                if (disposable != null && !disposable.isDisposed()){
                    disposable.dispose();
                }
            }
            disposables.clear();
        }

    }

    /**
     * When the user is subscribed (userType 1), it queries the current user's follow status for
     * anchorUid. Otherwise it sends the batch query with uidList, whose result arrives in
     * onQueryBookAnchorBatchResult.
     */
    @CoreEvent(value = IProfileClient.class)
    public void onRequestProfile(EntUserInfo userInfo) {
        if (isResumed && userInfo != null) {
            isSubscribed = userInfo.userType != 1 ? false : true;
            if (isSubscribed) {
                CoreFactory.getCore(ISubscribeCore.class).queryCurrentUserBookStatus(anchorUid);
            } else {
                CoreManager.getCore(ISubscribeCore.class).queryBookAnchorBatch(LoginUtil.getCurrentUserId(), uidList);
            }
        }
    }

    /**
     * 关注结果的回调
     */
    @CoreEvent(value = ISubscribeClient.class)
    public void onSubscribeResult(long anchorUid, boolean success, String msg) {
        // The parameter anchorUid shadows the field, so the check below compares against
        // this.anchorUid.
        Logger2.info("careLog", "onSubscribeResult anchorUid=" + anchorUid + ",success=" + success);
        if (isResumed && anchorUid == this.anchorUid) {
            // On success it shows the subscribed drawable, hides the image, sets the cancel label
            // and rebinds the click to the cancel dialog.
            if (success) {
                toast("关注成功！");
                ImageLoader.loadImage(R.drawable.icon_audience_fragment_menu_subscribed, careImageView, ImageOptions.defaultOptions());
                careImageView.setVisibility(View.GONE);
                careTextView.setText("取消关注");
                careFriendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCancelAttentionDialog();
                    }
                });
            } else {
                // Prefers the message from the result; a null or empty msg falls back to a fixed
                // failure text.
                if (!StringUtils3.isNullOrEmpty(msg)) {
                    toast(msg);
                } else {
                    toast("关注失败！");
                }
            }
        }
    }

    @CoreEvent(value = ISubscribeClient.class)
    public void onUnSubscribeResult(long anchorUid, boolean success) {
        // Mirrors onSubscribeResult. Success restores the follow icon and label, and installs a
        // listener that checks network and login before subscribing.
        if (isResumed && this.anchorUid == anchorUid) {
            if (success) {
                toast("取消关注成功！");
                ImageLoader.loadImage(R.drawable.icon_audience_fragment_menu__subscribe, careImageView, ImageOptions.defaultOptions());
                careImageView.setVisibility(View.VISIBLE);
                careTextView.setText("加关注");
                careFriendButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0801", "02");
                        if (checkNetToast()) {
                            if (isLogined()) {
                                // The verbose line is written only when the log level does not
                                // filter verbose output.
                                if (Logger2.isLogLevelAboveVerbose()) {
                                } else {
                                    Logger2.verbose("careLog", "UserCareAddFriendFragment subscribeReq");
                                }
                                {
                                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1701", "0008");
                                    // The outer this is needed because the callback parameter
                                    // anchorUid shadows the field inside this listener.
                                    CoreFactory.getCore(ISubscribeCore.class).subscribe(UserCareAddFriendFragment.this.anchorUid);
                                }
                            } else {
                                requestLogin();
                            }
                        }
                    }
                });
            } else {
                toast("取消关注失败！");
            }
        }
    }


    @CoreEvent(value = IAttentionFriendClient.class)
    public void onQueryBookAnchorBatchResult(long uid, Map<Long, Boolean> friendList) {
        // Stays false when the map is null, empty, or lacks anchorUid.
        boolean isFriend = false;
        if (isResumed) {
            // Ignores results that were not queried for the logged-in user.
            if (uid == LoginUtil.getCurrentUserId()) {
                if (friendList != null && friendList.size() > 0 && friendList.containsKey(anchorUid)) {
                    Logger2.info("careLog", "onQueryBookAnchorBatchResult uid:" + uid + " friendList:" + friendList.toString());
                    // Unboxes the map's Boolean for anchorUid.
                    isFriend = friendList.get(anchorUid);
                }
                // If followed, it shows the subscribed look and the cancel dialog. Otherwise only
                // the listener is replaced, and the label and image stay as they are.
                if (isFriend) {
                    ImageLoader.loadImage(R.drawable.icon_audience_fragment_menu_subscribed, careImageView, ImageOptions.defaultOptions());
                    careImageView.setVisibility(View.GONE);
                    careTextView.setText("取消关注");
                    careFriendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCancelSubscribeDialog();
                        }
                    });
                } else {
                    careFriendButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0801", "02");
                            if (checkNetToast()) {
                                if (isLogined()) {
                                    if (Logger2.isLogLevelAboveVerbose()) {
                                    } else {
                                        Logger2.verbose("careLog", "UserCareAddFriendFragment attentionFriendReq");
                                    }
                                    {
                                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1701", "0008");
                                        // No parameter named anchorUid exists here, so this is the
                                        // fragment's field.
                                        CoreFactory.getCore(ISubscribeCore.class).subscribe(anchorUid);
                                    }
                                } else {
                                    requestLogin();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * If IImCore has the user cached, it only logs at debug level. Otherwise it requests the
     * detailed info. When IImCore is absent, nothing is requested.
     */
    private void requestUserInfo(long imUid) {
        if (CoreManager.getCore(IImCore.class) != null && CoreManager.getCore(IImCore.class).isImUserInfoCached(imUid)) {
            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug("imLog", "onRequestImDetailUserInfo from cache");
            }
        } else {
            if (CoreManager.getCore(IImCore.class) != null) {
                CoreManager.getCore(IImCore.class).requestImDetailUserInfo(imUid);
            }
        }
    }

    /**
     * true sets the button and divider to GONE, which frees their space; false makes both visible.
     */
    private void hideAddFriendViews(boolean hide) {
        if (hide) {
            addFriendDivider.setVisibility(View.GONE);
            addFriendButton.setVisibility(View.GONE);
        } else {
            addFriendDivider.setVisibility(View.VISIBLE);
            addFriendButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before the request, so the profile callback is not dropped as paused.
        isResumed = true;
        // Requests the profile on each resume, which refreshes the follow state after returning to
        // this screen.
        CoreFactory.getCore(IProfileCore.class).requestProfile(anchorUid);
    }

    @Override
    public void onPause() {
        super.onPause();
        // While paused, every guarded callback and EventBus handler ignores its input.
        isResumed = false;
    }

    /**
     * After a login, it fetches IM user info for the shown user again.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onLoginSucceed(long uid) {
        requestUserInfo(anchorUid);
    }

    private void showToast(String msg) {
        if (currentToast == null) {
            currentToast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        } else {
            currentToast.setText(msg);
        }
        currentToast.show();
    }

    /**
     * OK unsubscribes anchorUid, with the result handled in onUnSubscribeResult; Cancel does
     * nothing.
     */
    private void showCancelAttentionDialog() {

        new DialogLinkManager(getContext()).showOkCancelGravityDialogSimple("确定不再关注吗？", "不再关注", "取消",
                true, true, new DialogLinkManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onOk() {
                        ICoreManagerBase.getCore(ISubscribeCore.class).unSubscribe(anchorUid);
                    }
                });
    }

    /**
     * Same dialog and action as showCancelAttentionDialog; the batch-query path installs this one.
     */
    private void showCancelSubscribeDialog() {

            new DialogLinkManager(getContext()).showOkCancelGravityDialogSimple("确定不再关注吗？", "不再关注", "取消",
                    true, true, new DialogLinkManager.OkCancelDialogListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onOk() {
                            ICoreManagerBase.getCore(ISubscribeCore.class).unSubscribe(anchorUid);
                        }
                    });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the EventBus subscriptions made in onCreate, so their handlers stop reaching
        // this fragment.
        disposeSubscriptions();
    }
}
