/*
 * Attaches one throwable to another as a suppressed exception by calling Throwable.addSuppressed
 * through reflection. The method is looked up once, when AddSuppressedHolder is first used. If no
 * matching method is found, suppress does nothing.
 */
package suppress;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

import suppress.strategy.DefaultSuppressStrategy;
import suppress.strategy.SuppressStrategy;

public class SuppressHelper {
    public void suppress(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            // The first read of this field triggers the holder's static search of Throwable's
            // public methods.
            Method method = AddSuppressedHolder.method;
            if (method != null) {
                method.invoke(cause, exception);
            }
        } catch (Throwable th) {
            // Any failure, including a checked reflection exception such as
            // InvocationTargetException, is thrown unchanged rather than wrapped. rethrow never
            // returns, so this throw is not reached.
            throw rethrow(th);
        }
    }

    public static final class AddSuppressedHolder {
        public static final Method method;

        static {
            Method method2;
            Method[] methods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(methods, "throwableMethods");
            int length = methods.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    method2 = null;
                    break;
                }
                method2 = methods[i];
                // Matches only the one-argument overload whose parameter is exactly Throwable. On
                // a match, method2 keeps that method when the loop breaks.
                if (Intrinsics.areEqual(method2.getName(), "addSuppressed") && method2.getParameterTypes().length == 1 && Intrinsics.areEqual(method2.getParameterTypes()[0], Throwable.class)) {
                    break;
                }
                i++;
            }
            method = method2;
            // Searches for getSuppressed; the result is not kept.
            int length2 = methods.length;
            int i2 = 0;
            while (true) {
                if (i2 >= length2) {
                    break;
                }
                Method method4 = methods[i2];
                if (Intrinsics.areEqual(method4.getName(), "getSuppressed")) {
                    break;
                }
                i2++;
            }
        }
    }

    /**
     * Returns a new DefaultSuppressStrategy on each call.
     */
    public SuppressStrategy createStrategy() {
        return new DefaultSuppressStrategy();
    }

    /**
     * The unchecked generic cast lets a checked Throwable be thrown without being declared. th
     * itself is thrown unchanged.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
