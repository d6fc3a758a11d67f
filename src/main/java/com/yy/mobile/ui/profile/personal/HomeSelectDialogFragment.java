/*
 * Bottom dialog with two wheels, for choosing a province and then one of its cities, using the
 * list ProvinceCityManager supplies in onCreate. Turning the province wheel refills the city
 * wheel, but not until scrolling stops. OK posts a HomeSelectDialogFragmentEvent with both wheel
 * positions and closes the dialog; cancel closes it without posting.
 */
package com.yy.mobile.ui.profile.personal;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yy.mobile.EventBus;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.widget.wheel.OnWheelChangedListener;
import com.yy.mobile.ui.widget.wheel.OnWheelScrollListener;
import com.yy.mobile.ui.widget.wheel.WheelView;
import com.yy.mobile.ui.widget.wheel.adapters.ArrayWheelAdapter;
import com.yy.mobile.util.provincecity.City;
import com.yy.mobile.util.provincecity.Province;
import com.yy.mobile.util.provincecity.ProvinceCityManager;

import java.util.List;

public class HomeSelectDialogFragment extends DialogFragment {

    public static final String TAG = HomeSelectDialogFragment.class.getSimpleName();

    @BindView(R.id.wv_province)
    WheelView wv_province;

    @BindView(R.id.wv_city)
    WheelView wv_city;


    /**
     * Display names in the same order as provinces, so one wheel position indexes both.
     */
    private String[] provinceNames;

    private List<Province> provinces;

    private boolean isScrolling = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment);
        // Loaded here because onCreateView reads it to build provinceNames.
        provinces = ProvinceCityManager.getInstance(getActivity()).getProvinces();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_fragment_home_select, container, false);
        ButterKnife.bind(this, view);

        provinceNames = new String[provinces.size()];
        int index = 0;
        for (Province province : provinces) {
            provinceNames[index] = province.getName();
            index++;
        }

        wv_province.setVisibleItems(5);
        wv_province.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), provinceNames));
        wv_province.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // While the wheel is being dragged, change notices are ignored;
                // onScrollingFinished rebuilds the city list once, from the position where the
                // wheel stopped.
                if (!isScrolling) {
                    updateCityList(newValue);
                }
            }
        });
        wv_province.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                isScrolling = true;
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                isScrolling = false;
                updateCityList(wv_province.getCurrentItem());
            }
        });

        wv_city.setVisibleItems(5);

        //初始化省份信息
        wv_province.setCurrentItem(1);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Full width, with height wrapping the wheels.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_ok:
                // The event's index is always 1 here; provinceIndex and cityIndex are wheel
                // positions, which index provinces and that province's city list.
                HomeSelectDialogFragmentEvent event = new HomeSelectDialogFragmentEvent(1);
                event.provinceIndex = wv_province.getCurrentItem();
                event.cityIndex = wv_city.getCurrentItem();
                EventBus.getDefault().post(event);
                dismiss();
                break;
        }
    }


    /**
     * Rebuilds the city wheel for province position newValue; a position past the end leaves the
     * wheel unchanged. The selection starts in the middle, for example at index 3 for both 7 and 6
     * cities.
     */
    private void updateCityList(int newValue) {
        if (newValue < provinces.size()) {
            List<City> cityList = provinces.get(newValue).getCityList();
            String[] cityNames = new String[cityList.size()];

            int index = 0;
            for (City city : cityList) {
                cityNames[index] = city.getName();
                index++;
            }

            wv_city.setViewAdapter(new ArrayWheelAdapter<String>(getActivity(), cityNames));
            wv_city.setCurrentItem(cityList.size() / 2);
        }
    }

    /**
     * Carries the chosen positions to EventBus subscribers.
     */
    public static class HomeSelectDialogFragmentEvent {
        public int index = 0;

        public int provinceIndex = 0;

        public int cityIndex = 0;

        public HomeSelectDialogFragmentEvent(int index) {
            this.index = index;
        }
    }
}
