/*
 * Dialog fragment whose arguments carry a uid and an anchor flag; show builds it and shows it
 * under TAG. When the view is created it shows the cached profile name, or the uid while none is
 * cached, and in that case asks the profile core for the profile. The reply arrives through
 * onRequestProfile, which fills in the name only for the matching uid. The page button picks its
 * target page by the anchor flag and then closes the dialog.
 */
package com.yy.mobile.ui.anchorInfoCard;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.profile.EntUserInfo;
import com.garvato.core.profile.IProfileClient;
import com.garvato.core.profile.IProfileCore;
import com.yy.mobile.plugin.main.R;
import com.yy.mobile.ui.BaseLinkDialogFragment;
import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * A user's info card over the screen: the user's name, from the profile core (the uid until the
 * profile is known), and a button to the user's page, the anchor page for an anchor.
 */
public class AnchorInfoCardFragment extends BaseLinkDialogFragment {

    public static final String TAG = AnchorInfoCardFragment.class.getSimpleName();
    private static final String ARG_UID = "uid";
    private static final String ARG_ANCHOR = "anchor";

    private long uid;
    private boolean anchor;
    private TextView nameText;

    public static void show(FragmentManager fragmentManager, long uid, boolean anchor) {
        AnchorInfoCardFragment fragment = new AnchorInfoCardFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(ARG_UID, uid);
        bundle.putBoolean(ARG_ANCHOR, anchor);
        fragment.setArguments(bundle);
        // The arguments are set before show, so they survive the fragment being recreated.
        fragment.show(fragmentManager, TAG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog_fragment_style);
        // Reads the arguments that show put in, so the fragment has to be created through show.
        uid = getArguments().getLong(ARG_UID);
        anchor = getArguments().getBoolean(ARG_ANCHOR);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog exists here because a DialogFragment creates its dialog before onCreateView.
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.fragment_anchor_info_card, container, false);
        nameText = (TextView) view.findViewById(R.id.tv_anchor_info_card_name);
        view.findViewById(R.id.tv_anchor_info_card_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (anchor) {
                    NavigationUtils.toPersonPage(getActivity(), uid);
                } else {
                    NavigationUtils.toMeProfile(getActivity(), uid);
                }
                // Dismisses even after the activity has saved its state, since the click can come
                // that late.
                dismissAllowingStateLoss();
            }
        });
        // Shows the cached name at once; with no cached profile, the uid shows until the reply
        // comes.
        EntUserInfo profile = CoreManager.getCore(IProfileCore.class).findCachedProfile(uid);
        showName(profile);
        if (profile == null) {
            CoreManager.getCore(IProfileCore.class).requestProfile(uid);
        }
        return view;
    }

    @CoreEvent(value = IProfileClient.class)
    public void onRequestProfile(EntUserInfo info) {
        // The profile event can carry another user's profile, so a reply for any other uid is
        // ignored.
        if (info != null && info.uid == uid) {
            showName(info);
        }
    }

    private void showName(EntUserInfo profile) {
        // nameText is null before onCreateView, so a reply that arrives earlier is dropped.
        if (nameText != null) {
            boolean named = profile != null && !TextUtils.isEmpty(profile.nickName);
            // A profile with no nickname counts as no name: for uid 12345 the text shows "12345".
            nameText.setText(named ? profile.nickName : String.valueOf(uid));
        }
    }
}
