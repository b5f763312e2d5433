package kr.co.sysavan;

import org.json.JSONObject;

/** A successful answer to the engine. */
class KakaoResponseMessage extends KakaoResponseMessageWithStatus {
  KakaoResponseMessage(JSONObject data, int responseCode) {
    super(responseCode, data, true, 0, "");
  }
}
