/*
 * Shows an anchor's photos as a grid of square tiles, where a tile either displays a photo or is
 * an "add" tile that opens the gallery. Tile sizes are worked out once in the constructor from the
 * screen width. setPhotos rebuilds the shared photos list and marks a tile with addPhotoFlag or
 * morePhotoFlag. getItemViewType reads those flags to choose a holder, and bindViewHolder fills
 * the holder and attaches a click action. Each click action first checks the network, then
 * navigates and reports a statistics event.
 */
package com.yy.mobile.ui.profile.anchor;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.SizeUtils;
import com.yy.mobile.ui.widget.AutoAdjustLinearlayout;
import com.yy.mobile.ui.widget.AutoAdjustRoundConerImageView;
import com.yy.mobile.ui.widget.BaseRecyclerAdapter;
import com.yy.mobile.util.DensityUtils;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.ScreenUtil;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.gallery.IPhotoWatchCountCore;
import com.garvato.core.gallery.module.PhotoInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over the photos list; getCount and getItem read the same list, so every position maps
 * directly to one PhotoInfo.
 */
public class GridViewAdapter extends BaseRecyclerAdapter {
    protected Context context;

    /**
     * View type constants; getViewTypeCount returns 2 to match these two values, with 0 for the
     * add tile and 1 for the photo tile.
     */
    protected final int showViewType = 1;
    protected final int addViewType = 0;

    public static final int MAX_VISIBLE_PHOTOS = 4;
    /**
     * Public and changed in place by setPhotos and clearPhotos, so any outside reference sees
     * flagged entries such as index 3.
     */
    public List<PhotoInfo> photos = new ArrayList<>();

    private int cornerRadius;
    private int itemWidth;
    private int gridWidth;
    /**
     * Number shown as "+N" on the more tile; only replaced when setPhotos receives a non-empty
     * list.
     */
    private int moreCount;
    private long anchorUid;

    /**
     * Starts equal to itemWidth; getTotalGridWidth reads this public value, so a caller that
     * changes it changes the total width.
     */
    public int cellWidth;
    public final static int GRID_SPACING = 10;
    public final static int ITEM_SPACING = 10;

    public final static  int ROW_SPACING = 10;
    public final static  int COLUMN_SPACING = 10;

    /**
     * Example: screen 1080 px at density 3 gives gridWidth 1080 - 210 = 870, then itemWidth (870 -
     * 120) / 4 = 187 after integer division, leaving room for four tiles and their spacing.
     */
    public GridViewAdapter(Context context, long uid) {
        this.context = context;
        anchorUid = uid;
        cornerRadius = DensityUtils.dipToPx(this.context, 5);
        gridWidth = ScreenUtil.getScreenWidth(context) - DensityUtils.dipToPx(this.context, 70);
        itemWidth = (gridWidth - SizeUtils.dpToPx(context, ROW_SPACING * 4)) / 4;
        cellWidth = itemWidth;
    }

    /**
     * Two tile rows plus one 10 dp gap between them, converted to pixels; returns 0 without a
     * context.
     */
    public int getGridHeight() {
        if (context == null) {
            return 0;
        }
        return itemWidth * 2 + SizeUtils.dpToPx(context, COLUMN_SPACING);
    }

    /**
     * ITEM_SPACING is added as a raw pixel count, not converted from dp like the spacing in the
     * constructor.
     */
    public int getSpacedItemWidth() {
        if (context == null) {
            return 0;
        }
        return itemWidth + ITEM_SPACING;
    }

    /**
     * Four cells, each followed by GRID_SPACING pixels; with cellWidth 187 this gives (187 + 10) *
     * 4 = 788.
     */
    public int getTotalGridWidth() {
        if (context == null) {
            return 0;
        }
        return (cellWidth + GRID_SPACING) * 4;
    }


