/*
 * Shows all comments for one user and category, with a row of impression tags that filter them,
 * and pages in more comments as the list is scrolled to its end. onCreate restores its inputs from
 * saved state or arguments, puts a synthetic "全部" (all) entry with impressId 0 at the front of the
 * impression list, and passes the list and the selected filter to the CommentPresenter.
 * onViewCreated then wires the views, builds the tags and asks the presenter to reload. Scrolling,
 * tag taps and report choices are forwarded to the presenter, while the ICommentFragement methods
 * update the adapter, total count and loading indicator. Tapping a written comment opens a popup
 * with a short preview and a report option that leads to a list of reasons.
 */
package com.yy.peiwan.comment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.common.mLog.MLog;
import com.yy.common.util.FP;
import com.yy.core.appraise.bean.CommentBean;
import com.yy.core.appraise.bean.ImpressBean;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.peiwan.baseui.mvp.BaseMvpFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.baseui.widget.view.TagCloudView;
import com.yy.peiwan.baseui.widget.view.TagLayout;
import com.yy.peiwan.comment.presenter.CommentPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Every presenter call casts to CommentPresenter, so createPresenter must return one; the return
 * type of createCommentPresenter ensures this.
 */
public class CommentFragment extends BaseMvpFragment implements ICommentFragement {
    private View rootView;
    private LayoutInflater inflater;
    private SimpleTitleBar titleBar;

    private TagLayout tagLayout;

    private RecyclerView commentList;
    private ComentAdapter adapter;

    private LinearLayoutManager layoutManager;

    private TextView commentNumView;

    private View loadingLayout;

    /**
     * Holds the sign of the most recent scroll delta; a page load is only requested after a
     * downward movement.
     */
    private boolean isScrollingDown;

    /**
     * After onCreate its first element is the "全部" entry, so tag index 0 means no filter and tag
     * indices equal list indices.
     */
    private ArrayList<ImpressBean.Impress> impressList;
    /**
     * The impression to preselect; when it is null, the "全部" entry is used instead.
     */
    private ImpressBean.Impress impress;
    private long uid;
    private long categoryId;

    @Override
    protected BasePresenter createPresenter() {
        return createCommentPresenter();
    }

