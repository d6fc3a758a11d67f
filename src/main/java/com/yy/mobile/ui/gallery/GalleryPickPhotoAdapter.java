/*
 * Backs a list in which each row shows up to three photo cells, so row p maps to entries 3p, 3p+1
 * and 3p+2 of the photos list. Selection lives in each PhotoInfo's selected flag. Tapping a cell
 * or its checkbox flips that flag and tells the DataChangedListener, and getView rebinds the
 * checkboxes from the flags. Cells whose permission fails IGalleryCore.hasPhotos for albumId are
 * greyed, lose their checkbox and ignore taps. Callers fill the list with setPhotos, which resets
 * selection, or addPhotos, which keeps it, and read the picks back through getSelectedPhotos.
 */
package com.yy.mobile.ui.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.gallery.IGalleryCore;
import com.garvato.core.gallery.module.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片的适配器，每行显示三张
 */
public class GalleryPickPhotoAdapter extends BaseAdapter {
    /**
     * Flat list in display order; rows are cut from it in groups of three.
     */
    public ArrayList<PhotoInfo> photos;
    /**
     * Passed with each photo's permission to IGalleryCore.hasPhotos to decide whether that photo
     * may be picked.
     */
    public long albumId;
    private LayoutInflater inflater;
    public Context context;
    /**
     * Single slot shared by setDataChangedListener and setListener, so whichever is called last
     * wins.
     */
    private DataChangedListener listener;

    @Override
    public Object getItem(int i) {
        return getPhoto(i);
    }

    public interface DataChangedListener {
        void onDataChanged();
    }

    /** Told each time the selection changes. */
    public void setDataChangedListener(DataChangedListener listener) {
        this.listener = listener;
    }

