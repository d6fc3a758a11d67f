/*
 * A fragment that builds a title bar with a back button, a centered title shown as text or as an
 * image, and a right-side area holding text, an icon or a custom view. The title text and title
 * image are kept in fields, so values set before the view exists are applied when onCreateView
 * runs. The other setters act on the views directly, and those with null checks ignore calls made
 * before then. Back clicks go to a listener the host sets, and a host context implementing
 * ICommonTitleListener is picked up in onAttach.
 */
package com.yy.peiwan.baseui.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.common.Image.ImageConfig;
import com.yy.common.Image.ImageManager;
import com.yy.common.mLog.MLog;
import com.yy.common.util.FP;
import com.yy.mobile.plugin.main.R;
import com.yy.peiwan.baseui.BaseMainFragment;

public class CommonTitleFragment extends BaseMainFragment {

    private ImageView backButton;
    private ImageView rightImage;
    private TextView rightTextView;
    private TextView titleText;
    private ImageView titleImage;
    private View.OnClickListener backClickListener;
    private RelativeLayout titleBar;

    private String title;
    /**
     * -1 means no title image. A positive id takes precedence over title when the view is built.
     */
    private int titleResId = -1;
    /**
     * Last positive id passed to setRightText(int) while the view existed; it stays -1 otherwise.
     */
    private int rightTextResId = -1;
    private ICommonTitleListener listener = null;
    private ViewGroup rightContainer;

