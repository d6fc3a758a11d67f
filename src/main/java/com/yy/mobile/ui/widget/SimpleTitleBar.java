/*
 * Builds the title bar entirely in code: the constructor adds three FrameLayout slots (left,
 * centre, right) and a bottom line, and the public setters fill the slots. Each side slot may also
 * carry a word label made by word(). Because setting a slot's view clears the slot, the label is
 * re-added last and drawn over the new view. setLeftButton runs imageButton, setLeftView and
 * setLeftWord in that order for this reason. onMeasure pins the height to the minimum unless the
 * parent gives an exact one, and all sizes go through dp(), which rounds to the nearest pixel.
 */
package com.yy.mobile.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The screens' title bar: a left slot (usually the back button), a centred title and a right slot,
 * with a thin line along the bottom. Built in code so that it needs no layout of its own.
 */
public class SimpleTitleBar extends RelativeLayout {

    /**
     * Minimum height of the bar, and also its actual height unless the parent fixes one.
     */
    private static final int DEFAULT_HEIGHT_DP = 48;

    private final FrameLayout leftLayout;
    private final FrameLayout centerLayout;
    private final FrameLayout rightLayout;
    private final TextView centerTitle;
    private final View bottomLine;
    /**
     * Labels made on first use by word() and reused afterwards; null until setLeftWord or
     * setRightWord is called.
     */
    private TextView leftWord;
    private TextView rightWord;

    public SimpleTitleBar(Context context) {
        this(context, null);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMinimumHeight(dp(DEFAULT_HEIGHT_DP));
        setBackgroundColor(Color.WHITE);

        leftLayout = new FrameLayout(context);
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        leftParams.addRule(CENTER_VERTICAL);
        addView(leftLayout, leftParams);

        rightLayout = new FrameLayout(context);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        rightParams.addRule(CENTER_VERTICAL);
        addView(rightLayout, rightParams);

        // Added after the side slots, so the centred title is drawn over them where they overlap.
        centerLayout = new FrameLayout(context);
        LayoutParams centerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerLayout, centerParams);

