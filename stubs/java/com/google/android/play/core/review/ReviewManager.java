// Stand-in for Play In-App Review's ReviewManager (com.google.android.play:review, not served). There is
// no Play Store here: a launched review flow shows nothing; it is recorded (activity class) and printed,
// so a run and a test can see that the app asked for a review.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class ReviewManager {
    private static final List<String> launched = new ArrayList<>();
    private final Context context;

    ReviewManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public ReviewInfo requestReviewInfo() {
        return new ReviewInfo(context.getPackageName());
    }

    public void launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (!reviewInfo.packageName.equals(activity.getPackageName())) {
            throw new IllegalArgumentException("ReviewInfo of another app");
        }
        synchronized (launched) {
            launched.add(activity.getClass().getName());
        }
        System.out.println("play review <- launchReviewFlow " + activity.getClass().getName());
    }

    public static List<String> launched() {
        synchronized (launched) {
            return new ArrayList<>(launched);
        }
    }
}
