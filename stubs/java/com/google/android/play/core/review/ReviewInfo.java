// Stand-in for Play In-App Review's ReviewInfo (com.google.android.play:review, not served): the
// handle a review request gives and a review flow takes, tied to the app that asked for it.
package com.google.android.play.core.review;

public final class ReviewInfo {
    final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