    public GalleryPickPhotoAdapter(Context context, long album) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        albumId = album;
        // photos has no initializer, so this branch runs on every construction and leaves getCount
        // and getView an empty list instead of null.
        if (photos == null) {
            photos = new ArrayList<PhotoInfo>();
        }
    }

    /**
     * 选择图片的点击事件
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag is the PhotoInfo bound in getView; a cell that was never bound has no tag
            // and is ignored.
            PhotoInfo photo = (PhotoInfo) view.getTag();
            if (photo == null) {
                return;
            }
            // This is the same permission test getView uses to grey a cell, so a greyed cell never
            // toggles.
            if (!CoreManager.getCore(IGalleryCore.class).hasPhotos(albumId, photo.permission)) {
                return;
            }
            if (photo.selected) {
                photo.selected = false;
                if (null != listener) {
                    listener.onDataChanged();
                }
            } else {
                photo.selected = true;
                if (null != listener) {
                    listener.onDataChanged();
                }
            }
            // The tap only changes the model. Rebinding through getView then calls setChecked with
            // the new flag; the checkbox listener sees no difference and does not notify a second
            // time.
            notifyDataSetChanged();
        }
    };

    /**
     * 选择图片的复选框点击事件
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                // A checkbox that was never bound to a photo has no tag and is ignored.
                PhotoInfo photo = (PhotoInfo) buttonView.getTag();
                if (photo == null) {
                    return;
                }
                // getView calls setChecked while rebinding, which fires this listener. When the
                // flag already equals isChecked, nothing changes and the listener is not told
                // again.
                if (photo.selected != isChecked) {
                    photo.selected = isChecked;
                    if (null != listener) {
                        listener.onDataChanged();
                    }
                }

            } catch (Exception e) {
                Logger2.error(this, "devuser, exception occurs, e = " + e);
            }

        }
    };

    /**
     * 添加相片
     */
    public void addPhotos(List<PhotoInfo> photos) {
        // Appends without touching any selected flags, so earlier picks stay; null or empty input
        // still refreshes the view.
        if (photos != null && photos.size() > 0) {
            this.photos.addAll(photos);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置相册相片信息
     */
    public void setPhotos(List<PhotoInfo> photos) {
        this.photos.clear();
        // With null input the adapter ends up empty. Otherwise clearSelection resets the new
        // photos' flags on the caller's own PhotoInfo objects, since addAll stores the same
        // references.
        if (photos != null) {
            this.photos.addAll(photos);
            //清除已经选择的
            clearSelection();
        }
        notifyDataSetChanged();
    }

    public int getPhotoCount() {
        if (photos != null && photos.size() > 0) {
            return photos.size();
        }
        return 0;
    }

    @Override
    public int getCount() {
        // Rows of three, rounded up. For example, 7 photos give 7 / 3 = 2 with a remainder, so 3
        // rows; 6 photos give exactly 2; an empty list gives 0.
        if (photos.size() % 3 == 0) {
            return photos.size() / 3;
        }
        return photos.size() / 3 + 1;
    }

    public PhotoInfo getPhoto(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    /**
     * Views of one row: for each of the three cells, a clickable container, a grey overlay for
     * photos that can't be picked, a checkbox and a thumbnail. The holder is kept as the row's tag
     * so that recycled rows skip the lookups.
     */
    private class ViewHolder {
        public View container1;
        public View container2;
        public View container3;

        public View gray1;
        public View gray2;
        public View gray3;

        public CheckBox check1;
        public CheckBox check2;
        public CheckBox check3;

        public RecycleImageView thumb1;
        public RecycleImageView thumb2;
        public RecycleImageView thumb3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View layout = convertView;
        ViewHolder holder;
        // Listeners and thumbnail sizes are set only when a row is inflated; recycled rows keep
        // them and are only rebound below.
        if (layout == null) {
            layout = inflater.inflate(R.layout.item_photo_new_pick, parent, false);
            holder = new ViewHolder();
            holder.container1 = layout.findViewById(com.ixnofen.R.id.container1);
            holder.container1.setOnClickListener(itemClickListener);
            holder.gray1 = layout.findViewById(R.id.android_container_gray1);
            holder.check1 = (CheckBox) holder.container1.findViewById(R.id.selected1);
            holder.check1.setOnCheckedChangeListener(checkedChangeListener);
            holder.thumb1 = (RecycleImageView) layout.findViewById(R.id.thumb1);

            holder.container2 = layout.findViewById(com.ixnofen.R.id.container2);
            holder.container2.setOnClickListener(itemClickListener);
            holder.gray2 = layout.findViewById(R.id.android_container_gray2);
            holder.check2 = (CheckBox) holder.container2.findViewById(R.id.selected2);
            holder.check2.setOnCheckedChangeListener(checkedChangeListener);
            holder.thumb2 = (RecycleImageView) layout.findViewById(R.id.thumb2);

            holder.container3 = layout.findViewById(R.id.container3);
            holder.container3.setOnClickListener(itemClickListener);
            holder.gray3 = layout.findViewById(R.id.android_container_gray3);
            holder.check3 = (CheckBox) holder.container3.findViewById(R.id.selected3);
            holder.check3.setOnCheckedChangeListener(checkedChangeListener);
            holder.thumb3 = (RecycleImageView) layout.findViewById(R.id.thumb3);
            // Screen width less 10dp, split in three. On a 1080 px wide screen where 10dp converts
            // to 30 px, each thumbnail is (1080 - 30) / 3 = 350 px tall, with its width filling
            // the container.
            int itemSize = (int)((ScreenUtil.getScreenWidth(context) - ScreenUtil.dip2px(10f, context)) / 3f);
            holder.thumb1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemSize));
            holder.thumb2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemSize));
            holder.thumb3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemSize));
            layout.setTag(holder);
        } else {
            holder = (ViewHolder) layout.getTag();
        }
        // Row 2 covers indices 6, 7 and 8; with 7 photos only the first cell is filled, and the
        // other two take the INVISIBLE branches.
        if (position * 3 < photos.size()) {
            holder.container1.setVisibility(View.VISIBLE);
            PhotoInfo photo1 = photos.get(position * 3);
            holder.container1.setTag(photo1);
            // Only pickable photos get the checkbox tag and state; the others show the grey
            // overlay and hide the checkbox.
            if (CoreManager.getCore(IGalleryCore.class).hasPhotos(albumId, photo1.permission)) {
                holder.gray1.setVisibility(View.GONE);
                holder.check1.setVisibility(View.VISIBLE);
                holder.check1.setTag(photo1);
                holder.check1.setChecked(photo1.selected);
            } else {
                holder.gray1.setVisibility(View.VISIBLE);
                holder.check1.setVisibility(View.GONE);
            }
            // A null or empty thumbnail URL is passed on as an empty string, with
            // icon_default_live given as the fallback drawable.
            String url = StringUtils2.isEmpty(photo1.thumbsUrl) ? "" : photo1.thumbsUrl;
            ImageLoader.displayImage(url, holder.thumb1, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.icon_default_live, 0);
        } else {
            // INVISIBLE, unlike GONE, keeps the empty cell's space in the row.
            holder.container1.setVisibility(View.INVISIBLE);
        }

        if (position * 3 + 1 < photos.size()) {
            holder.container2.setVisibility(View.VISIBLE);
            PhotoInfo photo2 = photos.get(position * 3 + 1);
            holder.container2.setTag(photo2);
            if (CoreManager.getCore(IGalleryCore.class).hasPhotos(albumId, photo2.permission)) {
                holder.gray2.setVisibility(View.GONE);
                holder.check2.setVisibility(View.VISIBLE);
                holder.check2.setTag(photo2);
                holder.check2.setChecked(photo2.selected);
            } else {
                holder.gray2.setVisibility(View.VISIBLE);
                holder.check2.setVisibility(View.GONE);
            }
            String url = StringUtils2.isEmpty(photo2.thumbsUrl) ? "" : photo2.thumbsUrl;
            ImageLoader.displayImage(url, holder.thumb2, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.icon_default_live, 0);
        } else {
            holder.container2.setVisibility(View.INVISIBLE);
        }

        if (position * 3 + 2 < photos.size()) {
            holder.container3.setVisibility(View.VISIBLE);
            PhotoInfo photo3 = photos.get(position * 3 + 2);
            holder.container3.setTag(photo3);
            if (CoreManager.getCore(IGalleryCore.class).hasPhotos(albumId, photo3.permission)) {
                holder.gray3.setVisibility(View.GONE);
                holder.check3.setVisibility(View.VISIBLE);
                holder.check3.setTag(photo3);
                holder.check3.setChecked(photo3.selected);
            } else {
                holder.gray3.setVisibility(View.VISIBLE);
                holder.check3.setVisibility(View.GONE);
            }
            String url = StringUtils2.isEmpty(photo3.thumbsUrl) ? "" : photo3.thumbsUrl;
            ImageLoader.displayImage(url, holder.thumb3, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.icon_default_live, 0);
        } else {
            holder.container3.setVisibility(View.INVISIBLE);
        }
        return layout;
    }

    /**
     * Returns a fresh list of the flagged photos in display order, so changing it leaves the
     * adapter's list alone.
     */
    public ArrayList<PhotoInfo> getSelectedPhotos() {
        ArrayList<PhotoInfo> selectedPhotos = new ArrayList<PhotoInfo>();
        selectedPhotos.clear();
        for (PhotoInfo photo : photos) {
            if (photo.selected) {
                selectedPhotos.add(photo);
            }
        }
        return selectedPhotos;
    }

    /**
     * Resets the flags but does not call notifyDataSetChanged. Visible checkboxes keep their old
     * state until the next refresh, which setPhotos gives right after.
     */
    public void clearSelection() {
        if (photos != null && photos.size() > 0) {
            for (PhotoInfo photo : photos) {
                if (photo.selected) {
                    photo.selected = false;
                }
            }
        }
    }

    public void setListener(DataChangedListener l) {
        listener = l;
    }

    public DataChangedListener getListener() {
        return listener;
    }

}
