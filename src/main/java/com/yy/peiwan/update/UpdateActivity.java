/*
 * Asks UpdateCoreImpl for an update check as soon as the activity is created, then reacts to the
 * IUpdateNotify upadteApp event on the UI thread. Flag 1 shows an OK-only dialog and flag 2 an
 * OK/cancel dialog, and OK in either starts the core update. Flag 3 starts the update without any
 * prompt, while null or any other flag does nothing.
 */
package com.yy.peiwan.update;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.yy.common.mLog.MLog;
import com.yy.common.notification.ThreadMode;
import com.yy.common.notification.annotation.CoreEvent;
import com.yy.common.util.AppMetaDataUtil;
import com.yy.common.util.VersionUtil;
import com.yy.common.util.AppContextHolder;
import com.yy.core.auth.AuthCore;
import com.yy.core.update.IUpdateNotify;
import com.yy.core.update.UpdateInfo;
import com.yy.core.update.impl.UpdateCoreImpl;
import com.yy.peiwan.baseui.BaseActivity;
import com.yy.peiwan.baseui.widget.dialog.DialogManager;

public class UpdateActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Despite its name, osCpuModel holds the app's version name.
        String osCpuModel = VersionUtil.getLocalVersion(AppContextHolder.getInstance().getContext()).getVersionName();
        UpdateCoreImpl.getInstance().checkUpdate(osCpuModel, VersionUtil.getVersionCode(this), AuthCore.getInstance().getUid(), AppMetaDataUtil.getChannelId(this));

    }


    public void showOkUpdateDialog (final UpdateInfo updateInfo) {
        // The message is fixed rather than taken from the update info, and the dialog offers only
        // OK.
        getDialogManager().showOkDialog("应用即将更新",false ,false, new DialogManager.OkDialogListener() {
            @Override
            public void onOk() {
                MLog.info(this, "upadteApp updateInfo onOk = " + String.valueOf(updateInfo));
                UpdateCoreImpl.getInstance().startUpdate(updateInfo);
            }
        });
    }

    public void showOkCancelUpdateDialog (final UpdateInfo updateInfo){
        getDialogManager().showOkCancelDialog("应用即将更新", true, new DialogManager.OkCancelDialogListener() {
            @Override
            public void onCancel2() {
            }

            @Override
            public void onOk() {
                MLog.info(this, "upadteApp updateInfo onOk = " + String.valueOf(updateInfo));
                UpdateCoreImpl.getInstance().startUpdate(updateInfo);
            }
        });
    }

    @CoreEvent(value = IUpdateNotify.class, threadMode = ThreadMode.UI)
    public void upadteApp(final UpdateInfo updateInfo) {
        if (updateInfo != null && updateInfo.flag == 1) {
            MLog.info(this, "upadteApp updateInfo = " + updateInfo);
            showOkUpdateDialog(updateInfo);
        } else if (updateInfo != null && updateInfo.flag == 2) {
            MLog.info(this, "upadteApp updateInfo = " + updateInfo);
            showOkCancelUpdateDialog(updateInfo);
        } else if (updateInfo != null && updateInfo.flag == 3) {
            MLog.info(this, "upadteApp updateInfo = " + updateInfo);
            // 不提示
            UpdateCoreImpl.getInstance().startUpdate(updateInfo);
        }
    }


}
