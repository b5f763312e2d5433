package com.google.android.gms.internal.ads;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import kr.co.sysavan.sscore.SSAppHolder;

/**
 * The app's own helpers for opening a URI in another app (kept in this package by the shrinker).
 */
public final class UriLauncher {

    private UriLauncher() {
    }

    /**
     * True when some activity can open the URI (ACTION_VIEW).
     */
    public static boolean canOpen(Uri uri) {
        PackageManager pm = SSAppHolder.getSharedApplication().getPackageManager();
        return !pm.queryIntentActivities(new Intent(Intent.ACTION_VIEW, uri), 0).isEmpty();
    }

    /**
     * True when the package is installed; with no package, when some activity can open the URI.
     */
    public static boolean isInstalled(Uri uri, String pkgName) {
        if (pkgName == null || pkgName.trim().isEmpty()) {
            return canOpen(uri);
        }
        try {
            SSAppHolder.getSharedApplication().getPackageManager().getPackageInfo(pkgName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the URI, in the given package if one is given; an empty URI starts the package's launcher
     * activity. {@code defaults} is the callers' default-argument mask: bit 4 gives newTask its default,
     * true (the application context needs a new task). Returns whether an activity started.
     */
    public static boolean openUri(Uri uri, String pkgName, boolean newTask, int defaults) {
        if ((defaults & 4) != 0) {
            newTask = true;
        }
        Context context = SSAppHolder.getSharedApplication();
        boolean hasPackage = pkgName != null && !pkgName.trim().isEmpty();
        Intent intent;
        if (Uri.EMPTY.equals(uri) && hasPackage) {
            intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (intent == null) {
                return false;
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);
            if (hasPackage) {
                intent.setPackage(pkgName);
            }
        }
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
