/*
 * Implements the web log database for Room: it creates, opens, validates and clears a version 1
 * schema with one WebLogEvent table of JSON text rows keyed by an auto-incremented id.
 * createOpenHelper wraps a delegate in a RoomOpenHelper, which calls back to create tables on
 * first open, compare the stored schema with the expected columns, and hand the open database to
 * the invalidation tracker and callbacks. The table name recurs in creation, validation,
 * invalidation tracking and clearing, so a table change must touch each of them. The DAO is built
 * lazily, at most once per database instance.
 */
package kr.co.sysavan.ssweblog.db;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import dao.WebLogDao;
import dao.WebLogDao_Impl;

public final class WebLogDatabase_Impl extends WebLogDatabase {
    /**
     * Written only under the lock in getWebLogDao; volatile so a thread reading it outside the
     * lock sees a fully built DAO.
     */
    public volatile WebLogDao_Impl webLogDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed to the delegate is the schema version; the two strings after the delegate
        // are identity hashes Room checks against the value recorded in room_master_table.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public final void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS lets this run against a file that already has the table without
                // failing; AUTOINCREMENT keeps SQLite from reusing ids of deleted rows.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `WebLogEvent` (`event_json` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema identity so later opens can compare it; INSERT OR REPLACE
                // overwrites any earlier row with the same id.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '217838cb27a0abeb68556abca1943ace')");
            }

            @Override
            public final void dropAllTables(SupportSQLiteDatabase _db) {
                // Removes the only entity table; room_master_table is left in place.
                _db.execSQL("DROP TABLE IF EXISTS `WebLogEvent`");
                if (WebLogDatabase_Impl.this.mCallbacks != null) {
                    int _size = WebLogDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)WebLogDatabase_Impl.this.mCallbacks.get(_i)).getClass();
                    }
                }

            }

            @Override
            public final void onCreate(SupportSQLiteDatabase _db) {
                if (WebLogDatabase_Impl.this.mCallbacks != null) {
                    int _size = WebLogDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)WebLogDatabase_Impl.this.mCallbacks.get(_i)).getClass();
                    }
                }

            }

            @Override
            public final void onOpen(SupportSQLiteDatabase _db) {
                // The open database is stored before the invalidation tracker starts and before
                // the callbacks receive it.
                WebLogDatabase_Impl.this.mDatabase = _db;
                // Starts tracking WebLogEvent changes on this connection so observers hear about
                // later writes.
                WebLogDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (WebLogDatabase_Impl.this.mCallbacks != null) {
                    int _size = WebLogDatabase_Impl.this.mCallbacks.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((RoomDatabase.Callback)WebLogDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }

            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase _db) {
                // Before a migration runs, Room's helper drops any full-text-search sync triggers;
                // this schema declares no FTS tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsWebLogEvent = new HashMap(2);
                // Column arguments are name, SQL type, not-null flag, primary key position with 0
                // meaning outside the key, and default value.
                _columnsWebLogEvent.put("event_json", new TableInfo.Column("event_json", "TEXT", true, 0, (String)null, 1));
                // Position 1 makes id the sole primary key column, matching the PRIMARY KEY in
                // createAllTables.
                _columnsWebLogEvent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String)null, 1));
                HashSet _foreignKeysWebLogEvent = new HashSet(0);
                HashSet _indicesWebLogEvent = new HashSet(0);
                TableInfo _infoWebLogEvent = new TableInfo("WebLogEvent", _columnsWebLogEvent, _foreignKeysWebLogEvent, _indicesWebLogEvent);
                // Reads the table as it actually exists in the file, so a missing or altered table
                // makes the comparison below fail.
                TableInfo _existingWebLogEvent = TableInfo.read(_db, "WebLogEvent");
                // Any difference in columns, types, nullability, key positions, foreign keys or
                // indices fails validation, and the message shows both the expected and found
                // layouts.
                if (!_infoWebLogEvent.equals(_existingWebLogEvent)) {
                    return new RoomOpenHelper.ValidationResult(false, "WebLogEvent(kr.co.sysavan.ssweblog.db.entity.WebLogEvent).\n Expected:\n" + _infoWebLogEvent + "\n Found:\n" + _existingWebLogEvent);
                } else {
                    return new RoomOpenHelper.ValidationResult(true, (String)null);
                }
            }
        }, "217838cb27a0abeb68556abca1943ace", "5c06d0e64e4b571b41291d76a9f395db");
        Context context = configuration.context;
        // A null context cannot back a SQLite helper, so creation stops with an exception instead.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        } else {
            SupportSQLiteOpenHelper.Configuration configBuilder2 = SupportSQLiteOpenHelper.Configuration.builder(context)
                    .name(configuration.name).callback(callback).build();
            // The configured factory builds the real helper, using the configured database name
            // and the RoomOpenHelper as its open callback.
            return configuration.sqliteOpenHelperFactory.create(configBuilder2);
        }
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap(0);
        HashMap<String, Set<String>> _viewTables = new HashMap(0);
        // Only WebLogEvent is watched; there are no shadow tables or views to map onto it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "WebLogEvent");
    }

    @Override
    public final List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations are declared, and none need specs.
        return Arrays.asList();
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap();
        // WebLogDao is listed with no required type converters.
        _typeConvertersMap.put(WebLogDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final void clearAllTables() {
        // Empties WebLogEvent through RoomDatabase's shared clear routine.
        performClear(true, "WebLogEvent");
    }

    @Override
    public final WebLogDao getWebLogDao() {
        // Fast path without locking once the DAO exists; the second null check under the lock
        // stops two threads from each building one.
        if (this.webLogDao != null) {
            return this.webLogDao;
        } else {
            synchronized (this) {
                if (this.webLogDao == null) {
                    this.webLogDao = new WebLogDao_Impl(this);
                }

                return this.webLogDao;
            }
        }
    }
}
