/*
 * A Kakao SDK callback tied to the post screen's activity: on any answer it forwards the status
 * and result to the listener, when one is set, then finishes that activity.
 */
package kr.co.sysavan;

import android.app.Activity;
import android.content.Context;

import com.kakao.api.at;

import org.json.JSONObject;

/** Reports a story post's answer (SSGameKakaoThirdPartyPostStoryActivity.mPostStoryResponse) and closes the post screen. */
class PostStoryResultHandler extends at {
  private final Activity activity;

  PostStoryResultHandler(Activity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  protected void a(int status, JSONObject result) {
    if (SSGameKakaoThirdPartyPostStoryActivity.mPostStoryResponse != null) {
      SSGameKakaoThirdPartyPostStoryActivity.mPostStoryResponse.onResult(status, result);
    }
    // The screen is finished even when no listener is set.
    activity.finish();
  }
}