    /**
     * moreCount and showAddButton keep their previous values.
     */
    public void clearPhotos() {
        photos.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the list contents, then marks at most one tile: the add tile when addPhoto is true,
     * otherwise the more tile once there are four or more photos.
     */
    public void setPhotos(int count, boolean addPhoto, List<PhotoInfo> photos_param) {
        if (photos == null) {
            photos = new ArrayList<>();
        } else {
            photos.clear();
        }
        // An empty or missing list leaves moreCount and showAddButton from the previous call, but
        // addPhoto below still takes effect.
        if (StringUtils2.size(photos_param) > 0) {
            moreCount = count;
            showAddButton = addPhoto;
            photos.addAll(photos_param);
        }

        // With fewer than four photos a blank placeholder is appended, for example 2 photos become
        // 3 items with the last one of add type; with four or more the fourth photo itself becomes
        // the add tile.
        if (addPhoto) {
            if (photos.size() < MAX_VISIBLE_PHOTOS) {
                PhotoInfo add = new PhotoInfo();
                add.addPhotoFlag = true;
                photos.add(add);
            } else {
                // Index 3 is the fourth tile, the last one in the visible count of
                // MAX_VISIBLE_PHOTOS.
                PhotoInfo add = photos.get(3);
                add.addPhotoFlag = true;
                add.isRemoveListEnd = false;
            }
        } else {
            // Example: 6 photos with count 12 flags the fourth photo, which then shows "+12" over
            // its image.
            if (photos.size() >= MAX_VISIBLE_PHOTOS) {
                PhotoInfo more = photos.get(3);
                more.morePhotoFlag = true;
                more.isRemoveListEnd = false;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Object getItem(int position) {
        if (photos != null && photos.size() > position) {
            return photos.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * getItem returns null past the end of the list, so position must be within getCount.
     */
    @Override
    public int getItemViewType(int position) {
        PhotoInfo item = (PhotoInfo) getItem(position);
        return item.addPhotoFlag ? addViewType : showViewType;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    /**
     * Mirrors the last addPhoto passed with a non-empty list; the photo click uses it to decide
     * whether to trim the placeholder.
     */
    private boolean showAddButton = false;

    /**
     * Picks the layout from getItemViewType applied to the passed value; the holder class created
     * here decides which branch bindViewHolder takes.
     */
    public BaseRecyclerAdapter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        View view;
        switch (getItemViewType(viewType)) {
            case addViewType:
                AddViewHolder addHolder;
                view = LayoutInflater.from(context).inflate(R.layout.person_page_graller_add_item, parent, false);
                addHolder = new AddViewHolder(view);
                holder = addHolder;
                break;
            case showViewType:
            default:
                ShowViewHolder showHolder;
                view = LayoutInflater.from(context).inflate(R.layout.person_page_graller_show_item, parent, false);
                showHolder = new ShowViewHolder(view);
                holder = showHolder;
                break;
        }
        return holder;
    }

    public void bindViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // Skips positions left over after the list shrank.
        if (photos.size() <= position) {
            return;
        }
        final PhotoInfo photo = (PhotoInfo) getItem(position);
        if (holder instanceof ShowViewHolder) {
            ShowViewHolder showHolder = (ShowViewHolder) holder;
            if (photo != null) {
                // Without a thumbnail the default portrait is set directly and no corner radius is
                // applied.
                if (!TextUtils.isEmpty(photo.thumbsUrl)) {
                    ImageLoader.loadImage(photo.thumbsUrl, showHolder.photoImage, ImageOptions.showItemOptions(), com.ixnofen.R.drawable.default_portrait, com.ixnofen.R.drawable.default_portrait);
                    showHolder.photoImage.setRoundConerRadius(cornerRadius);
                } else {
                    showHolder.photoImage.setImageResource(com.ixnofen.R.drawable.default_portrait);
                }
                // The more tile shows a semi-transparent overlay with the count and opens the full
                // gallery instead of a photo detail.
                if (photo.morePhotoFlag) {
                    showHolder.descLayout.setVisibility(View.VISIBLE);
                    showHolder.descLayout.setAlpha(0.8f);
                    showHolder.sizeText.setVisibility(View.VISIBLE);
                    showHolder.sizeText.setText("+" + String.valueOf(moreCount));
                    showHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                Toast.makeText(context, "网络不可用！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Navigation and reporting need a real anchor id; a uid of 0 or less
                            // makes the click do nothing after the network check.
                            if (context != null && anchorUid > 0) {
                                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52501", "0005");
                                NavigationUtils.toUserGallery(context, anchorUid, false);
                            }
                        }
                    });
                } else {
                    // Holders are recycled, so a view that last showed a more overlay must have it
                    // hidden and reset here.
                    showHolder.descLayout.setBackgroundColor(Color.WHITE);
                    showHolder.descLayout.setAlpha(1f);
                    showHolder.descLayout.setVisibility(View.GONE);
                    showHolder.sizeText.setVisibility(View.GONE);
                    showHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                Toast.makeText(context, "网络不可用！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            if (context != null && anchorUid > 0) {
                                // Copies the list so that removing the trailing placeholder does
                                // not change the adapter's own data.
                                ArrayList<PhotoInfo> photoList = new ArrayList<>(photos);

                                // Only short lists can end in an appended add placeholder; the
                                // last entry is dropped when it carries isRemoveListEnd.
                                if (showAddButton) {
                                    if (photoList.size() <= 4) {
                                        int last = photoList.size() - 1;
                                        PhotoInfo _info = photoList.get(last);
                                        if (_info.isRemoveListEnd) {
                                            photoList.remove(last);
                                        }
                                    }
                                }
                                // Passes the tapped photo, its album id and the trimmed list so
                                // the detail screen can page through them.
                                NavigationUtils.toGalleryAnchorDetailWithList(context, anchorUid, photo.photoAlumId, photo, photoList, MAX_VISIBLE_PHOTOS, 100);

                                CoreManager.getCore(IPhotoWatchCountCore.class).addWatchCount(anchorUid, (int) photo.photoId, 1);
                                Property property = new Property();
                                property.putString("key1", photo.photoId + "");
                                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52501", "0006", property);
                            }
                        }
                    });
                }
            }

        } else if (holder instanceof AddViewHolder) {
            AddViewHolder addHolder = (AddViewHolder) holder;
            // Only entries flagged as add tiles are bound; others leave the holder untouched.
            if (photo != null && photo.addPhotoFlag) {
                // A thumbnail here means a real photo was turned into the add tile, so its image
                // stays visible under an overlay background; a blank placeholder shows only the
                // icon.
                if (!TextUtils.isEmpty(photo.thumbsUrl)) {
                    ImageLoader.loadImage(photo.thumbsUrl, addHolder.photoImage, ImageOptions.addItemOptions(), com.ixnofen.R.drawable.default_portrait, com.ixnofen.R.drawable.default_portrait);
                    addHolder.photoImage.setRoundConerRadius(cornerRadius);
                    addHolder.photoImage.setVisibility(View.VISIBLE);
                    addHolder.descLayout.setBackgroundResource(com.ixnofen.R.drawable.add_grallery_none_corner);
                    addHolder.sizeIcon.setVisibility(View.VISIBLE);
                } else {
                    addHolder.photoImage.setVisibility(View.GONE);
                    addHolder.descLayout.setBackgroundColor(Color.TRANSPARENT);
                    addHolder.sizeIcon.setVisibility(View.VISIBLE);
                }

                // Opens the anchor's gallery, counts a view for this entry and reports the
                // add-tile event.
                addHolder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            Toast.makeText(context, "网络不可用！", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (context != null && anchorUid > 0) {
                            NavigationUtils.toUserGallery(context, anchorUid, false);
                            CoreManager.getCore(IPhotoWatchCountCore.class).addWatchCount(anchorUid, (int) photo.photoId, 1);
                            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50207", "0004");
                        }
                    }
                });
            }
        }
    }


    /**
     * Add tile: photo image, overlay layout and icon, looked up once when the holder is created.
     */
    public class AddViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        public AutoAdjustRoundConerImageView photoImage;
        private AutoAdjustLinearlayout descLayout;
        public ImageView sizeIcon;

        public AddViewHolder(View view) {
            super(GridViewAdapter.this, view);
            photoImage = (AutoAdjustRoundConerImageView) view
                    .findViewById(com.ixnofen.R.id.image);
            descLayout = (AutoAdjustLinearlayout) view
                    .findViewById(R.id.desc);
            sizeIcon = (ImageView) view
                    .findViewById(R.id.size);
        }
    }

    /**
     * Photo tile: image, overlay layout and the "+N" text used by the more tile.
     */
    public class ShowViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        public AutoAdjustRoundConerImageView photoImage;
        public TextView sizeText;
        public LinearLayout descLayout;

        public ShowViewHolder(View view) {
            super(GridViewAdapter.this, view);
            photoImage = (AutoAdjustRoundConerImageView) view
                    .findViewById(com.ixnofen.R.id.image);
            descLayout = (LinearLayout) view
                    .findViewById(R.id.desc);
            sizeText = (TextView) view
                    .findViewById(R.id.size);
        }
    }

}
