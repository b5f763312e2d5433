/*
 * Supplies the function the lazy database field runs once: it builds the Room database named
 * ssweblog_db against the shared application context, so callers of that field share one database.
 */
package kr.co.sysavan.ssweblog.db;

import androidx.room.Room;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.sscore.SSAppHolder;

public final class WebLogDatabaseProvider extends Lambda<WebLogDatabase> implements Function0<WebLogDatabase> {
    public final static WebLogDatabaseProvider instance = new WebLogDatabaseProvider();
    public WebLogDatabaseProvider() {
        super(0);
    }

    @Override
    public final WebLogDatabase invoke() {
        return Room.databaseBuilder(SSAppHolder.getSharedApplication(), WebLogDatabase.class, "ssweblog_db").build();
    }
}
