/*
 * Location picker widget: a text label that, when tapped, opens a bottom popup listing region
 * names, and on a pick stores the choice in ISocialCore, resets paging and logs a statistic event.
 * Both constructors register the view as a core client so the @CoreEvent methods receive region
 * lists; release() unregisters it. The popup's views and adapter are built once on the first tap
 * and reused, while a new PopupWindow is made per tap. The list callbacks touch those popup views,
 * so they rely on the popup having been opened at least once. The context must be an Activity,
 * since the popup dims its window.
 */
package com.yy.mobile.ui.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.DimenUtils;
import com.yy.mobile.util.DensityUtils;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.social.ISocialCore;
import com.garvato.core.social.ISocialCoreClient;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.utils.IHandlerCore;

import java.util.ArrayList;
import java.util.List;

public class LiveLocationController extends RelativeLayout implements View.OnClickListener {

    private View rootView;
    private TextView locationText;
    private PopupWindow popupWindow;
    private View listContainer;
    private ListView listView;
    private View cancelView;
    private Context context;
    private ISocialCore socialCore;
    private View loadingView;
    private View popupView;
    /**
     * Created with the popup on the first tap and null before that, which onUpdateProvList checks.
     */
    private PrvListAdapter adapter;

    /**
     * Optional params give the root size under the LiveLocationController_Width and
     * LiveLocationController_Height keys, each defaulting to WRAP_CONTENT.
     */
    public LiveLocationController(Context context, Bundle params) {
        super(context);
        this.context = context;
        socialCore = CoreManager.getCore(ISocialCore.class);
        ICoreManagerBase.addClient(this);
        // With attachToRoot true the inflater returns this view, so rootView.setLayoutParams below
        // sizes the controller itself.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.fragment_live_location_view, this, true);

        if (params != null) {
            int width = params.getInt("LiveLocationController_Width", ViewGroup.LayoutParams.WRAP_CONTENT);
            int height = params.getInt("LiveLocationController_Height", ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
            rootView.setLayoutParams(layoutParams);
        }

        locationText = (TextView) rootView.findViewById(R.id.tv_live_location);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Centers the label vertically inside this RelativeLayout.
        textParams.addRule(CENTER_VERTICAL, TRUE);
        locationText.setLayoutParams(textParams);
        locationText.setOnClickListener(this);
    }

    /**
     * XML constructor: size is fixed to WRAP_CONTENT and the label is centered by text gravity
     * instead of a layout rule.
     */
    public LiveLocationController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        socialCore = CoreManager.getCore(ISocialCore.class);
        ICoreManagerBase.addClient(this);
        rootView = LayoutInflater.from(this.context).inflate(R.layout.fragment_live_location_view, this, true);
        rootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));

        locationText = (TextView) rootView.findViewById(R.id.tv_live_location);
        locationText.setOnClickListener(this);
        locationText.setGravity(Gravity.CENTER_VERTICAL);
    }

    /**
     * Undoes the addClient from the constructor; until called, the view keeps receiving core
     * events.
     */
    public void release() {
        ICoreManagerBase.removeClient(this);
    }

    private void showLocationPopup() {
        // Builds the content view, list and adapter only once; later calls reuse them in a fresh
        // PopupWindow.
        if (popupWindow == null) {
            popupView = LayoutInflater.from(context).inflate(R.layout.layout_location_select_list, null);
            loadingView = popupView.findViewById(R.id.tv_location_list_loading);
            listContainer = popupView.findViewById(R.id.ll_location_list_contain);
            listView = (ListView) popupView.findViewById(R.id.lv_location_list);
            adapter = new PrvListAdapter();
            listView.setAdapter(adapter);
            cancelView = popupView.findViewById(R.id.tv_location_cancel);
            cancelView.setOnClickListener(this);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Closes the popup, then applies the pick: it is shown in the label, stored as
                    // the region code, tab 1 is selected, and clients are told on the main thread
                    // to reset their page number to 1.
                    popupWindow.dismiss();
                    String selectedItem = (String) adapter.getItem(position);
                    locationText.setText(selectedItem);
                    socialCore.setRegionCode(selectedItem);
                    socialCore.setSelectedTab(1);
                    CoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(ISocialCoreClient.class, "onResetPageNo", 1);
                    Property liveCityProperty = new Property();
                    liveCityProperty.putString("key1", selectedItem);
                    // Logs the pick with the chosen name under key1.
                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                            "52301", "0007", liveCityProperty);
                }
            });
        }
        popupWindow = new PopupWindow(context);
        popupWindow.setContentView(popupView);
        // The background drawable, together with outside touch and focus, lets taps outside the
        // popup and the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        // Dim the activity window while the popup is shown
        final WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        // Alpha 0.4 fades the whole activity window behind the popup; the dismiss listener sets it
        // back to 1.
        lp.alpha = 0.4f;
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) context).getWindow().setAttributes(lp);
        popupWindow.setAnimationStyle(R.style.location_popupwindow_anim_style);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is 366dp converted to pixels for the current density; width spans the full
        // window.
        popupWindow.setHeight(DensityUtils.dpToPx(context, 366f));

        // Shown in this view's window, pinned to the bottom edge with no offset.
        popupWindow.showAtLocation(LiveLocationController.this, Gravity.BOTTOM, 0, 0);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the alpha only while the activity is still alive.
                if (context != null && !((Activity) context).isFinishing()) {
                    WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
                    lp.alpha = 1f;
                    ((Activity) context).getWindow().setAttributes(lp);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_live_location:
                // A popup that is still open is dismissed before a new one is created, so two
                // never stack.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                showLocationPopup();
                // Opening the picker also clears the current search in the social core and logs
                // the tap.
                socialCore.clearSearch();
                CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52301", "0006");
                break;

            case R.id.tv_location_cancel:
                popupWindow.dismiss();
                break;

            default:break;
        }
    }

    /**
     * Inner adapter for region names; it reads socialCore and context from the enclosing
     * controller.
     */
    class PrvListAdapter extends BaseAdapter {

        List<String> items = new ArrayList<>();
        /**
         * The GPS city name is read once, when the adapter is made on the first popup, and is not
         * refreshed afterwards.
         */
        String gpsLocation = socialCore.getCityName();
        /**
         * Pixel dimensions are converted to sp because TextView.setTextSize(float) takes sp;
         * optTextSize is used for the selected row.
         */
        float optTextSize = DimenUtils.toSp(context,
                context.getResources().getDimensionPixelOffset(R.dimen.location_list_item_opt_text_size));
        float textSize = DimenUtils.toSp(context, context.getResources()
                .getDimensionPixelSize(R.dimen.location_list_item_text_size));

        public PrvListAdapter() {
        }

        /**
         * Replaces the list, mirrors it into socialCore as tags, then redraws.
         */
        public void setData(List<String> datas) {
            items.clear();
            items.addAll(datas);
            socialCore.setTags(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder viewHolder = null;
            // The ViewHolder caches the child views, so a recycled row skips findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_location_select_list, null);
                viewHolder = new ViewHolder();
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.tv_location_description);
                viewHolder.gpsText = (TextView) convertView.findViewById(R.id.tv_location_gps);
                viewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_location_selected);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // This is a substring match: a GPS city name "AB" marks the item "A" as the GPS
            // location, and an empty name marks no item.
            if (!TextUtils.isEmpty(gpsLocation) && gpsLocation.contains(items.get(position))) {
                viewHolder.gpsText.setVisibility(VISIBLE);
            } else {
                viewHolder.gpsText.setVisibility(GONE);
            }

            // The row equal to the stored region code gets the check icon and bold opt-size text;
            // every other row is reset explicitly, since a recycled view may still carry the
            // selected style.
            if (socialCore.getRegionCode().equals(items.get(position))) {
                viewHolder.selectedIcon.setVisibility(VISIBLE);
                viewHolder.titleText.setTextSize(optTextSize);
                viewHolder.gpsText.setTextSize(optTextSize);
                setTextBold(viewHolder.titleText, true);
                setTextBold(viewHolder.gpsText, true);
            } else {
                viewHolder.selectedIcon.setVisibility(GONE);
                viewHolder.titleText.setTextSize(textSize);
                viewHolder.gpsText.setTextSize(textSize);
                setTextBold(viewHolder.titleText, false);
                setTextBold(viewHolder.gpsText, false);
            }
            viewHolder.titleText.setText(items.get(position));
            return convertView;
        }

        private void setTextBold(TextView textView, boolean isBold) {
            // Fake bold thickens the stroke without needing a bold typeface.
            textView.getPaint().setFakeBoldText(isBold);
        }
    }

    static class ViewHolder {
        TextView titleText;
        TextView gpsText;
        ImageView selectedIcon;
    }

    @CoreEvent(value = ISocialCoreClient.class)
    public void onRequestPrvList(List<String> prvList) {
        if (prvList != null && prvList.size() > 0) {
            loadingView.setVisibility(GONE);
            listContainer.setVisibility(VISIBLE);
            adapter.setData(prvList);
        }
    }

    @CoreEvent(value = ISocialCoreClient.class)
    public void onUpdateProvList(List<String> prvList) {
        // Later updates refill the adapter once the popup has been built.
        if (adapter != null) {
            adapter.setData(prvList);
        }
    }
}
