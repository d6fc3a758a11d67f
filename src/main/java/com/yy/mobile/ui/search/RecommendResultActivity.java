/*
 * Shows a list of recommended search tags decoded from a JSON string passed in the launching
 * intent. onCreate builds the title bar and list, then loadData parses the JSON and keeps the
 * first parsed model's docs as the list's rows. The inner Adapter reads that shared gameTags list
 * to build each row's title, icon and highlight. Each row's click routes by tag type to a game
 * search, a label list path or the tag's own url, then reports a statistics event.
 */
package com.yy.mobile.ui.search;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.StringUtils3;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.search.model.BaseSearchResultModel;
import com.garvato.core.search.model.SearchResultModelGameTag;
import com.garvato.core.search.model.SearchResultModelManager;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendResultActivity extends BaseActivity {

    private static final String TAG = "RecommendResultActivity";
    /**
     * Intent extra key whose value must be a JSON object string; a JSONException is logged and
     * leaves the list empty instead of closing the screen.
     */
    public static final String EXTRA_DATA_KEY = "EXTRA_DATA";

    private SimpleTitleBar titleBar;
    private RecyclerView recyclerView;

    /**
     * Stays null until loadData finds at least one parsed model; getItemCount treats null as zero
     * rows.
     */
    private List<SearchResultModelGameTag> gameTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_result);
        initViews();
        // Must run after initViews, because loadData ends by attaching the adapter to
        // recyclerView.
        loadData();
    }

    private void initViews() {
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setTitlte(getString(R.string.str_search_recommend));

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
    }

    private void loadData() {
        try {
            List<BaseSearchResultModel> list = SearchResultModelManager.parseSingleModel(
                    new JSONObject(getIntent().getStringExtra(EXTRA_DATA_KEY)),
                    125, SearchResultModelManager.modelClasses);
            if(!StringUtils2.isListEmpty(list)) {
               // Only the first parsed model is used and it is cast to a game tag, so any later
               // models in the list are ignored.
               SearchResultModelGameTag item = (SearchResultModelGameTag) list.get(0);
               item.copyCommonFieldsToSubItem();
               gameTags = item.docs;
            }
        } catch (JSONException e) {
            Logger2.error(TAG, "Init data error", e);
        }
        // The adapter is attached even when parsing failed, so the screen shows an empty list
        // rather than a list with no adapter.
        recyclerView.setAdapter(new Adapter());
    }

    private final class Adapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateItem(parent, viewType);
        }

        public ViewHolder inflateItem(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_game_tag, null);
            return new ViewHolder(view);
        }

        /**
         * Type 3 rows use the tag's word, or a generic subject label when it is empty, with the
         * tag's remote image; every other type shows a live-list label, formatted with the word
         * when there is one, and the fixed local icon.
         */
        public void bindItem(ViewHolder holder, int position) {
            final SearchResultModelGameTag gameTag = gameTags.get(position);
            String title = null;
            if(gameTag.type == 3) {
                title = StringUtils2.isEmpty(gameTag.word)
                        ? getString(R.string.str_search_all_subject) : gameTag.word;
                ImageLoader.displayImage(holder.thumbView, gameTag.img, com.ixnofen.R.drawable.search_tag_icon);
            } else {
                title = StringUtils2.isEmpty(gameTag.word)
                        ? getString(R.string.str_search_all_live)
                        : String.format(getString(R.string.str_search_all_live_of_word), gameTag.word);
                ImageLoader.displayResource(holder.thumbView, com.ixnofen.R.drawable.search_tag_icon);
            }
            // The highlight text prefers filteWord, then word, then the empty string; for example,
            // with filteWord empty and word "LoL", "LoL" is highlighted inside the title.
            String category = StringUtils2.isEmpty(gameTag.filteWord)
                    ? (StringUtils2.isEmpty(gameTag.word) ? "" : gameTag.word) : gameTag.filteWord;
            holder.titleView.setText(StringUtils3.getHighlightedText(title, category));
            holder.categoryView.setText(getString(R.string.str_search_content_category));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 1 opens a game search for the word, type 2 builds a label-list path
                    // from the word, and type 3 follows the tag's url; any other type navigates
                    // nowhere but still reports the event below.
                    if(gameTag.type == 1) {
                        NavigationUtils.toSearchResultGame(RecommendResultActivity.this, -23, gameTag.word);
                    } else if(gameTag.type == 2) {
                        String path = "garvato://YY5LiveIndex/labelList/" + gameTag.word + "/5";
                        NavRestHandler.getInstance().navigateToPath(RecommendResultActivity.this, path);
                    } else if(gameTag.type == 3) {
                        NavRestHandler.getInstance().navigateToPath(RecommendResultActivity.this, gameTag.url);
                    }
                    // The statistics report sends the tag type as key1 with the current user id,
                    // after any navigation has started.
                    Property property = new Property();
                    property.putString("key1", String.valueOf(gameTag.type));
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                            "50313", "0001", property);
                }
            });
        }

        @Override
        public int getItemCount() {
            return gameTags != null ? gameTags.size() : 0;
        }
    }

    /**
     * Holds the three views of one row so bindItem does not look them up again on each bind.
     */
    private static final class ViewHolder extends RecyclerView.ViewHolder {

        RecycleImageView thumbView;
        TextView titleView;
        TextView categoryView;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbView = (RecycleImageView) itemView.findViewById(R.id.iv_search_mix_thumb);
            titleView = (TextView) itemView.findViewById(R.id.tv_search_mix_title_1);
            categoryView = (TextView) itemView.findViewById(R.id.tv_search_mix_title_2);
        }
    }
}
