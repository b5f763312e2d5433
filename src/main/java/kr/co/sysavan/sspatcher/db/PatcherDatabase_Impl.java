/*
 * Room implementation of PatcherDatabase for schema version 1 with two tables, DownloadedFile and
 * EventPopupRecord. createOpenHelper builds a RoomOpenHelper whose delegate creates, drops and
 * validates these tables and wires the invalidation tracker when the database opens; the open
 * helper itself comes from the configured factory. The DAO getters create one implementation per
 * database instance on first use and share it after that, and clearAllTables and the invalidation
 * tracker both name the same two tables, so adding a table means updating each of these places.
 */
package kr.co.sysavan.sspatcher.db;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.data2.DownloadedFileDao;
import app.data2.DownloadedFileDaoImpl;
import app.data2.EventPopupRecordDao;
import app.data2.EventPopupRecordDaoImpl;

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

public final class PatcherDatabase_Impl extends PatcherDatabase {
    /**
     * Volatile so a DAO built inside the synchronized block is fully visible to threads that read
     * it on the unlocked fast path.
     */
    public volatile DownloadedFileDaoImpl _downloadedFileDao;
    public volatile EventPopupRecordDaoImpl _eventPopupRecordDao;

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // The delegate's version is 1, and the first hash string passed after it is what
        // RoomOpenHelper compares with the identity hash stored in room_master_table, so it must
        // stay equal to the value inserted in createAllTables.
        RoomOpenHelper openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
            @Override
            public final void dropAllTables(SupportSQLiteDatabase database) {
                // Both tables are dropped by name; a new table would need its own DROP here or it
                // would survive a destructive reset.
                database.execSQL("DROP TABLE IF EXISTS `DownloadedFile`");
                database.execSQL("DROP TABLE IF EXISTS `EventPopupRecord`");
                PatcherDatabase_Impl db = PatcherDatabase_Impl.this;
                List<? extends RoomDatabase.Callback> list = db.mCallbacks;
                if (list != null) {
                    int jLength = list.size();
                    for (int j=0; j < jLength; j++) {
                        db.mCallbacks.get(j).getClass();
                    }
                }
            }

            @Override
            public final void onCreate(SupportSQLiteDatabase database) {
                PatcherDatabase_Impl db = PatcherDatabase_Impl.this;
                List<? extends RoomDatabase.Callback> list = db.mCallbacks;
                if (list != null) {
                    int jLength = list.size();
                    for (int j=0; j < jLength; j++) {
                        db.mCallbacks.get(j).getClass();
                    }
                }
            }

