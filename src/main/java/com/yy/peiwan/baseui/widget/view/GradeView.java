/*
 * Shows a compact grade badge: a rounded pill holding an icon on a rounded backing and the level
 * number. The showStyle attribute is read once at construction and fixes the badge and icon sizes
 * to a normal or a small variant. setLevel then chooses the icon, the two background colors and
 * the text size for levels 1 to 9, and hides the view for any other level.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.ui.utils.DimenUtils;
import com.garvato.baseapi.R;

public class GradeView extends LinearLayout {

    private LinearLayout gradeContainer;
    private LinearLayout imageBackground;
    private ImageView gradeImg;
    private TextView gradeNumText;

    /**
     * Values of the showStyle attribute. STYLE_NORMAL is also the default when the attribute is
     * absent.
     */
    public static final int STYLE_NORMAL = 0;
    public static final int STYLE_SMALL = 1;

    private int showStyle;

    public GradeView(Context context) {
        super(context);
        initView(context, null);
    }

    public GradeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GradeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);

        // Inflated with this view as root, so the badge views become children of this LinearLayout
        // and the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.widget_grade, this);

        gradeContainer = findViewById(R.id.grade_ll);
        imageBackground = findViewById(R.id.grade_img_bg);
        gradeImg = findViewById(R.id.grade_img_iv);
        gradeNumText = findViewById(R.id.grade_num_tv);

        // With the one-argument constructor attrs is null, and the attribute falls back to
        // STYLE_NORMAL.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradeView);
        // Values other than 0 and 1 keep the sizes from the layout file.
        showStyle = typedArray.getInt(R.styleable.GradeView_showStyle, STYLE_NORMAL);
        typedArray.recycle();

        if (showStyle == STYLE_NORMAL) {
            // The normal badge is 31 by 16dp. The small badge is 26 by 13dp with a 13dp square
            // icon, and the icon size is set only here.
            LayoutParams gradeContainerParams = new LayoutParams(DimenUtils.dpToPx(getContext(), 31), DimenUtils.dpToPx(getContext(), 16));
            gradeContainer.setLayoutParams(gradeContainerParams);
        } else if (showStyle == STYLE_SMALL) {
            LayoutParams gradeContainerParams = new LayoutParams(DimenUtils.dpToPx(getContext(), 26), DimenUtils.dpToPx(getContext(), 13));
            gradeContainer.setLayoutParams(gradeContainerParams);
            LayoutParams imageParams = new LayoutParams(DimenUtils.dpToPx(getContext(), 13), DimenUtils.dpToPx(getContext(), 13));
            gradeImg.setLayoutParams(imageParams);
        }

        // The font asset must exist, or createFromAsset throws.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Engschrift.otf");
        gradeNumText.setTypeface(typeface);
    }

    /**
     * Only levels 1 to 9 show the badge. Zero, negatives and anything above 9 set it GONE and
     * change nothing else.
     */
    public void setLevel(int gradeLevel) {
        if (gradeLevel >= 1 && gradeLevel <= 9) {
            setVisibility(VISIBLE);
            if (gradeLevel < 7) {
                switch (gradeLevel) {
                    case 1:
                    case 2:
                    case 3:
                        // Levels 1 to 3 share one icon and 4 to 6 share another, while 7, 8 and 9
                        // each use their own.
                        gradeImg.setImageResource(R.drawable.icon_grade_32px_0_3);
                        break;
                    case 4:
                    case 5:
                    case 6:
                        gradeImg.setImageResource(R.drawable.icon_grade_32px_4_6);
                        break;
                }
            } else if (gradeLevel == 7) {
                gradeImg.setImageResource(R.drawable.icon_grade_7);
            } else if (gradeLevel == 8) {
                gradeImg.setImageResource(R.drawable.icon_grade_8);
            } else if (gradeLevel == 9) {
                gradeImg.setImageResource(R.drawable.icon_grade_9);
            }

            // Both color arrays are indexed by level minus 1, so level 1 reads index 0 and level 9
            // reads index 8. Each array needs at least 9 entries, or
            // ArrayIndexOutOfBoundsException follows.
            String[] gradeLightColor = getResources().getStringArray(R.array.grade_light_color);
            String[] gradeDeepColor = getResources().getStringArray(R.array.grade_deep_color);

            int containerRadius = DimenUtils.dpToPx(getContext(), 12);
            int containerBgColor = Color.parseColor(gradeLightColor[gradeLevel - 1]);
            // The pill gets the light color and the icon backing gets the deep color, both with a
            // 12dp corner radius.
            GradientDrawable containerDrawable = new GradientDrawable();
            containerDrawable.setColor(containerBgColor);
            containerDrawable.setCornerRadius(containerRadius);
            // setBackground is available from API 16, so older releases use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                setBackgroundDrawable(containerDrawable);
            } else {
                setBackground(containerDrawable);
            }

            int imgBgRadius = DimenUtils.dpToPx(getContext(), 12);
            int imgBgColor = Color.parseColor(gradeDeepColor[gradeLevel - 1]);
            GradientDrawable imgDrawable = new GradientDrawable();
            imgDrawable.setColor(imgBgColor);
            imgDrawable.setCornerRadius(imgBgRadius);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                imageBackground.setBackgroundDrawable(imgDrawable);
            } else {
                imageBackground.setBackground(imgDrawable);
            }

            // The normal style uses 12sp text on a 16dp icon backing, and the small style uses
            // 10sp on 13dp.
            if (showStyle == STYLE_NORMAL) {
                gradeNumText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                LinearLayout.LayoutParams imageBackgroundParams = new LinearLayout.LayoutParams(
                        DimenUtils.dpToPx(getContext(), 16),
                        DimenUtils.dpToPx(getContext(), 16));
                imageBackground.setLayoutParams(imageBackgroundParams);
            } else if (showStyle == STYLE_SMALL) {
                gradeNumText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                LayoutParams imageBackgroundParams = new LayoutParams(
                        DimenUtils.dpToPx(getContext(), 13),
                        DimenUtils.dpToPx(getContext(), 13));
                imageBackground.setLayoutParams(imageBackgroundParams);
            }
            // Concatenating with an empty string turns the level into its digits, so 7 is shown as
            // 7.
            gradeNumText.setText(gradeLevel + "");
        } else {
            setVisibility(GONE);
        }
    }
}
