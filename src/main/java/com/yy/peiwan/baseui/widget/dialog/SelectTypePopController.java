/*
 * Builds a full-screen PopupWindow holding an ExpandableListView of navigation type groups,
 * fetches the group config over HTTP, and keeps every group expanded. show loads the config on
 * first display, or reapplies the cached navConfig, then shows the popup and sends a statistic
 * event. A close button or any other dismissal runs the close listener and clears showing. Type
 * selection reaches the OnTypeSelectListener through the adapter.
 */
package com.yy.peiwan.baseui.widget.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.yy.common.http.HttpApiFactory;
import com.yy.common.http.HttpObserver;
import com.yy.common.mLog.MLog;
import com.yy.core.common.CommonParam;
import com.yy.core.consts.UrlConstants;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.adapter.ExpandTopViewAdapter;
import com.yy.peiwan.home.api.HomeTopApi;
import com.yy.peiwan.home.module.HomeMoreNavConfig;
import com.yy.peiwan.home.module.HomeNavItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class SelectTypePopController implements View.OnClickListener{
    public static final String TAG = "SelectTypePopController";

    private Context context;
    ExpandableListView expandableListView;
    ExpandTopViewAdapter adapter;
    private PopupWindow popupWindow;
    ImageView closeButton;
    private ExpandTopViewAdapter.OnTypeSelectListener listener;
    HomeMoreNavConfig navConfig;
    /**
     * Set by show and cleared in the dismiss listener, so any way of closing resets it.
     */
    public boolean showing = false;

    public SelectTypePopController(Context context, ExpandTopViewAdapter.OnTypeSelectListener listener, onCloseListener closeListener){
        this.context = context;
        // Only the adapter receives the select listener here; the listener field stays null.
        popupWindow = createPopup(context,listener,closeListener);
    }

    public SelectTypePopController(Context context, List<HomeNavItem> modules, ExpandTopViewAdapter.OnTypeSelectListener listener, onCloseListener closeListener){
        this.context = context;
        popupWindow = createPopup(context,listener,closeListener);
        this.listener = listener;
    }

    public void loadNavConfig(){
        // The URL is HOME_MORE_NAV_URL plus common parameters. The request runs on the io
        // scheduler, and results come back on the main thread, so adapter and list updates happen
        // on the UI thread.
        HttpApiFactory.getInstance().createApi(HomeTopApi.class).fetchMoreNavConfig(UrlConstants.HOME_MORE_NAV_URL + new CommonParam().getUrlParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( new HttpObserver<HomeMoreNavConfig>() {
                    @Override
                    public void onSuccess(HomeMoreNavConfig data) {
                        MLog.info(TAG,"homeNavConfig="+data.toString());
                        // navConfig is cached only when the response carries types, so an empty
                        // response leaves it null and the next show fetches again.
                        if(adapter != null && data != null && data.data != null && data.data.types != null){
                            SelectTypePopController.this.navConfig = data;
                            adapter.setGroups(data.data.types);
                            // Every group is expanded because group clicks are consumed below, so
                            // a collapsed group could not be opened.
                            for(int i=0;i<data.data.types.size();i++){
                                expandableListView.expandGroup(i);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged; the popup keeps whatever groups it already had.
                        super.onError(e);
                        MLog.info(TAG,"homeNavConfig error="+e);
                    }
                });
    }


    /**
     * Besides returning the popup, this sets the expandableListView, closeButton and adapter
     * fields. It inflates with this.context, so the constructors assign context before calling it.
     */
    public PopupWindow createPopup(Context context, ExpandTopViewAdapter.OnTypeSelectListener listener, final onCloseListener closeListener){

        View popView = LayoutInflater.from(this.context).inflate(R.layout.pop_type_select_layout,null);
        expandableListView = (ExpandableListView)popView.findViewById(R.id.expand_lv);
        popupWindow = new PopupWindow(popView);
        closeButton = (ImageView)popView.findViewById(R.id.shut_iv);
        closeButton.setOnClickListener(this);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(popView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        adapter = new ExpandTopViewAdapter(context,listener);
        expandableListView.setAdapter(adapter);
        expandableListView.setGroupIndicator(null);
        expandableListView.setChildDivider(null);
       expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
           @Override
           public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
              // Returning true consumes group clicks, so groups stay expanded and cannot be
              // collapsed.
              return true;
           }
       });
        // Runs on every dismissal, whether through dismiss(), the close button or the window
        // itself.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(closeListener != null){
                    closeListener.onClose();
                }
                showing = false;
            }
        });
        return popupWindow;
    }

    @Override
    public void onClick(View v) {
        if(v == closeButton){
            dismiss();
        }
    }

    public boolean isShowing(){
        return popupWindow != null && popupWindow.isShowing();
    }

    public void show(View parent){

        // On first show the load is asynchronous, so the popup appears empty until the response
        // fills it. Later shows reuse the cached config and expand its groups again.
        if(navConfig == null){
            loadNavConfig();
        }else if(adapter != null && expandableListView != null){
            adapter.setGroups(navConfig.data.types);
            for(int i=0;i<navConfig.data.types.size();i++){
                expandableListView.expandGroup(i);
            }
        }
        // Shown at 0,0 with no gravity; with MATCH_PARENT size it covers the window of parent.
        popupWindow.showAtLocation(parent,Gravity.NO_GRAVITY,0,0);
        // Records a statistic event each time the popup is shown.
        HiidoStatisticCore.getInstance().sendJudgeEvent("20014641");
        showing = true;
    }

    public void dismiss(){
        // dismiss is called only while the popup is showing, so showing is not reset for a popup
        // that is not open.
        if(popupWindow != null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    public interface onCloseListener{
        public void onClose();
    }

}
