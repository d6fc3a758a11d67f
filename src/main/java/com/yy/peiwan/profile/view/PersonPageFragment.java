/*
 * Shows one user's profile page: a header with avatar, name, signature, age/sex and grade, a
 * follow control, a bottom bar for ordering and chat, and two tabs that switch between a skill
 * child fragment and a moment child fragment under an animated cursor. The fragment is the view
 * for a PersonPagePresenter. onCreate hands the presenter the uid, and onCreateView then asks it
 * to load profile, block and authority data. The IPersonPageFragment overrides update the views
 * from that data. The selected tab (isMomentTab) and locationState together decide whether the tab
 * bar and the publish button are shown. Ordering, chat, follow, report and block actions check
 * login first, and several also check the presenter's black status.
 */
package com.yy.peiwan.profile.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.NotificationCenter;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.ui.widget.image.RecycleImageView;
import com.yy.common.util.FP;
import com.yy.core.auth.AuthCore;
import com.yy.core.blacklist.BlackConstants;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.moment.IMomentUIClient;
import com.yy.core.profile.IProfileClient;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.DimensionManager;
import com.yy.peiwan.baseui.mvp.BaseMvpFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.bubbleview.BubbleTextView;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.GradeView;
import com.yy.peiwan.moment.MomentListFragment;
import com.yy.peiwan.profile.adapter.PersonPagerAdapter;
import com.yy.peiwan.profile.presenter.PersonPagePresenter;
import com.yy.peiwan.profile.utils.ObservableScrollView;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.widget.AgeSexView;

import java.util.ArrayList;
import java.util.List;

public class PersonPageFragment extends BaseMvpFragment implements View.OnClickListener, ObservableScrollView.ScrollViewListener, IPersonPageFragment {

    private static final String TAG = "PersonPageFragment";
    private View            rootView;
    private View            titleLayout;
    private ImageView       backButton;
    private ImageView       titleMoreButton;
    private TextView        titleText;
    private BubbleTextView  bubbleText;
    private ObservableScrollView scrollView;
    private View            headLayout;
    private RecycleImageView headerBgImage;
    private TextView        nameText;
    private AgeSexView      ageSexView;
    private GradeView       gradeView;
    private View            divideLine;
    private TextView        distanceText;
    private ImageView       locationIcon;
    private TextView        signatureText;
    private ImageView       moreButton;
    private RelativeLayout  rootLayout;
    LinearLayout    tabLayout;
    LinearLayout    momentContainer;
    LinearLayout    skillContainer;
    ImageView       cursorImage;
    TextView        leftTabText;
    TextView        rightTabText;
    RelativeLayout  pagerContainer;
    private RelativeLayout  careLayout;
    private ImageView       careIcon;
    private TextView        careText;
    private ImageView       sendImage;

    PersonPagerAdapter pagerAdapter;
    /**
     * Set by initCursor from the screen width. currentTab is the index (0 or 1) the cursor
     * currently sits under. locationState comes from setPageIndex, and only the value 0 lets the
     * tab bar show.
     */
    int    halfScreenWidth, cursorWidth, cursorOffset, currentTab, locationState;
    private int scrollY;
    private boolean isTop;
    /**
     * Remembers the selected tab so setPageIndex can recompute the bottom bar without knowing
     * which tab is active.
     */
    boolean isMomentTab = false;

    PersonSkillFragment skillFragment;
    MomentListFragment  momentFragment;
    /**
     * Uid of the profile owner. It is compared with AuthCore's logged-in uid to tell the owner's
     * own page from someone else's.
     */
    long uid;