    public static CommentFragment newInstance(long uid, long categoryId, ArrayList<ImpressBean.Impress> impressList, ImpressBean.Impress impress) {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_uid", uid);
        bundle.putSerializable("extra_category_id", categoryId);
        bundle.putSerializable("extra_impress", impress);
        bundle.putSerializable("extra_impress_list", impressList);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(getActivity());

        // Saved state takes precedence over arguments because the saved list already contains the
        // prepended "全部" entry.
        if (savedInstanceState != null) {
            uid = savedInstanceState.getLong("extra_uid", 0L);
            categoryId = savedInstanceState.getLong("extra_category_id", 0L);
            impressList = (ArrayList<ImpressBean.Impress>) savedInstanceState.getSerializable("extra_impress_list");
            impress = (ImpressBean.Impress) savedInstanceState.getSerializable("extra_impress");
        } else {
            Bundle arguments = getArguments();
            if (arguments != null) {
                uid = arguments.getLong("extra_uid", 0L);
                categoryId = arguments.getLong("extra_category_id", 0L);
                impressList = (ArrayList<ImpressBean.Impress>) arguments.getSerializable("extra_impress_list");
                impress = (ImpressBean.Impress) arguments.getSerializable("extra_impress");
            }
        }

        // The synthetic entry borrows babyUid and categoryId from the first real impression.
        if (impressList != null && impressList.size() > 0) {
            ImpressBean.Impress allImpress = new ImpressBean.Impress();
            allImpress.impressId = 0;
            allImpress.impression = "全部";
            allImpress.babyUid = impressList.get(0).babyUid;
            allImpress.categoryId = impressList.get(0).categoryId;
            // Inserts only on a fresh start; on restore, the list saved by onSaveInstanceState
            // already begins with this entry, and inserting again would duplicate it.
            if (savedInstanceState == null) {
                impressList.add(0, allImpress);
            }
        } else {
            // With a null or empty list the tags still show a single "全部" entry, built from the
            // fragment's own uid and categoryId.
            impressList = new ArrayList<>();
            ImpressBean.Impress allImpress = new ImpressBean.Impress();
            allImpress.impressId = 0;
            allImpress.impression = "全部";
            allImpress.babyUid = uid;
            allImpress.categoryId = categoryId;
            impressList.add(allImpress);
        }

        // Any exception here, for example a null presenter or a failed cast, is logged and dropped
        // so the fragment still opens, only without the filter reaching the presenter.
        try {
            ((CommentPresenter) presenter).setImpressFilter(impressList, (impress == null) ? impressList.get(0) : impress);
        }catch (Exception e){
            MLog.error("CommentFragment","Exception");
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        return rootView;
    }

    /**
     * The order matters. initRecyclerView looks up tagLayout and commentList, which initListeners
     * then registers on, and setupTagLayout runs last because it triggers the first load.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitleBar();
        initRecyclerView();
        initListeners();

        setupTagLayout();
    }

    /**
     * Persists the list with its prepended entry, so onCreate can restore it without prepending
     * again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("extra_uid", uid);
        outState.putSerializable("extra_category_id", categoryId);
        outState.putSerializable("extra_impress_list", impressList);
        outState.putSerializable("extra_impress", impress);
    }

    private void initTitleBar() {
        titleBar = (SimpleTitleBar) rootView.findViewById(R.id.title_bar);
        titleBar.setTitlte("全部评价");

        titleBar.setLeftButton(com.yy.core.R.drawable.ico_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void initRecyclerView() {
        tagLayout = (TagLayout) rootView.findViewById(R.id.tagLayout);
        commentList = (RecyclerView) rootView.findViewById(R.id.comment_list);
        adapter = new ComentAdapter();

        // Registered before setAdapter, so every holder the adapter creates carries this listener.
        adapter.setOnCommentItemClickListener(new ComentAdapter.OnCommentItemClickListener() {
            @Override
            public void onCommentItemClick(CommentBean.Comment comment) {
                if (comment != null) {
                    String nick = comment.nick;
                    // The preview trims a nick longer than 8 characters and a memo longer than 12.
                    // For example, the nick "abcdefghij" becomes "abcdefgh...", giving a line such
                    // as "abcdefgh...:short memo".
                    if (!FP.isEmpty(nick) && nick.length() > 8) {
                        nick = nick.substring(0, 8) + "...";
                    }

                    String memo = comment.memo;
                    if (!FP.isEmpty(memo) && memo.length() > 12) {
                        memo = memo.substring(0, 12) + "...";
                    }

                    showCommentDialog(comment.transactionId, nick + ":" + memo);
                }
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        commentList.setLayoutManager(layoutManager);
        commentList.setAdapter(adapter);

        commentNumView = (TextView) rootView.findViewById(R.id.comment_num);
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        // Stays hidden until a next-page request starts; hideLoading2 hides it again.
        loadingLayout.setVisibility(View.GONE);

        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.app_bar_layout);
        // With SCROLL_FLAG_ENTER_ALWAYS, the app bar's first child scrolls away with the list and
        // returns as soon as the scroll direction reverses.
        android.support.design.widget.AppBarLayout.LayoutParams layoutParams = (android.support.design.widget.AppBarLayout.LayoutParams) appBarLayout.getChildAt(0).getLayoutParams();
        layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);

        frameLayout = (FrameLayout) rootView.findViewById(R.id.frame_layout);
        // ScrollingViewBehavior places the list container below the app bar and links the app
        // bar's movement to its scrolling.
        CoordinatorLayout.LayoutParams behavior = (CoordinatorLayout.LayoutParams) frameLayout.getLayoutParams();
        behavior.setBehavior(new AppBarLayout.ScrollingViewBehavior());
    }

    /**
     * 设置标签列表
     */
    private void setupTagLayout() {
        // With a null or empty list no tags are set, but the reload below still runs.
        if (!FP.isEmptyList(impressList)) {
            int selectImpressIndex = 0;
            List<String> impressStrings = new ArrayList<String>();
            for (int i = 0; i < impressList.size(); i++) {
                // Index 0 is the "全部" entry and is shown without a count; the others show their
                // total, so "humorous" with a total of 5 becomes "humorous(5)".
                if (i == 0) {
                    impressStrings.add(impressList.get(i).impression);
                } else {
                    impressStrings.add(impressList.get(i).impression + "(" + impressList.get(i).total + ")");
                }

                // Matches by impressId. If several entries match, the last one wins; if none
                // match, the first tag stays selected.
                if (impress != null && impress.impressId == impressList.get(i).impressId) {
                    selectImpressIndex = i;
                }
            }
            tagLayout.setTagsAndCheck(impressStrings, selectImpressIndex);
        }

        ((CommentPresenter) presenter).reloadComments();
    }

    private void initListeners() {
        //底部加载更多
        commentList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Requests a page only when scrolling has settled, the last item is completely
                // visible and the last movement was downward. Without the direction check, an
                // upward scroll that ends at the bottom would also trigger a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1 && isScrollingDown) {
                    // When the presenter reports that everything is loaded, a "没有更多了" (no more)
                    // toast is shown instead of a request.
                    if (((CommentPresenter) presenter).isAllLoaded()) {
                        toast("没有更多了");
                    } else {
                        loadingLayout.setVisibility(View.VISIBLE);
                        ((CommentPresenter) presenter).loadNextPage();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A dy of 0 also counts as not scrolling down.
                isScrollingDown = dy > 0;
            }
        });

