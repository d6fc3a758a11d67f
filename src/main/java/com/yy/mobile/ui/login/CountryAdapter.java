/*
 * Adapts a list of CountryInfo entries to an indexed list in which entries whose name contains
 * SECTION_MARKER are section headers and the rest are countries. getView restyles an inflated or
 * recycled row for each kind. Country rows are 45 dp tall and show name and number, while header
 * rows are 30 dp, show the name with the marker stripped and hide the number. The SectionIndexer
 * methods expose "#" and A to Z as sections and map a letter to the last header whose first
 * character matches it through CountryHelper.matchesInitial.
 */
package com.yy.mobile.ui.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;

import java.util.List;

public class CountryAdapter extends BaseAdapter implements SectionIndexer {
    /**
     * Section labels: index 0 is "#", and indexes 1 to 26 are A to Z.
     */
    private static final String INDEX_LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    /**
     * Any entry whose name contains this string is treated as a header, and the string is removed
     * before the name is shown.
     */
    private static final String SECTION_MARKER = "-----123---321-----";

    private LayoutInflater inflater;
    private List<CountryHelper.CountryInfo> countries;
    /**
     * Converts dp sizes to pixels; at density 2.0 a 45 dp country row becomes 90 px tall.
     */
    private float density;

    public CountryAdapter(Context context, List<CountryHelper.CountryInfo> list) {
        this.inflater = LayoutInflater.from(context);
        this.countries = list;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public int getCount() {
        return countries == null ? 0 : countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries == null ? null : countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isSectionHeader(int pos) {
        // Reads the list directly, so it needs a non-null list and a position inside it.
        return countries.get(pos).name.contains(SECTION_MARKER);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Recycled rows are safe to reuse because both branches below reset padding, height,
        // background, text colour and number visibility.
        if (convertView == null) {
            view = inflater.inflate(R.layout.ua_item_country, parent, false);
        } else {
            view = convertView;
        }
        TextView tvName = (TextView) view.findViewById(R.id.ua_item_country_name);
        TextView tvNumber = (TextView) view.findViewById(R.id.ua_item_country_number);

        // Process data.
        CountryHelper.CountryInfo info = countries.get(position);
        if (!info.name.contains(SECTION_MARKER)) {
            // Give internal padding for left and right
            int paddingLR = (int) (15 * density);
            int height = (int) (45 * density);

            view.setPadding(paddingLR, 0, paddingLR, 0);
            // Height is replaced on every bind so that a recycled header row grows back to country
            // height.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            view.setBackgroundResource(R.drawable.ua_selector_list_item);

            tvName.setText(info.name);
            tvName.setTextColor(0xff333333);

            // Visibility is set back because a recycled header row may still have the number
            // hidden.
            tvNumber.setVisibility(View.VISIBLE);
            tvNumber.setText(info.number);
        } else {
            // Give internal padding for left and right
            int paddingLR = (int) (17 * density);
            int height = (int) (30 * density);

            view.setPadding(paddingLR, 0, paddingLR, 0);
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            view.setBackgroundColor(0xfff6f6f6);

            // For example, a header named "B" followed by the marker displays just "B".
            tvName.setText(info.name.replace(SECTION_MARKER, ""));
            tvName.setTextColor(0xff767676);

            tvNumber.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public Object[] getSections() {
        // Builds a new array on each call, including each call from getPositionForSection.
        String[] sections = new String[INDEX_LETTERS.length()];
        for (int i = 0; i < INDEX_LETTERS.length(); i++) {
            sections[i] = String.valueOf(INDEX_LETTERS.charAt(i));
        }
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Section 0, "#", always maps to the top of the list.
        if (sectionIndex == 0) {
            return 0;
        } else {
            char firstChar = ((String) getSections()[sectionIndex]).charAt(0);
            // Scans from the end down to index 1 and returns the last matching header; for section
            // 2 ("B") it finds the header whose first character matches 'B', or falls back to 0
            // when none does.
            for (int i = getCount() - 1; i > 0; i--) {
                CountryHelper.CountryInfo info = countries.get(i);
                if (info.name.contains(SECTION_MARKER) && CountryHelper.matchesInitial(firstChar, info.name.charAt(0))) {
                    return i;
                }
            }
            return 0;
        }
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }
}
