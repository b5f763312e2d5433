package kr.co.sysavan.ssweblog.db;

import dao.WebLogDao;

import nb.i_2;

import app.callbacks.e0_2;

/**
 * Abstract; WebLogDatabase_Impl supplies the DAO and the schema.
 */
public abstract class WebLogDatabase extends e0_2 {

    // Database instance, built on first access.
    public static final i_2<WebLogDatabase> lazyDatabase = new i_2<>(WebLogDatabaseProvider.instance);

    public abstract WebLogDao getWebLogDao();

}
