/*
 * Wraps a TagCloudView with an arrow row that collapses or expands it. The cloud and the arrow
 * views come from an inflated layout. setTagsAndCheck fills and checks the cloud, then after a
 * short delay decides whether the content is tall enough to start collapsed and show the arrow.
 * Tapping the arrow toggles the cloud and rotates the arrow to match.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.util.DensityUtil;

import java.util.List;

public class TagLayout extends LinearLayout {
    private TagCloudView tagCloudView;
    private LinearLayout arrowLayout;
    private ImageView arrowImage;

    public TagLayout(Context context) {
        super(context);
        init(context);
    }

    public TagLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflated with this view as root, so the layout's views become children of this LinearLayout;
     * the ids looked up below must exist in it.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.widget_taglayout, this);
        tagCloudView = (TagCloudView) findViewById(R.id.tag_cloud_view_5);
        arrowImage = (ImageView) findViewById(R.id.my_iv);
        arrowLayout = (LinearLayout) findViewById(R.id.arrow_layout);
        arrowLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tagCloudView.toggle();
                // The state is read after toggle has already flipped it: collapsed rotates the
                // arrow back to 0 degrees, expanded turns it to 180.
                if (tagCloudView.isCollapsed()) {
                    rotateArrowUp();
                } else {
                    rotateArrowDown();
                }
            }
        });
    }

    public void setTagsAndCheck(List<String> tags, int index) {
        tagCloudView.setTags(tags);
        tagCloudView.setChecked(index);

        // The cloud is hidden, but still laid out, while the check waits 50 ms, because
        // needsCollapse reads the height from the cloud's last measure.
        tagCloudView.setVisibility(View.INVISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                tagCloudView.setVisibility(View.VISIBLE);
                if (tagCloudView.needsCollapse()) {
                    // Sets the 78 dp collapsed height directly, matching TagCloudView's collapsed
                    // height, without changing its collapsed flag, so the first arrow tap follows
                    // whatever that flag holds.
                    ViewGroup.LayoutParams layoutParams = tagCloudView.getLayoutParams();
                    layoutParams.height = DensityUtil.dip2px(getContext(), 78);
                    tagCloudView.setLayoutParams(layoutParams);
                    arrowLayout.setVisibility(View.VISIBLE);
                } else {
                    arrowLayout.setVisibility(View.GONE);
                }
            }
        }, 50);

    }

    public void setOnTagClickListener(TagCloudView.OnTagClickListener listener) {
        tagCloudView.setOnTagClickListener(listener);
    }

    private void rotateArrowDown() {
        RotateAnimation rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // fillAfter keeps the arrow at its final angle after the 300 ms animation.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(300);

        arrowImage.startAnimation(rotateAnimation);
    }

    private void rotateArrowUp() {
        RotateAnimation rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(300);

        arrowImage.startAnimation(rotateAnimation);
    }
}
