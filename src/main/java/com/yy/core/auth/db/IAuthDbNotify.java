/*
 * Receives the parsed account list; error is null when accounts were read and a Db CoreError when
 * none were.
 */
package com.yy.core.auth.db;

import com.yy.common.notification.NotificationObserver;
import com.yy.core.auth.bean.AccountInfo;
import com.garvato.core.CoreError;

import java.util.List;

public interface IAuthDbNotify extends NotificationObserver {

    void onQueryAllAccounts(List<AccountInfo> accounts, CoreError error);
}
