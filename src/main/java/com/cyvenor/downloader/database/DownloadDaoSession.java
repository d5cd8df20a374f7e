/*
 * Holds one session's DownloadInfoDao. The master's shared config is cloned, given the session's
 * own identity scope, wrapped in a DAO and registered against the entity class DownloadInfo2.
 */
package com.cyvenor.downloader.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DownloadDaoSession extends AbstractDaoSession {

    private final DaoConfig downloadInfoDao2Config;

    private final DownloadInfoDao downloadInfoDao;

    public DownloadDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning keeps each session's identity cache separate. Initialising the shared config
        // instead would let sessions share one cache.
        downloadInfoDao2Config = daoConfigMap.get(DownloadInfoDao.class).clone();
        downloadInfoDao2Config.initIdentityScope(type);
        downloadInfoDao = new DownloadInfoDao(downloadInfoDao2Config, this);
        // Mapping by entity class lets the session's generic insert and load calls find this DAO
        // from a DownloadInfo2 object.
        registerDao(DownloadInfo2.class, downloadInfoDao);
    }

    public DownloadInfoDao getDownloadInfoDao() {
        return downloadInfoDao;
    }

}
