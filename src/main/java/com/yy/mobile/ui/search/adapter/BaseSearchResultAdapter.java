/*
 * Binds a flat list of search result models to list rows for an Android BaseAdapter. The caller
 * sets a presenter, which supplies the current keyword, search type, host activity and navigation
 * actions, and then hands in results. getView dispatches each model by its runtime class to a
 * binder method. The binder inflates a layout or reuses a recycled row, fills it through the
 * shared ViewHolder, and wires click listeners that capture that model. Row view types come from
 * the model class registry in SearchResultModelManager, so a recycled row given to a binder was
 * built for the same model class. Most binders highlight the keyword through StringUtils3 and
 * report click or exposure events to the statistics core.
 */
package com.yy.mobile.ui.search.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.search.SearchResultTopicActivity;
import com.yy.mobile.ui.search.common.SearchCommonApi;
import com.yy.mobile.ui.search.presenter.ISearchPresenter;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.channel.slipchannel.SlipParam;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.search.ISearchCore;
import com.garvato.core.search.model.BaseSearchResultModel;
import com.garvato.core.search.model.SearchResultModeAnchorData;
import com.garvato.core.search.model.SearchResultModeKey;
import com.garvato.core.search.model.SearchResultModelAnchor;
import com.garvato.core.search.model.SearchResultModelChannel;
import com.garvato.core.search.model.SearchResultModelChannelShou;
import com.garvato.core.search.model.SearchResultModelChannelShouExplicit;
import com.garvato.core.search.model.SearchResultModelDuanpai;
import com.garvato.core.search.model.SearchResultModelEmpty;
import com.garvato.core.search.model.SearchResultModelFooter;
import com.garvato.core.search.model.SearchResultModelGameTag;
import com.garvato.core.search.model.SearchResultModelLiveAll;
import com.garvato.core.search.model.SearchResultModelLiving;
import com.garvato.core.search.model.SearchResultModelManager;
import com.garvato.core.search.model.SearchResultModelMobile;
import com.garvato.core.search.model.SearchResultModelMobileReplay;
import com.garvato.core.search.model.SearchResultModelSeparator;
import com.garvato.core.search.model.SearchResultModelShenqu;
import com.garvato.core.search.model.SearchResultModelTieba;
import com.garvato.core.search.model.SearchResultModelTiezi;
import com.garvato.core.search.model.SearchResultModelTitle;
import com.garvato.core.search.model.SearchResultModelTopic;
import com.garvato.core.search.model.gson.SearchResultModelYYID;
import com.garvato.core.slipchannel.ISlipChannelCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 容纳了一些共通的方法，类似于 <br/>
 * <ul>
 * <li>getViewTypeCount，getItemViewType等view重用机制</li>
 * <li>{@link #buildHighlight(String, String)}加入的高亮处理</li>
 * </ul>
 */
public class BaseSearchResultAdapter extends BaseAdapter {

	/**
	 * Shared formatter used only by formatCount. The "#.0" pattern always prints exactly one
	 * fractional digit, so 1 becomes "1.0" and 12.34 becomes "12.3". DecimalFormat instances are
	 * not synchronized, so this static one must be used from one thread at a time.
	 */
	public static final DecimalFormat DECIMAL_FORMAT = new DecimalFormat("#.0");

	/**
	 * Supplies the keyword, search type, activity and navigation calls. Nearly every binder and
	 * click handler uses it without a null check, so setPresenter must run before the list asks
	 * for its first row.
	 */
	ISearchPresenter presenter;
	/**
	 * This is the same SparseArray object as the static registry, not a copy. A model class's
	 * index in it is that class's view type, and its size is the view type count.
	 */
	SparseArray<Class<? extends BaseSearchResultModel>> viewTypes = SearchResultModelManager.modelClasses;
	/**
	 * The adapter's own backing list. setResults copies the elements into it, so later changes to
	 * the caller's list are not seen until setResults is called again.
	 */
	List<BaseSearchResultModel> models = new ArrayList<BaseSearchResultModel>();
	
	@Override
	public Object getItem(int position) {
		// Returns the model itself rather than a row view; an out-of-range position throws just as
		// it does in getModel.
		return getModel(position);
	}
	
	/**
	 * Returns this so the call can be chained when the adapter is built.
	 */
	public BaseSearchResultAdapter setPresenter(ISearchPresenter presenter){
		this.presenter = presenter;
		return this;
	}
	
	public void setResults(List<BaseSearchResultModel> results){
		// A null or empty list is ignored, and the previous rows stay on screen. clearResults is
		// the only way to empty the adapter.
		if (!StringUtils2.isEmptyList(results)) {
			this.models.clear();
			this.models.addAll(results);
			// Makes the owning list ask getCount again and rebind its visible rows.
			notifyDataSetChanged();
		}
	}
	
	public void clearResults(){
		this.models.clear();
		notifyDataSetChanged();
	}

	/**
	 * Builds the keyword-highlighted text for one row field. With no topOrRight, the text is
	 * highlighted as it is. Otherwise it is prefixed with the label and a spaced colon, so
	 * ("12345", "ID") becomes "ID : 12345" before highlighting, and the label itself can then
	 * match the keyword. Returns null when no presenter is set, and TextView.setText shows null as
	 * empty text.
	 */
	public SpannableString buildHighlightText(String text , String topOrRight){
		SpannableString spannableString = null;
		if (presenter == null){
			// Only logs here. The null return leaves the field blank instead of failing on
			// presenter.getKeyword().
			Logger2.info(this,"BaseSearchResultAdapter presenter = " + presenter);
		} else {
			if (StringUtils2.isEmptyString(topOrRight)){
				spannableString = StringUtils3.highlight(text, presenter.getKeyword());
			} else {
				spannableString = StringUtils3.highlight(topOrRight +" : " + text, presenter.getKeyword());
			}
		}
		return spannableString;
	}
	
	/**
	 * Unlike buildHighlightText, the caller picks the pattern and no presenter is needed. This
	 * lets tag rows highlight the tag word or a filter word instead of the search keyword.
	 */
	public SpannableString buildHighlight(String tag, String pattern){
		return StringUtils3.highlight(tag, pattern);
	}
	
	@Override
	public int getCount() {
		return models.size();
	}

	public BaseSearchResultModel getModel(int position) {
		// Throws IndexOutOfBoundsException for a position outside the list; callers use positions
		// the list got from getCount.
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change whenever setResults replaces or reorders rows;
		// they are not stable ids.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		BaseSearchResultModel model = getModel(position);
		// indexOfValue compares by identity, which for Class objects means the exact runtime
		// class. A subclass that is not registered itself yields -1. So every class placed in
		// models must be in the registry for the index to fall inside getViewTypeCount.
		return viewTypes.indexOfValue(model.getClass());
	}

	@Override
	public int getViewTypeCount() {
		// Counts every registered model class, even those never shown, so the list keeps one
		// recycle pool for each.
		return viewTypes.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Dispatch uses instanceof and the first matching branch wins. If one model class extends
		// another, the subclass check has to stay above its parent's check, or the subclass would
		// get the parent's layout and binding.
		BaseSearchResultModel model = getModel(position);
		if (model instanceof SearchResultModelSeparator) {
			return getSeparatorView(convertView, parent, (SearchResultModelSeparator) model);
		} else if (model instanceof SearchResultModelEmpty) {
			return getEmptyView(convertView, parent, (SearchResultModelEmpty) model);
		} else if (model instanceof SearchResultModelTitle) {
			return getTitleView(convertView, parent, (SearchResultModelTitle) model);
		} else if (model instanceof SearchResultModelMobileReplay) {
			return getMobileReplayView(convertView, parent, (SearchResultModelMobileReplay) model);
		} else if (model instanceof SearchResultModelMobile){
			return getMobileView(convertView, parent, (SearchResultModelMobile) model);
		} else if (model instanceof SearchResultModelLiveAll){
			return getLiveAllView(convertView, parent, (SearchResultModelLiveAll) model);
		} else if (model instanceof SearchResultModelAnchor) {
			return getAnchorView(convertView, parent, (SearchResultModelAnchor) model);
		} else if (model instanceof SearchResultModelYYID){
			return getYYIDView(convertView, parent, (SearchResultModelYYID) model);
		} else if (model instanceof SearchResultModelChannel) {
			return getChannelView(convertView, parent, (SearchResultModelChannel) model);
		} else if (model instanceof SearchResultModelChannelShou){
			return getChannelShouView(convertView, parent, (SearchResultModelChannelShou) model);
		} else if (model instanceof SearchResultModelChannelShouExplicit){
			return getChannelShouExplicitView(convertView, parent, (SearchResultModelChannelShouExplicit) model);
		} else if (model instanceof SearchResultModelShenqu) {
			return getShenquView(convertView, parent, (SearchResultModelShenqu) model);
		} else if (model instanceof SearchResultModelLiving) {
			return getLivingView(convertView, parent, (SearchResultModelLiving) model);
		} else if (model instanceof SearchResultModelDuanpai) {
			return getDuanpaiView(convertView, parent, (SearchResultModelDuanpai) model);
		} else if (model instanceof SearchResultModelTopic ){
			return getTopicView(convertView, parent , (SearchResultModelTopic) model);
		} else if (model instanceof SearchResultModelTieba){
			return getTiebaView(convertView, parent , (SearchResultModelTieba) model);
		} else if (model instanceof SearchResultModelTiezi){
			return getTieziView(convertView, parent , (SearchResultModelTiezi) model);
		} else if (model instanceof SearchResultModelGameTag) {
			return getGameTagView(convertView, parent , (SearchResultModelGameTag) model);
		} else if (model instanceof SearchResultModeAnchorData){
			return getAnchorDataView(convertView, parent , (SearchResultModeAnchorData) model);
		} else if (model instanceof SearchResultModeKey){
			return getKeyView(convertView, parent, (SearchResultModeKey) model);
		} else if (model instanceof SearchResultModelFooter){
			return getFooterView(convertView, parent);
		}else{
			// Any model outside the listed classes gets a blank, unbound View. It still needs the
			// presenter's activity as its context.
			return new View(presenter.getActivity());
		}
	}
	
	/**
	 * Footer rows depend on nothing in the model. The holder is created only so recycled rows
	 * carry a tag; none of its fields are filled.
	 */
	protected View getFooterView(View convertView, ViewGroup parent){
		View result = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// attachToRoot is false because the list adds the returned row itself; the parent is
			// passed only so layout params are resolved.
			result = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_footer, parent, false);
			result.setTag(holder);
		}else {
			result = convertView;
			holder = (ViewHolder)convertView.getTag();
		}
		return result;
	}
	
	/**
	 * Static divider row. As with the footer, nothing is bound, so a recycled view is returned
	 * untouched.
	 */
	protected View getSeparatorView(View convertView, ViewGroup parent, SearchResultModelSeparator model){
		View result = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			result = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_title_seperator, parent, false);
			result.setTag(holder);
		} else {
			result = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		return result;
	}
	
	/**
	 * Builds the spelling-correction row. It is a sentence naming the corrected word the results
	 * were shown for, followed by the original keyword as a tappable span. It requires a presenter
	 * with a non-null keyword and a non-null correctWord, because their lengths set the span
	 * bounds.
	 */
	protected View getKeyView(View convertView, ViewGroup parent, final SearchResultModeKey model){
		View result = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			result = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_correct_key, parent, false);
			result.setTag(holder);
		}else {
			result = convertView;
			holder = (ViewHolder)convertView.getTag();
		}
		// Unlike most binders, the TextView is looked up on every bind instead of once at
		// inflation; it resolves to the same view each time for a given row.
		holder.keyHolder.keyText = (TextView)result.findViewById(R.id.tv_search_key);
		String correct = "已显示‘";
		String tail = "'搜索结果。或仍然搜索: ";
		String originKey = correct+ model.correctWord + tail;
		String repairKey = originKey + presenter.getKeyword();
		SpannableStringBuilder textSpan = new SpannableStringBuilder(repairKey);
		// The prefix "已显示‘" is four characters, so the corrected word spans from index 4 to 4 plus
		// its length; a three-character word is colored over 4 to 7.
		textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#fac200")), 4, 4+model.correctWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The keyword starts right after originKey. The tail is 13 characters, so with a
		// three-character corrected word originKey is 4 + 3 + 13 = 20 long, and a five-character
		// keyword is colored over 20 to 25.
		textSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#42a4ff")), originKey.length() , originKey.length() + presenter.getKeyword().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The clickable span covers exactly the same range as the blue keyword color, so only the
		// original keyword reacts to taps.
		textSpan.setSpan(new InternalURLSpan(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The tap only resets these two search-core settings, loading off and sort type 0;
				// nothing else is changed here.
				CoreManager.getCore(ISearchCore.class).setLoading(false);
				CoreManager.getCore(ISearchCore.class).setSortType(0);
			}
		}), originKey.length() , originKey.length() + presenter.getKeyword().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.keyHolder.keyText.setText(textSpan);
		// Without LinkMovementMethod, a TextView does not deliver touches to a ClickableSpan, and
		// the keyword would not react.
		holder.keyHolder.keyText.setMovementMethod(LinkMovementMethod.getInstance());
		return result;
	}
	
	/**
	 * Binds a category tag row. Its text, icon and tap target depend on model.type: type 3 shows a
	 * topic image and opens a custom url, while other types show a live label. Binding also
	 * reports exposure events and normalizes model.word to a non-null value.
	 */
	protected View getGameTagView(View convertView, final ViewGroup parent, final SearchResultModelGameTag model){
		View result = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			result = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_game_tag, parent, false);
			// Only the tagHolder group is filled here; the holder's other groups stay empty for
			// this layout.
			holder.tagHolder.thumb = (RecycleImageView)result.findViewById(R.id.iv_search_mix_thumb);
			holder.tagHolder.title1 = (TextView)result.findViewById(R.id.tv_search_mix_title_1);
			holder.tagHolder.title2 = (TextView)result.findViewById(R.id .tv_search_mix_title_2);
			result.setTag(holder);
		} else {
			result = convertView;
			holder = (ViewHolder)convertView.getTag();
		}
		// The listener is replaced on every bind because the row may be recycled from another tag.
		// The anonymous class captures the model of this call.
		result.findViewById(R.id.layout_click).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Mix-tab rows route by type. Type 1 opens the game search result with -23, type 2
				// opens the live label list with suffix 5, and type 3 opens the model's own url.
				// Other types navigate nowhere but still report the click with their type as key1.
				if (model.isFromMixTab){
					if (model.type == 1) {
						NavigationUtils.toSearchResultGame(presenter.getActivity(), -23, model.word);
					} else if (model.type == 2) {
						NavRestHandler.getInstance().navigateToPath(presenter.getActivity(),
								"garvato://YY5LiveIndex/labelList/" + model.word + "/5");
					} else if (model.type == 3) {
						NavRestHandler.getInstance().navigateToPath(presenter.getActivity(), model.url);
					}
					Property property = new Property();
					property.putString("key1", model.type +"");
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50305", "0006", property);
				} else if (model.isFromChannelLive) {
					NavRestHandler.getInstance().navigateToPath(presenter.getActivity(),
							"garvato://YY5LiveIndex/labelList/" + model.word + "/6");
				}
			}
		});
		String tag = "";
		String pattern = "";
		// Type 3 loads model.img with the tag icon as fallback; other types show only the bundled
		// icon.
		if (model.type == 3) {
			// The text is chosen before model.word is normalized below, so an empty or null word
			// gives the generic label. For example, the word "abc" with type 1 gives 全部“abc”直播.
			tag = StringUtils2.isEmptyString(model.word) ? "全部专题" : model.word;
			ImageLoader.loadImage(holder.tagHolder.thumb, model.img, com.ixnofen.R.drawable.search_tag_icon);
		} else {
			tag = StringUtils2.isEmptyString(model.word) ? "全部直播" : "全部“" + model.word + "”直播"; 
			ImageLoader.loadResource(holder.tagHolder.thumb, com.ixnofen.R.drawable.search_tag_icon);
		}
		// Writes back into the model, so the click handler and later binds see an empty string
		// instead of null.
		model.word = StringUtils2.isEmptyString(model.word) ? "" : model.word;
		// When filteWord is present it becomes the highlight pattern instead of the word itself.
		pattern = StringUtils2.isEmptyString(model.filteWord) ? model.word : model.filteWord;
		holder.tagHolder.title1.setText(buildHighlight(tag, pattern));
		holder.tagHolder.title2.setText(parent.getResources().getString(R.string.str_search_content_category));
		// These exposure events fire from getView, so they repeat every time the row is bound,
		// including rebinds while scrolling.
		if (model.isFromMixTab && model.type == 2){
			Property property = new Property();
			property.putString("key1", Uri.encode(model.word));
			CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50305", "0008", property);
		} else if (model.isFromChannelLive){
			Property property = new Property();
			property.putString("key1", Uri.encode(model.word));
			CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50306", "0002", property);
		}
		return result;
	}
	
	/**
	 * Binds the row that lists all anchors for a word. Tapping it opens the game search result
	 * with -25 for model.word and reports a click event.
	 */
	protected View getAnchorDataView(View convertView, final ViewGroup parent, final SearchResultModeAnchorData model){
		View result = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			result = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_anchor_tag, parent, false);
			// Only the anchorTag group is filled for this layout.
			holder.anchorTag.icon = (CircleImageView)result.findViewById(R.id.iv_search_result_anchor_icon);
			holder.anchorTag.tag = (TextView)result.findViewById(R.id.tv_search_result_anchor_tag);
			result.setTag(holder);
		} else {
			result = convertView;
			holder = (ViewHolder)convertView.getTag();
		}
		result.findViewById(R.id.layout_search_result_anchor_tag).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NavigationUtils.toSearchResultGame(presenter.getActivity(), -25, model.word);
				CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50312", "0001");
			}
		});
		// No image url is given, only the bundled anchor icon as the fallback drawable.
		ImageLoader.loadImageWithOptions(null, holder.anchorTag.icon,
				ImageOptions.defaultOptions(), com.ixnofen.R.drawable.search_anchor_icon);
		// String concatenation turns a null word into the text null inside the label.
		String tag = "全部“"+ model.word +"”主播"; 
		holder.anchorTag.tag.setText(buildHighlight(tag, model.word));
		Property property = new Property();
		property.putString("key1", Uri.encode(model.word));
		// Reported on every bind, like the tag row's exposure events.
		CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50312", "0002", property);
		return result;
	}
	
	/**
	 * Binds a section header. When isShowMore is set, the whole header becomes a link to the full
	 * results for that section.
	 */
	protected View getTitleView( View convertView, final ViewGroup parent,final SearchResultModelTitle model){
		View titleLayout = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			titleLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_title, parent ,false);
			holder.title.text = (TextView)titleLayout.findViewById(R.id.tv_search_header);
			holder.title.moreLayout = titleLayout.findViewById(R.id.layout_search_title_more);
			holder.title.clickLayout = titleLayout.findViewById(R.id.layout_click);
			titleLayout.setTag(holder);
		} else {
			titleLayout = convertView;
			holder = (ViewHolder) titleLayout.getTag();
		}
		holder.title.text.setText(model.title);
		if (model.isShowMore) {
			holder.title.moreLayout.setVisibility(View.VISIBLE);
			// A listener is set only when "more" is shown. The else branch clears it, so a
			// recycled header does not keep the previous section's link.
			holder.title.clickLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0603", "0008");
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0603", "0008");
					// A non-null jsonObject leads to a recommend result page built from its JSON
					// string. Otherwise the presenter switches to targetTab.
					if (model.jsonObject != null) {
						NavigationUtils.toRecommendResult(parent.getContext(), model.jsonObject.toString());
					} else {
						presenter.goToTab(model.targetTab);
					}
				}
			});
		} else {
			holder.title.moreLayout.setVisibility(View.GONE);
			holder.title.clickLayout.setOnClickListener(null);
		}
		return titleLayout;
	}
	
	/**
	 * Shows the no-results message for the current keyword; the model's own fields are not read.
	 */
	protected View getEmptyView(View convertView, final ViewGroup parent, final SearchResultModelEmpty model){
		View emptyLayout = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			emptyLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_header_none, parent, false);
			holder.empty.text = (TextView)emptyLayout.findViewById(R.id.tv_search_result_none);
			emptyLayout.setTag(holder);
		}else {
			emptyLayout = convertView;
			holder = (ViewHolder)convertView.getTag();
		}
		String searchKey = presenter.getKeyword();
		// Keywords longer than eight characters are cut by StringUtils3.truncate with "..."
		// appended. A keyword of exactly eight characters passes unchanged.
		if (presenter.getKeyword() != null && presenter.getKeyword().length() > 8){
			searchKey = StringUtils3.truncate(presenter.getKeyword(), 8, "...");
		}
		// Html.fromHtml turns the font tags into color spans: black text with the keyword in
		// yellow. String.format renders a null keyword as the text null.
		holder.empty.text.setText(Html.fromHtml(String.format("<font color='#000000'>对不起，没有找到“</font><font color='#fac200'>%s</font><font color='#000000'>”</font>", searchKey)));
		return emptyLayout;
	}
	
	/**
	 * Binds a live-channel result in the shared mix layout. Six binders use that layout, and each
	 * one sets the visibility of every optional piece itself. That way a recycled row never keeps
	 * markers from the previous model.
	 */
	protected View getLivingView(View convertView, final ViewGroup parent, final SearchResultModelLiving model){
		View mixView = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			mixView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_mix, parent, false);
			holder.mix.icon = (RecycleImageView)mixView.findViewById(R.id.iv_search_mix_icon);
			holder.mix.thumb = (RecycleImageView)mixView.findViewById(R.id.iv_search_mix_thumb);
			holder.mix.title1 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_1);
			holder.mix.title2 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_2);
			holder.mix.title3 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_3);
			holder.mix.title4 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_4);
			holder.mix.textIcon = (TextView)mixView.findViewById(R.id.iv_search_txt_icon);
			holder.mix.liveImage = (ImageView)mixView.findViewById(R.id.search_live_img);
			holder.mix.recordIcon = (ImageView)mixView.findViewById(R.id.img_record_icon);
 			mixView.setTag(holder);
		}else {
			mixView = convertView;
			holder = (ViewHolder)mixView.getTag();
		}
		mixView.findViewById(R.id.layout_click).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the channel by its live sid and ssid, then records the search hit keyed by
				// liveId.
				presenter.goToChannel(model.entLiveSid, model.entLiveSsid);
				SearchCommonApi.reportSearch(LoginUtil.getCurrentUserId(), presenter.getKeyword(), String.valueOf(model.liveId));
				if (model.isFromRecommend) {
					// Recommend statistics depend on the search page showing. Type -65535 reports
					// by model.source, 1 or 2, and any other source reports nothing; type -20
					// reports one fixed event.
					if (presenter.getSearchType() == -65535) {
						if (model.source == 1) {
							CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50311",
									"0001");
						} else if (model.source == 2) {
							CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50311",
									"0004");
						}
					}
					if (presenter.getSearchType() == -20) {
						CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50308",
								"0001");
					}
				}
				// The mix-tab click event carries sid, a fixed "1" and liveId.
				if (model.isFromMixTab) {
					Property property = new Property();
					property.putString("key1", "" + model.entLiveSid);
					property.putString("key2", "1");
					property.putString("key3", "" + model.liveId);
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0603", "0018", property);
				}
			}
		});
		// Living rows hide the date line and the small icon, keeping only the play count.
		holder.mix.title3.setVisibility(View.GONE);
		holder.mix.title4.setVisibility(View.VISIBLE);
		holder.mix.icon.setVisibility(View.GONE);
		// title1 is the channel name. title2 is the nickname for recommended rows, and otherwise
		// "ID : liveId", so a keyword matching the id is highlighted.
		holder.mix.title1.setText(buildHighlightText(model.name, null));
		if (model.isFromRecommend){
			holder.mix.title2.setText(buildHighlightText(model.nickname, null));
		} else {
			holder.mix.title2.setText(buildHighlightText(String.valueOf(model.liveId), "ID"));
		}
		if (model.isFromMixTab){
			holder.mix.textIcon.setVisibility(View.VISIBLE);
			holder.mix.textIcon.setText("直播");
		}else {
			holder.mix.textIcon.setVisibility(View.GONE);
		}
		// liveImage marks a live result; recordIcon belongs to replay-style rows and is hidden
		// here.
		holder.mix.liveImage.setVisibility(View.VISIBLE);
		holder.mix.recordIcon.setVisibility(View.GONE);
		// Puts the play-count icon to the left of title4's text.
		Drawable	drawable	= CoreManager.getContext()
				.getResources()
				.getDrawable(com.ixnofen.R.drawable.icon_paly_number);
		holder.mix.title4.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		// formatCount shortens large numbers; for example, 25600 plays shows as 2.6万.
		holder.mix.title4.setText(formatCount(model.plays));
		ImageLoader.loadImageWithOptions(model.headurl,holder.mix.thumb, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.icon_default_live);
		return mixView;
	}
	
	/**
	 * Binds a result from the combined live search in the mix layout. A tap joins the channel
	 * through the live plugin and reports channel-live statistics.
	 */
	protected View getLiveAllView(View convertView, final ViewGroup parent, final SearchResultModelLiveAll model){
		View mixView = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			mixView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_mix, parent, false);
			holder.mix.icon = (RecycleImageView)mixView.findViewById(R.id.iv_search_mix_icon);
			holder.mix.thumb = (RecycleImageView)mixView.findViewById(R.id.iv_search_mix_thumb);
			holder.mix.title1 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_1);
			holder.mix.title2 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_2);
			holder.mix.title3 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_3);
			holder.mix.title4 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_4);
			holder.mix.textIcon = (TextView)mixView.findViewById(R.id.iv_search_txt_icon);
			holder.mix.liveImage = (ImageView)mixView.findViewById(R.id.search_live_img);
			holder.mix.recordIcon = (ImageView)mixView.findViewById(R.id.img_record_icon);
			mixView.setTag(holder);
		}else {
			mixView = convertView;
			holder = (ViewHolder)mixView.getTag();
		}
		mixView.findViewById(R.id.layout_click).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both ids must be non-null to join. With either one null, the tap only reports
				// statistics.
				if (model.sid != null && model.ssid != null) {
					// Stored on the slip-channel core before joinChannel, carrying the keyword and
					// the search type as text.
					ICoreManagerBase
							.getCore(ISlipChannelCore.class)
							.setSlipParam(
									2,
									new SlipParam(presenter.getKeyword(), String.valueOf(presenter.getSearchType())));
					// When the live plugin core is absent, no join happens, but the search report
					// below still runs.
					if (ICoreManagerBase.getCore(ILivePluginCore.class) != null){
						// Long.parseLong throws NumberFormatException for an id that is not a
						// decimal number.
						ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(presenter.getActivity(),
								Long.parseLong(model.sid), Long.parseLong(model.ssid), "SEARCH", model.tpl, null);
					}
					SearchCommonApi.reportSearch(LoginUtil.getCurrentUserId(), presenter.getKeyword(), model.uid);
				}
				// Channel-live clicks report 0004 with sid when sid is set, or else 0005 with cid
				// when cid is set. Then they always report 0003 with an empty key1.
				if (model.isFromChannelLive) {
					if (!StringUtils2.isEmptyString(model.sid)) {
						Property property = new Property();
						property.putString("key1", model.sid);
						property.putString("key2", "1");
						property.putString("key3", model.uid);
						CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50301",
								"0004", property);
					}else if (!StringUtils2.isEmptyString(model.cid)) {
						Property property = new Property();
						property.putString("key1", model.cid);
						property.putString("key2", "1");
						property.putString("key3", model.uid);
						CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50301",
								"0005", property);
					}
					Property property = new Property();
					property.putString("key1", "");
					property.putString("key2", "1");
					property.putString("key3", model.uid);
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50301",
							"0003", property);
				}
			}
		});
		if (model.isFromMixTab){
			holder.mix.textIcon.setVisibility(View.VISIBLE);
			holder.mix.textIcon.setText("直播");
		}else {
			holder.mix.textIcon.setVisibility(View.GONE);
		}
		// Among the live binders, this is the only one that keeps title3 visible.
		holder.mix.title3.setVisibility(View.VISIBLE);
		holder.mix.title4.setVisibility(View.VISIBLE);
		holder.mix.icon.setVisibility(View.GONE);
		holder.mix.liveImage.setVisibility(View.VISIBLE);
		holder.mix.recordIcon.setVisibility(View.GONE);
		// title1 holds the channel name and title2 the owner name, both highlighted against the
		// keyword.
		holder.mix.title1.setText(buildHighlightText(model.channelName, null));
		holder.mix.title2.setText(buildHighlightText(model.owner_name, null));
		Drawable	drawable	= CoreManager.getContext()
				.getResources()
				.getDrawable(com.ixnofen.R.drawable.icon_paly_number);
		holder.mix.title4.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		holder.mix.title4.setText(formatCount(model.watchCount));
		ImageLoader.loadImageWithOptions(model.posterurl,holder.mix.thumb, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.icon_default_live);
		return mixView;
	}
	
	/**
	 * Binds a replay of an earlier mobile live in the mix layout. It shows the record badge and
	 * publish date instead of the live marker.
	 */
	protected View getMobileReplayView(View convertView, final ViewGroup parent, final SearchResultModelMobileReplay model){
		View mixView = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			mixView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_mix, parent, false);
			holder.mix.icon = (RecycleImageView)mixView.findViewById(R.id.iv_search_mix_icon);
			holder.mix.thumb = (RecycleImageView)mixView.findViewById(R.id.iv_search_mix_thumb);
			holder.mix.title1 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_1);
			holder.mix.title2 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_2);
			holder.mix.title3 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_3);
			holder.mix.title4 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_4);
			holder.mix.textIcon = (TextView)mixView.findViewById(R.id.iv_search_txt_icon);
			holder.mix.liveImage = (ImageView)mixView.findViewById(R.id.search_live_img);
			holder.mix.recordIcon = (ImageView)mixView.findViewById(R.id.img_record_icon);
			mixView.setTag(holder);
		}else {
			mixView = convertView;
			holder = (ViewHolder)mixView.getTag();
		}
		mixView.findViewById(R.id.layout_click).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the replay with its resource id, the owner uid parsed to long, the play
				// url and the name.
				presenter.goToMobileLiveReplay(model.resid, StringUtils3.safeParseLong(model.uid), model.playurl, "", model.name);
				SearchCommonApi.reportSearch(LoginUtil.getCurrentUserId(), presenter.getKeyword(), model.uid);
				// Channel-live clicks send the same property under two events, 0003 and 0006.
				if (model.isFromChannelLive){
					Property property = new Property();
					property.putString("key1", "");
					property.putString("key2", "2");
					property.putString("key3", model.uid);
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50301", "0003", property);
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50301", "0006", property);
				}
				if (model.isFromRecommend) {
					if (presenter.getSearchType() == -65535) {
						CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50311",
								"0002");
					}
					if (presenter.getSearchType() == -20) {
						CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50308",
								"0002");
					}
				}
				if (model.isFromMixTab) {
					Property property = new Property();
					property.putString("key1", "");
					property.putString("key2", "2");
					property.putString("key3", model.uid);
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0603", "0020", property);
				}
			}
		});
		// The "回放" tag shows for mix-tab or recommended rows.
		if (model.isFromMixTab || model.isFromRecommend){
			holder.mix.textIcon.setVisibility(View.VISIBLE);
			holder.mix.textIcon.setText("回放");
		}else {
			holder.mix.textIcon.setVisibility(View.GONE);
		}
		holder.mix.title3.setVisibility(View.VISIBLE);
		holder.mix.title4.setVisibility(View.VISIBLE);
		holder.mix.icon.setVisibility(View.VISIBLE);
		holder.mix.liveImage.setVisibility(View.GONE);
		holder.mix.recordIcon.setVisibility(View.VISIBLE);
		holder.mix.title1.setText(buildHighlightText(model.name, null));
		holder.mix.title2.setText(buildHighlightText(model.owner_name, null));
		// publishtime is in seconds. The long literal 1000L makes the product long before
		// TimeUtils formats it, so it does not overflow int arithmetic.
		holder.mix.title3.setText(TimeUtils.formatTime(model.publishtime*1000L, "year-mon-day"));
		Drawable	drawable	= CoreManager.getContext().getResources()
				.getDrawable(R.drawable.icon_search_watch_count);
		holder.mix.title4.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		holder.mix.title4.setText(formatCount(model.watchCount));
		ImageLoader.loadImageWithOptions(model.posterurl, holder.mix.thumb, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.icon_default_live);
		return mixView;
	}
	
	/**
	 * Binds a mobile live result in the mix layout. A tap opens the mobile live with either the
	 * cid or the sid and ssid, then reports statistics by origin.
	 */
	protected View getMobileView(View convertView, final ViewGroup parent, final SearchResultModelMobile model){
		View mixView = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			mixView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_mix, parent, false);
			holder.mix.icon = (RecycleImageView)mixView.findViewById(R.id.iv_search_mix_icon);
			holder.mix.thumb = (RecycleImageView)mixView.findViewById(R.id.iv_search_mix_thumb);
			holder.mix.title1 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_1);
			holder.mix.title2 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_2);
			holder.mix.title3 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_3);
			holder.mix.title4 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_4);
			holder.mix.textIcon = (TextView)mixView.findViewById(R.id.iv_search_txt_icon);
			holder.mix.liveImage = (ImageView)mixView.findViewById(R.id.search_live_img);
			holder.mix.recordIcon = (ImageView)mixView.findViewById(R.id.img_record_icon);
			mixView.setTag(holder);
		}else {
			mixView = convertView;
			holder = (ViewHolder)mixView.getTag();
		}
		mixView.findViewById(R.id.layout_click).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When a cid is present, it is passed as both the sid and the ssid; otherwise the
				// model's own sid and ssid are used.
				if (!StringUtils2.isEmptyString(model.cid)) {
					presenter.goToMobileLive(StringUtils3.safeParseLong(model.uid), StringUtils3.safeParseLong(model.cid), StringUtils3.safeParseLong(model.cid), model.isFromRecommend, "");
				} else {
					presenter.goToMobileLive(StringUtils3.safeParseLong(model.uid), StringUtils3.safeParseLong(model.sid), StringUtils3.safeParseLong(model.ssid), 
							model.isFromRecommend, "");
				}
				SearchCommonApi.reportSearch(LoginUtil.getCurrentUserId(), presenter.getKeyword(), model.uid);
				// Channel-live clicks send one property under 0005 and 0003. key1 becomes the text
				// null when cid is null, because of the string concatenation.
				if (model.isFromChannelLive){
					Property property = new Property();
					property.putString("key1", "" + model.cid);
					property.putString("key2", "1");
					property.putString("key3", model.uid);
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50301", "0005", property);
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50301", "0003", property);
				}
				// Recommend reporting follows the same rules as live-channel rows: source 1 or 2
				// under type -65535, and a fixed event under type -20.
				if (model.isFromRecommend) {
					if (presenter.getSearchType() == -65535) {
						if (model.source == 1) {
							CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50311",
									"0001");
						} else if (model.source == 2) {
							CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50311",
									"0004");
						}
					}
					if (presenter.getSearchType() == -20) {
						CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50308",
								"0001");
					}
				}
				if (model.isFromMixTab) {
					Property property = new Property();
					property.putString("key1", "" + model.sid);
					property.putString("key2", "1");
					property.putString("key3", model.uid);
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0603", "0020", property);
				}
			}
		});
		holder.mix.title3.setVisibility(View.GONE);
		holder.mix.title4.setVisibility(View.VISIBLE);
		holder.mix.icon.setVisibility(View.GONE);
		holder.mix.liveImage.setVisibility(View.VISIBLE);
		holder.mix.recordIcon.setVisibility(View.GONE);
		holder.mix.title1.setText(buildHighlightText(model.name, null));
		holder.mix.title2.setText(buildHighlightText(model.owner_name, null));
		Drawable	drawable	= CoreManager.getContext()
				.getResources()
				.getDrawable(com.ixnofen.R.drawable.icon_paly_number);
		holder.mix.title4.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		holder.mix.title4.setText(formatCount(model.watchCount));
		ImageLoader.loadImageWithOptions(model.posterurl, holder.mix.thumb,
				ImageOptions.defaultOptions(), com.ixnofen.R.drawable.icon_default_live);
		// Set on every bind, so the kind tag always matches the current model even on a recycled
		// row.
		if (model.isFromMixTab){
			holder.mix.textIcon.setVisibility(View.VISIBLE);
			holder.mix.textIcon.setText("直播");
		}else {
			holder.mix.textIcon.setVisibility(View.GONE);
		}
		return mixView;
	}
	
	/**
	 * Binds a short-video result in the mix layout. It shows a hot value with the watch icon and,
	 * for recommended or mix-tab rows, a publish date and the "作品" tag.
	 */
	protected View getDuanpaiView(View convertView, final ViewGroup parent, final SearchResultModelDuanpai model){
		View mixView = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			mixView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_mix, parent, false);
			holder.mix.icon = (RecycleImageView)mixView.findViewById(R.id.iv_search_mix_icon);
			holder.mix.thumb = (RecycleImageView)mixView.findViewById(R.id.iv_search_mix_thumb);
			holder.mix.title1 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_1);
			holder.mix.title2 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_2);
			holder.mix.title3 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_3);
			holder.mix.title4 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_4);
			holder.mix.textIcon = (TextView)mixView.findViewById(R.id.iv_search_txt_icon);
			holder.mix.liveImage = (ImageView)mixView.findViewById(R.id.search_live_img);
			holder.mix.recordIcon = (ImageView)mixView.findViewById(R.id.img_record_icon);
			mixView.setTag(holder);
		}else {
			mixView = convertView;
			holder = (ViewHolder)mixView.getTag();
		}
		mixView.findViewById(R.id.layout_click).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// resid is parsed to long; the false flag and the poster url go to the presenter
				// unchanged.
				presenter.goToDuanpai(StringUtils3.safeParseLong(model.resid), model.playurl, false, model.posterurl);
				SearchCommonApi.reportSearch(LoginUtil.getCurrentUserId(), presenter.getKeyword(), model.uid);
				// Exactly one reporting branch is chosen: recommended rows by search type, then
				// mix-tab rows, then a default event. A recommended row under any other search
				// type reports nothing.
				if (model.isFromRecommend) {
					if (presenter.getSearchType() == -65535) {
						Property property = new Property();
						property.putString("key1", "");
						property.putString("key2", "4");
						property.putString("key3", model.uid);
						CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0601", "0016", property);
					}
					if (presenter.getSearchType() == -20) {
						CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50308",
								"0004");
					}
				} else if (model.isFromMixTab){
					Property property = new Property();
					property.putString("key1", "");
					property.putString("key2", "4");
					property.putString("key3", model.uid);
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0603", "0020", property);
				} else {
					Property property = new Property();
					property.putString("key1", "");
					property.putString("key2", "4");
					property.putString("key3", model.uid);
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0607", "0005", property);
				}
			} 
		});
		holder.mix.title3.setVisibility(View.VISIBLE);
		holder.mix.title4.setVisibility(View.VISIBLE);
		holder.mix.icon.setVisibility(View.VISIBLE);
		holder.mix.liveImage.setVisibility(View.GONE);
		holder.mix.recordIcon.setVisibility(View.VISIBLE);
		holder.mix.title1.setText(buildHighlightText(model.name, null));
		holder.mix.title2.setText(buildHighlightText(model.owner_name, null));
		// The date text is written only for recommended or mix-tab rows.
		if (model.isFromRecommend || model.isFromMixTab){
			holder.mix.title3.setText(TimeUtils.formatTime(model.publishtime*1000L, "year-mon-day"));
		}
		if (model.isFromMixTab || model.isFromRecommend){
			holder.mix.textIcon.setVisibility(View.VISIBLE);
			holder.mix.textIcon.setText("作品");
		}else {
			holder.mix.textIcon.setVisibility(View.GONE);
		}
		Drawable	drawable	= CoreManager.getContext().getResources()
				.getDrawable(R.drawable.icon_search_watch_count);
		holder.mix.title4.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		// The count line shows model.hot rather than a watch count.
		holder.mix.title4.setText(formatCount(model.hot));
		ImageLoader.loadImageWithOptions(model.posterurl,holder.mix.thumb, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.icon_default_live);
		return mixView;
	}
	
	/**
	 * Binds a short-video result of another kind in the mix layout. Unlike getDuanpaiView, the
	 * publish date is always written.
	 */
	protected View getShenquView(View convertView, final ViewGroup parent, final SearchResultModelShenqu model){
		View mixView = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			mixView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_mix, parent, false);
			holder.mix.icon = (RecycleImageView)mixView.findViewById(R.id.iv_search_mix_icon);
			holder.mix.thumb = (RecycleImageView)mixView.findViewById(R.id.iv_search_mix_thumb);
			holder.mix.title1 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_1);
			holder.mix.title2 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_2);
			holder.mix.title3 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_3);
			holder.mix.title4 = (TextView)mixView.findViewById(R.id.tv_search_mix_title_4);
			holder.mix.textIcon = (TextView)mixView.findViewById(R.id.iv_search_txt_icon);
			holder.mix.liveImage = (ImageView)mixView.findViewById(R.id.search_live_img);
			holder.mix.recordIcon = (ImageView)mixView.findViewById(R.id.img_record_icon);
			mixView.setTag(holder);
		}else {
			mixView = convertView;
			holder = (ViewHolder)mixView.getTag();
		}
		mixView.findViewById(R.id.layout_click).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens the video by resource id, play url and poster url.
				presenter.goToShenqu(model.resid,model.playurl,model.posterurl);
				SearchCommonApi.reportSearch(LoginUtil.getCurrentUserId(), presenter.getKeyword(), model.uid);
				// Statistics follow the same three-way split as getDuanpaiView, with their own
				// event ids and key2 "3".
				if (model.isFromRecommend) {
					if (presenter.getSearchType() == -65535) {
						CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50311",
								"0003");
					}
					if (presenter.getSearchType() == -20) {
						CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50308",
								"0003");
					}
				} else if (model.isFromMixTab){
					Property property = new Property();
					property.putString("key1", "");
					property.putString("key2", "3");
					property.putString("key3", model.uid);
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0603", "0020", property);
				} 
				else {
					Property property = new Property();
					property.putString("key1", "");
					property.putString("key2", "3");
					property.putString("key3", model.uid);
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0609", "0003", property);
				}
			}
		});
		if (model.isFromMixTab || model.isFromRecommend){
			holder.mix.textIcon.setVisibility(View.VISIBLE);
			holder.mix.textIcon.setText("作品");
		}else {
			holder.mix.textIcon.setVisibility(View.GONE);
		}
		// Converted from seconds to milliseconds with a long product, as in the replay binder.
		holder.mix.title3.setText(TimeUtils.formatTime(model.publishtime*1000L, "year-mon-day"));
		holder.mix.title3.setVisibility(View.VISIBLE);
		holder.mix.title4.setVisibility(View.VISIBLE);
		holder.mix.icon.setVisibility(View.VISIBLE);
		holder.mix.liveImage.setVisibility(View.GONE);
		holder.mix.recordIcon.setVisibility(View.VISIBLE);
		holder.mix.title1.setText(buildHighlightText(model.name, null));
		holder.mix.title2.setText(buildHighlightText(model.owner_name, null));
		Drawable	drawable	= CoreManager.getContext().getResources()
				.getDrawable(R.drawable.icon_search_watch_count);
		holder.mix.title4.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
		holder.mix.title4.setText(formatCount(model.watchCount));
		ImageLoader.loadImageWithOptions(model.posterurl,holder.mix.thumb, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.icon_default_live);
		return mixView;
	}

	/**
	 * Binds the topic entry row; a tap opens the topic result activity when a network is
	 * available.
	 */
	protected View getTopicView(View convertView , final ViewGroup parent ,  final SearchResultModelTopic model){
		View topicView = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			topicView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.item_search_result_header_topic, parent, false);
			holder.topic.text = (TextView) topicView.findViewById(R.id.tv_search_result_topic_text);
			topicView.setTag(holder);
		} else {
			topicView = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		holder.topic.text.setText(buildHighlightText(model.titles,null));
		topicView.findViewById(R.id.layout_click).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The offline check comes first, and the activity starts only with a network. The
				// click statistic below is reported either way.
				if (!NetworkUtils.isNetworkAvailable(parent.getContext())) {
					Toast.makeText(parent.getContext(), com.ixnofen.R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
				}else {
					Intent intent = new Intent(presenter.getActivity(), SearchResultTopicActivity.class);
					NavigationUtils.startIntent(presenter.getActivity(), intent);
				}
				if (model.isFromMixTab){
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0603", "0019");
				} else {
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0607", "0004");
				}
			}
		});
		return topicView;
	}
	
	/**
	 * Binds a game voice channel with its online count. It shares the channel layout with
	 * getChannelShouExplicitView and getChannelView, so each binder sets the online field's
	 * visibility itself.
	 */
	protected View getChannelShouView(View convertView, final ViewGroup parent, final SearchResultModelChannelShou model){
		View channelView = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			channelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_channel, parent, false);
			holder.channel.icon = (RecycleImageView)channelView.findViewById(R.id.iv_search_result_channel);
			holder.channel.name = (TextView)channelView.findViewById(R.id.tv_search_result_channel_name);
			holder.channel.id = (TextView)channelView.findViewById(R.id.tv_search_result_channel_id);
			holder.channel.online = (TextView)channelView.findViewById(R.id.tv_search_result_channel_online);
			channelView.setTag(holder);
		}else {
			channelView = convertView;
			holder = (ViewHolder)convertView.getTag();
		}
		ImageLoader.loadImageWithOptions(model.channelLogo, holder.channel.icon,
				ImageOptions.defaultOptions(), com.ixnofen.R.drawable.icon_default_live);
		holder.channel.name.setText(buildHighlightText(model.channelName, null));
		// Shows "ID : channelId" so a keyword matching the id is highlighted.
		holder.channel.id.setText(buildHighlightText(model.channelId, "ID"));
		holder.channel.online.setVisibility(View.VISIBLE);
		// The online count reads "在线 : n".
		holder.channel.online.setText(buildHighlightText(String.valueOf(model.onlineUserNum), "在线"));
		channelView.findViewById(R.id.layout_header).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Property property = new Property();
				property.putString("key1", "");
				property.putString("key2", "");
				property.putString("key3", ""+model.topSid);
				CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
						"0610", "0004",property);
				// topSid is passed as both of the first two ids, followed by the channel id and
				// name.
				presenter.goToGameVoiceChannel(model.topSid, model.topSid, model.channelId, "", model.channelName);
			}
		});
		return channelView;
	}
	
	/**
	 * Same as getChannelShouView, but it hides the online count and reports 0003 instead of 0004.
	 */
	protected View getChannelShouExplicitView(View convertView, final ViewGroup parent, final SearchResultModelChannelShouExplicit model){
		View channelView = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			channelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_channel, parent, false);
			holder.channel.icon = (RecycleImageView)channelView.findViewById(R.id.iv_search_result_channel);
			holder.channel.name = (TextView)channelView.findViewById(R.id.tv_search_result_channel_name);
			holder.channel.id = (TextView)channelView.findViewById(R.id.tv_search_result_channel_id);
			holder.channel.online = (TextView)channelView.findViewById(R.id.tv_search_result_channel_online);
			channelView.setTag(holder);
		}else {
			channelView = convertView;
			holder = (ViewHolder)convertView.getTag();
		}
		ImageLoader.loadImageWithOptions(model.channelLogo, holder.channel.icon,
				ImageOptions.defaultOptions(), com.ixnofen.R.drawable.icon_default_live);
		holder.channel.name.setText(buildHighlightText(model.channelName, null));
		holder.channel.id.setText(buildHighlightText(model.channelId, "ID"));
		holder.channel.online.setVisibility(View.GONE);
		channelView.findViewById(R.id.layout_header).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Property property = new Property();
				property.putString("key1", "");
				property.putString("key2", "");
				property.putString("key3", ""+model.topSid);
				CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
						"0610", "0003",property);
				presenter.goToGameVoiceChannel(model.topSid, model.topSid, model.channelId, "",model.channelName);
			}
		});
		return channelView;
	}
	
	/**
	 * Binds an entertainment channel result; a tap chooses between a plain channel open and a
	 * live-plugin join.
	 */
	protected View getChannelView(View convertView, final ViewGroup parent, final SearchResultModelChannel model){
		View channelView = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			channelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_channel, parent, false);
			holder.channel.icon = (RecycleImageView)channelView.findViewById(R.id.iv_search_result_channel);
			holder.channel.name = (TextView)channelView.findViewById(R.id.tv_search_result_channel_name);
			holder.channel.id = (TextView)channelView.findViewById(R.id.tv_search_result_channel_id);
			holder.channel.online = (TextView)channelView.findViewById(R.id.tv_search_result_channel_online);
			channelView.setTag(holder);
		}else {
			channelView = convertView;
			holder = (ViewHolder)convertView.getTag();
		}
		ImageLoader.loadImageWithOptions(model.iconUrl, holder.channel.icon,
				ImageOptions.defaultOptions(), com.ixnofen.R.drawable.channel_icon_default);
		holder.channel.name.setText(buildHighlightText(model.name, null));
		// Prefers entScid for the displayed id and falls back to entCid when it is empty.
		if (!StringUtils2.isEmptyString(model.entScid)){
			holder.channel.id.setText(buildHighlightText(model.entScid, "ID"));
		} else {
			holder.channel.id.setText(buildHighlightText(model.entCid, "ID"));
		}
		holder.channel.online.setVisibility(View.GONE);
		channelView.findViewById(R.id.layout_header).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// A missing ssid or tpl falls back to goToChannel with entCid and 0 as the second
				// id. With both present, the live plugin joins using src "2", or nothing opens if
				// the plugin core is absent.
				if (StringUtils2.isEmptyString(model.ssid) || StringUtils2.isEmptyString(model.tpl)){
					presenter.goToChannel(StringUtils3.safeParseLong(model.entCid), 0L);
				} else {
					if (ICoreManagerBase.getCore(ILivePluginCore.class) != null){
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("src", "2");
						ICoreManagerBase.getCore(ILivePluginCore.class).getLiveEntry().joinChannel(presenter.getActivity(),
								model.entCid, model.ssid, "SEARCH", map);
					}
				}
				// Reported on every click, whichever path was taken.
				Property property = new Property();
				property.putString("key1", model.entCid);
				property.putString("key2", "1");
				property.putString("key3", "");
				CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
						"0603", "0013", property);
			}
		});
		return channelView;
	}
	
	/**
	 * Binds an anchor result: avatar, auth badge, name, fan count and a live icon whose target
	 * depends on where the anchor is live.
	 */
	protected View getAnchorView(View convertView, final ViewGroup parent, final SearchResultModelAnchor model){
		View anchorView = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			anchorView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_anchor, parent, false);
			holder.anchor.icon = (CircleImageView)anchorView.findViewById(R.id.iv_search_result_anchor);
			holder.anchor.authIcon = (RecycleImageView)anchorView.findViewById(R.id.iv_search_result_anchor_auth);
			holder.anchor.name = (TextView)anchorView.findViewById(R.id.tv_search_result_anchor_name);
			holder.anchor.idFans = (TextView)anchorView.findViewById(R.id.tv_search_result_anchor_id_fans);
			holder.anchor.living = (ImageView)anchorView.findViewById(R.id.iv_search_result_anchor_living);
			holder.anchor.anchorLine = anchorView.findViewById(R.id.anchor_line);
			holder.anchor.line = anchorView.findViewById(R.id.line);
			anchorView.setTag(holder);
		}else {
			anchorView = convertView;
			holder = (ViewHolder)anchorView.getTag();
		}
		// auth_state 10 gets one badge, 1 or 2 gets the other, and any other value hides the
		// badge.
		if (model.auth_state == 10) {
			holder.anchor.authIcon.setVisibility(View.VISIBLE);
			holder.anchor.authIcon.setImageResource(com.ixnofen.R.drawable.common_portrait_auth_v_10);
		} else if (model.auth_state == 1 || model.auth_state == 2){
			holder.anchor.authIcon.setVisibility(View.VISIBLE);
			holder.anchor.authIcon.setImageResource(com.ixnofen.R.drawable.common_portrait_auth_v_1);
		} else {
			holder.anchor.authIcon.setVisibility(View.GONE);
		}
		holder.anchor.name.setText(buildHighlightText(model.name, null));
		// Fan count reads "粉丝 : n".
		holder.anchor.idFans.setText(buildHighlightText(String.valueOf(model.subscribe), "粉丝"));
		anchorView.findViewById(R.id.layout_search_result_anchor_info).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SearchCommonApi.reportSearch(LoginUtil.getCurrentUserId(), presenter.getKeyword(), String.valueOf(model.uid));
				// liveOn 0 or 1 opens the anchor info page and 2 opens the profile. Other values
				// navigate nowhere but still report.
				if (model.liveOn == 0 || model.liveOn == 1){
					presenter.goToAnchorInfo(model.uid);
				} else if (model.liveOn == 2){
					presenter.goToAnchorProfile(model.uid);
				}
				if (model.isFromMixTab){
					Property property = new Property();
					property.putString("key1", "");
					property.putString("key2", "");
					property.putString("key3", "" + model.uid);
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0603", "0015", property);
				}
				// A starAnchor of "1" reports two star events; every other anchor reports
				// 0606/0004 with its uid.
				if (!StringUtils2.isEmptyString(model.starAnchor) && "1".equals(model.starAnchor)){
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50301", "0007");
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50301", "0008");
				} else {
					Property property = new Property();
					property.putString("key1", "");
					property.putString("key2", "");
					property.putString("key3", "" + model.uid);
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0606", "0004", property);
				}
			}
		});
		// The live icon is wired by priority. liveOn 1 opens the channel; otherwise siteLiveOn 1
		// opens mobile live with the same live sid and ssid. Otherwise the icon is hidden, and its
		// old listener cannot be reached while it is gone.
		if (model.liveOn == 1){
			holder.anchor.living.setVisibility(View.VISIBLE);
			holder.anchor.idFans.setVisibility(View.VISIBLE);
			holder.anchor.living.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					presenter.goToChannel(model.entLiveSid, model.entLiveSsid);
					SearchCommonApi.reportSearch(LoginUtil.getCurrentUserId(), presenter.getKeyword(), String.valueOf(model.uid));
					if (!StringUtils2.isEmptyString(model.starAnchor) && "1".equals(model.starAnchor)){
						CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50301", "0007");
						CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50301", "0009");
					} 
					if (model.isFromMixTab) {
						Property property = new Property();
						property.putString("key1", "");
						property.putString("key2", "");
						property.putString("key3", "" + model.uid);
						CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0603", "0018", property);
					}else {
						Property property = new Property();
						property.putString("key1", "");
						property.putString("key2", "");
						property.putString("key3", "" + model.uid);
						CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0606", "0007", property);
					}
				}
			});
		} else if (model.siteLiveOn == 1) {
			holder.anchor.living.setVisibility(View.VISIBLE);
			holder.anchor.idFans.setVisibility(View.VISIBLE);
			holder.anchor.living.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Mobile live reuses entLiveSid and entLiveSsid and passes isFromRecommend
					// through.
					presenter.goToMobileLive(model.uid,model.entLiveSid,model.entLiveSsid,model.isFromRecommend,"");
					SearchCommonApi.reportSearch(LoginUtil.getCurrentUserId(), presenter.getKeyword(), String.valueOf(model.uid));
					if (model.isFromMixTab) {
						Property property = new Property();
						property.putString("key1", "");
						property.putString("key2", "");
						property.putString("key3", "" + model.uid);
						CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0603", "0017", property);
					}else {
						Property property = new Property();
						property.putString("key1", "");
						property.putString("key2", "");
						property.putString("key3", "" + model.uid);
						CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0606", "0006", property);
					}
				}
			});
		} else {
			holder.anchor.living.setVisibility(View.GONE);
			// The fan line is visible in both branches, whatever liveOn is.
			if (model.liveOn == 0){
				holder.anchor.idFans.setVisibility(View.VISIBLE);
			}else {
				holder.anchor.idFans.setVisibility(View.VISIBLE);
			}
		}
		// Mix-tab rows use anchorLine as the divider, and other rows use line; exactly one of them
		// is visible.
		if (model.isFromMixTab) {
			holder.anchor.anchorLine.setVisibility(View.VISIBLE);
			holder.anchor.line.setVisibility(View.GONE);
		} else {
			holder.anchor.anchorLine.setVisibility(View.GONE);
			holder.anchor.line.setVisibility(View.VISIBLE);
		}
		ImageLoader.loadImageWithOptions(model.headurl, holder.anchor.icon,
				ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
		return anchorView;
	}
	
	/**
	 * Binds a user matched by YY id, like an anchor row but without an auth badge or mobile-live
	 * branch. Both tap targets report 50301/0011 before acting.
	 */
	protected View getYYIDView(View convertView, final ViewGroup parent, final SearchResultModelYYID model){
		View yyidView = null;
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			yyidView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_yyid, parent, false);
			holder.yyid.icon = (CircleImageView)yyidView.findViewById(R.id.iv_search_result_anchor);
			holder.yyid.name = (TextView)yyidView.findViewById(R.id.tv_search_result_anchor_name);
			holder.yyid.id = (TextView)yyidView.findViewById(R.id.tv_search_result_anchor_id);
			holder.yyid.living = (ImageView)yyidView.findViewById(R.id.iv_search_result_anchor_living);
			holder.yyid.anchorLine  = yyidView.findViewById(R.id.anchor_line);
			holder.yyid.line = yyidView.findViewById(R.id.line);
			yyidView.setTag(holder);
		}else {
			yyidView = convertView;
			holder = (ViewHolder)yyidView.getTag();
		}
		holder.yyid.name.setText(buildHighlightText(model.name, null));
		holder.yyid.id.setVisibility(View.VISIBLE);
		// Shows "ID : yyid" so a keyword matching the id is highlighted.
		holder.yyid.id.setText(buildHighlightText(String.valueOf(model.yyid), "ID"));
		yyidView.findViewById(R.id.layout_search_result_anchor_info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50301", "0011");
				SearchCommonApi.reportSearch(LoginUtil.getCurrentUserId(), presenter.getKeyword(), String.valueOf(model.uid));
				// Same liveOn routing as the anchor row: 0 or 1 opens the info page, 2 opens the
				// profile, and other values do nothing.
				if (model.liveOn == 0 || model.liveOn == 1){
					presenter.goToAnchorInfo(model.uid);
				} else if (model.liveOn == 2){
					presenter.goToAnchorProfile(model.uid);
				}
			}
		});
		// Only liveOn 1 shows the live icon, which opens the channel by its live sid and ssid.
		if (model.liveOn == 1){
			holder.yyid.living.setVisibility(View.VISIBLE);
			holder.yyid.living.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50301", "0011");
					presenter.goToChannel(model.entLiveSid, model.entLiveSsid);
					SearchCommonApi.reportSearch(LoginUtil.getCurrentUserId(), presenter.getKeyword(), String.valueOf(model.uid));
				}
			});
		}else {
			holder.yyid.living.setVisibility(View.GONE);
		}
		if (model.isFromMixTab) {
			holder.yyid.anchorLine.setVisibility(View.VISIBLE);
			holder.yyid.line.setVisibility(View.GONE);
		} else {
			holder.yyid.anchorLine.setVisibility(View.GONE);
			holder.yyid.line.setVisibility(View.VISIBLE);
		}
		ImageLoader.loadImageWithOptions(model.headurl, holder.yyid.icon,
				ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);
		return yyidView;
	}
	
	/**
	 * Binds a forum result. The highlight calls StringUtils3 directly with the keyword, so the
	 * presenter must be non-null at bind time, even though the click handler checks it.
	 */
	protected View getTiebaView(View convertView, final ViewGroup parent, final SearchResultModelTieba model){
		View tiebaView = null;
		ViewHolder holder;
		if (convertView == null) {
			tiebaView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tieba_item, parent, false);
			holder = new ViewHolder();
			holder.tieba.title = (TextView) tiebaView.findViewById(R.id.backyard_item_title);
			holder.tieba.fansNum = (TextView) tiebaView.findViewById(R.id.backyard_item_fansNum);
			tiebaView.setTag(holder);
		} else {
			tiebaView = convertView;
			holder = (ViewHolder) convertView.getTag();
		}
		tiebaView.findViewById(R.id.layout_click).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When offline, a toast is shown. With a network and a presenter, the forum url
				// opens and the click is reported.
				if (!NetworkUtils.isNetworkAvailable(parent.getContext())) {
					Toast.makeText(parent.getContext(), com.ixnofen.R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
				} else if (presenter != null) {
					presenter.goToTieba(model.url);
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0608", "0004");
				}
			}
		});
		holder.tieba.title.setText(StringUtils3.highlight(model.tiebaName, presenter.getKeyword()));
		// fansCount is appended as it is, without formatCount.
		holder.tieba.fansNum.setText("粉丝数 : " + model.fansCount);
		return tiebaView;
	}
	
	/**
	 * Binds a forum post result with its thread name, forum name and creation date.
	 */
	protected View getTieziView(View convertView, final ViewGroup parent, final SearchResultModelTiezi model){
		View tieziView = null;
		ViewHolder holder;
		if (convertView == null) {
			tieziView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_tiezi_item, parent, false);
			holder = new ViewHolder();
			holder.tiezi.title = (TextView) tieziView.findViewById(R.id.backyard_item_title);
			holder.tiezi.type = (TextView) tieziView.findViewById(R.id.backyard_item_type);
			holder.tiezi.date = (TextView) tieziView.findViewById(R.id.backyard_item_date);
			tieziView.setTag(holder);
		}else {
			tieziView = convertView;
			holder = (ViewHolder)tieziView.getTag();
		}
		tieziView.findViewById(R.id.layout_click).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!NetworkUtils.isNetworkAvailable(parent.getContext())) {
					Toast.makeText(parent.getContext(), com.ixnofen.R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
				} else if (presenter != null) {
					presenter.goToTieba(model.url);
					CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "0608", "0005");
				}
			}
		});
		holder.tiezi.title.setText(StringUtils3.highlight(model.threadName, presenter.getKeyword()));
		holder.tiezi.type.setText(model.tiebaName);
		// createTime is in seconds; it is converted to milliseconds and shown as month-day.
		holder.tiezi.date.setText(TimeUtils.formatTime(model.createTime*1000L, "mon-day"));
		return tieziView;
	}
	
	/**
	 * One holder class serves every layout. All twelve groups are allocated with it, but a binder
	 * fills only the group for the layout it inflated, so the others keep null fields. A binder
	 * must read only its own group from a recycled holder.
	 */
	public class ViewHolder {
		Title title = new Title();
		Anchor anchor = new Anchor();
		Mix mix = new Mix();
		Channel channel = new Channel();
		Topic topic = new Topic();
		Empty empty = new Empty();
		Tieba tieba = new Tieba();
		Tiezi tiezi = new Tiezi();
		KeyHolder keyHolder = new KeyHolder();
		AnchorTag anchorTag = new AnchorTag();
		TagHolder tagHolder = new TagHolder();
		YYID yyid = new YYID();
		public class Title {
			TextView text;
			View moreLayout;
			View clickLayout;
		}
		
		public class Anchor {
			CircleImageView icon;
			RecycleImageView authIcon;
			TextView name;
			TextView idFans;
			ImageView living;
			View anchorLine;
			View line;
		}
		
		public class YYID {
			CircleImageView icon;
			TextView name;
			TextView id;
			ImageView living;
			View anchorLine;
			View line;
		}
		
		/**
		 * Shared by six result binders. title3 holds a date where a binder writes one, title4 a
		 * count with an icon, textIcon the kind tag, and liveImage or recordIcon the live or
		 * replay marker.
		 */
		public class Mix {
			RecycleImageView thumb;
			RecycleImageView icon;
			TextView title1;
			TextView title2;
			TextView title3;
			TextView title4;
			TextView textIcon;
			ImageView liveImage;
			ImageView recordIcon;
		} 
		
		/**
		 * Used by all three channel binders; online is shown only by getChannelShouView.
		 */
		public class Channel {
			RecycleImageView icon;
			TextView name;
			TextView id;
			TextView online;
		}
		
		public class Topic {
			TextView text;
		}
		
		public class Empty {
			TextView text;
		}
		
		public class Tieba {
			TextView title;
			TextView fansNum;
		}
		
		public class Tiezi {
			TextView title;
			TextView type;
			TextView date;
		}
		
		/**
		 * Filled by getKeyView on every bind, not at inflation.
		 */
		public class KeyHolder{
			TextView keyText;
		}
		
		public class AnchorTag {
			CircleImageView icon;
			TextView tag;
		}
		
		/**
		 * Filled at inflation by getGameTagView; title2 always shows the content category string.
		 */
		public class TagHolder {
			RecycleImageView thumb;
			TextView title1;
			TextView title2;
		}
		
	}  

	/**
	 * A ClickableSpan that forwards taps to a plain OnClickListener. The TextView still needs
	 * LinkMovementMethod to deliver them.
	 */
	public class InternalURLSpan extends ClickableSpan {
        View.OnClickListener    listener;
        public InternalURLSpan(View.OnClickListener listener) {
            this.listener = listener;
        }
        @Override
        public void onClick(View widget) {
            // A null listener would throw here; getKeyView always passes one.
            listener.onClick(widget);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // super applies the paint's link color and underline, and only the underline is then
            // removed.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);    //去除超链接的下划线
        }
    }
	
	/**
	 * Below 10000, prints the plain number, including zero and negatives. From 10000 up, divides
	 * by 10000 and appends 万 with one decimal. For example, 12345 gives 1.2345 and "1.2万", 10000
	 * gives "1.0万", and 123456789 gives "12345.7万".
	 */
	protected static String formatCount(long count) {
		if (count < 10000) {
			return String.valueOf(count);
		}
		double t = count / 10000.0;
		String str = DECIMAL_FORMAT.format(t);
		return String.valueOf(str + "万");
	}
}
