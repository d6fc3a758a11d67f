/*
 * Runs a three-page report flow in a ViewPager: page 0 picks a report type, page 1 takes a
 * description and an optional blacklist choice, and page 2 shows the result. Each page fragment
 * receives pageChangedListener from the adapter and calls back into it to move between pages,
 * submit or close. A submit is checked for a file path and a description of at most 200 characters
 * before ReportModule sends style, content and filePath. The module's listener then blacklists the
 * user on success if that was asked for, or shows a toast for the error code. The uids, style,
 * content and file path survive activity recreation through the saved-state bundle.
 */
package com.yy.mobile.ui.report;

import android.os.Bundle;
import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.report.listener.ReportViewPageChangedListener;
import com.yy.mobile.ui.report.module.ReportModule;
import com.yy.mobile.ui.report.module.ReportModuleListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.FileUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.blackList.IImBlackListCore;

import java.util.ArrayList;
import java.util.List;

/**
 * 举报信息主界面 举报原因 举报描述 提交举报
 */
public class ReportActivity extends BaseActivity {
    public static final String KEY_STYLE = "report_style";
    public static final String KEY_CONTENT = "report_content";
    /**
     * Both uids are passed to ReportModule once in onCreate, so they must be final by then.
     */
    private long mineUid;
    private long userUid;
    /**
     * Report type id chosen on page 0; it is sent to the module as the report style.
     */
    private int style;
    private String content;
    /**
     * Set only when a submit passes validation and read in onReportSuccess, so a failed or
     * rejected submit never blacklists anyone.
     */
    private boolean addToBlackList = false;
    /**
     * Path of the temporary file sent with the report; it is deleted whenever the flow is closed.
     */
    private String filePath;

    private ImReportAdapter adapter;
    private ReportViewPager viewPager;
    private SimpleTitleBar titleBar;
    private ReportModule module;


