/*
 * Shows an anchor's impression labels as colored chips. Visitors also get a trailing "+ 添加" chip
 * that is not shown on the user's own page. The caller sets the labels, the anchor uid, a
 * FragmentManager and an Activity, because the click handlers use each of them. Tapping a label
 * reports a statistics event and navigates to that label's list. Tapping the add chip checks the
 * network, login state and orientation, then opens the impression component or a login prompt.
 */
package com.yy.mobile.ui.profile.anchor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.GarvaToApp;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.garvato.core.statistic.IHiidoStatisticCore;

import java.util.ArrayList;

/**
 * 主播展示的印象标签的适配器
 */

public class LabelRecyclerViewAdapter extends RecyclerView.Adapter<LabelRecyclerViewAdapter.ViewHolder> {
    /**
     * 数据
     */
    ArrayList<String> labels = new ArrayList<>();
    /**
     * Used for orientation checks and cast to Activity for label navigation, so it must be an
     * Activity.
     */
    Context context;
    /**
     * Compared with the current user id to decide whether the add chip exists and which event a
     * label tap reports.
     */
    long anchorUid;

    /**
     * Needed to show the impression component from the add chip; set it before that chip can be
     * tapped.
     */
    FragmentManager fragmentManager;

    public void setAnchorUid(long anchorUid) {
        this.anchorUid = anchorUid;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }


    /**
     * Used as the host of the login dialog when a visitor who is not logged in taps the add chip.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    Activity activity;



    public LabelRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * 刷新Label
     */
    public void setLabels(ArrayList<String> labels) {
        // Keeps the caller's list itself rather than a copy, and the list must not be null because
        // getItemCount reads its size.
        this.labels = labels;
        notifyDataSetChanged();
    }

    public boolean isLoggedIn() {
        return LoginUtil.isLoggedIn();
    }

    @Override
    public LabelRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLabelHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LabelRecyclerViewAdapter.ViewHolder holder, int position) {
        bindLabel(holder, position);

    }

    /**
     * Position equal to labels.size() is the add chip; smaller positions are labels.
     */
    public void bindLabel(LabelRecyclerViewAdapter.ViewHolder holder, int position) {
        if (position <= labels.size()) {
            // Example: 3 labels on another user's page give positions 0 to 2 as labels and
            // position 3 as the add chip.
            if (position == labels.size()) {
                // 最后一个
                holder.labelText.setText("+ 添加");
                holder.labelText.setBackgroundResource(R.drawable.anchor_label_color_add_selector);
                holder.labelText.setTextColor(Color.parseColor("#333333"));
                holder.labelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the application context for the network check and toasts, so they
                        // work whatever the adapter's context is.
                        if (NetworkUtils.isNetworkAvailable(GarvaToApp.getContext())) {
                            if (isLoggedIn()) {
                                // Adding impressions is blocked in landscape with a toast.
                                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    Toast.makeText(GarvaToApp.getContext(), "抱歉，不支持横屏操作", Toast.LENGTH_SHORT).show();
                                } else {
                                    CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52505", "0003");
                                    // The live plugin core may be absent, in which case the tap
                                    // only reports the event.
                                    if (ICoreManagerBase.getCore(ILivePluginCore.class) != null) {
                                        ICoreManagerBase.getCore(ILivePluginCore.class).createImpressionComponent(anchorUid).show(fragmentManager, "AnchorImpressionComponent");
                                    }
                                }
                            } else{
                                // Each lookup step is checked for null before the login prompt is
                                // shown.
                                if(CoreApiManager.getInstance() != null) {
                                    BaseFragmentApi baseFragmentApi =  CoreApiManager.getInstance().getApi(BaseFragmentApi.class);
                                    if(baseFragmentApi != null) {
                                        baseFragmentApi.showLoginDialogWithText(activity, "请先登录");
                                    }
                                }
                            }
                        } else {
                            Toast.makeText(GarvaToApp.getContext(), com.ixnofen.R.string.str_network_not_capable, Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            } else {
                // label
                final String label = labels.get(position);
                holder.labelText.setText(label);
                holder.labelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Property property = new Property();
                        property.putString("key1", label);
                        // Tapping a label on one's own page reports a different event id than
                        // tapping it on another anchor's page.
                        if (anchorUid == LoginUtil.getCurrentUserId()) {
                            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50207", "0018", property);
                        } else {
                            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "52505", "0007", property);
                        }

                        // Opens the label list by path, with the label text placed inside the
                        // path.
                        NavRestHandler.getInstance().navigateToPath((Activity) context, "garvato://YY5LiveIndex/labelList/" + label + "/" + 8);

                    }
                });
                // Color is picked again on every bind, so a chip's color can change when it is
                // recycled or refreshed.
                applyRandomColor(holder.labelText);

            }
        }

    }

    /**
     * Visitors get one extra item for the add chip; on the user's own page the count equals the
     * number of labels.
     */
    @Override
    public int getItemCount() {
        if (anchorUid != LoginUtil.getCurrentUserId()) {
            return labels.size() + 1;
        } else {
            return labels.size();
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView labelText;
        public View labelLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            labelLayout = itemView.findViewById(R.id.label_layout);
            labelText = (TextView) itemView.findViewById(R.id.label_tv);
        }
    }

    /**
     * Inflated without a parent, so the inflater does not turn the root's layout attributes into
     * layout params.
     */
    public ViewHolder createLabelHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_anchor_document_label, null);
        return new ViewHolder(view);
    }

    /**
     * One random index chooses both the background drawable and the matching text color, so the
     * two always stay paired.
     */
    private void applyRandomColor(TextView textView) {
        int[] ids = {R.drawable.anchor_label_color_1_selector, R.drawable.anchor_label_color_2_selector, R.drawable.anchor_label_color_3_selector, R.drawable.anchor_label_color_4_selector,
                R.drawable.anchor_label_color_5_selector, R.drawable.anchor_label_color_6_selector, R.drawable.anchor_label_color_7_selector, R.drawable.anchor_label_color_8_selector};
        ArrayList<String> colorList = new ArrayList<>( );
        colorList.add(0, "#8a73f0");
        colorList.add(1, "#fe5590");
        colorList.add(2, "#1aabff");
        colorList.add(3, "#ff4848");
        colorList.add(4, "#ff9320");
        colorList.add(5, "#19cb97");
        colorList.add(6, "#f9bb00");
        colorList.add(7, "#fb60ee");

        int index = (int) (Math.random() * 7);
        textView.setBackgroundResource(ids[index]);
        textView.setTextColor(Color.parseColor(colorList.get(index)));

    }
}