            @Override
            public final void onOpen(SupportSQLiteDatabase database) {
                // mDatabase is set before the invalidation tracker is initialized on the same
                // connection, and only then are callbacks told the database is open.
                PatcherDatabase_Impl.this.mDatabase = database;
                PatcherDatabase_Impl.this.internalInitInvalidationTracker(database);
                List<? extends RoomDatabase.Callback> list = PatcherDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int jLength = list.size();
                    for (int j=0; j < jLength; j++) {
                        PatcherDatabase_Impl.this.mCallbacks.get(j).onOpen(database);
                    }
                }
            }

            @Override
            public final void createAllTables(SupportSQLiteDatabase database) {
                // path and eventId are the primary keys, so each file path and each event id has
                // at most one row; every column is NOT NULL.
                database.execSQL("CREATE TABLE IF NOT EXISTS `DownloadedFile` (`path` TEXT NOT NULL, `size` INTEGER NOT NULL, `checksum` TEXT NOT NULL, `created_at` INTEGER NOT NULL, PRIMARY KEY(`path`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS `EventPopupRecord` (`eventId` TEXT NOT NULL, `exposed_count` INTEGER NOT NULL, `okclick_count` INTEGER NOT NULL, `last_exposed_time` INTEGER NOT NULL, PRIMARY KEY(`eventId`))");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the fixed id 42 keeps exactly one row, so recreating tables
                // overwrites rather than adds an identity record.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '91996c43266cfb4992ce44781d33b0d8')");
            }

            @Override
            public final void onPostMigrate(SupportSQLiteDatabase database) {
            }

            @Override
            public final void onPreMigrate(SupportSQLiteDatabase database) {
                DBUtil.dropFtsSyncTriggers(database);
            }

            @Override
            public final RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
                // Each Column lists name, SQL type, not-null flag and primary-key position, so
                // path at position 1 is the sole key column while the others use 0; the empty sets
                // mean no foreign keys or indices are expected.
                Map hashMap0 = new HashMap(4);
                hashMap0.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, 1));
                hashMap0.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, 1));
                hashMap0.put("checksum", new TableInfo.Column("checksum", "TEXT", true, 0, null, 1));
                hashMap0.put("created_at", new TableInfo.Column("created_at", "INTEGER", true, 0, null, 1));
                Set hashSet1 = new HashSet(0);
                Set hashSet2 = new HashSet(0);
                TableInfo expectedDownloadedFile = new TableInfo("DownloadedFile", hashMap0, hashSet1, hashSet2);
                TableInfo foundDownloadedFile = TableInfo.read(database, "DownloadedFile");
                // Validation stops at the first mismatching table, so EventPopupRecord is not
                // checked when DownloadedFile already differs; the message carries both the
                // expected and the found layout.
                if (!expectedDownloadedFile.equals(foundDownloadedFile)) {
                    return new RoomOpenHelper.ValidationResult(false, "DownloadedFile(kr.co.sysavan.sspatcher.db.entity.DownloadedFile).\n Expected:\n" + expectedDownloadedFile + "\n Found:\n" + foundDownloadedFile);
                }
                Map hashMap1 = new HashMap(4);
                hashMap1.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 1, null, 1));
                hashMap1.put("exposed_count", new TableInfo.Column("exposed_count", "INTEGER", true, 0, null, 1));
                hashMap1.put("okclick_count", new TableInfo.Column("okclick_count", "INTEGER", true, 0, null, 1));
                hashMap1.put("last_exposed_time", new TableInfo.Column("last_exposed_time", "INTEGER", true, 0, null, 1));
                Set hashSet3 = new HashSet(0);
                Set hashSet4 = new HashSet(0);
                TableInfo expectedEventPopupRecord = new TableInfo("EventPopupRecord", hashMap1, hashSet3, hashSet4);
                TableInfo foundEventPopupRecord = TableInfo.read(database, "EventPopupRecord");
                if (!expectedEventPopupRecord.equals(foundEventPopupRecord)) {
                    return new RoomOpenHelper.ValidationResult(false, "EventPopupRecord(kr.co.sysavan.sspatcher.db.entity.EventPopupRecord).\n Expected:\n" + expectedEventPopupRecord + "\n Found:\n" + foundEventPopupRecord);
                }
                // Reached only when both tables match column for column.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "91996c43266cfb4992ce44781d33b0d8", "c3de08fa826f524d3172aacfd72ef716");
        Context context = config.context;
        if (context == null) throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        // The helper is built from the configuration's own factory and name, with openHelper as
        // its callback, so the delegate above runs whenever that factory opens the file.
        return config.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(context, config.name, openHelper, false, false));
    }

    @Override
    public final List getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // No auto-migrations exist for version 1, so the given spec map is ignored.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> mapHashMap0 = new HashMap();
        // Both DAOs map to empty lists, declaring that neither needs a type converter.
        mapHashMap0.put(DownloadedFileDao.class, Collections.emptyList());
        mapHashMap0.put(EventPopupRecordDao.class, Collections.emptyList());
        return mapHashMap0;
    }

    @Override
    public final void clearAllTables() {
        performClear(true, "DownloadedFile", "EventPopupRecord");
    }

    @Override
    public final InvalidationTracker createInvalidationTracker() {
        HashMap shadowTablesMap = new HashMap(0);
        HashMap viewTables = new HashMap(0);
        // Only these two tables are observed; with no shadow or view tables, a change is reported
        // solely under its own table name.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "DownloadedFile", "EventPopupRecord");
    }

    @Override
    public final DownloadedFileDao downloadedFileDao() {
        // Double-checked locking: the unlocked read serves the common case, and the second null
        // check inside synchronized stops two threads that both saw null from each building a DAO.
        if (_downloadedFileDao != null) {
            return _downloadedFileDao;
        } else {
            synchronized(this) {
                if(_downloadedFileDao == null) {
                    _downloadedFileDao = new DownloadedFileDaoImpl(this);
                }
                return _downloadedFileDao;
            }
        }
    }

    @Override
    public final EventPopupRecordDao eventPopupRecordDao() {
        if (_eventPopupRecordDao != null) {
            return _eventPopupRecordDao;
        } else {
            synchronized(this) {
                if(_eventPopupRecordDao == null) {
                    // Same scheme as downloadedFileDao, guarded by the same database lock.
                    _eventPopupRecordDao = new EventPopupRecordDaoImpl(this);
                }
                return _eventPopupRecordDao;
            }
        }
    }
}
