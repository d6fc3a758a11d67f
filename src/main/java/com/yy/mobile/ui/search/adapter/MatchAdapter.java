/*
 * Backs the search suggestion list. setData stores the typed keyword and a list of SearchDataMatch
 * rows, and getView picks one of four row layouts from each row's pageIndex. Each row type shows
 * the typed keyword highlighted in its text. Each bind attaches a click handler that reruns the
 * search, opens a live channel, opens a game or label page, or follows a stored path, and then
 * reports a statistics event. The fragment given to the constructor supplies the Context (read
 * once there) and is the target for reruns and navigation.
 */
package com.yy.mobile.ui.search.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.search.SearchActivity;
import com.yy.mobile.ui.search.fragment.SearchFragment;
import com.yy.mobile.ui.search.model.SearchDataMatch;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.search.ISearchCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 匹配列表适配器
 */
public class MatchAdapter extends BaseAdapter {
    /**
     * Starts as an empty list so getCount works before setData; after setData it is the caller's
     * own list, not a copy.
     */
    List<SearchDataMatch> matches = new ArrayList<>();
    String keyword;
    private Context context;
    SearchFragment fragment;
    private int viewType;

    public MatchAdapter(SearchFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
    }

    /**
     * Replaces the rows and the highlight keyword together, then refreshes. Because the list is
     * kept by reference, a later clearData empties the list the caller passed in.
     */
    public void setData(String keyword, List<SearchDataMatch> data) {
        this.matches = data;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    public void clearData(){
        matches.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return matches.size();
    }

    /*
     * @Description 一共有几种不同的type
     */
    @Override
    public int getViewTypeCount() {
        // Must cover every pageIndex that getItemViewType returns, since the list view keeps one
        // recycle pool per type; the switch in getView handles 0 to 3.
        return 4;
    }

    /*
     * @Description 0 是热词 1是频道 2是标签 3是分割线
     */
    @Override
    public int getItemViewType(int position) {
        // The row's pageIndex doubles as the view type, so a recycled convertView handed to
        // getView comes from a row of the same pageIndex and its tag holds the matching holder
        // class.
        return matches.get(position).pageIndex;
    }

    public SearchDataMatch getMatch(int position) {
        return matches.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getMatch(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @SuppressWarnings("unused")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SearchDataMatch model = getMatch(position);
        viewType = model.pageIndex;
        // Switches on the same pageIndex that getItemViewType returns; a value outside 0 to 3 gets
        // a bare empty View.
        switch (viewType) {
        //显示热词结果
        case 0:
            TextView titleView;
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_match, parent, false);
                holder.text = (TextView) convertView.findViewById(R.id.tv_item_search_match);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The listener is replaced on every bind because a recycled view would otherwise keep
            // the closure over the previous row's model.
            convertView.findViewById(R.id.layout_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A zero offset and a zero totalCount mark a plain hot word, which is put in
                    // the input box and searched. Otherwise those two fields are passed as the ids
                    // of the live channel to open.
                    if (model.offset == 0 && model.totalCount == 0) {
                        //搜索热词
                        fragment.setInputText(model.keyword);
                        fragment.goSearch(model.keyword, SearchActivity.searchFrom);
                    } else {
                        //跳转到频道
                        HashMap<String, String> map = new HashMap<>();
                        map.put("src", "2");
                        NavigationUtils.toLivePluginWithIds(fragment.getActivity(), model.offset,
                                model.totalCount, null, map);
                    }
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                             "0602", "0003");
                }
            });
            titleView = holder.text;

                // Marks each occurrence of the typed keyword inside the suggestion text in the
                // given color.
                titleView.setText(StringUtils3.highlight(getMatch(position).keyword, this.keyword, Color.parseColor("#fac200")));
            break;

