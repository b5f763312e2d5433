package kr.co.sysavan.ssweblog.db;

import kr.co.sysavan.sscore.AppHolder;

import app.callbacks.b0_2;

import wb.a_2;

import xb.j_2;

public final class WebLogDatabaseProvider extends j_2 implements a_2 {
    /**
     * The single shared instance that lazyDatabase builds the database from.
     */
    public final static WebLogDatabaseProvider instance = new WebLogDatabaseProvider();
    public WebLogDatabaseProvider() {
        super(0);
    }

    @Override
    public final Object i() {
        // Always opens the file named "ssweblog_db" with the shared application context.
        return (WebLogDatabase) b0_2.a(AppHolder.getSharedApplication(), WebLogDatabase.class, "ssweblog_db").b();
    }
}