        //标签点击监听
        tagLayout.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            // Tag positions line up with impressList indices because setupTagLayout builds the
            // tags in list order, so position 0 selects "全部".
            @Override
            public void onTagClick(int position) {
                ((CommentPresenter) presenter).selectImpress(position);
            }
        });
    }

    @Override
    public void showComments(int total, List<CommentBean.Comment> comments) {
        // Does nothing until onCreateView has run; the total is formatted into the comment_total
        // string.
        if (rootView != null) {
            commentNumView.setText(getResources().getString(com.yy.core.R.string.comment_total, total));
            if (adapter != null) {
                adapter.setComments(comments);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void hideLoading2() {
        // Does nothing before initRecyclerView has looked up the indicator.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 评论对话框
     */
    @Override
    public void showCommentDialog(final long transactionId, String str) {
        // The first item only displays the preview text. It has no click listener and uses its own
        // text and background colors.
        ButtonItem buttonItem0 = new ButtonItem(str, 0, R.style.DialogBtn_MaxWidth, null);
        buttonItem0.setTextColor(getResources().getColor(com.yy.core.R.color.color_666666));
        buttonItem0.setBackgroundColor(getResources().getColor(com.yy.core.R.color.color_f5f5f5));

        ButtonItem buttonItem1 = new ButtonItem(getResources().getString(R.string.btn_report),
                new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        // Reporting requires a logged-in user and a network connection; if either
                        // check fails, it stops before the reasons dialog opens.
                        if (!isLoggedIn()) {
                            navigateToLogin();
                            return;
                        }
                        if (!isNetworkAvailable()) {
                            CommonToast.showTextRes(com.yy.core.R.string.str_network_not_capable);
                            return;
                        }

                        showReportDialog(transactionId);
                    }
                });
        ButtonItem buttonItem2 = new ButtonItem(getResources().getString(R.string.btn_cancel),
                new ButtonItem.OnClickListener() {
                    @Override
                    public void onClick() {
                        obtainDialogManager().dismissDialog();
                    }
                });

        List<ButtonItem> buttons = new ArrayList<>();
        buttons.add(buttonItem0);
        buttons.add(buttonItem1);
        buttons.add(buttonItem2);
        // The popup lists the preview, report and cancel items in that order.
        obtainDialogManager().showCommonPopupDialog(buttons);
    }

    /**
     * 举报对话框
     */
    @Override
    public void showReportDialog(final long transactionId) {
        // Each reason sends the comment's transactionId to the presenter, together with the
        // reason's displayed text.
        ButtonItem reportItem1 = new ButtonItem(getResources().getString(R.string.str_report_item_1), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                ((CommentPresenter) presenter).reportComment(transactionId, getResources().getString(R.string.str_report_item_1));
            }
        });
        ButtonItem reportItem2 = new ButtonItem(getResources().getString(R.string.str_report_item_2), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                ((CommentPresenter) presenter).reportComment(transactionId, getResources().getString(R.string.str_report_item_2));
            }
        });
        ButtonItem reportItem3 = new ButtonItem(getResources().getString(R.string.str_report_item_3), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                ((CommentPresenter) presenter).reportComment(transactionId, getResources().getString(R.string.str_report_item_3));
            }
        });
        ButtonItem reportItem4 = new ButtonItem(getResources().getString(R.string.str_report_item_4), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                ((CommentPresenter) presenter).reportComment(transactionId, getResources().getString(R.string.str_report_item_4));
            }
        });
        ButtonItem reportItem5 = new ButtonItem(getResources().getString(R.string.str_report_item_5), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                ((CommentPresenter) presenter).reportComment(transactionId, getResources().getString(R.string.str_report_item_5));
            }
        });
        // The last item only dismisses the dialog.
        ButtonItem reportItem6 = new ButtonItem(getResources().getString(R.string.btn_cancel), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                obtainDialogManager().dismissDialog();
            }
        });

        List<ButtonItem> buttons = new ArrayList<>();
        buttons.add(reportItem1);
        buttons.add(reportItem2);
        buttons.add(reportItem3);
        buttons.add(reportItem4);
        buttons.add(reportItem5);
        buttons.add(reportItem6);
        obtainDialogManager().showCommonPopupDialog(buttons);
    }

    @Override
    public void showToast(String str) {
        CommonToast.showText(str);
    }

    /**
     * A protected factory behind createPresenter; a subclass can override it to supply a different
     * CommentPresenter.
     */
    protected CommentPresenter createCommentPresenter() {
        return new CommentPresenter();
    }

    /**
     * Assigned in initRecyclerView when the collapsing-toolbar scroll behavior is configured.
     */
    AppBarLayout appBarLayout;
    FrameLayout frameLayout;

}
