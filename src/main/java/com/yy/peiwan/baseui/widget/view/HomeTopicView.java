/*
 * Renders one home-page topic card: a title, a subtitle and a horizontally scrolling row of user
 * items, each showing either an audio clip chip or an introduction. bindData stores the card's
 * position, link, topic id and count, rebuilds every item view and decides whether the "change"
 * controls show. Tapping a change control calls refreshTopic, which spins the change icon, fetches
 * a new batch from IHomeService and feeds the reply back into bindData on the main thread. Item
 * and card taps navigate through NavRestHandler. Scroll, click and change events are reported with
 * the stored position, so bindData must run before these handlers do anything useful.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.CommonUtils;
import com.yy.common.util.FP;
import com.yy.common.util.VersionUtil;
import com.yy.core.auth.AuthCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.home.NewHomeConfig;
import com.yy.core.yyp.smart.SmartFlyper;
import com.yy.core.yyp.smart.SmartObserverResult;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.home.MainActivity;
import com.yy.peiwan.home.api.IHomeService;
import com.yy.peiwan.home.module.HomeTopicChangeRes;
import com.yy.peiwan.home.view.AudioListener;
import com.yy.peiwan.util.rest.NavRestHandler;
import com.yy.peiwan.widget.MyHorizontalScrollView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

/**
 * 首页专题view
 */
public class HomeTopicView extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = HomeTopicView.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;
    private TextView titleView,descView,changeText;
    private ImageView changeIcon;
    private LinearLayout itemContainer,rootLayout;
