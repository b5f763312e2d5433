package kr.co.sysavan;

import org.json.JSONException;
import org.json.JSONObject;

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
