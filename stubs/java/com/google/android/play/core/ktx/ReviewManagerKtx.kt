// Stand-in for Play Core's ktx review extensions (com.google.android.play:review-ktx, not served):
// the suspend forms of the review request and the review flow.
package com.google.android.play.core.ktx

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

suspend fun ReviewManager.requestReview(): ReviewInfo = requestReviewInfo()

suspend fun ReviewManager.launchReview(activity: Activity, reviewInfo: ReviewInfo) {
    launchReviewFlow(activity, reviewInfo)
}
