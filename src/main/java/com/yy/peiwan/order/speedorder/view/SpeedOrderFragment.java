/*
 * Shows a speed-order screen: a horizontal, snapping carousel of games across the top, and below
 * it a list of order options for the game in the centre. The presenter (one of two kinds, picked
 * by the "type" argument) supplies the game list through showGameList, stores each option choice
 * under a key built from game name, game id and option id, and reads it back when rows are drawn.
 * Scrolling the carousel changes selectedGame, swaps the option list, and remembers the position
 * for the next visit. While a game is selected, a Handler loop asks the presenter for a fresh
 * count every few seconds. GameInfoAdapter tracks which options have answers and turns the host's
 * button on or off, and for type 0 it also shows the price.
 */
package com.yy.peiwan.order.speedorder.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.util.CommonUtils;
import com.yy.core.consts.UrlConstants;
import com.yy.core.speedorder.SOrderPref;
import com.yy.core.speedorder.bean.GameContent;
import com.yy.core.speedorder.bean.GameOption;
import com.yy.core.speedorder.bean.GameValue;
import com.yy.core.speedorder.core.SOrderManager;
import com.yy.core.speedorder.core.utils.GameKeyUtils;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.mvp.BaseMvpFragment;
import com.yy.peiwan.baseui.mvp.BasePresenter;
import com.yy.peiwan.order.speedorder.listener.ButtonStyleChangeListener;
import com.yy.peiwan.order.speedorder.presenter.BSpeedOrderPresenter;
import com.yy.peiwan.order.speedorder.presenter.SpeedOrderPresenter;
import com.yy.peiwan.order.speedorder.view.base.BaseSpeedOrderPresenter;
import com.yy.peiwan.order.speedorder.view.base.ItemChooseFragment;
import com.yy.peiwan.util.NavigationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class SpeedOrderFragment extends BaseMvpFragment implements ISpeedOrderFragment {
    /**
     * Used both as the first delay after the game list arrives and as the gap between later
     * refreshes.
     */
    private static final long REFRESH_INTERVAL_MS = 4000;
    private RecyclerView selectRecyclerView;
    private SelectorAdapter selectorAdapter;
    private TextView priceRuleText;
    private View headerView;
    private ImageView leftArrowView;
    private TextView closeView;
    private ListView gameInfoListView;
    private GameInfoAdapter gameInfoAdapter;
    private View rootView;
    private TextView titleText;
    private TextView onlineAmountText;
    private ButtonStyleChangeListener buttonStyleListener;
    /**
     * Null until selectGame finds a game; it gates the refresh loop, the option keys and the price
     * calculation.
     */
    private GameContent selectedGame;
    /**
     * 0 picks SpeedOrderPresenter, the "陪你打王者" title and price display; 1 picks
     * BSpeedOrderPresenter and the "极速接单" title.
     */
    private int presenterType;
    /**
     * One dialog instance is reused for every option row; each tap replaces its arguments and its
     * click listener.
     */
    private ItemChooseFragment itemChooseFragment = new ItemChooseFragment();
    private int selectedPosition = 0; // 当前显示的位置，滑动改变
    LinearLayoutManager layoutManager;
    /**
     * Last count shown on screen, read by hasWaitingPlayers; it comes from the game list or from
     * showGameId.
     */
    private long onlineCount;
    public long lastRequestTime;

    private Handler refreshHandler = new Handler();
    private int pendingPosition = 0;
    private int currentPosition = 0; // 最终显示的位置，滑动改变

    /**
     * Polls the presenter for the selected game's count. It posts itself again after each run, so
     * one post starts an endless 4-second chain.
     */
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (selectedGame != null && presenter != null) {
                ((BaseSpeedOrderPresenter) presenter).requestOrderAmount(selectedGame.id);
                MLog.info("SpeedOrderFragment", "queryRobAmount");
                // The chain stops by itself once selectedGame or presenter is null; otherwise only
                // onHiddenChanged(true) or onDestroy removes it.
                refreshHandler.postDelayed(this, REFRESH_INTERVAL_MS);
            }
        }
    };

    /**
     * Any presenterType other than 0 or 1 is logged and gives a null presenter, so each later cast
     * call on presenter would fail.
     */
    protected BaseSpeedOrderPresenter createSpeedOrderPresenter() {
        BaseSpeedOrderPresenter baseSpeedOrderPresenter = null;
        if (presenterType == 0) {
            baseSpeedOrderPresenter = new SpeedOrderPresenter();
        } else if (presenterType == 1) {
            baseSpeedOrderPresenter = new BSpeedOrderPresenter();
        } else {
            MLog.error(this, "error Presenter type");
        }
        return baseSpeedOrderPresenter;
    }

    @Override
    protected BasePresenter createPresenter() {
        return createSpeedOrderPresenter();
    }

    public static SpeedOrderFragment newInstance() {
        return new SpeedOrderFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate. Without arguments presenterType stays 0, which is the
        // SpeedOrderPresenter case.
        if (getArguments() != null) {
            presenterType = getArguments().getInt("type");
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment hands the view back and the system adds it to
        // container.
        rootView = inflater.inflate(R.layout.fragment_speed_order_new, container, false);
        initViews();
        return rootView;
    }

    /**
     * 拉取游戏列表
     */
    public void queryGameList() {
        MLog.info(this, "queryGaemList");
        ((BaseSpeedOrderPresenter) presenter).initView();
    }

    /**
     * Updates selectedPosition and, through the presenter, selectedGame. The presenter is also
     * told the game id and name, so it works on the game now centred.
     */
    private void selectGame(int position) {
        selectedPosition = position;
        if (presenter != null) {
            selectedGame = ((BaseSpeedOrderPresenter) presenter).getGameContent(selectedPosition);
            // The presenter may return null for a position it has no game for; selectedGame then
            // stays null and the refresh loop stops.
            if (null != selectedGame) {
                ((BaseSpeedOrderPresenter) presenter).setStep(selectedGame.id);
                ((BaseSpeedOrderPresenter) presenter).setOrderId(selectedGame.name);
            }

        }
    }

    @Override
    public void showSelectedGame(GameContent game) {
        // 把游戏标识存入s_order_manager中
        SOrderManager.getInstance().setOrderId(game.code);
        // Both activity casts below require the host to be a BSpeedOrderActivity; any other host
        // throws ClassCastException.
        Intent intent = new Intent(getActivity(), BSpeedOrderProcessActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("cur_game", game);
        bundle.putBoolean("key_is_req_can_accept", true);
        bundle.putBoolean("isDoRob", ((BSpeedOrderActivity) getActivity()).doRob);
        bundle.putSerializable("key_cur_order", ((BSpeedOrderActivity) getActivity()).curOrder);
        intent.putExtras(bundle);
        NavigationUtils.startIntent(getActivity(), intent);
    }

    @Override
    public void showGameList(final List<GameContent> gameContentList) {
        // selectedGame is still null only on the first delivery, because selectGame below fills
        // it. So later deliveries do not start a second polling chain.
        if (selectedGame == null) {
            //开始每4秒向服务器拉取当前选中游戏的抢单总数量
            refreshHandler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS);
        }
        if (gameContentList != null) {
            //每次进入都显示上次用户选择的索引
            currentPosition = SOrderPref.getInstance().getLastGamePosition(presenterType);
            // currentPosition comes from the per-type pref and falls back to 0 when it does not
            // lie within gameContentList.
            if (currentPosition < 0 || currentPosition >= gameContentList.size()) {
                currentPosition = 0;
            }
            // Selection happens before the adapters are built, so selectedGame is ready when
            // GameInfoAdapter.getView builds option keys.
            selectGame(currentPosition);
            selectRecyclerView.scrollToPosition(currentPosition);
            if (selectorAdapter == null) {
                selectorAdapter = new SelectorAdapter(gameContentList);
                selectRecyclerView.setAdapter(selectorAdapter);
            } else {
                selectorAdapter.setContents(gameContentList);
            }

            // An empty list gives a null option list. GameInfoAdapter.getCount then returns 0 and
            // the count line is skipped.
            List<GameOption> gameOptionList = gameContentList.isEmpty() ? null
                    : gameContentList.get(currentPosition).commodityOptionVOs;
            gameInfoAdapter = new GameInfoAdapter(gameOptionList, getContext(), 0);
            gameInfoListView.setAdapter(gameInfoAdapter);

            //显示当前在线人数
            if (gameContentList.size() > 0) {
                // The count shown at first comes from the list entry; later polls replace it
                // through showGameId.
                onlineCount =  gameContentList.get(currentPosition).count;
                updateOnlineAmount(presenterType, gameContentList.get(currentPosition).count);
            }

            // Each call installs a new listener bound to this call's gameContentList, so scrolls
            // always index the latest list.
            selectRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(final RecyclerView recyclerView, int scrollState) {
                    super.onScrollStateChanged(recyclerView, scrollState);
                    // 当滑动结束时回调
                    if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        // With the snap helper this is the item snapped into view. It is -1 when
                        // no item is fully visible, and the range check skips that case.
                        int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
                        if (pos >= 0 && pos < gameContentList.size()) {
                            currentPosition = pos;
                            //记录用户选择的当前索引，当用户再次进入的时候，默认选择上次的索引（依据类型保存）
                            SOrderPref.getInstance().setLastGamePosition(presenterType,pos);
                            //获取当前选中的游戏的在线人数
                            onlineCount = gameContentList.get(pos).count;
                            updateOnlineAmount(presenterType, gameContentList.get(pos).count);
                            selectGame(pos);
                            if (selectedGame != null) {
                                // setOptions also clears all recorded choices and turns the button
                                // off until the new game's rows rebind from saved values.
                                gameInfoAdapter.setOptions(selectedGame.commodityOptionVOs);
                            }
                            // The header background follows the game that is centred, with the
                            // drawable as fallback.
                            ImageManager.getInstance().loadBackground(gameContentList.get(pos).bgImage,
                                    headerView, null, R.drawable.wzlogo);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
        }
    }

    public long getRobAmount() {
        return ((BaseSpeedOrderPresenter) presenter).getUserId();
    }

    @Override
    public void showGameId(long count) {

        // Updates the field as well as the text, so hasWaitingPlayers reflects the newest value.
        onlineCount = count;
        updateOnlineAmount(presenterType, count);
    }


    /**
     * 用来判断当前选中的游戏是否有人抢单
     */
    public boolean hasWaitingPlayers() {
        // A count of 0 or below counts as nobody waiting.
        return onlineCount > 0;
    }

    public GameContent getSelectedGame() {
        return selectedGame;
    }

    /**
     * Only draws each game's image into the carousel; selection comes from the scroll listener,
     * not from taps.
     */
    public class SelectorAdapter extends RecyclerView.Adapter<SelectViewHolder> {
        private List<GameContent> contents;
        private ItemClickListener itemClickListener;

        public SelectorAdapter() {
        }

        public SelectorAdapter(List<GameContent> contents) {
            this.contents = contents;
        }

        /**
         * Replaces the list reference and redraws every item.
         */
        public void setContents(List<GameContent> contents) {
            this.contents = contents;
            this.notifyDataSetChanged();
        }

        public void setItemClickListener(ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public SelectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.speed_select_item, parent, false);
            return new SelectViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(SelectViewHolder holder, final int position) {
            GameContent gameContent = contents.get(position);
            ImageManager.getInstance().loadImage(gameContent.image, holder.picIcon, null, R.drawable.wzlogo);
        }

        @Override
        public int getItemCount() {
            // A null list shows an empty carousel.
            return contents == null ? 0 : contents.size();
        }
    }

    public interface ItemClickListener {
        void onPositionSelected(int position);
    }

    public class SelectViewHolder extends RecyclerView.ViewHolder {
        public ImageView picIcon;

        public SelectViewHolder(View view) {
            super(view);
            picIcon = view.findViewById(R.id.speed_select_item_pic);
        }
    }

    /**
     * Draws one row per option of the selected game. A row shows the saved choice (or the option
     * name), and a tap opens itemChooseFragment to change that choice. Choices are saved through
     * the presenter and mirrored in selectedValues.
     */
    public class GameInfoAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * Option key to chosen values. An option counts as answered only while its key is present;
         * updateButtonState compares the key count with the option count.
         */
        Map<String, List<GameValue>> selectedValues = new HashMap<>();
        public List<GameOption> options;
        Context context;

        public GameInfoAdapter() {
        }

        public GameInfoAdapter(List<GameOption> options, Context context, int type) {
            this.options = options;
            this.context = context;
        }

        public void setOptions(List<GameOption> options) {
            this.options = options;
            selectedValues.clear();
            notifyDataSetChanged();
            updateButtonState();
        }

        public List<GameOption> getOptions() {
            return options;
        }

        @Override
        public int getCount() {
            // A null option list gives 0 rows.
            int count = 0;
            if (options != null) {
                count = options.size();
                if (options.size() > 0) {
                    count = options.size();
                }
            }
            return count;
        }

        @Override
        public Object getItem(int i) {
            return getOption(i);
        }

        public GameOption getOption(int i) {
            return options.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GameOption option = options.get(i);
            ViewHolder holder;
            if (view == null) {
                // Inflated with no parent, so the row's own layout params are dropped and the
                // ListView applies its defaults.
                view = LayoutInflater.from(context).inflate(R.layout.order_info_item, null);
                holder = new ViewHolder();
                holder.nameText = view.findViewById(R.id.tv_item_info_name);
                holder.detailIcon = view.findViewById(R.id.iv_detail);
                holder.itemLayout = view.findViewById(R.id.item_rly);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Rows bound before a game is selected keep recycled text and get no click handler.
            if (selectedGame != null && option != null) {
                String key = GameKeyUtils.buildKey(selectedGame.name, selectedGame.id, option.id);
                // The stored choice is a JSON array of value ids, for example [3] for one choice
                // or [3,7] for two. A null or empty array falls back to the option name.
                JSONArray array = ((BaseSpeedOrderPresenter) presenter).parseOptions(key);
                if (array != null && array.length() > 0) {
                    // Type 1 is single choice, so only the first saved id is used.
                    if (option.type == 1) {
                        try {
                            int valueId = (Integer) array.get(0);
                            GameValue value = ((BaseSpeedOrderPresenter) presenter).findValueById(option, valueId);
                            if (value != null) {
                                option = ((BaseSpeedOrderPresenter) presenter).checkValue(option, valueId);
                                holder.nameText.setText(value.name);
                                // Rebinding from saved data puts the choice back into
                                // selectedValues and the option, which may turn the button on.
                                selectedValues.put(key, toSingleList(value));
                                setSelectValue(option, toSingleList(value), key);
                            } else {
                                // 本地数据中没有该值时使用默认名字
                                holder.nameText.setText(option.name);
                            }
                        } catch (JSONException e) {
                            MLog.errorWithException(this, "getView JSONException", e);
                        }
                    } else {
                        // Other types allow several choices. Names are joined with commas, for
                        // example ids [3,7] naming "A" and "B" show "A,B".
                        StringBuilder builder = new StringBuilder();
                        List<GameValue> valueList = new ArrayList<>();
                        try {
                            for (int j = 0; j < array.length(); j++) {
                                int valueId = (Integer) array.get(j);
                                GameValue value = ((BaseSpeedOrderPresenter) presenter).findValueById(option, valueId);
                                if (value != null) {
                                    option = ((BaseSpeedOrderPresenter) presenter).checkValue(option, valueId);
                                    // No comma after the last element. An id with no matching
                                    // value adds the option name in its place.
                                    if (j != array.length() - 1) {
                                        builder.append(value.name).append(",");
                                    } else {
                                        builder.append(value.name);
                                    }
                                    valueList.add(value);
                                } else {
                                    // 本地数据中没有该值时使用默认名字
                                    builder.append(option.name);
                                }
                            }
                            holder.nameText.setText(builder.toString());
                            selectedValues.put(key, valueList);
                            setSelectValue(option, valueList, key);
                        } catch (JSONException e) {
                            MLog.errorWithException(this, "getView JSONException", e);
                        }
                    }
                } else {
                    holder.nameText.setText(option.name);
                }
                // The tag carries the option to onClick. It may be the object returned by
                // checkValue, not the one in options.
                holder.itemLayout.setTag(R.id.item_rly, option);
                holder.itemLayout.setOnClickListener(this);
            }

            return view;
        }

        @Override
        public void onClick(View v) {
            // Taps that CommonUtils.isFastClick(500) reports as too soon are dropped, so the
            // dialog is not opened twice.
            if (CommonUtils.isFastClick(500)) {
                return;
            }
            final GameOption option = (GameOption) v.getTag(R.id.item_rly);
            if (null != option) {
                if (itemChooseFragment != null) {
                    // Built the same way as in getView, so a saved choice is read back under the
                    // same key.
                    final String key = GameKeyUtils.buildKey(selectedGame.name, selectedGame.id, option.id);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("options", option.optionValueVOs);
                    bundle.putInt("type", option.type);
                    bundle.putString("name", option.name);
                    // Arguments are set before show so the dialog gets this option's values, type
                    // and name.
                    itemChooseFragment.setArguments(bundle);
                    itemChooseFragment.show(getActivity().getSupportFragmentManager(), "itemChooseFragment");
                    itemChooseFragment.setItemClickListener(new ItemChooseFragment.ItemClickListener() {
                        @Override
                        public void onItemClick(View view, final GameValue value) {
                            if (value != null) {
                                // For single choice a checked value replaces the saved array with
                                // its id. An unchecked value saves "[]" and removes the key, so
                                // the option counts as unanswered.
                                if (option.type == 1) {
                                    // 单选
                                    if (value.isChecked) {
                                        JSONArray array = new JSONArray();
                                        array.put(value.id);
                                        ((BaseSpeedOrderPresenter) presenter).saveOption(key, array.toString());
                                        selectedValues.put(key, toSingleList(value));

                                    } else {
                                        ((BaseSpeedOrderPresenter) presenter).saveOption(key, "[]");
                                        selectedValues.remove(key);
                                    }
                                    // The clicked value is stored on the option even when
                                    // unchecked; readiness is decided by selectedValues, not by
                                    // this field.
                                    option.selectValue = toSingleList(value);
                                    updateButtonState();
                                    notifyDataSetChanged();
                                } else {
                                    // 多选
                                    List<GameValue> valueList = selectedValues.get(key);
                                    if (value.isChecked) {
                                        if (valueList == null) {
                                            valueList = new ArrayList<>();
                                        }
                                        valueList.add(value);
                                        selectedValues.put(key, valueList);
                                        ((BaseSpeedOrderPresenter) presenter).saveOption(key, toJsonArray(valueList).toString());
                                    } else {
                                        if (valueList != null) {
                                            valueList.remove(value);
                                            ((BaseSpeedOrderPresenter) presenter).saveOption(key, toJsonArray(valueList).toString());
                                            if (valueList.size() == 0) {
                                                selectedValues.remove(key);
                                            }

                                        }
                                    }
                                    option.selectValue = valueList;
                                    updateButtonState();
                                    notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }
            }
        }

        /**
         * Maps values to their ids in order, for example values with ids 3 and 7 become [3,7].
         */
        public JSONArray toJsonArray(List<GameValue> valueList) {
            JSONArray array = new JSONArray();
            for (int j = 0; j < valueList.size(); j++) {
                array.put(valueList.get(j).id);
            }
            return array;
        }

        /**
         * The button is on only when every option has an entry in selectedValues and a game is
         * selected. For type 0 the price is then looked up; otherwise the text goes back to
         * "定价规则".
         */
        public void updateButtonState() {
            if (buttonStyleListener != null) {
                if (selectedValues != null && selectedValues.size() == options.size() && selectedGame != null) {
                    buttonStyleListener.onButtonStyleChange(true);
                    if (presenterType == 0) {
                        // The OR of selected values is the map key, and the stored number is
                        // divided by 1000. For example a stored 25000 gives 25.0, shown as
                        // "¥25.0元".
                        selectedGame.price = selectedGame.optionsAndPrice.get(String.valueOf(getOptionsKey())) / 1000d;
                        priceRuleText.setText("¥" + selectedGame.price + "元");
                    }
                } else {
                    buttonStyleListener.onButtonStyleChange(false);
                    priceRuleText.setText("定价规则");
                }
            }
        }

        /**
         * ORs the value of the first chosen GameValue of each option, for example 1 | 4 gives 5.
         * Each option must have a non-empty selectValue, or this throws.
         */
        public long getOptionsKey() {
            long key = 0;
            for (int i = 0; i < options.size(); i++) {
                key = key | options.get(i).selectValue.get(0).value;
            }
            return key;
        }

        /**
         * Stores the choice on the option and then recomputes button state and price.
         */
        public void setSelectValue(GameOption option, List<GameValue> values, String key) {
            option.selectValue = values;

            // 计算价格
            updateButtonState();
        }

        /**
         * Wraps one value into a new mutable list, so the multiple-choice path can later add to or
         * remove from what is stored.
         */
        public List<GameValue> toSingleList(GameValue value) {
            List<GameValue> valueList = new ArrayList<>();
            valueList.add(value);
            return valueList;
        }
    }

    /**
     * Caches a row's views in the row's tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView nameText;
        public ImageView detailIcon;
        public RelativeLayout itemLayout;
    }

    /**
     * The number is placed into a fixed sentence; presenterType does not change the text.
     */
    private void updateOnlineAmount(int presenterType, long onlineAmount) {
        onlineAmountText.setText("当前有" + onlineAmount + "位小伙伴等待召唤");
    }

    /**
     * Finds the views, sets up the carousel and close button, and picks the title from
     * presenterType. It must run after onCreate has set presenterType.
     */
    private void initViews() {
        selectRecyclerView = rootView.findViewById(R.id.select_recyclerview);
        headerView = rootView.findViewById(R.id.order_header);
        leftArrowView = rootView.findViewById(R.id.left_arrow_iv);
        closeView = rootView.findViewById(R.id.close);
        closeView.setVisibility(View.VISIBLE);
        leftArrowView.setVisibility(View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 0 requires the host to be a SpeedOrderActivity and leaves through its exit
                // animation; other types just finish the activity.
                if (presenterType == 0) {
                    ((SpeedOrderActivity) getActivity()).exitWithAnimation();
                } else {
                  getActivity().finish();
                }
            }
        });

        gameInfoListView = rootView.findViewById(R.id.game_info_list);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectRecyclerView.setLayoutManager(layoutManager);
        // Snaps the carousel onto one item after each fling, so the scroll listener reads one
        // fully visible game.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(selectRecyclerView);

        priceRuleText = rootView.findViewById(R.id.price_rule_tv);
        priceRuleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationUtils.toWebView(getActivity(), UrlConstants.PRICE_RULE_URL);
            }
        });
        titleText = rootView.findViewById(R.id.center_title_tv);
        onlineAmountText = rootView.findViewById(R.id.online_amount_tv);
        if (presenterType == 0) {
            titleText.setText("陪你打王者");
        } else {
            titleText.setText("极速接单");
        }
    }

    /**
     * gameInfoAdapter exists only after showGameList has run; before that this throws
     * NullPointerException.
     */
    public void saveOptions() {
        // 缓存用户选项
        ((BaseSpeedOrderPresenter) presenter).applyOptions(gameInfoAdapter.options);
    }

    /**
     * Returns the adapter's current options, whose selectValue fields hold the user's choices.
     */
    public List<GameOption> getSelectedOptions() {
        return gameInfoAdapter.getOptions();
    }

    /**
     * The listener is called on every updateButtonState run; while it is null, price and button
     * updates are skipped.
     */
    public void setButtonStyleListener(ButtonStyleChangeListener listener) {
        this.buttonStyleListener = listener;
    }

    /**
     * Only type 0 stores the built option JSON in SOrderManager; other types change nothing.
     */
    public void submitOptions() {
        if (presenterType == 0) {
            SOrderManager.getInstance().setOrderJson(((BaseSpeedOrderPresenter) presenter).buildOptions(gameInfoAdapter.getOptions()));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only hiding stops the polling; showing again does not restart it.
        if (hidden && refreshHandler != null) {
            //结束获取在线人数的定时事件
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        // Removes all pending posts so the refresh runnable cannot run against a destroyed
        // fragment.
        super.onDestroy();
        if (refreshHandler != null){
            //结束获取在线人数的定时事件
            refreshHandler.removeCallbacksAndMessages(null);
        }
    }
}
