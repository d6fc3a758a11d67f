/*
 * Hosts a swipeable gallery: a ViewPager whose adapter builds one ImageDetailFragment per url.
 * newInstance puts the url list and starting page into the arguments; onCreateView reads them
 * back, attaches the page listener and then the adapter, so the first selection already reaches
 * the OnImageChangeListener. Each selection reports position, page count and url, and pages near
 * either end trigger deferred onNearEnd or onNearStart callbacks. onPageSelected reads the url
 * from this fragment's list at the adapter's position, so the two lists are expected to stay the
 * same length.
 */
package com.yy.peiwan.im.chat;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.common.mLog.MLog;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseMainFragment;
import com.yy.peiwan.baseui.widget.FixedTouchViewPager;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerFragment extends BaseMainFragment {

    private static final String STATE_POSITION_KEY = "state_position";
    private static final String PARAMS_DESC_KEY = "params_dec";
    private OnImageChangeListener pageChangeListener;
    private ImageDetailFragment.OnImageClickListener imageClickListener;
    private ImageViewagerAdapter adapter;
    public static final String PARAMS_URLS_KEY = "params_urls";
    public static final String PARAMS_CUR_POS_KEY = "params_cur_pos";
    /**
     * Page to show first: the saved item after re-creation, otherwise the argument value.
     */
    private int currentPosition;

    FixedTouchViewPager viewPager;
    private List<String> imageUrls = new ArrayList<String>();

    static public ImagePagerFragment newInstance(ArrayList<String> urls, int curPos) {
        ImagePagerFragment fragment = new ImagePagerFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(PARAMS_URLS_KEY, urls);
        args.putInt(PARAMS_CUR_POS_KEY, curPos);
        fragment.setArguments(args);
        return fragment;
    }

    public ImagePagerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.im_image_pager_layout, container, false);
        viewPager = (FixedTouchViewPager) v.findViewById(R.id.pager);
        // On re-creation the position is read back; the urls always come from the arguments.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(STATE_POSITION_KEY);
        } else {
            currentPosition = getArguments().getInt(PARAMS_CUR_POS_KEY);
        }
        ArrayList<String> temp = getArguments().getStringArrayList(PARAMS_URLS_KEY);
        // A missing list becomes an empty one so later calls work on a non-null list.
        if (temp == null) {
            imageUrls = new ArrayList<String>();
        } else {
            imageUrls = temp;
        }

        // Registered before the adapter so a non-zero starting item set in setupAdapter is
        // reported through onPageSelected.
        setupPageListener();
        setupAdapter(imageUrls);

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Skipped when the view was never created, since viewPager is then null.
        if (viewPager != null) {
            outState.putInt(STATE_POSITION_KEY, viewPager.getCurrentItem());
        }
    }

    /**
     * The adapter takes its own copy of urls, so later edits to imageUrls reach it only through
     * resetUrls.
     */
    private void setupAdapter(List<String> urls) {
        adapter = new ImageViewagerAdapter(getChildFragmentManager(), urls, imageClickListener);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentPosition);
        // ViewPager reports no selection when the requested item equals its initial item 0, so the
        // first page is announced by hand.
        if (currentPosition == 0) {
            notifyInitialPage();
        }
    }

    public void replaceUrls(List<String> urls) {

        if (imageUrls != null) {
            imageUrls.clear();
            imageUrls.addAll(urls);
        }
        // The adapter's list is rewritten from index 0, so it ends up holding exactly urls.
        adapter.resetUrls(0, urls);
    }

    public void prependUrls(List<String> urls) {
        urls.size();

        // New urls go in front of the existing ones in this fragment's list, while the adapter's
        // list is rewritten from index 0 with urls alone.
        imageUrls.addAll(0, urls);
        adapter.resetUrls(0, urls);

    }


    private void notifyInitialPage() {
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected2(0, getPageCount(), imageUrls.get(0));
        }
    }

    public void setOnImageChangeListener(OnImageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public interface OnImageChangeListener {
        public void onPageSelected2(int position, int totalCount, String url);

        public void onNearEnd();

        public void onNearStart();
    }

    public void showPage(int i) {
        viewPager.setCurrentItem(i);
    }

    public void showUrl(String url) {
        // indexOf gives -1 for an unknown url, which ViewPager treats as the first page.
        int index = imageUrls.indexOf(url);
        viewPager.setCurrentItem(index);
    }

    public void setupPageListener() {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                MLog.debug(this, "zs ---onPageSelected  position " + position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected2(position, getPageCount(), imageUrls.get(position));
                }
                if (isNearEnd(position)) {

                    // Posted to the view's message queue so the host's callback runs after this
                    // selection dispatch returns, letting it change the pages outside this
                    // callback.
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pageChangeListener != null)
                                pageChangeListener.onNearEnd();
                        }
                    });
                }
                if (isNearStart(position)) {
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (pageChangeListener != null)
                                pageChangeListener.onNearStart();
                        }
                    });
                }


            }
        });
    }

    /**
     * True only on the second-to-last page, and only when there are more than 2 pages: with 10
     * pages, position 8.
     */
    private boolean isNearEnd(int position) {
        if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 2) {
            if (position == viewPager.getAdapter().getCount() - 2)
                return true;
        }
        return false;
    }

    /**
     * With more than 2 pages only position 2 counts; with 1 or 2 pages every position does, and
     * with no adapter or no pages the answer is false. For 5 pages position 2 is near start; for 2
     * pages positions 0 and 1 both are.
     */
    private boolean isNearStart(int position) {
        if (viewPager.getAdapter() != null) {
            if (viewPager.getAdapter().getCount() > 2) {
                if (position == 2)
                    return true;
            } else if (viewPager.getAdapter().getCount() == 2 || viewPager.getAdapter().getCount() == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts adapter pages, giving 0 before an adapter is set.
     */
    private int getPageCount() {
        return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    public void setImageClickListener(ImageDetailFragment.OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }
}
