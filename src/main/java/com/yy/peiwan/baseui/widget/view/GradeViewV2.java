/*
 * Shows a numeric grade from 0 to 9 as a layered badge: a background image, a circle layout behind
 * the number, the number itself in a custom font, and a grade icon. Each constructor inflates the
 * same layout and caches the child views. After that, setData drives two independent switches: one
 * styles the background, circle and text, and the other picks the icon. A value outside 0 to 9
 * matches no case in either switch, so every view keeps whatever it showed before.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;

/**
 * 自定义控件(显示等级)
 */
public class GradeViewV2 extends FrameLayout {
    private View rootView;
    /**
     * 背景
     */
    private ImageView backgroundImage;
    /**
     * 圆圈背景
     */
    private RelativeLayout circleLayout;
    /**
     * 等级可爱图标
     */
    private ImageView gradeImage;
    /**
     * 等级
     */
    private TextView levelText;
    /**
     * 等级描述
     */
    private TextView levelDescText;

    /**
     * All three constructors must end in initView, because every setter below dereferences the
     * child views it finds; without it they stay null.
     */
    public GradeViewV2(Context context) {
        super(context);
        initView(context);
    }

    public GradeViewV2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GradeViewV2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Because this view is passed as the root, the inflated layout is attached to this
        // FrameLayout and the returned view is this same object, so every lookup below searches
        // this view's own children.
        rootView = LayoutInflater.from(context).inflate(R.layout.widget_grade_v2, this);
        backgroundImage = rootView.findViewById(R.id.grade_bg_iv);
        circleLayout = rootView.findViewById(R.id.grade_rl);
        // This id comes from the com.yy.core resource class rather than this plugin's R; if the
        // layout has no view with it, gradeImage stays null and setGradeImg throws.
        gradeImage = rootView.findViewById(com.yy.core.R.id.grade_img_iv);
        levelText = rootView.findViewById(R.id.grade_level_tv);
        levelDescText = rootView.findViewById(R.id.grade_level_desc_tv);

        // The font is loaded from assets on every construction and applied only to the level
        // number; the description text keeps its default typeface, and createFromAsset throws if
        // the asset path is missing.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),"fonts/Engschrift.otf");
        levelText.setTypeface(typeface);
    }

    /**
     * 设置等级列表展示数据
     *
     * @param gradeValue
     */
    public void setData(int gradeValue) {
        // The two steps touch different views, so their order does not matter; for example
        // setData(5) gives background bg_5, circle circle_5, text "5" and the shared 4 to 6 icon.
        setLevel(gradeValue);
        setGradeImg(gradeValue);
    }


    /**
     * 设置等级
     *
     * @param gradeValue
     */
    private void setLevel(int gradeValue) {
        // Grades 0 to 6 each get their own background and circle drawable. From 7 up the circle
        // layout gets a transparent color, so only the background image shows behind the number,
        // and grade 9 uses a circle icon resource as its background. Every case sets the text to
        // the grade in decimal.
        switch (gradeValue) {
            case 0: {
                backgroundImage.setImageResource(R.drawable.main_grade_bg_0);
                circleLayout.setBackgroundResource(R.drawable.main_grade_circle_0);
                levelText.setText(String.valueOf(gradeValue));
            }
            break;
            case 1: {
                backgroundImage.setImageResource(R.drawable.main_grade_bg_1);
                circleLayout.setBackgroundResource(R.drawable.main_grade_circle_1);
                levelText.setText(String.valueOf(gradeValue));
            }
            break;
            case 2: {
                backgroundImage.setImageResource(R.drawable.main_grade_bg_2);
                circleLayout.setBackgroundResource(R.drawable.main_grade_circle_2);
                levelText.setText(String.valueOf(gradeValue));
            }
            break;
            case 3: {
                backgroundImage.setImageResource(R.drawable.main_grade_bg_3);
                circleLayout.setBackgroundResource(R.drawable.main_grade_circle_3);
                levelText.setText(String.valueOf(gradeValue));
            }
            break;
            case 4: {
                backgroundImage.setImageResource(R.drawable.main_grade_bg_4);
                circleLayout.setBackgroundResource(R.drawable.main_grade_circle_4);
                levelText.setText(String.valueOf(gradeValue));
            }
            break;
            case 5: {
                backgroundImage.setImageResource(R.drawable.main_grade_bg_5);
                circleLayout.setBackgroundResource(R.drawable.main_grade_circle_5);
                levelText.setText(String.valueOf(gradeValue));
            }
            break;
            case 6: {
                backgroundImage.setImageResource(R.drawable.main_grade_bg_6);
                circleLayout.setBackgroundResource(R.drawable.main_grade_circle_6);
                levelText.setText(String.valueOf(gradeValue));
            }
            break;
            case 7: {
                backgroundImage.setImageResource(R.drawable.main_grade_bg_7);
                circleLayout.setBackgroundColor(getResources().getColor(R.color.color_transparent));
                levelText.setText(String.valueOf(gradeValue));
            }
            break;
            case 8: {
                backgroundImage.setImageResource(R.drawable.main_grade_bg_8);
                circleLayout.setBackgroundColor(getResources().getColor(R.color.color_transparent));
                levelText.setText(String.valueOf(gradeValue));
            }
            break;
            case 9: {
                backgroundImage.setImageResource(R.drawable.icon_grade_9_circle_bg);
                circleLayout.setBackgroundColor(getResources().getColor(R.color.color_transparent));
                levelText.setText(String.valueOf(gradeValue));
            }
            break;
        }
    }

    /**
     * 设置等级图标
     * @param gradeValue
     */
    private void setGradeImg(int gradeValue) {
        // Icons are grouped: grades 0 to 3 share one drawable and 4 to 6 share another, while 7, 8
        // and 9 each use their own drawable from the com.yy.core resources. For example, grades 0
        // and 2 show the same icon.
        switch (gradeValue) {
            case 0:
            case 1:
            case 2:
            case 3:
                gradeImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_grade_62px_0_3));
                break;
            case 4:
            case 5:
            case 6:
                gradeImage.setImageDrawable(getResources().getDrawable(R.drawable.icon_grade_62px_4_6));
                break;
            case 7:
                gradeImage.setImageDrawable(getResources().getDrawable(com.yy.core.R.drawable.icon_grade_7));
                break;
            case 8:
                gradeImage.setImageDrawable(getResources().getDrawable(com.yy.core.R.drawable.icon_grade_8));
                break;
            case 9:
                gradeImage.setImageDrawable(getResources().getDrawable(com.yy.core.R.drawable.icon_grade_9));
                break;
        }
    }

}
