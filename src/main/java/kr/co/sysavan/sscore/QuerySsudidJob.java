/*
 * Coroutine body that looks up a shared ID from other apps. It asks each package from
 * findTrustedPackages for a key-value cursor and returns the first value whose key matches and
 * that UdidManager accepts. An empty string means nothing usable was found or an error stopped the
 * search. Cursors are closed whether their rows finish normally or throw.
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

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

@DebugMetadata(c = "kr.co.sysavan.sscore.SSInterProcessDataProvider$querySSUDID$2", f = "SSInterProcessDataProvider.kt", l = {}, m = "invokeSuspend")
public final class QuerySsudidJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public QuerySsudidJob(Continuation<? super QuerySsudidJob> continuation) {
        super(2, (Continuation) continuation);
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // A fresh job per coroutine start; it carries no captured state.
        return (Continuation) new QuerySsudidJob((Continuation) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((QuerySsudidJob) (Object) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result passed in is rethrown; otherwise the whole search runs in this one step.
        kotlin.ResultKt.throwOnFailure(obj);
        ObjectRef udid = new ObjectRef<>();
        // Starts empty; the package loop below ends as soon as this becomes non-empty.
        udid.element = "";
        try {
            Iterator it = SSInterProcessDataProvider.findTrustedPackages("kr.co.sysavan.action.SSIPDP").iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                // A null cursor skips to the next package, with udid still empty.
                Cursor queryKeyValue = SSInterProcessDataProvider.queryKeyValue((String) it.next(), "ss_keyvalue_v1/SSUDID.ssudid");
                boolean found = false;
                if (queryKeyValue != null) {
                    Closeable closeable = queryKeyValue;
                    try {
                        Cursor cursor = (Cursor) closeable;
                        while (true) {
                            if (cursor.moveToNext()) {
                                try {
                                    // Column 0 is read as the key and column 1 as the value.
                                    String key = queryKeyValue.getString(0);
                                    String value = queryKeyValue.getString(1);
                                    // Rows with another key are skipped. A matching key whose
                                    // value fails isValidUdid also falls through to the next row
                                    // rather than stopping.
                                    if (!Intrinsics.areEqual("SSUDID.ssudid", key)) {
                                        continue;
                                    } else {
                                        Intrinsics.checkNotNullExpressionValue(value, "value");
                                        if (UdidManager.isValidUdid(value)) {
                                            udid.element = value;
                                            break;
                                        }
                                    }
                                } catch (Exception rowError) {
                                    // An error reading a row is logged and ends this cursor only;
                                    // the loop then moves to the next package.
                                    SSInterProcessDataProvider provider = SSInterProcessDataProvider.INSTANCE;
                                    SSInterProcessDataProvider.getLogger().error("", rowError);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        Unit unit = Unit.INSTANCE;
                        // Closes the cursor after normal completion. On a throwable, the branch
                        // below closes it with that cause and rethrows.
                        kotlin.io.CloseableKt.closeFinally(closeable, null);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } catch (Throwable th2) {
                            kotlin.io.CloseableKt.closeFinally(closeable, th);
                            throw th2;
                        }
                    }
                }
                // Example: packages A and B; A's cursor has only an invalid value, so udid stays
                // empty and B is queried. A valid value from A would skip B.
                if (((CharSequence) udid.element).length() > 0) {
                    found = true;
                }
                if (found) {
                    break;
                }
            }
        } catch (Exception e) {
            // Any Exception outside the row handling, including one rethrown from a cursor, is
            // logged and ends the search; Errors are not caught.
            SSInterProcessDataProvider provider = SSInterProcessDataProvider.INSTANCE;
            SSInterProcessDataProvider.getLogger().error("", e);
        }
        // Returns the value found so far, or the empty string.
        return udid.element;
    }
}
