/*
 * Shows a horizontal gallery of user cards inside a nested RelativeLayout whose height comes from
 * the screen height. Construction builds the container, a SpeedRecyclerView, its DiscountAdapter
 * and a GalleryLayoutManager. setData then feeds the cards, jumps to a far position and installs
 * the click handlers. Both handlers read the card from the clicked view's tag, report the same
 * event and open the same skill page.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.common.recyle.GalleryLayoutManager;
import com.yy.common.ui.widget.SpeedRecyclerView;
import com.yy.core.home.NewHomeConfig;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.util.DimensionManager;
import com.yy.peiwan.home.MainActivity;
import com.yy.peiwan.home.manager.DiscountAreaManager;
import com.yy.peiwan.util.NavigationUtils;

import java.util.List;

public class DiscountView extends RelativeLayout{

    /**
     * Kept so that the click handlers created in setData can navigate with it.
     */
    private Context context;

    private SpeedRecyclerView recyclerView;
    private DiscountAdapter adapter;
    private GalleryLayoutManager layoutManager;


    public DiscountView(Context context) {
        super(context);
        initView(context);
    }


    public DiscountView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public DiscountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DiscountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Every constructor runs this, so the adapter and layout manager exist before setData can be
     * called. The context must be a MainActivity because it is cast for the adapter, and any other
     * context throws ClassCastException.
     */
    private void initView(Context context){
        this.context = context;
        RelativeLayout parent = new RelativeLayout(this.context);
        // The height is the screen height less 122dp in pixels. On a 1920px screen where 122dp is
        // 366px, the area is 1554px tall, plus an 11dp bottom margin.
        RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                DimensionManager.getInstance().getScreenHeight() - DimensionManager.getInstance().dip2px(122));
        parentParams.setMargins(0, 0, 0, DimensionManager.getInstance().dip2px(11));
        parent.setLayoutParams(parentParams);

        recyclerView = new SpeedRecyclerView(this.context);
        RelativeLayout.LayoutParams paramsContent = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        recyclerView.setLayoutParams(paramsContent);

        adapter = new DiscountAdapter((MainActivity) this.context);
        recyclerView.setAdapter(adapter);

        layoutManager = new GalleryLayoutManager(0);

        layoutManager.attach(recyclerView);


        recyclerView.setLayoutManager(layoutManager);
        parent.addView(recyclerView);
        addView(parent);

    }



    /**
     * Replaces the adapter's cards and refreshes it. data must be non-null, since its size is read
     * right after. Both listeners are set again on every call, and each replaces the one set
     * before.
     */
    public void setData(List<NewHomeConfig.UserInfoCardData> data){
        adapter.setData(data);
        adapter.notifyDataSetChanged();
        // The jump target is half of size times 500, in integer math. Four cards give 4 * 500 / 2
        // = 1000, and an empty list gives 0.
        int jumpPos = data.size() * 500 / 2;
        if (jumpPos != -1) {
            layoutManager.scrollToPosition(jumpPos);
        }
        adapter.setItemClickListener(new DiscountAdapter.SkillClickListener() {
            @Override
            public void onSkillClick(View v) {
                // A clicked view without a card under item_tag_id does nothing.
                NewHomeConfig.UserInfoCardData data = (NewHomeConfig.UserInfoCardData) v.getTag(R.id.item_tag_id);
                if (data != null) {
                    DiscountAreaManager.reportEvent(0, "0001");
                    NavigationUtils.toSkillWithType(context, data.uid, data.categoryId, 5, 0, null);
                }
            }
        });

        // The chat button takes the same path as a card click: the same event report and the same
        // skill page for the tagged card.
        adapter.setChatClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewHomeConfig.UserInfoCardData data = (NewHomeConfig.UserInfoCardData) v.getTag(R.id.item_tag_id);
                if (data != null) {
                    DiscountAreaManager.reportEvent(0, "0001");
                    NavigationUtils.toSkillWithType(context, data.uid, data.categoryId, 5, 0, null);
                }
            }
        });
    }

}
