/*
 * Shows the first-level feedback categories in a list and reports a statistic when the user taps a
 * category that has no second-level categories. onCreate asks ISuggestCore to fetch a fresh list,
 * while onCreateView fills the adapter from the core's cached list. A later onFeedbackClassify
 * event replaces the adapter's items, but only when the new list is non-empty. The list is a
 * PullToRefreshListView with pulling disabled, and its footer holds a description whose opening
 * characters are colored.
 */
package com.yy.mobile.ui.setting.suggest;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.setting.ISuggestClient;
import com.garvato.core.setting.ISuggestCore;
import com.garvato.core.setting.SuggestClassify;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;
import java.util.List;

/**
 * yy意见反馈首页
 *
 */
public class SuggestClassifyFragment extends BaseFragment {
    private static final String TAG = SuggestClassifyFragment.class.getSimpleName();

    private View rootView;

    private PullToRefreshListView listView;
    private SuggestClassifyListAdapter adapter;
    private View footerView;
    /**
     * Starts empty so it is never null. It is replaced by the core's cached list in onCreate (only
     * when restoring state) and again in onCreateView, then by each non-empty list from
     * onFeedbackClassify.
     */
    private ArrayList<SuggestClassify> classifies = new ArrayList<SuggestClassify>();

    public static SuggestClassifyFragment newInstance() {
        return new SuggestClassifyFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On restore, the core's cached list is read first, but the fetch below runs on every
        // creation either way.
        if (savedInstanceState != null) {
            classifies = CoreFactory.getCore(ISuggestCore.class).getFeedbackClassifies();
        }
        CoreFactory.getCore(ISuggestCore.class).fetchFeedbackClassify(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_layout_suggest_classify, container, false);

        listView = (PullToRefreshListView) rootView.findViewById(R.id.list_suggest_classify);
        // DISABLED turns off the pull gestures, so the widget only serves as a scrolling list.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView.setScrollingWhileRefreshingEnabled(true);
        listView.setLongClickable(false);
        
        listView.getRefreshableView().setDivider(null);
        
        footerView = inflater.inflate(R.layout.layout_suggest_classifylist_foot, null);
        listView.getRefreshableView().addFooterView(footerView);

        listView.getRefreshableView().setFooterDividersEnabled(false);
        TextView feedback_suggestion_description2 = (TextView)footerView.findViewById(R.id.feedback_suggestion_description2);
        String str = getResources().getString(R.string.str_feedback_suggestion_description2);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(com.ixnofen.R.color.bg_high_light));
        // Colors characters 0 to 5, meaning the first five characters. The string resource must be
        // at least five characters long or setSpan throws an IndexOutOfBoundsException.
        stringBuilder.setSpan(colorSpan,0,5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        feedback_suggestion_description2.setText(stringBuilder);

        // Takes whatever the core has cached right now, which may be empty until the fetch started
        // in onCreate delivers data through onFeedbackClassify.
        classifies = CoreFactory.getCore(ISuggestCore.class).getFeedbackClassifies();
        adapter = new SuggestClassifyListAdapter(getActivity());
        listView.setAdapter(adapter);
        adapter.setItems(classifies);
        listView.setOnItemClickListener(itemClickListener);

        return rootView;
    }

    //点击没有二级分类的项时上报统计
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?>
                                        parent, View view, int position, long id) {
            if (checkActivityValid() && checkActivityValid()) {
                // ListView positions count header views, so they are subtracted to get the adapter
                // index. With one header, a click at position 1 maps to item 0. A footer click
                // gives an index equal to getCount() and fails the range check below.
                position = position - listView.getRefreshableView().getHeaderViewsCount();
                if (position < adapter.getCount() && position >= 0) {
                    if (adapter.getItems().size() <= 0) {
                        return;
                    }
                    SuggestClassify classify_temp = adapter.getClassify(position);
                    // A null category, or one whose second-level list is null or empty, counts as
                    // a leaf. Only leaves trigger the report of event 50206 with label 0001 for
                    // the current user.
                    if (classify_temp == null || classify_temp.getmClassify() == null || classify_temp.getmClassify().size() == 0) {
                        CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50206", "0001");
                    }

                }
            }
        }
    };

    /**
     * Handles the ISuggestClient event carrying a category list. An empty list is ignored, so the
     * list already on screen stays.
     */
    @CoreEvent(value = ISuggestClient.class)
    public void onFeedbackClassify(ArrayList<SuggestClassify> classifies) {
        if (classifies.size() > 0) {
            this.classifies = classifies;
            adapter.setItems(classifies);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 问题一级分类
     */
    public class SuggestClassifyListAdapter extends BaseAdapter {

        public Context context;
        public List<SuggestClassify> items = new ArrayList<SuggestClassify>();

        public SuggestClassifyListAdapter(Context context) {
            super();
            this.context = context;
        }


        /**
         * Copies the elements into the adapter's own list, so later changes to the caller's list
         * appear only on the next setItems call. Null or empty input clears the list, and the view
         * is notified in both cases.
         */
        public void setItems(List<SuggestClassify> newsList) {
            if (newsList != null && newsList.size() > 0) {
                items.clear();
                items.addAll(newsList);
            } else {
                items.clear();
            }
            notifyDataSetChanged();
        }

        public List<SuggestClassify> getItems() {
            return items;
        }

        /**
         * Returns null only when the list is empty. Any other out-of-range position makes
         * ArrayList.get throw.
         */
        public SuggestClassify getClassify(int position) {
            return (items != null && items.size() > 0) ? items.get(position) : null;
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            return (items != null && items.size() > 0) ? items.size() : 0;
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getItem(int)
         */
        @Override
        public Object getItem(int position) {
            return getClassifyAt(position);
        }

        public SuggestClassify getClassifyAt(int position) {
            return (items != null && items.size() > 0) ? items.get(position) : null;
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getItemId(int)
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /*
         * (non-Javadoc)
         * @see android.widget.Adapter#getView(int, android.view.View,
         * android.view.ViewGroup)
         */
        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            // A new row is inflated and its two TextViews are cached in its tag. A recycled row
            // gets them back through getTag instead of calling findViewById again.
            final ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_suggest_classify_item, null);
                viewHolder.suggestText = (TextView) convertView.findViewById(R.id.suggest_text);
                viewHolder.placeholderText = (TextView) convertView.findViewById(R.id.suggest_placeholder_text);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (items != null && items.size() > 0 && i < items.size()) {
                SuggestClassify classify2 = getClassifyAt(i);
                if (!TextUtils.isEmpty(classify2.getSuperClassify())) {
                    // Rows are numbered from one: index 0 with category text A shows "1. A".
                    viewHolder.suggestText.setText(i + 1 + ". " + classify2.getSuperClassify());
                }
                if (!TextUtils.isEmpty(classify2.getPlaceholder())) {
                    viewHolder.placeholderText.setText(classify2.getPlaceholder());
                }
            }
            if (i == getCount() - 1) {//列表最后一项不要分割线
                View divider = convertView.findViewById(R.id.divider);
                divider.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Holds a row's two text views so that getView can reach them on recycled rows without looking
     * them up again.
     */
    public class ViewHolder {
        public TextView suggestText;
        public TextView placeholderText;
    }

}
