/*
 * Backs a list of an anchor's photo albums: each row shows the album title, its update time, a
 * thumbnail grid with a "view all" tile, and either an operation button or an arrow. Rows are
 * recycled through a ViewHolder kept in the row's tag. Each bind stores the row's AlbumInfo in the
 * tags of the operation button, the grid and the "view all" tile, so the shared handlers onClick
 * and onItemClick can tell which album was tapped. The mutators edit the in-memory album list and
 * call notifyDataSetChanged so the list redraws.
 */
package com.yy.mobile.ui.profile.anchor;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.dialog.IDialogLinkManagerCore;
import com.yy.mobile.ui.gallery.ImageManageGridLayout;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.peiwan.baseui.widget.dialog.ButtonItem;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.gallery.IGalleryCore;
import com.garvato.core.gallery.IPhotoWatchCountCore;
import com.garvato.core.gallery.module.AlbumInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.List;

public class AnchorGalleryListAdapter extends BaseAdapter implements View.OnClickListener, ImageManageGridLayout.OnItemClickListener {

    /**
     * Owned by the adapter; list positions map straight to indexes here, and addAll copies the
     * caller's elements in rather than keeping the caller's list.
     */
    private List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
    private LayoutInflater inflater;
    private AnchorGalleryFragment galleryFragment;
    /**
     * Passed to the gallery core's hasAlbum check, to both navigation targets and to the
     * watch-count update.
     */
    private long anchorUid;

