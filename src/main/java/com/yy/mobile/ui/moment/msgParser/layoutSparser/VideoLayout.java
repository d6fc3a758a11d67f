/*
 * Builds the view for a video message in a moment: a RelativeLayout holding the cover image, a
 * play icon centred over it and a type badge in its top-right corner. Tapping the cover scans the
 * other messages passed in for an action URI and takes a resource id and an optional dpi value
 * from that URI's path. When the network is available it hands these to openVideo. openVideo then
 * picks between the short-video screen and MomentVideoPlayActivity, based on the resource type
 * derived from that id.
 */
package com.yy.mobile.ui.moment.msgParser.layoutSparser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.PressedRecycleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.ui.gamelive.Utils;
import com.yy.mobile.ui.moment.momentList.MomentVideoPlayActivity;
import com.yy.mobile.ui.moment.msgParser.MsgLayout;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.NumberUtils;
import com.yy.mobile.util.log.LogUtil;
import com.garvato.core.CoreManager;
import com.garvato.core.moment.msgParser.msg.ActionMsg;
import com.garvato.core.moment.msgParser.msg.Msg;
import com.garvato.core.moment.msgParser.msg.VideoMsg;
import com.garvato.core.shenqu.ShenquUtils;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.ixnofen.R;

import java.util.HashMap;
import java.util.List;

public class VideoLayout extends BaseLayout implements MsgLayout {
    /**
     * Intent extra keys used by openVideo when it starts MomentVideoPlayActivity; the first
     * carries the video URL and the second carries the resource id as a long.
     */
    public static final String VIDEO_URL_EXTRA = "moment_video_url";
    public static final String VIDEO_RESID_EXTRA = "moment_video_resid";

    /**
     * Measured once per instance from the screen width, so every tile this layout builds
     * has the same size.
     */
    private int imageWidth = calculateImageWidth(AppConfig.getInstance().getScreenWidth());
    /**
     * Field initializers run in declaration order, so this must stay below imageWidth or it would
     * read 0. The tile is 4:3 with integer division, e.g. a width of 401 gives 1203 / 4 = 300.
     */
    private int imageHeight = imageWidth * 3 / 4;

    @Override
    public View buildView(Msg msg, final Context context, final List msgList) {
        // The cast means callers must pass a VideoMsg; the raw List is passed on as the sibling
        // messages that the click handler searches.
        return buildVideoView((VideoMsg) msg, context, msgList);
    }

    public View buildVideoView(VideoMsg msg, final Context context, final List<Msg> msgs) {
        View view = null;
        // A null message fails this check, and the method then returns null instead of a view.
        if (msg instanceof VideoMsg) {
            final VideoMsg vmsg = msg;

            RelativeLayout layout = new RelativeLayout(context);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(lp);
            view = layout;

            //image 封面图
            PressedRecycleImageView imageView = new PressedRecycleImageView(context);
            RelativeLayout.LayoutParams iamgeParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            // The cover gets a 2dp top gap; because the container wraps its content, the tile is
            // imageHeight plus that gap tall.
            iamgeParams.setMargins(0, Utils.dipToPx(context, 2.0f), 0, 0);
            imageView.setLayoutParams(iamgeParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Loads the snapshot URL into the cover, passing icon_default_live to the loader as
            // the fallback drawable.
            ImageLoader.loadImage(vmsg.snapshot, imageView, ImageOptions.defaultOptions(), R.drawable.icon_default_live);
            layout.addView(imageView);

            //play icon 播放按钮
            RecycleImageView playImg = new RecycleImageView(context);
            RelativeLayout.LayoutParams plyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            plyParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            playImg.setLayoutParams(plyParams);
            playImg.setBackgroundResource(R.drawable.moment_play);
            layout.addView(playImg);

            //video type icon 类型图标
            RecycleImageView typeImg = new RecycleImageView(context);
            RelativeLayout.LayoutParams typeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            typeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            typeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            typeImg.setLayoutParams(typeParams);
            typeImg.setBackgroundResource(com.yy.mobile.plugin.main.R.drawable.moment_video);
            layout.addView(typeImg);

            // Only the cover has a click listener.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // resId stays 0 and dpiStr stays null when no action message yields them, and
                    // both are passed on as they are.
                    long resId = 0l;
                    String dpiStr = null;
                    if (msgs != null) {
                        // Every action message is parsed in turn, so when several parse, the last
                        // one's values win.
                        for (Msg msg : msgs) {
                            if ("action".equals(msg.getType())) {
                                String action = ((ActionMsg) msg).action;
                                if (action != null) {
                                    action = action.trim();
                                    LogUtil.info("VideoLayout", "action:%s", new Object[]{action});
                                    try {
                                        Uri uri = Uri.parse(action);
                                        List<String> paths = uri.getPathSegments();
                                        // In the "Detail" form the id is the second path segment;
                                        // in any other form it is the third, and dpi is the fifth
                                        // when there are at least five. E.g. segments [Detail,
                                        // 123] give 123, and [a, b, 456, c, d] give 456 and "d".
                                        if ("Detail".equals(paths.get(0))) {
                                            resId = NumberUtils.safeParseLong(paths.get(1));
                                        } else {
                                            resId = NumberUtils.safeParseLong(paths.get(2));
                                            if (paths.size() >= 5) {
                                                dpiStr = paths.get(4);
                                            }
                                        }
                                    } catch (Throwable e) {
                                        // Too few path segments throws an index error above; it is
                                        // logged here, and the values from earlier messages are
                                        // kept.
                                        LogUtil.error("VideoLayout", "parse action error", e, new Object[0]);
                                    }
                                }
                            }
                        }
                    }
                    LogUtil.info(this, "Moment_VideoLayout clicked , videoUrl is : " + vmsg.videoUrl + " resid=" + resId + " dpiStr=" + dpiStr, new Object[0]);
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // Without a dpi string the ratio passed on is 0; otherwise ShenquUtils
                        // converts the string to a ratio.
                        float dpi = StringUtils.isEmpty(dpiStr) ? 0 : ShenquUtils.dpiToRatio(dpiStr);
                        openVideo(vmsg.videoUrl, resId, dpi, context, vmsg.snapshot);
                    } else {
                        // Without network a short toast is shown and nothing is opened.
                        Toast.makeText(context, "网络不给力", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        return view;
    }

    private void openVideo(String url, long resId, float dpi, Context context, String snapshot) {
        // The resource type is derived from the id alone, and an id of 0 left by a failed parse
        // also goes through this.
        int resType = ShenquUtils.getResType(resId);
        // Type 2 reports a statistic event for the current user. It then opens the short-video
        // display with the dpi ratio and an extras map holding the snapshot and a source code.
        if (resType == 2) {
            CoreManager.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(),
                    "50502", "0004");
            HashMap<String, Object> extra = new HashMap<String, Object>();
            extra.put("extra_key_play_snapshort_url", snapshot);
            extra.put("extra_key_play_from", 13);
            NavigationUtils.toShortVideoDisplay(context, resId, url, dpi, extra);
        } else {
            // Any other type starts MomentVideoPlayActivity with only the url and resId; dpi and
            // snapshot go unused on this path.
            Intent intent = new Intent();
            intent.setClass(context, MomentVideoPlayActivity.class);
            intent.putExtra(VIDEO_URL_EXTRA, url);
            intent.putExtra(VIDEO_RESID_EXTRA, resId);
            context.startActivity(intent);
        }
    }
}
