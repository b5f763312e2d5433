package kr.co.sysavan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.api.d;

import org.json.JSONObject;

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
