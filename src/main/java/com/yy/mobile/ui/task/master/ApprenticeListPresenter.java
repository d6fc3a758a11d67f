/*
 * Drives a paged list of apprentices and the one-tap wake-up action for an Activity. loadStudents
 * fetches the page at pageIndex through TaskRepository, gives the students to the adapter, records
 * their uids and asks IUserCore for their basic user info. nextPage and setPageIndex move the
 * cursor, and setLoading re-arms fetching. The batchSign from the last loaded page decides whether
 * wakeUpApprentice may call grantRedEnvelope2, which then shows a reused full-screen dialog with
 * the granted count. setAdapter and setActivity must be called before loading, and release drops
 * the references so late callbacks stop at their activity check.
 */
package com.yy.mobile.ui.task.master;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.RetCodeUtil;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.util.NetworkUtils;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.bean.ApprenticeListPage;
import com.garvato.core.bean.GrantRedResult;
import com.garvato.core.server.base.DataCallBack;
import com.garvato.core.server.repository.TaskRepository;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserCore;

import java.util.ArrayList;
import java.util.List;

public class ApprenticeListPresenter {

    /**
     * pageSize is sent with every request and is also passed to the adapter in setAdapter, so both
     * use the same page length.
     */
    private int pageSize = 20;
    private int pageIndex = 0;
    /**
     * Last batchSign from the server. wakeUpApprentice only grants when it equals 1, and it is
     * reset to 0 after a successful grant.
     */
    private int batchSign = 0;
    private boolean isLoading = false;

    private AlertDialog dialog;
    private View dialogView;
    private Activity activity;
    private ApprenticeListAdapter mAdapter;
    /**
     * Holds the uids of the most recently loaded page only, because it is cleared before each new
     * page is added.
     */
    private List<Long>  studentUids = new ArrayList<>();

    /**
     * Must run before loadStudents, because onPageLoaded uses mAdapter without a null check.
     */
    public void setAdapter(ApprenticeListAdapter adapter) {
        this.mAdapter = adapter;
        mAdapter.setPageSize(this.pageSize);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Compares only against the latest page, because onPageLoaded replaces the list on each load.
     */
    public boolean containsAllStudentUids(List<Long> uids){
        return studentUids.containsAll(uids);
    }

    public void clearStudentUids(){
        studentUids.clear();
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void loadStudents(String coUid, final ApprenticeListActivity.Callback callback) {
        // Calls made while a request is in flight are dropped. The flag is cleared here on an
        // empty page or a failed request; otherwise it stays set until setLoading(false).
        if (!isLoading) {
            isLoading = true;
            // Size and index are sent as strings. For example, pageSize 20 and pageIndex 2 become
            // "20" and "2".
            TaskRepository.getInstance().fetchApprenticeListPage(coUid, pageSize + "", pageIndex + "", new DataCallBack<ApprenticeListPage>() {
                @Override
                public void onSuccess(ApprenticeListPage data) {
                    onPageLoaded(data);
                }

                public void onPageLoaded(ApprenticeListPage result) {
                    // A result that arrives after release or while the activity is finishing is
                    // dropped, and isLoading stays set in that case.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }

                    // A null or empty student list marks the end: the adapter stops offering more
                    // rows and a "no more data" toast shows.
                    if (result.getStudents() == null || result.getStudents().size() == 0) {
                        isLoading = false;
                        mAdapter.setHasMore(false);
                        mAdapter.notifyDataSetChanged();
                        ToastUtil.showPlainToast("无更多数据");
                        return;
                    }
                    studentUids.clear();
                    mAdapter.setStudents(result.getStudents());
                    for (ApprenticeListPage.Student student : result.getStudents()) {
                        studentUids.add(student.getUid());
                    }
                    // The whole uid list goes to IUserCore, so the rows' basic user info is
                    // requested in one call.
                    CoreManager.getCore(IUserCore.class).requestBasicUserInfo(studentUids,false);
                    batchSign = result.getBatchSign();
                    // Only the first page can trigger onAwakened, and only when batchSign is
                    // anything other than 1.
                    if (batchSign != 1 && pageIndex == 0) {
                        callback.onAwakened();
                    }
                }

                @Override
                public void onFailure(Throwable t) {
                    isLoading = false;
                    RetCodeUtil.getInstance().handleError(t);
                }
            });
        }
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * Only bumps the index; the caller still has to call loadStudents to fetch that page.
     */
    public void nextPage() {
        pageIndex++;
    }

    public void wakeUpApprentice(String coUid, final ApprenticeListActivity.Callback callback) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            ToastUtil.showPlainToast("网络不给力");
            return;
        }
        // The statistic event is sent before the batchSign check, so a refused tap is still
        // reported.
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "20201", "0018");
        // batchSign starts at 0, so this toast shows until a loaded page reports 1.
        if (batchSign != 1) {
            ToastUtil.showPlainToast("一键唤醒功能每天只能使用一次！");
            return;
        }
        TaskRepository.getInstance().grantRedEnvelope2(coUid, new DataCallBack<GrantRedResult>() {
            @Override
            public void onSuccess(GrantRedResult data) {
                onRedEnvelopeGranted(data);
            }

            @Override
            public void onFailure(Throwable t) {
                RetCodeUtil.getInstance().handleError(t);
            }

            public void onRedEnvelopeGranted(GrantRedResult result) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                // Cleared so that a second tap in the same session shows the once-per-day toast
                // without calling the server.
                batchSign = 0;
                // The dialog and its view are built once and reused on later grants; only the hint
                // text changes.
                if (dialog == null) {
                    dialog = new AlertDialog.Builder(activity).create();
                    dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_grant_red_envelope, null);
                    dialogView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                }

                // "你给" is two characters, so the count starts at index 2. A count of 12 gives n =
                // "12" and colours indices 2 to 4 white.
                String n = result.getCount() + "";
                SpannableString hintText = new SpannableString("你给" + n + "个徒弟发了大大的红包");
                hintText.setSpan(
                        new ForegroundColorSpan(Color.parseColor("#ffffff")),
                        2,
                        n.length() + 2,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                ((TextView) dialogView.findViewById(R.id.hint_text)).setText(hintText);

                // Padding, gravity, content and full-screen size are applied to the dialog's
                // window after show().
                dialog.show();
                Window window = dialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setGravity(Gravity.CENTER);
                window.setContentView(dialogView);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
                lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);

                callback.onAwakened();
            }
        });
    }

    /**
     * Drops the activity, adapter, dialog and uid list, so pending callbacks stop at their
     * activity check.
     */
    public void release() {
        mAdapter = null;
        studentUids = null;
        dialog = null;
        dialogView = null;
        activity = null;
    }
}
