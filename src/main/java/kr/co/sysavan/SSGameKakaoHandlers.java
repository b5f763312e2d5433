package kr.co.sysavan;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.api.at;
import com.kakao.api.d;

import org.json.JSONException;
import org.json.JSONObject;

// The handlers, timers and engine messages of SSGameKakao.

/** Carries out the engine's requests (SSGameKakao.request) on the main looper through the Kakao SDK. */
class MainThreadHandler extends Handler {
  MainThreadHandler(Looper looper) {
    super(looper);
  }

  @Override
  public void handleMessage(Message msg) {
    if (msg.what == SSGameKakao$SSGameKakaoProtocol$PT.Login.ordinal() || msg.what == SSGameKakao$SSGameKakaoProtocol$PT.CleanLogin.ordinal()) {
      SSGameKakao.mProgressLogin = true;
      SSGameKakao.mKakao.a(SSGameKakao.mAct, SSGameKakao.LoginCommonHandler);
    } else {
      // Every other request needs a signed-in account, and there is none before a login.
      SSGameKakao.callKakaoResponse(msg.what, false, d.CANCELED, "not logged in", new JSONObject());
    }
  }
}

/** Answers the engine's login, whichever way it ended. */
class LoginHandler extends at {
  LoginHandler(Activity activity) {
    super(activity);
  }

  @Override
  protected void a(int status, JSONObject result) {
    SSGameKakao.mProgressLogin = false;
    SSGameKakao.callKakaoResponse(SSGameKakao$SSGameKakaoProtocol$PT.Login.ordinal(), status == 0, status, result.optString("message"), result);
  }
}

/** The engine's init is done: the first time, the clock and the hearts start ticking. */
class InitCompletedHandler extends Handler {
  InitCompletedHandler() {
    super(Looper.getMainLooper());
  }

  @Override
  public void handleMessage(Message msg) {
    if (SSGameKakao.mInitCompleteFirstTime) {
      SSGameKakao.mInitCompleteFirstTime = false;
      SSGameKakao.startKTTimer();
    }
  }
}

/** The player's hearts and the seconds until the next one. */
class HeartInfo {
  int heart;
  double remainTime;

  void tick(double seconds) {
    remainTime = Math.max(0, remainTime - seconds);
  }

  String a() {
    try {
      return new JSONObject().put("heart", heart).put("remain_time", remainTime).toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
  }
}

/** Each tick moves the current time (SSGameKakao.getCurrTime) and the heart info on by the interval. */
class HeartTimer extends CountDownTimer {
  private final double seconds;

  HeartTimer(long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    seconds = countDownInterval / 1000.0;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    SSGameKakao.mCurrentTime += seconds;
    SSGameKakao.mHeartInfo.tick(seconds);
  }

  @Override
  public void onFinish() {
  }
}

/** An answer to the engine (SSGameKakao.onSSGameKakaoResponse), run on the engine's GL queue. */
class KakaoResponseMessageWithStatus implements Runnable {
  private final int responseCode;
  private final JSONObject data;
  private final boolean isSuccessful;
  private final int errorCode;
  private final String errorMessage;

  KakaoResponseMessageWithStatus(int responseCode, JSONObject data, boolean isSuccessful, int errorCode, String errorMessage) {
    this.responseCode = responseCode;
    this.data = data;
    this.isSuccessful = isSuccessful;
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  @Override
  public void run() {
    SSGameKakao.onSSGameKakaoResponse(responseCode, isSuccessful, errorCode, errorMessage, data == null ? "" : data.toString());
  }
}

/** A successful answer to the engine. */
class KakaoResponseMessage extends KakaoResponseMessageWithStatus {
  KakaoResponseMessage(JSONObject data, int responseCode) {
    super(responseCode, data, true, 0, "");
  }
}

/** Hears how a story post ended. */
interface PostStoryCallback {
  void onResult(int status, JSONObject result);
}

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
    activity.finish();
  }
}
