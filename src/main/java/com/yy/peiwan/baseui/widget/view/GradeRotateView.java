/*
 * Shows a user's grade as a card with a front face and a back face stacked in one FrameLayout,
 * turning between them with a 3D flip when the front is tapped. setData fills both faces from a
 * GradeInfo, choosing progress drawables, icons, colors and texts by level, and hides the whole
 * view for null. Two reusable AnimatorSets perform the flip: flip points them at the leaving face
 * and the arriving face. Their listeners block clicks and reset the back bar when a flip starts;
 * when it ends they restore clicks and fill the back bar from zero up to the score.
 */
package com.yy.peiwan.baseui.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.core.consts.UrlConstants;
import com.yy.core.grade.bean.GradeInfo;
import com.yy.core.hiido.HiidoStatisticCore;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.util.DensityUtil;
import com.yy.peiwan.util.NavigationUtils;

/**
 * 通用等级翻转View
 */
public class GradeRotateView extends FrameLayout {

    /**
     * Root views of the two inflated faces, and the targets that the flip animators rotate and
     * fade.
     */
    private View frontView;
    private View backView;

    private RelativeLayout frontLayout;
    private RelativeLayout backLayout;

    private ProgressBar frontProgressBar;
    private ProgressBar backProgressBar;

    private ImageView frontGradeImg;
    private ImageView backGradeImg;
    private TextView frontDescText;
    private TextView frontScoreText;
    private TextView backDescText;
    private TextView backScoreText;
    private ImageView helpIcon;

    /**
     * Last value given to setData. startScoreAnimation reads its score, and does nothing when it
     * is null.
     */
    private GradeInfo gradeInfo;
    private AnimatorSet flipOutAnimator;//翻转出（出动画）
    private AnimatorSet flipInAnimator;//翻转入（入动画）
    /**
     * Fills the back progress bar after a flip. It is kept so that a new flip or a new fill can
     * cancel it.
     */
    private AnimatorSet scoreAnimator;

    /**
     * True while the back face is showing. flip reads it to choose which face turns out, then
     * toggles it.
     */
    private boolean isFlipped = false;

    public GradeRotateView(Context context) {
        super(context);
        initView(context);
    }

    public GradeRotateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GradeRotateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The back face is added first and the front second, so the front is drawn on top and is the
     * face shown before any flip. Both layouts use the same view ids, so each lookup goes through
     * its own face view.
     */
    private void initView(Context context) {
        frontView = LayoutInflater.from(context).inflate(R.layout.widget_grade_front, null);
        backView = LayoutInflater.from(context).inflate(R.layout.widget_grade_back, null);

        addView(backView);
        addView(frontView);

        //front component
        frontLayout = frontView.findViewById(R.id.grade_rl);
        frontProgressBar = frontView.findViewById(R.id.grade_progressBar);
        frontGradeImg = frontView.findViewById(com.yy.core.R.id.grade_img_iv);
        frontScoreText = frontView.findViewById(R.id.grade_score_tv);
        frontDescText = frontView.findViewById(R.id.grade_desc_tv);

        //back component
        backLayout = backView.findViewById(R.id.grade_rl);
        backProgressBar = backView.findViewById(R.id.grade_progressBar);
        backGradeImg = backView.findViewById(com.yy.core.R.id.grade_img_iv);
        backDescText = backView.findViewById(R.id.grade_desc_tv);
        backScoreText = backView.findViewById(R.id.grade_score_tv);
        helpIcon = backView.findViewById(R.id.grade_help_iv);

        // Loaded from assets on every construction and applied to the two score texts only.
        // createFromAsset throws if the font file is missing.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Engschrift.otf");
        frontScoreText.setTypeface(typeface);
        backScoreText.setTypeface(typeface);

        // Must run before any flip, since it creates both animator sets that flip uses and
        // attaches their listeners.
        setupAnimationListeners();

        setupCameraDistance();

        setupClickListeners();

    }