    public AnchorGalleryListAdapter(long anchorUid, AnchorGalleryFragment fragment, LayoutInflater inflater) {
        this.inflater = inflater;
        this.galleryFragment = fragment;
        this.anchorUid = anchorUid;
    }

    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int i) {
        return albums.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids shift whenever an album is inserted at the front or
        // removed.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final AlbumInfo info = albums.get(i);
        // Views and listeners are set up only for a fresh row; the adapter itself is the listener,
        // and per-row data travels in tags set on every bind.
        if (view == null) {
            view = inflater.inflate(R.layout.anchor_gallery_main_item, null);
            final ViewHolder holder = new ViewHolder();
            holder.operationView = view.findViewById(R.id.anchor_gallery_main_item_operation);
            holder.operationView.setOnClickListener(this);
            holder.arrowView = (ImageView) view.findViewById(R.id.gallery_more_arrow);
            holder.titleView = (TextView) view.findViewById(R.id.anchor_gallery_main_item_title);
            holder.updateTimeView = (TextView) view.findViewById(R.id.anchor_gallery_main_item_update_time);
            holder.previewLayout = (ImageManageGridLayout) view.findViewById(R.id.anchor_gallery_main_item_preview);
            holder.previewLayout.setMaxCount(8);
            holder.previewLayout.setItemMargin(1);
            holder.previewLayout.setEmptyResId(R.drawable.icon_no_photo);
            // Built in code rather than inflated; the gallery_more id is what lets onClick tell
            // this tile apart from the operation button.
            final TextView moreView = new TextView(viewGroup.getContext());
            moreView.setId(R.id.gallery_more);
            moreView.setGravity(Gravity.CENTER);
            moreView.setTextColor(viewGroup.getContext().getResources().getColor(com.ixnofen.R.color.white));
            moreView.setTextSize(12);
            moreView.setOnClickListener(this);
            holder.previewLayout.setOnItemClickListener(this);
            moreView.setBackgroundResource(R.drawable.bg_round_corner_gallery_bg);
            // "show all" button placed at grid position 7
            holder.previewLayout.setOperationView(moreView, 7);
            holder.moreView = moreView;
            view.setTag(holder);
        }
        final ViewHolder holder = (ViewHolder) view.getTag();

        // The result depends only on anchorUid, so every row gets the same choice; INVISIBLE keeps
        // the button's space in the layout, while GONE drops the arrow's space.
        if (CoreManager.getCore(IGalleryCore.class).hasAlbum(anchorUid)) {

            holder.operationView.setVisibility(View.VISIBLE);
            holder.arrowView.setVisibility(View.GONE);
        } else {
            holder.operationView.setVisibility(View.INVISIBLE);
            holder.arrowView.setVisibility(View.VISIBLE);
        }
        // If any step throws, the exception is swallowed and the recycled row keeps whatever
        // values were set before the failing step.
        try {
            // Tags are reset on every bind because recycled views would otherwise report the album
            // they showed earlier.
            holder.operationView.setTag(info);
            holder.previewLayout.setTag(info);
            holder.titleView.setText(info.albumName);
            holder.updateTimeView.setText(String.valueOf(info.lastUpdateTime));
            // With totalNum 23 the tile reads "查看全部" on one line and "23张" on the next.
            holder.moreView.setText(String.format("查看全部\n%d张", info.totalNum));
            holder.moreView.setTag(info);
            // Thumbnails keep the order of info.photos, so a grid index matches a photos index,
            // which onItemClick relies on.
            List<String> previews = new ArrayList<String>(info.photos.size());
            for (int j = 0; j < info.photos.size(); j++) {
                previews.add(info.photos.get(j).thumbsUrl);
            }
            holder.previewLayout.setImageList(previews);
        } catch (Exception e) {
        }
        return view;
    }

    public void addAlbumFirst(AlbumInfo info) {
        // Inserting at index 0 shifts every existing album down by one position.
        albums.add(0, info);
        notifyDataSetChanged();
    }

    public void addAlbums(List<AlbumInfo> albumInfo) {
        albums.addAll(albumInfo);
        notifyDataSetChanged();
    }

    /**
     * Clears first, then reuses addAlbums, so the list is redrawn once with only the new albums.
     */
    public void setAlbums(List<AlbumInfo> albums) {
        this.albums.clear();
        addAlbums(albums);
    }

    /**
     * Removes only the first album with a matching id; if none matches, nothing changes and no
     * redraw happens.
     */
    public void removeAlbum(long albumId) {
        for (int i = 0; i < albums.size(); i++) {
            if (albums.get(i).albumId == albumId) {
                albums.remove(i);
                notifyDataSetChanged();
                return;
            }
        }
    }

    public void renameAlbum(long albumId, String renameName) {
        for (AlbumInfo item : albums) {
            if (item.albumId == albumId) {
                // Renames the same AlbumInfo object that the row views hold in their tags, so the
                // next bind shows the new name.
                item.albumName = renameName;
                notifyDataSetChanged();
                return;
            }
        }
    }

    @SuppressWarnings("rawtypes")
    private List<ButtonItem> buildItemMenu(final AlbumInfo album) {
        List<ButtonItem> buttons = new ArrayList<ButtonItem>();
        buttons.add(new ButtonItem(galleryFragment.getString(R.string.str_upload_picture), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                galleryFragment.pickPhotoForAlbum(album);
            }
        }));
        buttons.add(new ButtonItem(galleryFragment.getString(R.string.str_delete_gallery), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                // The delete only runs if the single button of this second popup is pressed;
                // cancelling closes it without change.
                List<ButtonItem> buttons = buildDeleteMenu(album);
                ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager()
                        .showCommonPopupDialogFull("确认删除？", buttons, galleryFragment.getString(R.string.str_cancel), true, true);
            }
        }));
        return buttons;
    }

    @SuppressWarnings("rawtypes")
    private List<ButtonItem> buildDeleteMenu(final AlbumInfo album) {
        List<ButtonItem> buttons = new ArrayList<ButtonItem>();
        buttons.add(new ButtonItem(galleryFragment.getString(R.string.str_delete), new ButtonItem.OnClickListener() {
            @Override
            public void onClick() {
                // Hands the id to the fragment; this method does not touch the albums list itself.
                galleryFragment.deleteAlbum(album.albumId);
            }
        }));
        return buttons;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onClick(View view) {
        // Both the operation button and the "view all" tile route here, told apart by view id;
        // each branch also reports a statistics event with fixed codes.
        switch (view.getId()) {
        case R.id.anchor_gallery_main_item_operation:
            final AlbumInfo album = (AlbumInfo) view.getTag();
            List<ButtonItem> buttons = buildItemMenu(album);
            ICoreManagerBase.getCore(IDialogLinkManagerCore.class).getDialogLinkManager()
                    .showCommonPopupDialogWithListTitle(buttons, galleryFragment.getString(R.string.str_cancel), true, true);
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(
                    LoginUtil.getCurrentUserId(), "1001", "0004");
            break;
        case R.id.gallery_more:
            final AlbumInfo album1 = (AlbumInfo) view.getTag();
            // Opens the full album view using the anchor uid plus the tapped album's name and id.
            NavigationUtils.toStaggeredGrid(view.getContext(), anchorUid, album1.albumName, album1.albumId);
            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(
                    LoginUtil.getCurrentUserId(), "1001", "0003");
            break;
        }
    }

    @Override
    public void onItemClick(ViewGroup parent, View targetView, int index) {
        // The album comes from the grid's tag set in getView; albums with no loaded photos ignore
        // the tap.
        AlbumInfo albumInfo = (AlbumInfo) parent.getTag();
        if (albumInfo.photos.size() == 0) {
            return;
        }

        // an index past the loaded photos falls back to the first one
        if (albumInfo.photos.size() > 0 && index >= albumInfo.photos.size()) {
            index = 0;
        }
        if (albumInfo.photos.size() > 0) {
            // With 3 loaded photos, a tap at index 5 becomes index 0 and opens the first photo.
            NavigationUtils.toGalleryAnchorDetailWithPhoto(parent.getContext(), anchorUid, albumInfo.albumId,
                    albumInfo.photos.get(index), 1, false, 0, 100);
            // Each opened photo adds 1 to the album's watch count.
            CoreManager.getCore(IPhotoWatchCountCore.class).addWatchCount(anchorUid, albumInfo.albumId, 1);
        }
        // Reached only after a photo was opened, because albums with no photos return early.
        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(
                LoginUtil.getCurrentUserId(), "1001", "0002");

    }

    /**
     * Caches the row's child views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public TextView titleView;
        public TextView updateTimeView;
        public ImageManageGridLayout previewLayout;
        public TextView moreView;
        public View operationView;
        public ImageView arrowView;
    }
}
