/*
 * Shows the albums in a list and, on a tap, either returns that album or opens the photo grid for
 * it. The view asks PhotoPickHelper to load albums with this fragment as the callback, and
 * onAlbumsLoaded fills AlbumAdapter once. With the preview-cover flag set, a combined all-photos
 * entry goes first, and a tap finishes the host with the album's folder name and bucket id.
 * Otherwise a tap starts PhotoPickActivity with request 2003. Its result either finishes the host
 * or merges returned extras into the arguments that later launches copy.
 */
package com.yy.mobile.ui.widget.photopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class AlbumPickFragment extends BaseFragment implements IPhotoPickCallback {

    /**
     * The bundle becomes the fragment arguments; it is read for the preview-cover flag and copied
     * whole into the PhotoPickActivity intent and into saved state.
     */
    public static AlbumPickFragment newInstance(Bundle args) {
        AlbumPickFragment fragment = new AlbumPickFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private ListView listView;
    private List<AlbumInfo> albums = new ArrayList<AlbumInfo>();
    /**
     * When true, album taps return a result instead of opening the photo grid, and an all-photos
     * entry is put first.
     */
    private boolean previewCover;
    private AlbumAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_sharp_girl_pick_albums, container, false);
        // Saved state is preferred because onSaveInstanceState writes the current flag into it
        // together with all arguments.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        previewCover = args.getBoolean("params_preview_cover", false);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(itemClickListener);
        adapter = new AlbumAdapter(getActivity());
        listView.setAdapter(adapter);
        // Results arrive through onAlbumsLoaded, which ignores any delivery after the adapter
        // already holds albums.
        PhotoPickHelper.getInstance().loadAlbums(getActivity(), this);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Arguments are copied first so that the explicit flag written next overrides any value
        // carried in them.
        outState.putAll(getArguments());
        outState.putBoolean("params_preview_cover", previewCover);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2003 is the request code used when the photo grid is started from an album tap.
        if (requestCode == 2003) {
            // A successful grid result is forwarded with its data to this page's caller, and the
            // page closes, so both screens finish together.
            if (resultCode == Activity.RESULT_OK) {
                // 返回成功
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            } else if (resultCode == 2 && data != null) {
                // keep the extras returned by the photo page
                getArguments().putAll(data.getExtras());
            }
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getAlbum throws for a position outside the list; the null check only guards null
            // entries.
            AlbumInfo albumInfo = adapter.getAlbum(position);

            if (albumInfo != null) {
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "pickerdev, info = " + albumInfo);
                }
                // Preview mode returns folder name and bucket id without choosing a photo; for the
                // combined entry the bucket id is REQUEST_ALL_PHOTOS.
                if (previewCover) {
                    Intent intent = new Intent();
                    intent.putExtra("params_folder_name", albumInfo.folder);
                    intent.putExtra("params_bucket_id", albumInfo.bucketId);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    Intent intent = new Intent(getActivity(), PhotoPickActivity.class);
                    // All arguments go along, including extras merged from an earlier grid result,
                    // and the tapped bucket id is added last so it replaces any bucket id already
                    // in them.
                    intent.putExtras(getArguments());
                    intent.putExtra("params_bucket_id", albumInfo.bucketId);
                    startActivityForResult(intent, 2003);
                }
            }

        }
    };

    @Override
    public void onAlbumsLoaded(List<AlbumInfo> albumList) {
        // The view must exist, the list must be non-null and the adapter must be empty, so only
        // the first usable delivery is shown.
        if (adapter != null && albumList != null && adapter.getCount() == 0) {
            if (previewCover) {
                // Example: albums with counts 3 and 5 give an entry with count 8, taking its image
                // and thumbnail from the first album. An empty list throws on get(0) and an
                // unmodifiable list throws on add; both are caught before the list changes, so the
                // albums still show without the entry.
                try {
                    int allSize = 0;
                    for (AlbumInfo album : albumList) {
                        allSize += album.count;
                    }
                    AlbumInfo all = new AlbumInfo();
                    all.folder = "所有照片";
                    all.bucketId = "REQUEST_ALL_PHOTOS";
                    all.count = allSize;
                    all.image = albumList.get(0).image;
                    all.thumb = albumList.get(0).thumb;
                    // The entry is inserted into the caller's list itself, at index 0, before that
                    // list is appended to the adapter.
                    albumList.add(0, all);
                } catch (Exception e) {
                    // ignore
                }
            }
            adapter.addAlbums(albumList);
        }
    }

    /**
     * Photo lists are not used on this page.
     */
    @Override
    public void onPhotosLoaded(List<PhotoInfo> photoList) {
    }

    /**
     * List adapter that keeps its own list of album entries and builds one row per album with a
     * thumbnail, name and count.
     */
    public static class AlbumAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<AlbumInfo> albums = new ArrayList<AlbumInfo>();

        public AlbumAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Null or empty input appends nothing, but observers are still notified.
         */
        public void addAlbums(List<AlbumInfo> album) {
            if (album != null && album.size() > 0) {
                albums.addAll(album);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            return getAlbum(position);
        }


        public AlbumInfo getAlbum(int position) {
            return albums.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell albums apart; the click listener uses the
            // position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in the view tag, which avoids repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_sharp_albums, parent, false);
                holder = new ViewHolder();
                holder.thumbView = (RecycleImageView) convertView.findViewById(R.id.thumb);
                holder.nameView = (TextView) convertView.findViewById(R.id.name);
                holder.countView = (TextView) convertView.findViewById(R.id.count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            AlbumInfo album = getAlbum(position);

            if (!Logger2.isLogLevelAboveDebug()) {
                Logger2.debug(this, "pickerdev, LocalAlbumModel.AlbumInfo2 = " + album);
            }

            if (album != null) {

                // An empty thumbnail path falls back to the full image path, and a default
                // drawable is passed to the loader.
                String url = StringUtils2.isEmpty(album.thumb) ? album.image : album.thumb;
                ImageLoader.loadImage(holder.thumbView, url, com.ixnofen.R.drawable.default_live_drawable);
                holder.nameView.setText(album.folder);
                // A count of 12 shows as (12).
                holder.countView.setText("(" + String.valueOf(album.count) + ")");
            }
            return convertView;
        }

        private class ViewHolder {
            RecycleImageView thumbView;
            TextView nameView;
            TextView countView;
        }
    }
}
