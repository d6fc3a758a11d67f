/*
 * A ViewPager adapter that shows one GalleryBigDetailFragment per photo and gives every page the
 * same anchor id, room id, mode and comment. Callers fill the photo list with setPhotos, addPhotos
 * or addPhotosAt, and each of these refreshes the pager. setPrimaryItem records the page on
 * screen, and updatePlayState uses it to start or stop that page's playback.
 */
package com.yy.mobile.ui.gallery;

import android.support.v4.app.FixedFragmentStatePagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.garvato.core.gallery.module.CommentInfo;
import com.garvato.core.gallery.module.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

public class GalleryAnchorDetailAdapter extends FixedFragmentStatePagerAdapter {

    private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
    private GalleryBigDetailFragment currentFragment;
    int mode = 0;
    long anchorId;
    long roomId;
    CommentInfo comment;

    /**
     * mode and comment are passed unchanged to every page that getItem creates.
     */
    public GalleryAnchorDetailAdapter(FragmentManager fragmentManager, long anchorId, long roomId, int mode, CommentInfo comment) {
        super(fragmentManager);
        this.anchorId = anchorId;
        this.roomId = roomId;
        this.mode = mode;
        this.comment = comment;
    }

    /**
     * The argument must not be null, since size() is called on it; an empty list just clears the
     * pager.
     */
    public void setPhotos(List<PhotoInfo> photos) {
        this.photos.clear();
        if (photos.size() > 0)
            this.photos.addAll(photos);
        notifyDataSetChanged();
    }

    public void addPhotos(List<PhotoInfo> photos) {
        addPhotosAt(this.photos.size(), photos);
    }

    /**
     * position is an index into the current list, so addPhotos passing size() appends; for example
     * 3 photos added at 0 to a list of 5 give 8, with the new ones first.
     */
    public void addPhotosAt(int position, List<PhotoInfo> photos) {
        if (photos != null) {
            this.photos.addAll(position, photos);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int pos) {
        // A new fragment is built on every call, and its data is filled in only when pos is inside
        // the list; otherwise it stays empty.
        GalleryBigDetailFragment fragment = GalleryBigDetailFragment.newInstance();
        if (photos != null && photos.size() > pos) {
            fragment.updateData(photos.get(pos), anchorId, roomId, mode, comment);
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return photos != null && photos.size() > 0 ? photos.size() : 0;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records the page on screen before calling the base class, so updatePlayState always acts
        // on the page the user sees.
        this.currentFragment = (GalleryBigDetailFragment) object;
        super.setPrimaryItem(container, position, object);
    }

    /**
     * visibleItem is not used; only the recorded current fragment is activated when isGif is true
     * and deactivated otherwise.
     */
    public void updatePlayState(int visibleItem, Boolean isGif) {
        if (currentFragment != null) {
            if (isGif)
                currentFragment.activate();
            else
                currentFragment.deactivate();
        }
    }

}
