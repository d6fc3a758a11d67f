/*
 * Fetches the master-apprentice relationship for one apprentice uid and writes its stat value,
 * prefixed with a plus sign, into the caller's TextView. Failures go to RetCodeUtil's error
 * handler instead.
 */
package com.yy.mobile.ui.task.master;

import android.widget.TextView;

import com.yy.mobile.ui.utils.RetCodeUtil;
import com.garvato.core.bean.MasterApprenticeRelationship;
import com.garvato.core.server.base.DataCallBack;
import com.garvato.core.server.repository.TaskRepository;

public class ApprenticeContributionPresenter {
    public void loadStatCount(String apprenticeUid, final TextView statView) {
        TaskRepository.getInstance().fetchMasterApprenticeRelationship(apprenticeUid, new DataCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The callback hands back an untyped Object, so this cast relies on the repository
                // delivering a MasterApprenticeRelationship.
                MasterApprenticeRelationship relationship = (MasterApprenticeRelationship) o;
                showRelationship(relationship);
            }

            public void showRelationship(MasterApprenticeRelationship relationship) {
                statView.setText("+" + relationship.getStatCb());
            }

            @Override
            public void onFailure(Throwable e) {
                RetCodeUtil.getInstance().handleError(e);
            }
        });
    }
}
