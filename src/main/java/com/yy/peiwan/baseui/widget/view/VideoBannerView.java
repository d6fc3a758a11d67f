/*
 * A looping carousel of featured entries that plays a preview video for the centered entry through
 * one shared player. setData fills the adapter and jumps to a position in the middle of a virtual
 * list many times longer than the data, so the user can scroll far in either direction. Selection
 * and scroll callbacks track currentIndex and post autoPlayTask, which starts the entry's video on
 * a SurfaceView placed beneath the RecyclerView. Player messages then swap the item's cover,
 * spinner and frame view. Touch dispatch decides whether a gesture stays with the carousel or goes
 * to the enclosing frame, and public methods let a caller start, stop, pause or resume playback.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.Image.RoundAngleImageView;
import com.yy.common.mLog.MLog;
import com.yy.common.recyle.GalleryLayoutManager;
import com.yy.common.ui.widget.SpeedRecyclerView;
import com.yy.common.util.AppContextHolder;
import com.yy.common.util.FP;
import com.yy.common.util.NetworkUtils;
import com.yy.common.util.pref.CommonPref;
import com.yy.core.auth.AuthCore;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.core.home.NewHomeConfig;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.sdkwrapper.player.PlayerListener;
import com.yy.mobile.sdkwrapper.player.PlayerMessage;
import com.yy.mobile.sdkwrapper.player.VideoPlayer;
import com.yy.mobile.util.DimensionManager;
import com.yy.peiwan.baseui.widget.toast.CommonToast;
import com.yy.peiwan.home.MainActivity;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;
import com.yy.peiwan.util.rest.NavRestHandler;
import com.yy.peiwan.widget.RoundCornerViewOutlineProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoBannerView extends RelativeLayout implements PlayerListener {

    private static String TAG = "VideoBannerView";
    /**
     * Context given at construction; used for views, network checks and navigation, and cast to
     * MainActivity when an item is tapped.
     */
    private Context context;

    private SpeedRecyclerView recyclerView;
    private GalleryLayoutManager layoutManager;

    private VideoAdpter adapter;

    /**
     * The only player; whichever item sits at currentIndex is the one whose video it plays,
     * rendering into surfaceView.
     */
    private VideoPlayer player;

    // 当前滚动到的位置
    private int currentIndex;

    /**
     * Created on the constructing thread; autoPlayTask is posted here with a 500 ms delay after a
     * selection or after a drag that ends where it began.
     */
    private Handler handler;
    private Runnable autoPlayTask;

    /**
     * Set by setPlayState. When true, autoPlayTask starts the video even without Wi-Fi. stopVideo
     * and pauseVideo clear it.
     */
    private boolean playing = false;

    /**
     * Set by the first horizontal movement of a drag; when scrolling goes idle on the same item,
     * the autoplay is scheduled again, and the flag is then cleared either way.
     */
    private boolean pendingRestart = false;

    /**
     * False from SCROLL_STATE_DRAGGING until the first onScrolled with a nonzero dx, so the video
     * is stopped once per drag, not on every scroll step.
     */
    private boolean notDragging = true;

    /**
     * Playback position captured by pauseVideo; the next "MSG_PLAYING" message seeks to it and
     * resets it to 0. End of playback also resets it.
     */
    private int savedPosition;

    /**
     * Makes the first onResume start the video only if the selection is still the start position;
     * later resumes start it unconditionally.
     */
    boolean firstResume = true;


    public PeiClassicFrameLayout getPeiClassicFrameLayout() {
        return peiClassicFrameLayout;
    }

    public void setPeiClassicFrameLayout(PeiClassicFrameLayout peiClassicFrameLayout) {
        this.peiClassicFrameLayout = peiClassicFrameLayout;
    }

    SurfaceView surfaceView;
    View coverView;
    View yellowBgView;
    private List<NewHomeConfig.ChoicestData> dataList;
    /**
     * Enclosing frame that is disabled while the user swipes the carousel horizontally and
     * re-enabled for vertical moves and on release.
     */
    public PeiClassicFrameLayout peiClassicFrameLayout;
    /**
     * Touch-down coordinates; each ACTION_MOVE is measured against them to classify the gesture.
     */
    private float downX;
    private float downY;

    public VideoBannerView(Context context) {
        super(context);
        init(context);
    }

    public VideoBannerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }


    /**
     * Builds the view tree: an inner layout holding the frame view, the video surface and the
     * RecyclerView in that order, and a background strip added to this view before that layout so
     * it draws underneath. Also creates the player and the autoplay task.
     */
    private void init(Context context) {

        this.context = context;
        handler = new Handler();

        RelativeLayout layout = new RelativeLayout(this.context);
        // The inner layout is the screen width minus 122 dp tall; for example, a 1080 px screen at
        // 3x density gives 1080 − 366 = 714 px.
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DimensionManager.getInstance().getScreenWidth() - DimensionManager.getInstance().dip2px(122));
        layout.setLayoutParams(layoutParams);

        recyclerView = new SpeedRecyclerView(this.context);
        recyclerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        adapter = new VideoAdpter();
        recyclerView.setAdapter(adapter);

        // get LayoutManger
        layoutManager = new GalleryLayoutManager(0);
        layoutManager.attach(this.recyclerView);
        recyclerView.setLayoutManager(layoutManager);

        // enable transformer
        layoutManager.setItemTransformer(new VideoBannerTransformer());


        // setItemSelected listener
        layoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView parent, View itemView, int position) {
                MLog.info(TAG, "onItemSelected=" + position);
                if (hasData && position!= startPosition){
                    MLog.info(TAG, "isSetData="+hasData);
                    return;
                }
                // An accepted selection moves the playing slot, restores the item's cover and
                // schedules autoplay half a second later.
                currentIndex = position;

                View view = findViewWithTag(currentIndex);
                if ( view != null) {
                }
                adapter.resetCurrentItem();
                handler.postDelayed(autoPlayTask, 500);
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                MLog.info(TAG, "newState=" + newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    notDragging = false;
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int selectedPosition = layoutManager.getCurSelectedPosition();
                    if (pendingRestart && selectedPosition == currentIndex) {
                        View view = findViewWithTag(currentIndex);
                        if ( view != null) {
                        }
                        surfaceView.setVisibility(View.INVISIBLE);
                        handler.removeCallbacks(autoPlayTask);
                        handler.postDelayed(autoPlayTask, 500);
                    }
                    pendingRestart = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The first nonzero horizontal movement during a drag stops and releases the video
                // and marks a restart for when scrolling settles.
                if (!notDragging) {
                    if (Math.abs(dx) > 0) {
                        MLog.info(TAG, "cyy");
                        // Clearing hasData lets later selections through the start-position filter
                        // in onItemSelected.
                        hasData = false;
                        notDragging = true;
                        pendingRestart = true;
                        View view = findViewWithTag(currentIndex);
                        if ( view != null) {
                        }
                        adapter.stopVideo();
                        //重置item的视图
                    }
                }
            }
        });

        // Frame view centered at the same width as the video; it stays invisible until buffering
        // reports 100 and is hidden again on stop, pause or end.
        coverView = new View(this.context);
        layout.addView(coverView);
        LayoutParams coverParams = (LayoutParams) coverView.getLayoutParams();
        coverParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        coverParams.width = DimensionManager.getInstance().getScreenWidth() - DimensionManager.getInstance().dip2px(122);
        coverParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        coverView.setBackgroundResource(R.drawable.home_videoitem_bg);


        // surfaceView
        surfaceView = new SurfaceView(this.context);
        // Clips the video surface to 5 dp rounded corners where outline clipping exists (API 21
        // and up).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            surfaceView.setOutlineProvider(new RoundCornerViewOutlineProvider(DensityUtil.dip2px(context, 5.0F)));
            surfaceView.setClipToOutline(true);
        }
        layout.addView(surfaceView);
        LayoutParams surfaceParams = (LayoutParams) surfaceView.getLayoutParams();
        surfaceParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        surfaceParams.width = DimensionManager.getInstance().getScreenWidth() - DimensionManager.getInstance().dip2px(122);
        surfaceParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The RecyclerView goes on top of the surface, so the video shows only once hideLoading
        // hides the centered item's cover and play button.
        layout.addView(recyclerView);

        // One player per view, bound to surfaceView; its messages come back to onPlayerMessage
        // through setPlayerListener.
        player = VideoPlayer.PlayerFactory.create(getContext(), null, this.surfaceView);
        player.setDisplayMode(3);
        // A log path is set only when the app root directory is known.
        if (AppContextHolder.getInstance().getRootDir() != null) {
            player.setLogPath(AppContextHolder.getInstance().getRootDir().getAbsolutePath() + File.separator + "/sdklog", "playercore.txt");
        }
        player.setPlayerListener(this);
        surfaceView.setVisibility(View.INVISIBLE);
        surfaceView.setBackgroundResource(R.drawable.home_video_bg);
        coverView.setVisibility(View.INVISIBLE);

        // Skips playing when the view has scrolled up by more than half its height (for a 714 px
        // view, when getY() is below −357). Otherwise it plays only if setPlayState(true) was
        // called or Wi-Fi is active.
        autoPlayTask = new Runnable() {
            @Override
            public void run() {
                MLog.info(TAG, "getY:" + getY() + ", getHeight" + getHeight());
                if (getY() < -getHeight() / 2) {
                    return;
                } else {
                    if (playing || NetworkUtils.isWifiActive(VideoBannerView.this.context)) {
                        adapter.startVideo();
                    }
                }
            }
        };


        //yellowBG
        yellowBgView = new View(this.context);
        addView(yellowBgView);
        LayoutParams viewParams = (LayoutParams) yellowBgView.getLayoutParams();
        yellowBgView.setBackgroundResource(R.drawable.top_bg_without_108);
        viewParams.height = DimensionManager.getInstance().dip2px(195);
        viewParams.width = LayoutParams.MATCH_PARENT;
        yellowBgView.setVisibility(View.VISIBLE);

        addView(layout);
        setBackgroundResource(com.yy.core.R.color.transparent);

        // The view sets RecyclerView.LayoutParams on itself, with the same height as the inner
        // layout.
        RecyclerView.LayoutParams layoutParam = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionManager.getInstance().getScreenWidth() - DimensionManager.getInstance().dip2px(122));
        setLayoutParams(layoutParam);
    }

    /**
     * True between setData and the first drag; while true, onItemSelected accepts only
     * startPosition.
     */
    private boolean hasData = false;
    /**
     * Virtual position setData scrolls to; onResume compares it with currentIndex on the first
     * resume.
     */
    private int startPosition = -1;
    /**
     * Guards startVideo against starting a second play. Player stop and end messages clear it, and
     * so do stopVideo and pauseVideo.
     */
    private boolean videoStarted = false;

    /**
     * Shares the list with the adapter and jumps to the middle of the virtual range. With 4 items,
     * getItemCount is 4000 and startPosition is 2000, and 2000 % 4 = 0, so the first item is
     * centered. With 0 or 1 items, startPosition is 0 and there is no looping.
     */
    public void setData(List<NewHomeConfig.ChoicestData> dataList) {
        if (adapter != null) {
            this.dataList = dataList;
            adapter.setItems(dataList);
            adapter.notifyDataSetChanged();
             startPosition = -1;
            startPosition = this.dataList.size() <= 1 ? 0 : (this.dataList.size()*500);
            hasData = true;
            if (startPosition!=-1){
                layoutManager.scrollToPosition(startPosition);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Same mapping as the adapter's getDataIndex, but on a given list: 2005 with 4 items gives 1,
     * and any list of size 0 or 1 gives 0.
     */
    private int wrapIndex(List<NewHomeConfig.ChoicestData> dataList, int ret) {
        if (dataList.size() <= 1) {
            return 0;
        }
        return ret % dataList.size();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX =e.getX();
                downY=e.getY();
                if (getPeiClassicFrameLayout() != null){
                    getPeiClassicFrameLayout().setEnabled(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getPeiClassicFrameLayout() != null){
                    getPeiClassicFrameLayout().setEnabled(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int curX = (int) e.getX();
                int curY = (int) e.getY();
                float dx = Math.abs(curX - downX);
                float dy = Math.abs(curY - downY);
                if (dy > (dx * 1.5)) {
                    //解决滑动问题
                    requestDisallowInterceptTouchEvent(false);
                    if (getPeiClassicFrameLayout() != null){
                        getPeiClassicFrameLayout().setEnabled(true);
                    }

                } else {
                    if (getPeiClassicFrameLayout() != null){
                        getPeiClassicFrameLayout().setEnabled(false);
                    }
                    //不让父布局拦截
                    requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

    /**
     * Handles player messages by numeric code, labelled in the logs: 5 buffering, 1 playing, 2
     * stopped, 6 end. Other codes are ignored.
     */
    @Override
    public void onPlayerMessage(final PlayerMessage msg) {
        switch (msg.what) {
            case 5:
                MLog.info(TAG, "MSG_PLAY_BUFFERING");
                player.setBufferingMode(0);
                // A buffering value of 100 shows the frame view and hides the centered item's
                // cover and spinner, revealing the video beneath it.
                if (msg.value == 100) {
                    coverView.setVisibility(View.VISIBLE);
                    adapter.hideLoading();
                }
                break;
            case 1:
                MLog.info(TAG, "MSG_PLAYING");
                // Resumes where pauseVideo left off. The position is cleared at once, so later
                // "playing" messages do not seek again.
                if (savedPosition > 0) {
                    player.seekTo(savedPosition);
                    savedPosition = 0;
                }
                break;
            case 2:
                videoStarted = false;
                MLog.info(TAG, "MSG_PLAY_STOPPED");
                break;
            // At the end of the video the item goes back to its cover and play button, and the
            // surface and frame are hidden. Clearing savedPosition makes the next play start from
            // the beginning.
            case 6:
                videoStarted = false;
                savedPosition = 0;
                MLog.info(TAG, "end" + currentIndex);
                adapter.resetCurrentItem();
                surfaceView.setVisibility(View.INVISIBLE);
                coverView.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * true records the intent to play (letting autoPlayTask ignore Wi-Fi) and starts at once;
     * false stops and releases the player, which also clears the flag again.
     */
    public void setPlayState(boolean ret) {
        playing = ret;
        if (ret) {
            adapter.startVideo();
        } else {
            adapter.stopVideo();
        }
    }


    /**
     * Starts playback on resume only on Wi-Fi. The first time, it starts only if the start
     * position is still selected. startVideo itself does nothing if a play is already under way.
     */
    public void onResume() {
        MLog.info(TAG, "onResume" + currentIndex + firstResume);
        if (NetworkUtils.isWifiActive(context)) {
            if (firstResume) {
                firstResume = false;
                if (startPosition == currentIndex) {
                    adapter.startVideo();
                }
            } else {
                adapter.startVideo();
            }
        }
    }


    /**
     * Unlike onResume, this has no Wi-Fi check; it starts the current item whenever the player
     * reports it is not playing.
     */
    public void resumeIfNotPlaying() {
        if (adapter != null) {
            if (player != null) {
                if (!player.isPlaying()) {
                    adapter.startVideo();
                }
            }

        }
    }

    public void stopPlay() {
        adapter.stopVideo();
    }

    /**
     * Uses the same half-height test as autoPlayTask. pauseVideo keeps the position, so a later
     * start continues from it.
     */
    public void pauseIfOffscreen() {
        if (getY() < -getHeight() / 2) {
            if (player.isPlaying()) {
                adapter.pauseVideo();
            }
        }
    }


    /**
     * Holds references to the parts of one carousel item, looked up once when the item view is
     * inflated.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public RoundAngleImageView coverImage;
        public View topView;
        public View rootView;

        public View nameLayout;
        public TextView nameText;
        public TextView secondTitleText;
        public View playButton;
        public ImageView medalImage;
        public View bottomBgView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            coverImage = (RoundAngleImageView) itemView.findViewById(R.id.video_cover);
            topView = itemView.findViewById(R.id.video_top_view);
            rootView = itemView.findViewById(R.id.root);
            nameLayout = itemView.findViewById(R.id.name_layout);
            nameText = (TextView) itemView.findViewById(R.id.peipei_name);
            secondTitleText = (TextView) itemView.findViewById(R.id.secondTitle_tv);
            playButton = itemView.findViewById(R.id.video_play);
            medalImage = (ImageView) itemView.findViewById(R.id.medalPic_iv);
            bottomBgView = itemView.findViewById(R.id.bottom_bg_view);
        }
    }

    /**
     * Adapter over a virtual range: positions run far past the data and are mapped back by modulo.
     * Each root view is tagged with its virtual position, so findViewWithTag(currentIndex) finds
     * the centered item.
     */
    public class VideoAdpter extends RecyclerView.Adapter<VideoViewHolder> implements View.OnClickListener {

        /**
         * After setData this is the same list object as the outer dataList, which resetCurrentItem
         * reads.
         */
        private List<NewHomeConfig.ChoicestData> items = new ArrayList<>();

        /**
         * Item width is screen width minus 110 dp, 12 dp wider than the 122 dp-inset video surface
         * and frame.
         */
        public int itemWidth = DimensionManager.getInstance().getScreenWidth() - DimensionManager.getInstance().dip2px(110);

        public VideoAdpter() {
            super();
        }

        // Replace the contents of a view
        @Override
        public void onBindViewHolder(VideoViewHolder holder, int position) {
            bindItem(holder, position);
        }

        // Create new views
        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        /**
         * This adapter is the click listener for both the root and the play button of every item,
         * and onClick tells them apart by view id.
         */
        public VideoViewHolder inflateViewHolder(ViewGroup parent, int type) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_banner_item, parent, false);
            view.getLayoutParams().width = itemWidth;

            view.findViewById(R.id.root).setOnClickListener(this);
            view.findViewById(R.id.video_play).setOnClickListener(this);

            return new VideoViewHolder(view);
        }

        /**
         * Tags the root with the virtual position and takes the data at position modulo size. The
         * bottom background is hidden only when both titles are empty, and the play button shows
         * only for items with a video.
         */
        public void bindItem(VideoViewHolder holder, int position) {
            int realPosition = getDataIndex(position);

            holder.rootView.setTag(position);

            ImageManager.getInstance().loadImage(items.get(realPosition).topImg, holder.coverImage, ImageConfig.defaultImageConfig(), com.yy.core.R.drawable.default_portrait_big);
            if (FP.empty(items.get(realPosition).title) && FP.empty(items.get(realPosition).secondTitle)) {
                holder.bottomBgView.setVisibility(View.GONE);
            } else {
                holder.bottomBgView.setVisibility(View.VISIBLE);
            }
            if (FP.empty(items.get(realPosition).title)) {
                holder.nameText.setText("");
            } else {
                holder.nameText.setText("" + items.get(realPosition).title);
            }
            if (FP.empty(items.get(realPosition).secondTitle)) {
                holder.secondTitleText.setText("");
            } else {
                holder.secondTitleText.setText("" + items.get(realPosition).secondTitle);
            }

            if (FP.empty(items.get(realPosition).video)) {
                holder.playButton.setVisibility(View.INVISIBLE);
            } else {
               holder.playButton.setVisibility(View.VISIBLE);
            }

            if (FP.empty(items.get(realPosition).medalPic)) {
                holder.medalImage.setVisibility(View.INVISIBLE);
            } else {
                ImageManager.getInstance().loadImage(items.get(realPosition).medalPic, holder.medalImage, ImageConfig.defaultImageConfig(), com.yy.core.R.drawable.default_portrait);
                holder.medalImage.setVisibility(View.VISIBLE);
            }

        }


        /**
         * 0 or 1 items give an exact count and no looping; more are repeated 1000 times, so 3
         * items give 3000 positions. setData's × 500 start is the middle of that range.
         */
        @Override
        public int getItemCount() {
            return items.size() <= 1 ? items.size() : items.size() * 1000;
        }

        @Override
        public void onClick(View v) {
            MLog.info(TAG, "videoTop");
            if (!NetworkUtils.isNetworkAvailable(VideoBannerView.this.context))
            {
                com.yy.peiwan.baseui.widget.toast.CommonToast.showText("请检查网络");
                return;
            }
            switch (v.getId()) {
                case R.id.root:
                    if ((int) v.getTag() == currentIndex) {
                        reportHiidoEvent(2, items.get(getDataIndex(currentIndex)).uid, (currentIndex + 1) % items.size());
                        saveLastClick((currentIndex + 1) % items.size(), items.get(getDataIndex(currentIndex)).uid);
                        int video_currentPosition = (int)player.getCurrentPosition();
                        NewHomeConfig.ChoicestData data = items.get(getDataIndex(currentIndex));
                        if (data != null) {
                            NavRestHandler.getInstance().navigate((MainActivity)context, Uri.parse(data.link));
                        }
                    }
                    break;
                // The play button reports action 1, shows the spinner and starts the video.
                // startVideo returns early if a play is already under way.
                case R.id.video_play:
                    reportHiidoEvent(1, items.get(getDataIndex(currentIndex)).uid, (currentIndex + 1) % items.size());
                    showLoading();
                    startVideo();
                    break;
                default:
                    break;
            }
        }

        /**
         * Same network check as onClick. It reports action 3 with currentIndex + 1 without the
         * modulo (2001 for index 2000). It opens the video page with the current playback position
         * while playing, else −1.
         */
        public void openDetail() {
            if (!NetworkUtils.isNetworkAvailable(VideoBannerView.this.context))
            {
                com.yy.peiwan.baseui.widget.toast.CommonToast.showText("请检查网络");
                return;
            }
            NewHomeConfig.ChoicestData data = items.get(getDataIndex(currentIndex));
            if (data != null) {
                reportHiidoEvent(3, data.uid, currentIndex + 1);
                saveLastClick(currentIndex + 1, data.uid);
                if (player.isPlaying()) {
                    int video_currentPosition = (int)player.getCurrentPosition();
                    if (data != null) {
                        NavigationUtils.toSkillVideo(context, data.uid, data.categoryId, video_currentPosition, 1);
                    }
                } else {
                    NavigationUtils.toSkillVideo(context, data.uid, data.categoryId, -1, 1);
                }
            }

        }

        /**
         * The replaced list belongs to the caller and is not cleared.
         */
        public void setItems(List<NewHomeConfig.ChoicestData> newAddItems) {
            // A fresh empty list replaces the one from the previous call, which is the caller's own
            // object and is left untouched. With null, items stays that empty list. Otherwise the
            // adapter shares the new list with dataList.
            items = new ArrayList<>();
            if (newAddItems != null) {
                items = newAddItems;
            }
        }

        /**
         * Plays only when currentIndex is within the item count, so an empty list does nothing. It
         * returns if the item has no video or videoStarted is set. Otherwise it stops any running
         * play, marks started, shows the surface with a transparent background and plays the
         * video.
         */
        public void startVideo() {

            if (currentIndex < getItemCount()) {
                int dataIndex = getDataIndex(currentIndex);
                String play = items.get(dataIndex).video;
                player.setDisplayMode(3);
                MLog.info(TAG, "play=" + play + videoStarted);
                if (FP.empty(play) || videoStarted) {
                    return;
                }
                if (player.isPlaying()) {
                    player.stop();
                }
                videoStarted = true;
                surfaceView.setVisibility(View.VISIBLE);
                surfaceView.setBackgroundResource(com.yy.core.R.color.transparent);
                player.play(play);

            }
        }

        /**
         * Cancels any pending autoplay, restores the item's cover, stops and releases the player,
         * and hides the surface and frame. Clears playing as well, so a later autoPlayTask needs
         * Wi-Fi again.
         */
        public void stopVideo() {
            videoStarted = false;
            playing = false;
            handler.removeCallbacks(autoPlayTask);
            resetCurrentItem();
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            surfaceView.setVisibility(View.INVISIBLE);
            surfaceView.setBackgroundResource(R.drawable.home_video_bg);
            coverView.setVisibility(View.INVISIBLE);
        }

        /**
         * Same teardown as stopVideo, except it records the position before stopping, so the next
         * "playing" message seeks back to it.
         */
        public void pauseVideo() {
            videoStarted = false;
            playing = false;
            handler.removeCallbacks(autoPlayTask);
            resetCurrentItem();

            savedPosition = (int)player.getCurrentPosition();
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            surfaceView.setVisibility(View.INVISIBLE);
            surfaceView.setBackgroundResource(R.drawable.home_video_bg);
            coverView.setVisibility(View.INVISIBLE);
        }

        /**
         * Maps a virtual position to a data index: 2005 with 4 items gives 1. With 0 or 1 items it
         * always returns 0.
         */
        private int getDataIndex(int position) {
            return items.size() <= 1 ? 0 : position % items.size();
        }

        private void showCover(View view) {
            view.findViewById(R.id.video_cover).setVisibility(View.VISIBLE);
            view.findViewById(R.id.video_play).setVisibility(View.VISIBLE);

        }

        private void hideCover(View view) {
            view.findViewById(R.id.video_cover).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.video_play).setVisibility(View.INVISIBLE);
        }

        /**
         * On the centered item, swaps the play button for the spinning loading image until
         * buffering reaches 100 or the item is reset.
         */
        private void showLoading() {
            View view = findViewWithTag(currentIndex);
            if (view != null) {
                view.findViewById(R.id.video_play).setVisibility(View.INVISIBLE);
                RotateImageView imageview = (RotateImageView) view.findViewById(R.id.loading_img);
                imageview.setVisibility(View.VISIBLE);
                imageview.startRotate();
            }
        }

        /**
         * Called once buffering reaches 100: hides the cover and play button so the video beneath
         * shows, and stops the spinner.
         */
        private void hideLoading() {
            View view = findViewWithTag(currentIndex);
            if (view != null) {
                hideCover(view);
                RotateImageView imageview = (RotateImageView) view.findViewById(R.id.loading_img);
                imageview.setVisibility(View.INVISIBLE);
                imageview.stopRotate();
            }
        }

        /**
         * Puts the centered item back to its idle look: cover shown, spinner stopped, and the play
         * button shown only if its entry in dataList has a video.
         */
        private void resetCurrentItem() {
            View view = findViewWithTag(currentIndex);
            if (view != null) {
                showCover(view);

                view.findViewById(R.id.video_play).setVisibility(View.INVISIBLE);

                if (dataList != null && dataList.size() > 0 && dataList.get(getDataIndex(currentIndex)) != null){
                    if (!FP.empty(dataList.get(getDataIndex(currentIndex)).video)){
                        view.findViewById(R.id.video_play).setVisibility(View.VISIBLE);
                    }
                }

                RotateImageView imageview = (RotateImageView) view.findViewById(R.id.loading_img);
                imageview.setVisibility(View.INVISIBLE);
                imageview.stopRotate();
            }
        }

    }

    /**
     * Reports a carousel action: key1 the banner slot, key2 the item's uid, key3 the action type
     * (1 play button, 2 item tap, 3 detail).
     */
    private void reportHiidoEvent(int t, long turn, int target) {
        Property property = new Property();
        property.putString("key1", "" + target); // banner位
        property.putString("key2", "" + turn);
        property.putString("key3", "" + t);
        HiidoStatisticCore.getInstance().reportPropertyValue(
                AuthCore.getInstance().getUid(), "0108", "0001", property);
    }

    /**
     * Stores "slot&uid&seconds" under the current user's uid as key, only when auto-login is
     * enabled; each call overwrites the previous value.
     */
    private void saveLastClick(int key1, long key2) {
        long time = System.currentTimeMillis() / 1000;
        if (AuthCore.getInstance().isAutoLoginEnabled()) {
            CommonPref.getInstance().putString(
                    String.valueOf(AuthCore.getInstance().getUid()), key1 + "&" + key2 + "&" + time);
        }
    }

    /**
     * Takes a View visibility constant and applies it as is to the background strip.
     */
    public void setYellowBgViewVisiable(int yellowBgViewVisiable) {
        yellowBgView.setVisibility(yellowBgViewVisiable);
    }
}
