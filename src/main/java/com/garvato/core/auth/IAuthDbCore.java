package com.garvato.core.auth;

import com.garvato.core.IBaseCore;

/**
 * <p> 认证数据服务的接口类，管理登录过的所有账号（手机/第三方）以及最后成功登录的账号。。
 * 职责：1.记录保存新的账号。 2.更新已登录成功的账号。 3.查询保存的账号。 </p>
 *
 */
public interface IAuthDbCore extends IBaseCore {

    /**
     * 清空保存的账号。
     */
    void clearAccounts();

    /**
     * 把指定的账号标记为最后登录成功的账号。
     *
     * @param accountInfo 表示需要被保存对的账号
     */
    void saveLastLoginAccount(LastLoginAccountInfo accountInfo);

    /**
     * 将最后登录的账号保存到prefs
     *
     * @param accountInfo 表示需要被保存对的账号
     */
    void saveLastLoginPrefs(LastLoginAccountInfo accountInfo);

    /**
     * 获取最后登录成功的账号信息。
     *
     * @return 表示最后一次登录成功的账号信息，不存在则返回null
     */
    LastLoginAccountInfo loadLastLoginAccount();

    /**
     * 保存普通账号信息。
     *
     * @param accountInfo 表示被保存的账号信息。
     */
    void saveAccount(AccountInfo accountInfo);

    /**
     * 将保存的账号信息删除。
     *
     * @param accountInfo 表示被删除的账号信息
     */
    void deleteAccount(AccountInfo accountInfo);

    /**
     * 读取所有保存的账号信息，列表已经按照登录时间降序排序。
     */
    void queryAllAccounts();

    /**
     * 判断AuthDb是否处于可用状态;
     *
     * @return true AuthDb可用; false AuthDb不可用
     */
    boolean isAuthAvailable();
}
