/*
 * A title-bar fragment with a back button, a title shown as either text or an image, and a row of
 * right-side buttons built from RightBtnInfo. The setters store their values in title and
 * titleResId, so values set before onCreateView are applied once the views exist. addRightButton
 * picks a width and icon from RightBtnInfo.icon, inflates the button and tags it with its info.
 * updateRightButtonIcon swaps between the pressed and unpressed drawables, and setBadge finds a
 * badge through the view id that addRightButton assigned from the identifier.
 */
package com.yy.mobile.ui.sharpgirls;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.live.gson.RightBtnInfo;

import java.util.ArrayList;
import java.util.List;

public class SharpGirlTitleFragment extends BaseFragment {

    private TextView titleText;
    private ImageView titleImage;
    private LinearLayout rightContainer;
    private View backButton;
    private String title;
    private View.OnClickListener backListener;
    private List<RightBtnInfo> rightButtons = new ArrayList<>();
    /**
     * -1 means no image title; each setter resets the other field, so a text title and an image
     * title never both apply.
     */
    private int titleResId = -1;

    public static SharpGirlTitleFragment newInstance() {
        return new SharpGirlTitleFragment();
    }

    /**
     * Codes matched against RightBtnInfo.icon; any other value produces a text button.
     */
    private interface RightBtnIcon {
        static final int POST = 1000;
        static final int MSG = 1001;
        static final int SHARE = 1002;
        static final int ONLY_OWNER = 1003;
        static final int CLOSE_MIC = 1004;
        static final int CLEAR_SCREEN = 1005;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_sharp_girls_title, container, false);
        titleText = (TextView)root.findViewById(R.id.text_title);
        titleImage = (ImageView)root.findViewById(R.id.image_title);
        backButton = root.findViewById(R.id.back);
        rightContainer = (LinearLayout)root.findViewById(R.id.right_container);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setBackListener works whether it is
                // called before or after view creation.
                if (backListener != null) {
                    backListener.onClick(v);
                }
            }
        });
        // Replays a title that was set before the views existed.
        if ( titleResId > 0 ) {
            setTitleIcon( titleResId );
        } else if ( !StringUtils2.isEmpty( (title) ) ) {
            setTitle( title );
        }
        return root;
    }

    public void clearTitle() {
        // Only the view is cleared; the title and titleResId fields stay, so a recreated view
        // shows the earlier title again.
        if (titleText != null) {
            titleText.setText("");
            titleText.setVisibility(View.INVISIBLE);
        }
    }

    public void setTitle( String title ) {
        this.title = title;
        this.titleResId = -1;
        // Before onCreateView the views are null, so only the fields are stored, to be applied in
        // onCreateView.
        if ( titleText != null && titleImage != null) {
            titleText.setText(this.title);
            titleImage.setVisibility(View.INVISIBLE);
            titleText.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleIcon( int resId ) {
        this.title = "";
        this.titleResId = resId;
        if ( titleText != null && titleImage != null) {
            titleImage.setVisibility(View.VISIBLE);
            titleText.setVisibility(View.INVISIBLE);
            // A resId of zero or less hides the image as well, leaving no title visible.
            if (resId > 0) {
                titleImage.setImageResource(titleResId);
            } else {
                titleImage.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void clearRightButtons() {
        // Does nothing before the views exist; the list and the views are always cleared together.
        if (rightContainer != null && rightButtons != null) {
            rightContainer.removeAllViews();
            rightButtons.clear();
        }
    }

    public void setBackVisibility( int visibility ) {
        // Requires onCreateView to have run, since backButton is null before that.
        backButton.setVisibility( visibility );
    }

    public void setStatusBarHeight( int height ) {
        // Intentionally does nothing.
    }

    public void setBackListener( View.OnClickListener listener ) {
        this.backListener = listener;
    }

    public void addRightButton(RightBtnInfo rightBtn, View.OnClickListener listener) {
        if ( rightBtn == null )
            return ;
        boolean isIcon;
        int icon = -1;
        int width;
        int height;
        // POST, MSG, SHARE and CLOSE_MIC get the short width and ONLY_OWNER gets the long width,
        // each with its selector drawable.
        switch( rightBtn.icon ) {
            case RightBtnIcon.POST:
                width = (int) getResources().getDimension(R.dimen.right_btn_short_width);
                isIcon = true;
                icon = com.yy.mobile.plugin.main.R.drawable.selector_sharp_girl_post;
                break;
            case RightBtnIcon.MSG:
                width = (int) getResources().getDimension(R.dimen.right_btn_short_width);
                isIcon = true;
                icon = R.drawable.selector_sharp_girl_msg;
                break;
            case RightBtnIcon.SHARE:
                width = (int) getResources().getDimension(R.dimen.right_btn_short_width);
                isIcon = true;
                icon = com.ixnofen.R.drawable.selector_sharp_girl_share;
                break;
            case RightBtnIcon.ONLY_OWNER:
                width = (int) getResources().getDimension(R.dimen.right_btn_long_width);
                isIcon = true;
                icon = com.yy.mobile.plugin.main.R.drawable.selector_sharp_girl_only_owner;
                break;
            case RightBtnIcon.CLOSE_MIC:
                width = (int) getResources().getDimension(R.dimen.right_btn_short_width);
                isIcon = true;
                icon = com.yy.mobile.plugin.main.R.drawable.selector_sharp_girl_close;
                break;
            case RightBtnIcon.CLEAR_SCREEN:
                icon = com.yy.mobile.plugin.main.R.drawable.selector_sharp_girl_clear;
                height = (int) getResources().getDimension(R.dimen.right_btn_short_width);
                // Falls through: the clear button is laid out as a text button.
            default:
                width = (int) getResources().getDimension( R.dimen.sharp_right_text_btn);
                isIcon = false;
                break;
        }
        // Icon buttons need a non-negative drawable id and text buttons always pass; every branch
        // above meets this.
        if( icon >= 0 || !isIcon ) {
            // rightButtons records only entries that got a view in rightContainer.
            rightButtons.add(rightBtn);
            // Inflated with no parent; its size comes from the params given to addView below.
            View view = BtnCreator.inflate(LayoutInflater.from(getActivity()), R.layout.layout_sharp_girl_right_btn);
            ImageView ivBtn = (ImageView) view.findViewById(R.id.image_btn);
            TextView tvBtn = (TextView) view.findViewById(R.id.text_btn);
            if ( isIcon) {
                ivBtn.setImageResource(icon);
                ivBtn.setVisibility(View.VISIBLE);
                tvBtn.setVisibility(View.GONE);
            } else {
                tvBtn.setText(rightBtn.title);
                tvBtn.setVisibility(View.VISIBLE);
                ivBtn.setVisibility(View.GONE);
            }
            TextView tvNews = (TextView)view.findViewById(R.id.news);
            // The badge TextView takes rightBtn.identifier as its id, which is how setBadge finds
            // it later; because that lookup searches the whole activity, identifiers must not
            // clash with other view ids.
            tvNews.setId(rightBtn.identifier);
            if ( StringUtils2.isEmpty(rightBtn.badge)) {
                tvNews.setVisibility(View.INVISIBLE);
            } else {
                tvNews.setVisibility(View.VISIBLE);
                tvNews.setText(rightBtn.badge);
            }
            // Selectable buttons get their current pressed or unpressed drawable at once, in place
            // of the selector, without flipping the selection.
            if ( rightBtn.selectable ) {
                updateRightButtonIcon(view, rightBtn, false);
            }
            view.setOnClickListener(listener);
            int layoutHeightDefault = (int) getResources().getDimension(com.ixnofen.R.dimen.top_header_height);
            // The tag lets the click listener recover the RightBtnInfo from the clicked view.
            view.setTag(rightBtn);
            // The width comes from the switch above and the height is always top_header_height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, layoutHeightDefault);
            rightContainer.addView(view, params);
        }
    }

    public void toggleRightButton(View rightView, RightBtnInfo rightBtn) {
        // Flips the selection first, then redraws the icon.
        updateRightButtonIcon(rightView, rightBtn, true);
    }
    public void updateRightButtonIcon(View rightView, RightBtnInfo rightBtn, boolean toggle) {
        if ( rightView == null || rightBtn == null )
            return;
        if ( toggle ) {
            // Changes the caller's RightBtnInfo in place; addRightButton stores that same object
            // in rightButtons and in the view tag.
            rightBtn.selected = !rightBtn.selected;
        }
        int icon = -1;
        // An unknown code leaves icon at -1, so the view is left untouched.
        switch( rightBtn.icon ) {
            case RightBtnIcon.POST:
                icon = rightBtn.selected ?
                        R.drawable.tab_post_icon_pressed:
                        R.drawable.tab_post_icon_unpressed;
                break;
            case RightBtnIcon.MSG:
                icon = rightBtn.selected ?
                        R.drawable.tab_msg_icon_pressed :
                        R.drawable.tab_msg_icon_unpressed;
                break;
            case RightBtnIcon.SHARE:
                icon = rightBtn.selected ?
                        com.ixnofen.R.drawable.sharp_girl_share_pressed :
                        com.ixnofen.R.drawable.sharp_girl_share_normal;
                break;
            case RightBtnIcon.ONLY_OWNER:
                icon = rightBtn.selected ?
                        R.drawable.tab_only_owner_icon_pressed :
                        R.drawable.tab_only_owner_icon_upressed;
                break;
            case RightBtnIcon.CLOSE_MIC:
                icon = rightBtn.selected ?
                        R.drawable.tab_close_icon_pressed :
                        R.drawable.tab_close_icon_unpressed;
                break;
            case RightBtnIcon.CLEAR_SCREEN:
                icon = rightBtn.selected ?
                        R.drawable.tab_clear_icon_pressed :
                        R.drawable.tab_clear_icon_unpressed;
                break;
            default:
                break;
        }
        if ( icon >= 0 ) {
            rightView.setTag(rightBtn);
            ImageView ivBtn = (ImageView) rightView.findViewById(R.id.image_btn);
            ivBtn.setImageResource(icon);
        }
    }

    /**
     * Shifts the identifier left by two bits, for example 5 becomes 20.
     */
    public int toViewId(RightBtnInfo rightBtnInfo) {
        return (rightBtnInfo.identifier) << 2;
    }

    public void setBadge(int id, String badge) {
        if (!Logger2.isEnabled()) {
            Logger2.debug(this, "devuser, id = " + id + ", badge = " + badge);
        }
        // Searches the whole activity for the badge rather than only this fragment's view, so the
        // fragment must be attached; an id that is not found is ignored.
        Activity activity = getActivity();
        TextView tvNews = (TextView) activity.findViewById( id);
        if ( tvNews != null ) {
            if ( StringUtils2.isEmpty( badge ) ) {
                // INVISIBLE keeps the badge's space, so the button layout does not shift when the
                // badge comes and goes.
                tvNews.setVisibility(View.INVISIBLE);
            } else {
                tvNews.setVisibility(View.VISIBLE);
                tvNews.setText(badge);
            }
        }
    }

    /**
     * Inflates with no parent; addRightButton creates every right-side button through this method.
     */
    public static class BtnCreator {
        public static View inflate(LayoutInflater inflater, int resId) {
            return inflater.inflate(resId, null);
        }
    }
}
