/*
 * Base fragment that swaps placeholder child fragments (personal replay, nearby no-data, moment
 * no-data, loading and reload) into the view with id status_layout. Every swap uses the tag
 * "STATUS_TAG", so each replace takes the place of the previous placeholder. After a restore, the
 * surviving placeholder is found by that tag and given its listener again, because the restore
 * path doesn't go through the show methods that attach it. Login dialog helpers and a dialog
 * manager lookup complete the shared UI support.
 */
package com.yy.mobile.ui.widget.pager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.common.AbsStatusFragment;
import com.yy.mobile.ui.common.IStatusFragment;
import com.yy.mobile.ui.common.NoMobileLiveFragment;
import com.yy.mobile.ui.moment.detail.fragment.MomentDetailNodataFragment;
import com.yy.mobile.ui.moment.detail.fragment.MomentDetailReloadFragment;
import com.yy.mobile.ui.moment.detail.fragment.MomentDetailShowLoadFragment;
import com.yy.mobile.ui.social.NearByNoDataFragment;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.ui.widget.dialog.LoginPopupDialog;
import com.yy.mobile.util.log.Logger2;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManagerBase;
import com.garvato.core.mobilelive.ILivePluginCore;
import com.ixnofen.R;

/**
 * Subclasses must supply a view containing status_layout. Listeners come from the inherited
 * getLoadListener and getNoMobileLiveDataListener.
 */
