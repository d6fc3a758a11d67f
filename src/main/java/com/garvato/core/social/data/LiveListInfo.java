/*
 * Gson-mapped page of the live list, turned by buildItems into display rows: a recommend block, a
 * play-entry block, a list-name header, then rows of three lives. It shares state with ISocialCore
 * across pages. The cached live items are used to drop repeats, followedLives carries an
 * incomplete last row over to the next page, and the slip-channel list mirrors the lives shown.
 * mergeCachedItems must run before grouping, because it sets startPos and trims liveItems.
 */
package com.garvato.core.social.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.yy.mobile.ui.common.baselist.ItemTypeData;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.CoreFactory;
import com.garvato.core.channel.slipchannel.SlipChannelInfo;
import com.garvato.core.social.ISocialCore;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 直播列表Info
 *
 * @Description: 直播列表Info
 *
 */
public class LiveListInfo {
	
		/**
		 * 用于标明是否为最后一页 如果为0,说明后续还有分页数据。如果为1，那么说明这个数据是 当前条件下最后一页的数据了
		 */
		@SerializedName("isLastPage") public int isLastPage;
		/**
		 * 表明所属业务类型
		 */
		@SerializedName("type") public int type;
		@SerializedName("name") public String listName;
		@SerializedName("popanchor") public LiveItemInfo popAnchor;
		
		/**
		 * These blocks build their own row data and add their lives to the shared slip-channel
		 * list before the main grid does.
		 */
		@SerializedName("recomAnchors") public RecommendAnchorsInfo recomAnchors;
		@SerializedName("playEntry") public PlayEntry playEntry;

		/**
		 * 直播列表
		 */
		@SerializedName("data") public List<LiveItemInfo> liveItems = new ArrayList<LiveItemInfo>();

		/**
		 * Mutates liveItems: merging removes repeats, carried lives are prepended, and the shared
		 * followedLives list is cleared or refilled.
		 */
		public List<ItemTypeData> buildItems(int page, boolean isRefresh) {
			List<ItemTypeData> items = new ArrayList<ItemTypeData>();
			List<SlipChannelInfo> slipChannels = new ArrayList<SlipChannelInfo>();

			mergeCachedItems();

			// recommends
			if (recomAnchors != null && StringUtils2.sizeOf(recomAnchors.liveItems) > 0) {
				items.add(recomAnchors.buildItemData(slipChannels));
			}

			// gameEntry
			if (playEntry != null && StringUtils2.sizeOf(playEntry.items) > 0) {
				items.add(playEntry.buildItemData(slipChannels));
			}

			if (!TextUtils.isEmpty(listName)) {
				// The sort key is the type's index in ParseData.itemTypeOrder plus one, so 260 at
				// index 9 gives 10. If the list is still empty, indexOf returns -1 and the key
				// becomes 0.
				ItemTypeData<String> itemData = new ItemTypeData<String>(260, ParseData.itemTypeOrder.indexOf(260) + 1);
				itemData.data = listName;
				items.add(itemData);
			}

			// live items
			// merge with cached items
			if (liveItems != null && liveItems.size() > 0) {

				// The first page discards any lives carried over from an earlier listing.
				if (page == 1) {
					CoreFactory.getCore(ISocialCore.class).getFollowedLives().clear();
				}
				if (CoreFactory.getCore(ISocialCore.class).getFollowedLives().size() > 0) {
					// Inserting each carried item at index 0 reverses the carried list. Because it
					// was filled second-then-first, the lives come back as first, second, ahead of
					// this page's items.
					for (int i = 0; i < CoreFactory.getCore(ISocialCore.class).getFollowedLives().size(); i++) {
						liveItems.add(0, CoreFactory.getCore(ISocialCore.class).getFollowedLives().get(i));
					}

					CoreFactory.getCore(ISocialCore.class).getFollowedLives().clear();
				}

				// Walks the list three at a time. With 7 lives and startPos 20, the rows are
				// (1,2,3), (4,5,6), (7) and pos runs 21 to 27; each filled slot adds its slip
				// channel in the same order.
				int i = 0;
				while (i < liveItems.size()) {
					ThreeLiveInfo group = new ThreeLiveInfo();
					// The row uses this list's type as its view type but sorts by the position of
					// 2000 in itemTypeOrder.
					ItemTypeData<ThreeLiveInfo> itemData = new ItemTypeData<ThreeLiveInfo>(type, ParseData.itemTypeOrder.indexOf(2000) + 1);
					
					group.firstLive = itemAt(liveItems, i);
					if (group.firstLive != null) {
						group.firstLive.pos = startPos + i + 1;
						slipChannels.add(new SlipChannelInfo(group.firstLive.uid, group.firstLive.sid, group.firstLive.ssid, group.firstLive.tpl));
						i++;
					}
					
					group.secondLive = itemAt(liveItems, i);
					if (group.secondLive != null) {
						group.secondLive.pos = startPos + i + 1;
						slipChannels.add(new SlipChannelInfo(group.secondLive.uid, group.secondLive.sid, group.secondLive.ssid, group.secondLive.tpl));
						i++;
					}
					
					group.thirdLive = itemAt(liveItems, i);
					if (group.thirdLive != null) {
						group.thirdLive.pos = startPos + i + 1;
						slipChannels.add(new SlipChannelInfo(group.thirdLive.uid, group.thirdLive.sid, group.thirdLive.ssid, group.thirdLive.tpl));
						i++;
					}
					itemData.data = group;
					items.add(itemData);
				}

				// Runs when isLastPage is not 1. The last row is always the final live row, since
				// lives are added last. If that row has fewer than three lives, they move into
				// followedLives, their slip channels are popped from the end, and the row is
				// dropped. With 7 lives, life 7 waits for the next page.
				if (!isRefresh) {
					// 不是最后一页时，不满三个的最后一行先暂存，留到下一页再拼接
					ItemTypeData<ThreeLiveInfo> itemData = items.get(items.size() - 1);
					ThreeLiveInfo group = itemData.data;
					if (group.thirdLive == null) {
						if (group.secondLive != null) {
							CoreFactory.getCore(ISocialCore.class).getFollowedLives().add(group.secondLive);
							slipChannels.remove(slipChannels.size() - 1);
						}

						if (group.firstLive != null) {
							CoreFactory.getCore(ISocialCore.class).getFollowedLives().add(group.firstLive);
							slipChannels.remove(slipChannels.size() - 1);
						}

						items.remove(items.size() - 1);
					}
				}

				// The slip channels pushed here match exactly the lives left in the returned rows.
				CoreFactory.getCore(ISocialCore.class).setSlipChannels(slipChannels);
			}

			return items;
		}

