/*
 * Adapter that binds a list of ShenquDetailMarshall song items to rows showing owner name, song
 * name, snapshot image and share count. Rows reuse a ViewHolder stored in the view tag. Clicking a
 * row opens short-video playback, and clicking the share area hands the item and its share-count
 * view to IShenquCore. The backing list is replaced wholesale through setItems and read back
 * through getItems.
 */
package com.yy.mobile.ui.profile.personal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.NetworkUtils;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.shenqu.ShenquDetailMarshall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 喜欢的歌曲Fragment的Adapter
 */
public class MyFavorSongAdapter extends BaseAdapter {

    private Context context;
    private List<ShenquDetailMarshall> items = new ArrayList<>();
    private long sourceId = 0;

    public MyFavorSongAdapter(Context context, long sourceId) {
        this.context = context;
        this.sourceId = sourceId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return getSongItem(i);
    }

    /**
     * Returns null for positions outside the list instead of throwing.
     */
    public ShenquDetailMarshall getSongItem(int position) {
        if (position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder ;
        // Nothing guards against null here; getView relies on the list view requesting only
        // positions below getCount.
        ShenquDetailMarshall item = getSongItem(position);
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.layout_favor_song_item, viewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.authorName = (TextView) view.findViewById(R.id.anthorName);//宿主名称
            viewHolder.songName = (TextView) view.findViewById(R.id.songName);//歌曲名称
            viewHolder.videoSnapshot = (RecycleImageView) view.findViewById(R.id.videoSnapshot);//视频截图
            viewHolder.shareCount = (TextView) view.findViewById(R.id.shareCountTxt); // 分享数
            viewHolder.shareLayout = view.findViewById(R.id.shareLayout);
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false does not consume the long press, so it passes through as
                    // unhandled.
                    return false;
                }
            });
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.authorName.setText(item.ownername);
        ImageLoader.loadImage(item.snapshoturl, viewHolder.videoSnapshot, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.icon_default_live);
        viewHolder.songName.setText(item.songname);

        viewHolder.shareCount.setText(item.getShareCount());
        // Listeners are set on every bind, not only when the view is inflated, because a recycled
        // view may now show a different position.
        view.setOnTouchListener(touchHighlightListener);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> ver = new HashMap<>();
                ver.put("extra_key_play_snapshort_url", getSongItem(position).getOriginalSnapshotUrl());
                ver.put("extra_key_play_from", 3);
                NavigationUtils.toShortVideoDisplay(context, getSongItem(position).resId, getSongItem(position).resurl, getSongItem(position).getHeightRatio(),
                        ver);
            }
        });
        // A final copy of the holder lets the click handler reach the shareCount view of this row.
        final ViewHolder clickHolder = viewHolder;

        viewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    Toast.makeText(context, com.ixnofen.R.string.str_network_not_capable,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                IShenquCore shenquCore = ICoreManagerBase.getCore(IShenquCore.class);
                if (null != shenquCore) {
                    shenquCore.bindDetailView(context, getSongItem(position), clickHolder.shareCount, MyFavorSongAdapter.this);
                }
            }
        });
        return view;
    }

    private View.OnTouchListener touchHighlightListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // ACTION_MASK strips the pointer index bits so multi-touch actions still match. A
            // press tints the row translucent black and release or cancel restores white;
            // returning false lets click and long-click handling continue.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    v.setBackgroundColor(0x1A000000);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setBackgroundColor(0xffffffff);
                    break;
            }
            return false;
        }
    };

    /**
     * Replaces the list reference and does not notify, so callers must call notifyDataSetChanged
     * afterwards.
     */
    public void setItems(List<ShenquDetailMarshall> items) {
        this.items = items;
    }

    public List<ShenquDetailMarshall> getItems() {
        return this.items;
    }

    class ViewHolder {
        TextView authorName; // 红人名字
        RecycleImageView videoSnapshot; //视频截图
        TextView songName; // 歌曲名称
        TextView shareCount; // 分享数
        View shareLayout;

    }

}
