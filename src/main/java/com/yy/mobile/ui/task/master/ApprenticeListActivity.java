/*
 * Lists the user's apprentices page by page in a RecyclerView, with a title-bar button that sends
 * a wake request. ApprenticeListPresenter is given the adapter and this activity. Profiles for a
 * page arrive through onRequestBasicUserInfo, which merges them with that page's student stats,
 * refreshes the adapter and advances the presenter. Scrolling onto the trailing loading row
 * requests the next page, and the shared Callback relabels the wake button.
 */
package com.yy.mobile.ui.task.master;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.DisplayUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.bean.ApprenticeListPage;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;

import java.util.List;

@Route(path = "/TinyVideo/ApprenticeList")
public class ApprenticeListActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    SimpleTitleBar mSimpleTitleBar;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerview;

    @BindView(R.id.auto_move_hint)
    AutoSlowMoveHintView mAutoSlowMoveHintView;

    private ApprenticeListAdapter adapter = new ApprenticeListAdapter();
    private ApprenticeListPresenter presenter = new ApprenticeListPresenter();
    private TextView wakeButton;
    private LinearLayoutManager layoutManager;
    private int lastVisiblePosition;
    private Callback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // DisplayUtils is initialised first so that its dip2px is ready when setupViews pads the
        // wake button.
        DisplayUtils.getInstance().init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apprentice_list);

        // Binding has to precede setupViews, which dereferences mRecyclerview and mSimpleTitleBar.
        ButterKnife.bind(this);

        setupViews();

        loadData();
    }

    private void setupViews() {
        // The callback is created before wakeButton exists, which is why it checks for null.
        callback = new Callback() {
            @Override
            public void onAwakened() {
                if (wakeButton != null) {
                    wakeButton.setText("已唤醒");
                }
            }
        };
        presenter.setAdapter(adapter);
        presenter.setActivity(this);
        mRecyclerview.setAdapter(adapter);
        // This cast requires the layout to give the RecyclerView a LinearLayoutManager.
        layoutManager = (LinearLayoutManager) mRecyclerview.getLayoutManager();
        mRecyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Reaching the trailing loading row requests the next page
                if (adapter.getHasMore() && adapter.getItemCount() > 0 && lastVisiblePosition == adapter.getItemCount() - 1) {
                    // With pageSize 20, 20 loaded rows and hasMore set, getItemCount is 21. A
                    // request is therefore sent whenever position 20, the loading row, is the last
                    // visible one, and this check repeats on every scroll state change.
                    presenter.loadStudents("2", callback);
                }
            }
        });
        mSimpleTitleBar.setTitlte("徒弟列表");
        mSimpleTitleBar.setLeftButton(com.ixnofen.R.drawable.m_icon_nav_back, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        wakeButton = new TextView(this);
        wakeButton.setTextSize(16);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wakeButton.setPadding(0, 0, DisplayUtils.getInstance().dip2px(15), 0);
        wakeButton.setLayoutParams(lp);
        wakeButton.setText("一键唤醒");
        wakeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                presenter.wakeUpApprentice("0", callback);
            }
        });
        mSimpleTitleBar.setRightView(wakeButton);
    }

    private void loadData() {
        presenter.loadStudents("2", callback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    /**
     * The presenter receives this with each load and wake request; here it only relabels the wake
     * button.
     */
    public interface Callback {
        void onAwakened();
    }

    @CoreEvent(value = IUserClient.class)
    public void onRequestBasicUserInfo(List<Long> userIdList, List<UserInfo> userInfoList, boolean anonymous, CoreError error, String identity) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug(this, "onRequestBasicUserInfo userIdList = " + userIdList.size() + " userInfoList = " + userInfoList.size(), new Object[0]);
        }
        if (error == null && checkActivityValid()) {
            // A response is accepted only if it has no error, the activity is valid, the presenter
            // holds every returned uid, and there is exactly one profile per student on the
            // current page.
            if (userInfoList != null && !userInfoList.isEmpty() && presenter.containsAllStudentUids(userIdList) && adapter.getStudentCount() == userInfoList.size()) {
                // Profiles are paired with students by position, so the i-th profile merges with
                // the i-th student of the current page. The adapter's students list holds only
                // that page, while fullInfoList keeps growing across pages.
                int i = 0;
                for (UserInfo userInfo : userInfoList) {
                    ApprenticeListPage.Student student = adapter.getStudent(i);
                    adapter.addFullInfo(new ApprenticeListPage.StudentFullInfo(userInfo.userId, student.getCb(), student.getAccCb(), student.getSign(), student.getSignin(), userInfo.nickName, userInfo.iconUrl_100_100, userInfo.iconUrl, userInfo.reserve1, userInfo.iconIndex));
                    i++;
                }
                // totalCount becomes this page's size and must be set before updateHasMore reads
                // it. With pageSize 20, a page of 20 keeps hasMore true, while a page of 7 ends
                // paging.
                adapter.setTotalCount(userInfoList.size());
                adapter.updateHasMore();
                adapter.notifyDataSetChanged();
                presenter.clearStudentUids();
                presenter.setLoading(false);
                presenter.nextPage();
            }
        }
    }

}
