package com.solvodor.screen.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.solvodor.screen.entity.RecodeFile;

/**
 * Holds the DAO of each entity for one session, in the form greenDAO's generator gives it.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig recodeFileDaoConfig;

    private final RecodeFileDao recodeFileDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        recodeFileDaoConfig = daoConfigMap.get(RecodeFileDao.class).clone();
        recodeFileDaoConfig.initIdentityScope(type);

        recodeFileDao = new RecodeFileDao(recodeFileDaoConfig, this);

        registerDao(RecodeFile.class, recodeFileDao);
    }

    public RecodeFileDao getRecodeFileDao() {
        return recodeFileDao;
    }

}
