/*
 * Supplier that returns the shared application's external files directory for the default type.
 * The Android call can return null when shared storage is unavailable.
 */
package kr.co.sysavan.sscore;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ExternalFilesDirGetter extends Lambda implements Function0 {
    public static final ExternalFilesDirGetter INSTANCE = new ExternalFilesDirGetter();

    public ExternalFilesDirGetter() {
        super(0);
    }

    @Override
    public final Object invoke() {
        return SSAppHolder.getSharedApplication().getExternalFilesDir(null);
    }
}
