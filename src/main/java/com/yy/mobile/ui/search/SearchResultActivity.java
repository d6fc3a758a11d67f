/*
 * Channel search screen that searches the keyword it was opened with and lists the matching
 * channels. onCreate shows a loading dialog with a timeout value of 15000, and initViews issues
 * the first request through the search core. OnChannelSearchRsp later ends the dialog and hands
 * the keyword and results to the adapter. doSearch runs the search again from the input field, or
 * opens a channel directly when the input is all digits. The adapter highlights the keyword in
 * each title and opens the tapped channel through NavigationUtils.
 */
package com.yy.mobile.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.EasyClearEditText;
import com.yy.mobile.ui.widget.dialog.TimeOutProgressDialog;
import com.yy.mobile.util.KeyboardUtils;
import com.yy.mobile.util.StringUtils3;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.search.ISearchClient;
import com.garvato.core.search.ISearchCore;
import com.garvato.core.search.SearchResultProtocol;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends BaseActivity{
	public static final String PAGE_NAME = "SearchActivity";
	public static final String EXTRA_KEY_WORD = "keyWord";
	private ImageView searchButton;
	private ImageView backButton;
	private EasyClearEditText searchInput;
	private View noResultContainer;
	private TextView noResultText;
	private ListView resultList;
	private SearchResultListAdapter resultAdapter;
	private String searchWord;
	private TimeOutProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
		progressDialog = new TimeOutProgressDialog(this, getString(R.string.str_wait_a_min_plz), 15000L);
		
		initViews();
		
		progressDialog.show();
	}
	
	private void initViews() {
		if(getIntent() != null)
			searchWord = getIntent().getStringExtra(EXTRA_KEY_WORD);
		searchButton = (ImageView)findViewById(R.id.search_img);
		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doSearch();
			}
		});
		
		searchInput = (EasyClearEditText) findViewById(R.id.search_input);
		searchInput.setSmartIconClickListener(EasyClearEditText.getDefaultSmartIconClickListener());
		searchInput.setText(searchWord);
		searchInput.clearFocus();
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
					doSearch();
					break;
				}
				// Returning false leaves the editor's own handling of the action in place, even
				// after a search has started.
				return false;
			}
		});
		
		backButton = (ImageView) findViewById(R.id.search_back_img);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		noResultContainer = findViewById(R.id.no_search_result_container);
		noResultText = (TextView) findViewById(R.id.no_search_result);
		resultList = (ListView) findViewById(R.id.result_list);
		resultAdapter = new SearchResultListAdapter(getContext());
		resultList.setAdapter(resultAdapter);

		// Cancels any search still pending from an earlier screen, then searches the keyword this
		// one was opened with.
		CoreManager.getCore(ISearchCore.class).cancelSearch();
		CoreManager.getCore(ISearchCore.class).requestSuggestions(searchWord);
	}
	
	private void doSearch(){
		KeyboardUtils.hideKeyboard(SearchResultActivity.this);
		// Nothing is searched and the input is not read when checkNetToast returns false.
		if(!checkNetToast())
			return;

		String inputStr = searchInput.getText().toString();
		// All-digit input is treated as a channel number; digits that overflow int, such as
		// "99999999999", make parseInt throw and show the toast instead.
		if(StringUtils3.isDigits(inputStr)) {
			try {
				NavigationUtils.toLivePluginWithIds(getContext(), Integer.parseInt(inputStr), 0, "13000", null);
			} catch (NumberFormatException e) {
				Toast.makeText(getContext(), "仅支持频道号搜索~~", Toast.LENGTH_SHORT).show();
			}
		}
		else {
			// Text input cancels any pending search, searches the input and shows the loading
			// dialog again.
			CoreManager.getCore(ISearchCore.class).cancelSearch();
			CoreManager.getCore(ISearchCore.class).requestSuggestions(inputStr);
			progressDialog.show();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	/**
	 * The channel search's answer ends the loading state and fills the list, with the searched word
	 * highlighted in each title; the no-result view shows while the list is empty.
	 */
	@CoreEvent(value = ISearchClient.class)
	public void OnChannelSearchRsp(long result, String searchKey, List<SearchResultProtocol.SearchResultMarshall> results) {
		progressDialog.dismiss();
		// The keyword is set before the results and the refresh, since getView reads both on the
		// next layout pass.
		resultAdapter.highlightKeyword = searchKey;
		resultAdapter.results = results;
		resultAdapter.notifyDataSetChanged();
		noResultContainer.setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onDestroy() {
		// Dismissing here keeps the dialog from outliving its window when the screen closes while
		// a search is still loading.
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
	
	private class SearchResultListAdapter extends BaseAdapter {
		
		private Context context;
		/**
		 * Starts as an empty list so getCount is zero before the first response;
		 * OnChannelSearchRsp later replaces the whole list.
		 */
		private List<SearchResultProtocol.SearchResultMarshall> results = new ArrayList<SearchResultProtocol.SearchResultMarshall>();
		private String highlightKeyword;

		public SearchResultListAdapter(Context context){
			this.context = context;
		}

		@Override
		public int getCount() {
			return results.size();
		}
		
		@Override
		public Object getItem(int position) {
			// Out-of-range positions give null instead of throwing.
			return (position >= 0 && position < results.size()) ? results.get(position) : null;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HeaderViewHolder holder = null;
			// A new row inflates the layout and caches its views in the tag; a recycled row reuses
			// them through getTag.
			if(convertView == null){
				holder = new HeaderViewHolder();
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result,parent,false);
				holder.titleText = (TextView) convertView.findViewById(R.id.serach_item_title);
				holder.channelNumText = (TextView) convertView.findViewById(R.id.serach_item_channel_num);
				holder.channelIcon = (RecycleImageView) convertView.findViewById(R.id.channel_icon);
				convertView.setTag(holder);
			} else {
				holder = (HeaderViewHolder) convertView.getTag();
			}

			// Highlight every case-insensitive occurrence of the keyword in the title
			String resultStr = results.get(position).title;
			SpannableString spannableString = new SpannableString(resultStr);
			// The loop tries each start from 0 to title length minus keyword length, and the
			// substring end works out to the start plus the keyword length every time. After a
			// match it jumps past it, so matches never overlap. For title "abcab" and keyword "ab"
			// it spans [0,2), skips to 2, misses "ca", then spans [3,5).
			for(int index = 0; index < resultStr.length()-highlightKeyword.length()+1; index++) {
				String tmpStr = resultStr.substring(index, ((index + highlightKeyword.length()) <= (resultStr.length() - 1))?(index + highlightKeyword.length()):resultStr.length());
				if(tmpStr.equalsIgnoreCase(highlightKeyword)) {
					spannableString.setSpan(new ForegroundColorSpan(
							getResources().getColor(com.ixnofen.R.color.top_bar_line_color)), index,index + tmpStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					index = index + highlightKeyword.length() - 1;
				}
			}
			if(resultStr.length() == highlightKeyword.length() && resultStr.equalsIgnoreCase(highlightKeyword)) {
				spannableString.setSpan(new ForegroundColorSpan(
						getResources().getColor(com.ixnofen.R.color.top_bar_line_color)), 0,resultStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			
			holder.titleText.setText(spannableString);
			
			holder.channelNumText.setText(results.get(position).topCid);
					
			ImageLoader.displayImage(results.get(position).icon, holder.channelIcon, ImageOptions.getDefaultOptions(), com.ixnofen.R.drawable.icon_default_live, com.ixnofen.R.drawable.channel_icon_default);
			
			// The channel ids are copied into finals on each bind and the listener is set again
			// each time, so a recycled row opens the channel it currently shows.
			final long topChid =results.get(position).getTopChid();
			final long subChid =results.get(position).getSubChid();
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NavigationUtils.toLivePluginWithIds(getContext(), topChid, subChid, "13002", null);
				}
			});
			return convertView;
		}

		class HeaderViewHolder{
			TextView titleText;
			TextView channelNumText;
			RecycleImageView channelIcon;
		}
	}
	
}
