/*
 * Holds one DAO per entity for a single session, each with its own copy of the master's config.
 * The constructor clones the shared config for each DAO and attaches an identity scope of the
 * requested type, so sessions never share cached entities. It then registers each DAO under its
 * entity class so the inherited generic insert, load and delete calls can find it. clearDaoCache
 * empties those caches.
 */
package com.yy.core.db.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig imContactsDaoConfig;
    private final DaoConfig imChatMsgDaoConfig;
    private final DaoConfig imUserInfoDaoConfig;

    private final ImContactsDao imContactsDao;
    private final ImChatMsgDao imChatMsgDao;
    private final ImUserInfoDao imUserInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> baseDaoConfigInfoMap) {
        super(db);

        // Cloning leaves the master's map untouched; initialising the scope on the shared instance
        // would let separate sessions share cached entities.
        imContactsDaoConfig = baseDaoConfigInfoMap.get(ImContactsDao.class).clone();
        imContactsDaoConfig.initIdentityScope(type);

        imChatMsgDaoConfig = baseDaoConfigInfoMap.get(ImChatMsgDao.class).clone();
        imChatMsgDaoConfig.initIdentityScope(type);

        imUserInfoDaoConfig = baseDaoConfigInfoMap.get(ImUserInfoDao.class).clone();
        imUserInfoDaoConfig.initIdentityScope(type);

        imContactsDao = new ImContactsDao(imContactsDaoConfig, this);
        imChatMsgDao = new ImChatMsgDao(imChatMsgDaoConfig, this);
        imUserInfoDao = new ImUserInfoDao(imUserInfoDaoConfig, this);

        registerDao(ImContacts.class, imContactsDao);
        registerDao(ImChatMsg.class, imChatMsgDao);
        registerDao(ImUserInfo.class, imUserInfoDao);
    }
    
    /**
     * Needed after rows are changed by raw SQL or by another session, because otherwise loads can
     * return stale cached objects.
     */
    public void clearDaoCache(){
        imContactsDaoConfig.clearIdentityScope();
        imChatMsgDaoConfig.clearIdentityScope();
        imUserInfoDaoConfig.clearIdentityScope();
    }

    public ImContactsDao getImContactsDao() {
        return imContactsDao;
    }

    public ImChatMsgDao getImChatMsgDao() {
        return imChatMsgDao;
    }

    public ImUserInfoDao getImUserInfoDao() {
        return imUserInfoDao;
    }

}
