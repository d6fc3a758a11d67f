/*
 * Lists a skill category's score records page by page, with pull-to-refresh and loading more when
 * the list is scrolled to its end. initData takes the category id and record type from the
 * arguments. requestData then sends a JSON ScoreRecordListReq through the ISkillService proxy,
 * carrying the cursor pair lastId and year from one page to the next. handleData stores the next
 * cursor and hasMore from each reply, replaces the list on a first-page request and appends
 * otherwise, then toggles the empty view. isRequesting is set when a request starts and cleared by
 * hideLoading on both the data and error paths, so scrolling to the end cannot start a second page
 * load while one is running.
 */
package com.yy.peiwan.skill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.json.JsonParser;
import com.yy.core.auth.AuthCore;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.PeiClassicFrameLayout;
import com.yy.peiwan.baseui.widget.view.RotateImageView;
import com.yy.peiwan.skill.bean.PriceInfoRsp;
import com.yy.peiwan.skill.bean.RecordListRecycleAdapter;
import com.yy.peiwan.skill.bean.ScoreRecordListReq;
import com.yy.peiwan.skill.bean.ScoreRecordListRsp;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class ScoreDetailFragment extends BaseMainFragment {
    /**
     * Argument keys read by initData: a long category id and an int record type.
     */
    public static final String EXTRA_CATEGORY_ID = "extra_category_id";
    public static final String EXTRA_INFO = "extra_info";
    PriceInfoRsp.PriceInfo priceInfo;
    RecyclerView recycleView;
    View emptyView;
    View loadingLayout;
    PeiClassicFrameLayout ptrFrameLayout;
    RotateImageView stateImage;
    LinearLayoutManager layoutManager;
    RecordListRecycleAdapter adapter;
    public final String TAG = "ScoreDetailFragment";
    /**
     * Stays -1 only when there are no arguments; with arguments but no EXTRA_INFO, getInt yields
     * 0.
     */
    int type = -1; //当前的类型
    int pageSize = 20;
    boolean hasMore = true;//是否还有更多
    long categoryId;
    /**
     * lastId and year together form the paging cursor: they are sent with each request and
     * replaced from each successful reply, and both being 0 marks a first-page request.
     */
    long lastId;//最后一条的id
    int year;//年
    private boolean isRequesting;

    public static ScoreDetailFragment newInstance(Bundle arguments) {
        ScoreDetailFragment fragment = new ScoreDetailFragment(
        );
        // Arguments are attached only when non-null; otherwise initData keeps the field defaults.
        if (arguments != null) {
            fragment.setArguments(arguments);
        }
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_score_detail, container, false);
        // requestData needs categoryId and type from initData, and initListeners needs the views
        // that initViews finds, so this order must hold.
        initViews(root);
        initData();
        initListeners();
        requestData();
        return root;
    }

    public void initViews(View contentView) {
        ptrFrameLayout = contentView.findViewById(R.id.ptr_frame_layout);
        recycleView = contentView.findViewById(R.id.recycleView);
        emptyView = contentView.findViewById(R.id.empty_rl);
        loadingLayout = contentView.findViewById(R.id.loading_layout);
        stateImage = contentView.findViewById(com.yy.core.R.id.state_img);
        adapter = new RecordListRecycleAdapter(getActivity());
        layoutManager = new LinearLayoutManager(getActivity());
        recycleView.setLayoutManager(layoutManager);
        // With no item animator, replaced or appended records appear without change animations.
        recycleView.setItemAnimator(null);
        recycleView.setAdapter(adapter);
    }

    public void initData() {
        if (getArguments() != null) {
            Bundle arguments = getArguments();
            // A missing id becomes -1, which triggers the toast below, as 0 does; requests are
            // still sent with that id.
            categoryId = arguments.getLong(EXTRA_CATEGORY_ID, -1);
            type = arguments.getInt(EXTRA_INFO);
            MLog.info(TAG, "initData mType =" + type);
        }

        if (categoryId <= 0) {
            CommonToast.showText("数据异常");
        }
    }


    public void initListeners() {
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clearing the cursor first makes handleData treat the reply as a first page, so
                // it replaces the list instead of appending to it.
                resetPaging();
                requestData();
            }
        });
        recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // Loading more starts only when scrolling stops with the last adapter item
                        // visible; with an empty adapter, getItemCount() - 1 is -1, the same value
                        // findLastVisibleItemPosition returns when nothing is visible.
                        if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                            if (hasMore) {
                                if (!isRequesting) {//没有正在进行的请求
                                    showLoading();
                                    requestData();
                                }
                            } else {
                                // When the last reply said there is nothing more, reaching the end
                                // only shows a toast.
                                CommonToast.showTextLater("没有更多了");
                            }

                        }
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }


    public void resetPaging() {
        lastId = 0;
        year = 0;
    }

    public void requestData() {
        isRequesting = true;
        ScoreRecordListReq req = new ScoreRecordListReq();
        req.babyUid = AuthCore.getInstance().getUid();
        req.version = VersionUtil.getVersion(AppContextHolder.getInstance().getAppContext()).toast();
        req.categoryId = categoryId;
        // The cursor from the previous reply selects the next page; 0 and 0 request the first
        // page.
        req.id = lastId;
        req.pageSize = pageSize;
        req.type = type;
        req.year = year;
        MLog.info(TAG, "reqData type=" + type);
        // Results are observed on the main thread because both callbacks update views.
        SmartFlyper.getInstance().createProxy(ISkillService.class).getScoreRecords(JsonParser.toJson(req))
                .compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmartObserverResult() {
                    @Override
                    public void onNext(@io.reactivex.annotations.Nullable Object value) {
                        ScoreRecordListRsp rsp = (ScoreRecordListRsp) value;
                        handleResponse(rsp);
                    }

                    public void handleResponse(@io.reactivex.annotations.Nullable ScoreRecordListRsp rsp) {
                        MLog.info(TAG, "ScoreRecordListRsp   =" + (rsp == null ? "null" : rsp));
                        stopRefresh();
                        handleData(rsp);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        hideLoading();
                        stopRefresh();
                    }
                });

    }

    public void handleData(ScoreRecordListRsp rsp) {
        hideLoading();//只是停止进度条图案转动 内容还是正常显示
        // Computed before the cursor is overwritten below: after a refresh both values are 0, so
        // this reply replaces the records even though it then sets lastId from the reply.
        boolean isFirstRequest = lastId == 0 && year == 0;
        if (rsp != null && rsp.isSuccess() && rsp.data != null) {
            ScoreRecordListRsp.ScoreRecord scoreRecord = rsp.data;
            // hasMore and the cursor are taken from every successful reply, even one that carries
            // no records.
            hasMore = scoreRecord.hasMore;
            lastId = scoreRecord.id;
            year = scoreRecord.year;
            // A page with no records leaves the adapter unchanged, so a refresh that returns
            // nothing keeps the previous list.
            if (rsp.data.datas != null && rsp.data.datas.size() > 0) {
                List<ScoreRecordListRsp.ScoreRecordItem> datas = rsp.data.datas;
                if (isFirstRequest) {
                    adapter.setRecords(datas);
                } else {
                    adapter.appendRecords(datas);
                }
            }
        }

        // The empty view follows the adapter's total record count, whether or not this reply
        // succeeded.
        if (adapter.records.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Called only by the load-more path; a pull-to-refresh relies on the refresh header instead.
     */
    public void showLoading() {
        stateImage.startRotate();
        loadingLayout.setVisibility(View.VISIBLE);
    }


    public void hideLoading() {
        // Clearing isRequesting here, on both the success and error paths, is what makes load-more
        // possible again.
        isRequesting = false;
        stateImage.stopRotate();
        if (loadingLayout != null)
            loadingLayout.setVisibility(View.GONE);
    }

    private void stopRefresh() {
        if (ptrFrameLayout != null)
            ptrFrameLayout.refreshComplete();
    }


}
