/*
 * Pairs an anchor's replays into rows of two. The list is owned internally and replaced through
 * replaceList. getCount, getItem and getView map row r to replays 2r and 2r+1 through replayAt,
 * which returns null past the end. bind fills one half of the row from a replay or blanks it, and
 * tapping a filled half opens that replay.
 */
package com.yy.mobile.ui.profile.anchor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvato.core.mobilelive.AnchorReplayInfo;
import com.garvato.core.mobilelive.MobileLiveConstant;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.NavigationUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * An anchor's live replays on the anchor page, two to a row (the row height is the double-replay
 * item height); a tap on a replay plays it.
 */
public class AnchorMobileLiveAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<AnchorReplayInfo.AnchorReplayPageInfo> replays = new ArrayList<AnchorReplayInfo.AnchorReplayPageInfo>();

    public AnchorMobileLiveAdapter(Context context, List<AnchorReplayInfo.AnchorReplayPageInfo> replays) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        replaceList(replays);
    }

    public void replaceList(List<AnchorReplayInfo.AnchorReplayPageInfo> list) {
        // The caller may hand in the list it got from here before, so it is copied first.
        List<AnchorReplayInfo.AnchorReplayPageInfo> copy = list == null
                ? new ArrayList<AnchorReplayInfo.AnchorReplayPageInfo>()
                : new ArrayList<AnchorReplayInfo.AnchorReplayPageInfo>(list);
        replays.clear();
        replays.addAll(copy);
        notifyDataSetChanged();
    }

    /** Rows: each holds two replays, the last one maybe only one. */
    @Override
    public int getCount() {
        // The count rounds up: 5 replays give (5+1)/2 = 3 rows, the third holding replay 4 alone;
        // 0 replays give 0 rows.
        return (replays.size() + 1) / 2;
    }

    /** The first replay of a row. */
    @Override
    public AnchorReplayInfo.AnchorReplayPageInfo getItem(int position) {
        return replayAt(position * 2);
    }

    private AnchorReplayInfo.AnchorReplayPageInfo replayAt(int index) {
        // An index outside the list gives null instead of an exception, which is how the missing
        // second half of the last row shows up.
        return index >= 0 && index < replays.size() ? replays.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.user_replay_item, parent, false);
            // The delete marks are hidden once, on inflate; a recycled row keeps that state, so
            // they are not touched again on rebind.
            convertView.findViewById(com.ixnofen.R.id.videoPicDel1).setVisibility(View.GONE);
            convertView.findViewById(com.ixnofen.R.id.videoPicDel2).setVisibility(View.GONE);
        }
        // Both halves are rebound on every call, so a recycled row never shows the previous row's
        // replays.
        bind(convertView, replayAt(position * 2), com.ixnofen.R.id.container1, R.id.iv_replay_vr_icon1,
                com.ixnofen.R.id.videoPicIv1, com.ixnofen.R.id.videoPlayCountsTv1, com.ixnofen.R.id.song_name1,
                R.id.song_start_time1);
        bind(convertView, replayAt(position * 2 + 1), com.ixnofen.R.id.container2, R.id.iv_replay_vr_icon2,
                com.ixnofen.R.id.videoPicIv2, com.ixnofen.R.id.videoPlayCountsTv2, com.ixnofen.R.id.song_name2,
                R.id.song_start_time2);
        return convertView;
    }

    private void bind(View row, final AnchorReplayInfo.AnchorReplayPageInfo info, int containerId, int vrId,
                      int coverId, int countId, int titleId, int timeId) {
        View container = row.findViewById(containerId);
        if (info == null) {
            // INVISIBLE keeps the slot, so a lone replay stays at half width.
            container.setVisibility(View.INVISIBLE);
            // The listener is cleared too, so the empty half of a recycled row no longer opens the
            // replay it showed before.
            container.setOnClickListener(null);
            return;
        }
        // The shown count adds record_viewer and guestCount; startTime is in seconds and is
        // multiplied by 1000 to get milliseconds for the date.
        container.setVisibility(View.VISIBLE);
        ((TextView) row.findViewById(titleId)).setText(info.title);
        ((TextView) row.findViewById(countId)).setText(formatCount(info.record_viewer + info.guestCount) + "人");
        ((TextView) row.findViewById(timeId)).setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
                .format(new Date(info.startTime * 1000L)));
        // When the replay is not VR the mark is made INVISIBLE, so it keeps its space in the
        // layout.
        row.findViewById(vrId).setVisibility(info.vr == 1 ? View.VISIBLE : View.INVISIBLE);
        ImageLoader.loadImage(info.image_url, (ImageView) row.findViewById(coverId), ImageOptions.defaultOptions(),
                com.ixnofen.R.drawable.default_mob_live_drawable);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // info is final, so the listener opens the replay bound on this call; a later
                // rebind installs a new listener.
                NavigationUtils.toReplayWithTitle(context, info.live_id, info.anchorUid, info.video_url,
                        info.image_url, info.title, MobileLiveConstant.REPLAY_PATH_ANCHOR);
            }
        });
    }

    private static String formatCount(long count) {
        // Below 10000 the exact number is shown; from 10000 it shows one decimal in units of 10000
        // (万), and from 100000000 in units of 100000000 (亿). For example, 12345 gives "1.2万",
        // while 99999 rounds to "10.0万".
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000) {
            return String.format(Locale.CHINA, "%.1f万", count / 10000f);
        }
        return String.format(Locale.CHINA, "%.1f亿", count / 100000000f);
    }
}
