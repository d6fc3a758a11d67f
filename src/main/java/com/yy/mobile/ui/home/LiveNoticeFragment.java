/*
 * Shows a panel listing the current user's subscribed streamers who are live, placed in a
 * container view that is added to the activity's content when missing. On creation it either asks
 * the user to log in or requests the list and shows loading, with a 10 s timeout that falls back
 * to the empty state. The live-push result event sizes the list to its rows and fills the adapter,
 * and the view groups are switched mainly through showState. Background taps, back press, item
 * clicks, the login button and kick-off all go through close, which removes the fragment and hides
 * the container.
 */
package com.yy.mobile.ui.home;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicfunction.livenotice.model.SubscriptionInfo;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.livepush.ILivePushClient;
import com.garvato.core.livepush.ILivePushCore;

import java.util.List;

public class LiveNoticeFragment extends BaseLinkFragment implements BackHandledListener{

    /**
     * Values 1 to 6, one per view group. showState shows the group whose value equals the flag and
     * hides the rest.
     */
    public static final int STATE_STATUS = 1;
    public static final int STATE_LOGIN = STATE_STATUS + 1;
    public static final int STATE_HEAD_NONE_CARE = STATE_STATUS + 2;
    public static final int STATE_LIST = STATE_STATUS + 3;
    public static final int STATE_NUM = STATE_STATUS + 4;
    public static final int STATE_SPLIT_LINE = STATE_STATUS + 5;
    public static String FRAGMENT_TAG = "liveNotice";
    /**
     * 0 until the panel is first shown, 1 after addToActivity and 2 after close. It is static, so
     * it reflects the last panel across activities.
     */
    public static int containerState = 0;

    private static int DEFAULT_PAGE = 1;
    private static int PAGE_SIZE = 100;
    private View statusView;
    private View loginView;
    private View noneCareView;
    private TextView numText;
    private View splitLine;
    private PullToRefreshListView listView;
    private HomeLiveNoticeAdapter adapter;
    private int itemHeight = 0;
    /**
     * With more rows than this, the list height is capped at four and a half rows.
     */
    private int maxVisibleRows = 4;

    public static LiveNoticeFragment newInstance() {
        return new LiveNoticeFragment();
    }
    /**
     * Reuses the container with the fragment id when it exists. Otherwise it adds a wrap-content
     * LinearLayout with that id to the content view. A new fragment then replaces whatever the
     * container held, and commitAllowingStateLoss lets this run after the activity has saved its
     * state.
     */
    public static void addToActivity(FragmentActivity fragmentActivity) {
        View root = fragmentActivity.findViewById(R.id.home_live_notice_fragment);
        if (root == null) {
            LinearLayout linearLayout = new LinearLayout(fragmentActivity);
            linearLayout.setId(R.id.home_live_notice_fragment);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            fragmentActivity.addContentView(linearLayout, layoutParams);
        } else {
            root.setVisibility(View.VISIBLE);
        }
        containerState = 1;
        final FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
        LiveNoticeFragment newFragment = LiveNoticeFragment.newInstance();
        supportFragmentManager.beginTransaction().replace(R.id.home_live_notice_fragment, newFragment, LiveNoticeFragment.FRAGMENT_TAG).
                commitAllowingStateLoss();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be looked up before loadData, because loadData calls showState on them.
        final View view = inflater.inflate(R.layout.fragment_livenotice, container, false);
        initViews(view);
        loadData(view);
        return view;
    }

