/*
 * Supplier that returns the shared application's internal files directory. LazyPaths wraps it so
 * the lookup runs only once, on first access.
 */
package kr.co.sysavan.sscore;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FilesDirGetter extends Lambda implements Function0 {
    public static final FilesDirGetter INSTANCE = new FilesDirGetter();

    public FilesDirGetter() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return SSAppHolder.getSharedApplication().getFilesDir();
    }
}
