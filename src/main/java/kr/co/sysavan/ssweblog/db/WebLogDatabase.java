/*
 * Declares the Room database holding web log events, exposing its DAO and a single lazily built
 * shared instance.
 */
package kr.co.sysavan.ssweblog.db;

import androidx.room.RoomDatabase;

import dao.WebLogDao;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class WebLogDatabase extends RoomDatabase {

    // Database instance, built on first access.
    public static final Lazy<WebLogDatabase> lazyDatabase = LazyKt.lazy(WebLogDatabaseProvider.instance);

    public abstract WebLogDao getWebLogDao();

}