    /**
     * Skipped once the activity is no longer valid; null views are left alone.
     */
    public void showState(int stateFlag) {
        if (!checkActivityValid())
            return;
        setVisibilityForState(statusView, STATE_STATUS, stateFlag);
        setVisibilityForState(loginView, STATE_LOGIN, stateFlag);
        setVisibilityForState(noneCareView, STATE_HEAD_NONE_CARE, stateFlag);
        setVisibilityForState(listView, STATE_LIST, stateFlag);
        setVisibilityForState(numText, STATE_NUM, stateFlag);
        setVisibilityForState(splitLine, STATE_SPLIT_LINE, stateFlag);
    }
    private void setVisibilityForState(View view, int stateFlag, int targetFlag) {
        if (view != null) {
            if (stateFlag == targetFlag) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    public void loadData(View view) {
        // Row height is fixed at 64 dp and is used to size the list in onQueryLivePushList.
        itemHeight  = DensityUtils.dpToPx(getContext(), 64.0f);
        if (LoginUtil.isLoggedIn()) {
            // If no result arrives within 10 s, loadTimeoutRunnable switches to the empty state. A
            // matching result cancels it.
            getHandler().postDelayed(loadTimeoutRunnable, 1000*10);
            ILivePushCore livePushCore = ICoreManagerBase.getCore(ILivePushCore.class);
            livePushCore.requestLivePushList(LoginUtil.getCurrentUserId(), 0, 0);
            showState(STATE_STATUS);
            showLoading(view, 0, 0);
        } else {
            showState(STATE_LOGIN);
        }
    }

    private void initViews(View mainView) {
        statusView = mainView.findViewById(com.ixnofen.R.id.status_layout);
        View closeView1 = mainView.findViewById(R.id.live_notice_bg1);
        View closeView2 = mainView.findViewById(R.id.live_notice_bg2);
        // Both background views close the panel and notify the core.
        closeView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                ILivePushCore livePushCore = CoreFactory.getCore(ILivePushCore.class);
                livePushCore.onLiveNoticeClosed();
            }
        });
        closeView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                ILivePushCore livePushCore = CoreFactory.getCore(ILivePushCore.class);
                livePushCore.onLiveNoticeClosed();
            }
        });
        numText = (TextView) mainView.findViewById(R.id.live_notice_num);
        splitLine = mainView.findViewById(R.id.live_notice_split_line);
        listView = (PullToRefreshListView) mainView.findViewById(R.id.live_notice_list);
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        // The adapter reports its count after changes. At zero, the list is swapped for the empty
        // view.
        adapter = new HomeLiveNoticeAdapter(getContext(), new HomeLiveNoticeAdapter.OnClickCallBack() {
            @Override
            public void onCountChanged(int count) {
                numText.setText(String.format("正在直播(%d)", count));
                if (count == 0){
                    listView.setVisibility(View.GONE);
                    noneCareView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onItemClick() {
                close();
            }
        });;
        listView.setAdapter(adapter);
        loginView = mainView.findViewById(R.id.live_notice_login);
        View loginBtn = mainView.findViewById(R.id.live_notice_login_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                // Navigates to login after closing the panel.
                NavigationUtils.toLoginWithFlags(getContext(),true,false);
            }
        });
        noneCareView = mainView.findViewById(R.id.live_notice_head_none_care);
        // Registers for back presses when the activity dispatches them. onDestroyView pops the
        // listener again by hash code.
        if (getActivity() instanceof BackHandledDispatcher) {
            ((BackHandledDispatcher) getActivity()).pushBackPressedListener(this);
        }
    }

    @CoreEvent(value = ILivePushClient.class)
    public void onQueryLivePushList(int result, int pageNo, int pageSize, int totalCount, List<SubscriptionInfo> list, long uid) {
        // Results for other users are ignored and leave the timeout running.
        if (uid == LoginUtil.getCurrentUserId()) {
            getHandler().removeCallbacks(loadTimeoutRunnable);
            hideStatus();
            if (result == 0 && !StringUtils2.isEmptyCollection(list)) {
                Logger2.info(this, "[onQueryLivePushList] list.size=" +list.size());
                // showState hides the count label and divider along with every group other than
                // the list, so they are made visible again below.
                showState(STATE_LIST);
                numText.setVisibility(View.VISIBLE);
                splitLine.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams lp = listView.getLayoutParams();
                // Over four rows, the height is four and a half rows, leaving half a row visible:
                // with itemHeight 192 px that is 4 * 192 + 96 = 864 px. Otherwise the height fits
                // every row plus 2 dp; for example, two rows give 384 px plus 2 dp.
                if (list.size() > maxVisibleRows){
                    lp.height = maxVisibleRows*itemHeight + itemHeight/2;
                } else {
                    lp.height = list.size()*itemHeight + DensityUtils.dpToPx(getContext(),2.0f);
                }
                listView.setLayoutParams(lp);
                numText.setText(String.format("正在直播(%d)", list.size()));
                adapter.setSubscriptions(list);
            } else {
                // A failed result, or an empty or null list, shows the empty state.
                showState(STATE_HEAD_NONE_CARE);
                Logger2.warn(this, "[onQueryLivePushList] result=" +result + ",list.size=" + (list == null ? "null" : list.size()));
            }
        }
    }

    /**
     * Posted by loadData and removed when a matching result arrives.
     */
    public Runnable loadTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            hideStatus();
            showState(STATE_HEAD_NONE_CARE);
        }
    };

    /**
     * Does nothing when the activity is no longer valid. Otherwise it removes the fragment,
     * records containerState 2 and hides the container.
     */
    public void close() {
        if (checkActivityValid()) {
            final FragmentManager supportFragmentManager = getActivity().getSupportFragmentManager();
            supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss();
            containerState = 2;
            View contain = getActivity().findViewById(R.id.home_live_notice_fragment);
            if (contain != null) {
                contain.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Closes the panel when the user is kicked off.
     */
    @CoreEvent(value = IAuthClient.class)
    public void onKickOff(final byte[] mainPack, final int packLen) {
        close();
    }

    @Override
    public void onDestroyView() {
        if (checkActivityValid() && getActivity() instanceof BackHandledDispatcher) {
            ((BackHandledDispatcher)getActivity()).popBackPressedListener(hashCode());
        }
        super.onDestroyView();
    }

    @Override
    public void onBackPressed() {
        close();
    }
}
