/*
 * Shows a horizontal pager of photos from one anchor's album, starting with a list passed in the
 * arguments, and lets a host extend it through addPhotos. Each page selection asks IGalleryCore
 * for that photo's details and reports the selection to an optional OnNewImageChangeListener. When
 * the selection is near either end, it also signals the listener on a later message-loop pass. The
 * onNewQueryPhotoDec event callback swaps the returned PhotoInfo into photoInfos by id and resets
 * the adapter. photoInfos and the adapter's list must stay in step, because page positions index
 * both.
 */
package com.yy.mobile.ui.gallery;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.widget.FixedTouchViewPager;
import com.yy.mobile.util.log.AppLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.gallery.IGalleryClient;
import com.garvato.core.gallery.IGalleryCore;
import com.garvato.core.gallery.module.PhotoInfo;

import java.util.ArrayList;

public class GalleryPagerFragment extends BaseFragment {

    private static final String KEY_ANCHOR_ID = "anchorId";
    private static final String KEY_ALUM_ID = "alumId";
    private static final String KEY_PHOTO_INFO = "photoinfo";
    private static final String KEY_PHOTO_INFOS = "photoinfos";
    private static final String KEY_POSITION = "position";
    private PhotoInfo photoInfo;

    private long anchorId;
    private long alumId;
    private long reserveId;

    private int startPosition;

    /**
     * Starts empty but is replaced in onCreateView by the list from the arguments; page positions
     * index this list, so it must mirror the adapter's photos.
     */
    private ArrayList<PhotoInfo> photoInfos = new ArrayList<>();
    private int statSource = 0;
    FixedTouchViewPager viewPager;
    private GalleryAnchorDetailAdapter pagerAdapter;
    OnNewImageChangeListener imageChangeListener;

    public GalleryPagerFragment() {

    }

    public static GalleryPagerFragment newInstance(long anchorId, long alumId, PhotoInfo photoInfo, ArrayList<PhotoInfo> photoInfos) {
        GalleryPagerFragment fragmentFirst = new GalleryPagerFragment();

        Bundle args = new Bundle();
        args.putLong(KEY_ANCHOR_ID, anchorId);
        args.putLong(KEY_ALUM_ID, alumId);
        args.putParcelable(KEY_PHOTO_INFO, photoInfo);
        args.putParcelableArrayList(KEY_PHOTO_INFOS, photoInfos);
        fragmentFirst.setArguments(args);

        return fragmentFirst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.im_image_pager_layout, container, false);
        viewPager = (FixedTouchViewPager) rootView.findViewById(R.id.pager);
        anchorId = getArguments().getLong(KEY_ANCHOR_ID);
        alumId = getArguments().getLong(KEY_ALUM_ID);
        photoInfo = getArguments().getParcelable(KEY_PHOTO_INFO);
        photoInfos = getArguments().getParcelableArrayList(KEY_PHOTO_INFOS);

        initAdapter();
        setPageListener();
        return rootView;
    }

    public void initAdapter() {
        // 100 is the same event id that queryPhotos sends on each page selection.
        pagerAdapter = new GalleryAnchorDetailAdapter(getChildFragmentManager(), anchorId, alumId, 100, null);
        pagerAdapter.addPhotos(photoInfos);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(startPosition);
    }

    public void addPhotos(ArrayList<PhotoInfo> photos) {
        // Appends to the shared list first, then to the adapter, so positions stay aligned; with 5
        // photos plus 3 new ones, indexes 5 to 7 point to the new photos in both.
        ArrayList<PhotoInfo> preInfo = photoInfos;
        preInfo.addAll(photos);
        pagerAdapter.addPhotos(photos);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the current page index under KEY_POSITION.
        if (viewPager != null)
            outState.putInt(KEY_POSITION, viewPager.getCurrentItem());
    }
    /**
     * 设置监听事件
     *
     */
    public void setPageListener() {

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if(!AppLog.isLoggable())
                    AppLog.debug(this, "zs ---GalleryPagerFragment onPageSelected  position "+position);
                // Requests details of the selected photo with event id 100; the answer arrives
                // through onNewQueryPhotoDec.
                queryPhotos(100, anchorId, alumId,photoInfos.get(position).photoId, statSource);

                if (imageChangeListener != null) {
                    imageChangeListener.onImageSelected(position, getPagerCount(), photoInfos.get(position));
                }
                // The near-end and near-start notices are posted to the pager's queue, so they run
                // after this selection callback has returned.
                if (isNearEnd(position))
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (imageChangeListener != null)
                                imageChangeListener.onNearEnd();
                        }
                    });
                if (isNearStart(position))
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            if (imageChangeListener != null)
                                imageChangeListener.onNearStart();
                        }
                    });
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    @CoreEvent(value = IGalleryClient.class)
    public void onNewQueryPhotoDec(int resCode, String msg, PhotoInfo info) {
        // resCode 0 takes the success path: every entry with the same photoId is replaced, then
        // the whole list is pushed to the adapter again.
        if (resCode == 0) {
            if (info != null) {
                for (int i = 0; i < photoInfos.size(); i++) {
                    if (photoInfos.get(i).photoId == info.photoId) {
                        photoInfos.set(i, info);
                    }
                }
                pagerAdapter.setPhotos(photoInfos);
            }
        } else {
            // On failure a localized error text is shown, with the server message appended after a
            // full-width comma when it is present.
            String desc = getString(R.string.str_query_photodel_fail);
            if (!TextUtils.isEmpty(msg)) {
                desc += "，" + msg;
            }

            Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
        }
    }



    public void queryPhotos(int eventId, long anchorId, long alumId, long currentPhotoId, int statSource){
        CoreManager.getCore(IGalleryCore.class).requestPhotoPage(eventId, anchorId, alumId, currentPhotoId, statSource, 1);
    }

    /**
     * 当前pager的图片数
     */
    private int getPagerCount() {
        // Counts the adapter's pages, or 0 before an adapter is set.
        return viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    /**
     * 是否接近末尾
     */
    private boolean isNearEnd(int position) {
        // True only on the second-to-last page of a pager with more than 2 pages; with 10 photos,
        // that is position 8.
        return (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 2 && position == viewPager
                .getAdapter().getCount() - 2);
    }

    /**
     * True at position 2 when there are more than 2 photos, such as the third of 10. With 1 or 2
     * photos every position counts, while 0 photos or no adapter gives false.
     */
    private boolean isNearStart(int position) {
        boolean result = false;

        if (viewPager.getAdapter() != null) {
            if (viewPager.getAdapter().getCount() > 2 && position == 2) {
                result = true;
            } else if (viewPager.getAdapter().getCount() == 2 || viewPager.getAdapter().getCount() == 1) {
                result = true;
            }
        }

        return result;
    }


    public void setImageChangeListener(OnNewImageChangeListener listener) {
        imageChangeListener = listener;
    }

    /**
     * Host callbacks set through setImageChangeListener; each call is skipped while no listener is
     * set.
     */
    public interface OnNewImageChangeListener {
        public void onImageSelected(int position, int size, PhotoInfo photoInfo);

        public void onNearEnd();

        public void onNearStart();
    }

}
