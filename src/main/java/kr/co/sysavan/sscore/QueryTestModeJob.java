/*
 * Coroutine body that asks every package from findTrustedPackages whether test mode is on. It
 * reads the first row whose key matches in each package's cursor and ORs the parsed values into
 * one flag. A failure while querying or reading stops the search, is logged, and returns the flag
 * gathered so far.
 */
package kr.co.sysavan.sscore;

import android.database.Cursor;

import java.io.Closeable;
import java.util.Iterator;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Intrinsics;

@DebugMetadata(c = "kr.co.sysavan.sscore.SSInterProcessDataProvider$queryTestMode$2", f = "SSInterProcessDataProvider.kt", l = {}, m = "invokeSuspend")
public final class QueryTestModeJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public QueryTestModeJob(Continuation<? super QueryTestModeJob> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation) new QueryTestModeJob((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((QueryTestModeJob) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.ResultKt.throwOnFailure(obj);
        // Starts false, so no packages, no cursors or no matching rows all give false.
        BooleanRef result = new BooleanRef();
        try {
            Iterator it = SSInterProcessDataProvider.findTrustedPackages("kr.co.sysavan.action.SSTESTMODE").iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                // Unlike the SSUDID query, this loop has no early exit. Every package is queried,
                // and a true from any matching row sets the result, so a later false does not
                // override an earlier true.
                Cursor queryKeyValue = SSInterProcessDataProvider.queryKeyValue((String) it.next(), "ss_keyvalue_v1/TESTMODE.testmode");
                // A null cursor means that package adds nothing.
                if (queryKeyValue != null) {
                    Closeable closeable = queryKeyValue;
                    try {
                        Cursor cursor = (Cursor) closeable;
                        while (true) {
                            if (cursor.moveToNext()) {
                                String key = queryKeyValue.getString(0);
                                // The value is parsed for every row before the key check.
                                // parseBoolean yields true only for "true" in any case; null and
                                // any other text give false.
                                boolean testMode = Boolean.parseBoolean(queryKeyValue.getString(1));
                                if (!Intrinsics.areEqual("TESTMODE.testmode", key)) {
                                    continue;
                                } else {
                                    // OR keeps an earlier true.
                                    result.element = result.element || testMode;
                                    // Only the first matching row of each cursor counts.
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        Unit unit = Unit.INSTANCE;
                        // Closes the cursor on normal completion. The catch below closes it on a
                        // throwable and rethrows, so nothing here is swallowed.
                        kotlin.io.CloseableKt.closeFinally(closeable, null);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } catch (Throwable th2) {
                            // A row that throws closes its cursor and escapes to the outer catch,
                            // which ends the loop over packages.
                            kotlin.io.CloseableKt.closeFinally(closeable, th);
                            throw th2;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and end the search early; Errors propagate.
            SSInterProcessDataProvider provider = SSInterProcessDataProvider.INSTANCE;
            SSInterProcessDataProvider.getLogger().error("", e);
        }
        // Packages not reached after an exception do not count.
        return Boolean.valueOf(result.element);
    }
}
