package kr.co.sysavan.sscore;

import functions.Function0;

import runtime.Lambda;

/**
 * Returns the app-specific external files root. The platform returns null when shared storage is
 * unavailable.
 */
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
