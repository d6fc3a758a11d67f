/*
 * Lets the user pick one of an anchor's albums, or create a new one, and returns the chosen album
 * id to the caller. initData asks the gallery core to load the albums for the anchor id in the
 * intent and shows a progress dialog. The core then answers through the @CoreEvent callbacks:
 * onQueryAlbumInfos fills AlbumAdapter and closes the dialog, and onCreateAlbum puts a newly
 * created album at the top. A tap on a row ends the activity with RESULT_OK. The left title button
 * ends it with RESULT_CANCELED, and the right one opens a name dialog whose input is checked in
 * confirm.
 */
package com.yy.mobile.ui.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.gallery.IGalleryClient;
import com.garvato.core.gallery.IGalleryCore;
import com.garvato.core.gallery.module.AlbumInfo;

import java.util.ArrayList;
import java.util.List;

public class AlbumSelectActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, DialogLinkManager.InputDialogListener {

    /**
     * Anchor whose albums are listed and created; it defaults to 0 when the intent carries no
     * "params_requested_anchor_id" extra.
     */
    private long anchorId;
    private AlbumAdapter albumAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_album_select);

        // initData must run before initViews because initViews hands albumAdapter to the ListView,
        // and initData is what creates it.
        initData();
        initViews();
    }

    private void initData() {
        long anchorLongId = getIntent().getLongExtra("params_requested_anchor_id", 0);
        albumAdapter = new AlbumAdapter();
        anchorId = anchorLongId;
        // 请求相册列表
        CoreManager.getCore(IGalleryCore.class).loadAlbums(anchorId);
        // The progress dialog stays up until onQueryAlbumInfos dismisses it.
        getDialogManager().showProgress(this, "请稍候");
    }

    private void initViews() {
        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte(getResources().getString(R.string.str_select_gallery));
        TextView leftView = (TextView) getLayoutInflater().inflate(R.layout.layout_titlebar_right_text_extra, null);
        // The id is set here so that onClick can tell this button apart from the right one.
        leftView.setId(R.id.tv_left_button);
        leftView.setOnClickListener(this);
        leftView.setText(getString(R.string.str_upload_photo));
        titleBar.setLeftView(leftView);

        TextView rightView = (TextView) getLayoutInflater().inflate(R.layout.layout_titlebar_right_text_extra, null);
        rightView.setOnClickListener(this);
        rightView.setText(getString(R.string.str_create_gallery));
        titleBar.setRightView(rightView);

        ListView listView = (ListView) findViewById(R.id.album_select_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(albumAdapter);
    }

    @Override
    public void onClick(View v) {
        // The left button cancels the selection; the other case opens a dialog whose result comes
        // back through confirm or cancel on this activity.
        switch (v.getId()) {
            case R.id.tv_left_button:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case com.ixnofen.R.id.tv_right_button:
                getDialogLinkManager().showInputDialogWithTitle("新建相册", "为新相册输入名字", "10个字以内", true, true, true, this, false);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter's backing list, so the position maps directly to the
        // album that row shows.
        AlbumInfo info = (AlbumInfo) parent.getAdapter().getItem(position);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result_params_selected_album", info.albumId);
        setResult(RESULT_OK, resultIntent);
        finish();

    }

    @Override
    public void cancel() {

    }

    @Override
    public boolean confirm(String value) {
        // The input is trimmed before both checks, so "   " counts as empty and "  abc  " is
        // stored as "abc".
        String text = value.trim();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(getContext(), R.string.str_create_gallery_null, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Names over 10 characters are rejected; an 11-character name shows the over-limit toast
        // and returns false.
        if (text.length() > 10) {
            // 字数超过了最大限制
            Toast.makeText(getContext(), R.string.str_create_gallery_over_limit, Toast.LENGTH_SHORT).show();
            return false;
        }
        // The last argument, 2, is the same tag that onCreateAlbum checks, so only creations
        // started here show the success or failure toast.
        CoreManager.getCore(IGalleryCore.class).createAlbum(anchorId, text, "", 2);
        return true;
    }

    @Override
    public void onExit() {

    }

    @CoreEvent(value = IGalleryClient.class)
    public void onCreateAlbum(boolean isSuccess, String errorMessage, AlbumInfo info, int position) {
        if (isSuccess) {
            // A successful creation is added at the top of the list whatever its position tag is;
            // only the toasts depend on the tag.
            albumAdapter.addAlbumFirst(info);
            switch (position) {
                case 2:
                    Toast.makeText(this, R.string.str_create_gallery_success_tips, Toast.LENGTH_SHORT).show();
                    break;
            }
        } else {
            switch (position) {
                case 2:
                    Toast.makeText(this, R.string.str_create_gallery_fail_tips, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }


    @CoreEvent(value = IGalleryClient.class)
    public void onQueryAlbumInfos(boolean isSuccess, String errorMessage, List<AlbumInfo> albumInfoList) {
        getDialogManager().dismissDialog();
        // If the load fails or returns an empty list, the adapter falls back to the album list the
        // core already holds for this anchor, which may be null and then empties the list.
        if (isSuccess && albumInfoList != null && !albumInfoList.isEmpty()) {
            albumAdapter.setAlbums(albumInfoList);
        } else {
            albumAdapter.setAlbums(CoreManager.getCore(IGalleryCore.class).getAlbumList(anchorId));
        }
    }


    /**
     * Holds the album rows in display order; each change to the list calls notifyDataSetChanged.
     */
    private static class AlbumAdapter extends BaseAdapter {

        private ArrayList<AlbumInfo> albums = new ArrayList<AlbumInfo>();

        /**
         * The list is always cleared first, so a null argument leaves it empty and still refreshes
         * the view.
         */
        public void setAlbums(List<AlbumInfo> infos) {
            albums.clear();
            if (infos == null)
                notifyDataSetChanged();
            else
                addAlbums(infos);
        }

        public void addAlbums(List<AlbumInfo> infos) {
            if (infos != null) {
                albums.addAll(infos);
                notifyDataSetChanged();
            }
        }

        public void addAlbumFirst(AlbumInfo info) {
            if (info != null) {
                albums.add(0, info);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id, because albums have no separate id at this level.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated only when none is recycled; its child views are cached in
            // a ViewHolder tag so reused rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_select_item, null);
                ViewHolder holder = new ViewHolder();
                holder.coverView = (RecycleImageView) convertView.findViewById(R.id.album_select_item_cover);
                holder.nameView = (TextView) convertView.findViewById(R.id.album_select_item_album_name);
                holder.totalView = (TextView) convertView.findViewById(R.id.album_select_item_album_total);
                convertView.setTag(holder);
            }
            ViewHolder holder = (ViewHolder) convertView.getTag();
            AlbumInfo info = albums.get(position);
            // Albums without a cover show the placeholder icon, and the same icon is passed as the
            // fallback image for covers that load.
            if (info.cover == null) {
                holder.coverView.setImageResource(R.drawable.icon_no_photo);
            } else {
                ImageLoader.displayImage(info.cover.thumbsUrl, holder.coverView, ImageOptions.defaultOptions(), R.drawable.icon_no_photo);
            }
            holder.nameView.setText(info.albumName);
            holder.totalView.setText(String.format("%d张", info.totalNum));

            return convertView;
        }

        private static class ViewHolder {
            RecycleImageView coverView;
            TextView nameView;
            TextView totalView;
        }
    }

}
