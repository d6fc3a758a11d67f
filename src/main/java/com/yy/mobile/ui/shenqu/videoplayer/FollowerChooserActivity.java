/*
 * Lets the user pick followed people to @. One list, followers, holds title rows and user rows,
 * and a two-view-type adapter renders it. A "recently @" section is rebuilt from uids stored in
 * preferences, each resolved through a user-info request and inserted once all have answered. The
 * "following" section is requested page by page through IShenquCore.setTabIndex, and its results
 * arrive in the onQueryShenquFollowerList and onQueryShenquFollowerListError events. "Done"
 * returns the checked beans as a parcelable list extra, and "reselect" unchecks every row.
 */
package com.yy.mobile.ui.shenqu.videoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.yy.mobile.util.valid.ValidUtils;
import com.yy.mobile.ylink.bridge.coreapi.ShenquPersonInfoHandlerApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.yy.core.yyp.error.EntError;
import com.garvato.core.shenqu.IShenquClient;
import com.garvato.core.shenqu.IShenquCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @Description 短拍关注人(@的人的选择),注意有“最近@过”,“正在关注”这两种类别
 */
public class FollowerChooserActivity extends BaseActivity{
	
	private static final String TAG = "FollowerChooserActivity";
	
	/**
	 * Page size passed with each setTabIndex request.
	 */
	private static final int PAGE_SIZE = 20;
	
	/** 点选好关注的人后,点完成时缓存到activity中的最后关注人类表 */
	public static final String EXTRA_LAST_SUBSCRIBE_DATAS = "last_subscribe_datas";
	/**
	 * Joins the uids stored under the preference key EXTRA_LAST_SUBSCRIBE_DATAS, the same string
	 * also used as the result extra key.
	 */
	public static final String SEPARATOR = ";";

	private SimpleTitleBar titleBar;
	private PullToRefreshListView listView;
	private FollowerChooserAdapter adapter;
	
	/** 当前关注某人的信息列表 */
	private List<FollowerAtBean> followers = new ArrayList<FollowerAtBean>();
	/**
	 * Page number sent with the next request; it starts at 1, and the first-page reply adds the
	 * "following" title.
	 */
	private int pageIndex;
	private boolean hasMore;
	private EndlessListScrollListener scrollListener;
	
