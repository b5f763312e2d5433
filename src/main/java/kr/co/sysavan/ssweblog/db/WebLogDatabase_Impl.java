package kr.co.sysavan.ssweblog.db;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dao.WebLogDao;
import dao.WebLogDao_Impl;

import app.callbacks.e0_2;
import app.callbacks.f0_2;
import app.callbacks.l_2;
import app.callbacks.s_2;

import r1.d_2;

public final class WebLogDatabase_Impl extends WebLogDatabase {
    public volatile WebLogDao_Impl webLogDao;

    @Override
    public final t1.c_2 e(l_2 configuration) {
        f0_2 callback = new f0_2(configuration, new f0_2.a_2(1) {
            @Override
            public final void a(u1.a_2 _db) {
                // AUTOINCREMENT keeps ids from being reused after rows are deleted.
                _db.l("CREATE TABLE IF NOT EXISTS `WebLogEvent` (`event_json` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.l("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the schema hash. It must equal the first hash passed to the
                // callback below, so change both together.
                _db.l("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '217838cb27a0abeb68556abca1943ace')");
            }

            @Override
            public final void b(u1.a_2 _db) {
                // Dropping the table discards every stored event.
                _db.l("DROP TABLE IF EXISTS `WebLogEvent`");
                if (WebLogDatabase_Impl.this.g != null) {
                    int _size = WebLogDatabase_Impl.this.g.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((e0_2.b_2)WebLogDatabase_Impl.this.g.get(_i)).getClass();
                    }
                }

            }

            @Override
            public final void c() {
                if (WebLogDatabase_Impl.this.g != null) {
                    int _size = WebLogDatabase_Impl.this.g.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((e0_2.b_2)WebLogDatabase_Impl.this.g.get(_i)).getClass();
                    }
                }

            }

            @Override
            public final void d(u1.a_2 _db) {
                // The open database is stored before k runs and before the entries of g receive
                // it.
                WebLogDatabase_Impl.this.a_5 = _db;
                WebLogDatabase_Impl.this.k(_db);
                if (WebLogDatabase_Impl.this.g != null) {
                    int _size = WebLogDatabase_Impl.this.g.size();

                    for(int _i = 0; _i < _size; ++_i) {
                        ((e0_2.b_2)WebLogDatabase_Impl.this.g.get(_i)).a(_db);
                    }
                }

            }

            @Override
            public final void e() {
            }

            @Override
            public final void f(u1.a_2 _db) {
                r1.c_2.a(_db);
            }

            @Override
            public final f0_2.b_2 g(u1.a_2 _db) {
                // This is the expected schema. Names, types and NOT NULL flags must agree with the
                // CREATE TABLE above, or validation fails with an Expected/Found message.
                HashMap<String, d_2.a_2> _columnsWebLogEvent = new HashMap(2);
                _columnsWebLogEvent.put("event_json", new d_2.a_2(0, 1, "event_json", "TEXT", (String)null, true));
                _columnsWebLogEvent.put("id", new d_2.a_2(1, 1, "id", "INTEGER", (String)null, true));
                HashSet _foreignKeysWebLogEvent = new HashSet(0);
                HashSet _indicesWebLogEvent = new HashSet(0);
                d_2 _infoWebLogEvent = new d_2("WebLogEvent", _columnsWebLogEvent, _foreignKeysWebLogEvent, _indicesWebLogEvent);
                d_2 _existingWebLogEvent = d_2.a(_db, "WebLogEvent");
                if (!_infoWebLogEvent.equals(_existingWebLogEvent)) {
                    return new f0_2.b_2("WebLogEvent(kr.co.sysavan.ssweblog.db.entity.WebLogEvent).\n Expected:\n" + _infoWebLogEvent + "\n Found:\n" + _existingWebLogEvent, false);
                } else {
                    return new f0_2.b_2((String)null, true);
                }
            }
        }, "217838cb27a0abeb68556abca1943ace", "5c06d0e64e4b571b41291d76a9f395db");
        Context context = configuration.b;
        // A null context fails here, before the builder is created.
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        } else {
            t1.c_2.b_2 configBuilder2 = new t1.c_2.b_2(context, configuration.c, callback, false);
            return configuration.a.a(configBuilder2);
        }
    }

    @Override
    public final s_2 d() {
        HashMap<String, String> _shadowTablesMap = new HashMap(0);
        HashMap<String, Set<String>> _viewTables = new HashMap(0);
        return new s_2(this, _shadowTablesMap, _viewTables, "WebLogEvent");
    }

    @Override
    public final List<q1.b_2> f() {
        return Arrays.asList();
    }

    @Override
    public final Set<Class<? extends q1.a_2>> g() {
        return new HashSet();
    }

    @Override
    public final Map<Class<?>, List<Class<?>>> h() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap();
        // WebLogDao is registered with no type converters.
        _typeConvertersMap.put(WebLogDao.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public final WebLogDao getWebLogDao() {
        // Double-checked locking: the volatile field lets later calls skip the lock. The second
        // check under the lock ensures only one WebLogDao_Impl per database object.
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