        centerTitle = new TextView(context);
        centerTitle.setTextColor(Color.BLACK);
        centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        centerTitle.setSingleLine(true);
        centerTitle.setGravity(Gravity.CENTER);
        centerLayout.addView(centerTitle, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        bottomLine = new View(context);
        bottomLine.setBackgroundColor(0xffe5e5e5);
        // At least one pixel: at density 0.75, dp(0.5f) is (int) 0.875 = 0, so Math.max keeps the
        // line visible.
        LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)));
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        // Added last, so the line is drawn over every slot.
        addView(bottomLine, lineParams);
    }

    /** A bar given no fixed height is as high as its minimum: its slots fill the height it gets. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // getSuggestedMinimumHeight is the larger of the minimum height and the background's
            // minimum height; under WRAP_CONTENT at density 3 the bar is measured exactly 144 px
            // (48 dp), and the MATCH_PARENT slots take that height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getSuggestedMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: dp(0.5f) at density 3 is (int) 2.0 = 2, and dp(12) at
        // density 1.5 is (int) 18.5 = 18.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTitlte(CharSequence title) {
        centerTitle.setText(title);
        // Makes the title visible again in case it had been hidden.
        centerTitle.setVisibility(VISIBLE);
    }

    public void setTitle(CharSequence title, int color) {
        setTitlte(title);
        centerTitle.setTextColor(color);
    }

    public void setTitle(CharSequence title, int color, int textSizeSp) {
        setTitle(title, color);
        centerTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
    }

    /** Shows the title and hands back its view, so that the caller may keep updating it. */
    public TextView setCenterTitle(CharSequence title) {
        setTitlte(title);
        return centerTitle;
    }

    public void setCenterTitleSpan(CharSequence title, int color, int gravity) {
        setTitle(title, color);
        centerTitle.setGravity(gravity);
    }

    public TextView getCenterTitleTextView() {
        return centerTitle;
    }

    public void setCenterOnClickListener(View.OnClickListener listener) {
        centerLayout.setOnClickListener(listener);
        // Set on both views, because a TextView given a click listener becomes clickable and takes
        // the taps that land on the title itself.
        centerTitle.setOnClickListener(listener);
    }

    /** A left image button; with no listener the click closes the hosting activity. */
    public void setLeftButton(int iconRes) {
        setLeftButton(iconRes, null);
    }

    public void setLeftButton(int iconRes, View.OnClickListener listener) {
        // The fallback finishes only when the bar's context is the Activity itself; under a
        // wrapped context the tap does nothing.
        View button = imageButton(iconRes, listener != null ? listener : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof android.app.Activity) {
                    ((android.app.Activity) getContext()).finish();
                }
            }
        });
        // Screens that listen on the left button tell it by this id.
        button.setId(com.ixnofen.R.id.simple_title_left);
        // setLeftView clears the slot, including any earlier word label, before the button goes
        // in.
        setLeftView(button);
        // Called after setLeftView, so the label that the clear detached is added back over the
        // new button.
        setLeftWord("返回");
    }

    /** A word over the view in the left slot, whose picture may say nothing; taps go on to the view. */
    public void setLeftWord(CharSequence word) {
        leftWord = word(leftLayout, leftWord, word);
    }

    /** The same for the right slot, over a button set by setRightButton. */
    public void setRightWord(CharSequence word) {
        rightWord = word(rightLayout, rightWord, word);
    }

    private TextView word(FrameLayout slot, TextView label, CharSequence word) {
        // Each slot's label is created once and then reused, so it keeps its style across calls.
        if (label == null) {
            label = new TextView(getContext());
            label.setTextColor(0xff333333);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // on a white ground, so that it reads over any picture
            label.setBackgroundColor(Color.WHITE);
            label.setPadding(dp(2), 0, dp(2), 0);
        }
        label.setText(word);
        // After setLeftView or setRightView cleared the slot, the label has no parent and is added
        // again last, so it is drawn on top; a label still in its slot only gets the new text.
        if (label.getParent() == null) {
            slot.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return label;
    }

    public void setLeftView(View view) {
        // Removes everything, the word label included; a null view leaves the slot empty.
        leftLayout.removeAllViews();
        if (view != null) {
            leftLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
        }
    }

    /** The view in the left slot, or the empty slot itself. */
    public View getLeftView() {
        // An empty slot returns the slot itself, so callers never get null.
        return leftLayout.getChildCount() > 0 ? leftLayout.getChildAt(0) : leftLayout;
    }

    public void setRightButton(int iconRes, View.OnClickListener listener) {
        setRightView(imageButton(iconRes, listener));
    }

    public void setRightView(View view) {
        rightLayout.removeAllViews();
        if (view != null) {
            // A view still held by another parent is taken out first, because addView refuses a
            // child that already has a parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            rightLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL));
        }
    }

    /** Inflates a layout into the right slot; its views are then found through findViewById. */
    public View setRightLayout(int layoutRes) {
        rightLayout.removeAllViews();
        // With attachToRoot true, inflate returns the root, so the result is the right slot itself
        // and not the layout's top view.
        return LayoutInflater.from(getContext()).inflate(layoutRes, rightLayout, true);
    }

    public void setBottomLineVisibility(boolean visible) {
        bottomLine.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Background from a colour resource; a value of 0 or below (no theme given) keeps the default. */
    public void setBg(int colorRes) {
        if (colorRes > 0) {
            setBackgroundColor(getResources().getColor(colorRes));
        }
    }

    private ImageButton imageButton(int iconRes, View.OnClickListener listener) {
        ImageButton button = new ImageButton(getContext());
        // The transparent background hides the default button frame, leaving only the icon.
        button.setBackgroundColor(Color.TRANSPARENT);
        int pad = dp(12);
        button.setPadding(pad, 0, pad, 0);
        // An icon of 0 leaves the button without an image, though its padding still takes taps.
        if (iconRes != 0) {
            button.setImageResource(iconRes);
        }
        button.setOnClickListener(listener);
        return button;
    }
}
