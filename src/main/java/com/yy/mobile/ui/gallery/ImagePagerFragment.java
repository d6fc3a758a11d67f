/*
 * Shows a swipeable list of image URLs, one GalleryImageDetailFragment page each, and reports page
 * changes to an OnImageChangeListener. A factory method stores the URLs, start page and source
 * type in the arguments. onCreateView reads them back, installs the page listener, then builds the
 * adapter and selects the start page. The fragment keeps its own urls list and the adapter keeps a
 * copy, so appendUrls and prependUrls change both to keep index lookups in step. Near-end and
 * near-start checks on each selection let the listener fetch more URLs.
 */
package com.yy.mobile.ui.gallery;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.widget.FixedTouchViewPager;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerFragment extends BaseFragment {
    private static final String STATE_POSITION_KEY = "state_position";
    private static final String PARAMS_DEC_KEY = "params_dec";
    private static final String PARAMS_TYPE_KEY = "params_type";
    /**
     * 0表示默认来源，该变量有默认值，0.
     */
    private static final int DEFAULT_TYPE = 0;
    /**
     * Static, so every instance shares it: each factory call and each onCreateView overwrites it
     * with the latest type.
     */
    private static int sourceType;
    public static final String PARAMS_URLS_KEY = "params_urls";
    public static final String PARAMS_CUR_POS_KEY = "params_cur_pos";
    public static final int MODE_EXTRA = 1;
    /**
     * 当前图片集合
     */
    private List<String> urls = new ArrayList<>();
    /**
     * 当前页
     */
    private int currentPosition;

    private OnImageChangeListener changeListener;

    private GalleryImageDetailFragment.OnImageClickListener clickListener;

    private ImageViewagerAdapter adapter;

    FixedTouchViewPager viewPager;

    public static ImagePagerFragment newInstance(ArrayList<String> urls, int curPos) {
        sourceType = DEFAULT_TYPE;
        final ImagePagerFragment f = new ImagePagerFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(PARAMS_URLS_KEY, urls);
        args.putInt(PARAMS_CUR_POS_KEY, curPos);
        args.putInt(PARAMS_TYPE_KEY, sourceType);
        f.setArguments(args);
        return f;
    }

    /**
     * @param urls   图片地址
     * @param curPos 初始页
     * @param type   来源
     * @return 返回一个ImagePagerFragment
     */
    public static ImagePagerFragment newInstanceWithType(ArrayList<String> urls, int curPos, int type) {
        sourceType = type;
        ImagePagerFragment fragemnt = new ImagePagerFragment();
        Bundle ar = new Bundle();
        ar.putStringArrayList(PARAMS_URLS_KEY, urls);
        ar.putInt(PARAMS_CUR_POS_KEY, curPos);
        ar.putInt(PARAMS_TYPE_KEY, sourceType);
        fragemnt.setArguments(ar);
        return fragemnt;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.im_image_pager_layout, container, false);
        viewPager = (FixedTouchViewPager) v.findViewById(R.id.pager);
        // A restored state wins over the arguments for position and type, but the URL list always
        // comes from the arguments; a saved state lacking the keys gives position 0 and
        // DEFAULT_TYPE.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(STATE_POSITION_KEY);
            sourceType = savedInstanceState.getInt(PARAMS_TYPE_KEY, DEFAULT_TYPE);
        } else {
            currentPosition = this.getArguments().getInt(PARAMS_CUR_POS_KEY);
            sourceType = this.getArguments().getInt(PARAMS_TYPE_KEY, DEFAULT_TYPE);
        }
        List<String> mUrls = this.getArguments().getStringArrayList(PARAMS_URLS_KEY);

        if (mUrls == null) {
            urls = new ArrayList<String>();
        } else {
            urls = mUrls;
        }
        // The listener goes on before the adapter because selecting a start page other than 0 in
        // setupAdapter fires onPageSelected at once.
        setupPageListener();
        setupAdapter(urls);
        return v;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is stored before onCreateView has created the pager.
        if (viewPager != null) {
            outState.putInt(STATE_POSITION_KEY, viewPager.getCurrentItem());
            outState.putInt(PARAMS_TYPE_KEY, sourceType);
        }
    }

    private void setupAdapter(List<String> mUrls) {
        // The click listener is handed over only here, so setOnImageClickListener reaches the
        // pages only if called before onCreateView.
        adapter = new ImageViewagerAdapter(getChildFragmentManager(), mUrls, clickListener);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
        // Selecting page 0 on a pager already at page 0 fires no onPageSelected, so the statistic
        // event and first callback are sent here; here the event is sent only for DEFAULT_TYPE,
        // whereas onPageSelected sends it for every type.
        if (currentPosition == 0) {
            if (sourceType == DEFAULT_TYPE) {
                //                统计监控上报事件。
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                        "1001", "0015");
            }
            notifyInitialSelected();
        }
    }

    public void appendUrls(List<String> newUrls) {
        // Both lists must grow together because onPageSelected indexes urls by adapter position;
        // this needs onCreateView to have built the adapter.
        urls.addAll(newUrls);
        adapter.addUrls(newUrls);
    }

    public void prependUrls(List<String> newUrls) {
        int shift = newUrls.size();
        urls.addAll(0, newUrls);
        adapter.insertUrls(0, newUrls);
        // Moves the pager by the number of inserted URLs without animation so the same image stays
        // on screen, e.g. viewing index 0 and prepending 3 URLs moves to index 3, which also fires
        // onPageSelected(3).
        viewPager.setCurrentItem(viewPager.getCurrentItem() + shift, false);
    }

    /**
     * Reads entry 0, so nothing is sent while urls is empty.
     */
    private void notifyInitialSelected() {
        if (changeListener != null && !urls.isEmpty()) {
            changeListener.onImageSelected(0, getAdapterCount(), urls.get(0));
        }
    }

    public void setOnImageChangeListener(OnImageChangeListener listener) {
        changeListener = listener;
    }

    public void selectPage(int position) {
        viewPager.setCurrentItem(position);
    }

    public void selectUrl(String url) {
        // indexOf gives -1 for an unknown URL, which ViewPager clamps to the first page; with
        // duplicates the first match is chosen.
        final int position = urls.indexOf(url);
        viewPager.setCurrentItem(position);
    }

    public interface OnImageChangeListener {
        public void onImageSelected(int current, int count, String Url);

        // paging list - prefetch contents if pager appears to be near beginning or end.
        public void onNearEnd();

        public void onNearStart();
    }

    public void setupPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                if (!Logger2.isDebugDisabled())
                    Logger2.debug(this, "zs ---onPageSelected  CoreFactory position " + position);
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                        "1001", "0015");
                // urls.get(position) relies on urls matching the adapter's positions.
                if (changeListener != null)
                    changeListener.onImageSelected(position, getAdapterCount(), urls.get(position));
                // Both checks run on each selection and can both be true; the callbacks are posted
                // to the pager's queue so they run after this selection has been dispatched.
                if (isNearEnd(position)) {
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (changeListener != null) {
                                changeListener.onNearEnd();
                            }
                        }
                    });
                }
                if (isNearStart(position)) {
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (changeListener != null) {
                                changeListener.onNearStart();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * True only on exactly the second-to-last of more than two pages, e.g. index 8 of 10; jumping
     * past that index sends nothing.
     */
    private boolean isNearEnd(int position) {
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 2 && position == viewPager
                .getAdapter().getCount() - 2)
            return true;
        else
            return false;
    }

    /**
     * With more than two pages only index 2 counts (e.g. 2 of 5); with one or two pages every
     * selection counts, and with no pages or no adapter none does.
     */
    private boolean isNearStart(int position) {
        if (viewPager.getAdapter() != null) {
            if (viewPager.getAdapter().getCount() > 2 && position == 2) {
                return true;
            } else if (viewPager.getAdapter().getCount() == 2 || viewPager.getAdapter().getCount() == 1) {
                return true;
            }
        }
        return false;
    }

    private int getAdapterCount() {
        return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    public void setOnImageClickListener(GalleryImageDetailFragment.OnImageClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
