/*
 * A two-level picker that first lists the provinces from ProvinceCityManager, then the cities of
 * the tapped province, using one list view and one adapter. The adapter's isProvinceLevel flag
 * decides which level getCount, getItem and getView serve. Back handling flips the flag back to
 * provinces before the screen can finish. Picking a city returns the province and city names and
 * numeric ids under the KEY_ constants with RESULT_CODE_SELECT.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.util.provincecity.Province;
import com.yy.mobile.util.provincecity.ProvinceCityManager;

import java.util.List;

public class SelectProvinceCityActivity extends BaseActivity {

    public static final String KEY_PROVINCE_ID = "selected_province_int";

    public static final String KEY_CITY_ID = "selected_city_int";

    public static final String KEY_PROVINCE_NAME = "selected_province_str";

    public static final String KEY_CITY_NAME = "selected_city_str";

    /**
     * A custom result code, so callers must match it rather than RESULT_OK.
     */
    public static final int RESULT_CODE_SELECT = 1;

    private ProvinceListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_province_city);

        ListView lv = (ListView) this.findViewById(R.id.lv_province);
        adapter = new ProvinceListAdapter(SelectProvinceCityActivity.this, ProvinceCityManager.getInstance(this).getProvinces());
        lv.setAdapter(adapter);

        SimpleTitleBar titleBar = (SimpleTitleBar) this.findViewById(R.id.title_bar);
        titleBar.setLeftButton(com.ixnofen.R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                handleBack();
            }
        });
        titleBar.setTitlte("选择所在地");
    }

    /**
     * Back at the city level returns to the province list. Only back at the province level closes
     * the screen, and it sets no result.
     */
    public void handleBack() {
        if (adapter.isProvinceLevel) {
            finish();
        } else {
            adapter.isProvinceLevel = true;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            handleBack();
            break;
        default:
            break;
        }
        // Returns true for every key code, so all keys are consumed here, not only back.
        return true;
    }

    private class ProvinceListAdapter extends BaseAdapter {

        /**
         * Public so that handleBack can switch levels. Every change must be followed by
         * notifyDataSetChanged for the list to redraw.
         */
        public boolean isProvinceLevel = true;

        private Context context;

        private List<Province> provinces;

        /**
         * Index into provinces of the tapped province, read only while isProvinceLevel is false.
         */
        private int selectedProvinceIndex = 0;

        public ProvinceListAdapter(Context context, List<Province> provinces) {
            this.context = context;
            this.provinces = provinces;
        }

        @Override
        public int getCount() {
            // At city level this counts the selected province's cities. For example, it gives the
            // number of provinces first, then 12 after tapping a province with 12 cities.
            return isProvinceLevel ? provinces.size() : provinces.get(selectedProvinceIndex).getCityList().size();
        }

        @Override
        public Object getItem(int position) {
            return isProvinceLevel ? provinces.get(position).getName() : provinces.get(selectedProvinceIndex).getCityList().get(position).getName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = null;
            // Uses the parent's context when none was given, and returns no view when neither
            // exists.
            if (context == null) {
                if (viewGroup == null) {
                    return null;
                } else {
                    inflater = LayoutInflater.from(viewGroup.getContext());
                }
            } else {
                inflater = LayoutInflater.from(context);
            }

            if (view == null) {
                ViewHolder viewHolder = new ViewHolder();
                // Rows are inflated without a parent, so layout_ attributes on the row's root are
                // not applied.
                view = inflater.inflate(R.layout.layout_select_province_city_item, null);
                viewHolder.nameView = (TextView) view.findViewById(R.id.item_name);
                viewHolder.iconView = view.findViewById(R.id.item_icon);
                view.setTag(viewHolder);
            }
            ViewHolder holder = (ViewHolder) view.getTag();

            // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout at
            // both levels.
            holder.iconView.setVisibility(isProvinceLevel ? View.VISIBLE : View.INVISIBLE);
            holder.nameView.setText(getItem(position).toString());
            // A new listener on each bind captures this row's position. The level is read when the
            // row is clicked, not when it is bound.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a province switches the same list over to its cities.
                    if (isProvinceLevel) {
                        isProvinceLevel = false;
                        selectedProvinceIndex = position;
                        notifyDataSetChanged();
                    } else {
                        // Only an in-range city sets a result. Otherwise the screen still
                        // finishes, but without a result.
                        if (selectedProvinceIndex < provinces.size() && position < provinces.get(selectedProvinceIndex).getCityList().size()) {
                            Intent intent = new Intent();
                            intent.putExtra(KEY_PROVINCE_NAME, provinces.get(selectedProvinceIndex).getName());
                            // Ids are strings parsed to int, so a non-numeric id makes parseInt
                            // throw NumberFormatException.
                            intent.putExtra(KEY_PROVINCE_ID, Integer.parseInt(provinces.get(selectedProvinceIndex).getId()));
                            intent.putExtra(KEY_CITY_NAME, provinces.get(selectedProvinceIndex).getCityList().get(position).getName());
                            intent.putExtra(KEY_CITY_ID, Integer.parseInt(provinces.get(selectedProvinceIndex).getCityList().get(position).getId()));
                            setResult(RESULT_CODE_SELECT, intent);
                        }
                        finish();
                    }
                }
            });
            return view;
        }


        private class ViewHolder {
            TextView nameView;
            View iconView;
        }
    }
}