		private LiveItemInfo itemAt(List<LiveItemInfo> liveItems, int index) {
			// Returns null past the end, which is how a short last row leaves its remaining slots
			// empty.
			return index >= liveItems.size() ? null : liveItems.get(index);
		}

		
		@Override
		public String toString() {
			return "LiveListInfo{" +
					"isLastPage=" + isLastPage +
					", type=" + type +
					", name=" + listName +
					'}';
		}

		/**
		 * Count of cached items before this page, added to each index to give a list-wide 1-based
		 * pos.
		 */
		private int startPos;
		/**
		 * Unions the cached items and this page in a LinkedHashSet, cached first, using
		 * LiveItemInfo identity. The tail after the cached count holds the genuinely new lives.
		 * For example, 20 cached and 10 received with 3 repeats gives 27, so liveItems becomes the
		 * 7 new ones. If nothing is new, liveItems stays as received. Either way, liveItems is
		 * handed to setLiveItems.
		 */
		private void mergeCachedItems() {
			if (!StringUtils2.isEmpty(liveItems)) {
				List<LiveItemInfo> oldItems = new ArrayList<LiveItemInfo>();
				oldItems.addAll(CoreFactory.getCore(ISocialCore.class).getLiveItems());

				Set<LiveItemInfo> newSet = new LinkedHashSet<LiveItemInfo>();
				int positoins = oldItems.size();
				startPos = positoins;
				newSet.addAll(oldItems);
				newSet.addAll(liveItems);
				List<LiveItemInfo> tempItems = new ArrayList<LiveItemInfo>(newSet);
				int positoins2 = tempItems.size();
				if (positoins < positoins2) {
					liveItems.clear();
					liveItems.addAll(tempItems.subList(positoins, positoins2));
				}
				CoreFactory.getCore(ISocialCore.class).setLiveItems(liveItems);
			}
		}
}
