/*
 * Lists gift amounts, starting with an "other" entry of value -1 followed by fixed amounts in
 * descending order from 1931 to 1. filterAmountsByLevel drops the largest amounts for higher
 * levels and records the level, and resolveAmount later caps the chosen amount using that level.
 * The selected amount is highlighted in getView and saved to preferences under LAST_AMOUNT_KEY, so
 * resolveAmount can fall back to it when no amount is set.
 */
package com.yy.mobile.ui.sharpgirls.live;

import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.util.log.Logger2;
import com.yy.mobile.util.pref.PreferenceManager2;
import com.ixnofen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Amount1931ListAdapter extends BaseAdapter {
    private static final String LAST_AMOUNT_KEY = "gift_last_amount";
    /**
     * Starts at 1 and changes only in filterAmountsByLevel; resolveAmount uses it to look up the
     * cap.
     */
    private int amountLevel = 1;
    /**
     * Cap per level for resolveAmount: levels 1 to 3 allow 1931, then 520, 188 and 66 for levels 4
     * to 6, and 1 for level 0.
     */
    private HashMap<Integer, Integer> amountByLevel = new HashMap<Integer, Integer>();

    /**
     * Starts at 0, which resolveAmount treats like "unset" and replaces with the saved value.
     */
    private int currentAmount;

    private final List<AmountInfo> allAmounts;

    private ArrayList<AmountInfo> displayAmounts = new ArrayList<AmountInfo>();

    private final SparseArray<Integer> levelByIndex = new SparseArray<Integer>() {
        {
            put(1, 0);
            put(2, 0);
            put(3, 0);
            put(4, 1);
            put(5, 2);
            put(6, 3);
        }
    };

    private Context context;
    private LayoutInflater inflater;

    public Amount1931ListAdapter(Context context) {
        this.context = context;

        inflater = LayoutInflater.from(context);

        // Index 0 is always the "other" entry; the filter removes only at index 1, so index 1 is
        // always the largest amount still shown.
        allAmounts = new ArrayList<AmountInfo>() {
            {
                add(new AmountInfo(-1, context.getString(R.string.str_gift_amount_other)));
                add(new AmountInfo(1931, context.getString(R.string.str_gift_amount_1931)));
                add(new AmountInfo(1314, context.getString(R.string.str_gift_amount_1314)));
                add(new AmountInfo(520, context.getString(R.string.str_gift_amount_520)));
                add(new AmountInfo(188, context.getString(R.string.str_gift_amount_188)));
                add(new AmountInfo(66, context.getString(R.string.str_gift_amount_66)));
                add(new AmountInfo(30, context.getString(R.string.str_gift_amount_30)));
                add(new AmountInfo(10, context.getString(R.string.str_gift_amount_10)));
                add(new AmountInfo(1, context.getString(R.string.str_gift_amount_1)));
            }
        };

        // init

        amountByLevel.put(1, 1931);
        amountByLevel.put(2, 1931);
        amountByLevel.put(3, 1931);

        amountByLevel.put(4, 520);
        amountByLevel.put(5, 188);
        amountByLevel.put(6, 66);

        // Level 0 caps at 1. resolveAmount caps a level without a key here at the largest shown
        // amount.
        amountByLevel.put(0, 1);

        displayAmounts.addAll(allAmounts);
    }

    @Override
    public int getCount() {
        return displayAmounts.size();
    }

    /**
     * Levels 1 to 3 and unknown levels keep all nine entries.
     */
    public void filterAmountsByLevel(int level) {

        ArrayList<AmountInfo> result = new ArrayList<AmountInfo>();

        result.addAll(allAmounts);

        // falls through: each higher level also drops the next largest amount
        switch (level) {
            case 1:
            case 2:
            case 3:
                break;

            // Cases fall through: level 4 removes 1931, level 5 also removes 1314, and level 6
            // also removes 520, leaving 188 as the largest shown amount.
            case 6: {
                result.remove(1);
            }

            case 5: {
                result.remove(1);
            }

            case 4: {
                result.remove(1);
            }
            break;

            default:
                break;
        }

        displayAmounts = result;
        amountLevel = level;

        // Clamps the selection to the largest shown amount; for example, 1314 selected at level 6
        // becomes 188.
        if (currentAmount > displayAmounts.get(1).value)
            currentAmount = displayAmounts.get(1).value;

        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int i) {
        if (i >= 0 && i < displayAmounts.size())
            return displayAmounts.get(i);
        return null;
    }

    /**
     * Returns null outside the list, and -1 for the "other" entry.
     */
    public Integer getAmountAt(int i) {
        AmountInfo amount = (AmountInfo) getItem(i);
        if (amount != null)
            return amount.value;
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        AmountItemViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_gift_amount_list_item, viewGroup, false);

            viewHolder = new AmountItemViewHolder();

            viewHolder.amountView = (TextView) convertView.findViewById(R.id.tv_amount);
            viewHolder.descriptionView = (TextView) convertView.findViewById(R.id.tv_description);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AmountItemViewHolder) convertView.getTag();
        }

        Object amountObj = getItem(position);
        if (amountObj != null) {
            AmountInfo amountInfo = (AmountInfo) amountObj;
            viewHolder.descriptionView.setText(amountInfo.description);
            // The "other" entry shows no number, only its description, centred and sized from a
            // different dimension.
            if (amountInfo.value == -1) {

                viewHolder.amountView.setVisibility(View.GONE);
                viewHolder.amountView.setText("");


                viewHolder.descriptionView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                viewHolder.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimensionPixelSize(R.dimen.long_text_tips_fnt));

            } else {
                viewHolder.amountView.setVisibility(View.VISIBLE);
                viewHolder.amountView.setText(String.valueOf(amountInfo.value));

                viewHolder.descriptionView.setGravity(Gravity.LEFT);
                viewHolder.descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimensionPixelSize(R.dimen.short_text_navigation_fnt));
            }

            // if item is selected
            if (amountInfo.value == currentAmount) {
                convertView.setBackgroundResource(R.color.common_color_1);

                viewHolder.amountView.setTextColor(context.getResources().getColor(R.color.common_color_11));
                viewHolder.descriptionView.setTextColor(context.getResources().getColor(R.color.common_color_11));
            } else {
                convertView.setBackgroundResource(R.color.common_color_11);

                viewHolder.amountView.setTextColor(context.getResources().getColor(R.color.common_color_1));

                // An unselected "other" row keeps its description in color_1, while amount rows
                // use color_9.
                if (amountInfo.value == -1) {
                    viewHolder.descriptionView.setTextColor(context.getResources().getColor(R.color.common_color_1));
                } else {
                    viewHolder.descriptionView.setTextColor(context.getResources().getColor(R.color.common_color_9));
                }

            }
        }

        return convertView;
    }

    /**
     * Saves the amount as well as redrawing, so a later adapter instance can restore it through
     * resolveAmount.
     */
    public void setCurrentAmount(int amount) {
        this.currentAmount = amount;
        notifyDataSetChanged();
        PreferenceManager2.instance().putInt(LAST_AMOUNT_KEY, amount);
        if (!Logger2.isLogLevelAboveDebug())
            Logger2.debug("mCurrentAmount", "mCurrentAmount, %d", currentAmount);
    }

    public int resolveAmount() {
        Logger2.debug("mCurrentAmount", "mCurrentAmount, %d", currentAmount);
        // Any value of 1 or less, including 0 and the -1 "other" value, is replaced by the saved
        // amount, defaulting to 1.
        if (currentAmount <= 1) {
            currentAmount = PreferenceManager2.instance().getInt(LAST_AMOUNT_KEY, 1);
        }


        // This value is only logged; the result depends on currentAmount.
        int mSaveAmount = PreferenceManager2.instance().getInt(LAST_AMOUNT_KEY, 1);
        Logger2.debug("mSaveAmount", "mSaveAmount, %d", mSaveAmount);

        Integer maxForLevel = amountByLevel.get(amountLevel);
        // A level with no entry in amountByLevel, such as 7, is capped at the largest shown
        // amount.
        int maxAmountForCurrentLevel = maxForLevel != null ? maxForLevel : displayAmounts.get(1).value;
        // Examples: at level 4 (cap 520), 1314 resolves to 520, while at level 2 (cap 1931), 66
        // stays 66; a current amount of 0 still resolves to 1.
        if (maxAmountForCurrentLevel >= currentAmount) {
            if (currentAmount == 0)
                return 1;
            return currentAmount;
        }
        return maxAmountForCurrentLevel;
    }

    private static class AmountItemViewHolder {
        TextView descriptionView;
        TextView amountView;
    }

    /**
     * An inner class: value is the gift amount, or -1 for the "other" entry, and description is
     * the label shown beside it.
     */
    private class AmountInfo {
        int value;
        String description;

        public AmountInfo(int value, String description) {
            this.value = value;
            this.description = description;
        }
    }
}
