/*
 * A pull-to-refresh header that can either refresh or, when a dropdown config allows it, serve as
 * a pull-down entry to a full-screen web page. bindConfig supplies the Activity and config. It
 * sets the background image, chooses between a text prompt and an animated image, and sets the
 * release prompt. While the user drags, onPullingDown sends a clamped ratio to the registered
 * RefreshOffsetChangerListener, but only if a background image is configured. onStateChanged
 * updates the prompt. On Dropping, it marks the home core as refreshing, opens the config URL and
 * reports a statistic.
 */
package com.yy.mobile.ui.home.custom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.home.utils.LivingStatisticUtils;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.StringUtils2;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.live.IHomeCore;
import com.garvato.core.live.livedata.DropdownConfigInfo;

public class YYSpecialHeader extends RelativeLayout implements RefreshHeader {

    private final static String TAG = "YYSpecialHeader";
    private ImageView headerImage;
    private TextView headerText;

    private View headerContainer;

    /**
     * These are the prompts for each state. bindConfig replaces releaseToDropText with the config
     * name; droppingText stays empty.
     */
    private String pullDownText                  = "下拉开始刷新";
    private String refreshingText                = "正在刷新";
    private String releaseToRefreshText          = "释放立即刷新";
    private String releaseToDropText             = "释放立即下拉";
    private String droppingText                  = "";
    private RefreshOffsetChangerListener offsetChangerListener = null;
    /**
     * Only bindConfig sets dropdownConfig and activity. While they are null, the Dropping state
     * does nothing.
     */
    private DropdownConfigInfo dropdownConfig;
    private Activity activity;


    public YYSpecialHeader(Context context) {
        super(context);
        initView(context, null, 0);
    }

    public YYSpecialHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public YYSpecialHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {

        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.yy_special_header, this);

        headerContainer = view.findViewById(R.id.yy_header_container);
        headerImage = (ImageView) view.findViewById(R.id.yy_header_view);

        headerImage.setImageResource(com.ixnofen.R.drawable.pulling_animation_list);
        headerText = (TextView) view.findViewById(R.id.yy_header_text);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onPullingDown(float currentPercent, int offset, int headerHeight, int extendHeight) {

        // 下拉越深比例越小，限制在0到1之间
        float v = 1 - offset * 1.0f / headerHeight;
        // For example, headerHeight 200 and offset 50 give 0.75. Offset 300 gives -0.5, which is
        // clamped to 0. A negative offset gives a value above 1, which is clamped to 1.
        if(v > 1){
            v = 1;
        }else if(v < 0){
            v = 0;
        }


        if(canNotifyOffset()){
            offsetChangerListener.onOffsetChanged(v);
        }
    }

    /**
     * This returns true only when a listener is registered and the bound config has a non-empty
     * bgImg, so the background fade runs only when a background image exists.
     */
    private boolean canNotifyOffset() {
        return offsetChangerListener != null && (dropdownConfig != null && !StringUtils2.isEmpty(dropdownConfig.bgImg));
    }

    @Override
    public void onReleasing(float currentPercent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int headerHeight, int extendHeight) {

        // The loading animation is swapped in and started here. onFinish then stops whatever
        // drawable is current.
        headerImage.setImageResource(com.ixnofen.R.drawable.loading_animation_list);
        ((AnimationDrawable)headerImage.getDrawable()).start();

    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {

        ((AnimationDrawable)headerImage.getDrawable()).stop();

        return 500;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            // Unlike the other branches, this one only checks the listener for null, so it resets
            // the ratio to 1 even without a background image. There is no break, so it falls
            // through and also resets the text and restarts the pulling animation.
            case None:
                if(offsetChangerListener != null){
                    offsetChangerListener.onOffsetChanged(1);
                }
            case PullDownToRefresh:
                headerText.setText(pullDownText);
                headerImage.setImageResource(com.ixnofen.R.drawable.pulling_animation_list);
                ((AnimationDrawable)headerImage.getDrawable()).start();
                break;
            // Refreshing drives the background fade to 0, as if the header were fully pulled.
            case Refreshing:
                if(canNotifyOffset()){
                    offsetChangerListener.onOffsetChanged(0);
                }
                headerText.setText(refreshingText);
                break;
            case ReleaseToRefresh:
                headerText.setText(releaseToRefreshText);
                break;
            // In this state the prompt shows the config name that bindConfig stored.
            case ReleaseToDrop:
                headerText.setText(releaseToDropText);
                break;
            case Dropping:
                // Opening the page uses the Activity passed to bindConfig. The home core is marked
                // as refreshing before navigation.
                if(dropdownConfig != null) {
                    if(canNotifyOffset()){
                        offsetChangerListener.onOffsetChanged(0);
                    }
                    headerText.setText(droppingText);
                    ICoreManagerBase.getCore(IHomeCore.class).setRefreshing(true);
                    NavigationUtils.toFullScreenWebView(activity, dropdownConfig.url);
                    LivingStatisticUtils.reportKind0002();
                }
                break;
            default:
                break;
        }
    }

    /**
     * When the config is present, canPull == 1 selects text mode. When the config is null, the
     * header gets a white background and image mode, and releaseToDropText keeps its previous
     * value.
     */
    public void bindConfig(Activity activity, DropdownConfigInfo data) {
        this.activity = activity;
        dropdownConfig = data;
        if (dropdownConfig != null) {
            setBg(dropdownConfig.bgImg);
            setDropView(dropdownConfig.canPull == 1);
            setReleaseToDropStr(dropdownConfig.name);
        } else {
            headerContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));
            setDropView(false);
        }
    }

    /**
     * Exactly one of the prompt text and the animated image is visible at a time.
     */
    private void setDropView(boolean canDrop) {
        if(canDrop){
            headerText.setVisibility(VISIBLE);
            headerImage.setVisibility(GONE);
        }else{
            headerText.setVisibility(GONE);
            headerImage.setVisibility(VISIBLE);
        }
    }

    private void setBg(String bgImg) {
        // An empty URL clears the background, but execution does not return, so the Glide load
        // below still runs with the same value.
        if(StringUtils2.isEmpty(bgImg)){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                headerContainer.setBackground(null);
            }else{
                headerContainer.setBackgroundDrawable(null);
            }
        }
        // Glide loads the image asynchronously. The container background changes only when
        // onResourceReady fires.
        Glide.with(getContext()).load(bgImg).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                applyBackground(resource,glideAnimation);
            }

            public void applyBackground(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // setBackground exists from API 16 (Jelly Bean). Older versions use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    headerContainer.setBackground(resource);
                }else{
                    headerContainer.setBackgroundDrawable(resource);
                }
            }
        });
    }

    private void setReleaseToDropStr(String str) {
        releaseToDropText = str;
    }

    /**
     * The listener is checked on every call, so it can be set before or after bindConfig.
     */
    public void setRefreshOffsetChangerListener(RefreshOffsetChangerListener listener){
        offsetChangerListener = listener;
    }
}
