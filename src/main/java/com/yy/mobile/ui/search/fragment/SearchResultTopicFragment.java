/*
 * Shows the results for search type 115 in a list backed by the fragment's own resultModels list
 * and an inner BaseAdapter, with no paging and no refresh listener. onCreateView builds the list
 * and starts a search only when isSearchKeyChanged reports a new key. handleSearchResult, for the
 * matching type and key, cancels the pending timeout callback, hides the status view, and then
 * either replaces the list contents or shows the no-data view. The adapter reads resultModels
 * directly, so rows reflect that list after each notifyDataSetChanged.
 */
package com.yy.mobile.ui.search.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.search.presenter.SearchResultPresenterCompl;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.CollectionUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.search.model.BaseSearchResultModel;
import com.garvato.core.search.model.SearchResultModelTopic;

import java.util.ArrayList;
import java.util.List;

public class SearchResultTopicFragment extends AbstractSearchResultFragment {
    /**
     * The fragment and its adapter share this list; it is refilled in place with clear and addAll
     * rather than reassigned, so the adapter keeps reading the same object.
     */
    List<BaseSearchResultModel> resultModels = new ArrayList<>();

    public SearchResultTopicFragment() {
    }

    public static SearchResultTopicFragment newInstance() {
        return new SearchResultTopicFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SearchResultPresenterCompl(this);
        searchType = 115;
    }

    /**
     * This adapter is held in its own field; the inherited adapter field is not assigned in this
     * class.
     */
    private SearchResultTopicAdapter adapter2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, container, false);
        listView = (PullToRefreshListView) view.findViewById(R.id.list_search_result);
        // Unlike the other search tabs, no endless listener is wrapped here, so scrolling never
        // requests further pages.
        listView.setOnScrollListener(new PauseOnScrollListener(true, true));
        listView.setRefreshing(false);
        adapter2 = new SearchResultTopicAdapter();
        listView.setAdapter(adapter2);
        showLoading(view);
        // When the key is unchanged, no search starts here and whatever resultModels already holds
        // is shown.
        if (isSearchKeyChanged() && presenter != null) {
            presenter.doSearch();
        }
        return view;
    }


    @Override
    protected void handleSearchResult(int searchType, String searchKey,
            List<BaseSearchResultModel> resultModels) {
        // Unlike the other tabs, this override does not call super.handleSearchResult and does all
        // the result handling itself.
        if (searchType == this.searchType && searchKey.equals(getSearchKey())) {
            Logger.debug(this, "[pro] SearchResultTopicFragment handlerSearchResult searchType = "
                    + searchType + " searchKey = " + searchKey + " resultModels = " + resultModels.toString());
            // The base class's timeoutRunnable is removed from its handler, so it does not run
            // after a matching result has arrived.
            getHandler().removeCallbacks(timeoutRunnable);
            hideStatus();
            // An empty result leaves the previous contents in resultModels and only shows the
            // no-data view.
            if (!CollectionUtils.isEmpty(resultModels) && this.resultModels != null) {
                this.resultModels.clear();
                this.resultModels.addAll(resultModels);
                if (adapter2 != null) {
                    adapter2.notifyDataSetChanged();
                }
            } else {
                showNoData();
            }
        }
    }


    public class SearchResultTopicAdapter extends BaseAdapter {
        @Override
        public Object getItem(int position) {
            return getModel(position);
        }

        @Override
        public int getCount() {
            return resultModels.size();
        }

        public BaseSearchResultModel getModel(int position) {
            // An out-of-range position, including any position on an empty list, returns null
            // instead of throwing.
            return position >= 0 && position < resultModels.size() ? resultModels.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The cast assumes every model in resultModels is a SearchResultModelTopic; any other
            // subtype throws ClassCastException.
            final SearchResultModelTopic topicModel = (SearchResultModelTopic) getModel(position);
            // A new row is inflated only when there is no recycled view; otherwise the holder
            // stored in its tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_topiclist, parent, false);
                holder = new ViewHolder();
                holder.iconView = (RecycleImageView) convertView.findViewById(R.id.iv_search_result_topiclist);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_search_result_topiclist_name);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_search_result_topiclist_content);
                holder.hotText = (TextView) convertView.findViewById(R.id.tv_search_result_topiclist_hot);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The click listener is set on every bind so it captures this position's topicModel; a
            // recycled row would otherwise open the topic it showed before.
            convertView.findViewById(R.id.layout_click).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Without a network, a toast is shown instead of navigating.
                    if (!NetworkUtils.isNetworkAvailable(getContext())) {
                        Toast.makeText(getContext(), com.ixnofen.R.string.str_network_not_capable, Toast.LENGTH_SHORT ).show();
                    } else {
                        NavigationUtils.toVideoTopicGroup(getActivity(), topicModel.name, 0);
                    }
                }
            });
            // The current search key is highlighted inside the topic name.
            holder.nameText.setText(StringUtils.highlightKeyword(topicModel.name, getSearchKey()));
            // work_count is formatted through %s, so any value, including null, is rendered as
            // text before the label.
            holder.contentText.setText(String.format("%s个作品", topicModel.work_count));
            holder.hotText.setText(String.valueOf(topicModel.watchCount));
            // The topic icon is loaded into the recycled image view, with default_portrait passed
            // as the default drawable.
            ImageLoader.loadImage(topicModel.topic_icon, holder.iconView, ImageOptions.getDefaultOptions(), com.ixnofen.R.drawable.default_portrait);
            return convertView;
        }

        /**
         * Holds the four child views, looked up once per inflated row.
         */
        class ViewHolder {
            RecycleImageView iconView;
            TextView nameText;
            TextView contentText;
            TextView hotText;
        }
    }
}