    /**
     * The sets are built here with no target. flip sets the targets on every run, so the same two
     * sets and listeners serve both directions.
     */
    private void setupAnimationListeners() {
        createFlipInAnimator(null);
        createFlipOutAnimator(null);

        flipOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // At the start of a flip the front can't be tapped again, the help icon hides, the
                // back bar drops to 0 and any running fill stops. As a result, each flip starts
                // the fill from empty.
                frontLayout.setClickable(false);
                helpIcon.setVisibility(INVISIBLE);
                backProgressBar.setProgress(0);
                if (scoreAnimator!=null) {
                    scoreAnimator.cancel();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        flipInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // This runs at the end of either direction, so the fill also reruns after flipping
                // back to the front, on the back bar that is then hidden.
                frontLayout.setClickable(true);
                helpIcon.setVisibility(VISIBLE);
                startScoreAnimation();
            }
        });

    }

    /**
     * The camera distance is 16000 times the screen density, for example 48000 at density 3. A
     * large distance keeps the rotationX turn from distorting strongly toward the viewer.
     */
    private void setupCameraDistance() {
        int distance = 16000;
        float scale = getResources().getDisplayMetrics().density * distance;
        frontView.setCameraDistance(scale);
        backView.setCameraDistance(scale);
    }

    private void setupClickListeners() {
        // Tapping frontLayout flips the card and reports a statistics event.
        frontLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flip();
                HiidoStatisticCore.getInstance().reportStringValue("0201", "0006");
            }
        });

        helpIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help page opens only when the context is an Activity. Otherwise the tap does
                // nothing and no event is reported.
                if (getContext() instanceof Activity) {
                    NavigationUtils.toWebView( (Activity)getContext(), UrlConstants.GRADE_HELP_URL);
                    HiidoStatisticCore.getInstance().reportStringValue("0201", "0007");
                }
            }
        });
    }

    /**
     * Both sets start together and play their children in parallel. The leaving face turns from 0
     * to 180 degrees and the arriving face from -180 to 0, each over 1000ms. At 500ms both faces
     * are edge-on, which is when the leaving face fades out and the arriving face fades in.
     */
    private void flip() {
        if (!isFlipped) {
            flipOutAnimator.setTarget(frontView);
            flipInAnimator.setTarget(backView);
            flipOutAnimator.start();
            flipInAnimator.start();
            // The flag toggles as soon as the animations start, not when they end.
            isFlipped = true;
        } else {
            flipOutAnimator.setTarget(backView);
            flipInAnimator.setTarget(frontView);
            flipOutAnimator.start();
            flipInAnimator.start();
            isFlipped = false;
        }
    }

    /**
     * Fills the back bar from 0 up to the score over 1000ms. Its max was set to nextScore in
     * setProgressStyle, so a score of 300 with nextScore 500 ends 60% full.
     */
    private void startScoreAnimation() {
        if (gradeInfo != null) {
            ValueAnimator anim = ValueAnimator.ofInt(0, gradeInfo.score);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    backProgressBar.setProgress(value);

                }
            });

            // Cancels any earlier fill first, so two animators never write to the bar at once.
            if (scoreAnimator != null) {
                scoreAnimator.cancel();
            }
            scoreAnimator = new AnimatorSet();
            scoreAnimator.setDuration(1000).playTogether(anim);
            scoreAnimator.start();
        }
    }

    /**
     * Null sets the view GONE and leaves both faces as they were. Non-null shows the view and
     * restyles both faces for the level.
     */
    public void setData(GradeInfo gradeInfo) {
        this.gradeInfo = gradeInfo;
        if (gradeInfo == null) {
            //hide whole view when no data
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            setProgressStyle(this.gradeInfo.currentLevel, this.gradeInfo.score,  this.gradeInfo.nextScore);
            setGradeImg(this.gradeInfo.currentLevel);
            // The back face shows the points still needed: nextScore 500 and score 300 give 200.
            setScoreText( this.gradeInfo.currentLevel, this.gradeInfo.nextScore - this.gradeInfo.score);
        }
    }

    /**
     * Levels 0 to 8 choose a matching progress drawable for both bars. Level 9 hides both bars and
     * gives both layouts the level-9 background. Any other level keeps the current drawables. The
     * back bar's max is set for every level, and startScoreAnimation relies on that.
     */
    private void setProgressStyle(int gradeLevel, int progressValue, int maxValue) {
        frontProgressBar.setVisibility(View.VISIBLE);
        backProgressBar.setVisibility(View.VISIBLE);
        switch (gradeLevel) {
            case 0:
                frontProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_grade_0));
                backProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_grade_0));
                break;
            case 1:
                frontProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_grade_1));
                backProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_grade_1));
                break;
            case 2:
                frontProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_grade_2));
                backProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_grade_2));
                break;
            case 3:
                frontProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_grade_3));
                backProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_grade_3));
                break;
            case 4:
                frontProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_grade_4));
                backProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_grade_4));
                break;
            case 5:
                frontProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_grade_5));
                backProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_grade_5));
                break;
            case 6:
                frontProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_grade_6));
                backProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_grade_6));
                break;
            case 7:
                frontProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_grade_7));
                backProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_grade_7));
                break;
            case 8:
                frontProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_grade_8));
                backProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_grade_8));
                break;
            case 9:
                frontProgressBar.setVisibility(View.INVISIBLE);
                backProgressBar.setVisibility(View.INVISIBLE);
                frontLayout.setBackgroundResource(com.yy.core.R.drawable.icon_grade_9_bg);
                backLayout.setBackgroundResource(com.yy.core.R.drawable.icon_grade_9_bg);
            // Level 9 falls through to here and stops. The bars are made visible again at the top
            // of each later call.
            default:
                break;
        }
        backProgressBar.setMax(maxValue);
    }

    /**
     * Levels 0 to 3 share one icon and 4 to 6 share another, while 7, 8 and 9 each have their own.
     * Any other level keeps the current icon.
     */
    private void setGradeImg(int gradeLevel) {
        switch (gradeLevel) {
            case 0:
            case 1:
            case 2:
            case 3:
                frontGradeImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_grade_62px_0_3));
                backGradeImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_grade_62px_0_3));
                break;
            case 4:
            case 5:
            case 6:
                frontGradeImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_grade_62px_4_6));
                backGradeImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_grade_62px_4_6));
                break;
            case 7:
                frontGradeImg.setImageDrawable(getResources().getDrawable(com.yy.core.R.drawable.icon_grade_7));
                backGradeImg.setImageDrawable(getResources().getDrawable(com.yy.core.R.drawable.icon_grade_7));
                break;
            case 8:
                frontGradeImg.setImageDrawable(getResources().getDrawable(com.yy.core.R.drawable.icon_grade_8));
                backGradeImg.setImageDrawable(getResources().getDrawable(com.yy.core.R.drawable.icon_grade_8));
                break;
            case 9:
                frontGradeImg.setImageDrawable(getResources().getDrawable(com.yy.core.R.drawable.icon_grade_9));
                backGradeImg.setImageDrawable(getResources().getDrawable(com.yy.core.R.drawable.icon_grade_9));
                break;
        }

        // The color array is indexed by the level itself, so level 0 reads index 0 and the array
        // needs an entry for every level up to 9. A level past its end throws
        // ArrayIndexOutOfBoundsException, and an entry that is not a color string makes parseColor
        // throw IllegalArgumentException.
        String[] gradeRotateColor = getResources().getStringArray(R.array.grade_rotate_color);
        int imgBgRadius = DensityUtil.dip2px(getContext(), 31);
        int gradeBgColor = Color.parseColor(gradeRotateColor[gradeLevel]);
        // One drawable instance with a 31dp corner radius is set on both icons, so both share any
        // change made to it.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(gradeBgColor);
        drawable.setCornerRadius(imgBgRadius);
        // setBackground exists only from API 16 (JELLY_BEAN), so older releases take
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            frontGradeImg.setBackgroundDrawable(drawable);
            backGradeImg.setBackgroundDrawable(drawable);
        } else {
            frontGradeImg.setBackground(drawable);
            backGradeImg.setBackground(drawable);
        }
    }

    /**
     * The front shows the level number and the back shows the points to the next level. Level 9
     * turns the texts to color_bb7420, replaces the back description with a max-level message and
     * hides the back score. Every other level uses white and shows the back score.
     */
    private void setScoreText(int gradeLevel, int nextLevelScore) {
        frontScoreText.setText(String.valueOf(gradeLevel));
        backScoreText.setText(String.valueOf(nextLevelScore));
        if (gradeLevel == 9) {
            frontDescText.setTextColor(getResources().getColor(R.color.color_bb7420));
            frontScoreText.setTextColor(getResources().getColor(R.color.color_bb7420));
            backDescText.setTextColor(getResources().getColor(R.color.color_bb7420));
            backDescText.setText("当前达到满级");
            backScoreText.setVisibility(GONE);
        } else {
            frontDescText.setTextColor(getResources().getColor(com.yy.core.R.color.color_white));
            frontScoreText.setTextColor(getResources().getColor(com.yy.core.R.color.color_white));
            backDescText.setTextColor(getResources().getColor(com.yy.core.R.color.color_white));
            backScoreText.setTextColor(getResources().getColor(com.yy.core.R.color.color_white));
            backScoreText.setVisibility(VISIBLE);
        }
    }

    /**
     * 入动画
     * 1.消失
     * 2.翻转180
     * 3.出现
     */
    public void createFlipInAnimator(View view) {
        //1. 消失
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        // Zero duration hides the arriving face at once, so it is not seen while it turns from
        // -180 to -90 degrees.
        fadeOutAnimator.setDuration(0);

        //2. 翻转180
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotationX", -180f, 0f);
        rotateAnimator.setDuration(1000);

        //3. 出现
        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        // The fade-in starts at 500ms, when the face is edge-on, and lasts the default 300ms
        // because no duration is set.
        fadeInAnimator.setStartDelay(500);

        // A new set replaces any earlier one. setupAnimationListeners attaches its listeners to
        // the set that exists when it runs, so calling this again later yields a set without them.
        flipInAnimator = new AnimatorSet();
        flipInAnimator.playTogether(fadeOutAnimator, rotateAnimator, fadeInAnimator);
    }

    /**
     * 出动画
     * 1.翻转180
     * 2.消失
     */
    public void createFlipOutAnimator(View view) {
        //1. 翻转180
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(view, "rotationX", 0f, 180f);
        rotateAnimator.setDuration(1000);

        //2. 消失
        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        // The fade-out waits 500ms, until the leaving face is edge-on at 90 degrees, then takes
        // the default 300ms. Afterwards the face rests at 180 degrees with alpha 0.
        fadeOutAnimator.setStartDelay(500);

        // As with the in set, a later call replaces this set and the new one lacks the listeners
        // from setupAnimationListeners.
        flipOutAnimator = new AnimatorSet();
        flipOutAnimator.playTogether(rotateAnimator, fadeOutAnimator);
    }

}
