/*
 * Rows are built in code by Row and reused through the view's tag. setData and setMaxBonusPoints
 * only store values, so the caller must call notifyDataSetChanged for rows to change. Each row
 * formats its prices through price(), which PriceSetAdapter also uses, and clamps its points into
 * the int range a ProgressBar takes. For the next-level hint it prefers nextScoreLevel over
 * nextLevel. A tap on the row or on the record text reports the row's PriceInfo to the matching
 * listener.
 */
package com.yy.peiwan.skill.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.common.util.PriceUtls;
import com.yy.peiwan.skill.bean.PriceInfoRsp;

import java.util.ArrayList;
import java.util.List;

/**
 * The skills whose price the user sets: each row shows the skill, its price (kept in thousandths),
 * its rank points against the highest of all the skills, what the next level allows, and leads to
 * setting the price and to the points record.
 */
public class PriceManagerAdapter extends BaseAdapter {

    public interface PriceListListener {
        void onPriceClick(PriceInfoRsp.PriceInfo priceInfo);
    }

    public interface ScoreRecordListener {
        void onScoreRecordClick(PriceInfoRsp.PriceInfo priceInfo);
    }

    private final Context context;
    private final PriceListListener priceListListener;
    private final ScoreRecordListener scoreRecordListener;
    /**
     * Never null, because setData turns null into an empty list. The list passed in is kept as it
     * is, not copied, so later changes to it by the caller show on the next getView.
     */
    private List<PriceInfoRsp.PriceInfo> data = new ArrayList<>();
    /**
     * Starts at 0. getView turns that into a bar maximum of 1, not 0.
     */
    private long maxBonusPoints;

    public PriceManagerAdapter(Context context, PriceListListener priceListListener, ScoreRecordListener scoreRecordListener) {
        this.context = context;
        this.priceListListener = priceListListener;
        this.scoreRecordListener = scoreRecordListener;
    }

    public void setData(List<PriceInfoRsp.PriceInfo> list) {
        data = list != null ? list : new ArrayList<PriceInfoRsp.PriceInfo>();
    }

    /** The scale of the points bars. */
    public void setMaxBonusPoints(long maxBonusPoints) {
        this.maxBonusPoints = maxBonusPoints;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PriceInfoRsp.PriceInfo getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static String price(long thousandths) {
        // Dividing by 1000.0 keeps the fraction: 12500 becomes 12.5 before PriceUtls.formatPrice
        // formats it. Dividing by 1000 would have given 12.
        return "¥" + PriceUtls.formatPrice(thousandths / 1000.0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is a row built here, and its tag is its Row, so the cast gets back the
        // existing children without building them again.
        Row row = convertView != null ? (Row) convertView.getTag() : new Row(context);
        final PriceInfoRsp.PriceInfo info = getItem(position);
        row.name.setText(info.categoryName);
        // The unit is added after a slash only when it is non-null. For example, 30000 with unit u
        // gives ¥ plus the formatted 30.0, then /u.
        row.price.setText(price(info.price) + (info.unit != null ? "/" + info.unit : ""));
        // ProgressBar takes an int maximum. Clamping to between 1 and Integer.MAX_VALUE means 0 or
        // a negative value gives a maximum of 1, and a value such as 5000000000 gives
        // Integer.MAX_VALUE instead of wrapping on the cast.
        row.points.setMax((int) Math.max(1, Math.min(Integer.MAX_VALUE, maxBonusPoints)));
        // Progress is clamped the same way, from 0 up to Integer.MAX_VALUE. With a maximum of 200,
        // 150 points fill three quarters of the bar.
        row.points.setProgress((int) Math.max(0, Math.min(Integer.MAX_VALUE, info.bonusPoints)));
        row.pointsText.setText("排位积分 " + info.bonusPoints);
        String next = "";
        // nextScoreLevel wins when both are present, and nextLevel is used only when it is null.
        // The first wording counts more orders to take, the second counts points to reach. With
        // neither, the text stays empty.
        if (info.nextScoreLevel != null) {
            next = "再接" + info.nextScoreLevel.levelPoint + "单可升级，价格可调至" + price(info.nextScoreLevel.price);
        } else if (info.nextLevel != null) {
            next = "积分达到" + info.nextLevel.levelPoint + "，价格可调至" + price(info.nextLevel.price);
        }
        row.next.setText(next);
        // Hidden when empty, so a row with no next level takes no space for the hint.
        row.next.setVisibility(next.isEmpty() ? View.GONE : View.VISIBLE);
        // The listeners are set again on every call because the row may come from another
        // position. Each one captures this position's info.
        row.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (priceListListener != null) {
                    priceListListener.onPriceClick(info);
                }
            }
        });
        row.record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (scoreRecordListener != null) {
                    scoreRecordListener.onScoreRecordClick(info);
                }
            }
        });
        return row.root;
    }

    private static final class Row {
        final LinearLayout root;
        final TextView name;
        final TextView price;
        final ProgressBar points;
        final TextView pointsText;
        final TextView next;
        final TextView record;

        Row(Context context) {
            // 12dp is converted to pixels for the screen density.
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            LinearLayout head = new LinearLayout(context);
            head.setGravity(Gravity.CENTER_VERTICAL);
            name = new TextView(context);
            name.setTextColor(Color.BLACK);
            head.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            price = new TextView(context);
            price.setTextColor(Color.parseColor("#FFFF3B30"));
            head.addView(price);
            root.addView(head);
            points = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            root.addView(points);
            LinearLayout foot = new LinearLayout(context);
            pointsText = new TextView(context);
            foot.addView(pointsText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            record = new TextView(context);
            record.setText("积分记录");
            foot.addView(record);
            root.addView(foot);
            next = new TextView(context);
            next.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            root.addView(next);
            // Stored as the tag so that getView can get this Row back from a recycled view.
            root.setTag(this);
        }
    }
}