        //显示频道结果
        case 1:
            final HistoryViewHolder holder1;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_favor_channel_item, parent, false);
                holder1 = new HistoryViewHolder();
                holder1.channelId = (TextView) convertView.findViewById(R.id.TxChannelId);
                holder1.channelName = (TextView) convertView.findViewById(R.id.TxChannelName);
                holder1.channelCount = (TextView) convertView.findViewById(R.id.TxChannelCount);
                holder1.logo = (RecycleImageView) convertView.findViewById(R.id.iv_logo);
                holder1.liveIcon = (ImageView) convertView.findViewById(R.id.livingIcon);
                convertView.setTag(holder1);
            } else {
                holder1 = (HistoryViewHolder) convertView.getTag();
            }

            // The whole row is clickable here. The statistics event is sent before the network
            // check, so it is reported even when the tap ends in the no-network toast.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                             "50301", "0010");
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        Toast.makeText(context, com.ixnofen.R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (model != null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("src", "2");
                        NavigationUtils.toLivePluginWithIds(context, model.offset,
                                    model.totalCount, "12007", map);
                    }

                }
            });


            // This row reads channel data from the generic match fields: sourceName is the logo
            // URL, keyword the channel name, timestamp the channel id, hasMore the live flag and
            // matchType the number shown. An empty sourceName shows the default channel icon
            // instead of loading.
            if (!StringUtils3.isEmpty(model.sourceName)) {
                ImageLoader.loadImage(model.sourceName, holder1.logo, ImageOptions.getDefaultOptions(), com.ixnofen.R.drawable.channel_icon_default);
            } else {
                holder1.logo.setImageResource(com.ixnofen.R.drawable.channel_icon_default);
            }

                holder1.channelName.setText(StringUtils3.highlight(model.keyword, this.keyword, Color.parseColor("#fac200")));
                holder1.channelId.setText(StringUtils3.highlight(String.valueOf(model.timestamp), this.keyword, Color.parseColor("#fac200")));


            // INVISIBLE rather than GONE keeps the icon's space in the layout when the channel is
            // not live.
            if (model.hasMore) holder1.liveIcon.setVisibility(View.VISIBLE);
            else holder1.liveIcon.setVisibility(View.INVISIBLE);

            holder1.channelCount.setText(String.valueOf(model.matchType));


            break;
        //显示第三类结果
        case 2:
            TagViewHolder tagViewHolder;
            if (convertView == null) {
                tagViewHolder = new TagViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_tag_match, parent, false);
                tagViewHolder.text = (TextView) convertView.findViewById(R.id.tv_item_search_tag_match);
                convertView.setTag(tagViewHolder);
            } else {
                tagViewHolder = (TagViewHolder) convertView.getTag();
            }
            convertView.findViewById(R.id.tag_layout_click).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pageSize selects the action. 1 opens the game search result for the keyword
                    // and stores it as the current search key, 2 opens the label list path built
                    // from the keyword, and 3 follows the path held in requestId. Any other value
                    // navigates nowhere but still saves the word and reports.
                    if(model.pageSize == 1){
                        //游戏
                        NavigationUtils.toSearchResultGame(fragment.getActivity(), -23,model.keyword);
                        CoreManager.getCore(ISearchCore.class).setSearchKey(model.keyword);
                    } else if (model.pageSize == 2){
                        //跳转到标签列表
                        NavRestHandler.getInstance().navigateToPath(fragment.getActivity(), "garvato://YY5LiveIndex/labelList/" + model.keyword + "/4");
                    } else if (model.pageSize == 3){
                        NavRestHandler.getInstance().navigateToPath(fragment.getActivity(), model.requestId);
                    }

                    CoreManager.getCore(ISearchCore.class).saveSearchWord(model.keyword);
                    Property property1 = new Property();
                    property1.putString("key1", String.valueOf(model.pageSize));//将类型记录下来pagesize
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50309", "0004", property1);
                }
            });
            titleView = tagViewHolder.text;
            String title;
            // Type 3 rows show the keyword as is; the others wrap it in fixed text. When queryId
            // is present, it is the word highlighted within that title.
            if (model.pageSize == 3) {
                title = model.keyword;
            } else {
                title = "查看全部" + "“" + model.keyword + "”" + "直播";
            }
            if (!StringUtils2.isEmpty(model.queryId)) {
                titleView.setText(StringUtils3.highlightSearchKey(title, model.queryId));
            } else {
                titleView.setText(title);
            }
            Logger2.debug("filterWord", "filterWord = " + model.queryId, new Object[0]);

            // 展示时上报
            if (model.pageSize == 2) {
                Property property = new Property();
                property.putString("key1", Uri.encode(model.keyword));
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                        "50309", "0002", property);
            }

            break;
        //显示分割线
        case 3:
            // The separator shows no data; the holder is set only so that a recycled view carries
            // a tag.
            Empty holder2;
            if (convertView == null) {
                holder2 = new Empty();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_title_seperator, parent, false);
                convertView.setTag(holder2);
            } else {
                holder2 = (Empty) convertView.getTag();
            }

            break;
        default:
            convertView = new View(context);
            break;
        }


        return convertView;
    }

    /**
     * Holder for hot word rows (type 0).
     */
    public class ViewHolder {

        TextView text;
    }

    public class Empty {
        TextView titleView;
    }

    /**
     * Holder for tag rows (type 2).
     */
    public class TagViewHolder {
        TextView text;
    }

    /**
     * Holder for channel rows (type 1); it is static since it needs no adapter state.
     */
    static class HistoryViewHolder {
        TextView channelId;
        TextView channelName;
        TextView channelCount;
        RecycleImageView logo;
        ImageView liveIcon;
    }

}
