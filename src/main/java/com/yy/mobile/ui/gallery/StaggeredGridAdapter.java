/*
 * Adapts a list of photo records into cells of a staggered grid, where each cell shows a thumbnail
 * sized to the photo's aspect ratio, a comment count and, optionally, the author's face, name and
 * time. Callers fill the adapter through addPhotos or setPhotos, and both trigger a redraw;
 * getView then binds one record to a recycled or newly inflated cell. The grid view is read only
 * for its column width, and the context is used for dp conversion, image loading and navigation on
 * an author click.
 */
package com.yy.mobile.ui.gallery;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.extras_view.DynamicHeightImageView;
import com.handmark.pulltorefresh.library.extras_view.StaggeredGridView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.ScreenUtil;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.gallery.module.PhotoInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds its own copy of the records, so later changes to a list passed in do not reach the grid.
 */
public class StaggeredGridAdapter extends BaseAdapter {
    private ArrayList<PhotoInfo> photos;
    /**
     * Used only to read the current column width when sizing thumbnails; if null, every cell gets
     * the fixed fallback height.
     */
    private StaggeredGridView gridView;
    private Context context;
    /**
     * Fixed at construction and applied to every cell, so one adapter either shows author rows on
     * all cells or on none.
     */
    private boolean showAuthorInfo;


    public StaggeredGridAdapter(Context context, StaggeredGridView stgDataUrl, boolean hasAuthor) {
        this.context = context;
        this.photos = new ArrayList<PhotoInfo>();
        gridView = stgDataUrl;
        this.showAuthorInfo = hasAuthor;
    }

    /**
     * Appends to the existing records instead of replacing them; a null list leaves the data
     * unchanged but still refreshes the grid.
     */
    public void addPhotos(List<PhotoInfo> photoArray) {
        if (photoArray != null) {
            photos.addAll(photoArray);
        }
        notifyDataSetChanged();
    }


    /**
     * Returns the live backing list, so edits made through it reach the grid only after the next
     * notifyDataSetChanged.
     */
    public ArrayList<PhotoInfo> getPhotos() {
        return photos;
    }

