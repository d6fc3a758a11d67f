/*
 * Shows a list of artist names and highlights the one whose name matches selectedArtistName.
 * setArtists supplies the rows, and getView inflates each row once, caching its TextView in a
 * holder stored as the view tag. Neither setter calls notifyDataSetChanged, so after changing the
 * artists or the selection the caller has to notify the adapter before the list redraws.
 */
package com.yy.mobile.ui.sharpgirls.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class SendTo1931Adapter extends BaseAdapter {

    /**
     * Selection is matched by name, not id, so two artists sharing a name are both highlighted,
     * and a null selection highlights nothing.
     */
    private String selectedArtistName;

    /**
     * Starts as an empty list, so getCount is 0 until setArtists is called.
     */
    private List<Artist1931Info> artists = new ArrayList<Artist1931Info>();

    private Context context;
    private LayoutInflater inflater;

    public SendTo1931Adapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);
    }

    public void setArtists(List<Artist1931Info> artists) {
        if (!Logger2.isLogLevelAboveDebug()) {
            Logger2.debug("testuser", "the 1931 is reload.................");
        }
        // Keeps the caller's list itself, so later changes to it show up on the next redraw.
        this.artists = artists;
    }

    public String getSelectedArtistName() {
        return selectedArtistName;
    }

    public void setSelectedArtistName(String selectedArtistName) {
        this.selectedArtistName = selectedArtistName;
    }

    @Override
    public int getCount() {
        return artists.size();
    }

    @Override
    public Object getItem(int i) {
        return getArtist(i);
    }

    public Artist1931Info getArtist(int position) {
        return artists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids aren't stable across setArtists calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SendToItemViewHolder viewHolder;
        // A recycled row already carries its holder in the tag, so inflation and findViewById run
        // only for new rows.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_gift_send_to_list_item, parent, false);

            viewHolder = new SendToItemViewHolder();

            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_send_to_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SendToItemViewHolder) convertView.getTag();
        }

        Artist1931Info item = getArtist(position);
        viewHolder.nameView.setText(item.name);

        // Both branches set both the background and the text color, because a recycled row keeps
        // whatever colors it was last given; the selected row uses color_1 behind color_11 text,
        // and every other row uses the reverse.
        if (item.name.equals(this.selectedArtistName)) {
            convertView.setBackgroundResource(com.ixnofen.R.color.common_color_1);
            viewHolder.nameView.setTextColor(context.getResources().getColor(com.ixnofen.R.color.common_color_11));
        } else {
            convertView.setBackgroundResource(com.ixnofen.R.color.common_color_11);
            viewHolder.nameView.setTextColor(context.getResources().getColor(com.ixnofen.R.color.common_color_1));
        }

        return convertView;
    }

    private static class SendToItemViewHolder {

        TextView nameView;

    }

    /**
     * Plain holder of an artist's id and name; the adapter reads name directly for display and
     * selection.
     */
    public static class Artist1931Info {
        long id;
        String name;

        public Artist1931Info() {
        }

        public Artist1931Info(long id, String name) {
            this.id = id;
            this.name = name;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
