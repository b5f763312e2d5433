/*
 * A Kakao SDK callback that clears the login-in-progress flag, then relays the outcome to the
 * engine.
 */
package kr.co.sysavan;

import android.app.Activity;

import com.kakao.api.at;

import org.json.JSONObject;

/** Answers the engine's login, whichever way it ended. */
class LoginHandler extends at {
  LoginHandler(Activity activity) {
    super(activity);
  }

  @Override
  protected void a(int status, JSONObject result) {
    SSGameKakao.mProgressLogin = false;
    // Status 0 counts as success, and the status itself also goes along as the error code.
    SSGameKakao.callKakaoResponse(SSGameKakao$SSGameKakaoProtocol$PT.Login.ordinal(), status == 0, status, result.optString("message"), result);
  }
}
