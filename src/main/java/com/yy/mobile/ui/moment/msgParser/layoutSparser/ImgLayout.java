/*
 * Builds the feed card view for an image message: a fixed-size thumbnail of the first image, with
 * a badge showing the image count pinned over its top-right corner. buildView casts the generic
 * Msg to ImgMsg and hands it to createImageLayout. That method returns null when the message is
 * null, its list is empty or its first entry is null. Tapping the thumbnail opens the preview
 * activity with the whole image list and then reports a statistics event. Thumbnail width and
 * height are worked out once per instance from the screen width, through BaseLayout's
 * calculateImageWidth.
 */
package com.yy.mobile.ui.moment.msgParser.layoutSparser;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.PressedRecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.ui.gamelive.Utils;
import com.yy.mobile.ui.moment.momentList.MomentListImagePreviewActivity;
import com.yy.mobile.ui.moment.msgParser.MsgLayout;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreFactory;
import com.garvato.core.moment.msgParser.msg.ImgInfo;
import com.garvato.core.moment.msgParser.msg.ImgMsg;
import com.garvato.core.moment.msgParser.msg.Msg;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.ixnofen.R;

import java.util.List;

public class ImgLayout extends BaseLayout implements MsgLayout {
    /**
     * The photo gets this id so the count badge can align its right edge to the photo's right edge
     * with ALIGN_RIGHT. It only has to be unique among the children of body.
     */
    private static final int DEFAULT_VIEW_ID = 0x00000001;
    private int imageWidth = calculateImageWidth(AppConfig.getInstance().getScreenWidth());
    /**
     * Integer arithmetic gives a 4:3 box that is truncated, not rounded: a width of 300 gives 225,
     * and a width of 301 also gives 225 (903 / 4).
     */
    private int imageHeight = imageWidth * 3 / 4;


    @Override
    public View buildView(Msg msg, Context context, List subMsgs) {
        // The cast throws ClassCastException if this layout is handed any Msg that is not an
        // ImgMsg.
        return createImageLayout((ImgMsg) msg, context, subMsgs);
    }

    public View createImageLayout(final ImgMsg imgMsg, final Context context, List<Msg> subMsgs){
        RelativeLayout body = null;

        if(imgMsg instanceof ImgMsg){
            // With an empty image list nothing is built and the method falls through to return
            // null.
            if (imgMsg != null && imgMsg.images.size() != 0) {
                final ImgInfo firstImage = imgMsg.images.get(0);
                if(firstImage != null){
                    body = new RelativeLayout(context);
                    RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    body.setLayoutParams(bodyParams);

                    final PressedRecycleImageView photo = new PressedRecycleImageView(context);
                    photo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(v.getContext(), MomentListImagePreviewActivity.class);
                            intent.putParcelableArrayListExtra("params_preview_photos", imgMsg.images);
                            // firstImage is the element at index 0, so indexOf yields 0 unless an
                            // equal element comes earlier, which cannot happen at index 0. Preview
                            // therefore opens on the first image.
                            intent.putExtra("params_preview_position", imgMsg.images.indexOf(firstImage));
                            context.startActivity(intent);

                            // The event is reported on every tap, after the preview activity has
                            // been started.
                            CoreFactory.getCore(IHiidoStatisticCore.class).reportEvent(LoginUtil.getCurrentUserId(), "50501","0011");

                        }
                    });
                    // Every image card has the same fixed box, and the 2dp top margin is converted
                    // to pixels for the current display density.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
                    layoutParams.setMargins(0, Utils.dipToPx(context, 2.0f), 0, 0);
                    photo.setLayoutParams(layoutParams);
                    photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    photo.setId(DEFAULT_VIEW_ID);
                    // Only the first image's url is loaded. The other images are reachable only
                    // through the preview.
                    ImageLoader.displayImage(photo, imgMsg.images.get(0).url, R.drawable.icon_default_live);
                    body.addView(photo);
                    // Any failure while building the badge is caught and logged. The photo has
                    // already been added by then, so the card is still returned without the badge.
                    try {
                        // 图片数量角标
                        TextView mTextView = new TextView(context);
                        // The label is the total image count followed by a unit character: three
                        // images give "3张".
                        mTextView.setText(imgMsg.images.size()+"张");
                        mTextView.setTextColor(context.getResources().getColor(R.color.color_white));
                        mTextView.setTextSize(12.0f);
                        mTextView.setPadding(Utils.dipToPx(context, 20.0f), 0, 0, 0);
                        mTextView.setEllipsize(TextUtils.TruncateAt.END);
                        mTextView.setGravity(Gravity.CENTER);

                        mTextView.setBackgroundResource(com.yy.mobile.plugin.main.R.drawable.moment_more_pics_bg);
                        RelativeLayout.LayoutParams mTextViewLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        mTextViewLp .addRule(RelativeLayout.ALIGN_PARENT_TOP);
                        // The badge sits at the top of body, with its right edge matched to the
                        // photo's. That is why the photo must carry DEFAULT_VIEW_ID before the
                        // badge is laid out.
                        mTextViewLp .addRule(RelativeLayout.ALIGN_RIGHT, DEFAULT_VIEW_ID);

                        mTextView.setLayoutParams(mTextViewLp);
                        body.addView(mTextView);

                    }catch(Throwable e){
                        Logger2.error(this,e);
                    }
                }
            }
        }
        // Null here means none of the image guards passed, and the caller gets no view.
        return  body;
    }
}
