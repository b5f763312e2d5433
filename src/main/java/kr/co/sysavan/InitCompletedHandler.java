package kr.co.sysavan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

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