    /**
     * Delegates to the protected newPresenter, so a subclass can supply a different presenter
     * without overriding this hook.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * The uid goes under the "uid" key, which onCreate reads back when there is no saved state.
     */
    public static PersonPageFragment newInstance(long uid) {
        PersonPageFragment personPageFragment = new PersonPageFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        personPageFragment.setArguments(bundle);
        return personPageFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts at 0 so a fragment created without arguments still passes a defined uid. Saved
        // state wins over arguments because onSaveInstanceState writes the same key.
        uid = 0;
        if (savedInstanceState != null) {
            uid = savedInstanceState.getLong("uid");
        } else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                uid = bundle.getLong("uid");
            }
        }
        ((PersonPagePresenter) presenter).setUid(uid);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: initViews must bind cursorImage, the tab texts, sendImage and the
        // child fragments before initCursor calls selectTab(0), which touches all of them. The
        // presenter loads are started only after the views exist.
        rootView = inflater.inflate(R.layout.fragment_person_page, container, false);
        initViews();
        initCursor();
        ((PersonPagePresenter) presenter).loadProfile();
        ((PersonPagePresenter) presenter).blockUser();
        ((PersonPagePresenter) presenter).loadAuthority(uid);
        return rootView;
    }

    /**
     * Each time the fragment starts again, the presenter is asked to show its cached profile, so
     * the page refreshes after returning from other screens.
     */
    @Override
    public void onStart() {
        super.onStart();
        ((PersonPagePresenter) presenter).showCachedProfile();
    }

    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
        // Runs 300 ms after login to reload the follow status and authority.
        // PersonPageFragment.this.uid is needed because the parameter uid shadows the field.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((PersonPagePresenter) presenter).loadCareStatus();
                ((PersonPagePresenter) presenter).loadAuthority(PersonPageFragment.this.uid);
            }
        }, 300);
    }

    /**
     * The tab bar shows only when auto-login is enabled and locationState is 0. The publish button
     * additionally needs the viewer to be the owner on the moment tab. Example: owner, moment tab,
     * locationState 0 gives both visible, while locationState 1 hides both.
     */
    public void updateBottomBarVisibility(int locationState, boolean isMomentTab) {
        if (AuthCore.getInstance().isAutoLoginEnabled() && locationState == 0) {
            tabLayout.setVisibility(View.VISIBLE);
            if (AuthCore.getInstance().getUid() == uid && isMomentTab) {
                sendImage.setVisibility(View.VISIBLE);
            } else {
                sendImage.setVisibility(View.GONE);
            }
        } else {
            sendImage.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        }
    }

    public void initCursor() {
        // Centers the cursor under the left half. Example: a 1080 px wide screen with a 120 px
        // cursor bitmap gives halfScreenWidth 540 and cursorOffset (540 - 120) / 2 = 210.
        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // The bitmap is decoded only to read its width.
        Bitmap cursorImg = BitmapFactory.decodeResource(getResources(), com.yy.core.R.drawable.change_below_line);
        cursorWidth = cursorImg.getWidth();
        halfScreenWidth = width / 2;
        cursorOffset = (halfScreenWidth - cursorWidth) / 2;
        Matrix matrix = new Matrix();
        // The matrix applies the fixed centering offset. moveCursor's animations then shift the
        // cursor by whole halves of the screen on top of it.
        matrix.postTranslate(cursorOffset, 0);
        cursorImage.setImageMatrix(matrix);
        // Makes the skill tab the initial selection and syncs the bottom bar.
        selectTab(0);
    }

    private void initViews() {
        rootLayout = rootView.findViewById(R.id.fragment_person_page_rly);
        rootView.findViewById(R.id.back).setOnClickListener(this);

        scrollView = rootView.findViewById(R.id.scroll_root);
        headLayout = rootView.findViewById(R.id.head_layout);
        // The header height comes from DimensionManager rather than the layout file.
        headLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionManager.getInstance().getHeaderHeight()));
        headerBgImage = rootView.findViewById(R.id.header_bg);
        nameText = rootView.findViewById(R.id.person_page_name);
        signatureText = rootView.findViewById(R.id.person_page_qianming);
        ageSexView = rootView.findViewById(R.id.age_sex_view);
        gradeView = rootView.findViewById(R.id.grade_view);
        pagerContainer = rootView.findViewById(R.id.main_pager_rl);
        moreButton = rootView.findViewById(R.id.more);
        distanceText = rootView.findViewById(R.id.distance_tv);
        locationIcon = rootView.findViewById(R.id.location_iv);
        divideLine = rootView.findViewById(R.id.divide_line);
        moreButton.setOnClickListener(this);

        // Quick order: the owner gets a toast instead of an order. For others, a non-empty status
        // text from BlackConstants blocks the order and is shown. Otherwise the order screen opens
        // with the presenter's profile data and first skill category.
        rootView.findViewById(R.id.speed_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLoggedIn()) {
                    if (AuthCore.getInstance().getUid() == uid) {
                        CommonToast.showText("不能给自己下单");
                    } else {
                        String statusText = BlackConstants.getStatusText(((PersonPagePresenter) presenter).getBlackStatus());
                        if (!TextUtils.isEmpty(statusText)) {
                            CommonToast.showText(statusText);
                        } else
                            NavigationUtils.toOrderWithInfo(getActivity(), ((PersonPagePresenter) presenter).buildProfileData(), ((PersonPagePresenter) presenter).getFirstSkillCategoryId());
                    }
                } else {
                    // Logged-out users go to login instead.
                    NavigationUtils.toLogin(getContext());
                }
            }
        });

        rootView.findViewById(R.id.chat_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chat follows the same rule: login first, then any non-empty black status text
                // stops navigation and is shown as a toast.
                if (isLoggedIn()) {
                    String statusText = BlackConstants.getStatusText(((PersonPagePresenter) presenter).getBlackStatus());
                    if (!TextUtils.isEmpty(statusText)) {
                        CommonToast.showText(statusText);
                    } else {
                        NavigationUtils.toPersonalChatFrom(getActivity(), uid, 258);
                    }

                } else {
                    navigateToLogin();
                }
            }
        });

        titleLayout = rootView.findViewById(R.id.title_layout);
        backButton = rootView.findViewById(R.id.back);
        // R.id.more is the same id bound to moreButton, so both fields refer to one view. Clicks
        // on it reach onClick through moreButton's listener.
        titleMoreButton = rootView.findViewById(R.id.more);
        titleText = rootView.findViewById(com.yy.core.R.id.title_tv);
        bubbleText = rootView.findViewById(R.id.bubble_tv);
        headerBgImage.setOnClickListener(this);

        // When the scroll view reaches its end, it notifies whatever IMomentUIClient observer
        // NotificationCenter returns.
        scrollView.setScrollToLastListener(new ObservableScrollView.ScrollToLast() {
            @Override
            public void onScrolledToLast() {
                IMomentUIClient momentUIClient = NotificationCenter.INSTANCE.getObserver(IMomentUIClient.class);
                momentUIClient.scrollToLast();
            }
        });

        // The same icon choice is repeated in showBaseInfo once profile data arrives.
        if (((PersonPagePresenter) presenter).isCurrentUser()) {
            moreButton.setImageResource(R.drawable.icon_bianji);
        } else {
            moreButton.setImageResource(R.drawable.ico_more_white);
        }

        careLayout = rootView.findViewById(R.id.care_layout);
        careLayout.setOnClickListener(this);
        careIcon = rootView.findViewById(R.id.care_icon);
        careText = rootView.findViewById(R.id.care_txt);

        sendImage = rootView.findViewById(R.id.main_bottom_send_iv);

        // top_view takes focus at creation, so initial focus rests there instead of on a later
        // child.
        rootView.findViewById(R.id.top_view).setFocusable(true);
        rootView.findViewById(R.id.top_view).setFocusableInTouchMode(true);
        rootView.findViewById(R.id.top_view).requestFocus();
        tabLayout = rootView.findViewById(R.id.main_tab_ll);
        leftTabText = rootView.findViewById(R.id.main_left_tab_tv);
        rightTabText = rootView.findViewById(R.id.main_tab_right_tv);
        cursorImage = rootView.findViewById(R.id.main_cursor_iv);
        skillContainer = rootView.findViewById(R.id.main_skill_item_ll);
        momentContainer = rootView.findViewById(R.id.main_moment_item_ll);
        pagerAdapter = new PersonPagerAdapter(getChildFragmentManager(), uid);
        leftTabText.setOnClickListener(this);
        sendImage.setOnClickListener(this);
        rightTabText.setOnClickListener(this);
        // A long press opens the publish-type screen with type 1 and reports the same statistic
        // pair as a normal click. Returning true consumes the event, so onClick does not also
        // fire.
        sendImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                HiidoStatisticCore.getInstance().reportAnonymousStringValue("0204", "0003");
                NavigationUtils.toDynamicPublishType(getActivity(), 1);
                return true;
            }
        });
        // This runs last so that both child fragments exist before initCursor's selectTab(0) shows
        // or hides them.
        initFragments();
    }

    public void initFragments() {
        // After recreation the child manager already holds both children, so they are reused.
        Fragment restoredSkill = getChildFragmentManager()
                .findFragmentById(R.id.main_skill_item_ll);
        Fragment restoredMoment = getChildFragmentManager()
                .findFragmentById(R.id.main_moment_item_ll);
        // Both restored fragments must have the expected types. Otherwise fresh instances are
        // built and added.
        if (restoredSkill instanceof PersonSkillFragment
                && restoredMoment instanceof MomentListFragment) {
            skillFragment = (PersonSkillFragment) restoredSkill;
            momentFragment = (MomentListFragment) restoredMoment;
            return;
        }
        // The skill fragment reads the uid under "uid", while the moment fragment takes a moment
        // type of 1 and the uid under "extra_uid".
        Bundle fragmentArg = new Bundle();
        fragmentArg.putLong("uid", uid);
        skillFragment = PersonSkillFragment.newInstance(fragmentArg);
        Bundle args = new Bundle();
        args.putInt("extra_moment_type", 1);
        args.putLong("extra_uid", uid);
        momentFragment = MomentListFragment.newInstance(args);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.main_skill_item_ll, skillFragment);
        transaction.add(R.id.main_moment_item_ll, momentFragment);
        // Skill is shown and moment hidden to match the initial tab 0. commitAllowingStateLoss
        // avoids the exception a plain commit throws after state has been saved.
        transaction.show(skillFragment);
        transaction.hide(momentFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The null checks let this run even if initFragments has not assigned the fields yet.
     */
    public void showSkillTab() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (skillFragment != null)
            transaction.show(skillFragment);
        if (momentFragment != null)
            transaction.hide(momentFragment);
        transaction.commitAllowingStateLoss();
    }

    public void showMomentTab() {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (skillFragment != null)
            transaction.hide(skillFragment);
        if (momentFragment != null)
            transaction.show(momentFragment);
        transaction.commitAllowingStateLoss();
        // Only switching to the moment tab sends this statistic.
        HiidoStatisticCore.getInstance().reportAnonymousStringValue("0204", "0002");

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The uid is persisted under the key onCreate reads first on recreation.
        outState.putLong("uid", uid);
    }

    @Override
    public void showBaseInfo(String sex, String age, String province, String hight, String weight, int idGrade) {
        // The null check skips updates that arrive before onCreateView has inflated the layout.
        if (rootView != null) {
            // Sex is matched against two exact strings. Null or any other value leaves ageSexView
            // unchanged.
            if (sex != null && sex.equals("男"))
                ageSexView.setMaleView(age);
            else if (sex != null && sex.equals("女")) {
                ageSexView.setFemaleView(age);
            }
            // The owner never sees the order/chat bottom bar. For others, quick order is hidden
            // while the presenter reports zero skills.
            if (((PersonPagePresenter) presenter).isCurrentUser()) {
                rootView.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                moreButton.setImageResource(R.drawable.icon_bianji);
            } else {
                rootView.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                moreButton.setImageResource(R.drawable.ico_more_white);
                if (((PersonPagePresenter) presenter).getSkillCount() == 0) {
                    rootView.findViewById(R.id.speed_order).setVisibility(View.GONE);
                } else {
                    rootView.findViewById(R.id.speed_order).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void showSkillInfo(String headLogo, String name, String signature, long uid) {
        // Skips updates that arrive before the views exist.
        if (rootView != null) {

            MLog.info(TAG, "updatePeiwanui picurl=" + (headLogo != null ? headLogo : "null"));
            // Loads the avatar into the header background, with the big default portrait as the
            // fallback drawable.
            ImageManager.getInstance().loadImage(headLogo, headerBgImage, ImageConfig.defaultImageConfig(), com.yy.core.R.drawable.default_portrait_big);
            nameText.setText(name);
            // An empty signature is replaced by a fixed placeholder text.
            if (FP.empty(signature))
                signatureText.setText("这家伙很懒，什么都没有留下...");
            else
                signatureText.setText(signature);
            // The name is shown both in the header and in the title bar.
            titleText.setText(name);

        }
    }


    /**
     * The cursor always moves, even for positions other than 0 and 1, but only those two positions
     * change the tab styling, the child fragment and the bottom bar.
     */
    public void selectTab(int position) {
        moveCursor(position);
        if (position == 0) {
            highlightTab(leftTabText);
            dimTab(rightTabText);
            showSkillTab();
            isMomentTab = false;
            updateBottomBarVisibility(locationState, false);
        } else if (position == 1) {
            highlightTab(rightTabText);
            dimTab(leftTabText);
            showMomentTab();
            isMomentTab = true;
            updateBottomBarVisibility(locationState, true);
        }
    }

    /**
     * Animates from the current tab's half to the target half. Example: from tab 0 to 1 with
     * halfScreenWidth 540, it animates 0 to 540. currentTab is updated before starting, so the
     * next call begins from here, and fillAfter keeps the cursor at the end position.
     */
    public void moveCursor(int index) {
        int start = halfScreenWidth * currentTab;
        int end = halfScreenWidth * index;
        Animation animation = new TranslateAnimation(start, end, 0, 0);
        currentTab = index;
        animation.setFillAfter(true);
        animation.setDuration(300);
        cursorImage.startAnimation(animation);
    }

    /**
     * Uses the same size as dimTab and differs only in the dark color and bold face.
     */
    public void highlightTab(TextView tv) {
        tv.setTextSize(15);
        tv.setTextColor(getResources().getColor(com.yy.core.R.color.color_1d1d1d));
        tv.setTypeface(Typeface.DEFAULT_BOLD);
    }

    public void dimTab(TextView tv) {
        tv.setTextSize(15);
        tv.setTextColor(getResources().getColor(com.yy.core.R.color.color_999999));
        tv.setTypeface(Typeface.DEFAULT);
    }

    @Override
    public void onClick(View view) {

        // One listener serves every clickable view, dispatched by id.
        switch (view.getId()) {
            case R.id.care_layout:
                // Following requires login, and toggling is left to the presenter.
                if (isLoggedIn()) {
                    ((PersonPagePresenter) presenter).toggleCare();
                } else {
                    navigateToLogin();
                }
                break;
            case R.id.more:
                // The owner hides the bubble and opens the personal info page with the current
                // avatar. Anyone else gets the report/block popup built from the presenter's black
                // status.
                if (((PersonPagePresenter) presenter).isCurrentUser()) {
                    hideBubble();
                    NavigationUtils.toPersonalInfoWithAvatar(getActivity(), ((PersonPagePresenter) presenter).getAvatar());
                } else {
                    if (presenter != null) {
                        showBlackDialog(getActivity(), ((PersonPagePresenter) presenter).getBlackStatus());
                    }
                }
                break;
            case R.id.back:
                // Back closes the hosting activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.header_bg:
                // A non-empty head logo opens the photo viewer. Otherwise a toast is shown.
                if (!FP.empty(((PersonPagePresenter) presenter).getHeadLogo()))
                    NavigationUtils.toPhotoDisplay(getActivity(), ((PersonPagePresenter) presenter).getHeadLogo());
                else
                    showToastShort("用户还没有上传头像");
                break;
            case R.id.main_left_tab_tv:
                selectTab(0);
                break;
            case R.id.main_tab_right_tv:
                selectTab(1);
                break;
            // Uses the same statistic pair as the long-press on this button, but opens the default
            // publish screen.
            case R.id.main_bottom_send_iv:
                HiidoStatisticCore.getInstance().reportAnonymousStringValue("0204", "0003");
                NavigationUtils.toDynamicPublish(getActivity());
                break;
            default:
                break;
        }
    }

    protected PersonPagePresenter newPresenter() {
        return new PersonPagePresenter();
    }

    /**
     * Only logs the scroll position and header height and does not change the layout.
     */
    @Override
    public void onScrolled(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
        MLog.debug(this, "onScrollChanged y=" + y + " " + DimensionManager.getInstance().getHeaderHeight() + " isTop=" + isTop);
    }

    /**
     * The popup holds a report item and a block-toggle item. Both re-check login and network at
     * click time, not when the popup opens.
     */
    private void showBlackDialog(final Context context, final int blackStatus) {
        ButtonItem reportButtonItem = new ButtonItem("举报", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                if (!isLoggedIn()) {
                    navigateToLogin();
                } else if (!isNetworkAvailable()) {
                    Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
                } else {
                    showReportDialog();
                }

            }
        });
        // The label depends on BlackConstants.isBlockedStatus, and the same unchanged status is
        // handed to toggleBlack.
        String blackStatusText = BlackConstants.isBlockedStatus(blackStatus) ? "拉黑" : "取消拉黑";
        ButtonItem blackButtonItem = new ButtonItem(blackStatusText, new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                if (!isLoggedIn()) {
                    navigateToLogin();
                } else {
                    if (!isNetworkAvailable()) {
                        Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
                    } else {
                        toggleBlack(blackStatus);
                    }
                }


            }
        });

        List<ButtonItem> buttons = new ArrayList<>();
        buttons.add(reportButtonItem);
        buttons.add(blackButtonItem);
        obtainDialogManager().showCommonPopupDialog(buttons, "取消");
    }

    /**
     * If isBlockedStatus is true, setBlackState runs only after OK in a confirmation dialog, and
     * cancel does nothing. Otherwise it runs at once. Both paths skip the call when presenter is
     * null.
     */
    private void toggleBlack(final int blackStatus) {
        if (BlackConstants.isBlockedStatus(blackStatus)) {
            obtainDialogManager().showOkCancelDialog("拉黑后，你将不再收到对方的信息，确定拉黑吗？", true, new DialogManager.OkCancelDialogListener() {
                @Override
                public void onCancel2() {

                }

                @Override
                public void onOk() {
                    if (presenter != null) {
                        ((PersonPagePresenter) presenter).setBlackState(blackStatus);
                    }
                }
            });
        } else {
            if (presenter != null) {
                ((PersonPagePresenter) presenter).setBlackState(blackStatus);
            }
        }

    }

    private void showReportDialog() {
        // Logs a statistic keyed to the logged-in uid each time the report menu opens.
        HiidoStatisticCore.getInstance().reportStringValueForUid(AuthCore.getInstance().getUid(), "1401", "0001");
        // Each reason is sent to the presenter as the same text as its label, together with
        // rootLayout.
        ButtonItem reportContentItem = new ButtonItem("发送骚扰信息（广告/色情/人身攻击）", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                ((PersonPagePresenter) presenter).report("发送骚扰信息（广告/色情/人身攻击）", rootLayout);

            }
        });
        ButtonItem userInfoButtonItem = new ButtonItem("个人资料涉黄/涉政", new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                ((PersonPagePresenter) presenter).report("个人资料涉黄/涉政", rootLayout);

            }
        });

        List<ButtonItem> buttons = new ArrayList<>();
        buttons.add(reportContentItem);
        buttons.add(userInfoButtonItem);
        obtainDialogManager().showCommonPopupDialog(buttons, "取消");
    }

    /**
     * Delivered on the UI thread. Code 0 shows a fixed thank-you toast, and any other code shows
     * the message returned with it.
     */
    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onReportRes(int code, String msg) {
        hideLoading();
        if (code == 0)
            showToastShort("举报已提交，感谢你的支持与帮助");
        else
            showToastShort(msg);
    }

    /**
     * Clears the loading state and shows a fixed network-failure toast.
     */
    @CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
    public void onReportError() {
        hideLoading();
        showToastShort("举报失败，请检查网络");
    }

    @Override
    public void setFollowState(boolean isCare) {
        careLayout.setVisibility(View.VISIBLE);
        careLayout.setBackgroundDrawable(isCare ? getResources().getDrawable(R.drawable.bg_care_icon_gray) : getResources().getDrawable(R.drawable.bg_care_icon_con));
        careIcon.setVisibility(isCare ? View.GONE : View.VISIBLE);
        careText.setTextColor(isCare ? getResources().getColor(R.color.color_cccccc) : getResources().getColor(com.yy.core.R.color.color_1d1d1d));
        careText.setText(isCare ? "已关注" : "关注");
    }

    @Override
    public void setBlockState(boolean isBlock) {
        // The follow control is visible only while isBlock is true.
        careLayout.setVisibility(isBlock ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the bubble and hides it again after 5 seconds through hideBubble. The owner's "more"
     * click can hide it earlier.
     */
    @Override
    public void showLoading() {
        bubbleText.setVisibility(View.VISIBLE);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideBubble();
            }
        }, 5000L);
    }

    @Override
    public void hideBubble() {
        bubbleText.setVisibility(View.GONE);
    }

    @Override
    public void showCoverImage(String distant) {
        if (!TextUtils.isEmpty(distant)) {
            divideLine.setVisibility(View.VISIBLE);
            distanceText.setText(distant);
        }

    }

    @Override
    public void showGender(int level) {
        gradeView.setLevel(level);
    }

    @Override
    public void setPageIndex(int position) {
        locationState = position;
        updateBottomBarVisibility(locationState, isMomentTab);
    }
}