private MyHorizontalScrollView scrollView;
    /**
     * The current item list, read at click time by index, so a later bindData changes what an
     * older item tap resolves to.
     */
    List<NewHomeConfig.HomeTopicData> topicList;
    /**
     * The rotation last started by startRotateAnimation; both refresh callbacks cancel it to stop
     * the spinning icon.
     */
    private Animation animation;
    /**
     * Audio callbacks for the item chips, replaced on each bindData and passed back in when
     * refreshTopic rebinds.
     */
    private AudioListener listener;
    private String link;
    /**
     * The topic id sent to fetchTopicChange; a successful refresh replaces it with the new info
     * id.
     */
    private long dataId;
    /**
     * Card slot: picks the background, is sent with each refresh request and becomes key1 in every
     * reported statistic.
     */
    private int position;
    /**
     * Controls the change icon and text: they are shown only when this is above 1.
     */
    private long topicCount;

    public HomeTopicView(Context context) {
        super(context);
        init(context);
    }

    public HomeTopicView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HomeTopicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public HomeTopicView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        inflater= LayoutInflater.from(this.context);
        // Inflating with no parent means the layout root's own layout_* attributes are not
        // applied; addView at the end attaches it with this RelativeLayout's default params.
        View view= inflater.inflate(R.layout.homepage_topic_layout,null,false);
        rootLayout=view.findViewById(R.id.root_lly);
        titleView=view.findViewById(R.id.topic_title_tv);
        descView=view.findViewById(R.id.topic_desc_tv);
        changeIcon=view.findViewById(R.id.change_iv);
        changeIcon.setOnClickListener(this);
        view.findViewById(R.id.topic_content_lly).setOnClickListener(this);
        changeText=view.findViewById(R.id.change_tv);
        changeText.setOnClickListener(this);
        // Both change controls carry the icon as their tag, so onClick always spins the icon
        // whichever of the two was tapped.
        changeIcon.setTag(changeIcon);
        view.findViewById(R.id.change_tv).setTag(changeIcon);
        itemContainer=view.findViewById(R.id.item_content);
        scrollView=view.findViewById(R.id.scroll_item);
        scrollView.setOnScrollListener(new MyHorizontalScrollView.onScroll() {
            @Override
            public void onScrolled() {
                    // Reads the position field when the scroll happens, so it reports the most
                    // recently bound position.
                    reportScrollStat(position);
            }
        });
        addView(view);
    }

    /**
     * Rebinds the whole card; a null list leaves the row empty but title, subtitle and change
     * controls are still updated.
     */
    public void bindData(final List<NewHomeConfig.HomeTopicData> list, int position, String title, String desc, final String link,long dataId,long topicCount, AudioListener audioListener){
        this.position=position;
        this.link=link;
        this.dataId=dataId;
        this.topicCount=topicCount;
        // Position 1 gets the first background, every other value (including 0) the second.
        if(position==1){
            rootLayout.setBackgroundResource(R.drawable.home_topic_bg1);
        }else{
            rootLayout.setBackgroundResource(R.drawable.home_topic_bg2);
        }
        listener=audioListener;
        // Old item views are dropped first so repeated binds replace rather than append.
        itemContainer.removeAllViews();
        topicList=list;
        if(list!=null) {
            for(int i=0;i<list.size();i++) {
                NewHomeConfig.HomeTopicData data=list.get(i);
                View child = inflater.inflate(R.layout.homepage_topic_item_layout, null, false);
                ImageView portraitIv = child.findViewById(R.id.user_portrait_iv);
                TextView nameTv = child.findViewById(R.id.user_name_tv);
                TextView descTv = child.findViewById(R.id.user_desc_tv);
                RelativeLayout rlyVideoOrRecording = child.findViewById(R.id.ll_video_or_recording);
                ImageView icon = child.findViewById(R.id.icon_vidoe_or_record);
                TextView time_record_or_vidoe = child.findViewById(R.id.tv_record_or_vidoe_time);
                ImageView guideSingle = child.findViewById(R.id.guide_fingle_iv);
                // The item is stored on the icon under its own id key, so the audio listener can
                // reach the data from the icon it receives.
                icon.setTag(R.id.icon_vidoe_or_record, data);
                // Audio wins only when both a clip URL and a positive length exist; a length of 15
                // shows "15''" and hides the introduction and finger guide.
                if (!TextUtils.isEmpty(data.audio) && data.audioLength > 0) {
                    guideSingle.setVisibility(View.GONE);
                    descTv.setVisibility(View.GONE);
                    rlyVideoOrRecording.setVisibility(VISIBLE);
                    icon.setImageResource(R.drawable.skill_audio);
                    time_record_or_vidoe.setText(data.audioLength + "''");
                } else {
                    guideSingle.setVisibility(View.VISIBLE);
                    rlyVideoOrRecording.setVisibility(GONE);
                    if (!TextUtils.isEmpty(data.introduction)) {
                        descTv.setVisibility(View.VISIBLE);
                        descTv.setText(data.introduction);
                    } else {
                        descTv.setVisibility(GONE);
                    }
                }
                ImageManager
                        .getInstance()
                        .loadImageCached(data.logo, portraitIv, com.yy.core.R.drawable.head_icon_inloading, com.yy.core.R.drawable.default_portrait, true);

                if (FP.isEmpty(data.nick)) {
                    nameTv.setText("");
                } else {
                    nameTv.setText("" + data.nick);
                }
                // The index tag lets the shared click logic look the item up in topicList when
                // tapped; the size check skips an index beyond a shorter list.
                child.setTag(i);
                rlyVideoOrRecording.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The icon and duration views of this particular item are captured, so
                            // the listener switches audio for the tapped chip.
                            listener.onAudioSwitch(icon, time_record_or_vidoe);
                        }
                    }
                });

                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index=(int) v.getTag();
                        if(topicList!=null&&topicList.size()>index) {
                            NewHomeConfig.HomeTopicData data=topicList.get(index);
                            if (!FP.isEmpty(data.link)) {
                                // The view's context must be a MainActivity for this cast to
                                // succeed.
                                NavRestHandler.getInstance().navigate((MainActivity) context, Uri.parse(data.link));
                                reportLinkClick(HomeTopicView.this.position);
                            }
                        }
                    }
                });
                itemContainer.addView(child);
            }
            if(list.size()>0){
                // Resets the row to its start after a rebind, since the old scroll offset would
                // otherwise carry over.
                scrollView.smoothScrollTo(0,0);
            }
        }
        if(FP.isEmpty(title)){
            titleView.setText("");
        }else{
            titleView.setText(title);
        }
        if(FP.isEmpty(desc)){
            descView.setText("");
        }else{
            descView.setText(desc);
        }
        // A count of 1 or less, e.g. 1, hides both change controls.
        if(topicCount>1){
            changeIcon.setVisibility(VISIBLE);
            changeText.setVisibility(VISIBLE);
        }else{
            changeIcon.setVisibility(GONE);
            changeText.setVisibility(GONE);
        }

    }

    /**0002	首页-换一批
     * key1 位置
     * */
    private void reportChangeStat(int position){
        Property property=new Property();
        property.putString("key1",""+position);
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(),"0112","0002",property);
    }

    /**
     0001	首页-点击
     * 参数
     key1 位置
     */
    private void reportLinkClick(int position){
        Property property=new Property();
        property.putString("key1",""+position);
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(),"0112","0001",property);
    }

    /**
     0003	首页-滑动
     参数
     key1 位置
     */
    private void reportScrollStat(int position){
        Property property=new Property();
        property.putString("key1",""+position);
        HiidoStatisticCore.getInstance().reportPropertyValue(AuthCore.getInstance().getUid(),"0112","0003",property);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.change_iv||v.getId()==R.id.change_tv){
            // A tap arriving while CommonUtils.isFastClick(500L) reports true is ignored, so rapid
            // taps do not fire overlapping refreshes.
            if(CommonUtils.isFastClick(500L)){
                return;
            }
            MLog.info(TAG,position +"mPosition");
            // Always the change icon, because init tagged both change controls with it.
            ImageView target= (ImageView) v.getTag();
            if(target!=null){
                refreshTopic(dataId,position,target);
                reportChangeStat(position);
                if(listener!=null) {
                    // Any playing clip is stopped because its item is about to be replaced.
                    listener.onAudioStop();
                }
            }
        }else if(v.getId()==R.id.topic_content_lly){
            // A tap on the card body opens the card-level link, only when one is set.
            if(!FP.isEmpty(link)){
                NavRestHandler.getInstance().navigate((MainActivity) context, Uri.parse(link));
                reportLinkClick(position);
            }
        }
    }

     /**
      * Starts the spin, then asks IHomeService for a new batch using the current topic id and
      * position plus the app version name; results are observed on the main thread so bindData can
      * touch views.
      */
     private void refreshTopic(long topicId, final int position, final ImageView view){
        startRotateAnimation(context,view);
        String channelName =VersionUtil.getVersion(AppContextHolder.getInstance().getAppContext()).getVersionName();
        IHomeService service = SmartFlyper.getInstance().createProxy(IHomeService.class);
        service.fetchTopicChange(topicId,position,2,channelName).observeOn(AndroidSchedulers.mainThread()).subscribe(new SmartObserverResult() {
            public void handleResult(HomeTopicChangeRes homeTopicChangeRes) {
                // The spin stops before the reply is examined, so it stops even when the reply is
                // null or unsuccessful.
                if(animation!=null){
                    animation.cancel();
                    view.clearAnimation();
                }
                // 结果回调
                if (homeTopicChangeRes != null) {
                    MLog.info(TAG,"refreshTopic homeTopicChangeRes.result:" + homeTopicChangeRes.result
                            + "refreshTopic homeTopicChangeRes.info:" + homeTopicChangeRes.info);
                    if (homeTopicChangeRes.isSuccess()) {
                        if (homeTopicChangeRes.info != null) {
                            // Rebinding keeps this card's position and audio listener; the
                            // response's topicCount decides whether the change controls stay.
                            bindData(homeTopicChangeRes.info.babyList,position,homeTopicChangeRes.info.title,homeTopicChangeRes.info.secondTitle,
                                    homeTopicChangeRes.info.link,homeTopicChangeRes.info.id,homeTopicChangeRes.topicCount,listener);
                        }
                    }
                } else {
                    MLog.info(TAG,"refreshTopic homeTopicChangeRes null");
                }
            }

            @Override
            public void onNext(Object result) {
                // Each emitted value is handled as a HomeTopicChangeRes.
                handleResult((HomeTopicChangeRes) result);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                // On failure only the spinner stops; the current items stay as they were.
                if(animation!=null){
                    animation.cancel();
                    view.clearAnimation();
                }
                MLog.info(TAG,"refreshTopic homeTopicChangeRes onError");
            }
        });
    }

    private void startRotateAnimation(Context context,View view) {
        //启动旋转动画
        animation = AnimationUtils.loadAnimation(context, R.anim.anim_round_rocate);
        LinearInterpolator lirInterpolator = new LinearInterpolator();    //设置为线性转速
        animation.setInterpolator(lirInterpolator);
        if (animation != null) {
            view.startAnimation(animation);  //开始动画
        }
    }
}
