/*
 * Shows the logos in a LogoView pager, where the user can delete an image or tap to close.
 * newInstance packs the array, start index and source flag into arguments, and onCreate reads them
 * back, preferring saved state so that deletions survive recreation. onCreateView copies the
 * images into the view's own list and wires the delete and click listeners. The logos field is
 * kept index-aligned with that list on every delete, and onSaveInstanceState writes out the
 * trimmed array. Deletions are broadcast through NotificationCenter to IMomentUIClient observers.
 */
package com.yy.peiwan.photo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.common.notification.NotificationCenter;
import com.yy.core.moment.IMomentUIClient;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.mvp.BaseMvpFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.photo.presenter.GalleryDisplayPresenter;
import com.yy.peiwan.skill.LogoView;
import com.yy.peiwan.skill.bean.LogoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @ClassName GalleryDisplayFragment
 * @Description Gallery Display Fragment
 */

public class GalleryDisplayFragment extends BaseMvpFragment implements IGalleryDisplayFragment {
    /**
     * These key strings equal the activity's extras, and the source flag reuses the activity's
     * KEY_LOGO_FROM, so the same names appear in intent, arguments and saved state.
     */
    public static final String EXTRA_LOGO_LIST = "LOGO_LIST";
    public static final String EXTRA_LOGO_POSITION = "LOGO_POSITION";
    private LogoView logoView;
    private LogoBean[] logos;
    int position;
    private View rootView;
    int logoFrom;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static GalleryDisplayFragment newInstance(LogoBean[] logos, int position, int logoFrom) {
        GalleryDisplayFragment fragment = new GalleryDisplayFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_LOGO_LIST, logos);
        bundle.putInt(EXTRA_LOGO_POSITION, position);
        bundle.putInt(GalleryDisplayActivity.KEY_LOGO_FROM, logoFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Saved state wins over arguments, so after recreation the fragment shows the array as trimmed
     * by earlier deletes. If both are null, logos stays null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null){
            logos= (LogoBean[]) savedInstanceState.getSerializable(EXTRA_LOGO_LIST);
            position=savedInstanceState.getInt(EXTRA_LOGO_POSITION);
            logoFrom=savedInstanceState.getInt(GalleryDisplayActivity.KEY_LOGO_FROM);
        }else {
            Bundle bundle = getArguments();
            if (bundle != null) {
                logos = (LogoBean[]) bundle.getSerializable(EXTRA_LOGO_LIST);
                position = bundle.getInt(EXTRA_LOGO_POSITION);
                logoFrom=bundle.getInt(GalleryDisplayActivity.KEY_LOGO_FROM);
            }
        }
    }

    /**
     * Saves the current array and index, both of which the delete listener updates.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(EXTRA_LOGO_LIST, logos);
        outState.putInt(EXTRA_LOGO_POSITION, position);
        outState.putInt(GalleryDisplayActivity.KEY_LOGO_FROM, logoFrom);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gallery_display, container, false);
        setupLogoView();
        return rootView;
    }

    /**
     * Requires logos to be non-null, since it reads logos.length; onCreate runs before this and
     * fills it.
     */
    private void setupLogoView() {
        logoView = (LogoView) rootView.findViewById(R.id.logo_viewpage);
        List<LogoBean> list = new ArrayList<>();
        for (int i = 0; i < logos.length; i++) {
            // Only the logo field is copied into fresh beans. The view's list is separate from
            // logos, so the delete listener removes the same index from logos as well.
            LogoBean bean = new LogoBean();
            bean.logo = logos[i].logo;
            list.add(bean);
        }
        logoView.setFrom(logoFrom);
        logoView.setDataList(list);
        logoView.setPosition(position);
        logoView.setOnDeleteListener(new LogoView.OnDeleteListener() {
            @Override
            public void onLogoDelete(View view, int position, List<LogoBean> dataList) {
                // Example: with 3 items and index 2 deleted (the last), length is 3, so
                // newPosition becomes 1. Deleting index 0 keeps newPosition 0, which now shows the
                // former item 1. The parameter position shadows the field, so the field is written
                // through GalleryDisplayFragment.this.
                if (dataList != null && dataList.size() > 0) {
                    int length = dataList.size();
                    dataList.remove(position);
                    // The same index is removed from logos so that saved state and later
                    // index-aligned deletes match the view's list.
                    List<LogoBean> remaining = new ArrayList<>(Arrays.asList(logos));
                    remaining.remove(position);
                    logos = remaining.toArray(new LogoBean[remaining.size()]);
                    // When the last image is removed, observers get -1 instead of an index and the
                    // activity closes. The getView check skips this if the view is already gone.
                    if (dataList.size() == 0 && getView() != null) {
                        NotificationCenter.INSTANCE.getObserver(IMomentUIClient.class).notifyDeletePic(-1);
                        getActivity().finish();
                        return;
                    }
                    int newPosition = position;
                    if (position == length - 1) {
                        newPosition = dataList.size() - 1;
                    }
                    logoView.bindLogos(dataList, newPosition);
                    logoView.setPosition(newPosition);
                    GalleryDisplayFragment.this.position = newPosition;
                    // observers get the index of the deleted item
                    NotificationCenter.INSTANCE.getObserver(IMomentUIClient.class).notifyDeletePic(position);
                }
            }
        });

        // Any tap on an image closes the host activity, but only while this fragment still has a
        // view.
        logoView.setOnItemClickListener(new LogoView.OnItemClickListener() {
            @Override
            public void onLogoClick(View view, int position, List<LogoBean> dataList) {
                if (getView() != null) {
                    getActivity().finish();
                }
            }
        });

    }


    protected GalleryDisplayPresenter newPresenter() {
        return new GalleryDisplayPresenter();
    }
}