	/**
	 * Collects resolved recent users until every stored uid has answered, so they are inserted in
	 * one step.
	 */
	private List<FollowerAtBean> loadedRecentUsers = new ArrayList<FollowerAtBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow_chooser);
		
        initTitleBar();
		initList();
		
		// Fills the recent section before the first page is requested; its title always goes to
		// index 0, so it stays above the "following" title whichever reply arrives first.
		loadRecentAtUsers();
		
		pageIndex = 1;
		loadPage(pageIndex,true);
	}
	
	/**
	 * The parameter shadows the field. The reply comes back asynchronously through core events;
	 * without network, the reload view is shown instead.
	 */
	private void loadPage(int pageIndex, boolean isFirst) {
		if(checkNetToast()){
			if (isFirst) {
				showLoading();
			}
			IShenquCore core = CoreManager.getCore(IShenquCore.class);
			// With no core, nothing is requested and the loading view stays up.
			if (core != null){
				core.setTabIndex(pageIndex, PAGE_SIZE);
			}
		} else {
			showReload();
		}
	}

	@Override
	public View.OnClickListener getLoadListener() {
		return new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	// A reload restarts from page 1.
            	pageIndex = 1;
                loadPage(pageIndex, true);
            }
        };
	}
	
	@CoreEvent(value = IShenquClient.class)
	public void onQueryShenquFollowerList(int result, List<Map<String,String>> followerList, boolean hasMorePages){

		if(!Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(this, " == onQueryShenquFollowerList == ");
		}
		hideStatus();
		
		if(result==0) {
			if(followerList.size()>0) {
				// The "following" title is appended only when the page-1 reply holds rows.
				if(pageIndex==1) {
					FollowerAtBean cateTitle = new FollowerAtBean();
					cateTitle.type = FollowerAtBean.TYPE_TITLE;
					cateTitle.title = "正在关注";
					followers.add(cateTitle);
				}
				hasMore = hasMorePages;
				pageIndex = hasMore ? pageIndex:(pageIndex+1);

				for(Map<String,String> m : followerList) {
					FollowerAtBean bean = new FollowerAtBean();
					// uid must parse as a long; a failed logo_idx parse is swallowed, leaving
					// logoIndex unchanged.
					bean.uid = Long.parseLong(m.get("uid"));
					bean.nickName = m.get("nick_name");
					bean.logoUrl = m.get("logo_url");
					try {
						bean.logoIndex = Integer.parseInt(m.get("logo_idx"));
					} catch (Exception e) {
					}
					followers.add(bean);
				}
			}
		} else {
			// A non-zero result empties the whole list, including the recent section.
			followers.clear();
		}
		adapter.notifyDataSetChanged();
		// An empty adapter after the update switches to the no-data view.
		if(adapter.isEmpty()) {
			showNoData();
		}
		// Lets the endless scroll listener accept a new load.
		scrollListener.onLoadComplete();
	}
	
	@CoreEvent(value = IShenquClient.class)
	public void onQueryShenquFollowerListError(EntError error){

		if(!Logger2.isLogLevelAboveDebug()) {
			Logger2.debug(this, " == onQueryShenquFollowerListError == ");
		}
		// On error the rows already loaded are kept.
		hideStatus();
		scrollListener.onLoadComplete();
        adapter.notifyDataSetChanged();
	}
	
	private void loadRecentAtUsers(){
		// Null when nothing is stored or parsing failed.
		final List<Long> uids = readRecentUids();
		if(!ValidUtils.isNullOrEmpty(uids)){
			showLoading();
			// 最近@过标题
			FollowerAtBean bean = new FollowerAtBean();
			bean.type = FollowerAtBean.TYPE_TITLE;
			bean.title = "最近@过";
			followers.add(0, bean);
			
			for (Long uid: uids) {
				ShenquPersonInfoHandler.newInstance().requestUserInfo(uid, new ShenquPersonInfoHandlerApi.UserInfoListener() {
					@Override
					public void onRetrieve(UserInfo userInfo) {
						FollowerAtBean bean = new FollowerAtBean();
						bean.uid = userInfo.userId;
						bean.logoUrl = userInfo.iconUrl_100_100;
						bean.nickName = userInfo.nickName;
						bean.logoIndex = userInfo.iconIndex;
						loadedRecentUsers.add(bean);
						// Inserted only once the callback count equals the uid count, right after
						// the title at index 1, in arrival order. With 3 uids, the third callback
						// inserts all 3; if any request never answers, none are inserted.
						if (loadedRecentUsers.size() == uids.size()) {
							followers.addAll(1, loadedRecentUsers);
							adapter.notifyDataSetChanged();
						}
					}
				});
			}
		}
	}
	
	private void initTitleBar(){
		titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
		titleBar.setTitlte("我关注的人");
		
		View rightReset = View.inflate(this, R.layout.follower_button_textlayout, null);
        TextView completeTextButton = (TextView) rightReset.findViewById(R.id.btnTv);
        completeTextButton.setText("完成");
        completeTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Gathers checked rows in list order, skipping any bean the list already contains.
            	ArrayList<FollowerAtBean> lastSelectFollowerList = new ArrayList<FollowerAtBean>();
            	for (FollowerAtBean a: followers) {
					if (a.isCheck && !lastSelectFollowerList.contains(a)) {
						lastSelectFollowerList.add(a);
					}
				}
            	
            	Intent intent = new Intent();
            	// Passing the list as a parcelable list extra requires FollowerAtBean to be
            	// Parcelable.
            	intent.putParcelableArrayListExtra(EXTRA_LAST_SUBSCRIBE_DATAS, lastSelectFollowerList);
            	setResult(RESULT_OK, intent);
                finish();
            }
        });
        titleBar.setRightView(rightReset);
        
        View left = View.inflate(this, R.layout.follower_button_textlayout, null);
        TextView close = (TextView) left.findViewById(R.id.btnTv);
        close.setText("重选");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	// Clears the flag on every bean, title rows included, then redraws.
            	for (FollowerAtBean a: followers) {
            		a.isCheck = false;
            	}
            	adapter.notifyDataSetChanged();
            }
        });
        titleBar.setLeftView(left);
	}

	private void initList(){
		adapter = new FollowerChooserAdapter(followers);
		
		// Drives paging and status display through the statustype_container layout.
		scrollListener = new EndlessListScrollListener((StatusLayout) findViewById(R.id.statustype_container));
		listView = (PullToRefreshListView) findViewById(R.id.follower_list);
		listView.setAdapter(adapter);
		
		scrollListener.setEndlessListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                if (checkNetToast()) {
                	//Hiido统计
                	CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                			"1103", "0004");
                    loadPage(pageIndex, false);
                }
            }
            @Override
            public boolean shouldLoadData() {
            	
                if (hasMore) {
                    // Calls onLoadComplete 500 ms later through a handler on the current thread's
                    // looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollListener.onLoadComplete();
                        }
                    }, 500);
                    return false;
                } else {
                    return true;
                }
            }
        });
		
		listView.setOnScrollListener(new PauseOnScrollListener(true, true, scrollListener));
	}
	
	private List<Long> readRecentUids(){
		List<Long> uids = null;
		// Example: "123;456" yields [123, 456]. Any non-numeric piece aborts the whole parse, and
		// null is returned.
		String rs = PreferenceManager2.instance().getString(EXTRA_LAST_SUBSCRIBE_DATAS);
		if(!ValidUtils.isBlank(rs)){
			try {
				List<Long> parsed = new ArrayList<Long>();
				String [] tmp = rs.split(SEPARATOR);
				for (String s: tmp) {
					parsed.add(Long.parseLong(s));
				}
				uids = parsed;
			} catch (Throwable e) {
				Logger2.error(TAG, e);
			}
		}
		return uids;
	}
	
	private class FollowerChooserAdapter extends BaseAdapter{
		/**
		 * Shares the activity's list instance, so changes to followers appear after
		 * notifyDataSetChanged.
		 */
		List<FollowerAtBean> followers;
		
		public FollowerChooserAdapter(List<FollowerAtBean> users) {
	    	followers = users;
		}

		@Override
		public int getCount() {
			return followers.size();
		}

		@Override
		public Object getItem(int position) {
			return getBean(position);
		}
		
		@Override
		public int getViewTypeCount() {
			// Android requires getItemViewType to fall in 0..1 here, so TYPE_TITLE and TYPE_USER
			// must be those two values.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			FollowerAtBean b = getBean(position);
			return b.type;
		}

		public FollowerAtBean getBean(int position){
			return followers.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			FollowerAtBean bean = getBean(position);
			// Views are inflated only when none is recycled; recycling by view type means a
			// recycled view matches this bean's type.
			if(convertView == null){
				if(bean.type==FollowerAtBean.TYPE_USER) {
					PersonHolder holder = new PersonHolder();
					convertView = View.inflate(getContext(), R.layout.follower_chooser_item, null);
					holder.logoView = (CircleImageView) convertView.findViewById(R.id.logoIv);
					holder.nickNameView = (TextView) convertView.findViewById(R.id.nickName);
					holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
					ItemOnClickListener listener = new ItemOnClickListener();
					convertView.setOnClickListener(listener);
					convertView.setTag(holder);
					// The click listener is stored under a second tag, keyed by the layout id, so
					// a recycled row can rebind it.
					convertView.setTag(R.layout.follower_chooser_item, listener);
				} else {
					TitleHolder holder = new TitleHolder();
					convertView = View.inflate(getContext(), R.layout.follower_category_item, null);		
					holder.categoryView = (TextView) convertView.findViewById(R.id.categoryTv);
					convertView.setTag(holder);
				}
			}
			// Binding branches on the holder class found in the tag, not on bean.type.
			Object tag = convertView.getTag();
			if(tag instanceof TitleHolder) {
				TitleHolder holder = (TitleHolder) tag;
				holder.categoryView.setText(bean.title);
			} else if(tag instanceof PersonHolder){
				PersonHolder holder = (PersonHolder) tag;
				FaceHelper.loadFaceImage(bean.logoUrl, bean.logoIndex, FaceHelperFactory.FaceType.FriendFace,
						holder.logoView, ImageOptions.defaultOptions(), com.ixnofen.R.drawable.default_portrait);	
				holder.nickNameView.setText(bean.nickName);
				holder.checkBox.setChecked(bean.isCheck);
				ItemOnClickListener listener = (ItemOnClickListener) convertView.getTag(R.layout.follower_chooser_item);
				// Rebound on every call because recycled rows move between beans.
				listener.bean = bean;
				listener.checkBox = holder.checkBox;
			}
			return convertView;
		}
	}

	private class TitleHolder{
		TextView categoryView;
	}
	private class PersonHolder{
		CircleImageView logoView;
		TextView nickNameView;
		CheckBox checkBox;
	}
	/**
	 * Toggles the check state kept on the bean, so it survives row recycling, and mirrors it to
	 * the visible checkbox.
	 */
	private class ItemOnClickListener implements View.OnClickListener{
		FollowerAtBean bean;
		CheckBox checkBox;
		@Override
		public void onClick(View v) {
			bean.isCheck = !bean.isCheck;
			checkBox.setChecked(bean.isCheck);
		}
	}
}
