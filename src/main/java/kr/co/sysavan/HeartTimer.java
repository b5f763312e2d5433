package kr.co.sysavan;

import android.os.CountDownTimer;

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