public class PagerFragment extends BaseLinkFragment {

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only a recreated fragment can hold a restored placeholder to re-wire.
        if (savedInstanceState != null) {
            Fragment lStatusFrag = getChildFragmentManager().findFragmentByTag("STATUS_TAG");
            // The checks run in order and the first match wins. The first two types get the
            // no-live-data listener; the interface type gets the load listener.
            if (lStatusFrag != null && lStatusFrag instanceof NoMobileLiveFragment) {
                NoMobileLiveFragment noLiveFrag = (NoMobileLiveFragment) lStatusFrag;
                noLiveFrag.setListener(getNoMobileLiveDataListener());
            } else if (lStatusFrag != null && lStatusFrag instanceof AbsStatusFragment) {
                AbsStatusFragment statusFrag = (AbsStatusFragment) lStatusFrag;
                statusFrag.setListener(getNoMobileLiveDataListener());
            } else if (lStatusFrag != null && lStatusFrag instanceof IStatusFragment) {
                IStatusFragment statusFrag = (IStatusFragment)lStatusFrag;
                if (!Logger2.isLogLevelAboveDebug()) {
                    Logger2.debug(this, "mira, onViewStateRestored re-set listener", new Object[0]);
                }
                statusFrag.setListener(getLoadListener());
            }
        }
    }

    /**
     * Each show method guards the same way: a valid activity, an existing root view, and a
     * status_layout with a positive id. Failures in the last two are logged, while an invalid
     * activity returns silently.
     */
    public void showNoMobileLivePersonalReplayData(long sid, boolean toPortrait) {
        if (checkActivityValid()) {
            if (getView() == null) {
                Logger2.error(this, "tomas, showNoMobileLivePersonalReplayData view is NULL");
                return;
            }
            View statusLayout = getView().findViewById(R.id.status_layout);
            if(statusLayout != null && statusLayout.getId() > 0){
                // If the live plugin core is unavailable, nothing is shown and nothing is logged.
                // The fragment it returns is used without a null check.
                ILivePluginCore livePlugin = ICoreManagerBase.getCore(ILivePluginCore.class);
                if (livePlugin != null) {
                    AbsStatusFragment fragment = CoreManager.getCore(ILivePluginCore.class).getPersonalReplayStatusFragment(sid, toPortrait);
                    fragment.setListener(getNoMobileLiveDataListener());
                    // commitAllowingStateLoss lets the swap run even after state has been saved,
                    // but such a swap is lost if the activity is then recreated.
                    getChildFragmentManager().beginTransaction().replace(
                            statusLayout.getId(), fragment, "STATUS_TAG")
                            .commitAllowingStateLoss();
                }
            }else{
                Logger2.error(this, "tomas, had not set layout id");
            }
        }
    }

    public void showNoNearByData(int maxDistance, int defaultFilter) {
        // Delegates with filter 0.
        showNoNearByData(maxDistance, defaultFilter, 0);
    }

    public void showNoNearByData(int maxDistance, int defaultFilter, int filter) {
        if (checkActivityValid()) {
            if (getView() == null) {
                Logger2.error(this,"showNoNearByData getView is NULL");
                return;
            }
            View statusLayout = getView().findViewById(R.id.status_layout);
            if (statusLayout != null && statusLayout.getId() > 0) {
                NearByNoDataFragment lNearbyNoData = NearByNoDataFragment.newInstanceWithParams(maxDistance, defaultFilter, filter);
                // Retrying from the nearby no-data screen goes through the load listener.
                lNearbyNoData.setListener(getLoadListener());
                getChildFragmentManager().beginTransaction().replace(
                        statusLayout.getId(),
                        lNearbyNoData,
                        "STATUS_TAG").commitAllowingStateLoss();
            }else {
                Logger2.error(this,"had not set layout id");
            }
        }
    }

    public void showNoMomentTabData(String title) {
        if (checkActivityValid()) {
            if (getView() == null) {
                Logger2.error(this, "tomas, showNoMobileLivePersonalReplayData view is NULL");
                return;
            }
            View statusLayout = getView().findViewById(R.id.status_layout);
            if (statusLayout != null && statusLayout.getId() > 0) {
                MomentDetailNodataFragment lNearbyNoData = MomentDetailNodataFragment.newInstance(title);
                // No listener is attached here, and a null from newInstance is skipped without
                // logging.
                if (lNearbyNoData != null) {
                    getChildFragmentManager().beginTransaction().replace(statusLayout.getId(),
                            lNearbyNoData, "STATUS_TAG").commitAllowingStateLoss();
                }
            } else {
                Logger2.error(this, "tomas, had not set layout id");
            }
        }
    }

    /**
     * Takes the root view as a parameter instead of calling getView(), so it can run while the
     * view is still being built, before getView() returns it.
     */
    public void showMomentTabLoading(View v) {
        if (checkActivityValid()) {
            if (v == null) {
                Logger2.error(this, "tomas, showNoMobileLivePersonalReplayData view is NULL");
                return;
            }
            View statusLayout = v.findViewById(R.id.status_layout);
            if (statusLayout != null && statusLayout.getId() > 0) {
                MomentDetailShowLoadFragment lNearbyNoData = MomentDetailShowLoadFragment.newInstance();
                getChildFragmentManager().beginTransaction().replace(statusLayout.getId(),
                        lNearbyNoData, "STATUS_TAG").commitAllowingStateLoss();
            } else {
                Logger2.error(this, "tomas, had not set layout id");
            }
        }
    }

    public void showMomentTabReload() {
        if (checkActivityValid()) {
            if (getView() == null) {
                Logger2.error(this, "tomas, showNoMobileLivePersonalReplayData view is NULL");
                return;
            }
            View statusLayout = getView().findViewById(R.id.status_layout);
            if (statusLayout != null && statusLayout.getId() > 0) {
                MomentDetailReloadFragment lNearbyNoData = MomentDetailReloadFragment.newInstance();
                // The reload placeholder reports back through the same load listener as the nearby
                // screen.
                lNearbyNoData.setListener(getLoadListener());
                getChildFragmentManager().beginTransaction().replace(statusLayout.getId(),
                        lNearbyNoData, "STATUS_TAG").commitAllowingStateLoss();
            } else {
                Logger2.error(this, "tomas, had not set layout id");
            }
        }
    }

    public void showLoginDialog() {
        // Does nothing when detached. The dialog is shown through getLinkDialogManager, not
        // through getDialogManager below.
        if (getActivity() != null) {
            getLinkDialogManager().showCustomDialog(new LoginPopupDialog(getActivity()));
        }
    }

    public void showLoginDialog(long subSid, long ssid) {
        if (getActivity() != null) {
            // subSid and ssid are passed unchanged to the dialog.
            getLinkDialogManager().showCustomDialog(new LoginPopupDialog(getActivity(),
                    subSid, ssid));
        }
    }

    public DialogManager getDialogManager() {
        // Reuses the host's manager when it is a BaseActivity. Otherwise, including when detached,
        // a new DialogManager is built on every call, so nothing is shared between calls.
        return getActivity() == null ? new DialogManager(getContext()) : getActivity() instanceof BaseActivity ?
                ((BaseActivity) getActivity()).getDialogManager() : new DialogManager(getContext());
    }

}