    /**
     * Clears before copying, so passing null empties the grid.
     */
    public void setPhotos(List<PhotoInfo> photos) {
        this.photos.clear();
        if (photos != null) {
            this.photos.addAll(photos);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return photos != null ? photos.size() : 0;
    }

    @Override
    public PhotoInfo getItem(int index) {
        // An index outside 0..getCount()-1 throws from ArrayList.get.
        return (photos != null) ? photos.get(index) : null;
    }


    @Override
    public long getItemId(int index) {
        // The position doubles as the id, so ids are not stable across insertions.
        return index;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PhotoInfo photo = photos.get(position);
        ViewHolder holder;
        // Inflating and finding views only for new cells; recycled cells reuse the holder stored
        // in their tag.
        if (convertView == null) {

            LayoutInflater inflater = LayoutInflater.from(parent.getContext());

            convertView = inflater.inflate(R.layout.fragment_photo_staggeredgrid_item, null);
            holder = new ViewHolder();
            holder.thumb = (DynamicHeightImageView) convertView.findViewById(R.id.thumb1);
            holder.danmuNum = (TextView) convertView.findViewById(R.id.stagger_danmu_num);


            holder.imageInfo = (RelativeLayout) convertView.findViewById(R.id.item_gallery_image_info);
            holder.userImage = (CircleImageView) convertView.findViewById(R.id.gallery_item_user_image);
            holder.usernameText = (TextView) convertView.findViewById(R.id.gallery_item_username_tv);
            holder.timeText = (TextView) convertView.findViewById(R.id.gallery_item_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!Logger2.isEnabled()) {
            Logger2.debug(context, "photoIndfo.photos.get(0).width " + photo.width + " photoIndfo.photos.get(0).height " + photo.height);
        }
        // Scales the thumbnail to the column width while keeping the photo's aspect ratio; with a
        // 300px column and a 400x200 photo, the ratio is 2 and the height is 150px before
        // clamping. A zero width, height or column width would make the ratio meaningless, so
        // those cases fall back to a fixed 180dp height.
        if (photo.width != 0 && gridView != null && gridView.getColumnWidth() != 0 && photo.height != 0) {
            double ratio = (float) photo.width / photo.height;
            double newHeight = (double) gridView.getColumnWidth() / ratio;
            // keep the thumbnail height between 105dp and 269dp
            if (newHeight > ScreenUtil.dpToPx(269, context)) {
                newHeight = ScreenUtil.dpToPx(269, context);
            } else if (newHeight < ScreenUtil.dpToPx(105, context)) {
                newHeight = ScreenUtil.dpToPx(105, context);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) newHeight);
            holder.thumb.setLayoutParams(layoutParams);
        } else {
            if (!Logger2.isEnabled()) {
                Logger2.debug(context, "ResolutionUtils.convertDpToPixel(20, mContext) " + ScreenUtil.dpToPx(180, context));
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(180, context));
            holder.thumb.setLayoutParams(layoutParams);
        }



        if (!Logger2.isEnabled()) {
            Logger2.debug(context, "photoIndfo.photos.get(0).thumbsUrl " + photo.thumbsUrl + " ImageManager.isGif(photoInfo.photoUrl) " + ImageLoader.isGif(photo.photoUrl));
        }
        // For GIFs the thumbnail URL is loaded instead of the full photo URL. The placeholder
        // colour is set first so a recycled cell does not keep showing its previous image while
        // the new one loads.
        if (ImageLoader.isGif(photo.photoUrl)) {
            holder.thumb.setImageResource(R.color.gallery_loading_list);
            ImageLoader.displayImage(photo.thumbsUrl, holder.thumb, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_stagger, com.ixnofen.R.drawable.default_stagger);
        } else {
            holder.thumb.setImageResource(R.color.gallery_loading_list);
            ImageLoader.displayImage(photo.photoUrl, holder.thumb, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_stagger, com.ixnofen.R.drawable.default_stagger);
        }


        // Counts up to 9999 are shown as plain digits; larger ones go through formatCount.
        if (photo.commentNum > 9999) {
            holder.danmuNum.setText(formatCount((int)photo.commentNum));
        } else {
            holder.danmuNum.setText(photo.commentNum + "");
        }


        if (!Logger2.isEnabled()) {
            Logger2.debug(context, "holder.thumb.getLayoutParams().width " + holder.thumb.getLayoutParams().width + " holder.thumb.getLayoutParams().height " + holder.thumb.getLayoutParams().height);
        }

        if (showAuthorInfo) {
            holder.imageInfo.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(photo.photoAuthorName)) {
                holder.usernameText.setText(photo.photoAuthorName);

            }
            if (!TextUtils.isEmpty(photo.createTime)) {
                holder.timeText.setText(photo.createTime);
            }

            // The click listener is replaced on every bind so that it captures this position's
            // photo rather than whatever the recycled cell showed before.
            FaceHelper.loadFaceImage(photo.photoAuthorLogo, -1,
                    FaceHelperFactory.FaceType.FriendFace,
                    holder.userImage, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);

            holder.imageInfo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "1003", "0004");
                    // An isAnchor value other than 1 or 0 still reports the event but opens no
                    // page.
                    if (photo.isAnchor == 1) {
                        NavigationUtils.toMeProfile(context, photo.photoAnchorId);
                    } else if (photo.isAnchor == 0) {
                        NavigationUtils.toPersonPageTab(context, photo.photoAnchorId, 3);
                    }
                }
            });

        } else {
            holder.imageInfo.setVisibility(View.GONE);
        }
        return convertView;
    }


    /**
     * Expresses the count in units of ten thousand with one decimal place, dropping a trailing .0.
     * For 12345, v is 1.2345, which rounds to 1.2 and gives "1.2万"; 20000 gives "2.0", which is
     * trimmed to "2" and shown as "2万". Below 10000 the plain number is returned.
     */
    private String formatCount(int flowerNum){
        String result = flowerNum + "";
        double v = (double)flowerNum / 10000;

        if(v >= 1) {
            //四舍五入保留一位小数
            double v1 = (double) Math.round(v * 10.0);
            String s = v1 / 10.0 + "";

            // Trims only when a decimal point is present, so the zeros of a whole number are never
            // stripped.
            if (s.indexOf(".") > 0) {
                s = s.replaceAll("0$","").replaceAll("[.]$","");
            }

            result = s +"万";
        }

        return result;
    }

    /**
     * Caches a cell's child views in its tag so that rebinding avoids repeated findViewById
     * lookups.
     */
    static class ViewHolder {
        DynamicHeightImageView thumb;
        TextView danmuNum;
        RelativeLayout imageInfo;
        CircleImageView userImage;
        TextView usernameText;
        TextView timeText;

    }


}