    public static CommonTitleFragment newInstance() {
        return new CommonTitleFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the interface is kept; otherwise listener stays null and
        // getListener returns null.
        if (context instanceof ICommonTitleListener) {
            listener = (ICommonTitleListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_common_title, container, false);
        titleBar = root.findViewById(R.id.title_bar_rl);
        titleText = root.findViewById(R.id.text_title);
        rightImage = root.findViewById(R.id.right_iv);
        rightTextView = root.findViewById(R.id.right_text_title);
        titleImage = root.findViewById(R.id.image_title);
        backButton = root.findViewById(R.id.back);
        rightContainer = root.findViewById(R.id.right_container);
        // Reads the field at click time, so setBackClickListener works before or after the view is
        // created. With no listener set, a tap does nothing.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (backClickListener != null) {
                    backClickListener.onClick(view);
                }
            }
        });
        // Reapplies whichever of setTitleImage or setTitle was called last, since each one clears
        // the other's field.
        if (titleResId > 0) {
            setTitleImage(titleResId);
        } else if (!FP.isEmpty(title)) {
            setTitle(title);
        }
        // The host is notified through onCommonTitleLeftClicked each time the view is created,
        // independent of any tap.
        if (listener != null) {
            listener.onCommonTitleLeftClicked();
        }
        return root;
    }

    public void hideTitle() {
        if (titleText != null) {
            titleText.setText("");
            // INVISIBLE keeps the text's space in the layout, so neighbouring views do not shift.
            titleText.setVisibility(View.INVISIBLE);
        }
    }

    public void setRightView(View v) {
        if (rightContainer != null && v != null) {
            // Replaces any earlier custom view; a null view leaves the container unchanged.
            rightContainer.removeAllViews();
            rightContainer.addView(v);
        }
    }

    public void setRightEnabled(boolean v) {
        if (rightContainer != null) {
            rightContainer.setEnabled(v);
        }
    }

    public void setRightHidden(boolean v) {
        if (rightContainer != null) {
            // INVISIBLE rather than GONE keeps the right area's width reserved.
            if (v) {
                rightContainer.setVisibility(View.INVISIBLE);
            } else {
                rightContainer.setVisibility(View.VISIBLE);
            }

        }
    }

    public void setRightImage(String rightImageUrl) {
        // An empty URL hides the icon. Otherwise the image loads with the white_point drawable as
        // its fallback.
        if(FP.isEmpty(rightImageUrl)) {
            rightImage.setVisibility(View.GONE);
        } else {
            rightImage.setVisibility(View.VISIBLE);
            ImageManager.getInstance().loadImage(rightImageUrl, rightImage, ImageConfig.defaultImageConfig(), com.yy.android.sharesdk.R.drawable.white_point);
        }
    }

    /** Shows the drawable resId at the right of the title bar; 0 or less hides it. */
    public void setRightIcon(int resId) {
        if (rightImage != null) {
            if (resId > 0) {
                rightImage.setVisibility(View.VISIBLE);
                rightImage.setImageResource(resId);
            } else {
                rightImage.setVisibility(View.GONE);
            }
        }
    }

    public void setRightText(int resId) {
        if (rightTextView != null) {
            // Non-positive ids hide the text and leave rightTextResId unchanged.
            if (resId > 0) {
                rightTextResId = resId;
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setText(resId);
            } else {
                rightTextView.setVisibility(View.GONE);
            }
        }
    }

    public void setRightText(String rightText) {
        if (!FP.isEmpty(rightText)) {
            rightTextView.setVisibility(View.VISIBLE);
            rightTextView.setText(rightText);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }

    public void setRightClickListener(View.OnClickListener listener) {
        if (rightContainer != null) {
            rightContainer.setOnClickListener(listener);
        }

    }

    public void setTitle(String text) {
        title = text;
        // Resetting titleResId keeps onCreateView from restoring an older image over this text.
        titleResId = -1;
        if (titleText != null && titleImage != null) {
            titleText.setText(title);
            titleImage.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Style 1 gives black text and a black back icon, style 2 white; any other value changes
     * nothing. SRC_IN recolors only the icon's opaque pixels, so its shape is kept.
     */
    public void setTitleStyle(int style) {
        if (style == 1) {
            titleText.setTextColor(getContext().getResources().getColor(com.yy.core.R.color.color_black));
            rightTextView.setTextColor(getContext().getResources().getColor(com.yy.core.R.color.color_black));
            backButton.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_IN);

        } else if (style == 2) {
            titleText.setTextColor(getContext().getResources().getColor(com.yy.core.R.color.color_white));
            rightTextView.setTextColor(getContext().getResources().getColor(com.yy.core.R.color.color_white));
            backButton.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_IN);
        }

    }

    public void setTitleBarColor(String titleBarColor) {
        if (!FP.isEmpty(titleBarColor) && titleBar != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            titleBar.setBackgroundColor(Color.parseColor(titleBarColor));
        }
    }

    public void setTitleImage(int id) {
        // Clearing title keeps onCreateView from restoring older text over this image.
        title = "";
        titleResId = id;
        if (titleText != null && titleImage != null) {
            titleImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.INVISIBLE);
            // A non-positive id leaves both title views invisible, so no title shows at all.
            if (titleResId > 0) {
                titleImage.setImageResource(titleResId);
            } else {
                titleImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setBackVisibility(int v) {
        // Acts on the button's parent, so the whole container around the back button is hidden or
        // shown.
        if (backButton != null) {
            ((View) backButton.getParent()).setVisibility(v);
        }
    }

    public void setBackEnabled(boolean b) {
        // Clearing first means that re-enabling removes the grey tint applied when the button was
        // disabled.
        backButton.clearColorFilter();
        if (b) {
            backButton.setEnabled(true);
        } else {
            backButton.setEnabled(false);
            backButton.setColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.SRC_IN);
        }
    }

    public int getRightTextResId() {
        return rightTextResId;
    }

    public ICommonTitleListener getListener() {
        return listener;
    }

    public void setBackClickListener(View.OnClickListener backClickListener) {
        this.backClickListener = backClickListener;

    }


    /**
     * Inflates with no parent, so the root's layout_ attributes in the XML are not applied. A view
     * built this way can be passed to setRightView.
     */
    public static class BtnCreator {
        public static View inflate(LayoutInflater inflater, int layoutRes) {
            return inflater.inflate(layoutRes, null);
        }
    }

    public void setBadge(int id, String badge) {

        MLog.info(this, "devuser, id = " + id + ", badge = " + badge);

        // Looks the id up in the whole activity hierarchy, not just this fragment's views, and
        // needs the fragment to be attached to an activity. An empty badge hides the text but
        // keeps its space.
        TextView textView = (TextView) getActivity().findViewById(id);
        if (textView != null) {
            if (FP.isEmpty(badge)) {
                textView.setVisibility(View.INVISIBLE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(badge);
            }
        }
    }
}
