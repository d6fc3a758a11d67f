/*
 * Backs a list of exact-match search hits. Each row shows a title with every case-insensitive
 * occurrence of the current keyword tinted, a channel number and an icon. Tapping a row opens the
 * live room from that row's topCid and subCid. The caller supplies rows and keyword together,
 * either through updateResults, which also refreshes the list, or through replaceResults, which
 * does not. Rows reuse inflated views through a holder kept in each view's tag.
 */
package com.yy.mobile.ui.search.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.NavigationUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索精准匹配的adapter
 *
 */
public class SearchMatchAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 before any data arrives. updateResults and replaceResults
     * assign the caller's list object itself, and getResults hands that same object back.
     */
    private List<SearchMatchResult> results = new ArrayList<>();
    private Context context;
    /**
     * Null until the first update. A null or empty keyword turns highlighting off in getView.
     */
    private String keyword;

    /**
     * 构造方法
     *
     * @param context context
     */
    public SearchMatchAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return getResult(position);
    }

    /**
     * 获取对应Position的数据
     *
     * @param position 对应的Position
     * @return 数据
     */
    public SearchMatchResult getResult(int position) {
        // Positions out of range, negatives included, give null instead of throwing.
        if (position < 0 || position >= results.size()) {
            return null;
        } else {
            return results.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerView;
        // A new row is inflated and its three views are looked up once. A recycled row gets them
        // back from its tag.
        if (convertView == null) {
            headerView = new HeaderViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_search_result, parent, false);
            headerView.titleView = (TextView) convertView.findViewById(R.id.serach_item_title);
            headerView.channelNumView = (TextView) convertView.findViewById(R.id.serach_item_channel_num);
            headerView.iconView = (RecycleImageView) convertView.findViewById(R.id.channel_icon);
            convertView.setTag(headerView);
        } else {
            headerView = (HeaderViewHolder) convertView.getTag();
        }

        // 设置标题的显示，高亮关键字
        String title = results.get(position).title;
        if (keyword != null && keyword.length() > 0) {
            SpannableString spanStr = new SpannableString(title);
            // Slides a window the size of the keyword across the title. The bound title.length() -
            // keyword.length() keeps the window inside the title, and when the keyword is longer
            // than the title the loop never runs.
            for (int i = 0; i <= title.length() - keyword.length(); i++) {
                int sub = i + keyword.length();
                // When the window ends exactly at the title end (sub == length), substring(i)
                // yields the same text as substring(i, sub).
                String subStr = sub <= title.length() - 1 ? title.substring(i, sub) : title.substring(i);
                if (subStr.equalsIgnoreCase(keyword)) {
                    spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                            com.ixnofen.R.color.top_bar_line_color)), i, i + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Jumps past the match so overlapping occurrences are not tinted twice. For
                    // "aaa" and "aa", i=0 matches and gets span 0–2, then i becomes 1 and the
                    // increment makes it 2, and 2 > 3 - 2 ends the loop. For "abcab" and "ab",
                    // spans land at 0–2 and 3–5.
                    i = i + keyword.length() - 1;
                }
            }
            // A title equal to the keyword ignoring case is tinted across its full length.
            if (title.length() == keyword.length() && title.equalsIgnoreCase(keyword)) {
                spanStr.setSpan(new ForegroundColorSpan(context.getResources().getColor(
                                com.ixnofen.R.color.top_bar_line_color)), 0,
                        title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            headerView.titleView.setText(spanStr);
        } else {
            headerView.titleView.setText(title);
        }

        // 设置频道号的显示
        headerView.channelNumView.setText(String.valueOf(results.get(position).topAsid));
        // Loads the row icon from its string field with default options, passing the same default
        // live drawable for both drawable arguments.
        ImageLoader.loadImage(results
                .get(position).icon, headerView.iconView, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.icon_default_live, com.ixnofen.R.drawable.icon_default_live);

        // Copied to final locals because the listener is replaced on every bind, so a tap opens
        // the ids of the row currently shown rather than those of a recycled row's earlier data.
        final long topCid = results.get(position).topCid;
        final long subCid = results.get(position).subCid;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toLivePluginWithIds(context, topCid, subCid, "13002", null);
            }
        });

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * 更新数据
     *
     * @param results   数据
     */
    public void updateResults(String key, List<SearchMatchResult> results) {
        // Unless the same list is passed again, this empties the list currently held, which may be
        // a list a caller passed in earlier or got from getResults, and only then adopts the new
        // list.
        if (this.results != results) {
            this.results.clear();
        }
        this.results = results;
        this.keyword = key;
        notifyDataSetChanged();
    }

    /**
     * 替换数据
     *
     * @param key      关键字
     * @param results   数据
     */
    public void replaceResults(String key, List<SearchMatchResult> results) {
        // Swaps list and keyword without notifying, so the screen keeps the old rows until the
        // caller calls notifyDataSetChanged. Unlike updateResults, the previous list is not
        // cleared.
        this.results = results;
        this.keyword = key;
    }

    public List<SearchMatchResult> getResults() {
        return results;
    }

    /**
     * 定義adapter的數據模型
     *
     */
    public static class SearchMatchResult implements Serializable {
        //定義頻道 id 頻道頭像等頻道佔位符
        //標題
        public String title;
        //頭像
        public String icon;
        //是否正在直播
        public boolean isLiving;
        //在綫人數
        public int onlineCount;

        //頻道號
        public long topAsid;
        // 進入直播間所需
        public long topCid;
        public long subCid;
    }

    /**
     * Holds the three views of one row, found once when the row is inflated and stored as its tag.
     */
    public class HeaderViewHolder {
        TextView titleView;
        TextView channelNumView;
        RecycleImageView iconView;
    }
}
