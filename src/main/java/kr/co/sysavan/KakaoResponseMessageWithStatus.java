/*
 * Holds one answer's code, outcome, error details and data, and hands them all on when run, so an
 * answer can be built on one thread and delivered later on another queue.
 */
package kr.co.sysavan;

import org.json.JSONObject;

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
    // A null data reaches the engine as an empty string; otherwise the JSON object goes as its
    // serialized text.
    SSGameKakao.onSSGameKakaoResponse(responseCode, isSuccessful, errorCode, errorMessage, data == null ? "" : data.toString());
  }
}
