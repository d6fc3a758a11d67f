/*
 * Shows a message that the search found nothing, with the query highlighted in a separate colour.
 * The query travels in the fragment's argument bundle, so newInstanceWithQuery must be used for
 * onCreateView to find it.
 */
package com.yy.mobile.ui.search.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.util.StringUtils3;

public class SearchResultEmptyFragment extends BaseFragment {

    private static final String ARG_KEY = "BUNDLE_KEY";

    public SearchResultEmptyFragment() {

    }

    /**
     * Storing the query in arguments lets the framework restore it when it recreates the fragment.
     */
    public static SearchResultEmptyFragment newInstanceWithQuery(String query) {
        SearchResultEmptyFragment fragment = new SearchResultEmptyFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, query);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater localInflater = LayoutInflater.from(getContext());
        View rootView = localInflater.inflate(R.layout.fragment_search_result_empty, container,false);
        Bundle bundle = getArguments();
        String key = bundle.getString(ARG_KEY);
        // A query longer than 8 characters is passed to StringUtils3.truncate with a limit of 8
        // and a "..." suffix. A null key skips this step.
        if(key != null && key.length() > 8)
            key = StringUtils3.truncate(key, 8, "...");
        ((TextView)rootView.findViewById(R.id.tv_search_result_none)).setText(Html.fromHtml(String.format("<font color='#000000'>对不起，没有找到“</font><font color='#fac200'>%s</font><font color='#000000'>”</font>", key)));
        return rootView;
    }
}
