/*
 * Shows the signed-in user's skill categories in three grids (waiting, authorized and not yet
 * applied for) under a header banner. onCreate reads the origin type from the intent, builds the
 * views and adapters, then starts the profile request and the banner request. The PeiInfoData
 * result is handled in onPeiInfoRes, which sorts categories into the two own-skill grids, refills
 * finishedCategories and unfinishedCategories, and then requests the official category list.
 * showOfficialCategories removes both of those lists from the official list to build the
 * not-applied grid, so it relies on onPeiInfoRes having run first. Item clicks open the honor
 * manager with the clicked category, the stored peiInfoData and fromType.
 */
package com.yy.peiwan.skillmanager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpResponseCallback;
import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.FP;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.core.auth.AuthCore;
import com.yy.core.category.ICategoryApi;
import com.yy.core.category.bean.AllOfficialCategoryBean;
import com.yy.core.category.bean.MainBannerBean;
import com.yy.core.category.bean.OfficialCategoryBean;
import com.yy.core.ent.peiwan.function.IRoomClient;
import com.yy.core.profile.IProfileClient;
import com.yy.core.profile.ProfileCoreImpl;
import com.yy.core.profile.bean.PeiInfoData;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.app.ApiProvider;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.view.ExpandableGridView;
import com.yy.peiwan.baseui.widget.view.RoundCornerImageView;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.rest.NavRestHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PeiInfoActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "PeiInfoActivity";
	/**
	 * Kept so the inner listener classes and callbacks can hand this Activity to the navigation
	 * helpers.
	 */
	private Activity activity;

	/**
	 * Origin code taken from EXTRA_UFROM, default 0; the value 262 hides the own-skill sections in
	 * onPeiInfoRes, onRefreshData resets it to 0, and it is passed on to the honor manager on
	 * every item click.
	 */
	private int fromType;
	// 顶部的返回按钮
	private ImageView backIv;

	private RecycleImageView mainBannerView; // banner
	// 布局内容
	private LinearLayout waitingTipsLl;
	private LinearLayout authorizeTipsLl;
	private LinearLayout notApplyCategoryTipsLl;
	private ExpandableGridView skillWaitingGv;
	private ExpandableGridView skillAuthorizeGv;
	private ExpandableGridView notApplyCategoryGv;

	private WaitingAdapter waitingAdapter;
	private AuthorizeAdapter authorizeAdapter;
	private NotApplyCategoryAdapter notApplyCategoryAdapter;
	private LinearLayout emptyLl;

	/**
	 * Last successful profile response, null until the first one arrives; passed along with the
	 * clicked category to the honor manager.
	 */
	private PeiInfoData peiInfoData;
	/**
	 * First banner of the banner response; stays null until then, so banner clicks before that do
	 * nothing.
	 */
	private MainBannerBean mainBanner;// main banner

	/**
	 * Editable categories with an introduction and an http logo; together with
	 * unfinishedCategories it lists the ids that showOfficialCategories drops from the not-applied
	 * grid.
	 */
	private ArrayList<PeiInfoData.Category> finishedCategories = new ArrayList<>();
	private ArrayList<PeiInfoData.Category> unfinishedCategories = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_pei_info);

		// Order matters: fromType must be read and the adapters created before initData starts the
		// requests whose callbacks use them.
		readFromIntent();
		initViews();
		initData();
		initListeners();
	}

	private void readFromIntent(){
		if(getIntent()!=null){
			// A missing extra gives 0, which takes the normal display path in onPeiInfoRes.
			fromType = getIntent().getIntExtra("EXTRA_UFROM",0);
		}
	}

	public void initViews() {
		backIv = findView(R.id.back_iv);
		mainBannerView = (RecycleImageView) findViewById(R.id.main_banner_view);
		waitingTipsLl = (LinearLayout) findViewById(R.id.waiting_tips_ll);
		authorizeTipsLl = (LinearLayout) findViewById(R.id.authorize_tips_ll);
		notApplyCategoryTipsLl = (LinearLayout) findViewById(R.id.main_not_apply_category_tips_ll);
		skillWaitingGv = findView(R.id.skill_waiting_gv);
		skillAuthorizeGv = findView(R.id.skill_authorize_gv);
		notApplyCategoryGv = findView(R.id.main_not_apply_category_gv);
		emptyLl = (LinearLayout) findViewById(R.id.empty_ll);

		// Each adapter is created once and later refilled through setCategories rather than
		// replaced.
		waitingAdapter = new WaitingAdapter(this);
		skillWaitingGv.setAdapter(waitingAdapter);
		authorizeAdapter = new AuthorizeAdapter(this);
		skillAuthorizeGv.setAdapter(authorizeAdapter);
		notApplyCategoryAdapter = new NotApplyCategoryAdapter(this);
		notApplyCategoryGv.setAdapter(notApplyCategoryAdapter);
	}

	private void initData() {
		// The loading status is removed only in the official-category callbacks, which start from
		// onPeiInfoRes, so it stays up until that chain completes.
		showLoading();
		// 请求用户的基本信息
		requestPeiInfo();
		requestMainBanner();
	}

	@Override
	public void onClick(View v) {
		if (v == backIv) {
			finish();
		}
	}

	private void initListeners() {
		backIv.setOnClickListener(this);
		// Both skill grids share one listener type because it reads the clicked item from
		// whichever grid raised the event.
		skillWaitingGv.setOnItemClickListener(new onSkillItemClickListener());
		skillAuthorizeGv.setOnItemClickListener(new onSkillItemClickListener());
		notApplyCategoryGv.setOnItemClickListener(new OnNotApplyCategoryItemClickListener());
		mainBannerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mainBanner != null) {
					// A link beginning with "http" or "www" opens in the web view; any other link,
					// such as a custom-scheme URI, is parsed and routed through NavRestHandler.
					if (mainBanner.bannerLink.startsWith("http")
							|| mainBanner.bannerLink.startsWith("www")) {
						NavigationUtils.toWebView(activity, mainBanner.bannerLink);
					} else {
						NavRestHandler.getInstance().navigate(activity, Uri.parse(mainBanner.bannerLink));
					}
				}
			}
		});
	}

	private void requestPeiInfo() {
		// Only the finished list is cleared here; unfinishedCategories is cleared when the
		// response is handled in onPeiInfoRes.
		if (finishedCategories != null) {
			finishedCategories.clear();
		}
		// Calls removeSkillCategory with the current uid; this screen does not use a return value
		// and rebuilds its lists from the PeiInfoData that reaches onPeiInfoRes.
		ProfileCoreImpl.getInstance().removeSkillCategory(AuthCore.getInstance().getUid());
	}

	private void showBanner(MainBannerBean banner) {
		mainBanner = banner;
		// shape_main_pop_item_bg is the placeholder shown while the banner picture loads.
		ImageManager.getInstance().loadImage(banner.bannerPic, mainBannerView, ImageConfig.defaultImageConfig(),
				R.drawable.shape_main_pop_item_bg);
	}

	/**
	 * Builds the not-applied grid from the official list minus every category already in
	 * finishedCategories or unfinishedCategories, so it must run after onPeiInfoRes has refilled
	 * those lists.
	 */
	private void showOfficialCategories(List<OfficialCategoryBean> officialCategoryBeans) {
		if (officialCategoryBeans != null) {
			// Both skill grids are gone when the user has no skills or fromType is 262; the
			// not-applied grid then supplies the content, so the empty view is hidden.
			if (skillWaitingGv.getVisibility() == View.GONE
					&& skillAuthorizeGv.getVisibility() == View.GONE) {
				emptyLl.setVisibility(View.GONE);
			}
			// Keyed by official id, so a duplicate id keeps only the last bean in the list.
			Map<Long, OfficialCategoryBean> officialMap = new HashMap<>();
			for (OfficialCategoryBean response : officialCategoryBeans) {
				officialMap.put(response.id, response);
			}

			// Example: official ids {1,2,3}, finished {1}, unfinished {3} leaves {2}, which
			// becomes the only not-applied entry.
			for (PeiInfoData.Category category : finishedCategories) {
				if (officialMap.containsKey(category.categoryId)) {
					officialMap.remove(category.categoryId);
				}
			}
			for (PeiInfoData.Category category : unfinishedCategories) {
				if (officialMap.containsKey(category.categoryId)) {
					officialMap.remove(category.categoryId);
				}
			}
			List<PeiInfoData.Category> notApplyList = new ArrayList<>();
			// HashMap iteration order is unspecified, so the grid order need not match the
			// server's order.
			for (Long id : officialMap.keySet()) {
				PeiInfoData.Category category = new PeiInfoData.Category();
				category.uid = AuthCore.getInstance().getUid();
				category.categoryId = id;
				category.categoryPic = officialMap.get(id).category_pic;
				category.categoryName = officialMap.get(id).category_name;
				category.categoryPic = officialMap.get(id).category_pic;
				category.price = Integer.valueOf(officialMap.get(id).default_price);
				category.unit = officialMap.get(id).unit;
				notApplyList.add(category);
			}
			// When nothing remains, the section's visibility and the adapter contents are left as
			// they were.
			if (!FP.isEmpty(notApplyList)) {
				notApplyCategoryTipsLl.setVisibility(View.VISIBLE);
				notApplyCategoryGv.setVisibility(View.VISIBLE);
				notApplyCategoryAdapter.setCategories(notApplyList);
			}
		} else {
			// A null official list hides the whole not-applied section.
			notApplyCategoryTipsLl.setVisibility(View.GONE);
			notApplyCategoryGv.setVisibility(View.GONE);
		}
	}

	/**
	 * Room-client event: resets fromType to 0 so the next response uses the normal own-skill
	 * layout, then requests the profile again.
	 */
	@CoreEvent(IRoomClient.class)
	public void onRefreshData() {
		fromType = 0;
		requestPeiInfo();
	}

	/**
	 * Delivered on the UI thread, so the views can be changed directly; error 0 means success, and
	 * any other value leaves the grids untouched.
	 */
	@CoreEvent(value = IProfileClient.class, threadMode = ThreadMode.UI)
	public void onPeiInfoRes(PeiInfoData peiInfoData, int error) {

		if (error == 0) {
			MLog.info(TAG, "onPeiInfoRes=" + peiInfoData.toString());
			this.peiInfoData = peiInfoData;
			List<PeiInfoData.Category> waitingList = new ArrayList<>();
			List<PeiInfoData.Category> authorizedList = new ArrayList<>();
			// 清除旧数据
			if (finishedCategories != null) {
				finishedCategories.clear();
			}
			if (unfinishedCategories != null) {
				unfinishedCategories.clear();
			}
			// With fromType 262 all own-skill sections and the empty view are hidden and both
			// category lists stay empty, so showOfficialCategories excludes nothing and lists
			// every official category.
			if (fromType == 262) {
				waitingTipsLl.setVisibility(View.GONE);
				authorizeTipsLl.setVisibility(View.GONE);
				skillWaitingGv.setVisibility(View.GONE);
				skillAuthorizeGv.setVisibility(View.GONE);
				emptyLl.setVisibility(View.GONE);
			} else {
				// 没有技能的 视图
				if (FP.isEmpty(peiInfoData.categories)) {
					// No categories: only the empty view is shown among the own-skill sections.
					waitingTipsLl.setVisibility(View.GONE);
					authorizeTipsLl.setVisibility(View.GONE);
					skillWaitingGv.setVisibility(View.GONE);
					skillAuthorizeGv.setVisibility(View.GONE);
					emptyLl.setVisibility(View.VISIBLE);
				} else {
					for (PeiInfoData.Category category : peiInfoData.categories) {
						if (category.editable) {
							if (category == null || TextUtils.isEmpty(category.introduction)
									|| TextUtils.isEmpty(category.logo)
									|| (!category.logo.startsWith("http") && !category.logo.startsWith("https"))) {
								waitingList.add(category);
								unfinishedCategories.add(category);
							} else {
								authorizedList.add(category);
								finishedCategories.add(category);
							}
						} else {
							waitingList.add(category);
							unfinishedCategories.add(category);
						}
					}
					emptyLl.setVisibility(View.GONE);
					// An adapter is only refilled when its list is non-empty; a hidden grid keeps
					// its previous items.
					if (FP.isEmpty(waitingList)) {
						waitingTipsLl.setVisibility(View.GONE);
						skillWaitingGv.setVisibility(View.GONE);
					} else {
						waitingTipsLl.setVisibility(View.VISIBLE);
						skillWaitingGv.setVisibility(View.VISIBLE);
						waitingAdapter.setCategories(waitingList);
					}

					if (FP.isEmpty(authorizedList)) {
						authorizeTipsLl.setVisibility(View.GONE);
						skillAuthorizeGv.setVisibility(View.GONE);
					} else {
						authorizeTipsLl.setVisibility(View.VISIBLE);
						skillAuthorizeGv.setVisibility(View.VISIBLE);
						authorizeAdapter.setCategories(authorizedList);
					}
				}
			}
		}

		// 获取全部的分类信息
		requestOfficialCategories();
	}

	/**
	 * Called at the end of onPeiInfoRes whatever the error code, so the not-applied grid and the
	 * removal of the loading status still happen after a failed profile response.
	 */
	private void requestOfficialCategories() {
		// The app's version name is sent as the request parameter.
		String cid = VersionUtil.getLocalVersion(AppContextHolder.getInstance().getAppContext()).getVersionName();
		// bindToLifecycle ties the subscription to this activity's lifecycle, and results are
		// observed on the main thread because showOfficialCategories changes views.
		SmartFlyper.getInstance().createProxy(ICategoryApi.class).getAllOfficialCategories(cid)
				.compose(bindToLifecycle())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new SmartObserverResult<AllOfficialCategoryBean>() {
					@Override
					public void onNext(AllOfficialCategoryBean allCategoryBeen) {
						MLog.info(TAG, "reqOfficialCategorys rsp :" + (allCategoryBeen != null ? allCategoryBeen.toString() : "null"));
						// The loading status is removed on both success and error, so it never
						// stays up once this request finishes.
						removeStatusFragment();
						if (allCategoryBeen != null) {
							showOfficialCategories(allCategoryBeen.data);
						}
					}

					@Override
					public void onError(Throwable ex) {
						super.onError(ex);
						removeStatusFragment();
						MLog.info(TAG, "reqOfficialCategorys error :" + ex.getMessage());
					}
				});

	}

	/**
	 * 请求banner
	 */
	private void requestMainBanner() {
		// Fetched on an io thread and delivered on the main thread; on error only a log is written
		// and the banner view keeps its current state.
		HttpApiFactory.getInstance()
				.create(ICategoryApi.class)
				.getMainBanners(ApiProvider.settlementBannerUrl)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new HttpResponseCallback<List<MainBannerBean>>() {
					@Override
					public void onNext(List<MainBannerBean> bannerBeans) {
						MLog.info(TAG, "reqMainHeaderBanner = " + (bannerBeans != null ? bannerBeans.toString() : "null"));
						if (!FP.isEmpty(bannerBeans)) {
							// Only the first banner of the list is shown; an empty or null list
							// hides the banner view.
							showBanner(bannerBeans.get(0));
						} else {
							mainBannerView.setVisibility(View.GONE);
						}
					}

					@Override
					public void onError(Throwable ex) {
						MLog.error(TAG, "reqMainHeaderBanner error = " + ex.getMessage());
					}
				});
	}

	/** 获取我会的技能列表 */
	class WaitingAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<PeiInfoData.Category> categories = new ArrayList<>();

		public WaitingAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		/**
		 * Copies the given items into the adapter's own list, so later changes to the caller's
		 * list are not seen; notifyDataSetChanged redraws the grid.
		 */
		public void setCategories(List<PeiInfoData.Category> categories) {
			this.categories.clear();
			this.categories.addAll(categories);

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return getCategory(position);
		}

		public PeiInfoData.Category getCategory(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final PeiInfoData.Category category = categories.get(position);
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				// Inflated with a null parent; the Holder stored as the tag lets recycled rows
				// skip the view lookups.
				convertView = inflater.inflate(R.layout.item_peiwan_honor, null);
				holder.cornerImage = (RoundCornerImageView) convertView.findViewById(R.id.corner_iv);
				holder.typeNameTv = (TextView) convertView.findViewById(R.id.type_name_tv);
				holder.statusTv = (TextView) convertView.findViewById(R.id.un_shenghe);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// shape_loading_bg serves as both the loading and the error image.
			ImageManager.getInstance().loadImageWithError(category.categoryPic, holder.cornerImage,
					ImageConfig.defaultImageConfig(), R.drawable.shape_loading_bg, R.drawable.shape_loading_bg);
			holder.typeNameTv.setText(category.categoryName);

			// Same completeness rule as onPeiInfoRes: editable but incomplete shows "待完善",
			// non-editable shows "审核中", and complete hides the label.
			if (category.editable) {
				if (category == null || TextUtils.isEmpty(category.introduction)
						|| TextUtils.isEmpty(category.logo)
						|| (!category.logo.startsWith("http") && !category.logo.startsWith("https"))) {
					holder.statusTv.setVisibility(View.VISIBLE);
					holder.statusTv.setText("待完善");
				} else {
					holder.statusTv.setVisibility(View.GONE);
				}

			} else {
				holder.statusTv.setVisibility(View.VISIBLE);
				holder.statusTv.setText("审核中");
			}

			return convertView;
		}
	}

	/** 获取我已经通过审核的技能列表 */
	class AuthorizeAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<PeiInfoData.Category> categories = new ArrayList<>();

		public AuthorizeAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public void setCategories(List<PeiInfoData.Category> categories) {
			this.categories.clear();
			this.categories.addAll(categories);

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return getCategory(position);
		}

		public PeiInfoData.Category getCategory(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final PeiInfoData.Category category = categories.get(position);
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.item_peiwan_honor, null);
				holder.cornerImage = (RoundCornerImageView) convertView.findViewById(R.id.corner_iv);
				holder.typeNameTv = (TextView) convertView.findViewById(R.id.type_name_tv);
				holder.statusTv = (TextView) convertView.findViewById(R.id.un_shenghe);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			ImageManager.getInstance().loadImageWithError(category.categoryPic, holder.cornerImage,
					ImageConfig.defaultImageConfig(), R.drawable.shape_loading_bg, R.drawable.shape_loading_bg);
			holder.typeNameTv.setText(category.categoryName);
			// Authorized items have no status, so the label is hidden on every row, including
			// recycled ones.
			holder.statusTv.setVisibility(View.GONE);

			return convertView;
		}
	}

	/** 获取我未申请的服务列表 */
	class NotApplyCategoryAdapter extends BaseAdapter {
		LayoutInflater inflater;
		List<PeiInfoData.Category> categories = new ArrayList<>();

		public NotApplyCategoryAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public void setCategories(List<PeiInfoData.Category> categories) {
			this.categories.clear();
			this.categories.addAll(categories);

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return getCategory(position);
		}

		public PeiInfoData.Category getCategory(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final PeiInfoData.Category category = categories.get(position);
			Holder holder;
			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(R.layout.item_peiwan_honor, null);
				holder.cornerImage = (RoundCornerImageView) convertView.findViewById(R.id.corner_iv);
				holder.typeNameTv = (TextView) convertView.findViewById(R.id.type_name_tv);
				holder.statusTv = (TextView) convertView.findViewById(R.id.un_shenghe);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			ImageManager.getInstance().loadImageWithError(category.categoryPic, holder.cornerImage,
					ImageConfig.defaultImageConfig(), R.drawable.shape_loading_bg, R.drawable.shape_loading_bg);
			holder.typeNameTv.setText(category.categoryName);
			holder.statusTv.setVisibility(View.GONE);

			return convertView;
		}
	}

	private class onSkillItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Returns the adapter's getItem result, so the cast holds for all three adapters.
			Object itemObject = parent.getItemAtPosition(position);
			if (null != itemObject) {
				PeiInfoData.Category category = (PeiInfoData.Category) itemObject;
				// Non-editable categories only show a toast instead of opening the honor manager.
				if (category.editable) {
					NavigationUtils.toHonorManager(activity, category, peiInfoData,fromType);
				} else {
					showToast("当前不可编辑");
				}
			}
		}
	}

	private class OnNotApplyCategoryItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Object itemObject = parent.getItemAtPosition(position);
			if (null != itemObject) {
				PeiInfoData.Category category = (PeiInfoData.Category) itemObject;
				// Not-applied entries are built locally in showOfficialCategories and always open
				// the honor manager, without the editable check.
				NavigationUtils.toHonorManager(activity, category, peiInfoData,fromType);
			}
		}
	}

	/**
	 * View holder shared by all three adapters for the item_peiwan_honor row layout.
	 */
	private class Holder {
		TextView typeNameTv;
		TextView statusTv;
		RoundCornerImageView cornerImage;
	}
}