    /**
     * The list index is the pager position: 0 type, 1 submit, 2 feedback, in the order
     * initPagerFragments adds them.
     */
    public List<ReportPagerFragment> pagerFragments = new ArrayList<ReportPagerFragment>();
    /**
     * Shared by all three pages; getFragment hands it to each fragment when the pager asks for
     * that page.
     */
    private ReportViewPageChangedListener pageChangedListener = new ReportViewPageChangedListener() {

        @Override
        public void onStepChanged(final int index, final int IMReportType) {
            // The type id from page 0 is stored before showing page 1 so that submitReport can
            // send it later.
            style = IMReportType;
            showPage(index);
        }


        @Override
        public void onSubmit(int index, boolean addToBlackList, String content) {
            // The index argument is ignored; only the content and blacklist flag matter here.
            ReportActivity.this.content = content;
            submitReport(addToBlackList);
        }


        @Override
        public void onClose() {
            //插件退出时将没有使用的临时文件删除
            FileUtils.deleteFile(filePath);
            ReportActivity.this.finish();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved bundle wins. Intent extras are read only when there is no saved bundle.
        // Missing extras leave both uids at 0 and filePath null.
        if (savedInstanceState != null) {
            mineUid = savedInstanceState.getLong("report_mine_uid");
            userUid = savedInstanceState.getLong("report_user_uid");
            style = savedInstanceState.getInt(KEY_STYLE);
            content = savedInstanceState.getString(KEY_CONTENT);
            filePath = savedInstanceState.getString("report_file_path");
        } else if (getIntent() != null) {
            mineUid = getIntent().getLongExtra("report_mine_uid", 0);
            userUid = getIntent().getLongExtra("report_user_uid", 0);
            filePath = getIntent().getStringExtra("report_file_path");
        }
        setContentView(R.layout.activity_report);
        titleBar = (SimpleTitleBar) findViewById(R.id.im_report_title_bar);
        titleBar.setTitlte(getString(R.string.str_report_type));
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back from the submit page returns to type selection, while back from page 0 or 2
                // leaves the flow and deletes the temp file.
                if (null != viewPager && viewPager.getCurrentItem() == 1) {
                    showPage(0);
                } else {
                    //插件退出时将没有使用的临时文件删除
                    FileUtils.deleteFile(filePath);
                    ReportActivity.this.finish();
                }
            }
        });
        // The fragments must exist before the adapter is set, because the adapter's getItem reads
        // pagerFragments.
        initPagerFragments();
        viewPager = (ReportViewPager) findViewById(R.id.im_report_fragment_pager);
        adapter = new ImReportAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, new ReportPageTransformer());
        // The module is built after the uids are restored, so it uses either the saved values or
        // the intent values.
        module = new ReportModule(mineUid, userUid);
        module.setListener(new ReportModuleListener() {
            @Override
            public void onReportSuccess() {
                // Reads the field captured at submit time rather than the current checkbox, so a
                // toggle after submitting has no effect.
                if (ReportActivity.this.addToBlackList) {
                    ICoreManagerBase.getCore(IImBlackListCore.class).addToBlackList(ReportActivity.this.userUid);
                }
                // Moves to the feedback page only on success; on a failure the user stays on the
                // submit page.
                showPage(2);
            }


            @Override
            public void onReportFailed(int errorType) {
                // Only -1, -2 and 1 show a toast; any other error code fails silently.
                if (errorType == -1) {
                    Toast.makeText(ReportActivity.this.getContext(), com.ixnofen.R.string.str_report_fail, Toast.LENGTH_SHORT).show();
                } else if (errorType == -2) {
                    Toast.makeText(ReportActivity.this.getContext(), com.ixnofen.R.string.str_report_exception, Toast.LENGTH_SHORT).show();
                } else if (errorType == 1) {
                    Toast.makeText(ReportActivity.this.getContext(), com.ixnofen.R.string.str_report_repeat, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_STYLE, style);
        outState.putLong("report_mine_uid", mineUid);
        outState.putLong("report_user_uid", userUid);
        outState.putString(KEY_CONTENT, content);
        outState.putString("report_file_path", filePath);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkNetToast();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != module) {
            module.release();
        }
    }


    /**
     * Clears the list first so a repeated call does not append a second set of pages.
     */
    private void initPagerFragments() {
        pagerFragments.clear();
        pagerFragments.add(ReportTypeFragment.newInstance());
        pagerFragments.add(ReportSubmitFragment.newInstance(userUid));
        pagerFragments.add(ReportFeedbackFragment.newInstance(userUid));
    }


    /**
     * Serves the fixed three pages from pagerFragments instead of creating new fragments in
     * getItem.
     */
    public class ImReportAdapter extends FixedFragmentStatePagerAdapter {
        private final int pageCount = 3;


        public ImReportAdapter(FragmentManager fm) {
            super(fm);
        }


        @Override
        public Fragment getItem(int position) {
            return getFragment(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed whenever
            // notifyDataSetChanged is called, so it asks getItem for each page again.
            return POSITION_NONE;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }


        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }


        /**
         * Re-attaches the shared listener on every lookup and returns null when the index is past
         * the list.
         */
        public BaseLinkFragment getFragment(int index) {
            if (pagerFragments != null && pagerFragments.size() > index) {
                ReportPagerFragment fragment = pagerFragments.get(index);
                if (fragment != null) {
                    fragment.setPageChangedListener(pageChangedListener);
                } else {
                    Logger2.info(this, "ReportPagerFragment is null!",
                            new Object[] {});
                }
                return fragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }


    /**
     * The title follows the target page; an unknown position keeps the type-selection title.
     */
    private void showPage(int position) {
        if (null != viewPager) {
            viewPager.setCurrentItem(position, true);
        }
        String title = getString(R.string.str_report_type);
        if (position == 0) {
            title = getString(R.string.str_report_type);
        } else if (position == 1) {
            title = getString(R.string.str_report_cause);
        } else if (position == 2) {
            title = getString(com.ixnofen.R.string.str_report_title);
        }
        if (null != titleBar) {
            titleBar.setTitlte(title);
        }
    }


    private void submitReport(boolean addToBlackList) {
        if (module != null) {
            // The checks run in a fixed order and only the first one that fails shows a toast:
            // path, then empty text, then length. For example, 201 characters is rejected and 200
            // is accepted.
            if (StringUtils3.isNullOrEmpty(this.filePath)) {
                Toast.makeText(this.getContext(), R.string.str_report_submit_photo_path_null, Toast.LENGTH_SHORT).show();
            } else if (StringUtils3.isNullOrEmpty(this.content)) {
                Toast.makeText(this.getContext(), R.string.str_report_submit_desc_null, Toast.LENGTH_SHORT).show();
            } else if (content.length() > 200) {
                Toast.makeText(this.getContext(), R.string.str_report_submit_desc_nums_limit, Toast.LENGTH_SHORT).show();
            } else {
                this.addToBlackList = addToBlackList;
                module.submitReport(this.style, this.content, this.filePath);
            }
        }
    }
}
